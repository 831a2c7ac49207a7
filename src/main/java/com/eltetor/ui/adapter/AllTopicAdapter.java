/*
 * Lists topics with an image, title and summary, recoloring the text for night mode. getView reads
 * from the list given to the constructor, kept in topicEntityList as well as handed to
 * LBaseAdapter, and loads each image with Picasso into a center-cropped ImageView.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.TopicEntity;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

/**
 * 全部专题adapter
 */
public class AllTopicAdapter extends LBaseAdapter<TopicEntity.TopicListEntity> {
	private Context context;
	private List<TopicEntity.TopicListEntity> topicEntityList;

	public AllTopicAdapter(Context context, List<TopicEntity.TopicListEntity> list) {
		super(context, list);
		this.context = context;
		this.topicEntityList = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An inflater is fetched on every call but is only used when no recycled view is supplied.
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.topicall_adapter, null);
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Night colors are set only for theme_mode 1; mode 0 and other values set no color,
		// leaving the layout's or the last set one.
		changeColor(holder);
		holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Picasso loads into the holder's view and replaces a pending load into that same view
		// when the row is recycled.
		Picasso.with(context).load(topicEntityList.get(position).getImage()).into(holder.iv);
		holder.title.setText(topicEntityList.get(position).getTitle());
		holder.content.setText(topicEntityList.get(position).getContent());
		return convertView;
	}

	/** 判断日夜间模式 */
	private void changeColor(ViewHolder holder) {
		switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
		case 0:
			break;
		case 1:
			holder.title.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			holder.content.setTextColor(context.getResources().getColor(R.color.edt_textcolor_night));
			break;

		default:
			break;
		}
	}

	private ViewHolder initViewHolder(View view) {
		ViewHolder holder = new ViewHolder();
		holder.iv = (ImageView) view.findViewById(R.id.iv_alltopic);
		holder.title = (TextView) view.findViewById(R.id.title_alltopic);
		holder.content = (TextView) view.findViewById(R.id.content_alltopic);
		return holder;
	}

	private class ViewHolder {
		ImageView iv;
		TextView title;
		TextView content;
	}
}
