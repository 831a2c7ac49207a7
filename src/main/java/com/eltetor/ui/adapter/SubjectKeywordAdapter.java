/*
 * Shows an array of keyword strings as grid cells, each cell's text and background tinted for the
 * day or night theme. The array set by the constructor or replaced through setdata backs getCount,
 * getItem and getView, so a position always indexes into that same array. getView inflates a cell
 * only when no recycled view is given. It stores a holder of the cell's two child views in the
 * view's tag and reuses it on later binds, and every bind rereads the theme setting before setting
 * the text.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.util.LSharePreference;
import com.todaycity.R;

public class SubjectKeywordAdapter extends BaseAdapter {

	private String[] keywords = null;
	private Context context = null;
	private LayoutInflater inflater = null;

	public SubjectKeywordAdapter(Context context, String[] keywords) {
		this.context = context;
		this.keywords = keywords;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return keywords.length;
	}

	@Override
	public String getItem(int position) {
		return keywords[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null array is ignored, so the current keywords stay shown. Otherwise the array is swapped
	 * in and the grid is told to redraw every cell.
	 */
	public void setdata(String [] strings) {
		if (strings==null){
			return;
		}
		this.keywords = strings;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_special_item, null);
			holder = initHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		changeColor(holder);
		holder.keyword.setText(keywords[position]);
		return convertView;

	}

	/**
	 * The theme is read from shared preferences on every bind, so a mode change shows up as cells
	 * are rebound. Values other than 0 and 1 leave a recycled cell with whatever colors it already
	 * had.
	 */
	private void changeColor(ViewHolder holder) {
		// 0 = day theme, 1 = night theme
		int themeMode = LSharePreference.getInstance(context).getInt(
				"theme_mode", 0);
		switch (themeMode) {
		case 0:
			holder.keyword.setTextColor(context.getResources().getColor(
					R.color.item_title_normal));
			holder.item_rlyt.setBackgroundResource(R.drawable.btn_gv_special);
			break;
		case 1:
			holder.keyword.setTextColor(context.getResources().getColor(
					R.color.item_title_normal_night));
			holder.item_rlyt
					.setBackgroundResource(R.drawable.btn_gv_special_night);
			break;
		default:
			break;
		}
	}

	private ViewHolder initHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.keyword = (TextView) convertView.findViewById(R.id.tv_gv_item);
		viewHolder.item_rlyt =(RelativeLayout) convertView.findViewById(R.id.item_rlyt);
		return viewHolder;
	}

	public class ViewHolder {
		TextView keyword;
		RelativeLayout item_rlyt;
	}
}
