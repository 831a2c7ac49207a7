/*
 * Shows the replies under one comment and lets the signed-in user post a reply to that comment or
 * to any row in the list. On create it reads the post id, comment type, parent comment and its
 * text from the intent, then sends a TO_COMMENT request whose pages fill commentList, using the
 * seqence of the last row received as the cursor for the next page. Row taps and item_comments
 * clicks go through mHandler, which sets commentType, focuses the input and shows the keyboard.
 * The send button then picks the request from commentType. Every handler's result returns to
 * onResultHandler, which prepends a posted reply and resets the input to mode 2.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.ToCommentHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.NewCommentReq;
import com.eltetor.http.request.ToCommentReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.ToComentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Comments fall into two modes. Mode 1 replies to a tapped list row and sends
 * NEW_COMMENT_TO_COMMENT. Mode 2 replies to the comment passed in as comentBean and sends
 * NEW_TO_COMMENT. The request and reset steps below follow whichever mode is current.
 */
@SuppressLint("NewApi")
public class ToComentDetailActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener,
		MHandler.OnErroListener{

	private TitleBar titleBar;

	// 列表相关
	private XListView mListView;
	LinearLayout item_comment_ll;
	
	private LinearLayout mLlytRoot;

	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;

	private EditText commentIinfo;// 评论
	private ImageView ivMoneyAnimation;

	private Button commentSend;// 发送

	/**
	 * Starts at 2, so a send made before any row tap replies to comentBean. A row tap sets it to
	 * 1, and a successful post sets it back to 2.
	 */
	public int commentType = 2;// 评论字段话有两种，每种不同的逻辑
	private String firstcoment;
	private String boomid;
	private String commentId;
	private String commentuserId;
	private CommentHandler commentHandler;
	private ToCommentHandler toCommentHandler;
	private IntegrationTaskHandler integrationTaskHandler;

	private LSharePreference sp;

	private boolean isCommented = false;

	private CommentBean mCurrentCmtBean;
	/**
	 * Set together with mCurrentCmtBean on every row tap, from the message's arg1.
	 */
	private int mCurrentItemPosition;

	/**
	 * Rows in the order the server returned them, with each new post inserted at index 0. setData
	 * hands this same list object to the adapter every time.
	 */
	private List<CommentBean> commentList = new LinkedList<CommentBean>();
	private ToComentAdapter adapter;
	/**
	 * Paging cursor sent with TO_COMMENT. A value of 0 asks for the first page and makes
	 * parseCommentList replace the list instead of appending to it.
	 */
	private long seqence;
	private CommentBean comentEnty;
	/**
	 * Used whenever the intent has no comment_type extra. It must parse as an int, because the
	 * TO_COMMENT request calls Integer.parseInt on it.
	 */
	private String commType = "20";

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tocoment);
		// The order matters: initData calls setData, which needs mListView from initView, and
		// initTitleBar reads comentEnty, which initData sets.
		initView();
		initData();

		initTitleBar();
	}

	private void initTitleBar() {
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
		// Requires the comentBean extra, which initData reads into comentEnty.
		titleBar.setTitle(comentEnty.getUserName() + "的评论");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
	}

	/**
	 * 初始化基础数据
	 */
	private void initData() {
		sp = LSharePreference.getInstance(ToComentDetailActivity.this);
		// 初始化handler
		commentHandler = new CommentHandler(this);
		toCommentHandler = new ToCommentHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		// Only commentHandler gets the error listener, so work4Error is reached only through
		// comment requests.
		commentHandler.setOnErroListener(this);

		// Binds the still-empty list so the adapter exists before the first page arrives. Later
		// calls only swap in the list and notify.
		setData(commentList);

		showProgressDialog("加载中");

		// 评论中传进来的参数
		firstcoment = getIntent().getStringExtra("comment");
		boomid = getIntent().getStringExtra("boomid");
		commentuserId = getIntent().getStringExtra("commentuser");
		commentId = getIntent().getStringExtra("comment_id");
		comentEnty = (CommentBean) getIntent().getSerializableExtra("comentBean");
		commType = getIntent().getStringExtra("comment_type");
		commType=commType==null?"20":commType;

		// 加载评论列表数据
		doHttp(ToCommentHandler.TO_COMMENT);
	}

	private void setData(List<CommentBean> atl) {
		// The first call creates and attaches the adapter. Every later call reuses it, so the list
		// view is never given a second adapter.
		if (adapter == null) {
			adapter = new ToComentAdapter(this, atl);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(atl);
			adapter.notifyDataSetChanged();
		}
	}

	private View mCommentTopLine;

	/**
	 * 初始化基础控件
	 */
	private void initView() {
		ivMoneyAnimation = ((ImageView) findViewById(R.id.iv_money));
		mLlytRoot = ((LinearLayout) findViewById(R.id.llyt_root));
		item_comment_ll = ((LinearLayout) findViewById(R.id.comment_layout));
		mCommentTopLine = findViewById(R.id.comment_top_line);

		mListView = ((XListView) findViewById(R.id.mListView));
		commentIinfo = ((EditText) findViewById(R.id.comment_info));
		commentSend = ((Button) findViewById(R.id.comment_send));
		commentSend.setOnClickListener(this);

		// 添加列表样式
		addPullLoad2XListView(mListView);

		// 列表点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				CommentBean mData = (CommentBean) parent.getAdapter().getItem(position);
				// Rows with no bean behind them are ignored.
				if (mData == null) {
					return;
				}
				// A tap on the user's own row is refused by comparing the row uid with the stored
				// user_id.
				if (mData != null && mData.getUid().equals(LSharePreference.getInstance(ToComentDetailActivity.this).getString("user_id", ""))) {
					T.ss("不能回复自己哦~");
					return;
				}
				long currentTime = System.currentTimeMillis();
				// A tap within 500 ms of UserClickSpan.clickTime, on either side, is dropped. For
				// example, a span click at 1000 ms and a row tap at 1300 ms differ by 300 ms, so
				// no reply is started.
				if (Math.abs(UserClickSpan.clickTime - currentTime) < 500) {
					return;
				}
				L.d("---" + view.getMeasuredHeight() + "---" + (position + 1));
				if (null != mHandler) {
					// arg1 carries the row position and arg2 the row's measured height. Both go to
					// scrollList, which uses them to place the row.
					mHandler.obtainMessage(SHOW_COMMENT_VIEW_REBACK, position, view.getMeasuredHeight(), mData).sendToTarget();
				}
			}

		});

		// 评论点击监听
		commentIinfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// The send button shows its active red style only while the input has at least one
				// character, spaces included.
				if (s.length() != 0) {
					commentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
					commentSend.setTextColor(Color.WHITE);

				} else {
					commentSend.setBackgroundResource(R.drawable.btn_send);
					commentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
				}
			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage and every delayed Runnable from the keyboard
	 * and scroll helpers run on the UI thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SHOW_COMMENT_VIEW_REBACK:
				// Keep the tapped row bean, because request NEW_COMMENT_TO_COMMENT takes its id, uid,
				// name and text as the parent.
				commentType = 1;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				commentIinfo.setFocusable(true);
				commentIinfo.requestFocus();
				commentIinfo.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2);
				break;
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:

				commentType = 2;
				commentIinfo.setFocusable(true);
				commentIinfo.requestFocus();
				// Mode 2 takes the reply target from comentEnty, not from a list row.
				commentIinfo.setHint("回复 " + comentEnty.getUserName());
				showKeyBoard();
				break;

			default:
				break;
			}
		}
	};

	private void showKeyBoard() {
		// Runs 100 ms later, after the requestFocus call in handleMessage has already run.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(commentIinfo, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

			}
		}, 100);
	}

	private void closeKeyBoard() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Context ct = commentIinfo.getContext();
				InputMethodManager imm = (InputMethodManager) ct
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				IBinder wtoken = commentIinfo.getWindowToken();
				// Hides the keyboard by the input's window token, 100 ms after the call.
				imm.hideSoftInputFromWindow(wtoken, 0);
			}
		}, 100);

	}

	private void scrollList(final int position, final int vh) {
		// The 300 ms delay reads the list height after the 100 ms keyboard request has been
		// posted.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int height = mListView.getHeight();
				L.d("--" + height);
				// From this level up the list animates to the spot. Below it, the list jumps to the
				// same offset.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The offset is the list height minus the row height, so the row's bottom
					// lines up with the list's bottom. For example, a list of 800 px and a row of
					// 120 px put the row's top at 680 px.
					mListView.smoothScrollToPositionFromTop(position, height - vh);
				} else {
					mListView.setSelectionFromTop(position, height - vh);

				}

			}
		}, 300);
	}

	/**
	 * 添加xlistview布局
	 * 
	 * @param mListView
	 */
	protected void addPullLoad2XListView(XListView mListView) {
		// Only pull-up loading is on, and it reaches onLoadMore, which requests the page after
		// seqence.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}

	/**
	 * 跳转到大图界面
	 * 
	 * @param context
	 * @param i
	 */
	private void skipTo(Context context, List<BoomEntity.Images> pics, int i) {
		Bundle data = new Bundle();
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// Each picture becomes a one-entry map that holds its original image under the key "data",
		// kept in the same order so index i still points at the chosen picture.
		for (BoomEntity.Images pic : pics) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("data", pic.getOriginImage());
			listItem.add(map);
		}

		data.putSerializable("data", listItem);
		BigPictureActivity.skipTo(context, listItem, i, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_send:
			// 未登录跳转
			if (!checkLoginState()) {
				return;
			}
			// The text is trimmed first, so an input of only spaces gets the prompt instead of a
			// request.
			if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
				if (commentType == 2) {// 回复该条评论
					// Mode 2 checks for a self-reply here. Mode 1 already refused self-replies
					// when the row was tapped.
					if (sp.getString("user_id", "").equals(comentEnty.getUid())) {
						T.ss("不能回复自己");
						return;
					}
					doHttp(CommentHandler.NEW_TO_COMMENT);

				} else if (commentType == 1) {
					doHttp(CommentHandler.NEW_COMMENT_TO_COMMENT);
				}

			} else {
				T.ss("请输入评论内容");
			}
			break;
		case R.id.item_comments:// 点击评论图标
			mHandler.obtainMessage(SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG).sendToTarget();
			break;
		}
	}

	/**
	 * <br>
	 * 功能简述:检查登陆状态 <br>
	 * 功能详细描述: <br>
	 * 注意:
	 * 
	 * @return true 已登陆
	 */
	private boolean checkLoginState() {
		// Logged in means only that a non-empty user_id is stored in preferences.
		if (TextUtils.isEmpty(LSharePreference.getInstance(this).getString("user_id"))) {
			startActivity(new Intent(ToComentDetailActivity.this, LoginActivity.class));
			return false;
		}

		return true;
	}

	/**
	 * 网络请求
	 * 
	 * @param id
	 */
	private void doHttp(int id) {
		LReqEntity entity;
		switch (id) {
		case ToCommentHandler.TO_COMMENT:// 查看评论详情
			// The body carries the post id, a literal 0, commType as an int, the parent comment id
			// and text, and the current seqence cursor.
			String json = JsonUtils.toJson(new ToCommentReq(boomid,0,Integer.parseInt(commType),commentId,firstcoment,seqence)).toString();
			entity = new LReqEntity(Common.URL_TO_COMMENT, null, json);
			toCommentHandler.request(entity, ToCommentHandler.TO_COMMENT);

			break;
		case IntegrationTaskHandler.INTEGRATION_TASK:// 评论得积分
			String jsonTask = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();

			entity = new LReqEntity(Common.URL_INTEGRATION_TASK, null, jsonTask);
			integrationTaskHandler.request(entity, IntegrationTaskHandler.INTEGRATION_TASK);
			break;
		case CommentHandler.COMMENT:// 评论
			String json2 = JsonUtils.toJson(new CommentReq(boomid, commType, commentIinfo.getText().toString().trim())).toString();
			entity = new LReqEntity(Common.URL_COMMENT, null, json2);
			commentHandler.request(entity, CommentHandler.COMMENT);
			break;
		case CommentHandler.COMMENT_TO_COMMENT:// 评论的回复
			// Reads mCurrentCmtBean, so a row must have been tapped before this case runs.
			String json3 = JsonUtils.toJson(new CommentReq(boomid, commType,
					commentIinfo.getText().toString().trim(), mCurrentCmtBean.getUserName(),
					mCurrentCmtBean.get_id(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean // 上一条回复的评论文字
							.getComment())).toString();
			entity = new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, json3);
			commentHandler.request(entity, CommentHandler.COMMENT_TO_COMMENT);
			break;



		case CommentHandler.NEW_TO_COMMENT:// 评论
			// Takes the parent's id, nickname, uid and text from comentEnty, and adds the trimmed
			// input plus the sender's head URL and name from preferences, each "" when unset.
			String json2New = JsonUtils.toJson(new NewCommentReq(boomid, commType, comentEnty // parentId
					.get_id(),comentEnty.getUserName(), // -->parentNickname
					commentIinfo.getText().toString().trim(),sp.getString("user_head_url", ""),comentEnty.getUid(), // -->parentUserId
					sp.getString("user_name", ""),comentEnty.getComment() )).toString();
			entity = new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, json2New);
			commentHandler.request(entity, CommentHandler.NEW_TO_COMMENT);
			break;
		case CommentHandler.NEW_COMMENT_TO_COMMENT:// 评论的回复
			// Builds the same request shape as NEW_TO_COMMENT, but takes the parent fields from
			// the tapped row bean.
			String json3New = JsonUtils.toJson(new NewCommentReq(boomid, commType, mCurrentCmtBean.get_id(),
					mCurrentCmtBean.getUserName(), // -->parentNickname
					commentIinfo.getText().toString().trim(),sp.getString("user_head_url", ""),
					mCurrentCmtBean.getUid(), // -->parentUserId
					sp.getString("user_name", ""), 
					mCurrentCmtBean.getComment())).toString();
			entity = new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, json3New);
			commentHandler.request(entity, CommentHandler.NEW_COMMENT_TO_COMMENT);
			break;
		case CommentHandler.PRAISE_OR_TRAMP:// 点赞
			String json4 = JsonUtils.toJson(new GoodBadReq(1, 0,
					boomid)).toString();
			entity = new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json4);
			commentHandler.request(entity, CommentHandler.PRAISE_OR_TRAMP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int flag) {
		super.onResultHandler(msg, flag);
		// Each result closes the dialog and ends both list loading states before the flag is
		// checked, whether it succeeded or not.
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();

		switch (flag) {
		case ToCommentHandler.TO_COMMENT:// 评论列表
			// Failed or empty responses leave the list and seqence unchanged. An empty page only
			// changes the footer text.
			if (msg != null&& msg.getObj()!=null&& msg.getArg1() == 0 ) {
				CommentListResp clr = (CommentListResp) msg.getObj();
				if (clr.data == null || clr.data.isEmpty()) {
					mListView.setFootText("已经没有更多记录了");
				} else {
					parseCommentList(clr.data);

				}

			}
			break;
		case CommentHandler.COMMENT:// 评论
		case CommentHandler.COMMENT_TO_COMMENT:// 回复评论
		case CommentHandler.NEW_TO_COMMENT:// 评论
		case CommentHandler.NEW_COMMENT_TO_COMMENT:// 回复评论
			if (msg != null && msg.getArg1() == 0) {
				isCommented = true;
				T.ss("评论成功");
				CommentResp cr = (CommentResp) msg.getObj();
				if (cr != null && cr.data != null) {
					// A post made in mode 1 is marked as a reply before it is shown.
					if (commentType == 1) {
						cr.data.setReply(true);
					}
					// The new post is inserted at the top without refetching the list, and seqence
					// is left as it was.
					commentList.add(0, cr.data);

					cr.data.isReward();// 打赏
					// The input's text, hint and mode return to their starting state, so the next
					// send replies to comentEnty again.
					commentType = 2;//返回初始的字符
					commentIinfo.setText("");
					commentIinfo.setHint("写点什么吧！");
					setData(commentList);
				}
			} else {
				// On failure the server's message is shown. In both cases the keyboard is closed
				// afterwards.
				T.ss(msg.getStr());
			}
			
			closeKeyBoard();
			break;
		case IntegrationTaskHandler.INTEGRATION_TASK:// 评论积分
			if (msg != null && msg.getObj()!=null && msg.getArg1() == 0) {
				IntegrationTaskResp ti = (IntegrationTaskResp) msg.getObj();
				pareTask(ti);

			}
			break;
		case CommentHandler.PRAISE_OR_TRAMP:
			break;
		default:
			break;
		}
	}

	private void pareTask(IntegrationTaskResp ti) {
		ti.data.booleanValue();
	}

	/**
	 * 解析评论列表
	 * 
	 * @param cl
	 */
	private void parseCommentList(List<CommentBean> cl) {

		// With seqence at 0 (the first load or a refresh), the page replaces the list. Otherwise
		// it is appended.
		if(0L==seqence){
			commentList.clear();
			commentList.addAll(cl);
		}else{
			commentList.addAll(cl);
		}
		setData(commentList);
		// The caller passes only non-empty pages, so the last element exists. A null seqence there
		// keeps the old cursor, and the next load-more sends the same request again.
		Long seq=cl.get(cl.size()-1).getSeqence();
		if(null!=seq){
			seqence = seq;
		}
	}

	@Override
	public void onRefresh() {

		// Resetting the cursor makes parseCommentList clear the list when the page arrives.
		seqence=0L;
		doHttp(ToCommentHandler.TO_COMMENT);
	}

	@Override
	public void onLoadMore() {
		doHttp(ToCommentHandler.TO_COMMENT);
	}

	@Override
	public void work4Error(int flag) {
		// Only closes the dialog. The list's loading footer is stopped in onResultHandler.
		dismissProgressDialog();
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		// Only the night case restyles the views. With isNight false, they keep their current
		// backgrounds.
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			mLlytRoot.setBackgroundResource(R.color.corlor_app_bg_night);
			item_comment_ll.setBackgroundResource(R.color.comment_layout_bg_night);
			
			commentIinfo.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
			commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			
			commentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
		}
	}
}
