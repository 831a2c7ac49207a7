/*
 * Shows channels as image, name and a selection overlay, and keeps the chosen ones in
 * selectedItem, which getSelectedItem exposes. Channels whose type4Int is 0 or 1 join the
 * selection when they are bound and cannot be removed. For any other channel, tapping its image
 * selects it and tapping its overlay deselects it.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.eltetor.bean.ChannelItem;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class SortChannelAdapter extends LBaseAdapter<ChannelItem> {

	private List<ChannelItem> selectedItem = new ArrayList<>();

	public SortChannelAdapter(Context context, List<ChannelItem> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates and looks up the views only for a new row and stores the holder in the tag, so
		// recycled rows just rebind.
		if (view == null) {
			view = getInflater().inflate(R.layout.item_sort_channel, null);
			ViewHolder h = new ViewHolder();
			h.ivSortChannelImg = (ImageView) view.findViewById(R.id.iv_sort_channel_img);
			h.tvSortChannelName = (TextView) view.findViewById(R.id.tv_sort_channel_name);
			h.ivSortChannelSelect = (ImageView) view.findViewById(R.id.iv_sort_channel_select);
			view.setTag(h);
		}
		initializeViews(getItem(position), (ViewHolder) view.getTag());
		return view;
	}

	private void initializeViews(final ChannelItem bean, final ViewHolder holder) {
		if (bean == null)
			return;
		Picasso.with(getAdapter().getContext()).load(bean.getImageUrl()).into(holder.ivSortChannelImg);
		Picasso.with(getAdapter().getContext()).load(bean.getBgImgeUrl()).into(holder.ivSortChannelSelect);
		holder.tvSortChannelName.setText(bean.getChannelName());

		// Fixed channels (type 0 or 1) join the selection the first time they are bound. contains
		// relies on ChannelItem's equals to avoid adding duplicates.
		if (bean.getType4Int() == 1 || bean.getType4Int() == 0)
			if (!selectedItem.contains(bean)) {
				selectedItem.add(bean);
			}

		if (selectedItem.contains(bean)) {
			holder.ivSortChannelSelect.setVisibility(View.VISIBLE);
		} else {
			holder.ivSortChannelSelect.setVisibility(View.GONE);
		}
		holder.ivSortChannelImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection happens only from the hidden state, so a second tap on a selected
				// image changes nothing.
				if (holder.ivSortChannelSelect.getVisibility() == View.GONE) {
					holder.ivSortChannelSelect.setVisibility(View.VISIBLE);
					if (!selectedItem.contains(bean))
						selectedItem.add(bean);
				}
			}
		});
		holder.ivSortChannelSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fixed channels ignore this tap and stay selected.
				if (bean.getType4Int() == 1 || bean.getType4Int() == 0) {
				} else {
					if (selectedItem.contains(bean))
						selectedItem.remove(bean);
					holder.ivSortChannelSelect.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ChannelItem> getSelectedItem() {
		return selectedItem;
	}

	protected class ViewHolder {
		private ImageView ivSortChannelImg;
		private TextView tvSortChannelName;
		private ImageView ivSortChannelSelect;
	}
}
