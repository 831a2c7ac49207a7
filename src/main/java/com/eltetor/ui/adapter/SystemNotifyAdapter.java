/*
 * Binds system notification beans to list rows showing a title, description, date and an image
 * loaded by Picasso. getView inflates a row only when none is recycled. It then fetches each child
 * view by id through ViewHolder_U, applies the theme colors and fills the row from the bean at
 * that position. The items and the context come from the LBaseAdapter base, reached through
 * getAdapter().
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.utils.ViewHolder_U;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.List;

public class SystemNotifyAdapter extends LBaseAdapter<SystemNotifyBean> {
    public SystemNotifyAdapter(Context context, List<SystemNotifyBean> list)
    {
      super(context, list, true);
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
      // The row layout is inflated without a parent, and only when the list offers no view to
      // reuse.
      if (convertView==null)
      	convertView = LayoutInflater.from(getAdapter().getContext()).inflate(R.layout.item_system_notify,null);
    	CircleCornerImageView sys_notify_img = ViewHolder_U.get(convertView,R.id.cciv_system_notify_img);
    	TextView sys_notify_name=ViewHolder_U.get(convertView,R.id.tv_system_notify_name);
    	TextView sys_notify_content=ViewHolder_U.get(convertView,R.id.tv_system_notify_content);
    	TextView item_time = ViewHolder_U.get(convertView, R.id.item_time);
    	RelativeLayout head_layout = ViewHolder_U.get(convertView,
				R.id.head_layout);
    	View divider = ViewHolder_U.get(convertView, R.id.item_divider);
    	changeColor(sys_notify_img,sys_notify_name,sys_notify_content,item_time,head_layout,divider);
    	SystemNotifyBean bean = getItem(position);
    	sys_notify_name.setText(bean.getTitle());
    	sys_notify_content.setText(bean.getDesc());
    	item_time.setText(bean.getDate());
    	// Picasso shows the launcher icon until the bean's image loads, then puts the result into
    	// the round-corner image view.
    	Picasso.with(getAdapter().getContext())
		.load(bean.getImage())
		.placeholder(R.drawable.ic_launcher)
		.into(sys_notify_img);
      return convertView;
    }
    
    /**
     * The theme mode comes from the "theme_mode" preference and defaults to 0 when it is unset.
     */
    private void changeColor(CircleCornerImageView simpleDraweeView2,
			TextView mTVITitle, TextView content_desc, TextView item_time2,
			RelativeLayout head_layout2, View divider) {
		// only the night theme (1) changes the default colors
		int themeMode = LSharePreference.getInstance(getAdapter().getContext())
				.getInt("theme_mode", 0);
		// Only mode 1 repaints the header, the image background, the three text colors and the
		// divider. In any other mode the row keeps the colors it already has, which for a recycled
		// row are the ones set by its last bind.
		if (themeMode == 1) {
			head_layout2
					.setBackgroundResource(R.color.corlor_app_bg_night);
			simpleDraweeView2
					.setBackgroundResource(R.color.corlor_app_bg_night);
			mTVITitle.setTextColor(getAdapter().getContext().getResources()
					.getColor(R.color.edt_textcolor_night));
			content_desc.setTextColor(getAdapter().getContext().getResources()
					.getColor(R.color.edt_textcolor_night));
			item_time2.setTextColor(getAdapter().getContext().getResources()
					.getColor(R.color.edt_textcolor_night));
			divider.setBackgroundResource(R.color.divider_night);
		}
	}
}
