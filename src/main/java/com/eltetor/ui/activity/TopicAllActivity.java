/*
 * Lists all topics with a name search, and opens a topic's home screen when a row is tapped. Every
 * request goes through doHttp with the current start offset and a topic name, and onResultHandler
 * fills topicEntityList. It replaces the list when start is 0 and appends otherwise, and switches
 * between the list and the noData view. Search, clearing the search box and pull-to-refresh reset
 * start to 0 before requesting, while load-more keeps the offset that the last page returned.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.TopicEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.TopicHandler;
import com.eltetor.http.request.TopicReq;
import com.eltetor.http.response.TopicListResp;
import com.eltetor.ui.adapter.AllTopicAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @category 全部话题Activity
 * 
 */
public class TopicAllActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener {
	private TitleBar titleBar;
	private XListView mListview;
	private ClearEditText searchEdt;
	private ImageView searchBtn;
	private AllTopicAdapter allTopicAdapter;
	private TopicHandler topicHandler;
	/**
	 * Paging offset. 0 asks for the first page. After a non-empty page, it takes the start that
	 * the server returned, unless that value is 0.
	 */
	private int start=0;
	private LinearLayout noData;
	private LinearLayout llytTopicAll;
	private List<TopicEntity.TopicListEntity> topicEntityList = new ArrayList<TopicEntity.TopicListEntity>();

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topicall);
		initView();
		initTitleBar();
		// initView must run first, because it creates topicHandler, which the request in initData
		// uses.
		initData();
		setListener();
	}

	private void setListener() {
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicEntity.TopicListEntity enity = (TopicEntity.TopicListEntity) parent.getAdapter().getItem(position);
				if (enity != null) {
					Intent intent =new  Intent(TopicAllActivity.this, TopicHomeActivity.class);
					// Reads topicEntityList at position - 1, so list position 1 maps to entry 0.
					// The id comes from there, not from the adapter item checked above.
					intent.putExtra("topicId", topicEntityList.get(position-1).getId());
					startActivity(intent);
				}else {
					T.ss("数据有误~");
				}
				
			}
		});
		
		searchEdt.setmOnClearBtnClickListener(new ClearEditText.onEditTextClearListener() {
			
			@Override
			public void clear() {
				// Clearing the box goes back to the first page with an empty name.
				start=0;
				doHttp(TopicHandler.GET_TOPICLIST, "", true);
			}
		});
	}

	private void initData() {
		doHttp(TopicHandler.GET_TOPICLIST, "", true);
	}

	private void doHttp(int flag, String topicName, boolean isDia) {
		// Search, clear and the first load pass true. Pull actions pass false and rely on the
		// list's own loading indicator.
		if (isDia) {
			showProgressDialog("加载中...");
		}

		switch (flag) {
		case TopicHandler.GET_TOPICLIST:
			String json =JsonUtils.toJson(new TopicReq(topicName,start)).toString();
			LReqEntity entity = new LReqEntity(Common.URL_GETTOPIC, null, json);
			topicHandler.request(entity, TopicHandler.GET_TOPICLIST);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int flag) {
		super.onResultHandler(msg, flag);
		dismissProgressDialog();
		mListview.stopLoadMore();
		mListview.stopRefresh();
		switch (flag) {
		case TopicHandler.GET_TOPICLIST:
			TopicListResp resp = (TopicListResp) msg.getObj();
			if (msg == null||msg.getObj()==null|| msg.getArg1() != 0) {
				// On failure, a response with code "000004" swaps the list for the empty view. Any
				// other failure shows the message text.
				if (resp != null && resp.base.code.equals("000004")) {
					noData.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}else {
					T.ss(msg.getStr().toString());
				}
			}else if (msg!= null&&msg.getObj()!= null&& msg.getArg1() == 0) {
				TopicEntity tEntity = resp.data;
				List<TopicEntity.TopicListEntity> list = resp.data.getTopicList();
				// An empty or missing list on success for the first page also shows the empty view.
				if ((list==null||list.isEmpty()) && 0==start) {
					noData.setVisibility(View.VISIBLE);
					mListview.setVisibility(View.GONE);
				}
				if (list!=null&&!list.isEmpty()) {
					noData.setVisibility(View.GONE);
					mListview.setVisibility(View.VISIBLE);
					// A first page, from a search, refresh or clear, replaces the old rows instead
					// of adding to them.
					if (0==start) {
						topicEntityList.clear();
					}
					topicEntityList.addAll(list);
					int start_in = tEntity.getStart();
					// A returned start of 0 keeps the current offset. For example, starting at 0
					// with the server returning 20, the next load-more sends 20.
					if (0!=start_in) {
						start = start_in;
					}
					// The adapter is created once. Later pages swap in the same list and notify.
					if (allTopicAdapter == null) {
						allTopicAdapter = new AllTopicAdapter(this, topicEntityList);
						mListview.setAdapter(allTopicAdapter);
					}else {
						allTopicAdapter.getAdapter().setList(topicEntityList);
						allTopicAdapter.notifyDataSetChanged();
					}
					
				}
			}
			break;

		default:
			break;
		}
	}

	private void initTitleBar() {

		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		titleBar.setTitle("所有话题");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	private void initView() {
		mListview = (XListView) findViewById(R.id.mListView);
		searchEdt = (ClearEditText) findViewById(R.id.search_topic);
		searchBtn = (ImageButton) findViewById(R.id.search_btn);
		noData = (LinearLayout) findViewById(R.id.noData);
		llytTopicAll = (LinearLayout) findViewById(R.id.llyt_topicall);
		searchBtn.setOnClickListener(this);
		topicHandler = new TopicHandler(this);
		addPullLoad2XListView(mListview);
	}

	/**
	 * 添加xlistview布局
	 * 
	 * @param mListView
	 */
	private void addPullLoad2XListView(XListView mListView) {
		mListView.setPullLoadEnable(true);
		// Both pull directions are enabled here: down reaches onRefresh and up reaches onLoadMore.
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

	}
	
	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Only the night case restyles the views. With isNight false, the views keep their current
		// look.
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			titleBar.setTitlebackgroudColor(getResources().getColor(R.color.edt_textcolor_night));
			searchEdt.setBackgroundResource(R.color.corlor_app_bg_night);
			searchBtn.setBackgroundResource(R.color.corlor_app_bg_night);
			searchBtn.setImageResource(R.drawable.ic_search_bg);
			mListview.setBackgroundResource(R.color.corlor_app_bg_night);
			llytTopicAll.setBackgroundResource(R.color.corlor_app_bg_night);
			titleBar.setTitleColor(getResources().getColor(R.color.color_white));
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			// A new search starts again at offset 0, using the trimmed text from the box.
			start=0;
			doHttp(TopicHandler.GET_TOPICLIST, searchEdt.getText().toString().trim(), true);
			break;
		}
	}

	@Override
	public void onRefresh() {// 刷新
		start=0;
		doHttp(TopicHandler.GET_TOPICLIST, searchEdt.getText().toString().trim(), false);
	}

	@Override
	public void onLoadMore() {
		// Keeps start and sends whatever text the box holds now, so the offset from the last page
		// is paired with the current search text.
		doHttp(TopicHandler.GET_TOPICLIST, searchEdt.getText().toString().trim(), false);
	}

}
