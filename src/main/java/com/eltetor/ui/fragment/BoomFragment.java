/*
 * Shows one feed of tip-off posts, chosen by boomType as latest, hot or the user's own, and lets
 * the user comment on a post or reply to a comment from a bar above the keyboard. onCreateView
 * builds the views and request handlers, then lazyLoad fetches the first page once the fragment is
 * visible. doHttp sends JSON requests through the handlers, and the replies come back to
 * onResultHandler. There, pages are merged into boomList by a sequence cursor, shown through
 * setData and cached in the background. BoomAdapter posts messages to mHandler to open the comment
 * bar, open details, share or open a user page. Broadcasts about a city change or a change to the
 * user's own posts clear the list and reload it.
 */
package com.eltetor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.BoomOtherData;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.db.BoomCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.handler.TopicHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.QueryBoomListReq;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.adapter.TabFragmentPagerAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.AsyncManager;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class BoomFragment extends LFragment implements View.OnClickListener,
		XListView.IXListViewListener, MHandler.OnErroListener {

	/**
	 * Tells the send button and onResultHandler which action the bar is open for:
	 * SHOW_COMMENT_VIEW_REBACK replies to a comment, SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG comments
	 * on a post. While it is still 0, pressing send posts nothing.
	 */
	public int commentType = 0;

	private TitleBar titleBar;

	private NewsHandler newsHandler;
	private CommentHandler commentHandler;
	private XListView mListView;
	private BoomAdapter adapter;
	private LinearLayout commentLayout;
	private LSharePreference sp;

	private TabFragmentPagerAdapter topicAdapter;
	private TopicHandler topicHandler;

	private Button mCommentSend;
	private EditText mCommentInfoEt;

	/**
	 * boomType holds one of these; it is sent to the server as a string and passed to BoomAdapter.
	 * HOT_BOOM also turns off pull-up loading and replaces the whole list on each result.
	 */
	public static final int LAST_BOOM = 0;// 最新爆料
	public static final int HOT_BOOM = 1;// 热门爆料
	public static final int MY_BOOM = 2;// 我的爆料

	private NotifycationHandler mNotifyHandler;
	
	/**
	 * Values of Message.what that BoomAdapter posts to mHandler; arg1 is the item position in
	 * boomList.
	 */
	public static final int SHOW_COMMENT_VIEW_REBACK = 1;
	public static final int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;
	public static final int SKIP_2_DETAIL = 3;
	public static final int COMMENT_SHARE = 4;
	public static final int SKIP_2_PERSONCENTER = 5;
	/**
	 * Set only after the views and handlers exist; lazyLoad needs it and visibility both true
	 * before it requests anything.
	 */
	private boolean isPrepared = false;
	private int boomType = -1;
	/**
	 * Sent with every list request; setHotTimeType changes it and reloads.
	 */
	private int hotType=2;// 热门爆料时间类型
	
	private TextView mMyTipoffNum;
	private TextView mMyPraiseNum;
	private LinearLayout mNoBoomLl;
	private TextView mNodataTipsTv;
	private LinearLayout myBoomLl;
	
	/**
	 * The same list object is handed to the adapter by setData, so changes here followed by
	 * notifyDataSetChanged update the rows.
	 */
	private List<BoomEntity> boomList = new ArrayList<BoomEntity>();

	/**
	 * 0 asks for the first page; after each non-empty page it becomes the last item's sequence, so
	 * onLoadMore continues after that item.
	 */
	private long seqence = 0;// 序列(作为游标接口获取暴料列表时传入)
	private boolean isTopic = true;
	
	/**
	 * True after a delete, so the following reload updates only the counters and leaves boomList
	 * as already edited.
	 */
	private boolean isDeleteBoom;
	
	private View mDividerLine1;
	private View mDividerLine2;
	private View mCommentTopLine;
	
	private ImageView ivMoneyAnimation;
	/**
	 * Target of the open comment bar, set by mHandler and read by doHttp to build the request and
	 * by onResultHandler to insert the new comment at mCurrentItemPosition.
	 */
	private BoomEntity mCurrentCmtEntity;
	private CommentBean mCurrentCmtBean;
	private int mCurrentItemPosition;
	
	/**
	 * True once the keyboard has been requested; the layout listener acts only while it is set and
	 * clears it when it hides the bar.
	 */
	private boolean kbflag;
	
	public final static String BROADCAST_CHANNGE_CITY_BOOM = "broadcast_channge_city_boom";
	public final static String BROADCAST_CHANNGE_MY_BOOM = "broadcast_channge_my_boom";
	
	/**
	 * Running total of new comments posted from this fragment, broadcast after each success.
	 */
	private int CommentCount = 0;
	
	List<LFragment> topicList = new ArrayList<LFragment>();
	/**
	 * Runs BoomAdapter's messages and the delayed keyboard and scroll tasks on the looper of the
	 * thread that created the fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SHOW_COMMENT_VIEW_REBACK:// 点击回复
				commentType = SHOW_COMMENT_VIEW_REBACK;
				mCurrentCmtBean = (CommentBean) msg.obj;
				mCurrentItemPosition= msg.arg1;
				// arg1 must be a valid index into boomList, or get throws.
				mCurrentCmtEntity=boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("回复 " + mCurrentCmtBean.getUserName());
				showKeyBoard();
				// arg2 plus 52 dp becomes vh in scrollList, so the tapped row ends up that far
				// above the bottom of the list.
				scrollList(msg.arg1, msg.arg2+CommonUtil.dip2px(52));
				break;
			case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:// 点击评论
				commentType = SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG;
				mCurrentItemPosition= msg.arg1;
				mCurrentCmtEntity=boomList.get(mCurrentItemPosition);
				commentLayout.setVisibility(View.VISIBLE);
				mCommentInfoEt.setFocusable(true);
				mCommentInfoEt.requestFocus();
				mCommentInfoEt.setHint("写点什么吧！");
				mCommentInfoEt.setTag("-1");
				showKeyBoard();
				scrollList(msg.arg1, msg.arg2);

				break;

			case SKIP_2_DETAIL:// 跳转到detail界面

				// The detail screen receives the whole entity under the "boom" extra.
				startActivity(new Intent(mActivity, BoomDetailActivity.class)
						.putExtra("boom", (BoomEntity) msg.obj));

				break;
			case COMMENT_SHARE:
				BoomEntity shareBomm = ((BoomEntity) msg.obj);
				// Passes the post's share URL, id, text and cover to the share dialog.
				ShareUtil.getInstance(mActivity).showShare(11, shareBomm.getTipoffShareUrl(), ((BoomEntity) msg.obj).getTipoffId(), shareBomm.getContent(), shareBomm.getCover());
				break;
			case SKIP_2_PERSONCENTER:
				BoomEntity info = (BoomEntity) msg.obj;
				AppUtils.toUserInfoAcivity(getContext(), info.getUid());
				break;
			}
		}

	};

	/**
	 * When the system recreates this fragment it uses this constructor, so boomType stays -1 and
	 * tabBoomFragment stays null in that case.
	 */
	public BoomFragment() {
	}

	public BoomFragment(int type,TabBoomFragment tabBoomFragment) {
		boomType = type;
		this.tabBoomFragment = tabBoomFragment;
	}
	
	
	/**
	 * 滚到某一位置
	 * @param position 位置
	 * @param vh //高度
	 */
	private void scrollList(final int position, final int vh){
		// The 300 ms delay comes after showKeyBoard's 100 ms task, so the height is read after the
		// keyboard has been requested and the list may have shrunk.
		mHandler.postDelayed(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				int hh = mListView.getHeight();
				// Puts row position+1 so that its top is vh pixels above the list bottom; for
				// example, with a height of 1200 and vh of 300 the row top sits at 900.
				mListView.setSelectionFromTop(position+1, hh-vh);
			}
		}, 300);
	}
	
	/**
	 * 打开软键盘
	 */
	private void showKeyBoard(){
		 mHandler.postDelayed(new Runnable() {
		        public void run() {
		            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.showSoftInput(mCommentInfoEt, 2);
		            inputManager.toggleSoftInput(2, 1);
		            // Set only after the keyboard is requested, so the layout listener does not
		            // hide the bar during the 100 ms before.
		            kbflag=true;
		        }
		    }, 100);
	}
	
	/**
	 *  关闭软键盘
	 */
	private void closeKeyBoard(){
		mHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mCommentInfoEt.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// kbflag is not cleared here; once the window regains its height, the layout
				// listener hides the comment bar and clears it.
				inputManager.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
			}
		}, 100);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: initView clears boomList, initData creates the handlers doHttp uses, and
		// isPrepared must be true before lazyLoad.
		View v = inflater.inflate(R.layout.boom_list, container, false);

		initView(v);

		initData();

		addKeyBordListen(v);
		
		isPrepared = true;
		lazyLoad();
		
		registerReceiver();
		
		return v;
	}
	
	/**监听软键盘关闭
	 * @param v 
	 * 
	 */
	private void addKeyBordListen(View v) {
		// The title bar is used only to reach the window; the full root height is compared with
		// the visible frame.
		final View activityRootView = (ViewGroup) v.findViewById(R.id.title_bar);
		activityRootView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								if (kbflag) {
									Rect r = new Rect();
									activityRootView.getWindowVisibleDisplayFrame(r);
									int screenHeight = activityRootView.getRootView().getHeight();
									// For example, a 1920 px root with a visible frame from 72 to
									// 1920 gives 72, under 100, so the keyboard counts as closed
									// and the bar is hidden; with the keyboard open the gap is far
									// larger.
									int heightDiffrence = screenHeight - (r.bottom - r.top);
									if (heightDiffrence < 100) {
										commentLayout.setVisibility(View.GONE);
										kbflag = false;
									}
								}
							}
						});
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化界面
	 * 
	 * @param v
	 */
	@SuppressLint("InflateParams") private void initView(View v) {

		ivMoneyAnimation = (ImageView) v.findViewById(R.id.iv_money);
		mDividerLine1 = v.findViewById(R.id.my_boom_divider_line1);
		mDividerLine2 = v.findViewById(R.id.my_boom_divider_line2);
		mCommentTopLine = v.findViewById(R.id.comment_top_line);
		mMyPraiseNum = (TextView) v.findViewById(R.id.tv_my_got_praise);
		mMyTipoffNum = (TextView) v.findViewById(R.id.tv_my_tipoff);
		mNoBoomLl = (LinearLayout) v.findViewById(R.id.ll_no_boom);
		mNodataTipsTv = (TextView) v.findViewById(R.id.tv_no_boom_tips);
		myBoomLl = (LinearLayout) v.findViewById(R.id.ll_my_boom);
		mCommentSend = (Button) v.findViewById(R.id.comment_send);
		commentLayout = (LinearLayout) v.findViewById(R.id.comment_layout);
		mCommentInfoEt = (EditText) v.findViewById(R.id.comment_info);

		mListView = (XListView) v.findViewById(R.id.mListView);

		// Must come after mListView is assigned, since the HOT_BOOM branch uses the field rather
		// than the argument.
		addPullLoad2XListView(mListView);
		// Set after addPullLoad2XListView empties the list the adapter shares, so the counts match.
		if (null != adapter) {
			// Only true when the view is rebuilt while an adapter from an earlier view still
			// exists.
			mListView.setAdapter(adapter);
		}
		if (boomType==MY_BOOM) {
			myBoomLl.setVisibility(View.VISIBLE);
		} else {
			myBoomLl.setVisibility(View.GONE);
		}

		mCommentSend.setOnClickListener(this);

		// Any change of scroll state, including returning to idle, asks for the keyboard to close,
		// and that in turn hides the comment bar.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				closeKeyBoard();
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// A tap opens details only while the bar is hidden; otherwise it just closes the
				// keyboard, which dismisses the bar.
				if (commentLayout.getVisibility() == View.GONE) {
					startActivity(new Intent(mActivity,
							BoomDetailActivity.class).putExtra("boom",
							(BoomEntity) parent.getAdapter().getItem(position)));
				} else {
					closeKeyBoard();
				}
			}

		});
		mCommentInfoEt.addTextChangedListener(new TextWatcher() {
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
				// Only restyles the send button; an empty field is also checked in onClick.
				if (s.length() != 0) {
					mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
					mCommentSend.setTextColor(Color.WHITE);
				} else {
					mCommentSend.setBackgroundResource(R.drawable.btn_send);
					mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
				}
			}
		});
		
		iv_write_boom = (ImageView) v.findViewById(R.id.iv_write_boom);
		iv_write_boom.setOnClickListener(this);
	}

	

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Each handler is built with this fragment, and the action codes given to request come
		// back to onResultHandler; failures reach work4Error.
		newsHandler = new NewsHandler(this);
		newsHandler.setOnErroListener(this);
		commentHandler = new CommentHandler(this);
		topicHandler = new TopicHandler(this);
		commentHandler.setOnErroListener(this);
		seqence = 0;
		sp = LSharePreference.getInstance(mActivity);
		mNotifyHandler = new NotifycationHandler(this);
		mNotifyHandler.setOnErroListener(this);
	}

	/**
	 * Comment requests read mCurrentCmtEntity, and replies also read mCurrentCmtBean, so mHandler
	 * must have opened the bar first; the city code comes from preferences with a fallback.
	 */
	private void doHttp(int type,boolean isShowProgressBar) {
		if (isShowProgressBar) {
			showProgressDialog("加载中...");
		}
		String code = SpUtil.getString("select_city_code","0551");
		String data;
		switch (type) {
			case NewsHandler.QUERY_TIPOFF_LIST:
				// Carries the cursor, city code, boomType as a string and hotType.
				data = JsonUtils.toJson(
						new QueryBoomListReq(0, seqence, code,
								""+boomType,hotType)).toString();
				newsHandler.request(new LReqEntity(
						Common.URL_QUERY_TIPOFF_LIST, null, data),
						NewsHandler.QUERY_TIPOFF_LIST);
				break;
			case CommentHandler.COMMENT:
				data = JsonUtils.toJson(
						new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt
								.getText().toString().trim())).toString();

				commentHandler.request(new LReqEntity(Common.URL_COMMENT,null, data),
						CommentHandler.COMMENT);

				break;
			case CommentHandler.COMMENT_TO_COMMENT:
				data = JsonUtils.toJson(
						new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt
								.getText().toString().trim(), mCurrentCmtBean
								.getUserName(), mCurrentCmtBean.getUid(),
								mCurrentCmtBean.getObjectId(), mCurrentCmtBean
										.getComment())).toString();

				commentHandler.request(new LReqEntity(
						Common.URL_COMMENT_TO_COMMENT, null, data), CommentHandler.COMMENT_TO_COMMENT);
				break;
			default:
				break;
		}
	}

	@Override
	public void onResultHandler(LMessage msg, int action) {
		// Dismisses the dialog and both pull indicators whatever the action or outcome.
		super.onResultHandler(msg, action);
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
		
		switch (action) {
		case CommentHandler.COMMENT:
			// arg1 of 0 marks success; anything else shows the server's message.
			if (null!=msg && msg.getArg1()==0) {
				T.ss("评论成功");
				// The returned comment is filled with the stored user id and name and the typed
				// text so the row can show it at once; only new comments bump and broadcast the
				// count.
				if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) { // 评论
					CommentResp resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());
					Intent countIntent = new Intent("BROADCAST_COMMENT_COUNT");
					CommentCount++;
					countIntent.putExtra("CommentCount", CommentCount);
					getActivity().sendBroadcast(countIntent);
				} else { // 回复
					CommentResp resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());
					
					// A reply also records the name of the user being answered.
					resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
					resp.data.setCommentObjectId("1");
					
				}
				CommentResp comment = (CommentResp) msg.getObj();
				if(null!=comment && comment.data!=null){
					// Clearing the field must follow the setComment calls above, which read its
					// text.
					adapter.initSingleComment(mCurrentItemPosition, comment.data);
					mCommentInfoEt.setText("");
				}
				closeKeyBoard();

			}else{
				T.ss(msg.getStr());
			}

			break;
		// Handled the same way as a new comment, split again by commentType.
		case CommentHandler.COMMENT_TO_COMMENT:   
		    
			if (null!= msg && msg.getArg1()==0) {
				T.ss("评论成功");

				if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) { // 评论
					CommentResp resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());
					Intent countIntent = new Intent("BROADCAST_COMMENT_COUNT");
					CommentCount++;
					countIntent.putExtra("CommentCount", CommentCount);
					getActivity().sendBroadcast(countIntent);
				} else { // 回复
					CommentResp resp = (CommentResp) msg.getObj();
					resp.data.setUid(sp.getString("user_id"));
					resp.data.setUserName(sp.getString("user_name"));
					resp.data.setComment(mCommentInfoEt.getText().toString().trim());
					resp.data.setCommentObjectName(mCurrentCmtBean.getUserName());
					resp.data.setCommentObjectId("1");

				}

				CommentResp comment = (CommentResp) msg.getObj();
				if(null!=comment && comment.data!=null){
					adapter.initSingleComment(mCurrentItemPosition, comment.data);
					mCommentInfoEt.setText("");
				}
				closeKeyBoard();

			}else {
				T.ss(msg.getStr());
			}	
			
			break;
		case NewsHandler.QUERY_TIPOFF_LIST:
			// The hot list is replaced on every result, successful or not, since it cannot page.
			if (boomType==HOT_BOOM) {
				boomList.clear();
			}
			if (null!= msg && msg.getObj()!=null && msg.getArg1()==0) {
				BoomListResp resp = (BoomListResp) msg.getObj();
				BoomOtherData other=resp.data.getOther();
				// After a delete, only the counters are refreshed; the list was already edited
				// locally.
				if (!isDeleteBoom) {
					if (other!=null) {
						mMyTipoffNum.setText(""+other.getTipoffCnt());
						mMyPraiseNum.setText(""+other.getPraiseCnt());
					}
					List<BoomEntity> boomEntities = resp.data.getTipoffList();
					// A zero cursor means a refresh, so the old rows go. For example, a refresh
					// gets 20 items, sets the cursor to the 20th item's sequence, and the next
					// load appends after it.
					if (0==seqence) {
						boomList.clear();
					}
					if (null!=boomEntities && !boomEntities.isEmpty()) {
						
						// A null sequence leaves the cursor where it was.
						Long lastSeq = boomEntities.get(boomEntities.size()-1).getSeqence();
						if (null!=lastSeq) {
							seqence = lastSeq;
						}
						boomList.addAll(boomEntities);
						setData(boomList);
						saveBoom(boomList);
					}
				} else{
					if (other!=null) {
						mMyTipoffNum.setText(""+other.getTipoffCnt());
						mMyPraiseNum.setText(""+other.getPraiseCnt());
					}
				}
			}
			// Shows the empty view with a tip for the user's own list or the others; isAdded
			// guards getResources when detached.
			if (boomList==null||boomList.size()==0) {
				mNoBoomLl.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				if ( boomType == MY_BOOM ) {
					if(isAdded()){
						mNodataTipsTv.setText(getResources().getString(R.string.my_no_boom_tips));
					}
				} else {
					if(isAdded()){
						mNodataTipsTv.setText(getResources().getString(R.string.no_boom_tips));
					}
				}
			}else{
				mListView.setVisibility(View.VISIBLE);
				mNoBoomLl.setVisibility(View.GONE);
			}
			break;
			
		// Removes the deleted item from the list (by equals), then reloads from the first page
		// with isDeleteBoom set, so only the counters are refreshed.
		case NotifycationHandler.DEL_NOTIFY_OR_BOOM:
			if (null!= msg && msg.getObj()!=null && msg.getArg1()==0) {
				BoomEntity delItem=(BoomEntity) msg.getMap().get("currentDelItem");
				boomList.remove(delItem);
				setData(boomList);
				seqence=0;
				isDeleteBoom=true;
				doHttp(NewsHandler.QUERY_TIPOFF_LIST,true);
				T.ss("删除成功");
			}else{
				T.ss("删除失败");
			}
			
			break;
		default:
			break;
		} 
	}
	
	/**保存爆料数据库
	 * @param boomList2
	 */
	private void saveBoom(final List<BoomEntity> boomList2) {
		// The copy is taken on the calling thread, so later edits to boomList do not change what
		// the task saves.
		final List<BoomEntity> snapshot = new ArrayList<BoomEntity>(boomList2);
		AsyncManager.executTask(new AsyncManager.DbTask() {
			int size=0;
			@Override
			public void onOK() {
			}

			@Override
			public void onExecut() {
				BoomCacheManager.getInstance().saveBoom(snapshot);
				if (null!=BoomCacheManager.getInstance().getBoomGoodMap()) {
					size=BoomCacheManager.getInstance().getBoomGoodMap().size();
				}
			}
		});
	}

	/**
	 * Clears boomList, so a rebuilt view starts empty and getBoomData will fetch again.
	 */
	protected void addPullLoad2XListView(final XListView xlv) {
		if (boomType==HOT_BOOM) {//热门列表不可上拉
			mListView.setPullLoadEnable(false);
		} else {
			xlv.setPullLoadEnable(true);
		}
		boomList.clear();
		xlv.setPullRefreshEnable(true);
		xlv.setXListViewListener(this);
	}

	/**
	 * The first call builds the adapter around the given list and wires the comment, message and
	 * notify handlers; later calls pass the list to the inner adapter and redraw.
	 */
	private void setData(List<BoomEntity> boom) {
		if (null == adapter) {
			adapter = new BoomAdapter(mActivity, boom,boomType);
			adapter.initHandler(commentHandler);
			adapter.setHandler(mHandler);
			adapter.setNotifyHandler(mNotifyHandler);
			mListView.setAdapter(adapter);
		} else {
			adapter.getAdapter().setList(boom);
			adapter.notifyDataSetChanged();
		}
	}

	ImageView iv_write_boom;
	private TabBoomFragment tabBoomFragment;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_send: // 评论
			// Whitespace-only input counts as empty.
			if (!TextUtils.isEmpty(mCommentInfoEt.getText().toString().trim())) {
				
				if (commentType == SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG) {
					doHttp(CommentHandler.COMMENT, true);
				} else if (commentType == SHOW_COMMENT_VIEW_REBACK) {
					doHttp(CommentHandler.COMMENT_TO_COMMENT, true);
				}
			} else {
				T.ss("请输入评论内容");
			}

			break;
		case R.id.iv_write_boom:
			// Null when the no-argument constructor was used.
			if (null != tabBoomFragment) {
				tabBoomFragment.writeBoom();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		seqence = 0;
		isDeleteBoom=false;
		doHttp(NewsHandler.QUERY_TIPOFF_LIST,false);
	}

	@Override
	public void onLoadMore() {
		isDeleteBoom=false;
		doHttp(NewsHandler.QUERY_TIPOFF_LIST,false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads only when request 1 returns RESULT_OK.
		if (requestCode == 1) {
			if (mActivity.RESULT_OK == resultCode) {
				onRefresh();
			}
		}

	}

	@Override
	public void work4Error(int errorCode) {
		closeKeyBoard(); 
		dismissProgressDialog();
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	@Override
	protected void lazyLoad() {
		// Both flags must be true; until then the fetch waits for a later call.
		if (!isPrepared || !isVisible) {
			return;
		}
		getBoomData();
	}

	/**
	 * The user's own list needs a stored user id, or a login tip is shown instead. It fetches only
	 * while the list is empty, so showing a tab again does not refetch.
	 */
	public void getBoomData() {
		if (boomType==MY_BOOM) {
			LSharePreference sp=LSharePreference.getInstance(mActivity);
			String uid=sp.getString("user_id");
			if (TextUtils.isEmpty(uid)) {
				mListView.setVisibility(View.GONE);
				mNoBoomLl.setVisibility(View.VISIBLE);
				mNodataTipsTv.setText(getResources().getString(R.string.no_login_boom_tips));
				return;
			}
			mListView.setVisibility(View.VISIBLE);
		}
		if (boomList==null||boomList.size()==0) {
			isDeleteBoom=false;
			doHttp(NewsHandler.QUERY_TIPOFF_LIST, true);
		}
	}

	@Override
	public void reloadData() {
		// Shows the pull header, then reloads from the first page.
		mListView.showHeader();
		onRefresh();
	}

	public void setHotTimeType(int type) {
		this.hotType=type;
		onRefresh();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver was never registered, as when onCreateView did
		// not run; the catch ignores that.
		try {
			mActivity.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	
	BroadcastReceiver receiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A city change reloads every list type from the first page.
			if (BROADCAST_CHANNGE_CITY_BOOM.equals(action)) {
				if (boomList!=null&&boomList.size()>0) {
					boomList.clear();
				}
				onRefresh();
			}else if (BROADCAST_CHANNGE_MY_BOOM.equals(action)) {
				if (boomType==MY_BOOM) {
					if (boomList!=null&&boomList.size()>0) {
						boomList.clear();
					}
					mMyTipoffNum.setText("--");
					mMyPraiseNum.setText("--");
					seqence=0;
					getBoomData();
				}else if (boomType==LAST_BOOM) {
					if (boomList!=null&&boomList.size()>0) {
						boomList.clear();
					}
					onRefresh();
				}
			}
		}
	};

	private void registerReceiver() {
		IntentFilter filter=new IntentFilter();
		filter.addAction(BROADCAST_CHANNGE_CITY_BOOM);
		filter.addAction(BROADCAST_CHANNGE_MY_BOOM);
		// Registered on the activity and removed in onDestroy.
		mActivity.registerReceiver(receiver, filter);
	}

	@Override
	protected void listviewNotifyDataSetChanged(boolean themeChange){
		if (themeChange) {
		    mDividerLine1.setBackgroundResource(R.color.boom_list_divider_night);
		    mDividerLine2.setBackgroundResource(R.color.boom_list_divider_night);
		    commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
		    mCommentInfoEt.setHintTextColor(getResources().getColor(R.color.comment_et_hint_night));
		    mCommentInfoEt.setBackgroundResource(R.color.comment_et_bg_night);
		    mCommentTopLine.setBackgroundResource(R.color.normal_line_night);
		    mCommentSend.setTextColor(getResources().getColor(R.color.item_title_normal_night));
		    mCommentSend.setBackgroundResource(R.drawable.btn_send_night);
		} else {
			mDividerLine1.setBackgroundResource(R.color.normal_line4);
			mDividerLine2.setBackgroundResource(R.color.normal_line3);
			commentLayout.setBackgroundResource(R.color.comment_layout_bg);
			mCommentInfoEt.setHintTextColor(getResources().getColor(R.color.item_title_disabled));
			mCommentInfoEt.setBackgroundResource(R.drawable.comment_edittext_bg);
			mCommentTopLine.setBackgroundResource(R.color.comment_layout_top_line);
			mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
			mCommentSend.setBackgroundResource(R.drawable.btn_send);
		}
		
		if(adapter!=null){
			adapter.getAdapter().setList(boomList);
			adapter.notifyDataSetChanged();	
		}
	}
}
