/*
 * Lists followed media accounts in swipeable rows whose revealed action unfollows them. getView
 * binds name, intro and a Picasso-loaded logo, applies theme colours, and attaches a Click for the
 * row position to the revealed area. A Click removes the item from the adapter at once, closes the
 * swipe and posts a cancel request through MediaAttentionHandler; the result returns to
 * onResultHandler, which shows a toast and refreshes on success.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.MediaAttentionHandler;
import com.eltetor.http.request.MediaAttationReq;
import com.eltetor.ui.custom.ZListView.enums.DragEdge;
import com.eltetor.ui.custom.ZListView.enums.ShowMode;
import com.eltetor.ui.custom.ZListView.widget.ZSwipeItem;
import com.eltetor.utils.JsonUtils;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class MediaAdapter extends LBaseAdapter<MediaBean> {
    private List<MediaBean> list;
    LayoutInflater inflater;
    private ViewHolder mHolder;
    Context context;
    private MediaAttentionHandler mediaAttentionHandler;

    public MediaAdapter(Context context, List<MediaBean> list) {
        super(context, list, true);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The handler is bound to this adapter, so cancel results come back through
        // onResultHandler under URL_QUERY_MEDIA_ATTATION.
        mediaAttentionHandler = new MediaAttentionHandler(this);
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.media_item, null);
            viewHolder = new ViewHolder();
            viewHolder.iconStart = (ImageView) view
                    .findViewById(R.id.companyLogo);
            viewHolder.tvTitle = (TextView) view
                    .findViewById(R.id.companyName);
            viewHolder.tvIntroduce = (TextView) view
                    .findViewById(R.id.company_introduction);
            viewHolder.tvType = (TextView) view
                    .findViewById(R.id.tv_type);
            viewHolder.swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
            viewHolder.del = (LinearLayout) view.findViewById(R.id.ll);
            viewHolder.relItme = (RelativeLayout) view.findViewById(R.id.rel_item);
            viewHolder.viewItem = (View) view.findViewById(R.id.view_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MediaBean bean = getItem(position);
        changeColor(viewHolder);
        viewHolder.tvTitle.setText(bean.getName());
        viewHolder.tvIntroduce.setText(bean.getIntro());

        // Picasso shows the default head while loading and on failure, and fit scales the image to
        // the ImageView's measured size.
        Picasso.with(context).load(bean.getLogo()).
                placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .fit().into(viewHolder.iconStart);

        // Reapplied on every bind so each row, new or recycled, opens from the right edge in
        // lay-down mode.
        viewHolder.swipeItem.setShowMode(ShowMode.LayDown);
        viewHolder.swipeItem.setDragEdge(DragEdge.Right);
        // A fresh Click is attached on every bind so the recycled row's action points at the entry
        // it now shows.
        viewHolder.del.setOnClickListener(new Click(viewHolder, position));
        return view;
    }

    /**
     * Logs each call at error level, then applies night colours for theme_mode 1 and day colours
     * for 0; any other value leaves the row unchanged.
     */
    private void changeColor(ViewHolder holder) {
        Log.e("changeColor", "changeColor");
        int theme = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        switch (theme) {
            case 0:

                break;
            case 1:
                holder.relItme.setBackgroundResource(R.color.corlor_app_bg_night);
                holder.viewItem.setBackgroundResource(R.color.boom_list_divider_night);
                break;
        }
        switch (theme) {
            case 0:
                holder.relItme.setBackgroundResource(R.color.normal_layout);
                holder.viewItem.setBackgroundResource(R.color.img_bg);
                break;
        }
    }

    public static class ViewHolder {
        ImageView iconStart;
        TextView tvTitle;
        TextView tvIntroduce;
        TextView tvType;
        RelativeLayout relItme;
        View viewItem;
        LinearLayout del;
        ZSwipeItem swipeItem;
    }

    class Click implements View.OnClickListener {
        int position;
        ViewHolder holder;

        public Click(ViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The bean is read before delData, since removing the entry shifts the items after it
            // and the position would then point at the next one.
            MediaBean bean = getItem(position);
            // The row is removed locally before the server answers; a failed request does not put
            // it back.
            getAdapter().delData(position);
            // Closing the swipe resets the row, which next binds to whichever item moved into this
            // position.
            holder.swipeItem.close();
            // The request carries the account's id, name and parent id plus a flag of 0 and is
            // posted to URL_MEDIA_CANNEL.
            String reJson = JsonUtils.toJson(new MediaAttationReq(bean
                    .getId(), bean.getName(), bean.getParentId(), 0));
            mediaAttentionHandler.request(new LReqEntity(Common.URL_MEDIA_CANNEL, null,
                    reJson), MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION);
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int index) {
        super.onResultHandler(msg, index);
        switch (index) {
            case MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION:
                // Only a message with an object and arg1 of 0 counts as success, giving a toast
                // and a list refresh.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("取消成功");
                    notifyDataSetChanged();
                }
                break;
        }

    }
}
