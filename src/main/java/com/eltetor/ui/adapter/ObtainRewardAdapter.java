/*
 * Shows a list of gift records in a RecyclerView, one card per GoodsRecordBean.DataBean. Records
 * enter through addData, which appends and picks a notification, or through refrenshData, which
 * clears first and then goes through addData. onBindViewHolder reads the shared datas list by
 * position. The gift value fixed in the constructor selects one of two row layouts for every row
 * of the adapter.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.GoodsRecordBean;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ObtainRewardAdapter extends RecyclerView.Adapter<ObtainRewardAdapter.MyHolder> {

    /**
     * Backing list; getDatas hands out this same list, so changes made through it reach no notify
     * call.
     */
    private List<GoodsRecordBean.DataBean> datas = new ArrayList<>();
    private Context context;
    // 1: show full gift details; anything else: name and live room price only
    private int gift;

    public ObtainRewardAdapter(Context context, int gift) {
        this.context = context;
        this.gift = gift;
    }

    public List<GoodsRecordBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * A null list changes nothing. Appending to an empty list triggers a full refresh; otherwise
     * only the new range is announced, e.g. 10 rows plus 5 gives notifyItemRangeInserted(10, 5).
     */
    public void addData(List<GoodsRecordBean.DataBean> values) {
        if (values != null) {
            int lastPosition = this.datas.size();
            this.datas.addAll(values);
            if (lastPosition == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(lastPosition, values.size());
            }
        }

    }

    /**
     * Because the list is cleared first, addData always sees size 0 and calls
     * notifyDataSetChanged, so even an empty non-null list redraws as empty.
     */
    public void refrenshData(List<GoodsRecordBean.DataBean> values) {
        if (values != null) {
            this.datas.clear();
            addData(values);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        GoodsRecordBean.DataBean bean = datas.get(position);
        if (bean != null) {
            holder.tv_anchorName.setText("" + bean.getUserName());
            // createTime is read as milliseconds since the epoch and printed in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.tv_time.setText("" + sdf.format(new Date(bean.getCreateTime())));
            // Views hidden in the other branch are never made visible again here; that holds
            // because gift is set only in the constructor, so one adapter never mixes both modes.
            if (gift == 1) {
                holder.tv_giftName.setText("礼物名称：" + bean.getGiftName());
                holder.tv_giftNum.setText("礼物数量：" + bean.getGiftNum());
                holder.tv_price.setText("礼物单价：" + bean.getGiftPrice());
                holder.tv_total.setText("礼物总价：" + bean.getTotal());
            } else {
                holder.tv_giftName.setText("名称：" + bean.getGiftName());
                holder.tv_giftNum.setText("");
                holder.tv_giftNum.setVisibility(View.GONE);
                holder.tv_price.setText("直播间价格：" + bean.getGiftPrice() + " 城市币");
                holder.tv_total.setText("");
                holder.tv_total.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_anchorName, tv_time, tv_giftName, tv_giftNum, tv_price, tv_total;

        public MyHolder(View itemView) {
            super(itemView);
            tv_anchorName = (TextView) itemView.findViewById(R.id.tv_anchorName);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_giftName = (TextView) itemView.findViewById(R.id.tv_giftName);
            tv_giftNum = (TextView) itemView.findViewById(R.id.tv_giftNum);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
        }
    }
}
