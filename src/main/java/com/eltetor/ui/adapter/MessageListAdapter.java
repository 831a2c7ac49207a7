/*
 * Feeds a RecyclerView with message entries held in datas, bound to the
 * rc_adapter_messagelist_item layout. addData appends a page and picks the matching change
 * notification, and refrenshData replaces the whole list through addData. onBindViewHolder fills
 * each row's avatar, names, text and time, and attaches two click actions. Tapping the avatar
 * opens the user info screen, and tapping the comment icon passes the row's bean to the OnClick
 * callback set with setOnClick.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetor.bean.MessageListBean;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.TimeUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyViewHolder> {

    /**
     * Backing list owned by the adapter. getItemCount reads its size, and only addData and
     * refrenshData change it with a notification.
     */
    private List<MessageListBean.DataBean> datas = new ArrayList<>();
    private Context context;
    /**
     * Read when a comment icon is tapped, not when the row is bound, so a callback set after
     * binding still receives clicks.
     */
    private OnClick onClick;

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    /**
     * 加载更多数据
     */
    public void addData(List<MessageListBean.DataBean> titles) {
        // A null page is ignored. If the list was empty, a full refresh is sent; otherwise only
        // the new range is inserted. For example, 10 existing items plus 5 new ones gives
        // notifyItemRangeInserted(10, 5).
        if (titles != null) {
            int lastPosition = datas.size();
            datas.addAll(titles);
            if (lastPosition == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(lastPosition, titles.size());
            }
        }
    }

    /**
     * 刷新数据
     */
    public void refrenshData(List<MessageListBean.DataBean> titles) {
        if (titles != null) {
            // The clear is not notified on its own: addData then sees a size of 0 and sends
            // notifyDataSetChanged, which covers both the removal and the new items. A null
            // argument keeps the old data.
            datas.clear();
            addData(titles);
        }
    }

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list. Changes made through it send no notification.
     */
    public List<MessageListBean.DataBean> getDatas() {
        return datas;
    }

    @Override
    public MessageListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_messagelist_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An exception while binding is caught and ignored. The row then keeps whatever its
        // recycled views last showed.
        try {
            final MessageListBean.DataBean data = datas.get(position);
            if (data != null) {
                holder.sdv_icon.setImage(data.getHeadImage(), data.getIsV());
                holder.tv_title.setText("原评论: " + data.getUserName());

                holder.tv_comment.setText(data.getNewsDesc());
                // The bold flag is set on the TextView's paint and is applied again on every bind.
                holder.tv_comment.getPaint().setFakeBoldText(true);
                holder.tv_content.setText(data.getComment());
                holder.tv_name.setText(data.getCommenterName());
                holder.tv_time.setText(TimeUtils.longToString(data.getSeqence()));

                // The listeners are replaced on every bind and capture the final data, so a
                // recycled holder acts on its current item and not the one it showed before.
                holder.sdv_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.toUserInfoAcivity(context, data.getId(), data.getIsV());
                    }
                });

                holder.im_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClick != null) {
                            onClick.onClick(data);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        HeadIconView sdv_icon;
        TextView tv_time;
        TextView tv_name;
        TextView tv_content;
        TextView tv_title;
        TextView tv_comment;
        ImageView im_comment;

        /**
         * Each view is looked up once per holder, so binding does not repeat findViewById.
         */
        public MyViewHolder(final View itemView) {
            super(itemView);

            sdv_icon = (HeadIconView) itemView.findViewById(R.id.sdv_icon);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            im_comment = (ImageView) itemView.findViewById(R.id.im_comment);
        }


    }

    /**
     * Receives the bean of the row whose comment icon was tapped.
     */
    public interface OnClick {
        void onClick(MessageListBean.DataBean bean);
    }
}
