/*
 * Shows a pull-to-refresh list that loads pages from getUserMediaList and adds more as the user
 * reaches the end, with an empty-state image and a banner that shows briefly. A pull, a tap on the
 * empty image, or the auto-refresh posted at startup calls refresh. refresh resets the page and
 * replaces the list. Load-more appends to the list instead. isRequest blocks load-more while a
 * request runs, and the page number only advances when a response carries entries.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserMediaListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.ValueNumberListAdapter;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.ui.view.SpacesItemDecoration;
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

public class ValueNumberListActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.emptyView)
    ImageView emptyView;
    @Bind(R.id.notify_view)
    TextView notifyView;

    private ValueNumberListAdapter mAdapter;
    /**
     * Next page number sent to the server. It starts at 2, refresh puts it back to 2, and onNext
     * adds one after each non-empty page, so after an empty page the next load-more asks for the
     * same page again.
     */
    private int page = 2;
    /**
     * isRequest is set by initData and cleared in onComplete or onError. isRefresh decides whether
     * onNext replaces or appends the adapter's data.
     */
    private boolean isRequest, isRefresh;
    /**
     * Observer of the request currently in flight, disposed when a refresh starts a new one.
     */
    private DisposableObserver<NewBaseBean> mObserver;
    /**
     * Any message hides the banner, whatever its what value; showNotifyView only ever sends what
     * 1, after a two-second delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (notifyView != null) {
                notifyView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_number_list);
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        this.tvTitle.setText("价值号");
        tvTitle.getPaint().setFakeBoldText(true);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recycleview.setLayoutManager(manager);
        mAdapter = new ValueNumberListAdapter(this);
        recycleview.addItemDecoration(new SpacesItemDecoration(10));
        recycleview.setAdapter(mAdapter);

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down only starts when the recycler view is scrolled to its top, rather than
                // checking the frame's own content view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // The first load goes through autoRefresh, which leads to onRefreshBegin and refresh. The
        // null check covers the field being unset by the time the 200 ms post runs.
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
                // Load-more is ignored while any request, whether a refresh or an append, is still
                // running.
                if (!isRequest) {
                    isRefresh = false;
                    initData();
                }
            }
        });
    }


    private void refresh() {
        // Disposing the previous observer stops its callbacks, so a late page from an earlier
        // request cannot land in the refreshed list.
        if (mObserver != null) {
            mObserver.dispose();
        }
        isRefresh = true;
        page = 2;
        initData();
    }

    private void initData() {
        isRequest = true;
        HashMap<String, Object> map = new HashMap<>();
        // The map is serialized by StringUtil.toRequestBody with 0 as its second argument and sent
        // as a JSON body.
        map.put("page", page);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // Network work runs on the io scheduler and callbacks run on the main thread, with
        // bindToLifecycle tying the stream to the activity. The observer is kept so that refresh
        // can dispose it.
        mObserver = ServiceFactory.getApis().getUserMediaList(requestBody)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // Closes the refresh header, clears load-more state and shows the empty
                        // image when the adapter holds no items. isRequest is only cleared when
                        // both views are still bound.
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            isRequest = false;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            T.ss(getString(R.string.net_err));
                            isRequest = false;
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean != null) {
                            // Data is read only when the base code equals "000000"; the data
                            // string is then decrypted and parsed with Gson into
                            // UserMediaListBean.
                            if ("000000".equals(newBaseBean.getBase().getCode())) {
                                UserMediaListBean dataBean = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), UserMediaListBean.class);
                                if (dataBean != null && dataBean.getData() != null) {
                                    if (isRefresh) {
                                        mAdapter.refrenshData(dataBean.getData());
                                    } else {
                                        mAdapter.addData(dataBean.getData());
                                    }

                                    // Example: a page of 8 items shows "8" in the banner and moves
                                    // page from 2 to 3. A page of 0 items shows the server message
                                    // and leaves page at 2.
                                    int count = dataBean.getData().size();
                                    if (count > 0) {
                                        page++;
                                    }
                                    showNotifyView(count, newBaseBean.getBase().getMsg());
                                } else {
                                    showNotifyView(0, newBaseBean.getBase().getMsg());
                                }
                            } else {
                                showNotifyView(0, newBaseBean.getBase().getMsg());
                            }
                        } else {
                            showNotifyView(0, newBaseBean.getBase().getMsg());
                        }
                    }
                });
    }

    /**
     * 显示数量
     *
     * @param count
     */
    private void showNotifyView(int count, String msg) {
        // A zero count shows the server's message in place of the formatted count.
        if (count == 0) {
            notifyView.setText(msg);
        } else {
            notifyView.setText(String.format("发现%1$d条更新", count));
        }
        notifyView.setVisibility(View.VISIBLE);
        // Removing any pending hide first restarts the two-second timer, so back-to-back responses
        // keep the banner up until two seconds after the last one.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @OnClick({R.id.ll_back, R.id.emptyView})
    public void onViewClicked(View view) {
        // The back control closes the screen; tapping the empty-state image reloads through
        // refresh.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.emptyView:
                refresh();
                break;
        }
    }
}
