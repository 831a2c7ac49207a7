/*
 * Shows the user's collected news in a pull-to-refresh RecyclerView that loads more pages on
 * scroll. Every load goes through initData, which posts a JSON request carrying the seqence cursor
 * and an action flag taken from isRefresh. The reply is decrypted and parsed, then either replaces
 * or extends the adapter's data, and the cursor moves to the last item. isRequest stays set until
 * the observer errors or completes, and load more is ignored meanwhile. A banner reports how many
 * items arrived and handler hides it 2 seconds later.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.NewsListResp;
import com.eltetor.ui.activity.AtlasActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.adapter.CollectionAdapter;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.ui.view.SpacesItemDecoration;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.SpUtil;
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

public class CollectionFragment extends BaseFragment {
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    private long seqence = 0;//最后一条记录的序号
    private boolean isRefresh;//是否刷新
    @Bind(R.id.im_empty)
    ImageView emptyView;//空数据占位图
    @Bind(R.id.notify_view)
    TextView notifyView;
    private CollectionAdapter mAdapter;
    /**
     * Set when a request starts and cleared in onError or onComplete; load more does nothing while
     * it is set.
     */
    private boolean isRequest;
    /**
     * Kept so a pull refresh can dispose the request still in flight before starting its own.
     */
    private DisposableObserver<NewBaseBean> mObserver;

    /**
     * Any message hides the banner; the null check covers the bound field having been set to null.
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
    public View onCreateView
            (LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {
        LayoutInflater inflate = LayoutInflater.from
                (getActivity());
        View view = inflate.inflate(R.layout.list_collection, null);
        rootView = view.findViewById(R.id.rootView);
        // Binding must come before initView, which uses the bound fields at once.
        ButterKnife.bind(this, view);
        initView();

        // Starts a load right away with isRefresh false and seqence 0; about 200 ms later the auto
        // refresh set up in initView disposes it if still running and reloads with action 1.
        initData();
        return view;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // A single span gives a one-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recycleview.setLayoutManager(gridLayoutManager);
        //设置item之间的间隔
        SpacesItemDecoration decoration = new SpacesItemDecoration(20);
        recycleview.addItemDecoration(decoration);
        mAdapter = new CollectionAdapter(getContext());
        // Positions outside the adapter's data are ignored. Content type 1 opens the detail screen
        // after setting isStar on the entity, type 6 opens the atlas screen, and any other type
        // does nothing.
        mAdapter.setOnClick(new CollectionAdapter.OnClick() {
            @Override
            public void onClick(int position, View view) {
                if (position < mAdapter.getDatas().size()) {
                    NewsEntity newsEntity = mAdapter.getDatas().get(position);
                    if (newsEntity != null) {
                        if (newsEntity.getContentType() == 1) {
                            Intent intent1 = new Intent(getActivity(), NewsDetailActivity.class);
                            newsEntity.isStar = true;
                            intent1.putExtra("news", newsEntity);
                            startActivity(intent1);
                        } else if (newsEntity.getContentType() == 6) {
                            Intent intent = new Intent(getActivity(), AtlasActivity.class);
                            intent.putExtra("news", newsEntity);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        recycleview.setAdapter(mAdapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Disposing the previous observer keeps its late reply from being merged after the
                // cursor is reset.
                if (mObserver != null) {
                    mObserver.dispose();
                }
                isRefresh = true;
                seqence = 0;
                initData();
            }
        });
        // Horizontal swipes do not start a pull.
        ptr.disableWhenHorizontalMove(true);
        // Starts the first refresh 200 ms after setup; ptr is checked because the view may be gone
        // by then.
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
                // Skipped while a request runs, so two pages are not fetched with the same cursor.
                if (!isRequest) {
                    isRefresh = false;
                    initData();
                }
            }
        });
    }


    private void initData() {
        isRequest=true;
        HashMap<String, Object> map = new HashMap<>();
        // Example: a pull refresh sends action 1 with sequence 0; a load more after a page ending
        // at sequence 85 sends action 0 with sequence 85.
        map.put("action", isRefresh ? 1 : 0);
        map.put("channelId", "");
        map.put("channelName", "");
        map.put("type", 0);
        // The city comes from stored preferences, with a fixed fallback code when none was chosen.
        map.put("cityCode", SpUtil.getString("select_city_code", "0551"));
        map.put("sequence", seqence);
        // 告诉 Retrofit，这是 json 类型的参数
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));


        // bindToLifecycle ties the subscription to the fragment's lifecycle; network work runs on
        // the io scheduler and callbacks run on the main thread, where they touch views.
        mObserver = ServiceFactory.getApis().getMyCollectionList(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new DisposableObserver<NewBaseBean>() {
                            @Override
                            public void onNext(@NonNull NewBaseBean webResultResponse) {
                                // Only a base code equal to the literal "000000" counts as
                                // success; any other code shows the server message as a toast and
                                // leaves the list unchanged.
                                if (webResultResponse != null && "000000".equals(webResultResponse.getBase().getCode())) {
                                    if (webResultResponse.getData() != null) {
                                        StringUtil.decrypt(webResultResponse.getData());
                                        // The payload is decrypted before Gson parses it into a
                                        // NewsListResp.
                                        NewsListResp resp = GsonTools.changeGsonToBean(StringUtil.decrypt(webResultResponse.getData()), NewsListResp.class);
                                        if (resp != null && resp.data != null) {
                                            if (isRefresh) {
                                                //刷新
                                                mAdapter.refrenshData(resp.data);
                                            } else {
                                                //加载更多
                                                mAdapter.addData(resp.data);
                                            }
                                            int length = resp.data.size();
                                            if (length > 0) {
                                                // The cursor moves only when the page has items, so
                                                // after an empty page the next request sends the
                                                // same cursor.
                                                seqence = resp.data.get(length - 1).seqence;
                                            }
                                            // Example: a page of 5 items shows a banner reporting
                                            // 5 updates; missing or null data reports 0, which
                                            // shows the no-more-records text.
                                            showNotifyView(length, webResultResponse.getBase().getMsg());
                                        } else {
                                            showNotifyView(0, webResultResponse.getBase().getMsg());
                                        }
                                    } else {
                                        showNotifyView(0, webResultResponse.getBase().getMsg());
                                    }
                                } else {
                                    Toast.makeText(getContext(), webResultResponse.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                // The views may be gone when the reply arrives, and then nothing
                                // is updated.
                                if (ptr == null || recycleview == null) {
                                    return;
                                }
                                if (ptr.isRefreshing()) {
                                    ptr.refreshComplete();
                                }
                                // Ends the load-more state after a failure; the placeholder image
                                // shows only when the adapter holds no items.
                                recycleview.setLoadMore(false);
                                if (mAdapter.getDatas().size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                // Clearing isRequest here and in onComplete is what lets the next
                                // load more through.
                                isRequest=false;
                                Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onComplete() {
                                if (ptr == null || recycleview == null) {
                                    return;
                                }
                                if (ptr.isRefreshing()) {
                                    ptr.refreshComplete();
                                }
                                recycleview.setLoadMore(false);
                                if (mAdapter.getDatas().size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                isRequest=false;
                            }
                        }
                );


    }

    private void showNotifyView(int nums, String msg) {
        // Example: nums 0 shows the no-more-records text, while 3 shows a message reporting 3
        // updates.
        if (nums == 0) {
            notifyView.setText("亲，已经没有更多记录了，待会再来看看吧");
        } else {
            notifyView.setText(String.format("发现%1$d条更新", nums));
        }
        notifyView.setVisibility(View.VISIBLE);
        // Dropping a pending hide keeps the banner visible for a full 2000 ms after the latest
        // call.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the delayed hide from running after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
