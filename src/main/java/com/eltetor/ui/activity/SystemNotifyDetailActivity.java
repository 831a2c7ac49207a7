/*
 * Shows one system notice. It reads a SystemNotifyBean from the "data" intent extra and shows its
 * image and title at once. It then requests the notice detail, and the reply fills in the time and
 * content through onResultHandler. A delete request path sends the bean along with the request; on
 * success it hands that bean back to the caller with RESULT_OK and finishes. initView must run
 * before initData, because initData writes into the views that initView looks up.
 */
package com.eltetor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.SystemNotifyBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.DelReq;
import com.eltetor.http.request.SystemNotifyReq;
import com.eltetor.http.response.SystemNotifyDetailResp;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.utils.JsonUtils;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import java.util.HashMap;
import java.util.Map;

public class SystemNotifyDetailActivity extends LActivity implements MHandler.OnErroListener, View.OnClickListener{

	TitleBar titleBar;
	private TextView mNotifyNameTv;
	private TextView mTimeTv, mContentTv;
	private CircleCornerImageView mNotifyImgCciv;
	private ImageView mDelNotifyIv;

	private NotifycationHandler mNotifyHandler;

	/**
	 * Notice from the launching intent; both request branches in doHttp read its id.
	 */
	private SystemNotifyBean bean;
	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_system_notify);
		initView();
		initData();
		initTitleBar();
	}

	private void initData(){
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
		
		// When the extra is missing, bean stays null and the image and title are left as the
		// layout defines them.
		bean = (SystemNotifyBean) getIntent().getSerializableExtra("data");
		if (bean != null) {
			Picasso.with(this).load(bean.getImage())
					.placeholder(R.drawable.ic_launcher).into(mNotifyImgCciv);
			mNotifyNameTv.setText(bean.getTitle());
		}
		
		// The result arrives in onResultHandler under code QUERY_SYSTEM_NOTICE_DETAIL.
		doHttp(NotifycationHandler.QUERY_SYSTEM_NOTICE_DETAIL);
	}

	private void initView(){
		mNotifyImgCciv = (CircleCornerImageView)findViewById(R.id.cciv_system_notify_img);
		mNotifyNameTv = (TextView)findViewById(R.id.tv_system_notify_name);
		mTimeTv = (TextView) findViewById(R.id.item_time);
		mDelNotifyIv = (ImageView)findViewById(R.id.iv_del_notify);
		mContentTv = (TextView)findViewById(R.id.tv_content);
		
		// The delete icon starts hidden, although a click listener is still attached to it.
		mDelNotifyIv.setVisibility(View.GONE);
		mDelNotifyIv.setOnClickListener(this);
	}

	/**
	 * Shows the progress dialog first. Each branch either passes a request to mNotifyHandler,
	 * whose reply reaches onResultHandler where the dialog is closed, or closes the dialog itself.
	 */
	private void doHttp(int requestCode){
		
		showProgressDialog("加载中...");
		switch (requestCode) {
		case NotifycationHandler.QUERY_SYSTEM_NOTICE_DETAIL:
			if (bean.getNoticeId() != null) {
				// The JSON body goes in the third LReqEntity argument, and the second is null.
				SystemNotifyReq systemNotifyReq = new SystemNotifyReq("", bean.getNoticeId());
				String json = JsonUtils.toJson(systemNotifyReq).toString();
				LReqEntity entity = new LReqEntity(Common.URL_QUERY_SYSTEM_NOTICE_DETAIL, null, json);
				mNotifyHandler.request(entity, NotifycationHandler.QUERY_SYSTEM_NOTICE_DETAIL);
			} else {
				// No notice id means no request and so no reply, so the dialog has to be closed
				// here.
				dismissProgressDialog();
			}
			break;
		case NotifycationHandler.DEL_NOTIFY_OR_BOOM:
			DelReq delReq = new DelReq(bean.getNoticeId(), "0");
			String json = JsonUtils.toJson(delReq).toString();
			Map<String, Object> map = new HashMap<String, Object>();
			// The bean travels with the request in this map and comes back through msg.getMap(),
			// so the reply knows which item was deleted.
			map.put("currentDelItem", bean);
			// This call passes the JSON second and the map third, unlike the detail request.
			LReqEntity entity1 = new LReqEntity(Common.URL_DEL_NOTIFY_OR_BOOM, json, map);
			mNotifyHandler.request(entity1, NotifycationHandler.DEL_NOTIFY_OR_BOOM);
			break;
			
		default:
			break;
		}
	}
	/**
	 * Closes the dialog for every reply code. A reply counts as a success only when msg and its
	 * object are non-null and arg1 is 0.
	 */
	@Override
	public void onResultHandler(LMessage msg, int what) {
		super.onResultHandler(msg, what);
		dismissProgressDialog();
		switch (what) {
		case NotifycationHandler.QUERY_SYSTEM_NOTICE_DETAIL:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				SystemNotifyDetailResp detailResp = (SystemNotifyDetailResp)msg.getObj();
				if(detailResp != null){
					mTimeTv.setText(detailResp.data.getDate());
					mContentTv.setText(detailResp.data.getContent());
				}
			}else{
				// On failure the toast shows the reply's own message string.
				T.ss(msg.getStr());
			}
			break;
		case NotifycationHandler.DEL_NOTIFY_OR_BOOM:
			if(msg != null && msg.getObj() != null && msg.getArg1() == 0){
				SystemNotifyBean currentDelItem = (SystemNotifyBean)msg.getMap().get("currentDelItem");
				T.ss("删除成功");
				// The deleted bean goes back under the "bean" extra so the calling screen can drop
				// it.
				Intent data = new Intent();
				data.putExtra("bean", currentDelItem);
				this.setResult(Activity.RESULT_OK, data);
				finish();
			}else{
				T.ss("删除失败");
			}
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		// The title bar wraps the first child of the content frame, which is the root of
		// activity_system_notify.
		TitleBar bar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		bar.setTitle("通知详情");
		bar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}
	@Override
	public void work4Error(int flag) {
		dismissProgressDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
