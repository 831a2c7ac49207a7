/*
 * Shows the user's coupons as a paged list inside a pull-to-refresh frame. A refresh comes from a
 * pull, an automatic start 200 ms after setup, a tap on the empty image or a RefreshCashListEvent.
 * A refresh sets sequence back to 0 and replaces the adapter's contents, while load-more keeps the
 * cursor and appends. getData posts the cursor as JSON, then decrypts and parses the reply on the
 * main thread and moves sequence to the last item's id. A short notice reports the page size, and
 * the handler hides it two seconds later. Callers must set isRefresh before calling getData,
 * because getData reads it at once.
 */
package com.eltetor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.bean.CashListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.CashListAdapter;
import com.eltetor.ui.event.RefreshCashListEvent;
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
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;

/**
 * 优惠券列表
 */
public class CashListActivity extends BaseActivity {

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

    private boolean isRefresh; // 是否是下拉刷新
    private CashListAdapter mAdapter;
    /**
     * Paging cursor holding the id of the last coupon received; 0 asks for the first page again.
     */
    private long sequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before initView,
        // which uses every bound field.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_list);
        ButterKnife.bind(this);
        setStateBar();

        initView();
    }

    private void initView() {
        tvTitle.setText("我的优惠券");
        tvTitle.getPaint().setFakeBoldText(true);

        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(CashListActivity.this , 1);
        recycleview.setLayoutManager(layoutManager);
        recycleview.addItemDecoration(new SpacesItemDecoration(20));

        mAdapter = new CashListAdapter(CashListActivity.this);
        recycleview.setAdapter(mAdapter);

        //下拉刷新
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The test runs on recycleview rather than the frame's content view, so a pull
                // starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                sequence = 0L;
                getData();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // ptr is checked for null because the views may already be unbound when the delayed task
        // runs.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        //加载更多
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // A pending refresh reloads the first page; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                // Load-more keeps the current sequence, so the request continues after the last
                // coupon already shown.
                isRefresh = false;
                getData();
            }
        });

        mAdapter.setOnClick(new CashListAdapter.OnClick() {
            @Override
            public void onClick(int userCouponId) {
            }
        });

    }

    /**
     * Both ids share this handler, and the switch picks the action from the clicked view's id.
     */
    @OnClick({R.id.ll_back, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.emptyView://点击重试
                isRefresh = true;
                sequence = 0L;
                getData();
                // The image is hidden at once; onComplete or onError shows it again if the adapter
                // is still empty.
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void RefreshCashList(RefreshCashListEvent event) {
        // A finishing activity ignores the event, so no request starts for a closing screen.
        if (!isFinishing()) {
            isRefresh = true;
            sequence = 0L;
            getData();
        }
    }

    //获取数据
    private void getData() {
        // The flag is copied when the request starts, so a later refresh or load-more cannot
        // change whether this reply replaces or appends the list.
        final boolean refresh = isRefresh;
        // lastRecordDate is the paging cursor: 0 asks for the first page.
        HashMap<String, Object> map = new HashMap<>();
        map.put("lastRecordDate", sequence);
        RequestBody body = RequestBody.create(MediaType.parse("application/json")
                , StringUtil.toRequestBody(map, 0));
        // bindToLifecycle ties the subscription to the activity's lifecycle; the work runs on the
        // io scheduler and the callbacks run on the main thread, where they change views.
        ServiceFactory.getApis().getCashList(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // The views may have been unbound while the request was in flight, so
                        // nothing is touched after that.
                        if (ptr != null && recycleview != null) {
                            //刷新
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            // The load-more flag is reset after every request, on success and on
                            // failure alike.
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        if (ptr != null && recycleview != null) {
                            //刷新
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            Toast.makeText(CashListActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(NewBaseBean bean) {
                        // Only a reply whose base code equals the expected string is decrypted and
                        // parsed; any other reply shows the server message as a toast.
                        if (bean != null && "000000".equals(bean.getBase().getCode())) {
                            if (bean.getData() != null) {
                                String json = StringUtil.decrypt(bean.getData());
                                CashListBean baseBean = GsonTools.changeGsonToBean(json, CashListBean.class);
                                if (baseBean != null && baseBean.getData() != null) {
                                    // The cursor moves to the last coupon received; an empty page keeps it.
                                    if (baseBean.getData().size() > 0) {
                                        // Example: if the page holds coupons with ids 5, 9 and 12,
                                        // sequence becomes 12, and the next load-more posts
                                        // lastRecordDate 12.
                                        sequence = baseBean.getData().get(baseBean.getData().size() - 1).getId();
                                    }
                                    if (refresh) {
                                        mAdapter.refreshData(baseBean.getData());
                                    } else {
                                        mAdapter.addData(baseBean.getData());
                                    }
                                    // A page of 3 coupons shows the count text with 3; an empty or
                                    // missing list shows the no-more-records text.
                                    showNotifyView(baseBean.getData().size(), bean.getBase().getMsg());
                                }else {
                                    showNotifyView(0, bean.getBase().getMsg());
                                }
                            }else {
                                showNotifyView(0, bean.getBase().getMsg());
                            }
                        }else {
                            Toast.makeText(CashListActivity.this, bean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Each call restarts the two-second timer, because pending hide messages are removed first. If
     * it is called at 0 s and again at 1.5 s, the notice hides at 3.5 s.
     */
    private void showNotifyView(int size, String msg) {
        if (size == 0) {
            notifyView.setText("亲，已经没有更多记录了，待会再来看看吧");
        } else {
            notifyView.setText(String.format("发现%1$d条更新", size));
        }

        notifyView.setVisibility(View.VISIBLE);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (notifyView != null)
                notifyView.setVisibility(View.GONE);
        }

    };

}
