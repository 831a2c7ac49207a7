/*
 * A RecyclerView adapter that lists withdrawal records, showing the amount, the creation time, a
 * status text, the city code, the bank name, the real name, and a bank number and phone passed
 * through StringUtil helpers. The adapter owns its list: refreshData replaces it, addData appends
 * to it and remove deletes one row. Each change calls the matching notify method so the view stays
 * in step with the list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.UserCashListBean;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WithDrawItemAdapter extends RecyclerView.Adapter<WithDrawItemAdapter.MyViewHolder> {
    private List<UserCashListBean.DataBean> data = new ArrayList<>();
    private Context context;
    /**
     * Always shows two decimals but no leading zero, so 12.5 becomes "12.50" and 0.5 becomes
     * ".50".
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    public WithDrawItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * The position must be within range. notifyItemRemoved animates only that row, and the rows
     * after it shift up by one.
     */
    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * An empty list leaves the current rows unchanged, so this call cannot clear the list.
     */
    public void refreshData(List<UserCashListBean.DataBean> dataBeanList) {
        if (dataBeanList.size() > 0) {
            data.clear();
            data.addAll(dataBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list. A caller that changes it must notify the adapter itself.
     */
    public List<UserCashListBean.DataBean> getData() {
        return data;
    }

    /**
     * A null or empty list does nothing. Otherwise the new items go at the end and the whole list
     * is redrawn.
     */
    public void addData(List<UserCashListBean.DataBean> moreData) {
        if (moreData == null || moreData.size() == 0) {
            return;
        }
        data.addAll(moreData);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_adapter_withdraw_item, viewGroup, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        UserCashListBean.DataBean dataBean = data.get(position);
        // A null entry keeps whatever a recycled holder showed before.
        if (dataBean != null) {
            myViewHolder.tv_money.setText("¥ " + df.format(dataBean.getMoney()));
            // createTime is read as epoch milliseconds and shown in the device's default time
            // zone. A new formatter is created on each bind.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            myViewHolder.tv_createTime.setText(simpleDateFormat.format(new Date(dataBean.getCreateTime())) + "");
            // States 0 to 3 each map to a fixed text. Any other value leaves the previous text on
            // a recycled row.
            if (dataBean.getState() == 0){
                myViewHolder.tv_statusStr.setText("申请中");
            }else if (dataBean.getState() == 1){
                myViewHolder.tv_statusStr.setText("提现成功");
            }else if (dataBean.getState() == 2){
                myViewHolder.tv_statusStr.setText("提现失败");
            }else if (dataBean.getState() == 3){
                myViewHolder.tv_statusStr.setText("用户取消");
            }
            myViewHolder.tv_cityCode.setText(dataBean.getCityCone() + "");
            myViewHolder.tv_cardNum.setText(StringUtil.bankNumToHind(dataBean.getBankCode()));
            myViewHolder.tv_bankName.setText(dataBean.getBankName());
            myViewHolder.tv_name.setText(dataBean.getRelName());
            myViewHolder.tv_phone.setText(StringUtil.phoneToHind(dataBean.getPhone()));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_money;
        TextView tv_createTime;
        TextView tv_cityCode;
        TextView tv_statusStr;
        TextView tv_cardNum;
        TextView tv_bankName;
        TextView tv_name;
        TextView tv_phone;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_createTime = (TextView) itemView.findViewById(R.id.tv_createTime);
            tv_cityCode = (TextView) itemView.findViewById(R.id.tv_cityCode);
            tv_statusStr = (TextView) itemView.findViewById(R.id.tv_statusStr);
            tv_cardNum = (TextView) itemView.findViewById(R.id.tv_cardNum);
            tv_bankName = (TextView) itemView.findViewById(R.id.tv_bankName);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
        }

    }
}
