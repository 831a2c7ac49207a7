/*
 * Displays a list of recharge records in a RecyclerView, one row per record with amount, time,
 * order number, amount credited, pay type, payment state and recharge state. Callers fill the
 * single backing list through addData for appending or refrenshData for replacing. Each of these
 * changes signals the RecyclerView as well. onBindViewHolder then reads the record at the bound
 * position and writes it into the seven TextViews that MyHolder looked up when the row was
 * created.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltetor.bean.RechargeRcodeBean.DataBean;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeRcodeAdapter  extends RecyclerView.Adapter<RechargeRcodeAdapter.MyHolder>{
	
	private Context context;
	
	public RechargeRcodeAdapter(Context context) {
		this.context=context;
		
	}
	/**
	 * Backing list for every row and the only source for getItemCount. getDatas hands out this
	 * same list, so changes made through it are not signalled to the RecyclerView.
	 */
	private List<DataBean> datas=new ArrayList<>();
	
	public List<DataBean> getDatas() {
		return datas;
	}

	/**
	 * A null list is ignored. An empty start list gets a full refresh. Otherwise only the new
	 * range is announced: with 5 rows present and 3 added, positionStart is 5 and the call is
	 * notifyItemRangeInserted(5, 3).
	 */
	public void addData(List<DataBean> list){
    	if(list!=null){
    		int positionStart=datas.size();
    		datas.addAll(list);
    		if(positionStart==0) {
    			notifyDataSetChanged();
    		}else {
    			notifyItemRangeInserted(positionStart, list.size());
    		}
    	}
    }
	
	/**
	 * Clearing first leaves datas empty, so the addData call takes its notifyDataSetChanged
	 * branch. A null list keeps the old rows on screen.
	 */
	public void refrenshData(List<DataBean> list ){
		if (list!=null) {
			datas.clear();
			addData(list);
		}
	}
	
	@Override
	public MyHolder onCreateViewHolder(ViewGroup viewgroup, int viewType) {
		View view=LayoutInflater.from(context).inflate(R.layout.rc_adapter_recharge_item,viewgroup, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(MyHolder myHolder, int position) {
		// A null record leaves every field of the recycled holder as it was last bound.
		DataBean dataBean=datas.get(position);
		if (dataBean!=null) {
			myHolder.tv_money.setText("¥ "+dataBean.getPrice());
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Date(long) reads createTime as milliseconds since the epoch, and the pattern yields
			// text like 2020-01-31 14:05:09.
			myHolder.tv_time.setText(""+simpleDateFormat.format(new Date(dataBean.getCreateTime())));
			myHolder.tv_orderId.setText(dataBean.getOutTradeNo());
			myHolder.tv_cityCone.setText(""+dataBean.getCityCone());
			// Pay types 1, 2 and 3 each get a fixed label. Any other value sets no text, so the
			// view keeps whatever it showed before.
			if(dataBean.getPayType()==1) {
				myHolder.tv_payType.setText("支付宝");
			}else if(dataBean.getPayType()==2) {
				myHolder.tv_payType.setText("微信");
			}else if(dataBean.getPayType()==3) {
				myHolder.tv_payType.setText("苹果支付");
			}
			
			// Payment status codes 0 to 3 read as unpaid, paid, payment failed and payment
			// cancelled. Other codes leave the text untouched.
			if(dataBean.getPaymentStatus()==0) {
				myHolder.tv_payState.setText("未支付");
			}else if(dataBean.getPaymentStatus()==1) {
				myHolder.tv_payState.setText("支付成功");
			}else if(dataBean.getPaymentStatus()==2) {
				myHolder.tv_payState.setText("支付失败");
			}else if(dataBean.getPaymentStatus()==3) {
				myHolder.tv_payState.setText("取消支付");
			}
			
			// Only cone state 1 shows recharge success. Every other value, including 0, shows
			// failure.
			if(dataBean.getConeState()==1) {
				myHolder.tv_rechargeState.setText("充值成功");
			}else {
				myHolder.tv_rechargeState.setText("充值失败");
			}
			
		}
		
		
	}
	
	
	/**
	 * The seven view lookups run once per inflated row, not on every bind.
	 */
	class MyHolder extends RecyclerView.ViewHolder{

		public MyHolder(View itemView) {
			super(itemView);
			tv_money=(TextView) itemView.findViewById(R.id.tv_money);
			tv_time=(TextView) itemView.findViewById(R.id.tv_time);
			tv_payType=(TextView) itemView.findViewById(R.id.tv_payType);
			tv_payState=(TextView) itemView.findViewById(R.id.tv_payState);
			tv_orderId=(TextView) itemView.findViewById(R.id.tv_orderId); 
			tv_cityCone=(TextView) itemView.findViewById(R.id.tv_cityCone);
			tv_rechargeState=(TextView) itemView.findViewById(R.id.tv_rechargeState);
		}
		
		TextView tv_money;
		TextView tv_time;
		TextView tv_payType;
		TextView tv_payState;
		TextView tv_orderId;
		TextView tv_cityCone;
		TextView tv_rechargeState;
		
	}
	
	@Override
	public int getItemCount() {
		
		return datas.size();
	}
	
	

}
