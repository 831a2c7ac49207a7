/*
 * Fills a list of news search results, one row per NewsEntity showing its title and a yyyy-MM-dd
 * date. getView reuses row views through a ViewHolder stored as the view tag. It applies
 * night-mode text colors when the stored theme preference asks for them, then binds the item taken
 * from LBaseAdapter's list.
 */
package com.eltetor.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.NewsEntity;
import com.eltetor.utils.DateUtil;
import com.todaycity.R;

import java.util.List;

public class NewSearchAdapter extends LBaseAdapter<NewsEntity> {

	private LayoutInflater inflater = null;
	private Context mContext;

	public NewSearchAdapter(Context context, List<NewsEntity> newlist) {
		super(context, newlist, true);
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Only a new row is inflated and given a holder; a recycled row gets its holder back
			// from the tag, which avoids repeated findViewById calls.
			convertView = inflater.inflate(R.layout.search_list_item, null);
			holder = new ViewHolder();
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity entity = getItem(position);
		chanageColor(holder);

		// The title is parsed as HTML, so markup inside it is rendered instead of being shown as
		// plain text.
		holder.item_title.setText(Html.fromHtml(entity.getTitle()));
		String res2 = DateUtil.getDateTimeByFormatAndMs(entity.getSeqence(), "yyyy-MM-dd");
		holder.item_time.setText(res2);

		return convertView;
	}

	/**
	 * Only theme_mode 1 changes anything. Other values, including the default 0 when the
	 * preference is unset, keep the colors set by the layout.
	 */
	private void chanageColor(ViewHolder holder) {
		//夜间模式使用夜间文字颜色
		if (LSharePreference.getInstance(mContext).getInt("theme_mode",0) == 1) {
			holder.item_title.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
			holder.item_time.setTextColor(mContext.getResources().getColor(R.color.edt_textcolor_night));
		}
	}


	static class ViewHolder {
		TextView item_title;
		TextView item_time;

	}


	@Override
	public void onException(ILNetwork.LReqResultState state, int id) {

	}
}
