/*
 * Shows a list of event images, one Fresco SimpleDraweeView per row, loaded from each
 * EventEntity's image URL. Rows are reused through a tagged ViewHolder, so the layout is inflated
 * only when no recycled view is given.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.EventEntity;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.FrescoUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.todaycity.R;

import java.util.List;

public class EventAdapter extends LBaseAdapter<EventEntity> implements AbsListView.OnScrollListener {

	private ViewHolder mHolder;
	private LayoutInflater inflater = null;
	private Context mContext;

	private LSharePreference sp;

	private XListView mListView;

	public EventAdapter(Context mContext, List<EventEntity> data) {
		super(mContext, data);
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		sp = LSharePreference.getInstance(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// holder is stored as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.event_item, null);
			holder = new ViewHolder();
			initHolder(position, convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Runs on every call, including for reused rows, so a recycled view shows the image of the
		// current position.
		FrescoUtils.displayImageFresco(getItem(position).getImageUrl(), holder.img, false, false);
		return convertView;
	}

	static class ViewHolder {
		SimpleDraweeView img;

	}

	private void initHolder(int position, View convertView, ViewHolder holder) {
		holder.img = (SimpleDraweeView) convertView.findViewById(R.id.iv_event_item);
	}

	/**
	 * Scroll state changes take no action.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
