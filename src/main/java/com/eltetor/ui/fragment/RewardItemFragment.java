/*
 * Shows a paged list of the user's records, filtered by the "gift" argument, with pull-to-refresh
 * and load-more. A pull, the automatic refresh 200 ms after setup, or a tap on the empty
 * placeholder resets pageNum to 1 and sets isRefresh; load-more clears isRefresh. Both paths call
 * initData, which sends the page query on an io thread and handles the result on the main thread.
 * onNext decrypts and parses the data, then replaces or appends adapter contents. onComplete and
 * onError end the refresh and load-more states and toggle the placeholder.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.UserRecordBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.RewardAdapter;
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

/**
 * 收入支出
 */
public class RewardItemFragment extends BaseFragment {
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.notify_view)
    TextView notify_view;


    /**
     * True for a page-1 reload, false for load-more. initData copies it when the request starts,
     * so a later change cannot alter how an in-flight response is applied.
     */
    private boolean isRefresh;
    private RewardAdapter adapter;
    /**
     * Next page to request, starting at 1. It only grows after a non-empty page, so an empty page
     * is asked for again on the next load-more.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    /**
     * Filter taken from the arguments. It is sent with every request and also given to
     * RewardAdapter.
     */
    private int gift;
    /**
     * Item count of the last received page. initNotify reads it and resets it to 0 after showing a
     * count.
     */
    private int notifNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward_item, container, false);
        ButterKnife.bind(this, view);
        // The fragment needs an arguments bundle here; a missing "gift" key falls back to 1.
        gift = getArguments().getInt("gift", 1);
        initView();

        return view;
    }

    private void initView() {
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleview.addItemDecoration(new SpacesItemDecoration(15, true));
        adapter = new RewardAdapter(getContext(), gift);
        recycleview.setAdapter(adapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the recycler view itself cannot scroll further up,
                // that is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initData();
            }
        });
        // Horizontal drags do not start a pull.
        ptr.disableWhenHorizontalMove(true);
        // The first load runs as an automatic refresh after 200 ms. ptr is checked because the
        // view may have been unbound by then.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        //加载下一页
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads the first page; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                isRefresh = false;
                initData();
            }
        });
    }

    private void initData() {
        // The mode is snapshotted so that the response is applied as a refresh or an append
        // according to the state when the request was sent.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", MApplication.getUserInfo().getUserId());
        map.put("page", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("gift", gift);
        // The map is turned into the request body by StringUtil.toRequestBody and sent with a JSON
        // media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        // The request runs on an io thread and the observer callbacks on the main thread, so the
        // view updates inside them happen on the UI thread.
        ServiceFactory.getApis().userRecord(body).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // After onDestroyView the bound fields are null, so a late callback
                        // returns without touching views.
                        if (null == ptr || null == recycleview) {
                            return;
                        }
                        // The notice reflects notifNum as set by onNext for this page.
                        initNotify(null);
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        recycleview.setLoadMore(false);
                        // The placeholder shows only when the adapter is empty after the call, for
                        // example after a first load that returned nothing.
                        if (adapter.getDatas().size() <= 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (null == ptr || null == recycleview) {
                            return;
                        }
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        recycleview.setLoadMore(false);
                        if (adapter.getDatas().size() <= 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                        }
                        // On failure no count notice is shown and pageNum is unchanged, so the
                        // next attempt asks for the same page.
                        Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean baseDto) {
                        // Only a reply whose base code equals "000000" and that carries data is
                        // applied. Anything else is ignored here, and onComplete still ends the
                        // loading state.
                        if (null != baseDto && "000000".equals(baseDto.getBase().getCode())) {
                            if (baseDto.getData() != null) {
                                // The data field is decrypted first and then parsed as a
                                // UserRecordBean.
                                UserRecordBean userRecordBean = GsonTools.changeGsonToBean(StringUtil.decrypt(baseDto.getData()), UserRecordBean.class);
                                if (userRecordBean != null && userRecordBean.getData() != null) {
                                    notifNum = userRecordBean.getData().size();
                                    // For example, a refresh sets pageNum to 1, and a page of 10
                                    // items moves it to 2 for the next load-more. A page with 0
                                    // items leaves it unchanged.
                                    if (notifNum > 0) {
                                        pageNum++;
                                    }
                                    // A refresh replaces the adapter's list; load-more appends to
                                    // it.
                                    if (refresh) {
                                        adapter.refrenshData(userRecordBean.getData());
                                    } else {
                                        adapter.addData(userRecordBean.getData());
                                    }
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Waits 500 ms, then shows either str or, when str is empty, a message built from notifNum.
     * The notice hides itself 2000 ms later. Each step first checks notify_view for null.
     */
    private void initNotify(final String str) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notify_view != null) {
                    if (TextUtils.isEmpty(str)) {
                        // A count of 0 shows "亲，已经没有更多记录了" (no more records).
                        if (notifNum == 0)
                            notify_view.setText("亲，已经没有更多记录了");
                        else {
                            // For example, notifNum 10 shows "发现10条更新" (10 updates found). The
                            // count is then reset to 0, so a later call with no new page shows the
                            // no-more-records text.
                            notify_view.setText(String.format("发现%1$d条更新", notifNum));
                            notifNum = 0;
                        }
                    } else {
                        notify_view.setText(str);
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

            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which the pending callbacks check for.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rl_empty)
    public void onViewClicked() {
        // Tapping the empty placeholder starts the same automatic refresh as the initial load.
        if (ptr != null)
            ptr.autoRefresh();
    }
}
