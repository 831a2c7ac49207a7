/*
 * Shows one user's posts ("booms") as a list that grows one page at a time through load-more. The
 * constructor stores the user id, name and image. onCreateView builds the list and sends the first
 * query, and each load-more gesture sends another. Results come back through onResultHandler,
 * which turns each returned tipoff into a BoomEntity carrying the stored name and image, appends
 * it to listBoom and moves seqence past the page. listBoom and seqence are shared by the request
 * and result paths, and initView resets both, so it has to run before the first dohttp call.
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
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.PersonalUserBoomEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.PersonalCenterHandler;
import com.eltetor.http.request.PersonalCenterBoomReq;
import com.eltetor.http.response.PersonalCenterBoomResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.PersonalCenterBoomAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PersonalCenterBoomFragment extends LFragment implements XListView.IXListViewListener {

	private PersonalCenterHandler personalCenterHandler;
	public XListView mListviewBoom;
	private LinearLayout noData;
	private String uid;
	private String userName;
	private String userImage;
	private List<BoomEntity> listBoom = new ArrayList<BoomEntity>();
	private PersonalCenterBoomAdapter boomAdapter;
	private FrameLayout person_list2;
	private TextView person_text2;

	/**
	 * Paging cursor sent with every query. It is 0 for the first page, and after each non-empty
	 * result it holds the last returned tipoff's seqence.
	 */
	private long seqence = 0;
	/**
	 * Must be assigned before onCreateView runs, because initView hands the current value to the
	 * list once; assigning it later does not reach the list.
	 */
	public View.OnTouchListener listenerBoom;

	@SuppressLint("ValidFragment")
	public PersonalCenterBoomFragment(String uid, String userName, String userImage) {
		super();
		this.uid = uid;
		this.userName = userName;
		this.userImage = userImage;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.person_list_boom, null);
		// initView runs first because it creates personalCenterHandler, which dohttp needs, and it
		// resets the cursor and the accumulated list.
		initView(view);
		dohttp();
		changeColor();
		return view;
	}

	private void changeColor() {
		// Night colors are applied only when theme_mode is 1. Any other stored value, or no value
		// (default 0), keeps the layout's own colors.
		int mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
		if (mode == 1) {
			mListviewBoom.setBackgroundResource(R.color.corlor_app_bg_night);
			person_list2.setBackgroundResource(R.color.corlor_app_bg_night);
			person_text2.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
		}
	}

	private void dohttp() {
		// The request carries uid and the current cursor, so repeated calls walk through the
		// user's posts page by page.
		PersonalCenterBoomReq personalCenterBoomReq = new PersonalCenterBoomReq(uid, seqence);
		String json = JsonUtils.toJson(personalCenterBoomReq).toString();
		LReqEntity entity = new LReqEntity(Common.URL_QUERY_PERSONALCENTER_BOOM, null, json);
		// onResultHandler matches on this type.
		personalCenterHandler.request(entity, PersonalCenterHandler.QUERY_BOOM);
	}

	private void initView(View view) {
		noData = (LinearLayout) view.findViewById(R.id.boom_nodata);
		mListviewBoom = (XListView) view.findViewById(R.id.personal_boom);
		person_list2 = (FrameLayout) view.findViewById(R.id.person_list2);
		person_text2 = (TextView) view.findViewById(R.id.person_text2);
		personalCenterHandler = new PersonalCenterHandler(this);
		mListviewBoom.setOnTouchListener(listenerBoom);
		addPullLoad2XListView();
		seqence = 0;
		listBoom.clear();
		boomAdapter = null;
		mListviewBoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				Intent intent_boom = new Intent(mActivity, BoomDetailActivity.class);
				// Clicked position p maps to listBoom index p - 1. For example, the first data row
				// at position 1 opens listBoom.get(0).
				intent_boom.putExtra("id", listBoom.get(position - 1).getTipoffId());
				intent_boom.putExtra("detailType", 1);
				mActivity.startActivity(intent_boom);
			}

		});

	}

	@Override
	public void onResultHandler(LMessage msg, int type) {
		super.onResultHandler(msg, type);
		// The load-more indicator is stopped for every result, whatever its type or outcome, so a
		// failed page does not leave it spinning.
		mListviewBoom.stopLoadMore();
		if (type == PersonalCenterHandler.QUERY_BOOM) {
			// A result counts as success only when the message and its payload are present and
			// arg1 is 0.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				PersonalCenterBoomResp boomResp = (PersonalCenterBoomResp) msg.getObj();
				PersonalUserBoomEntity boomEntity = boomResp.data;
				if (boomEntity != null) {
					List<PersonalUserBoomEntity.TipoffsEntity> tipoffsEntities = boomEntity.getTipoffs();
					// Each tipoff gets the profile owner's name and image from the constructor,
					// and the copy loop below reads those values back into the BoomEntity.
					for (int i = 0; i < tipoffsEntities.size(); i++) {
						tipoffsEntities.get(i).setUserName(userName);
						tipoffsEntities.get(i).setUserImage(userImage);
					}
					List<BoomEntity> boomList = new ArrayList<BoomEntity>();
					for (int i = 0; i < tipoffsEntities.size(); i++) {
						BoomEntity entity = new BoomEntity();
						entity.setUserName(tipoffsEntities.get(i).getUserName());
						entity.setAddress(tipoffsEntities.get(i).getAddress());
						entity.setCommentCnt(tipoffsEntities.get(i).getCommentNum());
						entity.setContent(tipoffsEntities.get(i).getContent());
						entity.setDate(tipoffsEntities.get(i).getDate());
						entity.setHeadImage(tipoffsEntities.get(i).getUserImage());
						entity.setTipoffId(tipoffsEntities.get(i).getTipoffId());
						entity.setPraiseNum(tipoffsEntities.get(i).getPraiseNum());
						List<BoomEntity.Images> images = new ArrayList<BoomEntity.Images>();
						// Each image is reduced to two URLs, the thumbnail from getImage and the
						// full size from getOriginimage.
						for (int j = 0; j < tipoffsEntities.get(i).getImages().size(); j++) {
							BoomEntity.Images entityImages = new BoomEntity.Images();
							entityImages.setImage(tipoffsEntities.get(i).getImages().get(j)
									.getImage().getUrl());
							entityImages.setOriginImage(tipoffsEntities.get(i).getImages().get(j)
									.getOriginimage().getUrl());
							images.add(entityImages);
						}
						entity.setImages(images);
						boomList.add(entity);
					}
					// New items are appended rather than replacing the old ones, so after two
					// pages of 10, listBoom holds 20.
					listBoom.addAll(boomList);
					// The empty view shows only while nothing has been loaded at all; a later
					// empty page leaves already loaded items visible.
					if (listBoom != null && !listBoom.isEmpty()) {
						noData.setVisibility(View.GONE);
						mListviewBoom.setVisibility(View.VISIBLE);
					} else {
						noData.setVisibility(View.VISIBLE);
						mListviewBoom.setVisibility(View.GONE);
					}
					if (boomEntity != null && !tipoffsEntities.isEmpty()) {
						// The cursor moves to the last tipoff's seqence, converted with
						// Long.valueOf. An empty page leaves it unchanged, so the next load-more
						// asks from the same point.
						seqence = Long.valueOf(tipoffsEntities.get(tipoffsEntities.size() - 1).getSeqence());
					}
					// The first successful result creates the adapter from that page's list. Later
					// results pass the whole accumulated listBoom to the adapter's inner list.
					if (boomAdapter == null) {
						boomAdapter = new PersonalCenterBoomAdapter(mActivity, boomList, 0);
						mListviewBoom.setAdapter(boomAdapter);
					}
					else {
						boomAdapter.getAdapter().setList(listBoom);
					}

				}

			} else {
				T.ss(msg.getStr());
			}
		}

	}

	private void addPullLoad2XListView() {
		mListviewBoom.setPullLoadEnable(true);
		// Only load-more is enabled; pull-to-refresh is off, which is why onRefresh is empty.
		mListviewBoom.setPullRefreshEnable(false);
		mListviewBoom.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Fetches the next page, starting from the cursor that the last result left in seqence.
		dohttp();
	}

	@Override
	public void reloadData() {

	}

	@Override
	protected void lazyLoad() {

	}
}
