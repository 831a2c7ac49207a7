/*
 * Feeds a RecyclerView with the user avatars shown in a live room header, keeping its own list
 * that callers extend with addData or replace with refreshData. Each row binds a HeadIconView with
 * the user's face image and V flag, and a tap passes that user's id and flag to the OnClick
 * callback given at construction.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltetor.bean.LiveInfoBean;
import com.eltetor.ui.view.HeadIconView;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间头部适配器
 */

public class LiveInfoAdapter extends RecyclerView.Adapter<LiveInfoAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Owned by the adapter; callers' entries are copied in with addAll, so later changes to their
     * lists are not shown.
     */
    private List<LiveInfoBean.DataBean.UsersBean> datas = new ArrayList<>();
    private OnClick onClick;

    public LiveInfoAdapter(Context context, OnClick onClick) {
        this.context = context;
        this.onClick = onClick;
    }

    public void addData(List<LiveInfoBean.DataBean.UsersBean> list) {
        if (list == null) {
            return;
        }
        // The old size becomes the insertion start: 3 users plus 2 new ones call
        // notifyItemRangeInserted(3, 2), while an empty list takes a full refresh instead.
        int position = datas.size();
        datas.addAll(list);
        if (position == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void refreshData(List<LiveInfoBean.DataBean.UsersBean> list) {
        // A null list keeps the current users rather than clearing them.
        if (list == null) {
            return;
        }
        datas.clear();
        // After clear the size is 0, so addData takes the full-refresh path.
        addData(list);
    }


    @Override
    public LiveInfoAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_liveinfo_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveInfoAdapter.ItemViewHolder holder, int position) {
        try {
            final LiveInfoBean.DataBean.UsersBean bean = datas.get(position);
            // A null entry leaves the recycled row showing its previous user and click handler.
            if (bean == null) {
                return;
            }
            holder.ciUser.setImage(bean.getFaceImg(), bean.getIsV());
            holder.ciUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The callback may be null, in which case the tap does nothing.
                        if (onClick != null) {
                            onClick.onClick(bean.getUserId(), bean.getIsV());
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        HeadIconView ciUser;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ciUser = (HeadIconView) itemView.findViewById(R.id.ci_user);
        }
    }

    public interface OnClick {
        void onClick(String userId, int isV);
    }
}
