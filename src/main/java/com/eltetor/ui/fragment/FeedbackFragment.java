/*
 * Lets the user submit free-text feedback with an optional contact, posting it as JSON to the
 * feedback URL through UserHandler. A progress dialog stays up from submit until onResultHandler
 * gets the result, which clears both fields on success. Night colours are applied once when the
 * view is created.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.common.Common;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.FeedbackReq;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

public class FeedbackFragment extends LFragment implements View.OnClickListener {

	private EditText contentEditText; // 内容编辑
	private EditText contactWayEditText; // 联系人方式编辑框
	private Button submitButton; // 提交按钮
	private UserHandler userHandler;
	private LinearLayout feedbackLayout; //反馈界面

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.feedback_layout, null);
		contentEditText = (EditText) view.findViewById(R.id.edittext_content);
		contactWayEditText = (EditText) view
				.findViewById(R.id.edittext_contact_way);
		submitButton = (Button) view.findViewById(R.id.button_submit_feedback);
		feedbackLayout = (LinearLayout) view.findViewById(R.id.llyt_feedback);
		submitButton.setOnClickListener(this);
		initData();
		changeColor();
		return view;
	}

	private void initData() {
		// Created with this fragment so the feedback result arrives in onResultHandler.
		userHandler = new UserHandler(this);
	}

	@Override
	public void onClick(View v) {
		final String content = contentEditText.getText().toString();
		String contactWay = contactWayEditText.getText().toString();
		// Only the content is required; an empty contact is sent as it is.
		if (TextUtils.isEmpty(content)) {
			T.ss("请写下您的宝贵意见");
		} else {
			showProgressDialog("提交中...");
			String file = JsonUtils.toJson(new FeedbackReq(content, contactWay));
			LReqEntity entity = new LReqEntity(Common.URL_FEEDBACK, null, file);
			userHandler.request(entity, UserHandler.FEEDBACK);
		}
	}

	protected void changeColor() {
		// A stored theme_mode of 1 selects the night colours; any other value, or none, keeps the
		// layout's own colours.
		boolean theme_mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0) == 1 ? true
				: false;
		if (theme_mode) {
			feedbackLayout.setBackgroundResource(R.color.corlor_app_bg_night);
			submitButton
					.setBackgroundResource(R.color.feedback_submitbutton_night);
			submitButton.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			contentEditText.setBackgroundResource(R.color.edt_bg_night);
			contentEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
			contactWayEditText.setBackgroundResource(R.color.edt_bg_night);
			contactWayEditText.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		}
	}

	@Override
	public void reloadData() {

	}

	@Override
	public void onResultHandler(LMessage message, int num) {
		super.onResultHandler(message, num);
		// The dialog is dismissed for every result, success or failure.
		dismissProgressDialog();
		// Success needs a non-null message with arg1 0. Only then are the fields cleared, so a
		// failed submit keeps the text for another try.
		if (message != null && message.getArg1() == 0) {
			T.ss("已经收到您的宝贵意见");
			contentEditText.setText("");
			contactWayEditText.setText("");
		} else {
			T.ss("抱歉，你的宝贵意见提交失败了");
		}
	}

	@Override
	protected void lazyLoad() {

	}
}
