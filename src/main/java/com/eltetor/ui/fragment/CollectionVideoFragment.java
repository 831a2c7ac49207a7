/*
 * Shows the user's collected videos in a one-column paging list with pull-to-refresh. initView
 * sets up the list, the pull handler and a delayed automatic refresh. Both the pull and the
 * load-more listener call initData, which posts an action flag and a sequence cursor, decrypts and
 * parses the reply on the main thread, and then replaces or appends the adapter data. The
 * callbacks share isRefresh, seqence, isRequest and requestSeq; requestSeq tags each request so
 * only the newest one changes data or clears isRequest. showNotifyView briefly shows a result
 * count, and handler hides it two seconds later.
 */
package com.eltetor.ui.fragment;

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
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.adapter.CollectionVideoAdapter;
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

public class CollectionVideoFragment extends BaseFragment {

    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.im_empty)
    ImageView emptyView;
    @Bind(R.id.notify_view)
    TextView notifyView;
    private CollectionVideoAdapter mAdapter;
    /**
     * True while a request is pending; only the load-more path checks it, so pull-to-refresh can
     * still start a new request.
     */
    private boolean isRequest;
    /**
     * Paging cursor sent as "sequence": reset to 0 on pull-to-refresh, then set to the last item's
     * sequence after each non-empty page.
     */
    private long seqence = 0;
    private boolean isRefresh;
    /**
     * Incremented once per request; each callback compares its captured id against this to tell
     * whether it belongs to the newest request.
     */
    private int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.list_collection, null);
        rootView=v.findViewById(R.id.rootView);
        ButterKnife.bind(this, v);
        initView(v);
        // isRefresh is still false and seqence 0 here, so this first request goes out as action 0.
        // The auto refresh 200 ms later raises requestSeq from 1 to 2, so if this reply has not
        // arrived by then, its onNext is ignored.
        initData();
        return v;
    }

    private void initView(View v) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recycleview.setLayoutManager(manager);
        recycleview.addItemDecoration(new SpacesItemDecoration(20));
        mAdapter = new CollectionVideoAdapter(getContext());
        recycleview.setAdapter(mAdapter);

        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests recycleview rather than the given content view, so a pull only starts when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                // Resetting the cursor makes the refresh fetch from the start instead of after the
                // last loaded item.
                seqence = 0;
                initData();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ButterKnife.unbind in onDestroyView nulls ptr, and this runnable may run after
                // that.
                if (ptr != null) {
                    ptr.autoRefresh();
                }
            }
        }, 200);

        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // isRefresh is set false so the page is appended rather than replacing the list.
                if (!isRequest) {
                    isRefresh = false;
                    initData();
                }
            }
        });
    }

    private void initData() {
        isRequest = true;
        // The id and mode are captured because requestSeq and isRefresh can change before the
        // reply arrives.
        final int requestId = ++requestSeq;
        final boolean refresh = isRefresh;
        HashMap map = new HashMap();
        // action 1 means refresh and 0 means load more; sequence is the paging cursor.
        map.put("action", refresh ? 1 : 0);
        map.put("sequence", seqence);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory.getApis().getMyVideoCollection(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // The views may already be unbound by the time the request finishes.
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // An older request finishing late must not clear the flag while a
                            // newer one is still pending.
                            if (requestId == requestSeq) {
                                isRequest = false;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (ptr != null && recycleview != null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if (mAdapter.getDatas().size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            if (requestId == requestSeq) {
                                isRequest = false;
                            }
                            Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean value) {
                        // Dropping stale replies stops an older page from overwriting or being
                        // appended after a newer refresh.
                        if (requestId != requestSeq) {
                            return;
                        }
                        // "000000" is the success code; any other code only shows the server
                        // message in a toast.
                        if (value != null && "000000".equals(value.getBase().getCode())) {
                            if (value.getData() != null) {
                                StringUtil.decrypt(value.getData());
                                VideoResp resp = GsonTools.changeGsonToBean(StringUtil.decrypt(value.getData()), VideoResp.class);
                                if (resp != null && resp.data != null){
                                    if (resp.data.size() > 0) {
                                        // With, say, three items, the cursor becomes the third
                                        // item's sequence, so the next load-more continues after
                                        // it; an empty page leaves the cursor unchanged.
                                        seqence = resp.data.get(resp.data.size() - 1).getSequence();
                                    }
                                    // Uses the captured mode, not the current isRefresh, which a
                                    // later request may have changed.
                                    if (refresh) {
                                        mAdapter.refrenshData(resp.data);
                                    } else {
                                        mAdapter.addData(resp.data);
                                    }
                                    int size = resp.data.size();
                                    showNotifyView(size,value.getBase().getMsg());
                                }else {
                                    showNotifyView(0,value.getBase().getMsg());
                                }
                            } else {
                                showNotifyView(0, value.getBase().getMsg());
                            }
                        } else {
                            Toast.makeText(getContext(), value.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showNotifyView(int size,String msg) {
        // A size of 0 shows the fixed no-more-records text; otherwise the count is inserted, so 5
        // new items yield a message containing 5.
        if ( size == 0){
            notifyView.setText("亲，已经没有更多记录了，待会再来看看吧");
        }else{
            notifyView.setText(String.format("发现%1$d条更新",size));
        }
        notifyView.setVisibility(View.VISIBLE);
        // Removing the pending message restarts the two-second timer, so a second call keeps the
        // bar visible for its full time.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    // Hides the notify bar once the delayed message arrives
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (notifyView != null) {
                notifyView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending hide messages so the handler no longer touches this fragment after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why the network callbacks, the handler and the
        // delayed runnable all test them for null.
        ButterKnife.unbind(this);
    }
}
