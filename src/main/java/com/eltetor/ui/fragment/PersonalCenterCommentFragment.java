/*
 * Shows the comments one user has written as a list that grows page by page through load-more. The
 * constructor stores the user id, name and image; the name and image go to the adapter for
 * display. onCreateView sets up the list and sends the first query with cursor 0. onResultHandler
 * appends each page to commentList, updates the empty view and moves seqence to the last comment's
 * value for the next load. Tapping a comment opens the detail screen of the object it belongs to.
 */
package com.eltetor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.PersonalUserCommentEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.PersonalCenterHandler;
import com.eltetor.http.request.PersonalCenterCommentReq;
import com.eltetor.http.response.PersonalCenterCommentResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.PersonalCenterCommentAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PersonalCenterCommentFragment extends LFragment implements XListView.IXListViewListener {

	/**
	 * Holds every comment loaded so far; item clicks index into it.
	 */
	private List<PersonalUserCommentEntity> commentList = new ArrayList<PersonalUserCommentEntity>();
	private PersonalCenterHandler personalCenterHandler;
	private LinearLayout noData;
	public XListView mListviewComment;
	private PersonalCenterCommentAdapter commentAdapter;
	private String uid;
	private String userName;
	private String userImage;
	/**
	 * Read once, when initView attaches it to the list, so it must be assigned before
	 * onCreateView.
	 */
	public View.OnTouchListener listener;
	private FrameLayout person_list1;
	private FrameLayout person_list2;
	private TextView person_text1;

	@SuppressLint("ValidFragment")
	public PersonalCenterCommentFragment(String uid, String userName, String userImage) {
		super();
		this.uid = uid;
		this.userName = userName;
		this.userImage = userImage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.person_list_comment, null);
		initView(view);
		dohttp();
		changeColor();
		return view;
	}

	private void changeColor() {
		// Night colors are applied only when theme_mode is 1. A missing value counts as 0 and
		// keeps the layout colors.
		int mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
		if (mode == 1) {
			mListviewComment.setBackgroundResource(R.color.corlor_app_bg_night);
			person_list1.setBackgroundResource(R.color.corlor_app_bg_night);
			person_text1.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		}
	}

	private void dohttp() {
		// Sends uid together with the current cursor, so each load-more asks for the comments
		// after the last one received.
		PersonalCenterCommentReq reqEntity = new PersonalCenterCommentReq(uid, seqence);
		String json = JsonUtils.toJson(reqEntity).toString();
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_PERSONALCENTER_COMMENT, null, json);
		personalCenterHandler.request(entity, PersonalCenterHandler.QUERY_COMMENT);
	}

	private void initView(View view) {
		noData = (LinearLayout) view.findViewById(R.id.comment_nodata);
		mListviewComment = (XListView) view.findViewById(R.id.personal_comment);
		person_list1 = (FrameLayout) view.findViewById(R.id.person_list1);
		person_text1 = (TextView) view.findViewById(R.id.person_text1);
		personalCenterHandler = new PersonalCenterHandler(this);
		mListviewComment.setOnTouchListener(listener);
		addPullLoad2XListView();
		seqence = 0;
		commentList.clear();
		commentAdapter = null;
		mListviewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				Intent intent_bool = new Intent(mActivity, BoomDetailActivity.class);
				// Opens the commented object rather than the comment itself: row p uses
				// commentList.get(p - 1).getObjectId().
				intent_bool.putExtra("id", commentList.get(position - 1).getObjectId());
				intent_bool.putExtra("detailType", 1);
				mActivity.startActivity(intent_bool);
			}

		});
	}

	/**
	 * Paging cursor. initView sets it to 0, and after each non-empty page it holds the last
	 * comment's seqence.
	 */
	private long seqence;

	@Override
	public void onResultHandler(LMessage msg, int type) {
		super.onResultHandler(msg, type);
		// Stopped for every result, including failures, so the load-more indicator never stays on.
		mListviewComment.stopLoadMore();
		if (type == PersonalCenterHandler.QUERY_COMMENT) {
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				PersonalCenterCommentResp commentResp = (PersonalCenterCommentResp) msg.getObj();
				List<PersonalUserCommentEntity> commententityList = commentResp.data;
				if (commententityList != null) {
					// Pages are appended; a missing data list adds nothing but still counts as a
					// successful reply.
					commentList.addAll(commententityList);
				}
				// The empty view appears only while no comment has been loaded across all pages so
				// far.
				if (commentList != null && !commentList.isEmpty()) {
					noData.setVisibility(View.GONE);
					mListviewComment.setVisibility(View.VISIBLE);
				} else {
					noData.setVisibility(View.VISIBLE);
					mListviewComment.setVisibility(View.GONE);
				}

				if (commententityList != null && !commententityList.isEmpty()) {
					// An empty or missing page leaves the cursor unchanged, so the next load-more
					// repeats the same request.
					seqence = Long.valueOf(commententityList.get(commententityList.size() - 1).getSeqence());
				}
				// The first success builds the adapter with that page plus the user name and
				// image. Later successes hand the full accumulated commentList to the adapter's
				// inner list.
				if (commentAdapter == null) {
					commentAdapter = new PersonalCenterCommentAdapter(mActivity, commententityList,
							userName, userImage);
					mListviewComment.setAdapter(commentAdapter);
				} else {
					commentAdapter.getAdapter().setList(commentList);
				}
			} else {
				T.ss(msg.getStr());
			}
		}

	}

	private void addPullLoad2XListView() {
		mListviewComment.setPullLoadEnable(true);
		// Refresh is disabled, so onRefresh never needs to do anything; only onLoadMore triggers
		// requests.
		mListviewComment.setPullRefreshEnable(false);
		mListviewComment.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		dohttp();
	}

	@Override
	public void reloadData() {

	}

	@Override
	protected void lazyLoad() {

	}

}
