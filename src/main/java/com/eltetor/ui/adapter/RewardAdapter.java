/*
 * Binds a RecyclerView of record entries, each showing an anchor name, a formatted creation time,
 * and either full gift details or a shorter name-and-price form. The gift flag fixed at
 * construction picks the form for every row. Callers use addData to append a page or refrenshData
 * to replace everything. Both methods keep the list and the RecyclerView change notifications in
 * step.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.UserRecordBean;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.MyHolder> {
    private Context context;
    /**
     * Starts empty and is only grown or cleared in place, so getDatas hands out this same list.
     * Edits made through that reference bypass the change notifications below.
     */
    private List<UserRecordBean.DataBean> datas = new ArrayList<>();
    /**
     * A value of 1 selects the gift form in onBindViewHolder; any other value selects the short
     * form.
     */
    private int gift;

    public RewardAdapter(Context context, int gift) {
        this.context = context;
        this.gift = gift;
    }

    public List<UserRecordBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * A null list is ignored. When the adapter was empty, the whole set is refreshed; otherwise
     * only the new range is announced. For example, 10 existing rows plus 5 new ones gives
     * notifyItemRangeInserted(10, 5), covering positions 10 to 14.
     */
    public void addData(List<UserRecordBean.DataBean> datas) {
        if (datas != null) {
            int size = this.datas.size();
            this.datas.addAll(datas);
            if (size == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(size, datas.size());
            }
        }
    }

    /**
     * Clears the list, then delegates to addData, which sees a size of 0 and calls
     * notifyDataSetChanged. A null list leaves the current rows in place.
     */
    public void refrenshData(List<UserRecordBean.DataBean> datas) {
        if (datas != null) {
            this.datas.clear();
            addData(datas);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.rc_adapter_reward_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        UserRecordBean.DataBean dataBean = datas.get(position);
        // A null entry skips binding entirely, so that row keeps whatever text its holder last
        // showed.
        if (dataBean != null) {
            holder.tv_anchorName.setText("" + dataBean.getAnchorName());
            // createTime is passed to Date as milliseconds since the epoch and printed as
            // yyyy-MM-dd HH:mm:ss in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.tv_time.setText("" + format.format(new Date(dataBean.getCreateTime())));
            if (gift == 1) {
                holder.tv_giftName.setText("礼物名称：" + dataBean.getGiftName());
                holder.tv_giftNum.setText("礼物数量：" + dataBean.getGiftNum());
                holder.tv_price.setText("礼物单价：" + dataBean.getGiftPrice());
                holder.tv_total.setText("礼物总价：" + dataBean.getTotal());
            } else {
                holder.tv_giftName.setText("名称：" + dataBean.getGiftName());
                holder.tv_giftNum.setText("");
                holder.tv_giftNum.setVisibility(View.GONE);
                holder.tv_price.setText("直播间价格：" + dataBean.getGiftPrice() + " 城市币");
                holder.tv_total.setText("");
                holder.tv_total.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up the six text views once per inflated row, so binding does no further view searches.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_anchorName;
        TextView tv_time;
        TextView tv_giftName;
        TextView tv_giftNum;
        TextView tv_price;
        TextView tv_total;

        public MyHolder(View itemView) {
            super(itemView);
            tv_anchorName = itemView.findViewById(R.id.tv_anchorName);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_giftName = itemView.findViewById(R.id.tv_giftName);
            tv_giftNum = itemView.findViewById(R.id.tv_giftNum);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_total = itemView.findViewById(R.id.tv_total);
        }
    }
}
