/*
 * Binds NewsEntity items to joke list rows and handles one-time praise or trample taps on them.
 * getView recycles rows through ViewHolder, reapplies day or night colours from the theme_mode
 * preference, and attaches a Click to each button that carries the row position and an action
 * code. A Click raises the entity's count, posts a vote request through the CommentHandler set by
 * initHandler, updates the local cache and the tapped row at once, then reports an integration
 * task through its own handler, whose result returns to onResultHandler. updateView lets callers
 * redraw the vote and comment counts of one visible row without rebuilding the list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.custom.CircleImageView;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

/**
 * Also serves as a scroll listener, with both scroll callbacks left empty, and as the result
 * target of the integration task handler it creates.
 */
public class JokeAdapter extends LBaseAdapter<NewsEntity> implements
        AbsListView.OnScrollListener {
    LayoutInflater inflater = null;
    CommentHandler commentHandler;
    Context context;
    /**
     * List this adapter fills; updateView needs it to map an item position to the row on screen.
     */
    private XListView mListView;
    private NewsCacheManager newsCacheManager;

    public JokeAdapter(Context context, List<NewsEntity> list, XListView mListView) {
        super(context, list, true);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mListView = mListView;
        newsCacheManager = NewsCacheManager.getInstance();
        // The handler is given this adapter, so its responses come back through onResultHandler
        // under the INTEGRATION_TASK code.
        integrationTaskHandler = new IntegrationTaskHandler(this);
    }

    /**
     * Must be called before the first praise or trample tap, because Click sends its vote request
     * through this handler and nothing else in the class assigns it.
     */
    public void initHandler(CommentHandler commentHandler) {
        this.commentHandler = commentHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is built only when there is none to recycle; the holder caches its child
            // views so later binds skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.joke_list_item, null);
            holder = new ViewHolder();
            initViewHander(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colours are reapplied on every bind because a recycled row may still carry the other
        // theme's colours.
        changeColor(holder);
        NewsEntity entity = getItem(position);
        if (entity.getContent() != null) {
            // Html.fromHtml strips the markup so only trimmed plain text shows; a null content
            // leaves the recycled row's old text in place.
            holder.item_content.setText(Html.fromHtml(entity.getContent()).toString().trim());
        }
        // The pressed icon marks a vote already cast; the plain icon is set otherwise so a
        // recycled row does not keep a stale pressed state.
        if (entity.isGood) {
            holder.item_good
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_good_press, 0, 0, 0);
        } else {
            holder.item_good
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good,
                            0, 0, 0);
        }
        if (entity.isBad) {
            holder.item_bad
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_bad_press, 0, 0, 0);
        } else {
            holder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bad, 0, 0, 0);
        }
        holder.item_good.setText(entity.getPraiseCntStr());
        // Each button gets a fresh Click with this position and a code: 0 praise, 1 trample, 3
        // share, and onClick has no case for 3.
        holder.item_good.setOnClickListener(new Click(holder, position, 0));
        holder.item_bad.setOnClickListener(new Click(holder, position, 1));
        holder.item_share
                .setOnClickListener(new Click(holder, position, 3));
        holder.item_bad.setText(entity.getTrampleCntStr());
        holder.item_comments.setText(entity.getCommentCntStr() + " 跟贴");
        return convertView;
    }

    /**
     * Handles a tap on one row's buttons, using the holder captured at bind time to update that
     * row at once without waiting for a full rebind.
     */
    class Click implements View.OnClickListener {
        int position;
        int type;
        ViewHolder mHolder;

        public Click(ViewHolder holder, int position, int type) {
            this.position = position;
            this.type = type;
            this.mHolder = holder;
        }

        @Override
        public void onClick(View v) {
            // The entity is fetched at tap time so the change lands on the list item itself, and
            // any later bind of it shows the new count and flags.
            NewsEntity entity = getItem(position);
            switch (type) {
                case 0:
                    // An item takes one vote in total: once isGood or isBad is set, both buttons
                    // only show a toast naming the vote already made.
                    if (!entity.isGood && !entity.isBad) {
                        // Incremented before the label is refreshed, so a count of 7 shows 8
                        // immediately.
                        entity.setPraiseCnt(entity.getPraiseCnt() + 1);
                        String reqJson = JsonUtils.toJson(new GoodBadReq(3, 0, entity.getId())).toString();
                        commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, reqJson), CommentHandler.PRAISE_OR_TRAMP);
                        notifyDataSetChanged();
                        // The cached copy is updated as well, so the vote is kept when items are
                        // reloaded from NewsCacheManager.
                        newsCacheManager.updatePraiseCnt(4, entity.getId());
                        // Setting the flag blocks further votes on this item and makes the next
                        // getView draw the pressed icon.
                        entity.isGood = true;
                        mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_good_press, 0, 0, 0);
                        mHolder.item_good.setText(entity.getPraiseCntStr());
                        AnimationTools.scaleAnimation(mHolder.item_good);
                        // Each accepted vote also reports an integration task; its result arrives
                        // in onResultHandler.
                        doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                    } else {
                        if (entity.isGood) {
                            T.ss("您已经赞过");
                        } else {
                            T.ss("您已经踩过");
                        }
                    }
                    break;
                case 1:
                    if (!entity.isGood && !entity.isBad) {
                        // Mirrors the praise branch with the trample count, request type 1, the
                        // trample cache update and the isBad flag.
                        entity.setTrampleCnt(entity.getTrampleCnt() + 1);
                        String reqJson = JsonUtils.toJson(new GoodBadReq(3, 1, entity.getId())).toString();
                        commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, reqJson), CommentHandler.PRAISE_OR_TRAMP);
                        notifyDataSetChanged();
                        newsCacheManager.updateTrampeCnt(4, entity.getId());
                        entity.isBad = true;
                        mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.ic_bad_press, 0, 0, 0);
                        mHolder.item_bad.setText(entity.getTrampleCntStr());
                        AnimationTools.scaleAnimation(mHolder.item_bad);
                        doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                    } else {
                        if (entity.isGood) {
                            T.ss("您已经赞过");
                        } else {
                            T.ss("您已经踩过");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Applies night colours when theme_mode is 1 and day colours when it is 0; any other value
     * leaves the row's colours as they were.
     */
    private void changeColor(ViewHolder holder) {
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0:
                break;
            case 1:
                holder.item_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
                holder.item_content.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
                holder.bottom_layout.setBackgroundResource(R.color.divider_night);
                holder.item_comments.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
                break;
        }
        switch (theme) {
            case 0:
                holder.item_llyt.setBackgroundResource(R.color.normal_layout);
                holder.item_content.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
                holder.bottom_layout.setBackgroundResource(R.color.feed_hint_normal);
                holder.item_comments.setTextColor(context.getResources().getColor(R.color.edt_textcolor));
                break;
        }

    }


    /**
     * 刷新指定位置可见条目的赞、踩和跟贴显示
     *
     * @param position
     */
    public void updateView(int position) {
        // Rows outside the visible range are skipped; they pick up the entity's state when getView
        // binds them as they scroll into view.
        int visiblePosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (position < visiblePosition || position > lastPosition) {
            return;
        }
        // Children are indexed from the first visible row, so position 12 with first visible 10 is
        // child 2.
        View view = mListView.getChildAt(position - visiblePosition);
        ViewHolder mHolder = (ViewHolder) view.getTag();
        // The lookups refill the row's own holder from its views, so every field points at the row
        // actually on screen.
        initViewHander(view, mHolder);
        // The entity is read one index below the list position: for position 12 it is item 11.
        NewsEntity entity = getItem(position - 1);
        if (entity.isGood) {
            mHolder.item_good
                    .setCompoundDrawablesWithIntrinsicBounds(
                            (R.drawable.ic_good_press), 0, 0, 0);
            // Counts are refreshed only for a cast vote; an unpressed button keeps the count text
            // it already shows.
            mHolder.item_good.setText(entity.getPraiseCntStr());
        } else {
            mHolder.item_good.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_good, 0, 0, 0);
        }
        if (entity.isBad) {
            mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bad_press, 0, 0, 0);
            mHolder.item_bad.setText(entity.getTrampleCntStr());
        } else {
            mHolder.item_bad.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bad, 0, 0, 0);
        }
        mHolder.item_comments.setText(entity.getCommentCntStr() + " 跟贴");
    }

    /**
     * Fills every holder field from the row layout; both getView and updateView rely on the
     * joke_list_item ids being present.
     */
    private void initViewHander(View convertView, ViewHolder holder) {
        holder.user_head = (CircleImageView) convertView
                .findViewById(R.id.user_head);
        holder.item_from = (TextView) convertView.findViewById(R.id.item_from);
        holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
        holder.item_content = (TextView) convertView
                .findViewById(R.id.item_content);
        holder.item_good = (TextView) convertView.findViewById(R.id.item_good);
        holder.item_bad = (TextView) convertView.findViewById(R.id.item_bad);
        holder.item_share = (TextView) convertView.findViewById(R.id.item_share);
        holder.item_llyt = (LinearLayout) convertView.findViewById(R.id.joke_list_llyt);
        holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
        holder.item_comments = (TextView) convertView.findViewById(R.id.item_comments);
    }

    static class ViewHolder {
        CircleImageView user_head;
        TextView item_from;
        TextView item_time;
        TextView item_content;
        TextView item_good;
        TextView item_bad;
        TextView item_share;
        LinearLayout item_llyt;
        RelativeLayout bottom_layout;
        TextView item_comments;
    }

    @Override
    public void onException(ILNetwork.LReqResultState state, int requestCode) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    IntegrationTaskHandler integrationTaskHandler;

    /**
     * Only the INTEGRATION_TASK code sends a request; any other index does nothing.
     */
    private void doHttp(int index) {
        if (index == IntegrationTaskHandler.INTEGRATION_TASK) {
            // The body is the JSON form of an IntegrationTaskReq, posted to the integration task
            // URL.
            String reqJSon = (JsonUtils.toJson(new IntegrationTaskReq(18))).toString();
            integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, reqJSon), IntegrationTaskHandler.INTEGRATION_TASK);
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int index) {
        // The base class sees every result first; this override then reacts only to
        // INTEGRATION_TASK.
        super.onResultHandler(msg, index);
        switch (index) {
            case IntegrationTaskHandler.INTEGRATION_TASK:
                // A response counts only when the message and its object exist and arg1 is 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    pareTask((IntegrationTaskResp) msg.getObj());
                }
                break;
        }

    }

    private void pareTask(IntegrationTaskResp obj) {
        boolean success = obj.data;
    }

}
