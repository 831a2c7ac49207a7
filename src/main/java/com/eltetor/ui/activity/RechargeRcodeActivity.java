/*
 * Shows a paged list of recharge records with pull-to-refresh and load-more. A refresh resets
 * pageNum to 1 and replaces the adapter's rows, while load-more keeps pageNum and appends. Both go
 * through initData, which posts a JSON request on an io thread and handles the reply on the main
 * thread. onNext decodes the page and advances pageNum; onComplete or onError then ends the
 * refresh, clears the load-more state and toggles the empty view. isRefresh and notifNum are
 * shared between the triggers, the observer and the delayed notice in initNotify.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.RechargeRcodeBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.RechargeRcodeAdapter;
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

public class RechargeRcodeActivity extends BaseActivity{

    private RechargeRcodeAdapter adapter;
    /**
     * Next page to request; starts at 1 and only moves forward when a page returns rows.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.notify_view)
    TextView notify_view;
    /**
     * Decides in onNext whether the returned page replaces (true) or is appended to (false) the
     * adapter's rows; set by whichever trigger calls initData.
     */
    private boolean isRefresh;
    /**
     * Row count of the last decoded page, read by initNotify to pick its message and reset to 0
     * once a non-zero count has been shown.
     */
    private int notifNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_rcode);
        // Binding must come before setStateBar and initView, since initView dereferences the bound
        // fields.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        tvTitle.setText("充值记录");
        tvTitle.getPaint().setFakeBoldText(true);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RechargeRcodeAdapter(this);
        recycleview.setAdapter(adapter);
        recycleview.addItemDecoration(new SpacesItemDecoration(15,true));
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when recycleview is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initData();
            }
        });

        ptr.disableWhenHorizontalMove(true);
        // Starts the first load through the refresh path after 200 ms; the null check covers views
        // already cleared by unbind.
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
                isRefresh = false;
                initData();
            }
        });
    }

    private void initData() {
        // Raw map mixing String values with the Integer type, serialized by
        // StringUtil.toRequestBody and sent as a JSON body.
        HashMap map = new HashMap<>();
        map.put("userId", MApplication.getUserInfo().getUserId());
        map.put("page", pageNum+"");
        map.put("pageSize", pageSize+"");
        map.put("type", 5);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map,0));
        // bindToLifecycle ties the subscription to the activity lifecycle; the network call runs
        // on the io scheduler and the callbacks arrive on the main thread.
        ServiceFactory.getApis().getOrderList(body).compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // The views may have been nulled by unbind before the reply arrives, in
                        // which case the callback stops here.
                        if (ptr == null || recycleview == null) {
                            return;
                        }
                        // notifNum was set in onNext when the page decoded; otherwise it keeps its
                        // previous value, which the notice then reports.
                        initNotify(null);
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        // Clears the load-more state on completion, as onError also does, so both
                        // outcomes leave it off.
                        recycleview.setLoadMore(false);
                        // The empty view shows only when the adapter holds no rows afterwards, so
                        // a load-more that brings nothing keeps the earlier rows on screen.
                        if(adapter.getDatas().size()<=0){
                            rl_empty.setVisibility(View.VISIBLE);
                        }else{
                            rl_empty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ptr == null || recycleview == null) {
                            return;
                        }
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        recycleview.setLoadMore(false);
                        if(adapter.getDatas().size()<=0){
                            rl_empty.setVisibility(View.VISIBLE);
                        }else{
                            rl_empty.setVisibility(View.GONE);
                        }
                        Toast.makeText(RechargeRcodeActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean value) {
                        // Only a non-null reply whose base code equals "000000" and that carries
                        // data is decoded; anything else leaves the rows and pageNum unchanged.
                        if(value!=null&&"000000".equals(value.getBase().getCode())){
                            if(value.getData()!=null){
                                StringUtil.decrypt(value.getData());
                                RechargeRcodeBean rl = GsonTools.changeGsonToBean(StringUtil.decrypt(value.getData()),
                                        RechargeRcodeBean.class);
                                if(rl!=null&&rl.getData()!=null){
                                    notifNum = rl.getData().size();
                                    // Example: page 1 returns 10 rows and pageNum becomes 2, so
                                    // the next load-more asks for page 2; an empty page leaves
                                    // pageNum where it is, so a later load-more requests the same
                                    // page again.
                                    if(notifNum>0){
                                        pageNum++;
                                    }
                                    if(isRefresh){
                                        adapter.refrenshData(rl.getData());
                                    }else{
                                        adapter.addData(rl.getData());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.ll_back,R.id.rl_empty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_empty:
                // Tapping the empty view reloads through the same refresh path as a pull.
                ptr.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Waits 500 ms, then shows notify_view for 2 s before hiding it; a non-empty msg is shown as
     * is, otherwise notifNum picks between the no-more-records text and an update count, such as 3
     * for a page of three rows.
     */
    private void initNotify(final String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notify_view == null) {
                    return;
                }
                if (TextUtils.isEmpty(msg)) {
                    if (notifNum == 0) {
                        notify_view.setText("亲，已经没有更多记录了");
                    } else {
                        notify_view.setText(String.format("发现%1$d条更新", notifNum));
                        notifNum = 0;
                    }
                } else {
                    notify_view.setText(msg);
                }
                notify_view.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (notify_view != null) {
                            notify_view.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        }, 500);
    }
}
