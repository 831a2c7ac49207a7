/*
 * Lists accounts, and each row shows the account's avatar, name and article count. Tapping a row
 * starts QYMessageListActivity with the account name, used as both "title" and "accountName", and
 * the account id. refreshData clears the list and then reuses addData, which picks between a full
 * refresh and a ranged insert notification. Row taps start the activity directly rather than going
 * through the stored OnClick.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.QYMessageBean;
import com.eltetor.ui.activity.QYMessageListActivity;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class QYMessageAdapter extends RecyclerView.Adapter<QYMessageAdapter.MyViewHolder> {
    private List<QYMessageBean.DataBean> datas = new ArrayList<>();
    private Context context;

    private OnClick onClick;

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public QYMessageAdapter(Context context) {
        this.context = context;
    }

    //更新数据
    public void refreshData(List<QYMessageBean.DataBean> data) {
        // A null list is ignored entirely, so the old rows stay.
        if (data != null) {
            datas.clear();
            addData(data);
        }
    }

    //加载更多数据
    public void addData(List<QYMessageBean.DataBean> data) {
        if (data != null) {
            // oldLen, the size before appending, is the position of the first new row; for
            // example, with 10 rows and 5 new ones this calls notifyItemRangeInserted(10, 5). An
            // empty starting list uses a full notify instead. That full notify also covers the
            // rows that refreshData's clear removed without sending any notification.
            int oldLen = datas.size();
            datas.addAll(data);
            if (oldLen == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldLen, data.size());
            }
        }
    }

    public List<QYMessageBean.DataBean> getDatas() {
        return datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_qymessage_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final, so the click listener made on each bind captures this row's bean.
        final QYMessageBean.DataBean dataBean = datas.get(position);
        FrescoUtils.displayImageFresco(dataBean.getAccountImage(), holder.sdv_pic, false, true);
        holder.tv_title.setText(dataBean.getAccountName());
        holder.tv_num.setText(dataBean.getArticleNum() + "篇文章");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QYMessageListActivity.class);
                intent.putExtra("title", dataBean.getAccountName());
                intent.putExtra("id", dataBean.getId());
                intent.putExtra("accountName", dataBean.getAccountName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView sdv_pic;
        TextView tv_title;
        TextView tv_num;

        public MyViewHolder(View itemView) {
            super(itemView);
            sdv_pic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pic);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    public interface OnClick {
        public void onClick(int position);
    }
}
