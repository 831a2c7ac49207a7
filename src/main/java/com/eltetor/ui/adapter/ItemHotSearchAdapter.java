/*
 * Shows ranked hot-search words, each row with the word, a 1-based rank number and a badge
 * background picked by rank. getView builds and tags a ViewHolder only for new rows, then reads
 * the holder back from the tag in every case and passes it to initializeViews, which also applies
 * the night-theme colours.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsSearchHotEntity.HotWords;
import com.todaycity.R;

import java.util.List;

public class ItemHotSearchAdapter extends LBaseAdapter<HotWords> {

	public ItemHotSearchAdapter(Context context, List<HotWords> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.item_hot_search, null);
			ViewHolder hotSearchHolder = new ViewHolder();
			hotSearchHolder.tvHotSearchLevel = (TextView) convertView.findViewById(R.id.tv_hot_search_level);
			hotSearchHolder.tvHotSearchInfo = (TextView) convertView.findViewById(R.id.tv_hot_search_info);
			hotSearchHolder.mLlytItemHotHistory = (LinearLayout) convertView.findViewById(R.id.item_hot_history);
			convertView.setTag(hotSearchHolder);
		}
		// Read from the tag in both cases; this works because the tag is set just above whenever a
		// new row is inflated.
		ViewHolder hotSearchHolder = (ViewHolder) convertView.getTag();
		HotWords itemData = getItem(position);
		initializeViews(itemData,hotSearchHolder,position);
		return convertView;
	}
	
	private void initializeViews(HotWords hotSearch, ViewHolder holder, int index) {
		holder.tvHotSearchInfo.setText(hotSearch.getWord());
		// The rank is the list index plus one, so position 0 shows "1" and position 9 shows "10".
		holder.tvHotSearchLevel.setText(String.valueOf(index+1));
		holder.tvHotSearchLevel.setBackgroundResource(getIndexByPostion(index));
		
		changeColor(holder, hotSearch);
	}
	
	/**
	 * Only theme_mode 1 changes the text colour and background; for any other value no colours are
	 * set here.
	 */
	private void changeColor(ViewHolder holder, HotWords hotSearch) {
		LSharePreference sp = LSharePreference.getInstance(getAdapter().getContext());
		int theme_mode = sp.getInt("theme_mode", 0);
		if (theme_mode == 1) {
			holder.tvHotSearchInfo.setTextColor(getAdapter().getContext().getResources().getColor(R.color.item_title_normal));
			holder.mLlytItemHotHistory.setBackgroundResource(R.drawable.newsbg_listpage);
		}
	}
	
	/**
	 * Positions 0, 1 and 2 each get their own badge, and every later position, such as 5, shares
	 * hot_search_other.
	 */
	private int getIndexByPostion(int position){
		switch (position) {
		case 0:
			return R.drawable.hot_search_1;

		case 1:
			return R.drawable.hot_search_2;
		case 2:
			return R.drawable.hot_search_3;
		default:
			return R.drawable.hot_search_other;
		}
	}
	
	protected class ViewHolder {
		private TextView tvHotSearchLevel;
		private TextView tvHotSearchInfo;
		private LinearLayout mLlytItemHotHistory;
	}




}
