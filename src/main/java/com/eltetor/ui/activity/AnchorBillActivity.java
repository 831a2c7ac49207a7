/*
 * Shows a pull-to-refresh, load-more list for the account named in the starting intent's
 * "accountName" extra, fetching pages from the news-list service. Pull-down refresh, a tap on the
 * empty image and load-more all lead to getData, which posts the account name with the current
 * sequence as JSON. The refresh paths reset sequence to 0 first, while load-more keeps it. Replies
 * are handled on the main thread: they stop the refresh and load-more indicators, show the empty
 * image when the adapter holds no items, and move sequence to the last entry's seqence so the next
 * load-more continues from there.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.ui.adapter.AnchorBillAdapter;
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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 主播账单详情
 */
public class AnchorBillActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.emptyView)
    ImageView emptyView;
    @Bind(R.id.rl_rc)
    RelativeLayout rlRc;

    private AnchorBillAdapter mAdapter;
    /**
     * Paging cursor sent with each request: 0 starts from the top, otherwise it holds the seqence
     * of the last entry received.
     */
    private long sequence;
    /**
     * Set by whichever trigger called getData last, and read in onNext when that reply arrives.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_bill);
        // Fields annotated with @Bind stay null until this call, so initView has to run after it.
        ButterKnife.bind(this);

        setStateBar();

        initView();
    }

    private void initView() {
        tvTitle.getPaint().setFakeBoldText(true);

        //列表相关
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        // A one-column grid, so items lay out as a single vertical list.
        recycleview.setLayoutManager(layoutManager);
        recycleview.addItemDecoration(new SpacesItemDecoration(10));
        mAdapter = new AnchorBillAdapter(this);
        recycleview.setAdapter(mAdapter);

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may begin only when the list itself is scrolled to its top, checked
                // against recycleview rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh restarts paging: sequence 0 asks for the first page.
                isRefresh = true;
                sequence = 0;
                getData();
            }
        });
        /**
         * 左右滑动时禁用下拉刷新
         */
        ptr.disableWhenHorizontalMove(true);
        // Starts a refresh 200 ms after setup; the null check covers views that were unbound
        // before the delay ran out.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        /**
         * 加载更多
         */
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more leaves sequence where the last reply put it, so the request continues
                // after the last entry received.
                isRefresh = false;
                getData();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.emptyView:
                // Tapping the empty image retries from the first page, the same way a pull refresh
                // does.
                isRefresh = true;
                sequence = 0;
                getData();
                break;
        }
    }

    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        // The account name is read from the intent on every call; if the extra is absent the map
        // holds null for it.
        map.put("accountName", getIntent().getStringExtra("accountName"));
        map.put("sequence", sequence);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // Bound to the activity lifecycle; the network call runs on the io scheduler and results
        // are delivered on the main thread, where the views can be touched.
        ServiceFactory.getApis().getAuthorityNewsList(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // The views may already be unbound when a reply arrives after the screen
                        // has closed, so nothing is touched then.
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        // The list's load-more state is reset after every reply, on success and on
                        // error alike.
                        recycleview.setLoadMore(false);

                        if (mAdapter.getDatas().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ptr == null || recycleview == null)
                            return;
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        recycleview.setLoadMore(false);
                        // The empty image appears only when the adapter has no items at all, so a
                        // failed load-more over an existing list keeps the list visible.
                        if (mAdapter.getDatas().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // A network-error toast is shown on every failure, after the indicators
                        // are reset.
                        Toast.makeText(AnchorBillActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean beanBase) {
                        // Only a reply whose base code equals "000000" is read; any other code
                        // shows the server's message in a toast.
                        if (beanBase != null && "000000".equals(beanBase.getBase().getCode())) {
                            if (beanBase.getData() != null) {
                                // The payload string goes through StringUtil.decrypt and is then
                                // parsed from JSON into NewsListResp; a failed parse or a missing
                                // list ends here.
                                NewsListResp bean = GsonTools.changeGsonToBean(StringUtil.decrypt(beanBase.getData()), NewsListResp.class);

                                if (bean == null || bean.data == null) {
                                    return;
                                }

                                List<NewsEntity> dataList = bean.data;
                                // Both branches move the cursor the same way. For entries with
                                // seqence 30, 20, 10 the next request sends 10. An empty page
                                // leaves sequence unchanged.
                                if (isRefresh) {//刷新
                                    int size = dataList.size();
                                    if (size > 0) {
                                        sequence = dataList.get(size - 1).seqence;
                                    }
                                } else {
                                    int size = dataList.size();
                                    if (size > 0) {
                                        sequence = dataList.get(size - 1).seqence;
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(AnchorBillActivity.this, beanBase.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
