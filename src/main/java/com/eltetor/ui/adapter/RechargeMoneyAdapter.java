/*
 * Shows a fixed set of top-up amounts plus a final custom-amount entry, keeps one selected row
 * highlighted, and reports each tapped amount through OnAdapterListener. The selection is held as
 * a ViewHolder instance rather than a position. isSelectOther records whether that selection is
 * the custom entry, so its label can be restored when another amount is picked. changeLastData
 * writes a chosen custom amount into the selected row.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeMoneyAdapter extends RecyclerView.Adapter<RechargeMoneyAdapter.MyHolder> {
    /**
     * The last value, -1, marks the custom-amount entry, and it is also the value the listener
     * receives when that entry is tapped.
     */
    private List<Integer> data = new ArrayList<>();
    private Context context;
    private OnAdapterListener listener;
    /**
     * The selected row's holder. A rebound holder is highlighted only if it is this same instance,
     * and null means nothing is selected yet.
     */
    private MyHolder itemHolder;
    private boolean isSelectOther;

    public RechargeMoneyAdapter(Context context, OnAdapterListener listener) {
        data.add(6);
        data.add(30);
        data.add(58);
        data.add(98);
        data.add(198);
        data.add(688);
        data.add(1688);
        data.add(-1);
        this.context = context;
        this.listener = listener;
    }

    public void setListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * 修改其他自定义金额数值
     */
    public void changeLastData(int money) {
        if (itemHolder != null) {
            // Writes into the currently selected row, not necessarily the last position. An amount
            // of 50 shows as 50元(500城市币), at ten coins per unit.
            itemHolder.tv_price.setText(money+"元(" + money * 10 + "城市币)");
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.adapter_rc_recharge_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {

        if (itemHolder == null) {
            holder.ll_item.setBackgroundResource(R.drawable.shape_recharge_paytype_off);
        } else if (itemHolder == holder) {
            holder.ll_item.setBackgroundResource(R.drawable.shape_recharge_paytype_on);
        } else {
            holder.ll_item.setBackgroundResource(R.drawable.shape_recharge_paytype_off);
        }
        // Every row but the last shows the amount and ten times that amount, for example 58 as
        // 58元(580城市币). The last row shows the placeholder label while it holds -1.
        if (data.size() - 1 > position) {
            holder.tv_price.setText(String.valueOf(data.get(position)) + "元(" + (data.get(position) * 10) + "城市币)");
        } else {
            if (data.get(position) == -1) {
                holder.tv_price.setText("其他金额");
            } else {
                holder.tv_price.setText(String.valueOf(data.get(position)) + "元(" + (data.get(position) * 10) + "城市币)");
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemHolder still refers to the previous selection at this point. So when the
                // custom entry was selected and a fixed amount is tapped, the custom row's label
                // is set back to the placeholder.
                if (!isSelectOther && position == data.size() - 1) {
                    isSelectOther = true;
                } else if (isSelectOther && itemHolder != null) {
                    if (position < data.size() - 1) {
                        itemHolder.tv_price.setText("其他金额");
                        isSelectOther = false;
                    }
                } else {
                    isSelectOther = false;
                }
                if (itemHolder == null) {
                    itemHolder = holder;
                    holder.ll_item.setBackgroundResource(R.drawable.shape_recharge_paytype_on);
                } else if (itemHolder != holder) {
                    itemHolder.ll_item.setBackgroundResource(R.drawable.shape_recharge_paytype_off);
                    itemHolder = holder;
                    holder.ll_item.setBackgroundResource(R.drawable.shape_recharge_paytype_on);
                }
                if (listener != null) {
                    listener.getData(data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item;
        TextView tv_price;

        public MyHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }

    public interface OnAdapterListener {
        void getData(int money);
    }
}
