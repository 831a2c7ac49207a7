/*
 * Shows a topic's home page: a header with the topic image, counts and a shortened description,
 * followed by a paged list of posts (BoomEntity) with pull-to-refresh and an inline comment bar.
 * initView finds views, adds two list headers and wires listeners, and initData reads "topicId"
 * and requests the first page through TopicHandler. onResultHandler receives every network result
 * by request code. Topic results fill the header and extend boomList, paging on the seqence of the
 * last post. Comment results insert the new comment into the adapter row. Adapter rows post
 * messages to mHandler that set commentType, mCurrentItemPosition and mCurrentCmtEntity, which the
 * send button then relies on through doHttp.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.common.Common;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.TopicHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.TopicDetailReq;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.TopicDetailResp;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.custom.CircleCornerImageView;
import com.eltetor.ui.custom.TopicHomeClickSpan;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.PictureUtils;
import com.eltetor.utils.ShareUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

public class TopicHomeActivity extends LActivity implements XListView.IXListViewListener {

	private XListView mListView;
	private ImageView back;
	private TextView partake;
	@SuppressLint("InflateParams")
	private View headView, contentView;
	private CircleCornerImageView ivTitle;
	private TextView title, classification, inNum, postNum, content;

	private BoomAdapter adapter;
	private EditText mCommentInfoEt;
	private Button mCommentSend;
	private String topicId;
	private LinearLayout noData;
	/**
	 * 0 means no comment is pending, 1 means a reply to a comment (request COMMENT_TO_COMMENT) and
	 * 2 means a direct comment (request COMMENT); the send button does nothing for 0.
	 */
	public int commentType = 0;
	private TopicHandler topicHandler;
	private CommentHandler commentHandler;
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public static final int SKIP_2_DETAIL = 3;
	/**
	 * Comment being replied to; only SHOW_COMMENT_VIEW_REBACK sets it.
	 */
	private CommentBean mCurrentCmtBean;
	private BoomEntity mCurrentCmtEntity;
	/**
	 * Index into boomList of the post being commented on, later passed to
	 * adapter.initSingleComment to place the new comment.
	 */
	private int mCurrentItemPosition;
	private LSharePreference sp;
	public static final int COMMENT_SHARE = 4;
	public static final int SKIP_2_PERSONCENTER = 5;
	private RelativeLayout rlyt;
	private ImageView titleBg;
	/**
	 * Paging cursor: 0 requests the first page, and after each non-empty page it holds the last
	 * post's seqence, which the next TopicDetailReq sends.
	 */
	private long seqence = 0;

	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();
	private View line;
	private LinearLayout commentLayout;
	/**
	 * Set true by showKeyBoard once the keyboard is requested; the global layout listener acts
	 * only while it is true and clears it when the keyboard is gone.
	 */
	private boolean kbflag;
	private float setAlhpaHeight = 0;

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_topichome);
		initView();
		initData();
	}

	/**
	 * Receives the message codes declared above from BoomAdapter, which gets this handler in
	 * setData. msg.arg1 is the row's index in boomList and msg.arg2 a vertical offset for
	 * scrollList.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_COMMENT_VIEW_REBACK:
				commentType = 1;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				// boomList.get throws if arg1 is outside the current list.
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				// 弹出键盘
				mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				// A reply adds 52 dp to the offset before scrolling, while a direct comment uses
				// arg2 unchanged.
				scrollList(msg.arg1, msg.arg2 + CommonUtil.dip2px(52));
				break;
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				commentType = 2;
				mCurrentItemPosition = msg.arg1;
				mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("写点什么吧！");
				mCommentInfoEt.setTag("-1");
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2);
				break;
			case SKIP_2_DETAIL:// 点击跳转详情
				startActivity(new Intent(TopicHomeActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity) msg.obj));
				break;
			case COMMENT_SHARE:// 分享
				ShareUtil.getInstance(TopicHomeActivity.this).showShare(11, ((BoomEntity) msg.obj).getTipoffShareUrl(), ((BoomEntity) msg.obj).getTipoffId(), ((BoomEntity) msg.obj).getContent(),
						((BoomEntity) msg.obj).getCover());
				break;
			case SKIP_2_PERSONCENTER:// 点击跳转个人中心
				AppUtils.toUserInfoAcivity(TopicHomeActivity.this, ((BoomEntity) msg.obj).getUid());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Posted 100 ms later through mHandler on the main thread; it calls showSoftInput and then
	 * toggleSoftInput, and only then marks kbflag.
	 */
	private void showKeyBoard() {
		// 显示软键盘
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				kbflag = true;
			}

		}, 100);
	}

	/**
	 * Runs 300 ms later, after the keyboard request posted at 100 ms, and reads the list height at
	 * that moment. It places row position + 1 so its top sits height - vh pixels below the list
	 * top: with height 1000 and vh 300 the row starts at 700 px, leaving 300 px below it.
	 */
	private void scrollList(final int position, final int vh) {

		mHandler.postDelayed(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				int height = mListView.getHeight();
				mListView.setSelectionFromTop(position + 1, height - vh);
			}
		}, 300);
	}

	private void closeKeyBoard() {
		// 隐藏软键盘
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
			}
		}, 100);
	}

	private void initData() {
		// Starting from 0 makes the first request fetch page one and clear boomList.
		seqence = 0l;
		topicId = getIntent().getStringExtra("topicId");
		doHttp(TopicHandler.TOPICLIST_DETAIL, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(TopicHomeActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity) parent.getAdapter().getItem(position)));
			}
		});
		mListView.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override
			public void onXScrolling(View view) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The title background alpha is set to 1 only when position 3 or later is
					// first and that row is partly scrolled above the top, and to 0 otherwise.
					if (mListView.getChildCount() > 0 && mListView.getFirstVisiblePosition() >= 3 && mListView.getChildAt(0).getTop() < 0) {
						titleBg.setAlpha(1);
					} else {
						titleBg.setAlpha(0);
					}
				}
			}
		});
	}

	/**
	 * showDialog only controls the progress dialog, which onResultHandler dismisses for every
	 * result. Each request passes its type as request code, so the result reaches the matching
	 * case below.
	 */
	private void doHttp(int type, boolean showDialog) {
		if (showDialog)
			showProgressDialog("加载中...");
		switch (type) {
		case TopicHandler.TOPICLIST_DETAIL:// 热点详情
			// The same request serves first load, refresh and load-more, and only seqence differs:
			// 0 for the first two, the last post's value for load-more.
			String params = JsonUtils.toJson(new TopicDetailReq(topicId, seqence)).toString();
			topicHandler.request(new LReqEntity(Common.URL_TOPICDETAIL, null, params), TopicHandler.TOPICLIST_DETAIL);
			break;

		case CommentHandler.COMMENT:// 评论
			// Needs mCurrentCmtEntity set by a handler message first; COMMENT_TO_COMMENT also needs
			// mCurrentCmtBean.
			String params2 = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, params2), CommentHandler.COMMENT);
			break;
		case CommentHandler.COMMENT_TO_COMMENT:
			// A reply also sends the replied-to comment's user name, uid, objectId and text.
			String params3 = JsonUtils.toJson(
					new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim(), mCurrentCmtBean.getUserName(), mCurrentCmtBean
							.getUid(), mCurrentCmtBean.getObjectId(), mCurrentCmtBean.getComment())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, params3), CommentHandler.COMMENT_TO_COMMENT);
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int requestCode) {
		super.onResultHandler(msg, requestCode);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (requestCode) {
		case TopicHandler.TOPICLIST_DETAIL:
			// A topic result counts only when arg1 is 0 and an object is present; anything else is
			// dropped with no message.
			if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
				TopicDetailResp postResp = (TopicDetailResp) msg.getObj();
				TopicDetailEntity entity = postResp.data;
				if (entity == null)
					return;

				Picasso.with(this).load(entity.getTopic().getImage()).into(ivTitle);
				// The image is loaded a second time into a Target that box-blurs it and sets it as
				// the header background, on Honeycomb and later only.
				Picasso.with(this).load(entity.getTopic().getImage()).into(new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							BitmapDrawable bd = (BitmapDrawable) (PictureUtils.BoxBlurFilter(bitmap));
							rlyt.setBackgroundDrawable(bd);
						}
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
					}
				});

				title.setText(entity.getTopic().getTitle());
				classification.setText("分类：" + entity.getTopic().getType());
				inNum.setText("参与人数：" + entity.getTopic().getParticipateNum());
				postNum.setText("帖子：" + entity.getTopic().getCommentNum());

				String strContent = entity.getTopic().getContent();

				if (strContent != null) {
					// Example: a 100-character description is cut to 60 characters plus "...",
					// making 63; "[更多]" is appended and the span covers characters 63 to 67,
					// exactly those four characters.
					if (strContent.length() > 60) {
						strContent = strContent.substring(0, 60) + "...";
					}

					// Without LinkMovementMethod the TopicHomeClickSpan would not receive taps.
					content.setMovementMethod(LinkMovementMethod.getInstance());
					SpannableString sp = new SpannableString(strContent + "[更多]");
					int len = strContent.length();
					sp.setSpan(new TopicHomeClickSpan(this, entity), len, len + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					content.setText(sp);
				}

				// 获取热拍数据
				List<BoomEntity> list = entity.getTipoffs();
				// An empty first page detaches the adapter and shows the empty view; an empty
				// load-more page keeps the rows already shown.
				if (list == null || list.isEmpty()) {
					if (0 == seqence) {
						mListView.setAdapter(null);
						adapter = null;
						noData.setVisibility(View.VISIBLE);
					}
					return;
				}
				L.d(list.get(0).getContent());
				// A first page or refresh replaces the old posts instead of appending to them.
				if (0 == seqence) {
					boomList.clear();
				}

				if (list == null || list.isEmpty())
					return;
				// If the last post has no seqence, the cursor keeps its old value, so the next
				// load-more sends the same request again.
				Long seqenceTemp = list.get(list.size() - 1).getSeqence();// 最后一个
				boomList.addAll(list);
				if (seqenceTemp != null) {
					seqence = seqenceTemp;
				}
				L.d(boomList.get(0).getContent());
				setData(boomList);
				noData.setVisibility(View.GONE);
			}
			break;
		// Both comment request codes share one success path.
		case CommentHandler.COMMENT:
		case CommentHandler.COMMENT_TO_COMMENT:
			if (msg != null && msg.getArg1() == 0) {
				com.ZalvoLix.widget.T.ss("评论成功");
				CommentResp commentResp;
				// 直接评论时，用本地数据构造评论
				if (commentType == 2) {
					commentResp = new CommentResp();
					commentResp.data = new CommentBean();
					commentResp.data.setUid(sp.getString("user_id"));
					commentResp.data.setUserName(sp.getString("user_name"));
					// Reads the text before the setText("") below clears it, so these two must
					// stay in this order.
					commentResp.data.setComment(mCommentInfoEt.getText().toString().trim());
				} else {
					commentResp = (CommentResp) msg.getObj();
				}

				// The input is cleared only when a comment was inserted, but the keyboard and bar
				// below are hidden in either case.
				if (commentResp != null && commentResp.data != null) {
					adapter.initSingleComment(mCurrentItemPosition, commentResp.data);
					mCommentInfoEt.setText("");
				}
				closeKeyBoard();
				commentLayout.setVisibility(View.GONE);
			} else {
				// On failure the message string is shown and the comment bar stays open with its
				// text.
				com.ZalvoLix.widget.T.ss(msg.getStr());
			}
			break;
		}
	}

	/**
	 * The first call creates BoomAdapter over the list and hands it mHandler so rows can post the
	 * message codes. Later calls give the inner adapter the list again and refresh the rows.
	 */
	private void setData(List<BoomEntity> list) {
		if (adapter == null) {
			adapter = new BoomAdapter(this, list, 0);
			mListView.setAdapter(adapter);
			adapter.setHandler(mHandler);
		} else {
			adapter.getAdapter().setList(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Treats the keyboard as closed when the root view height minus the visible frame height is
	 * under 100 px. For example, with 1920 total and 1900 visible the difference is 20, so the bar
	 * is hidden; with 1100 visible it is 820, so the bar stays.
	 */
	private void addKeyBordListen() {
		final ViewGroup activityRootView = (ViewGroup) findViewById(R.id.title_bar);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (!kbflag)
					return;
				// 获取当前根视图在屏幕上显示的大小
				Rect r = new Rect();
				activityRootView.getWindowVisibleDisplayFrame(r);

				int height = activityRootView.getRootView().getHeight();
				int heightDifference = height - (r.bottom - r.top);
				if (heightDifference < 100) {
					commentLayout.setVisibility(View.GONE);
					kbflag = false;
				}
			}
		});

	}

	/**
	 * Pull-down calls onRefresh and pull-up calls onLoadMore on this activity.
	 */
	private void addPullLoad2XListView(XListView listView) {
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back_topichome);
		partake = (TextView) findViewById(R.id.partake);
		mListView = (XListView) findViewById(R.id.mListView);
		mCommentSend = (Button) findViewById(R.id.comment_send);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		mCommentInfoEt = (EditText) findViewById(R.id.comment_info);
		noData = (LinearLayout) findViewById(R.id.noData);
		titleBg = (ImageView) findViewById(R.id.top_bg);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The title background starts fully transparent until the scroll listener raises it.
			titleBg.setAlpha(0.0f);
		}

		// Both views are inflated without a parent and added as list headers below, so they scroll
		// with the posts and come before them in the list's positions.
		headView = LayoutInflater.from(this).inflate(R.layout.topichome_top, null, false);
		ivTitle = (CircleCornerImageView) headView.findViewById(R.id.topview);
		title = (TextView) headView.findViewById(R.id.title);
		classification = (TextView) headView.findViewById(R.id.classification);
		inNum = (TextView) headView.findViewById(R.id.innum);
		postNum = (TextView) headView.findViewById(R.id.postnum);
		rlyt = (RelativeLayout) headView.findViewById(R.id.rlyt_topichome);

		contentView = LayoutInflater.from(this).inflate(R.layout.topichome_content, null, false);
		content = (TextView) contentView.findViewById(R.id.content);
		line = (View) contentView.findViewById(R.id.view);

		commentHandler = new CommentHandler(this);

		mListView.addHeaderView(headView, null, true);
		mListView.addHeaderView(contentView);

		mListView.setHeaderDividersEnabled(false);
		addPullLoad2XListView(mListView);

		ivTitle.setScaleType(ImageView.ScaleType.CENTER_CROP);
		topicHandler = new TopicHandler(this);
		// Supplies the stored user_id and user_name used by writeBoom and by locally built
		// comments.
		sp = LSharePreference.getInstance(this);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		partake.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				writeBoom();
			}
		});

		noData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				writeBoom();
			}
		});

		// Whitespace-only input is rejected, and commentType then picks the request; with
		// commentType 0 a tap does nothing.
		mCommentSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证
				String info = mCommentInfoEt.getText().toString().trim();
				if (TextUtils.isEmpty(info)) {
					com.ZalvoLix.widget.T.ss("请输入评论内容");
					return;
				}
				if (commentType == 2) {
					doHttp(CommentHandler.COMMENT, true);
				} else if (commentType == 1) {
					doHttp(CommentHandler.COMMENT_TO_COMMENT, true);
				}
			}
		});
	}

	/**
	 * Without a stored user_id it opens login; otherwise it opens publishing with isTopic 1, the
	 * topicId and whatever title the header currently shows.
	 */
	private void writeBoom() {
		String uid = sp.getString("user_id");

		if (TextUtils.isEmpty(uid)) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		} else {
			Intent intent = new Intent(this, PublishTipoffActivity.class);
			intent.putExtra("isTopic", 1);
			intent.putExtra("topicId", topicId);
			intent.putExtra("topicTitle", title.getText().toString());
			startActivity(intent);
		}
	}

	/**
	 * Runs through AsyncManager's DbTask: onExecut stores the list in BoomCacheManager and records
	 * the size of its good map when that map exists.
	 */
	private void saveBoom(final List<BoomEntity> boomList) {
		AsyncManager.executTask(new AsyncManager.DbTask() {
			int size;

			@Override
			public void onOK() {
			}

			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().saveBoom(boomList);
				if (BoomCacheManager.getInstance().getBoomGoodMap() != null)
					size = BoomCacheManager.getInstance().getBoomGoodMap().size();
			}
		});
	}

	@SuppressWarnings("deprecation")
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		if (isNight) {
			commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
			mCommentInfoEt.setHintTextColor(this.getResources().getColor(R.color.comment_et_hint_night));
			mCommentInfoEt.setBackgroundResource(R.color.comment_et_bg_night);
			mCommentSend.setTextColor(this.getResources().getColor(R.color.item_title_normal_night));
			mCommentSend.setBackgroundResource(R.drawable.btn_send_night);
			mListView.setBackgroundColor(this.getResources().getColor(R.color.corlor_app_bg_night));
			content.setBackgroundColor(this.getResources().getColor(R.color.corlor_app_bg_night));
			content.setTextColor(this.getResources().getColor(R.color.item_title_normal_night));
			line.setBackgroundColor(this.getResources().getColor(R.color.boom_list_divider_night));
			titleBg.setBackgroundResource(R.color.divider_night);
		}
		if (adapter != null) {
			adapter.getAdapter().setList(boomList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Resetting the cursor makes the result clear boomList; no progress dialog is shown.
		seqence = 0l;
		doHttp(TopicHandler.TOPICLIST_DETAIL, false);
	}

	@Override
	public void onLoadMore() {
		// Keeps the cursor, so the request asks for posts after the last one shown.
		doHttp(TopicHandler.TOPICLIST_DETAIL, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
