/*
 * Binds news entries to a list row with a large image, a title, a praise count and a comment
 * count, and handles taps on those rows. getView builds or reuses a cached holder, applies the
 * theme colours, fills in the texts and the image, and attaches a Click listener per button. A
 * praise tap updates the entry in memory, sends a praise request through commentHandler, updates
 * NewsCacheManager, and redraws the row in place with updateView. It then requests an integration
 * task through IntegrationTaskHandler, whose result comes back to onResultHandler. initHandler
 * must be called before any praise tap, because commentHandler is used without a null check.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LMobileInfo;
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
import com.eltetor.ui.activity.CommentsDetailActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class BeautifulAdapter extends LBaseAdapter<NewsEntity> implements AbsListView.OnScrollListener {

    LayoutInflater inflater = null;
    Context context;
    /**
     * Used by updateView to find the on-screen row for a position without rebinding the whole
     * list.
     */
    private XListView mListView;
    IntegrationTaskHandler integrationTaskHandler;

    public void initHandler(CommentHandler commentHandler) {
        this.commentHandler = commentHandler;
    }

    CommentHandler commentHandler;
    private NewsCacheManager newsCacheManager;
    private LSharePreference sp;

    public BeautifulAdapter(Context context, List<NewsEntity> list, XListView listView) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mListView = listView;
        newsCacheManager = NewsCacheManager.getInstance();
        sp = LSharePreference.getInstance(context);
        // The handler is given this adapter, so integration-task results arrive in onResultHandler
        // and onException below.
        integrationTaskHandler = new IntegrationTaskHandler(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.beautiful_list_item, null);
            holder = new ViewHolder();
            // Holder setup also sizes the big image, so this happens only once per newly inflated
            // row.
            initHolder(position, convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        changeColor(holder);
        NewsEntity entity = getItem(position);

        holder.item_title.setText(entity.getTitle());
        if (entity.isGood) {
            holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
        } else {
            holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
        }

        // The counts are kept on the entity, so a praise made earlier shows up again when the row
        // is rebound.
        holder.item_good.setText(entity.getPraiseCntStr());
        holder.item_comments.setText(entity.getCommentCntStr());
        // NO_CACHE makes Picasso skip both reading from and writing to its memory cache for this
        // image.
        Picasso.with(context).load(entity.getOriginImage()).memoryPolicy(MemoryPolicy.NO_CACHE).into(holder.item_big_img);
        // Each bind attaches new listeners holding this position, so a recycled row always acts on
        // the entry it currently shows. Type codes: 0 is praise, 3 is share, 8 is comments.
        holder.item_good.setOnClickListener(new Click(holder, position, 0));
        holder.item_share.setOnClickListener(new Click(holder, position, 3));
        holder.item_comments.setOnClickListener(new Click(holder, position, 8));

        return convertView;
    }

    private void initHolder(int position, View convertView, ViewHolder holder) {
        holder.item_big_img = (ImageView) convertView.findViewById(R.id.item_big_img);
        // The image height is the screen height minus 300 px, and the width is the screen width
        // minus CommonUtil.dip2px(20). For example, on a 1080x1920 screen the height comes to 1920
        // - 300 = 1620.
        int itemHeight = LMobileInfo.getDeviceSize().y - 300;
        int itemWidth = LMobileInfo.getDeviceSize().x - CommonUtil.dip2px(20);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        holder.item_big_img.setLayoutParams(params);
        holder.item_comments = (TextView) convertView.findViewById(R.id.item_comments);
        holder.item_more_img = (LinearLayout) convertView.findViewById(R.id.item_more_img);
        holder.item_one_img = (ImageView) convertView.findViewById(R.id.item_one_img);
        holder.item_two_img = (ImageView) convertView.findViewById(R.id.item_two_img);
        holder.item_three_img = (ImageView) convertView.findViewById(R.id.item_three_img);
        holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
        holder.item_star = (TextView) convertView.findViewById(R.id.item_star);
        holder.item_good = (TextView) convertView.findViewById(R.id.item_good);
        holder.item_share = (TextView) convertView.findViewById(R.id.item_share);
        holder.bottom_layout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
    }

    /**
     * position is a list-view position that is one higher than the adapter index; Click passes
     * position + 1, and getItem(position - 1) maps it back. The child index is relative to the
     * first visible row: with first visible 3 and position 5, child 2 is updated. Rows that are
     * off screen are skipped and get their state on their next bind.
     */
    public void updateView(int position) {
        int visiblePosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (position >= visiblePosition && position <= lastPosition) {
            View view = mListView.getChildAt(position - visiblePosition);
            ViewHolder holder = (ViewHolder) view.getTag();
            // initHolder is run again on the existing view, which looks up the child views again
            // and resets the big image size.
            initHolder(position, view, holder);
            NewsEntity entity = getItem(position - 1);
            if (entity.isGood) {
                holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                // The praise text is only rewritten when the entry is praised; otherwise only the
                // icon is reset.
                holder.item_good.setText(entity.getPraiseCntStr());
            } else {
                holder.item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good, 0, 0, 0);
            }
            holder.item_comments.setText(entity.getCommentCntStr());
        }
    }

    private void changeColor(ViewHolder holder) {
        // Read on each bind; only modes 0 and 1 change colours.
        int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (mode) {
            case 0:
                holder.bottom_layout.setBackgroundResource(R.color.beautiful_item_bottom_day);
                holder.item_good.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                holder.item_comments.setTextColor(context.getResources().getColor(R.color.item_title_normal));
                break;
            case 1:
                holder.bottom_layout.setBackgroundResource(R.color.beautiful_item_bottom_night);
                holder.item_good.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));
                holder.item_comments.setTextColor(context.getResources().getColor(R.color.item_title_normal_night));

                break;
        }
    }

    /**
     * One listener per button per bind; it captures the holder, the adapter position and the type
     * code used by onClick.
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
            NewsEntity entity = getItem(position);
            switch (type) {
                case 0:
                    // A praise is accepted only if the entry is neither praised nor disliked;
                    // otherwise a toast says it was already praised.
                    if (!entity.isGood && !entity.isBad) {
                        // The count is raised locally before the request is sent, so the user sees
                        // the change at once whatever the server replies.
                        entity.setPraiseCnt(entity.getPraiseCnt() + 1);
                        String goodString = JsonUtils.toJson(new GoodBadReq(4, 0, entity.getId())).toString();
                        commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, goodString), CommentHandler.PRAISE_OR_TRAMP);
                        entity.isGood = true;
                        newsCacheManager.updatePraiseCnt(5, entity.getId());
                        // position + 1 converts the adapter index into the list-view position that
                        // updateView expects.
                        updateView(position + 1);
                        AnimationTools.scaleAnimation(mHolder.item_good);
                        // After the praise, an integration task request is sent; its reply is
                        // handled in onResultHandler.
                        doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                    } else {
                        T.ss("您已经赞过");
                    }
                    break;
                case 8:
                    // Opening comments requires a stored user_id; with none, the login screen
                    // opens instead.
                    if (TextUtils.isEmpty(sp.getString("user_id"))) {
                        Intent intentLogin = new Intent(context, LoginActivity.class);
                        context.startActivity(intentLogin);
                    } else {
                        Intent intent = new Intent(context, CommentsDetailActivity.class);
                        // The channel type is set on the entity before it is put in the intent, so
                        // the comments screen receives it with the entry.
                        entity.setChannelType("8");
                        intent.putExtra("news", entity);
                        context.startActivity(intent);
                    }
                    break;
                case 3:
                    break;
            }

        }
    }

    private void doHttp(int requestCode) {
        switch (requestCode) {
            case IntegrationTaskHandler.INTEGRATION_TASK:
                // The task request is built with the code 18, serialised to JSON and posted to
                // Common.URL_INTEGRATION_TASK.
                IntegrationTaskReq integrationTaskReq = new IntegrationTaskReq(18);
                String integrationTaskString = JsonUtils.toJson(integrationTaskReq).toString();
                integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, integrationTaskString), IntegrationTaskHandler.INTEGRATION_TASK);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case IntegrationTaskHandler.INTEGRATION_TASK:
                // The response is used only when the message exists, carries an object and arg1 is
                // 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegrationTaskResp integrationTaskResp = (IntegrationTaskResp) msg.getObj();
                    pareTask(integrationTaskResp);
                }
                break;
        }
    }

    private void pareTask(IntegrationTaskResp integrationTaskResp) {
        boolean isTask = integrationTaskResp.data;
    }

    @Override
    public void onException(ILNetwork.LReqResultState errno, int requestCode) {
    }

    static class ViewHolder {
        ImageView item_big_img;
        ImageView item_one_img;
        ImageView item_two_img;
        ImageView item_three_img;
        TextView item_title;
        RelativeLayout bottom_layout;
        TextView item_star;
        TextView item_good;
        TextView item_share;
        TextView item_comments;
        LinearLayout item_more_img;
        boolean isLoad = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
