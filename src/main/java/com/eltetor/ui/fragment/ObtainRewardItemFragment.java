/*
 * Shows one paged list of reward records for the signed-in user, filtered by the gift argument.
 * The pull-to-refresh layout reloads page 1, and the recycler's load-more callback fetches the
 * next page. Both go through initData, which posts the request on an IO thread and handles the
 * reply on the main thread. pageNum and isRefresh are shared state: a refresh reply replaces the
 * adapter data, and a load-more reply appends to it. Views bound by ButterKnife are cleared in
 * onDestroyView, so every later callback null-checks them.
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
import com.eltetor.bean.GoodsRecordBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.ObtainRewardAdapter;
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
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ObtainRewardItemFragment extends BaseFragment {

    @Bind(R.id.recycleview)
    com.eltetor.ui.view.LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout swf;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.notify_view)
    TextView notifyView;
    private int gift;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a page returns
     * rows: after two full pages it is 3, and an empty page leaves it at 3, so the next load-more
     * asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    private ObtainRewardAdapter adapter;

    private int notifNum;
    /**
     * Set by each trigger just before initData, which copies it so an in-flight reply is merged
     * the way its own request asked.
     */
    private boolean isRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_obtain_reward_item, container, false);
        ButterKnife.bind(this, view);
        // Default of 1 when the arguments omit "gift"; getArguments() must be non-null.
        gift = getArguments().getInt("gift", 1);
        initView();
        return view;
    }


    private void initView() {
        recycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleview.addItemDecoration(new SpacesItemDecoration(15, true));
        adapter = new ObtainRewardAdapter(getContext(), gift);
        recycleview.setAdapter(adapter);
        swf.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the recycler is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                pageNum = 1;
                initData();
            }
        });
        swf.disableWhenHorizontalMove(true);
        // The first load runs through autoRefresh after 200 ms; swf is null-checked because the
        // view may have been unbound by then.
        swf.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swf != null)
                    swf.autoRefresh();
            }
        }, 200);
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads the first page; its completion clears the load-more state.
                if (swf.isRefreshing()) {
                    return;
                }
                isRefresh = false;
                initData();
            }
        });
    }

    private void initData() {
        // Captured into a final local so later changes to isRefresh cannot affect how this reply
        // is merged.
        final boolean refresh = isRefresh;
        Map<String, Object> map = new HashMap<>();
        // getUserInfo() must be non-null here, i.e. a user is signed in.
        map.put("anchorId", MApplication.getUserInfo().getUserId());
        map.put("page", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("gift", gift);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis()
                .goodsRecord(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // Views are null after onDestroyView unbinds them, so a late reply changes
                        // nothing.
                        if (swf == null || recycleview == null) {
                            return;
                        }
                        initNotify(null);
                        if (swf.isRefreshing()) {
                            swf.refreshComplete();
                        }
                        recycleview.setLoadMore(false);
                        // The empty view is shown only when the adapter holds no rows after this
                        // reply; tapping it refreshes again.
                        if (adapter.getDatas().size() <= 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (swf == null || recycleview == null) {
                            return;
                        }
                        // Same cleanup as onComplete, but without the notification banner and with
                        // a network-error toast.
                        if (swf.isRefreshing()) {
                            swf.refreshComplete();
                        }
                        recycleview.setLoadMore(false);
                        if (adapter.getDatas().size() <= 0) {
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            rl_empty.setVisibility(View.GONE);
                        }
                        Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        // The payload is used only for the success code checked here; other codes
                        // leave the list and pageNum unchanged.
                        if (newBaseBean != null && "000000".equals(newBaseBean.getBase().getCode())) {
                            if (newBaseBean.getData() != null) {
                                // The data field is decrypted before Gson parses it into
                                // GoodsRecordBean.
                                GoodsRecordBean goodsRecordBean = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), GoodsRecordBean.class);
                                if (goodsRecordBean != null && goodsRecordBean.getData() != null) {
                                    notifNum = goodsRecordBean.getData().size();
                                    if (notifNum > 0)
                                        pageNum ++;
                                    if (refresh) {
                                        adapter.refrenshData(goodsRecordBean.getData());
                                    } else {
                                        adapter.addData(goodsRecordBean.getData());
                                    }

                                }
                            }
                        }
                    }
                });
    }

    private void initNotify(final String notifyMessage) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // notifyView may be unbound during the 500 ms delay and again during the 2000 ms
                // hide delay, so both runnables check it.
                if (notifyView == null) {
                    return;
                }
                if (TextUtils.isEmpty(notifyMessage)) {
                    if (notifNum == 0) {
                        notifyView.setText("亲，已经没有更多记录了");
                    } else {
                        String text = String.format("发现%1$d条更新", notifNum);
                        notifyView.setText(text);
                        // Resetting the count means a later reply that yields no rows shows the
                        // no-more-records text rather than a stale count.
                        notifNum = 0;
                    }
                } else {
                    notifyView.setText(notifyMessage);
                }

                notifyView.setVisibility(View.VISIBLE);
                //两秒钟后悄悄隐藏通知栏消息
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (notifyView == null) {
                            return;
                        }
                        notifyView.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; the callbacks above depend on this to skip work after the
        // view is gone.
        ButterKnife.unbind(this);
    }


    @OnClick(R.id.rl_empty)
    public void onViewClicked() {
        // Tapping the empty view starts the same refresh as a pull.
        if (swf != null) {
            swf.autoRefresh();
        }
    }
}
