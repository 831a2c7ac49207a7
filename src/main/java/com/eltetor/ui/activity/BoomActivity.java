/*
 * Shows a paged, pull-to-refresh list of tip-off entries and lets the user comment on an entry, or
 * reply to one of its comments, through an input bar at the bottom. The adapter posts Messages to
 * mHandler. Each what code either opens the input bar for one row or navigates away. Opening the
 * bar records the target row and comment, shows the keyboard and scrolls the row into view. The
 * send button picks a request in doHttp from commentType, and every response comes back through
 * onResultHandler, which either merges a list page into boomList or tells the adapter to update
 * one row. The seqence field is the paging cursor shared by refresh, load-more and the list
 * response handling.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.BoomEntity;
import com.eltetor.bean.CommentBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.QueryNewsListReq;
import com.eltetor.http.response.BoomListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.ui.adapter.BoomAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料
 */
public class BoomActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

    /**
     * Values of Message.what that the adapter posts to mHandler; each one selects a single branch
     * of handleMessage.
     */
    public final static int SHOW_COMMENT_VIEW_REBACK = 1;// 显示评论框，回复
    public final static int SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG = 2;// 显示评论框
    public final static int SKIP_2_DETAIL = 3;// 跳转到详情

    public final static int COMMENT_SHARE = 4;// 分享
    public final static int SKIP_2_PERSONCENTER = 5;// 跳转到个人信息

    private TitleBar titleBar;
    private XListView mListView;
    private BoomAdapter adapter;

    private LSharePreference sp;
    private List<BoomEntity> boomList = new ArrayList<BoomEntity>();

    private NewsHandler newsHandler;
    private CommentHandler commentHandler;
    /**
     * Paging cursor. 0 asks for the list from its start and makes the next list response replace
     * boomList. Otherwise it holds the seqence of the last loaded entry, which is sent to fetch
     * the following page.
     */
    private long seqence = 0l;

    private LinearLayout commentLayout;
    private EditText mCommentInfoEt;
    private Button mCommentSend;


    // 标记当前操作的item
    private int mCurrentItemPosition;
    /**
     * Entry whose input bar is open; doHttp reads its tipoffId, and onResultHandler uses
     * mCurrentItemPosition to tell the adapter which row gains the new comment.
     */
    private BoomEntity mCurrentCmtEntity;

    // 评论回复等
    // 1:回复  2:评论
    public int commentType = 0;
    // 回复评论的对象
    private CommentBean mCurrentCmtBean;



    /**
     * Waits 300 ms so the keyboard and the list resize can settle, then positions row position+1
     * so its top sits h - vh pixels below the list's top. For example, with a list height of 1200
     * and a vh of 300, the row's top lands at 900 and its lower 300 pixels end at the list's
     * bottom edge.
     */
    private void scrollList(final int position, final int vh) {
        //向上切换到最新评论
        mHandler.postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                int h = mListView.getHeight();
                mListView.setSelectionFromTop(position+1, h - vh);
            }
        }, 300);
    }

    //显示键盘
    private void showKeyBoard() {
        // Runs after 100 ms so the preceding requestFocus has taken effect. It sets kbflag so the
        // global layout listener starts watching for the keyboard to close.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mCommentInfoEt, InputMethodManager.SHOW_FORCED);
                //强制显示
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                kbflag = true;
            }
        }, 100);
    }

    //关闭键盘
    private void closeKeyBoard() {
        // Only hides the keyboard, using the EditText's window token. Hiding commentLayout is left
        // to the layout listener once the visible frame grows back.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm =
                        (InputMethodManager) mCommentInfoEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCommentInfoEt.getWindowToken(), 0);
            }
        }, 100);
    }

    /**
     * 接受adapter发送的消息
     */
    Handler mHandler = new Handler(){
        // Each branch expects a particular msg.obj type. For the two comment cases, arg1 must be a
        // valid index into boomList.
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Reply: obj is the CommentBean being answered, arg1 the row position, and arg2
                // plus 52dp becomes the vh given to scrollList.
                case SHOW_COMMENT_VIEW_REBACK:{//点击评论title,回复
                    commentType = 1;
                    mCurrentCmtBean = (CommentBean) msg.obj;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);
                    //获取焦点，弹出键盘
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("回复 "+ mCurrentCmtBean.getUserName());
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2 + CommonUtil.dip2px(52f));
                    break;
                }
                // Plain comment on the entry at arg1; arg2 is passed unchanged as vh, and there is
                // no target CommentBean.
                case SHOW_COMMENT_VIEW_CLICK_COMMENT_IMG:{
                    //点击评论图标
                    commentType = 2;
                    mCurrentItemPosition = msg.arg1;
                    mCurrentCmtEntity = boomList.get(mCurrentItemPosition);
                    commentLayout.setVisibility(View.VISIBLE);

                    //获取焦点，弹出键盘
                    mCommentInfoEt.setFocusable(true);
                    mCommentInfoEt.requestFocus();
                    mCommentInfoEt.setHint("写点什么吧！");
                    mCommentInfoEt.setTag("-1");
                    showKeyBoard();
                    scrollList(msg.arg1, msg.arg2);
                    break;
                }
                // For this case and the next two, obj must be a BoomEntity.
                case COMMENT_SHARE:{
                	ShareUtil.getInstance(BoomActivity.this).showShare(11, 
                			((BoomEntity)msg.obj).getTipoffShareUrl(), ((BoomEntity)msg.obj).getTipoffId(), 
                			((BoomEntity)msg.obj).getContent(), ((BoomEntity)msg.obj).getCover());
                	break;
                }
                case SKIP_2_PERSONCENTER:{
                	AppUtils.toUserInfoAcivity(BoomActivity.this, ((BoomEntity)msg.obj).getUid());
                	break;
                }
                case SKIP_2_DETAIL:{
                    startActivity(new Intent(BoomActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity)msg.obj));
                    break;
                }
            }
        };
    };

    /**
     * True from showKeyBoard until the layout listener sees that the keyboard has closed.
     */
    private boolean kbflag;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.boom_list);
        initTitleBar();
        initView();
        initData();
        //添加事件监听
        addKeyBordListen();
    }

    /**
     * 监听键盘
     */
    private void addKeyBordListen() {
        // The first child of the content frame is the root of the inflated boom_list layout; its
        // window frame is measured below.
        final View activityRootView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Nothing is measured until the keyboard has been opened by showKeyBoard, so the bar
            // is not hidden while it is still being shown.
            if (kbflag) {
                Rect r = new Rect();

                activityRootView.getWindowVisibleDisplayFrame(r);

                // The visible frame shrinks when the keyboard is up. Example: root height 1920 and
                // frame 72..1920 give a diff of 72, which is below 100, so the keyboard counts as
                // closed. With the frame at 72..1100 the diff is 892, so the bar stays.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

                if (heightDiff < 100) {
                    commentLayout.setVisibility(View.GONE);

                    kbflag = false;
                }
            }
        }
    });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTitleBar() {
        // The right button reads sp at click time; sp is assigned in initData, which onLCreate
        // runs right after this method.
        titleBar = new TitleBar(this, ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("爆料");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.initRightBtn(null, R.drawable.ic_bl_write, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a stored user_id the user is sent to login. Otherwise publishing starts
                // with request code 1, which onActivityResult matches to refresh the list.
                if(TextUtils.isEmpty(sp.getString("user_id"))){
                    Intent it = new Intent(BoomActivity.this, LoginActivity.class);
                    startActivity(it);
                }else{
                    Intent it = new Intent(BoomActivity.this, PublishTipoffActivity.class);
                    startActivityForResult(it, 1);
                }
            }
        });
    }

    private void initView() {
        mCommentSend = (Button) findViewById(R.id.comment_send);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mCommentInfoEt = (EditText) findViewById(R.id.comment_info);

        mListView = (XListView) findViewById(R.id.mListView);

        addPullLoad2XListView(mListView);

        mCommentSend.setOnClickListener(this);

        // Any change of scroll state closes the keyboard, which then lets the layout listener hide
        // the input bar.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                closeKeyBoard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the input bar is showing, a row tap only dismisses the keyboard instead of
                // opening the detail screen.
                if (commentLayout.getVisibility() == View.GONE) {
                    startActivity(new Intent(BoomActivity.this, BoomDetailActivity.class).putExtra("boom", (BoomEntity)parent.getAdapter().getItem(position)));
                }else{
                    closeKeyBoard();
                }
            }
        });

        //edittext监听
        mCommentInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The send button's style reflects only whether the field has any characters,
            // untrimmed; onClick still rejects whitespace-only input.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    mCommentSend.setBackgroundResource(R.drawable.comment_btn_red_selector);
                    mCommentSend.setTextColor(Color.WHITE);
                } else {
                    mCommentSend.setBackgroundResource(R.drawable.btn_send);
                    mCommentSend.setTextColor(getResources().getColor(R.color.left_menu_item_text_normal));
                }
            }
        });
    }

    private void initData() {
        newsHandler = new NewsHandler(this);
        // Only newsHandler reports errors to work4Error; commentHandler gets no error listener
        // here.
        newsHandler.setOnErroListener(this);

        commentHandler = new CommentHandler(this);

        seqence = 0;

        sp = LSharePreference.getInstance(this);

        doHttp(NewsHandler.QUERY_TIPOFF_LIST);
    }



    /**
     * 联网
     *
     * @param requestType
     */
    private void doHttp(int requestType) {
        // Each request opens a progress dialog, which onResultHandler or work4Error dismisses.
        showProgressDialog("加载中...");
        String cityCode = SpUtil.getString("select_city_code", "0551");
        switch (requestType) {
            case NewsHandler.QUERY_TIPOFF_LIST:
                //列表数据
                String reObj = JsonUtils.toJson(new QueryNewsListReq(0, seqence, cityCode, "", "",0)).toString();
                newsHandler.request(new LReqEntity(Common.URL_QUERY_TIPOFF_LIST, null, reObj), NewsHandler.QUERY_TIPOFF_LIST);
                break;
            case CommentHandler.COMMENT:
                //评论爆料
                String commentObj = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(), "6", mCommentInfoEt.getText().toString().trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, commentObj), CommentHandler.COMMENT);
                break;
            // The reply branch also needs mCurrentCmtBean, set only by the reply branch of
            // mHandler, for the replied-to user name, uid and objectId.
            case CommentHandler.COMMENT_TO_COMMENT:
                // 回复评论
                String cmtToCmtReObj = JsonUtils.toJson(new CommentReq(mCurrentCmtEntity.getTipoffId(),
                        "6", mCommentInfoEt.getText().toString().trim(),
                        mCurrentCmtBean.getUserName(), mCurrentCmtBean.getUid(),mCurrentCmtBean.getObjectId(),
                        mCurrentCmtEntity.getCommentCntStr())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT_TO_COMMENT, null, cmtToCmtReObj), CommentHandler.COMMENT_TO_COMMENT);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int reqCode) {
        super.onResultHandler(msg, reqCode);
        // Both pull indicators are stopped for every response type, list or comment.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (reqCode) {
            case NewsHandler.QUERY_TIPOFF_LIST:
                // arg1 == 0 is treated as success; any other message with a non-null msg shows its
                // text as a toast.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    BoomListResp resp = (BoomListResp) msg.getObj();
                    List<BoomEntity> lists = resp.data.getTipoffList();
                    // A cursor of 0 means this page starts the list, so old rows are dropped
                    // before the new ones are appended.
                    if (0L == seqence) {
                        boomList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (null != lists && !lists.isEmpty()) {
                        // The cursor advances to the last entry's seqence; a null keeps the old
                        // cursor. An empty page changes neither the cursor nor boomList.
                        Long seq = lists.get(lists.size()-1).getSeqence();
                        if (seq != null) {
                            seqence = seq.longValue();
                        }
                        boomList.addAll(lists);
                        setData(boomList);
                    }
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }

                break;
            // Comments and replies share the success path, and the adapter row at
            // mCurrentItemPosition gets the returned comment data.
            case CommentHandler.COMMENT:
            case CommentHandler.COMMENT_TO_COMMENT:
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    CommentResp commentResp = (CommentResp) msg.getObj();
                    if (commentResp != null && commentResp.data != null){
                        adapter.initSingleComment(mCurrentItemPosition, commentResp.data);
                        // The input is cleared only when the response carries data; the keyboard
                        // is closed on every success.
                        mCommentInfoEt.setText("");
                    }
                    closeKeyBoard();
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    /**
     * 上拉、下拉
     * @param view
     */
    protected void addPullLoad2XListView(XListView view) {
        // Registering this activity as listener routes pull-down to onRefresh and pull-up to
        // onLoadMore.
        view.setPullLoadEnable(true);
		view.setPullRefreshEnable(true);
		view.setXListViewListener(this);
	}

    private void setData(List<BoomEntity> list) {
        // The first page creates the adapter over boomList itself. Later pages hand the same list
        // to the adapter again and notify it.
        if (null == adapter) {
            adapter = new BoomAdapter(this, list, 2);
            adapter.initHandler(commentHandler);
            adapter.setHandler(mHandler);
            mListView.setAdapter(adapter);
        } else {
        	adapter.getAdapter().setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.comment_send:
                String cmt = mCommentInfoEt.getText().toString().trim();
                // Whitespace-only text is rejected before any request. A commentType of 0, meaning
                // the bar was never opened through mHandler, sends nothing.
                if (TextUtils.isEmpty(cmt)) {
                    T.ss("请输入评论内容");
                    return;
                }
                if (commentType == 2) {
                    doHttp(CommentHandler.COMMENT);
                } else if (commentType == 1) {
                    doHttp(CommentHandler.COMMENT_TO_COMMENT);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the next list response replace boomList instead of appending.
        seqence = 0;
        doHttp(NewsHandler.QUERY_TIPOFF_LIST);
    }

    @Override
    public void onLoadMore() {
        // Keeps the cursor, so the request continues after the last loaded entry.
        doHttp(NewsHandler.QUERY_TIPOFF_LIST);
    };


    // 发布爆料
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the publish button; a successful publish reloads the list from
        // its start.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void work4Error(int erroCode) {
        dismissProgressDialog();
    }
}
