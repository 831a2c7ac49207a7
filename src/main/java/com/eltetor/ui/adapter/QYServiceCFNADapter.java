/*
 * Shows classification entries, each with an icon and a name, from a list that this adapter copies
 * into its own storage. refreshData replaces that copy and redraws the list. A tap opens
 * WebActivity with the entry's URL when the entry has one. Otherwise the tap reports the position
 * through the OnClick callback, if one is set.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.WebActivity;
import com.eltetor.ui.view.HeadIconView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class QYServiceCFNADapter extends RecyclerView.Adapter<QYServiceCFNADapter.MyViewHolder> {
    private Context context;
    /**
     * Owned copy: refreshData clears and refills this list rather than keeping the caller's list,
     * and getDatas hands out this same instance.
     */
    private List<QYClassiFicationBean.ResponseListBean> datas = new ArrayList<>();
    private OnClick onClick;

    public OnClick getOnClick() {
        return onClick;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public QYServiceCFNADapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument keeps the current entries but still triggers a full redraw.
     */
    public void refreshData(List<QYClassiFicationBean.ResponseListBean> data) {
        if (data != null) {
            datas.clear();
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<QYClassiFicationBean.ResponseListBean> getDatas() {
        return datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_qyservice_classification_item, parent, false);
        // Each item is forced to a fifth of MApplication.WIDTH, so a width of 1080 gives 216
        // pixels. This needs the inflated view to have layout params, which inflating against the
        // parent supplies.
        view.getLayoutParams().width = MApplication.WIDTH / 5;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final QYClassiFicationBean.ResponseListBean item = datas.get(position);
        holder.sdv_icon.setImage(item.getImage(), 0);
        holder.tv_class.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry with a URL always opens the web page and never reaches the callback.
                // The callback only sees entries whose URL is null or empty.
                if (TextUtils.isEmpty(item.getUrl())) {
                    if (onClick != null) {
                        onClick.onClick(position);
                    }
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url",item.getUrl());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        HeadIconView sdv_icon;
        TextView tv_class;

        public MyViewHolder(View itemView) {
            super(itemView);
            sdv_icon = itemView.findViewById(R.id.sdv_icon);
            tv_class = itemView.findViewById(R.id.tv_class);
        }
    }

    public interface OnClick {
        void onClick(int position);
    }
}
