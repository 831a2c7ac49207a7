/*
 * Fills list rows from CDetail entries, showing each entry's name, area and phone number. Rows
 * with status "1" get a trailing promotion icon on the name. getView reuses recycled row views and
 * colours the name from the stored theme_mode preference. Tapping the call icon opens a prompt
 * titled with the number, and its second button starts an ACTION_VIEW intent on a tel: URI.
 */
package com.eltetor.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.adapter.LBaseAdapter;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ClassificationBean.CDetail;
import com.eltetor.ui.custom.PromptDialog;
import com.eltetor.utils.ViewHolder_U;
import com.todaycity.R;

import java.util.List;

public class ClassificationRightAdapter extends LBaseAdapter<CDetail> {

	private LayoutInflater inflater = null;
	private Context cnt;

	public ClassificationRightAdapter(Context cnt, List<CDetail> list) {
		super(cnt, list);
		this.cnt = cnt;
		inflater = LayoutInflater.from(cnt);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in, so all later steps must reset
		// every field they touch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.classification_right_item,
					null);
		}
		TextView tv_name = (TextView) ViewHolder_U.get(convertView,
				R.id.tv_classification_right_item_name);
		TextView tv_area = (TextView) ViewHolder_U.get(convertView,
				R.id.tv_classification_right_item_area);
		TextView tv_tel = (TextView) ViewHolder_U.get(convertView,
				R.id.tv_classification_right_item_tel);
		ImageView iv_call = (ImageView) ViewHolder_U.get(convertView,
				R.id.iv_classification_right_item_call);
		changeColor(tv_name);
		final CDetail detail = getItem(position);

		// status "1" marks a promoted entry
		if (detail.getStatus().equals("1")) {
			tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ic_promark, 0);
		} else {
			// The drawable is cleared explicitly because a recycled row may still carry the icon
			// from a previously bound promoted entry.
			tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		tv_name.setText(detail.getName());
		tv_area.setText(detail.getArea());
		tv_tel.setText(detail.getTelNo());
		// Each bind replaces the listener, so the captured detail always matches the row's current
		// position.
		iv_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallDialog(detail.getTelNo());
			}
		});

		return convertView;
	}

	public void changeColor(TextView tv) {
		int theme_mode = LSharePreference.getInstance(cnt).getInt("theme_mode",
				0);
		// A theme_mode other than 0 or 1 matches no case and leaves the text colour as it was,
		// which on a recycled row is the previous colour.
		switch (theme_mode) {
		case 0:
			tv.setTextColor(cnt.getResources().getColor(
					R.color.item_title_normal));
			break;
		case 1:
			tv.setTextColor(cnt.getResources().getColor(
					R.color.item_title_normal_night));
			break;
		}
	}

	private void showCallDialog(final String tel) {
		new PromptDialog.Builder(cnt).setTitle(tel)
				.setButton1("取消", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				}).setButton2("拨打", new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						// The prompt is dismissed before the intent is started.
						dialog.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse("tel:" + tel));
						cnt.startActivity(intent);
					}
				}).show();
	}
}
