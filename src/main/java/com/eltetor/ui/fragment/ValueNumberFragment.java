/*
 * Shows a pull-to-refresh list of media news that is paged by a lastRecordDate cursor. A refresh
 * runs automatically shortly after the view is created. A pull or a reload tap resets the cursor
 * and replaces the list, while load-more keeps the cursor and appends the next page. Each decoded
 * response moves the cursor to the sequence of the last item. After every request a short notice
 * appears with the number of items found or a no-more message, and the reload icon appears while
 * the list holds no fetched items.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaNewsBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.ValueNumberAdapter;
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
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ValueNumberFragment extends BaseFragment {

    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.iv_videos_reload)
    ImageView videosReload;
    @Bind(R.id.notify_view) TextView notify_view;
    private ValueNumberAdapter mAdapter;
    /**
     * Marks whether the next initData call replaces the list (true) or appends to it (false).
     */
    private boolean isRefresh;
    /**
     * Number of items in the last successful response, used for the notice text.
     */
    private int notifNum;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, and after each non-empty
     * page it holds the last item's sequence.
     */
    private long lastRecordDate;
    public ValueNumberFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_value_number, container, false);
        // rootView is a field of BaseFragment and is assigned here before binding.
        rootView = view.findViewById(R.id.rootView);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // A one-column grid, so items lay out as a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recycleview.setLayoutManager(gridLayoutManager);
        mAdapter = new ValueNumberAdapter(getContext());
        recycleview.addItemDecoration(new SpacesItemDecoration(10));
        recycleview.setAdapter(mAdapter);

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the RecyclerView cannot scroll further up, that is, when
                // it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();

            }
        });

        // Horizontal drags do not start a pull.
        ptr.disableWhenHorizontalMove(true);
        // Delayed by 200 ms, with a null check because the view may have been unbound by then.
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
                isRefresh = false;
                initData();
            }
        });

    }

    @Override
    public void refresh() {
        // Resetting the cursor to 0 makes initData fetch the first page and replace the adapter
        // data.
        isRefresh = true;
        lastRecordDate = 0;
        initData();
    }

    private void initData() {
        // Copied at call time, so this request's response uses the mode it was made with, even if
        // isRefresh changes before the response arrives.
        final boolean refresh = isRefresh;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("lastRecordDate", lastRecordDate);

        // The cursor map is turned into a JSON body through StringUtil.toRequestBody.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(hashMap,0));

        ServiceFactory.getApis().getMediaNews(body)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewBaseBean>() {
            @Override
            public void onComplete() {
                // The null checks skip UI work after onDestroyView, because ButterKnife.unbind
                // sets these fields to null.
                if (ptr != null && recycleview != null) {
                    if (ptr.isRefreshing()) {
                        ptr.refreshComplete();
                    }
                    recycleview.setLoadMore(false);

                    // After a refresh the adapter holds the empty placeholder item plus the
                    // results, so a size of 1 or less means no fetched items, and the reload icon
                    // is shown.
                    if (mAdapter.getDatas().size() <= 1) {
                        videosReload.setVisibility(View.VISIBLE);
                    } else {
                        videosReload.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (ptr != null && recycleview != null) {
                    if (ptr.isRefreshing()) {
                        ptr.refreshComplete();
                    }
                    recycleview.setLoadMore(false);

                    if (mAdapter.getDatas().size() <= 1) {
                        videosReload.setVisibility(View.VISIBLE);
                    } else {
                        videosReload.setVisibility(View.GONE);
                    }

                    // Failure does the same cleanup as onComplete and also shows a network error
                    // toast.
                    T.ss(getString(R.string.net_err));
                }
            }

            @Override
            public void onNext(NewBaseBean entity) {
                if (entity != null ) {
                    // Only base code "000000" counts as success. The data string goes through
                    // StringUtil.decrypt and is then parsed as MediaNewsBean.
                    if( "000000".equals(entity.getBase().getCode())){
                        MediaNewsBean mediaNewsBean = GsonTools.changeGsonToBean(StringUtil.decrypt(entity.getData()), MediaNewsBean.class);
                        if(mediaNewsBean != null && mediaNewsBean.getData() != null){
                            List<MediaNewsBean.DataBean> listResult = mediaNewsBean.getData();
                            if(listResult.size()>0){
                                // For example, if the last item's sequence is 1550, the next
                                // load-more sends lastRecordDate 1550. An empty page leaves the
                                // cursor unchanged.
                                lastRecordDate = listResult.get(listResult.size()-1).getSeqence();
                            }
                            notifNum = listResult.size();
                            if (!refresh) {
                                mAdapter.addData(listResult);
                            } else {
                                // On refresh an empty DataBean is put at index 0 before the whole
                                // list is handed to the adapter, so fetched items start at index
                                // 1.
                                listResult.add(0,new MediaNewsBean.DataBean());
                                mAdapter.refrenshData(listResult);
                            }
                            // A null message makes initNotify build its text from notifNum.
                            initNotify(null);
                        }else {
                            initNotify("亲，已经没有更多记录了，待会再来看看吧");
                        }
                    }else {
                        initNotify("亲，已经没有更多记录了，待会再来看看吧");
                    }
                } else {
                    initNotify("亲，已经没有更多记录了，待会再来看看吧");
                }

            }
        });
    }

    /**
     * Waits 500 ms, shows the notice, then hides it after another 2000 ms. Both steps check
     * notify_view for null, because the view may have been unbound in the meantime.
     */
    private void initNotify(String msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (notify_view != null) {
                    // With no message, 0 items give the no-more text, and any other count fills
                    // the template, for example 7 gives "发现7条更新".
                    if (TextUtils.isEmpty(msg)) {
                        if (notifNum == 0) {
                            notify_view.setText("亲，已经没有更多记录了，待会再来看看吧");
                        } else {
                            notify_view.setText(String.format("发现%1$d条更新", notifNum));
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
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; the pending callbacks above check for this.
        ButterKnife.unbind(this);
    }

    /**
     * The reload icon starts the same full refresh as a pull.
     */
    @OnClick(R.id.iv_videos_reload)
    public void onViewClicked() {
        refresh();
    }
}
