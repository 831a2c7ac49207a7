/*
 * Shows one topic's content, address and type, read from a serialized TopicDetailEntity passed in
 * the launching intent under "topicDetailEntity". onLCreate sets the layout, then initView looks
 * up the views, initData fills them and initTitleBar builds the title bar. initView must run
 * before initData, because initData writes into the TextViews it finds. changeRbColor repaints the
 * title bar, background, dividers and texts in night colors, and it reads titleBar, which only
 * initTitleBar assigns.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.ui.custom.TitleBar;
import com.todaycity.R;

public class TopicDetailActivity extends LActivity {

	private TitleBar titleBar;
	private TopicDetailEntity topicDetailEntity;
	private TextView detail, address, type;
	private LinearLayout llytTopicDetail;
	private View line1, line2, line3, line4, line5, line6;
	private TextView text1, text2, text3;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topicdetail);

		initView();
		initData();
		initTitleBar();
	}

	@SuppressWarnings("deprecation")
	private void initTitleBar() {
		// TitleBar wraps the first child of the content frame, which is the root inflated by
		// setContentView, so this must run after the layout is set.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("活动详情");
		titleBar.initLeftBtn(null, R.drawable.ic_beautiful_back, null);
	}

	private void initData() {
		// If the extra is absent, the three TextViews keep whatever text the layout gives them.
		topicDetailEntity = (TopicDetailEntity) getIntent().getSerializableExtra("topicDetailEntity");
		if (topicDetailEntity != null) {
			detail.setText(topicDetailEntity.getTopic().getContent());
			address.setText(topicDetailEntity.getTopic().getAdress());
			type.setText(topicDetailEntity.getTopic().getType());
		}
	}

	private void initView() {
		llytTopicDetail = (LinearLayout) findViewById(R.id.llyt);

		line1 = (View) findViewById(R.id.line1);
		line2 = (View) findViewById(R.id.line2);
		line3 = (View) findViewById(R.id.line3);
		line4 = (View) findViewById(R.id.line4);
		line5 = (View) findViewById(R.id.line5);
		line6 = (View) findViewById(R.id.line6);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);

		detail = (TextView) findViewById(R.id.detail);
		address = (TextView) findViewById(R.id.address);
		// The type field is bound to the view with id classification.
		type = (TextView) findViewById(R.id.classification);

	}

	@SuppressWarnings("deprecation")
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// When isNight is false, nothing changes here beyond the superclass call.
		if (isNight) {// night
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			llytTopicDetail.setBackgroundColor(this.getResources().getColor(R.color.corlor_app_bg_night));
			line1.setBackgroundColor(this.getResources().getColor(R.color.divider_night));
			line2.setBackgroundColor(this.getResources().getColor(R.color.divider_night));
			line3.setBackgroundColor(this.getResources().getColor(R.color.divider_night));
			line4.setBackgroundColor(this.getResources().getColor(R.color.divider_night));
			line5.setBackgroundColor(this.getResources().getColor(R.color.divider_night));
			line6.setBackgroundColor(this.getResources().getColor(R.color.divider_night));

			text1.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			text2.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			text3.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			detail.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			address.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
			type.setTextColor(this.getResources().getColor(R.color.edt_textcolor_night));
		}
	}

}
