/*
 * Lists the user's comment notices in a paged list with pull-to-refresh and load-more, and lets
 * the user reply to a notice through a dialog. initData sends sequence as the cursor, decrypts the
 * answer, and then either replaces or extends the adapter's data depending on isRefresh. It then
 * moves sequence to the last item's value so the next load-more continues from there.
 * Pull-to-refresh, the reload icon and a successful reply all reset sequence to 0 with isRefresh
 * true. Whichever of onComplete or onError ends a request closes the refresh and load-more states
 * and shows the reload icon when nothing is listed.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.DoCommentBean;
import com.eltetor.bean.MessageListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.MessageListAdapter;
import com.eltetor.ui.dialog.MessageListTalkDialog;
import com.eltetor.ui.view.LoadMoreRecyclerView;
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
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.iv_videos_reload)
    ImageView videosReload;

    private MessageListTalkDialog talkDialog;

    private MessageListAdapter adapter;

    private boolean isRefresh = false;
    /**
     * The paging cursor: 0 asks for the first page; otherwise it holds the seqence of the last
     * item loaded.
     */
    private long sequence = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Must run before initView, which uses the bound fields.
        ButterKnife.bind(this);

        setStateBar();
        initView();
    }

    private void initView() {
        tvTitle.setText("消息列表");
        tvTitle.getPaint().setFakeBoldText(true);

        // A span count of 1 gives a single-column list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recycleview.setLayoutManager(manager);

        adapter = new MessageListAdapter(this);
        adapter.setOnClick(new MessageListAdapter.OnClick() {
            @Override
            public void onClick(final MessageListBean.DataBean dataBean) {
                // The dialog is created on the first click only and then reused. Its send listener
                // is set on every click. show() is skipped while the dialog is already visible.
                if (talkDialog == null) {
                    talkDialog = new MessageListTalkDialog(MessageListActivity.this);
                }
                talkDialog.setOnSend(new MessageListTalkDialog.OnSend() {
                    @Override
                    public void send(String msg) {
                        // Captures the notice from this click, so a reply goes to the most
                        // recently tapped notice.
                        doTwoComment(msg, dataBean.getCommenterName(), dataBean.getComment(), dataBean.getCommentId(), dataBean.getObjectId(), dataBean.getType());
                    }
                });
                if (!talkDialog.isShowing()) {
                    talkDialog.show();
                }
            }
        });
        recycleview.setAdapter(adapter);

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Resets the cursor so the first page is fetched and replaces the list.
                sequence = 0;
                initData();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // Starts the first load 200 ms after setup by triggering onRefreshBegin. The null check
        // skips it if ptr has been cleared by then.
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
                // A pending refresh reloads the first page; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                // Keeps sequence as it is, so the request continues after the last item loaded and
                // the result is appended.
                isRefresh = false;
                initData();
            }
        });
    }

    //获取消息列表
    private void initData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("lastRecordDate", sequence);
        maps.put("uid", MApplication.getUserInfo().getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(maps, 0));
        // bindToLifecycle ties the request to the activity's lifecycle. The call runs on an io
        // thread and delivers its callbacks on the main thread.
        ServiceFactory.getApis().queryCommentNoticeList(body).compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            // Only the code "000000" leads to decoding; any other code shows the
                            // server's message.
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                //解密
                                String decrypt = StringUtil.decrypt(newBaseBean.getData());
                                MessageListBean messageListBean = GsonTools.changeGsonToBean(decrypt, MessageListBean.class);
                                if (messageListBean != null && messageListBean.getData() != null) {
                                    if (messageListBean.getData().size() > 0) {
                                        // For a page whose items have seqence 10, 9 and 8,
                                        // sequence becomes 8. An empty page keeps the old cursor,
                                        // so the next load-more sends the same request again.
                                        sequence = messageListBean.getData().get(messageListBean.getData().size() - 1).getSeqence();
                                    }
                                    if (isRefresh) {
                                        adapter.refrenshData(messageListBean.getData());
                                    } else {
                                        adapter.addData(messageListBean.getData());
                                    }
                                } else {
                                    T.ss(newBaseBean.getBase().getMsg());
                                }
                            } else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        } else {
                            T.ss(getString(R.string.data_err));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // onError and onComplete end a request in the same way, and RxJava calls
                        // only one of them. The view checks guard against fields nulled by unbind.
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            // Ends the load-more state after every request, whether it was a
                            // refresh or a load-more.
                            recycleview.setLoadMore(false);
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        }
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (adapter.getItemCount() == 0) {
                                videosReload.setVisibility(View.VISIBLE);
                            } else {
                                videosReload.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    //添加二级评论
    private void doTwoComment(String msg, String commenterName, String comment, String commentId, String objectId, int type) {
        // Builds the reply from the current user's image and name and from the notice's commenter,
        // comment, ids and type.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("content", msg);
        maps.put("userImage", MApplication.getUserInfo().getFaceImg());
        maps.put("userName", MApplication.getUserInfo().getUserName());
        maps.put("commentObjectName", commenterName);
        maps.put("commentedContent", comment);
        maps.put("commentId", commentId);
        maps.put("id", objectId);
        maps.put("type", type);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(maps, 0));
        ServiceFactory.getApis().doTwoComment(body).compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                if (newBaseBean.getData() != null) {
                                    //解密
                                    String decrypt = StringUtil.decrypt(newBaseBean.getData());
                                    DoCommentBean doCommentBean = GsonTools.changeGsonToBean(decrypt, DoCommentBean.class);
                                    if (doCommentBean != null && doCommentBean.getData() != null) {
                                        // A confirmed reply reloads the first page so the new
                                        // reply appears. A missing data field, or a reply that is
                                        // not confirmed, triggers no reload.
                                        isRefresh = true;
                                        sequence = 0;
                                        T.ss("评论成功");
                                        initData();
                                    }
                                }

                            } else {
                                T.ss(newBaseBean.getBase().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        T.ss(getString(R.string.net_err));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick({R.id.iv_videos_reload, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_videos_reload:
                // Same reset as a pull-to-refresh but without the pull header; the finish
                // callbacks call refreshComplete only if ptr is refreshing.
                isRefresh = true;
                sequence = 0;
                initData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // talkDialog exists only if a notice was tapped, so the check skips teardown otherwise.
        if (talkDialog != null) {
            talkDialog.destroy();
            talkDialog.dismiss();
        }
    }
}
