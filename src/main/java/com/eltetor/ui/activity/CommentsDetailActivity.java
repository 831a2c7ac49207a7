/*
 * Shows the full comment thread for a news item passed in the launching intent, with an optional
 * vote bar for likes and dislikes. Creation wires the views and the title bar, then requests the
 * hot comments. Every hot-list response, success or not, triggers a request for the newest
 * comments. parseCommentList merges both lists into commentList, and setData binds it to the list
 * view. The seqence field is the paging cursor shared by refresh, load-more and comment posting. A
 * vote is stored in preferences per news id, and the counts go back to the caller on back press.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

public class CommentsDetailActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener {

	private TitleBar titleBar;
	private CommentHandler commentHandler;
	private LSharePreference sp;

	private DetailCommentAdapter adapter;

	/**
	 * Paging cursor for the newest-comments list. "0" means the first page. After each non-empty
	 * new-list page it holds the last item's sequence value, so a later load-more continues from
	 * there.
	 */
	private String seqence = "0";
	private NewsEntity news;
	private TextView tips;

	private XListView mListView;
	private LinearLayout commentLayout;
	private LinearLayout llyt_root;
	private Button commentSend;
	private EditText commentIinfo;

	private IntegrationTaskHandler integrationTaskHandler;

	// vote
	private View vote_line1;
	private LinearLayout mVoteLlyt;
	private TextView mVoteTitle;
	private ProgressBar mZanPb;
	private ProgressBar mCaiPb;
	private TextView mVoteZanTv;
	private TextView mVoteCaiTv;
	private TextView mVoteInfoTv;
	private View mCommentTopLine;

	/**
	 * Set from the news item only in initProgressBar, which runs when type is 1; otherwise they
	 * start at 0. praiseCnt and trampleCnt are also incremented locally when the user votes.
	 */
	private int praiseCnt;
	private int trampleCnt;
	private int newsCount;
	private int type; // 类型为1时显示投票结果

	/**
	 * Hot comments are tagged type "0" and accumulate across hot responses. New comments from a
	 * first page are tagged type "1". commentList is the list handed to the adapter: all hot items
	 * followed by the new items.
	 */
	List<CommentBean> hotCList = new LinkedList<CommentBean>();
	List<CommentBean> newCList = new LinkedList<CommentBean>();
	List<CommentBean> commentList = new LinkedList<CommentBean>();

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData changes the vote layout's visibility
		// and fills its text views.
		setContentView(R.layout.comments_detail_list);
		initView();
		initTitleBar();
		initData();
	}

	private void initView() {
		vote_line1 = findViewById(R.id.vote_line1);
		mVoteTitle = (TextView) findViewById(R.id.tv_vote_title);
		mVoteLlyt = (LinearLayout) findViewById(R.id.llyt_vote);
		mZanPb = (ProgressBar) findViewById(R.id.pb_zan);
		mCaiPb = (ProgressBar) findViewById(R.id.pb_cai);
		mVoteZanTv = (TextView) findViewById(R.id.tv_vote_zan);
		mVoteCaiTv = (TextView) findViewById(R.id.tv_vote_cai);
		mVoteInfoTv = (TextView) findViewById(R.id.tv_vote_info);
		mCommentTopLine = findViewById(R.id.comment_top_line);

		llyt_root = (LinearLayout) findViewById(R.id.llyt_root);

		mListView = (XListView) findViewById(R.id.mListView);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		commentIinfo = (EditText) findViewById(R.id.comment_info);
		tips = (TextView) findViewById(R.id.tips);
		commentSend = (Button) findViewById(R.id.comment_send);
		commentSend.setOnClickListener(this);
		addPullLoad2XListView(mListView);

		mVoteZanTv.setOnClickListener(this);
		mVoteCaiTv.setOnClickListener(this);
	}

	private void initTitleBar() {
		// The TitleBar wraps the first child of the content frame, which is the root of the layout
		// just set.
		ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
		titleBar = new TitleBar(this, parent.getChildAt(0));
		titleBar.setTitle("全部跟贴");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// commentList is created with the field and never set to null here, so the counts are
		// returned on every back press.
		if (commentList != null) {
			Intent rr = new Intent();
			rr.putExtra("newsCount", newsCount);
			rr.putExtra("praiseCnt", praiseCnt);
			rr.putExtra("trampleCnt", trampleCnt);
			setResult(RESULT_OK, rr);
		}
		super.onBackPressed();
	}

	/**
	 * 初始化数据 *
	 */
	private void initData() {
		sp = LSharePreference.getInstance(this);
		commentHandler = new CommentHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		// finish() does not stop this method, so the else branch is what keeps a null news object
		// from being used below.
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		if (news == null) {
			T.ss("数据有误~");
			finish();
		} else {
			// The stored value is 0 for no vote, 1 for a like and 2 for a dislike. onClick writes
			// the same key, so a vote made earlier blocks voting again.
			int sp_zan_cai = sp.getInt("sp_special_zanorcai_id_"
					+ news.getId(), 0);
			if (sp_zan_cai == 1) {
				news.isGood = true;
			} else if (sp_zan_cai == 2) {
				news.isBad = true;
			}
			type = getIntent().getIntExtra("type", 0);
			if (type == 1) {
				mVoteLlyt.setVisibility(View.VISIBLE);
				initProgressBar();
			} else {
				mVoteLlyt.setVisibility(View.GONE);
			}
			// Starts the chain: the hot-list response handler then requests the newest list.
			doHttp(CommentHandler.QUERY_COMMENT_LIST_HOT);
		}
	}

	private void initProgressBar() {
		newsCount = news.getCommentCnt();
		praiseCnt = news.getPraiseCnt();
		trampleCnt = news.getTrampleCnt();
		mVoteZanTv.setText("+" + praiseCnt);
		mVoteCaiTv.setText("-" + trampleCnt);
		if (praiseCnt == 0 && trampleCnt == 0) {
			mVoteInfoTv.setText("来评价下吧~");
		} else {
			initTopComment();
		}
	}

	/**
	 * Integer percentages, for example 3 likes and 1 dislike give 3*100/4 = 75 and 100-75 = 25.
	 * Each bar's width is that share of the screen width minus 20dp. Max and progress are set
	 * equal, so each bar is drawn full and its width alone shows the ratio. At exactly 50% the
	 * like message is shown.
	 */
	public void initTopComment() {
		int totalPraise = 0;
		int praisePercrent;
		int tramplPercent;
		totalPraise = praiseCnt + trampleCnt;
		if (totalPraise == 0) {
			praisePercrent = 0;
		} else {
			praisePercrent = praiseCnt * 100 / totalPraise;
		}
		if (praiseCnt + trampleCnt == 0) {
			tramplPercent = 0;
		} else {
			tramplPercent = 100 - praisePercrent;
		}
		ViewGroup.LayoutParams lp = mZanPb.getLayoutParams();
		lp.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20.0F))
				* praisePercrent / 100;
		mZanPb.setLayoutParams(lp);
		mZanPb.setMax(praisePercrent);
		mZanPb.setProgress(praisePercrent);

		ViewGroup.LayoutParams lp2 = mCaiPb.getLayoutParams();
		lp2.width = (CommonUtil.getDisWidth() - CommonUtil.getPx(20.0F))
				* tramplPercent / 100;
		mCaiPb.setLayoutParams(lp2);
		mCaiPb.setMax(tramplPercent);
		mCaiPb.setProgress(tramplPercent);

		if (praisePercrent < 50) {
			mVoteInfoTv.setText(tramplPercent + "%的网友踩了这条新闻。");
		} else {
			mVoteInfoTv.setText(praisePercrent + "%的网友赞了这条新闻。");
		}
	}

	/**
	 * The progress dialog is shown for every id, including unknown ones, and is dismissed in
	 * onResultHandler. Both list queries send the current seqence; they differ only in the "0"
	 * (hot) or "1" (new) argument.
	 */
	private void doHttp(int requestId) {
		showProgressDialog("加载中...");
		String json = null;
		switch (requestId) {
		case IntegrationTaskHandler.INTEGRATION_TASK:
			IntegrationTaskReq integrationTaskReq = new IntegrationTaskReq(18);
			json = JsonUtils.toJson(integrationTaskReq).toString();
			integrationTaskHandler.request(new LReqEntity(
							Common.URL_INTEGRATION_TASK, null, json),
							requestId);
			break;
		case CommentHandler.QUERY_COMMENT_LIST_HOT:
			QueryCommentListReq clRequest = new QueryCommentListReq(
					news.getId(), news.getChannelType(),
					"0", seqence);
			json = JsonUtils.toJson(clRequest).toString();
			commentHandler.request(new LReqEntity(
							Common.URL_QUERY_COMMENT_LIST, null, json),
							requestId);
			break;
		case CommentHandler.QUERY_COMMENT_LIST_NEW:
			QueryCommentListReq clRequest1 = new QueryCommentListReq(
					news.getId(), news.getChannelType(),
					"1", seqence);
			json = JsonUtils.toJson(clRequest1).toString();
			commentHandler.request(new LReqEntity(
							Common.URL_QUERY_COMMENT_LIST, null, json),
							requestId);
			break;
		case CommentHandler.COMMENT:
			CommentReq cmReq = new CommentReq(news.getId(),
					news.getChannelType(), commentIinfo
							.getText().toString().trim());
			json = JsonUtils.toJson(cmReq).toString();
			commentHandler.request(
					new LReqEntity(Common.URL_COMMENT, null, json), requestId);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends 0 for a like and 1 for anything else. No progress dialog is shown, and its
	 * PRAISE_OR_TRAMP response falls to the default branch of onResultHandler.
	 */
	public void doPraiseOrTrampHttp(int type) {
		String json;
		GoodBadReq goodBadReq = new GoodBadReq(Integer.valueOf(5),
				Integer.valueOf(type == 0 ? 0 : 1), news.getId());
		json = JsonUtils.toJson(goodBadReq).toString();
		commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json),
						CommentHandler.PRAISE_OR_TRAMP);
	}

	@Override
	public void onResultHandler(LMessage msg, int requestId) {
		super.onResultHandler(msg, requestId);
		dismissProgressDialog();
		// Both pull animations are stopped on any response, so a refresh or load-more never stays
		// spinning, even after a failure.
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestId) {
		case IntegrationTaskHandler.INTEGRATION_TASK:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
				pareTask(resp);
			}
			break;
		case CommentHandler.QUERY_COMMENT_LIST_HOT:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				CommentListResp cm = (CommentListResp) msg.getObj();
				if (cm.data != null && !cm.data.isEmpty()) {
					parseCommentList(CommentHandler.QUERY_COMMENT_LIST_HOT,
									cm.data);
				}
			}
			// Requested outside the success check, so the newest comments load even when the hot
			// query fails or returns nothing.
			doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
			break;
		case CommentHandler.QUERY_COMMENT_LIST_NEW:
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				CommentListResp cm = (CommentListResp) msg.getObj();
				if (cm.data != null && !cm.data.isEmpty()) {
					parseCommentList(CommentHandler.QUERY_COMMENT_LIST_NEW,
									cm.data);
				} else {
					// An empty new page means the end of paging if anything is already listed.
					// Otherwise it shows the no-comments tip.
					if (commentList != null && !commentList.isEmpty()) {
						mListView.setFootText("已经没有更多记录了");
					} else {
						tips.setVisibility(View.VISIBLE);
						tips.setText("还没有人评论呢，赶紧抢个沙发吧");
					}
				}
			}
			break;
		case CommentHandler.COMMENT:
			if (msg != null && msg.getArg1() == 0) {
				T.ss("评论成功");
				commentIinfo.setText("");
				onRefresh();
			} else if (msg != null) {
				T.ss(msg.getStr());
			}
			break;
		default:
			break;

		}
	}

	private void pareTask(IntegrationTaskResp resp) {
		resp.data.booleanValue();
	}

	/**
	 * Hot items get the first flag on index 0 and are added to hotCList. The whole hotCList is
	 * then appended to commentList, so callers must avoid reissuing the hot query without
	 * clearing.
	 */
	private void parseCommentList(int requestId, List<CommentBean> data) {
		int size = data.size();
		switch (requestId) {
		case CommentHandler.QUERY_COMMENT_LIST_HOT:
			for (int i = 0; i < size; i++) {
				CommentBean cb = data.get(i);
				if (i == 0) {
					cb.setFirst(true);
				}
				cb.setType("0");
				hotCList.add(cb);
			}
			commentList.addAll(hotCList);
			setData(commentList);
			break;
		case CommentHandler.QUERY_COMMENT_LIST_NEW:
			// With the cursor at "0" (initial load or refresh) the list is rebuilt as hot plus
			// this new page. Any other cursor appends the page to the adapter's own list instead.
			if ("0".equals(seqence)) {
				newCList.clear();
				commentList.clear();
				for (int i = 0; i < size; i++) {
					CommentBean change = data.get(i);
					if (i == 0) {
						change.setFirst(true);
					} else {
						change.setFirst(false);
					}
					change.setType("1");
					newCList.add(change);
				}
				commentList.addAll(hotCList);
				commentList.addAll(newCList);
				setData(commentList);
			} else {
				for (int i = 0; i < size; i++) {
					adapter.getAdapter().addDataLast(data.get(i));
				}
				adapter.notifyDataSetChanged();

			}
			// Callers pass only non-empty data, so size - 1 is a valid index. A null sequence
			// leaves the cursor unchanged, and the next load-more requests the same page again.
			Long tmp = data.get(size - 1).getSeqence();
			if (tmp != null) {
				seqence = tmp.toString();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter is created once with the first list and gets the comment handler. Later calls
	 * replace its list, and the visibility of the list and the tip follows whether data is empty.
	 */
	private void setData(List<CommentBean> data) {
		if (adapter == null) {
			adapter = new DetailCommentAdapter(this, data);
			adapter.setType("news");
			adapter.initHandler(commentHandler);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.getAdapter().setList(data);
			adapter.notifyDataSetChanged();
		}


		if (data != null && !data.isEmpty()) {
			tips.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			tips.setVisibility(View.VISIBLE);
			tips.setText("还没有人评论呢，赶紧抢个沙发吧");
			mListView.setVisibility(View.GONE);
		}
	}

	protected void addPullLoad2XListView(XListView mListView) {
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	/**
	 * Resetting the cursor makes parseCommentList rebuild the whole list. This also runs after a
	 * comment is posted, so the new comment appears.
	 */
	@Override
	public void onRefresh() {
		seqence = "0";
		doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	}

	@Override
	public void onLoadMore() {
		// Keeps the current cursor, so the server returns entries after the last one loaded.
		doHttp(CommentHandler.QUERY_COMMENT_LIST_NEW);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send:
			// When not logged in, checkLoginState opens the login screen and the comment is not
			// sent.
			if (checkLoginState()) {
				if (!TextUtils.isEmpty(commentIinfo.getText())) {
					doHttp(CommentHandler.COMMENT);
				} else {
					T.ss("请输入评论内容");
				}
			}
			break;
		case R.id.tv_vote_zan:
			// Only one vote per news item is allowed. The count is raised locally and the choice
			// is stored before the response arrives. The bars are then redrawn from the new
			// counts, and the integration task request follows.
			if (!news.isGood && !news.isBad) {
				news.isGood = true;
				mVoteZanTv.setText("+"+(++praiseCnt));
				LSharePreference.getInstance(this).setInt("sp_special_zanorcai_id_"+ news.getId(), 1);

				doPraiseOrTrampHttp(0);
				initTopComment();
				doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
			} else {
				if (news.isGood) {
					T.ss("您已赞过");
				} else if (news.isBad) {
					T.ss("您已踩过");
				}
			}
			break;
		case R.id.tv_vote_cai:
			if (!news.isGood && !news.isBad) {
				news.isBad = true;
				mVoteCaiTv.setText("-"+(++trampleCnt));
				doPraiseOrTrampHttp(1);
				LSharePreference.getInstance(this).setInt("sp_special_zanorcai_id_"	+ news.getId(), 2);
				initTopComment();
				doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
			} else {
				if (news.isGood) {
					T.ss("您已赞过");
				} else if (news.isBad) {
					T.ss("您已踩过");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A missing or empty stored user_id counts as logged out.
	 */
	private boolean checkLoginState() {
		String userId = LSharePreference.getInstance(this).getString("user_id");
		if (TextUtils.isEmpty(userId)) {
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void changeRbColor(boolean isChecked) {
		super.changeRbColor(isChecked);
		// Only the night colors are set here; a false flag leaves these views as they are.
		if (isChecked) {
			llyt_root.setBackgroundResource(R.color.corlor_app_bg_night);
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			commentLayout
					.setBackgroundResource(R.color.comment_layout_bg_night);
			commentIinfo.setHintTextColor(getResources().getColor(
					R.color.comment_et_hint_night));
			commentIinfo
					.setBackgroundResource(R.color.comment_et_bg_night);
			commentSend.setTextColor(getResources().getColor(
					R.color.item_title_normal_night));
			commentSend.setBackgroundResource(R.drawable.btn_send_night);

			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			mVoteTitle.setTextColor(getResources().getColor(
					R.color.item_title_normal_night));
			vote_line1.setBackgroundResource(R.color.normal_line_night);

		}
	}
}
