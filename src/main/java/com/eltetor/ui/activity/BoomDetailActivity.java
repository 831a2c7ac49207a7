/*
 * Shows one post with its picture grid as a list header, and its comments in a paged XListView
 * below, with a box for writing a comment or a reply. The post either comes in the launching
 * Intent (detailType 0) or is fetched by "id", after which the header is filled and the first
 * comment page is requested. Every request goes through doHttp under an integer code, and
 * onResultHandler switches on the same codes. The seqence cursor, commentType and mCurrentCmtBean
 * are shared between the click handlers, mHandler, doHttp and the response handling, so paging and
 * reply mode depend on them being set in that order.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler.OnErroListener;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.BoomDetailReq;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.BoomDetailResp;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.BoomDetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.UserClickSpan;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.ui.view.HeadIconView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 爆料详情页面
 * 
 */
@SuppressLint("NewApi")
public class BoomDetailActivity extends LActivity implements OnClickListener,
		XListView.IXListViewListener, OnErroListener {
	private ImageView ivMoneyAnimation;
	private EditText commentIinfo;
	private Button commentSend;
	private CommentBean mCurrentCmtBean;
	private TitleBar titleBar;
	/* 爆点数据实体类 */
	private BoomEntity boom;
	private CommentHandler commentHandler;
	private NewsHandler newsHandler;
	private IntegrationTaskHandler integrationTaskHandler;
	ImageView mBoomLine;
	TextView mBoomShare;
	/* 用户头像 */
	HeadIconView user_head;
	/* 用户名 */
	TextView user_name;
	/* 时间 */
	TextView item_time;
	/* 内容 */
	TextView item_content;
	/* 图片 */
	LinearLayout images_layout;
	/* 地址 */
	TextView item_address;
	/* 点赞 */
	TextView item_good;
	/* 评论数 */
	TextView item_comments;
	/**
	 * Paging cursor for the comment list. "0" means the first page: parseCommentList then replaces
	 * commentList instead of appending to it. After each non-empty page it is set to the last
	 * item's sequence value.
	 */
	private String seqence = "0";
	/* 评论的集合 */
	List<CommentBean> commentList = new LinkedList<CommentBean>();
	/* 适配器 */
	private BoomDetailCommentAdapter adapter;

	LinearLayout item_comment_ll;
	private View mCommentTopLine;
	private LSharePreference sp;
	private XListView mListView;
	private View mListHeaderView;

	/**
	 * These two codes serve both as mHandler message kinds and as the values of commentType, which
	 * decides whether Send posts a new comment or a reply.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public int commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
	private int mCurrentItemPosition;
	/**
	 * Set after a successful post. The next appended page then drops local entries whose ids match
	 * the incoming ones before it appends.
	 */
	private boolean isCommented = false;
	private String id;
	private LinearLayout mLlytRoot;
	/**
	 * 0 means the full BoomEntity is in the Intent under "boom". Any other value means only "id"
	 * is passed and the post must be fetched.
	 */
	private int detailType = 0;

	/**
	 * Both message kinds focus the comment box and raise the keyboard. A reply message also stores
	 * the target comment from obj, shows its author in the hint and scrolls that row into view,
	 * using arg1 as the list position and arg2 as the row height. The same handler also runs the
	 * delayed keyboard and scroll runnables.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SHOW_COMMENT_VIEW_REBACK:
				commentType = SHOW_COMMENT_VIEW_REBACK;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition = msg.arg1;
				commentIinfo.setFocusable(true);
				commentIinfo.requestFocus();
				commentIinfo.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2);
				break;
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:
				commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
				commentIinfo.setFocusable(true);
				commentIinfo.requestFocus();
				commentIinfo.setHint("来说说你的想法");
				showKeyBoard();
				break;
			}
		}

	};

	/**
	 * Runs 100 ms later, on the same handler, so it comes after the requestFocus call made by the
	 * message that triggered it. It both shows the input and toggles it forced.
	 */
	private void showKeyBoard() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm.showSoftInput(commentIinfo,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		}, 100);

	}

	/**
	 * Hides the keyboard via the comment box's window token, also after a 100 ms delay on
	 * mHandler.
	 */
	private void closeKeyBoard() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) commentIinfo
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(commentIinfo.getWindowToken(), 0);
			}
		}, 100);

	}

	/**
	 * After 300 ms, places row position so its top sits at list height minus row height, which
	 * aligns the row's bottom with the list's bottom edge. Example: a list 1200 px tall and a row
	 * 150 px high give a top offset of 1050, so the row spans 1050 to 1200. Smooth scrolling is
	 * used on Honeycomb and later, and an instant jump below that.
	 */
	private void scrollList(final int position, final int vh) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int h = mListView.getHeight();
				L.d("--" + h);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mListView.smoothScrollToPositionFromTop(position, h - vh);

				} else {
					mListView.setSelectionFromTop(position, h - vh);
				}
			}
		}, 300);

	}

	@Override
	protected void onLCreate(Bundle savedInstanceState) {
		// Order matters here. initView creates mListView and the header views that initData uses
		// in setData and initParam, and initTitleBar wraps the layout that setContentView has just
		// put in place.
		setContentView(R.layout.activity_boom_detail);
		initView();
		initData();
		initTitleBar();

	}

	private void initTitleBar() {
		// The first child of android.R.id.content is the root of activity_boom_detail, and the
		// title bar is attached to that root.
		titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content))
				.getChildAt(0));
		titleBar.setTitle("爆料详情");
		titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);

	}

	/**
	 * Fills the header from boom, so boom must be non-null and initHeadStyle must already have
	 * run. It is called once from initData in Intent mode, and after a successful detail response
	 * in fetch mode.
	 */
	private void initParam() {

		/* 用户头像 */
		if (!TextUtils.isEmpty(boom.getHeadImage()))
			user_head.setImage(boom.getHeadImage(), boom.getIsV());
		user_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppUtils.toUserInfoAcivity(BoomDetailActivity.this,
						boom.getUid());
			}
		});

		/* 用户名 */
		if (!TextUtils.isEmpty(boom.getUserName())) {
			user_name.setText(boom.getUserName());
		} else {
			user_name.setText(getResources().getString(
					R.string.no_tipoff_location_username));
		}

		/* 地址 */
		if (!TextUtils.isEmpty(boom.getAddress())) {
			item_address.setText(boom.getAddress());
		} else {
			item_address.setText(getResources().getString(
					R.string.no_tipoff_location));
		}

		/* 时间 */
		item_time.setText(boom.getDate());

		item_content.setText(boom.getContent());

		item_good.setText(boom.getPraiseNumStr());
		item_comments.setText(boom.getCommentCntStr());

		// The pressed thumb icon marks a post the user has already liked. onClick sets the same
		// icon when a like is sent.
		if (boom.isGood) {
			item_good.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_good_press, 0, 0, 0);
		} else {
			item_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good,
					0, 0, 0);
		}
		item_comments.setText(boom.getCommentCntStr());

		// No images hides the grid. One image is shown at its natural size. Two or more are laid
		// out in rows of three square cells.
		if (boom.getImages() == null || boom.getImages().isEmpty()) {
			images_layout.setVisibility(View.GONE);
		} else {
			images_layout.setVisibility(View.VISIBLE);
			images_layout.removeAllViewsInLayout();
			// The single-image case loads boom.getCover() rather than the first entry of
			// getImages(). Tag 0 makes the viewer open at index 0.
			if (boom.getImages().size() == 1) {
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				final ImageView iv = new ImageView(this);
				iv.setTag(0);
				iv.setLayoutParams(params);
				CommonUtil.setMargins(iv, 5, 5, 5, 5);

				ImageLoader.loadImage(this, boom.getCover(), 0, 0,
						new IResult<Bitmap>() {

							@Override
							public void onResult(Bitmap bitmap) {
								if (null != bitmap) {
									iv.setImageBitmap(bitmap);
								}
							}
						});

				iv.setScaleType(ScaleType.CENTER_CROP);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						skipTo(BoomDetailActivity.this, boom,
								(int) v.getTag());
					}
				});
				images_layout.addView(iv);
			} else {
				// A new row starts at i % 3 == 0, or after the previous row was attached (isNew).
				// A row is attached when (i + 1) % 3 == 0 or at the last image. Example with 5
				// images: the row for 0, 1 and 2 is attached at i=2, then a new row holds 3 and 4
				// and is attached at i=4 because that is the last index.
				boolean isNew = false;
				LinearLayout ll = null;
				// 每行3张
				for (int i = 0; i < boom.getImages().size(); i++) {
					if (i % 3 == 0 || isNew) {
						ll = new LinearLayout(this);
						LayoutParams params2 = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						ll.setLayoutParams(params2);
						isNew = false;
					}
					// Each cell is a square one third of the display width minus
					// CommonUtil.getPx(94). For example, a 1080 px display where getPx(94) is 282
					// gives (1080 - 282) / 3 = 266 px per side.
					LayoutParams params = new LayoutParams(
							(CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3,
							(CommonUtil.getDisWidth() - CommonUtil.getPx(94)) / 3);
					final ImageView iv = new ImageView(this);
					// The tag keeps the image index, and the click listener reads it back so the
					// browser opens on the tapped picture.
					iv.setTag(i);
					iv.setLayoutParams(params);
					CommonUtil.setMargins(iv, 5, 5, 5, 5);
					ImageLoader.loadImage(this, boom.getImages().get(i).getImage(), 0, 0,
							new IResult<Bitmap>() {

								@Override
								public void onResult(Bitmap bitmap) {
									if (null != bitmap) {
										iv.setImageBitmap(bitmap);
									}
								}
							});
					iv.setScaleType(ScaleType.CENTER_CROP);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							skipTo(BoomDetailActivity.this, boom,
									(int) v.getTag());
						}
					});
					ll.addView(iv);
					if ((i != 0 && (i + 1) % 3 == 0)
							|| i == boom.getImages().size() - 1) {
						images_layout.addView(ll);
						isNew = true;
					}
				}
			}
		}
	}

	/** 初始化数据 */
	private void initData() {
		// Sets up the three request handlers with this activity. Only the comment and news
		// handlers get the error listener, so work4Error runs just for their failures.
		sp = LSharePreference.getInstance(this);
		commentHandler = new CommentHandler(this);
		newsHandler = new NewsHandler(this);
		integrationTaskHandler = new IntegrationTaskHandler(this);
		commentHandler.setOnErroListener(this);
		newsHandler.setOnErroListener(this);
		// Called with the still-empty list so the adapter exists and is attached before any data
		// arrives. Every later call passes this same commentList instance.
		setData(commentList);
		detailType=this.getIntent().getIntExtra("detailType", 0);
		showProgressDialog("加载中");
		// In Intent mode the comment list is requested and the header filled at once. A missing
		// "boom" extra closes the activity before any request is sent.
		if (detailType==0) {
			boom = (BoomEntity) getIntent().getSerializableExtra("boom");
			if (boom == null) {
				this.finish();
				return;
			}
			doHttp(QUERY_COMMENT_LIST_RSP);
			initParam();
		}else {
			id=this.getIntent().getStringExtra("id");
			doHttp(QUERY_BOOM_DETAIL_RSP);
			// In fetch mode the header stays hidden until QUERY_BOOM_DETAIL_RSP delivers the post.
			mListHeaderView.setVisibility(View.GONE);
		}

	}

	/**
	 * The first call creates the adapter around list. Later calls hand the list to the inner
	 * adapter and notify, so the view redraws from the current commentList.
	 */
	private void setData(List<CommentBean> list) {
		if (adapter == null) {
			adapter = new BoomDetailCommentAdapter(this, list);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(list);
			adapter.notifyDataSetChanged();
		}

	}

	/** 初始化控件 */
	private void initView() {
		ivMoneyAnimation = (ImageView) findViewById(R.id.iv_money);
		mLlytRoot = (LinearLayout) findViewById(R.id.llyt_root);
		item_comment_ll = (LinearLayout) findViewById(R.id.comment_layout);
		mCommentTopLine = findViewById(R.id.comment_top_line);
		mListView = (XListView) findViewById(R.id.mListView);

		commentIinfo = (EditText) findViewById(R.id.comment_info);
		commentSend = (Button) findViewById(R.id.comment_send);
		commentSend.setOnClickListener(this);

		// The header is added here, before initData calls setAdapter. ListView on older Android
		// versions needs header views added before the adapter is set.
		initHeadStyle();
		addPullLoad2XListView(mListView);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions count the header views too. This is why the item is looked up
				// through parent.getAdapter(), which wraps the headers, and not taken from
				// commentList directly.
				if (position == 1)
					return;
				CommentBean entity = (CommentBean) parent.getAdapter().getItem(
						position);
				// Compares the comment's uid with the stored "user_id", which defaults to "" when
				// it is missing.
				if (entity != null
						&& entity.getUid()
								.equals(LSharePreference.getInstance(BoomDetailActivity.this)
										.getString("user_id",
												""))) { // 用户不能回复自己
					T.ss("不能回复自己哦~");
					return;
				}
				/* 短时间的点击做下限制 */
				long currentClickTime = System.currentTimeMillis();
				// A tap within 500 ms, either way, of the time stored in UserClickSpan.clickTime
				// is ignored and opens no reply.
				if (Math.abs(UserClickSpan.clickTime - currentClickTime) < 500) {
					return;
				}

				L.d("---" + view.getMeasuredHeight() + "---" + (position + 1));

				if (mHandler != null) {
					// Sends the position, the row's measured height and the comment to mHandler,
					// which uses them for reply mode and scrollList.
					Message msg = mHandler.obtainMessage(SHOW_COMMENT_VIEW_REBACK,
							position, view.getMeasuredHeight(), entity);
					msg.sendToTarget();
				}
			}
		});

		commentIinfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The red send style shows only while the box holds text. An empty box goes back
				// to the plain style.
				if (s.length() != 0) {
					commentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
					commentSend.setTextColor(0xffffffff);
				} else {
					commentSend.setBackgroundResource(R.drawable.btn_send);
					commentSend.setTextColor(getResources().getColor(
							R.color.left_menu_item_text_normal));

				}
			}
		});

	}

	/**
	 * Enables pull-up to load more and turns pull-down refresh off. This activity is registered as
	 * the listener for onRefresh and onLoadMore.
	 */
	protected void addPullLoad2XListView(XListView view) {
		view.setPullLoadEnable(true);
		view.setPullRefreshEnable(false);
		view.setXListViewListener(this);
	}

	/** 初始化 头 */
	private void initHeadStyle() {
		// Inflated without a parent, so the header can then be added to the list with
		// addHeaderView.
		mListHeaderView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.header_boom_detail, null, false);
		mBoomLine = (ImageView) mListHeaderView.findViewById(R.id.iv_boom_line);
		user_head = (HeadIconView) mListHeaderView.findViewById(R.id.user_head);
		user_name = (TextView) mListHeaderView.findViewById(R.id.user_name);
		item_time = (TextView) mListHeaderView.findViewById(R.id.item_time);
		item_content = (TextView) mListHeaderView.findViewById(R.id.item_content);
		images_layout = (LinearLayout) mListHeaderView
				.findViewById(R.id.images_layout);
		item_address = (TextView) mListHeaderView.findViewById(R.id.item_address);
		item_good = (TextView) mListHeaderView.findViewById(R.id.item_good);
		item_comments = (TextView) mListHeaderView.findViewById(R.id.item_comments);
		mBoomShare = (TextView) mListHeaderView.findViewById(R.id.tv_boom_share);
		mBoomShare.setOnClickListener(this);
		item_good.setOnClickListener(this);
		item_comments.setOnClickListener(this);
		mListView.addHeaderView(mListHeaderView);
	}

	/**
	 * 跳转到图片浏览
	 * 
	 * @param context
	 * @param list
	 * @param position
	 */
	private void skipTo(Context context, BoomEntity list, int position) {
		// Passes the whole entity and the start index, and the browser gets the pictures from
		// "data".
		Intent intent = new Intent(context, BrowsePicActivity.class);
		intent.putExtra("data", list);
		intent.putExtra("index", position);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_boom_share:
			// Share type 11, the share URL, id, text and cover are all read from boom, so this
			// assumes the post is loaded.
			ShareUtil.getInstance(this).showShare(11,boom.getTipoffShareUrl(),boom.getTipoffId(),boom.getContent(),boom.getCover());

			break;
		case R.id.comment_send:

			// Login is checked first, and a user who is not logged in is sent to LoginActivity
			// without posting.
			if (!checkLoginState()) {
				return;
			}
			if (boom == null) {
				return;
			}

			// Text made only of whitespace counts as empty and shows a prompt. commentType then
			// picks a new comment or a reply to mCurrentCmtBean.
			if (!TextUtils.isEmpty(commentIinfo.getText().toString().trim())) {
				if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
					doHttp(COMMENT_RSP); // 评论
				} else if (commentType == SHOW_COMMENT_VIEW_REBACK) {
					doHttp(COMMENT_OF_COMMENT_RSP); // 评论回复
				}
			} else {
				// 请输入评论内容！
				T.ss("请输入评论内容");
			}

			break;
		case R.id.item_good:
			// Only one vote per post: a like or dislike already recorded blocks another. The
			// count, flag and icon are updated locally right away, and onResultHandler has no case
			// for GOOD_BAD_RSP, so the server reply does not change them.
			if (boom.isGood || boom.isBad) {
				T.ss("您已经赞过");
			} else {
				boom.setPraiseNum(boom.getPraiseNum() + 1);
				doHttp(GOOD_BAD_RSP); // 好评
				boom.isGood = true;
				item_good.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_good_press, 0, 0, 0);
				item_good.setText(boom.getPraiseNumStr());
				AnimationTools.scaleAnimation(item_good);
				// Sends the integration task request with task code 18 after a like.
				doHttp(INTEGRATION_TASK_RSP);
			}
			break;

		case R.id.item_comments:// 弹出评论
			mHandler.obtainMessage(SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG)
					.sendToTarget();
			break;
		}
	}

	/** 检查登录状态，未登录时跳转登录 */
	private boolean checkLoginState() {

		// The user counts as logged in when "user_id" in shared preferences is non-empty.
		if (TextUtils
				.isEmpty(LSharePreference.getInstance(BoomDetailActivity.this)
						.getString("user_id"))) {
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}

		return true;
	}

	// 请求编号
	private final int QUERY_COMMENT_LIST_RSP = 6001; // 评论列表
	private final int COMMENT_RSP = 6002; // 评论爆料
	private final int COMMENT_OF_COMMENT_RSP = 6003; // 回复评论
	private final int GOOD_BAD_RSP = 6004; // 爆点好评差评
	private static final int QUERY_BOOM_DETAIL_RSP =5012;
	private static final int INTEGRATION_TASK_RSP = 13034;

	private void doHttp(int rid) {

		switch (rid) {
		case GOOD_BAD_RSP:
			String paramsGoodBad = JsonUtils.toJson(
					new GoodBadReq(
					Integer.valueOf(1), Integer.valueOf(0), boom.getTipoffId()))
					.toString();
			commentHandler.request(new LReqEntity(
					Common.URL_PRAISE_OR_TRAMP,
					null, paramsGoodBad), GOOD_BAD_RSP);
			break;
		case QUERY_COMMENT_LIST_RSP:
			// Requests the comment page after the seqence cursor, so repeated calls page forward
			// until onRefresh or a reset sets it back to "0".
			String paramQueryComment = JsonUtils.toJson(
					new QueryCommentListReq(boom.getTipoffId(), "6",
							"2", seqence)).toString();
			commentHandler.request(new LReqEntity(
					Common.URL_QUERY_COMMENT_LIST, null, paramQueryComment),
					QUERY_COMMENT_LIST_RSP);
			break;
		case COMMENT_RSP:
			String paramComment = JsonUtils.toJson(
					new CommentReq(boom.getTipoffId(), "6", commentIinfo
							.getText().toString().trim())).toString();
			commentHandler.request(new LReqEntity(Common.URL_COMMENT,
					null, paramComment), COMMENT_RSP);
			break;
		case COMMENT_OF_COMMENT_RSP:
			// A reply sends the target comment's author name, uid, object id and text.
			// mCurrentCmtBean must have been set by a SHOW_COMMENT_VIEW_REBACK message.
			String params = JsonUtils.toJson(
					new CommentReq(boom.getTipoffId(), "6",
							commentIinfo.getText().toString().trim(),
							mCurrentCmtBean.getUserName(), mCurrentCmtBean
									.getUid(), mCurrentCmtBean
									.getObjectId(), mCurrentCmtBean
									.getComment())).toString();
			commentHandler.request(new LReqEntity(
					Common.URL_COMMENT_TO_COMMENT, null, params),
					COMMENT_OF_COMMENT_RSP);
			break;

		case QUERY_BOOM_DETAIL_RSP:
			String param = JsonUtils.toJson(new BoomDetailReq(id + ""))
					.toString();
			newsHandler.request(new LReqEntity(Common.URL_QUERY_BOOM_DETAIL,
					null, param), QUERY_BOOM_DETAIL_RSP);
			break;
			// The integration task request goes through its own handler, which has no error
			// listener attached in initData.
			case INTEGRATION_TASK_RSP: {
				String paramIntegration = JsonUtils.toJson(
						new IntegrationTaskReq(18))
						.toString();
				integrationTaskHandler.request(new LReqEntity(
						Common.URL_INTEGRATION_TASK, null, paramIntegration),
						INTEGRATION_TASK_RSP);
			}
			break;
		}
	}

	@Override
	public void onResultHandler(LMessage lMessage, int rid) {
		// Before dispatching on rid, each response dismisses the progress dialog and stops the
		// list's load-more and refresh indicators.
		super.onResultHandler(lMessage, rid);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		switch (rid) {
		case QUERY_BOOM_DETAIL_RSP:
			if (lMessage != null && lMessage.getObj() != null
					&& lMessage.getArg1() == 0) {
				// A response counts as a success when obj is non-null and arg1 is 0. The fetched
				// post then fills the header, requests the first comment page and shows the
				// header.
				boom = ((BoomDetailResp) lMessage.getObj()).data;
				if (boom != null) {
					initParam();
					doHttp(QUERY_COMMENT_LIST_RSP);
					mListHeaderView.setVisibility(View.VISIBLE);
				}

			} else {
				// On failure, arg2 equal to 501001 closes the activity, and the message text is
				// shown either way.
				if (lMessage!=null&&lMessage.getArg2()==501001) {
					this.finish();
				}
				T.ss(lMessage.getStr());
			}

			break;
		case QUERY_COMMENT_LIST_RSP:
			if (lMessage != null && lMessage.getObj() != null
					&& lMessage.getArg1() == 0) {
				CommentListResp commentResp = (CommentListResp) lMessage.getObj();
				// An empty page leaves commentList and seqence unchanged and sets the footer text
				// to say there are no more records.
				if (commentResp.data != null && !commentResp.data.isEmpty()) {
					parseCommentList(commentResp.data);
				}else{
					mListView.setFootText("已经没有更多记录了");
				}
			}
			break;
		case COMMENT_RSP:
		case COMMENT_OF_COMMENT_RSP:
			if (lMessage != null && lMessage.getArg1() == 0) {
				isCommented = true;
				T.ss("评论成功");
				// The shown comment is built on the client from the stored user id, name and
				// avatar, the box text and the current time. The box is read here before it is
				// cleared below.
				CommentResp bean = (CommentResp) lMessage.getObj();
				bean.data = new CommentBean();
				bean.data.setUid(sp.getString("user_id"));
				bean.data.setUserName(sp
						.getString("user_name"));
				bean.data.setComment(commentIinfo.getText().toString().trim());
				bean.data.setUserImage(sp
						.getString("user_head_url"));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateString = sdf.format(new Date(System
						.currentTimeMillis()));
				bean.data.setCreatedTime(dateString);
				if (bean != null && bean.data != null) {
					bean.data.isReward();
					// After any successful post the box goes back to new-comment mode with an
					// empty text and a generic hint.
					commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
					commentIinfo.setText("");
					commentIinfo.setHint("写点什么吧！");
					commentList.add(bean.data);
					setData(commentList);
				}
				closeKeyBoard();
			} else {
				T.ss(lMessage.getStr());
			}
			break;

		case INTEGRATION_TASK_RSP: {
			if (lMessage != null && lMessage.getObj() != null
					&& lMessage.getArg1() == 0) {
				IntegrationTaskResp resp = (IntegrationTaskResp) lMessage
						.getObj();
				pareTask(resp);
			}
		}
			break;
		}
	}

	private void pareTask(IntegrationTaskResp resp) {
		if (resp.data)
			;
	}

	/**
	 * Handles the first page by replacing the list, and later pages by appending to it. The caller
	 * only passes a non-empty list, so reading the last item below is within range.
	 */
	private void parseCommentList(List<CommentBean> data) {
		if ("0".equals(seqence)) {
			commentList.clear();
			commentList.addAll(data);
		} else {
			// After a local post, for each incoming item with an _id, it removes the first held
			// entry whose commentId or _id equals that _id. This way the entry does not appear
			// twice once the server returns it.
			if (isCommented) {
				isCommented = false;
				for (CommentBean d : data) {
					for (CommentBean c : commentList) {
						if (d.get_id() == null)
							continue;
						if (c.getCommentId() != null
								&& d.get_id().equals(c.getCommentId())) {
							commentList.remove(c);
							break;
						} else if (c.get_id() != null
								&& d.get_id().equals(c.get_id())) {
							commentList.remove(c);
							break;
						}
					}
				}
			}
			commentList.addAll(data);
		}
		setData(commentList);
		// The cursor moves to the last item's sequence. If that value is null, the cursor stays as
		// it was and the same page would be requested again.
		Long seq = data.get(data.size() - 1).getSeqence();
		if (seq != null)
			seqence = seq.toString();
	}

	@Override
	public void onRefresh() {
		// Resetting to "0" makes the next parseCommentList replace the list instead of appending
		// to it.
		seqence = "0";
		doHttp(QUERY_COMMENT_LIST_RSP);
	}

	@Override
	public void onLoadMore() {
		// In fetch mode, before the post arrives, there is nothing to page, so the indicator is
		// stopped and no request is sent.
		if (boom == null) {
			mListView.stopLoadMore();
			return;
		}
		doHttp(QUERY_COMMENT_LIST_RSP);
	}

	@Override
	public void work4Error(int erroCode) {
		dismissProgressDialog();
	}

	@Override
	protected void changeRbColor(boolean isNight) {
		super.changeRbColor(isNight);
		if (isNight) {
			titleBar.setBackgroundResource(R.color.title_bar_color_night);
			mLlytRoot.setBackgroundResource(R.color.corlor_app_bg_night);
			mListHeaderView.setBackgroundResource(R.color.color_transparent);

			user_name.setTextColor(getResources().getColor(
					R.color.item_title_normal_night));
			item_content.setTextColor(getResources().getColor(
					R.color.item_title_normal_night));
			mBoomLine.setBackgroundResource(R.drawable.ic_boom_line_night);
			item_comment_ll
					.setBackgroundResource(R.color.comment_layout_bg_night);
			commentIinfo.setHintTextColor(getResources().getColor(
					R.color.comment_et_hint_night));
			commentIinfo.setBackgroundResource(R.color.comment_et_bg_night);
			mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
			commentSend.setTextColor(getResources().getColor(
					R.color.item_title_normal_night));
			commentSend.setBackgroundResource(R.drawable.btn_send_night);
		}
	}
}
