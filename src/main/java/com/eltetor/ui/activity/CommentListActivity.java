/*
 * Shows a pull-to-refresh, load-more list of comments for one object and lets the signed-in user
 * post a top-level comment or a reply. The intent's isFirstComment flag chooses between two list
 * endpoints and between the two send paths. Pull-to-refresh and load-more share the isRefresh flag
 * and the lastRecordDate cursor. Each page response moves the cursor forward, and each refresh or
 * successful send resets it to 0 and reloads the first page. After a page arrives, the handler
 * shows a count banner and hides it two seconds later. An adapter item click sets the
 * reply-to-item state (isSecondDoComment, dataBean), and the send button uses it up.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.DoCommentBean;
import com.eltetor.bean.FirstCommentListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.CommentListAdapte;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 评论列表
 */
public class CommentListActivity extends LActivity{

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.comment_info)
    EditText commentInfo;
    @Bind(R.id.comment_send)
    Button commentSend;
    @Bind(R.id.notify_view)
    TextView notifyView;

    private CommentListAdapte mAdapter;
    /**
     * Read by each list request when it starts: true makes its response replace the adapter's
     * data, false makes it append.
     */
    private boolean isRefresh;
    /**
     * Taken once from the intent in onCreate and never changed. It picks the list endpoint,
     * whether items can be clicked to reply, and the send path.
     */
    private boolean isFirstComment;
    private LSharePreference sp;
    /**
     * Set by an adapter item click and cleared after the next send. While it is set, a click on
     * the input box keeps the reply hint, and send posts a reply to dataBean.
     */
    private boolean isSecondDoComment;
    private FirstCommentListBean.DataBean dataBean;
    /**
     * Paging cursor sent as lastRecordDate. It is 0 for the first page, and otherwise the seqence
     * of the last item received.
     */
    private long lastRecordDate = 0;

    /**
     * Runs on the thread that creates the activity. Message 1 shows a banner with the page size
     * from arg1 and queues message 2, which hides the banner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                // Delayed messages can arrive after the views are unbound or the activity is
                // closing, so both cases return without touching the view.
                if (isFinishing())
                    return;
                if (notifyView == null) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        // A page of zero items shows the no-more-records text. Any other count is
                        // put into the update text, for example arg1 = 10 gives a "10" banner.
                        if (msg.arg1 == 0) {
                            notifyView.setText("亲，已经没有更多记录了，待会再来看看吧");
                        } else {
                            notifyView.setText(String.format("发现%1$d条更新", msg.arg1));
                        }
                        notifyView.setVisibility(View.VISIBLE);
                        Message msg1 = Message.obtain();
                        msg1.what = 2;
                        // The banner stays for 2000 ms. A second message 1 arriving in that window
                        // resets the text but leaves the earlier hide message queued.
                        handler.sendMessageDelayed(msg1, 2000);
                        break;
                    case 2:
                        notifyView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_list);
        // Fills the @Bind fields. initView dereferences them, so they must be bound before it
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initView, which passes it to the adapter and uses it to decide
        // whether to install the item-click listener.
        isFirstComment = getIntent().getBooleanExtra("isFirstComment", false);
        // Created before initView because the click handlers it installs read the stored user_id.
        sp =LSharePreference.getInstance(this);
        initView();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        tvTitle.setText("热门评论");
        tvTitle.getPaint().setFakeBoldText(true);
        // A grid with span count 1 lays items out as a single vertical column.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 1);
        recycleview.setLayoutManager(linearLayoutManager);
        if (mAdapter == null) {
            // The adapter gets the same list mode and the intent's type, which defaults to 20 when
            // absent.
            mAdapter = new CommentListAdapte(this,isFirstComment,getIntent().getIntExtra("type",20));
        } else {
            mAdapter.getItemCount();
        }
        recycleview.setAdapter(mAdapter);
        // Replying to a specific item is only offered on second-level lists.
        if(!isFirstComment)
            mAdapter.setOnClick(new CommentListAdapte.OnClick() {
                    @Override
                    public void onClick(FirstCommentListBean.DataBean data) {

                        // With no stored user_id, isLoding has already opened the login screen, so
                        // the click is dropped.
                        if(!isLoding()){
                            return ;
                        }
                        // Replying to one's own comment is refused with a toast and changes no
                        // state.
                        if(sp.getString("user_id").equals(data.getUid())){
                            T.ss("不能对自己评论");
                            return ;
                        }
                        // Remember the target comment for the send button, clear the box, show the
                        // @name hint and force the soft keyboard up.
                        isSecondDoComment = true;
                        dataBean = data;
                        commentInfo.setFocusable(true);
                        commentInfo.setFocusableInTouchMode(true);
                        commentInfo.requestFocus();
                        commentInfo.setText("");
                        commentInfo.setHint("@" + data.getUserName() + ": ");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(commentInfo,InputMethodManager.SHOW_FORCED);
                    }
                }
            );
        ptr.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always starts from the first page: the response will replace the data,
                // and the cursor goes back to 0.
                isRefresh = true;
                lastRecordDate = 0;
                if(isFirstComment){
                    getCommentList();
                }else {
                    getCommentTwoList();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list rather than the given content view, so a pull starts only when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // Starts the first load 200 ms after setup by triggering a refresh, which runs
        // onRefreshBegin. The null check covers a view that was unbound during the delay.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads page 1; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                // Load-more appends: the request sends the current cursor and its response is
                // added after the existing items.
                isRefresh = false;
                if(isFirstComment){
                    getCommentList();
                }else {
                    getCommentTwoList();
                }
            }
        });
    }


    private void getCommentList(){
        // Captured when the request starts, because isRefresh can change before the response
        // arrives, for example when a pull follows a load-more.
        final boolean refresh = isRefresh;

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("commentType", 1);
        map.put("lastRecordDate", lastRecordDate);
        // The list is keyed by the intent's "id" extra and the same "type" default of 20 that the
        // adapter received.
        map.put("objectId", getIntent().getStringExtra("id"));
        map.put("type", getIntent().getIntExtra("type",20));
        okhttp3.RequestBody body = RequestBody.create(MediaType
                .parse("application/json"), StringUtil.toRequestBody(map,0));
        // bindToLifecycle ties the subscription to the activity's lifecycle. The request runs on
        // an io thread and the callbacks run on the main thread, which is why they can touch
        // views.
        ServiceFactory.getApis().getCommentList(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                               @Override
                               public void onComplete() {
                                   // Ends the pull animation and resets the list's load-more state
                                   // only while a pull is active.
                                   if (ptr != null && ptr.isRefreshing()) {
                                       ptr.refreshComplete();
                                       recycleview.setLoadMore(false);
                                   }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   if (ptr != null && ptr.isRefreshing()) {
                                       ptr.refreshComplete();
                                       recycleview.setLoadMore(false);
                                   }
                               }

                               @Override
                               public void onNext(@NonNull NewBaseBean response) {
                                   // Only a base code equal to "000000" counts as a usable
                                   // response. Any other code shows the server's message as a
                                   // toast.
                                   if (response != null && "000000".equals(response.getBase().getCode())) {
                                       if (response.getData() != null) {
                                           // The data field is decrypted with StringUtil before
                                           // Gson parses it into the list bean.
                                           FirstCommentListBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(response.getData()), FirstCommentListBean.class);
                                           if (bean != null && bean.getData() != null) {
                                               if (refresh) {
                                                   mAdapter.refrenshData(bean.getData());
                                               } else {
                                                   mAdapter.addData(bean.getData());
                                               }
                                               if (bean.getData().size() > 0) {
                                                   // Moves the cursor to the last item. If the page's
                                                   // last item has seqence 1700, the next load-more
                                                   // sends lastRecordDate 1700. An empty page leaves
                                                   // the cursor unchanged.
                                                   lastRecordDate = bean.getData().get(bean.getData().size() - 1).getSeqence();
                                               }

                                               Message msg = Message.obtain();
                                               msg.what = 1;
                                               msg.arg1 = bean.getData().size();
                                               // The count banner is posted 500 ms after the data,
                                               // with the page size in arg1.
                                               handler.sendMessageDelayed(msg, 500);
                                           }
                                       }
                                   } else {
                                       T.ss(response.getBase().getMsg());
                                   }
                               }

                           }
                );
    }




    private void getCommentTwoList(){
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("commentType", 1);
        map.put("lastRecordDate", lastRecordDate);
        // Same request as getCommentList plus commentId, which is taken from the intent's
        // "videoId" extra, and it goes to the second-level endpoint.
        map.put("commentId", getIntent().getStringExtra("videoId"));
        map.put("objectId", getIntent().getStringExtra("id"));
        map.put("type", getIntent().getIntExtra("type",20));
        okhttp3.RequestBody body = RequestBody.create(MediaType
                .parse("application/json"), StringUtil.toRequestBody(map,0));
        ServiceFactory.getApis().getCommentTwoList(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                               @Override
                               public void onComplete() {
                                   if (ptr != null && ptr.isRefreshing()) {
                                       ptr.refreshComplete();
                                   }
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   if (ptr != null && ptr.isRefreshing()) {
                                       ptr.refreshComplete();
                                   }
                               }

                               @Override
                               public void onNext(@NonNull NewBaseBean response) {
                                   if (response != null && "000000".equals(response.getBase().getCode())) {
                                       if (response.getData() != null) {
                                           FirstCommentListBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(response.getData()), FirstCommentListBean.class);
                                           if (bean != null && bean.getData() != null) {
                                               if (refresh) {
                                                   mAdapter.refrenshData(bean.getData());
                                               } else {
                                                   mAdapter.addData(bean.getData());
                                               }
                                               if (bean.getData().size() > 0) {
                                                   lastRecordDate = bean.getData().get(bean.getData().size() - 1).getSeqence();
                                               }

                                               Message msg = Message.obtain();
                                               msg.what = 1;
                                               msg.arg1 = bean.getData().size();
                                               handler.sendMessageDelayed(msg, 500);
                                           }
                                       }
                                   } else {
                                       T.ss(response.getBase().getMsg());
                                   }
                               }

                           }
                );
    }


    /**
     * One handler for the input box, the send button and the back view, told apart by view id.
     */
    @OnClick({R.id.comment_info, R.id.comment_send,R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.comment_info:
                // While a reply to an item is pending, clicking the box keeps the @name hint that
                // the item click set.
                if(isSecondDoComment){
                    return;
                }
                commentInfo.setText("");
                commentInfo.setHint("@" + getIntent().getStringExtra("commentObjectName") + ": ");
                break;
            case R.id.comment_send:
                if(!isLoding()){
                    return ;
                }
                // Whitespace-only input counts as empty and is refused before any request.
                if(TextUtils.isEmpty(commentInfo.getText().toString().trim())){
                    T.ss("请填写回复内容");
                    return ;
                }
                // A pending item reply takes priority over the page's own target. The flag is
                // cleared even when dataBean is null, so the next send falls back to the page
                // target.
                if(isSecondDoComment){
                     if(dataBean != null)
                         doTwoComment(commentInfo.getText().toString().trim(),dataBean.getUserName(),dataBean.getComment(),dataBean.getCommentId(),dataBean.getObjectId());
                      isSecondDoComment = false;
                } else{
                    // The own-comment check uses the intent's "userId" extra and applies only to
                    // the page's own target.
                    if(sp.getString("user_id").equals(getIntent().getStringExtra("userId"))){
                        T.ss("不能对自己评论");
                        return ;
                    }
                    if(isFirstComment){
                        doComment(commentInfo.getText().toString().trim());
                    }else {
                        // Without an item selected, the reply goes to the object described by the
                        // intent extras, with "videoId" used as the comment id.
                        doTwoComment(commentInfo.getText().toString().trim(),getIntent().getStringExtra("commentObjectName"),getIntent().getStringExtra("commentedContent"),getIntent().getStringExtra("videoId"),getIntent().getStringExtra("id"));
                    }
                }
                // The box is cleared as soon as the request starts. The send error handlers put
                // the text back only if the box is still empty, so newer typing is kept.
                commentInfo.setText("");
                commentInfo.setHint("@" + getIntent().getStringExtra("commentObjectName") + ": ");
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * Reports whether a user_id is stored. If none is, it opens LoginActivity and returns false,
     * so callers just return.
     */
    private boolean isLoding(){
        if(TextUtils.isEmpty(sp.getString("user_id",""))){
            startActivity(new Intent(this,LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 一级评论
     */
    private void doComment(final String content) {

        // Posts a top-level comment with the stored avatar and name for the object in the intent's
        // "id" extra. The type is always 20 here, whatever the intent carried.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content",content);
        map.put("userImage", sp.getString("user_head_url"));
        map.put("userName", sp.getString("user_name"));
        map.put("id", getIntent().getStringExtra("id"));
        map.put("type", 20);
        okhttp3.RequestBody body = RequestBody.create(MediaType
                .parse("application/json"), StringUtil.toRequestBody(map,0));
        ServiceFactory.getApis().doComment(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                               @Override
                               public void onComplete() {
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   T.ss("评论发送失败，请重试");
                                   // Restores the unsent text after a failure, unless the user has
                                   // typed something since the box was cleared.
                                   if (commentInfo != null && commentInfo.getText().length() == 0) {
                                       commentInfo.setText(content);
                                   }
                               }

                               @Override
                               public void onNext(@NonNull NewBaseBean response) {
                                   if (response != null && "000000".equals(response.getBase().getCode())) {
                                       if (response.getData() != null) {
                                           DoCommentBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(response.getData()), DoCommentBean.class);
                                           if (bean != null && bean.getData() != null) {
                                               // After a successful send, reload from the first
                                               // page so the new comment appears: replace mode,
                                               // cursor 0, keyboard hidden.
                                               isRefresh = true;
                                               lastRecordDate = 0;
                                               commentInfo.setText("");
                                               AppUtils.hind(commentInfo);
                                               if(isFirstComment){
                                                   getCommentList();
                                               }else {
                                                   getCommentTwoList();
                                               }
                                           }
                                       }
                                   } else {
                                       T.ss(response.getBase().getMsg());
                                   }
                               }

                           }
                );
    }


    /**
     * 二级评论
     */
    private void doTwoComment(final String content,String commentObjectName,String commentedContent,String commentId,String id) {

        // Same request as doComment plus the target's name, the replied-to text and the comment
        // id. The caller supplies these either from the clicked item or from the intent extras.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("content",content);
        map.put("userImage", sp.getString("user_head_url"));
        map.put("userName", sp.getString("user_name"));
        map.put("commentObjectName", commentObjectName);
        map.put("commentedContent", commentedContent);
        map.put("commentId", commentId);
        map.put("id", id);
        map.put("type", 20);
        okhttp3.RequestBody body = RequestBody.create(MediaType
                .parse("application/json"), StringUtil.toRequestBody(map,0));
        ServiceFactory.getApis().doTwoComment(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {

                               @Override
                               public void onComplete() {
                               }

                               @Override
                               public void onError(@NonNull Throwable e) {
                                   T.ss("回复发送失败，请重试");
                                   if (commentInfo != null && commentInfo.getText().length() == 0) {
                                       commentInfo.setText(content);
                                   }
                               }

                               @Override
                               public void onNext(@NonNull NewBaseBean response) {
                                   if (response != null && "000000".equals(response.getBase().getCode())) {
                                       if (response.getData() != null) {
                                           DoCommentBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(response.getData()), DoCommentBean.class);
                                           if (bean != null && bean.getData() != null) {
                                               isRefresh = true;
                                               lastRecordDate = 0;
                                               commentInfo.setText("");
                                               AppUtils.hind(commentInfo);
                                               if(isFirstComment){
                                                   getCommentList();
                                               }else {
                                                   getCommentTwoList();
                                               }
                                           }
                                       }
                                   } else {
                                       T.ss(response.getBase().getMsg());
                                   }
                               }

                           }
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued banner messages, including a pending 2000 ms hide, so none are handled
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
