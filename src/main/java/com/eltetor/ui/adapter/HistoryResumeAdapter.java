/*
 * Shows SendResumeBean entries, one recruitment_company_item row each, with title, company,
 * address, creation time and salary. Rows are reused through a ViewHolder that initViewHolder
 * builds and stores as the view's tag, and getView fills it from the kept list by position.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.SendResumeBean;
import com.todaycity.R;

import java.util.List;

public class HistoryResumeAdapter extends LBaseAdapter<SendResumeBean>  {

	/**
	 * The same list handed to the superclass; getView reads each row's values from this reference
	 * by position.
	 */
	private List<SendResumeBean> sendResumeList;
	private Context context;
	public HistoryResumeAdapter(Context context,
			List<SendResumeBean> sendResumeList) {
		super(context, sendResumeList);
		this.context = context;
		this.sendResumeList = sendResumeList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on every call, though it is used only when a new row has to be
		// inflated.
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recruitment_company_item,
					null);
			// initViewHolder also stores the holder as the tag, which the recycled-row branch
			// depends on to read it back.
			holder = initViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is read from the list element at the given position; any index outside the
		// list throws.
		holder.job.setText(sendResumeList.get(position).getTitle());
		holder.company.setText(sendResumeList.get(position).getCompany());
		holder.local.setText(sendResumeList.get(position).getAddress());
		holder.timedata.setText(sendResumeList.get(position).getCreate());
		holder.proice.setText(sendResumeList.get(position).getSalary());
		return convertView;
	}

	private ViewHolder initViewHolder(View convertView) {

		ViewHolder holder = new ViewHolder();
		holder.job = (TextView) convertView.findViewById(R.id.tv_job);
		holder.company = (TextView) convertView.findViewById(R.id.tv_company);
		holder.local = (TextView) convertView.findViewById(R.id.tv_local);
		holder.timedata = (TextView) convertView.findViewById(R.id.tv_time);
		holder.proice = (TextView) convertView.findViewById(R.id.tv_price);
		convertView.setTag(holder);
		return holder;
	}

	private class ViewHolder {
		// 招聘
		TextView job;
		TextView company;
		TextView local;
		TextView timedata;
		TextView proice;
	}

}
