/*
 * Shows a list of MediaTypeBean channels as rows and marks the row whose channel id equals classId
 * as selected. getView reuses rows through a ViewHolder kept in the view tag, sets the channel
 * name, and delegates every color and visibility choice to changeColor. changeColor reads the
 * "theme_mode" preference on each call: 1 uses night color resources and 0 uses fixed day colors.
 * Calling setClassId moves the selection and redraws all visible rows.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.MediaTypeBean;
import com.todaycity.R;

import java.util.List;

public class MediaTypeAdapter extends LBaseAdapter<MediaTypeBean>
{
	LayoutInflater inflater;

	Context context;
	
	/**
	 * Selected channel id, compared by equals against each bean's getChannelId; it starts as "0",
	 * so the row whose id is "0" is selected until setClassId changes it.
	 */
	String classId = "0";

	public MediaTypeAdapter(Context context, List<MediaTypeBean> list)
	{
		super(context, list, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * notifyDataSetChanged makes every visible row rerun changeColor, so the old row loses its
	 * highlight and the new one gains it.
	 */
	public void setClassId(String id)
	{
		classId = id;
		notifyDataSetChanged();
	}
	
	public String getClassId(){
		return classId;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A new row is inflated without a parent and its holder is stored as the tag; recycled
		// rows get their holder back from that tag.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.media_type_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.v_left = (View) convertView.findViewById(R.id.v_left);
			holder.v_right = (View) convertView.findViewById(R.id.v_right);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		MediaTypeBean bean = getItem(position);
		changeColor(holder, bean);
		holder.text.setText(bean.getChannelName());
		return convertView;
	}

	public static class ViewHolder
	{
		TextView text;
		LinearLayout item;
		View v_left, v_right;
	}
	
	/**
	 * Both branches set the text color, background and both side views, because a recycled row
	 * still shows the previous bean's state. Selected rows show v_left and hide v_right; other
	 * rows do the reverse. With a theme_mode other than 0 or 1, nothing is set and the recycled
	 * row keeps its old look.
	 */
	private void changeColor(ViewHolder holder, MediaTypeBean bean)
	{
		int mode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
		if (mode == 1)
		{
			if (bean.getChannelId().equals(classId))
			{
				holder.text.setTextColor(0xFFDE3031);
				holder.item.setBackgroundResource(R.color.corlor_app_bg_night);
				holder.v_left.setVisibility(View.VISIBLE);
				holder.v_right.setVisibility(View.GONE);
			} else
			{
				holder.text.setTextColor(0xFF333333);
				holder.item.setBackgroundResource(R.color.news_channle_bg_night);
				holder.v_left.setVisibility(View.GONE);
				holder.v_right.setVisibility(View.VISIBLE);
				holder.v_right.setBackgroundResource(R.color.news_channle_bg_night);
			}
		}
		
		if (mode == 0)
		{
			if (bean.getChannelId().equals(classId))
			{
				holder.text.setTextColor(0xFFDE3031);
				holder.item.setBackgroundColor(0xFFffffff);
				holder.v_left.setVisibility(View.VISIBLE);
				holder.v_right.setVisibility(View.GONE);
			} else
			{
				holder.text.setTextColor(0xFF333333);
				holder.item.setBackgroundColor(0xFFF8F8F8);
				holder.v_left.setVisibility(View.GONE);
				holder.v_right.setVisibility(View.VISIBLE);
				holder.v_right.setBackgroundColor(0xFFF0F0F0);
			}
		}
		
	}
}
