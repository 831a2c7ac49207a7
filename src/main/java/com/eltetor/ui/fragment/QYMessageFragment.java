/*
 * Shows a paged list loaded with getAuthorityList for classifyId "11" and the selected city. A
 * pull-to-refresh reloads page 1 and replaces the rows, and reaching the list end appends the next
 * page. initView starts an autoRefresh 200 ms after the view is built, and that refresh makes the
 * first getData call. getData decrypts the reply and parses it. isRefresh then decides whether the
 * rows are replaced or appended. Three values are shared with the callbacks: isRequest stops
 * load-more from overlapping a request, mPage is the next page, and mListVersion lets replies that
 * are out of date be dropped.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.QYMessageBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.QYMessageAdapter;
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
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QYMessageFragment extends BaseFragment{
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.emptyView)
    ImageView emptyView;

    /**
     * Set at the start of getData and cleared in onComplete or onError; load-more starts no
     * request while it is true.
     */
    private boolean isRequest;
    /**
     * Read in onNext. A pull-to-refresh sets it true, so the reply replaces the adapter rows;
     * load-more sets it false, so the reply is appended.
     */
    private boolean isRefresh;
    /**
     * Bumped by each refresh, so a load-more reply started before it is dropped.
     */
    private int mListVersion;
    private QYMessageAdapter mAdapter;
    /**
     * The next page to request, starting at 1. It moves forward only when a successful reply has
     * at least one item, so an empty page is asked for again. For example, if pages 1 and 2 both
     * return rows, mPage becomes 3.
     */
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qymessage, container, false);
        rootView=view.findViewById(R.id.rootView);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // A grid with one column lays the rows out as a vertical list.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(),1);
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.addItemDecoration(new SpacesItemDecoration(10));
        mAdapter = new QYMessageAdapter(getContext());
        recycleview.setAdapter(mAdapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when recycleview is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                mPage = 1;
                // The version is bumped before getData captures it. A load-more reply already in
                // flight then fails the version check in onNext, so it does not append to the
                // reloaded list.
                mListVersion++;
                getData();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // The delayed autoRefresh calls onRefreshBegin, which loads the first page. The null check
        // covers a view destroyed during the 200 ms, because unbind clears ptr.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null)
                    ptr.autoRefresh();
            }
        }, 200);
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads the first page; its completion clears the load-more state.
                if (ptr.isRefreshing()) {
                    return;
                }
                // Set to false so the reply is appended. A refresh that started earlier has
                // already been turned away above.
                isRefresh = false;
                if (!isRequest) {
                    getData();
                }
            }
        });
    }

    private void getData() {
        isRequest=true;
        // Captured when the request is sent and compared in onNext. A refresh made after this
        // point makes the reply out of date.
        final int version = mListVersion;
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("classifyId","11");
        pairs.put("page", mPage);
        // Uses the stored city code, or "0551" when none is saved.
        pairs.put("cityCode", SpUtil.getString("select_city_code","0551"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(pairs, 0));
        // The request runs on the io scheduler, and its callbacks run on the main thread, where
        // the views and adapter can be touched.
        ServiceFactory.getApis().getAuthorityList(requestBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // ptr and recycleview are null after onDestroyView unbinds them. In that
                        // case no view is updated.
                        if (ptr != null&&recycleview!=null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            // Clears recycleview's load-more state, both after a refresh and after
                            // an append.
                            recycleview.setLoadMore(false);
                            // The empty image reflects the rows the adapter holds after the
                            // request, whether it succeeded or failed.
                            if(mAdapter.getDatas().size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                            }
                            isRequest=false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ptr != null&&recycleview!=null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            recycleview.setLoadMore(false);
                            if(mAdapter.getDatas().size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                            }
                            isRequest=false;
                            Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(NewBaseBean listBaseBean) {
                        // Drops a reply that is out of date. For example, a load-more captures
                        // version 3, and then a pull bumps the version to 4. When the load-more
                        // reply arrives, 3 != 4, so its page is not added to the new list.
                        if (version != mListVersion) {
                            return;
                        }
                        // A base code of "000000" means success. Any other code shows the server's
                        // message in a toast.
                        if (listBaseBean != null && "000000".equals(listBaseBean.getBase().getCode())) {
                            if(listBaseBean.getData()!=null){
                                String json = listBaseBean.getData();
                                // The data field arrives encrypted and is decrypted before Gson
                                // parses it into QYMessageBean.
                                json = StringUtil.decrypt(json);
                                QYMessageBean mBean = GsonTools.changeGsonToBean(json, QYMessageBean.class);
                                if (mBean != null && mBean.getData() != null) {
                                    if (isRefresh) {
                                        mAdapter.refreshData(mBean.getData());
                                    } else {
                                        mAdapter.addData(mBean.getData());
                                    }
                                    // An empty page leaves mPage unchanged, so the next load-more
                                    // asks for the same page again.
                                    if(mBean.getData().size()>0){
                                        mPage++;
                                    }
                                }
                            }
                        }else{
                            Toast.makeText(getContext(), listBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null, which the null checks in the callbacks rely on.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.emptyView)
    public void onViewClicked() {
    }
}
