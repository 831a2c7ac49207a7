/*
 * Shows classification data above a paged merchant list for the selected city.
 * initClassifitionList replaces both the classification data and the merchant rows from one reply.
 * Four things call it: a pull-to-refresh, the autoRefresh 200 ms after the view is built, a tap on
 * the reload image, and a RefreshQYServiceEvent that arrives while no classification data is held.
 * Reaching the list end calls getMerchantList for page mPage, which appends the page, or replaces
 * the rows when mPage is 1. mListVersion is bumped by each classification request and lets an
 * older merchant reply be dropped. Tapping a row opens the news detail, and a matching
 * QYLookCntUpdateEvent adds one to that row's look count.
 */
package com.eltetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.fragment.BaseFragment;
import com.eltetor.bean.MerchantListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.activity.CashListActivity;
import com.eltetor.ui.activity.NewsDetailActivity;
import com.eltetor.ui.adapter.QYServiceListAdapter;
import com.eltetor.ui.event.QYLookCntUpdateEvent;
import com.eltetor.ui.event.RefreshQYServiceEvent;
import com.eltetor.ui.view.LoadMoreRecyclerView;
import com.eltetor.ui.view.SpacesItemDecoration;
import com.eltetor.utils.AppUtils;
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

import org.greenrobot.eventbus.Subscribe;

public class QYServiceFragment extends BaseFragment {
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.im_yhq)
    ImageView imYhq;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.iv_videos_reload)
    ImageView imReload;
    private QYServiceListAdapter listAdapter;
    /**
     * Nothing here changes id from 0, so getMerchantList sends no classifyId. mPage is the next
     * merchant page; a value of 1 means the reply replaces the rows instead of appending.
     */
    private int id = 0,mPage = 1;
    /**
     * Set by getMerchantList and cleared in its onComplete or onError; load-more starts nothing
     * while it is true. initClassifitionList does not set it, so a classification request can
     * overlap a merchant request. mListVersion covers that case.
     */
    private boolean isRequest;
    /**
     * Bumped by each classification request, so a load-more reply started before it is dropped.
     */
    private int mListVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qy, container, false);
        rootView = view.findViewById(R.id.rootView);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycleview.setLayoutManager(linearLayoutManager);
        recycleview.addItemDecoration(new SpacesItemDecoration(10));
        recycleview.setHasFixedSize(true);
        recycleview.setNestedScrollingEnabled(false);
        listAdapter = new QYServiceListAdapter(getContext(), getChildFragmentManager());
        recycleview.setAdapter(listAdapter);
        listAdapter.setOnClick(new QYServiceListAdapter.OnClick() {
            @Override
            public void onClick(int pos) {
                QYClassiFicationBean.MerchantsBean iteam= listAdapter.getDatas().get(pos);
                if(iteam!=null){
                    // lookCntUpdate accepts an event only when its class name equals this
                    // fragment's simple name and its position and id match a row. These extras are
                    // what identify that row.
                    Intent intent=new Intent(getContext(), NewsDetailActivity.class);
                    NewsEntity newsEntity=new NewsEntity();
                    newsEntity.setId(iteam.getNewsId());
                    intent.putExtra("news",newsEntity);
                    intent.putExtra("money",iteam.getMoney());
                    intent.putExtra("id",iteam.getId());
                    intent.putExtra("pos",pos);
                    intent.putExtra("name",QYServiceFragment.class.getSimpleName());
                    startActivity(intent);
                }
            }
        });
        recycleview.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isRequest) {
                    getMerchantList();
                }
            }
        });
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when recycleview is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh replaces both the classification data and the merchant rows. mPage is
                // not reset here; the reply sets it to 2 when merchants came back, else to 1.
                initClassifitionList();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // The delayed autoRefresh calls onRefreshBegin and so makes the first classification load.
        // The null check covers a view already unbound.
        ptr.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ptr != null)
                    ptr.autoRefresh();
            }
        }, 200);
    }

    /**
     * 获取分类列表
     */
    private void initClassifitionList() {
        // The version is bumped before the request is sent, so any merchant reply started earlier
        // is dropped. For example, a load-more for page 3 captures version 5, and then a reload
        // makes the version 6. The page-3 reply sees 5 != 6 and does not add rows to the reloaded
        // list.
        mListVersion++;
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("id", "10");
        // Uses the stored city code, or "0551" when none is saved.
        pairs.put("cityCode", SpUtil.getString("select_city_code","0551"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(pairs, 0));
        ServiceFactory.getApis().getClassifitionList(requestBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // After onDestroyView these fields are null, and the callback skips every
                        // view update.
                        if (ptr != null&&imReload!=null&&listAdapter!=null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            // The reload image appears only when no merchant rows are held, after
                            // success or failure, so a tap on it retries the load.
                            if(listAdapter.getDatas().size()>0){
                                imReload.setVisibility(View.GONE);
                            }else {
                                imReload.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The checks match onComplete. A network error also shows a toast, but
                        // only while the views are bound.
                        if (ptr != null&&imReload!=null&&listAdapter!=null) {
                            if (ptr.isRefreshing()) {
                                ptr.refreshComplete();
                            }
                            if(listAdapter.getDatas().size()>0){
                                imReload.setVisibility(View.GONE);
                            }else {
                                imReload.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(NewBaseBean listBaseBean) {
                        if (listBaseBean != null && "000000".equals(listBaseBean.getBase().getCode())) {
                            if (listBaseBean.getData() != null) {
                                String json = listBaseBean.getData();
                                // This reply is decoded with decryptNew, while the merchant list
                                // uses decrypt.
                                json = StringUtil.decryptNew(json);
                                QYClassiFicationBean mBean = GsonTools.changeGsonToBean(json, QYClassiFicationBean.class);
                                // Both the merchants and the response list must be present.
                                // Otherwise the adapter and mPage are left as they were.
                                if (mBean != null && mBean.getMerchants() != null&&mBean.getResponseList()!=null) {
                                    listAdapter.setClaData(mBean.getResponseList());
                                    listAdapter.refreshData(mBean.getMerchants());
                                    if (mBean.getMerchants().size()>0) {
                                        // Page 1 came with this reply, so the next load-more
                                        // requests page 2. With no merchants, page 1 is
                                        // requested again.
                                        mPage=2;
                                    } else {
                                        mPage=1;
                                    }
                                }
                            }

                        }
                    }
                });
    }

    private void getMerchantList() {
        isRequest = true;
        // Captured when the request is sent. A classification request sent after this point makes
        // the reply out of date.
        final int version = mListVersion;
        Map<String, Object> pairs = new HashMap<>();
        // classifyId is sent only for a nonzero id.
        if (id != 0) {
            pairs.put("classifyId", id);
        }
        pairs.put("page", mPage);
        pairs.put("cityCode", SpUtil.getString("select_city_code","0551"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(pairs, 0));
        ServiceFactory.getApis().getMerchantList(requestBody).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // Cleared without touching any view, so this works even after the view is
                        // destroyed.
                        isRequest = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isRequest = false;
                        Toast.makeText(getContext(), getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(NewBaseBean listBaseBean) {
                        // Drops a page requested before the latest classification request, which
                        // has already replaced the rows.
                        if (version != mListVersion) {
                            return;
                        }
                        if (listBaseBean != null && "000000".equals(listBaseBean.getBase().getCode())) {
                            if (listBaseBean.getData() != null) {
                                String json = listBaseBean.getData();
                                json = StringUtil.decrypt(json);
                                MerchantListBean mBean = GsonTools.changeGsonToBean(json, MerchantListBean.class);
                                if (mBean != null && mBean.getData() != null) {
                                    // mPage is 1 only when the last classification reply had no
                                    // merchants. For example, a reply with 0 merchants sets mPage
                                    // to 1. The next load-more then fetches page 1, which replaces
                                    // the rows and sets mPage to 2.
                                    if (mPage == 1) {
                                        listAdapter.refreshData(mBean.getData());
                                    } else {
                                        listAdapter.addData(mBean.getData());
                                    }
                                    // An empty page leaves mPage unchanged, so the same page is
                                    // asked for on the next load-more.
                                    if (mBean.getData().size()>0) {
                                        mPage++;
                                    }
                                }
                            }

                        }else{
                            // A base code other than "000000" shows the server's message in a
                            // toast.
                            Toast.makeText(getContext(), listBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null, which the classification callbacks check for.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.im_yhq, R.id.iv_videos_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_yhq:
                // The cash list opens only when AppUtils.isLoginNew returns true.
                if(AppUtils.isLoginNew(getContext(),true)){
                    startActivity(new Intent(getContext(), CashListActivity.class));
                }
                break;
            case R.id.iv_videos_reload:
                // The reload image retries the full classification request, which also replaces
                // the merchant rows.
                initClassifitionList();
                break;
        }
    }
    @Subscribe
    public void btRefresh(RefreshQYServiceEvent event){
        // The event reloads only while the adapter holds no classification data, so it has no
        // effect once a load has filled it.
        if(listAdapter!=null&&listAdapter.getCla().size()==0){
            initClassifitionList();
        }

    }
    @Subscribe
    public void lookCntUpdate(QYLookCntUpdateEvent event) {
        if (event.getClassName().equals(QYServiceFragment.class.getSimpleName())) {
            // A position of -1 is ignored, and the size check keeps the index inside the current
            // rows.
            if (event.getPossiion() != -1 && listAdapter != null && listAdapter.getDatas().size() > event.getPossiion()) {
                QYClassiFicationBean.MerchantsBean bean = listAdapter.getDatas().get(event.getPossiion());
                // The id must also match. If the list was reloaded while the detail was open, this
                // position may now hold another merchant, and that merchant must not be counted.
                if (bean != null&&event.getId()==bean.getId()) {
                    bean.setLookCnt(bean.getLookCnt() + 1);
                    // Only the changed row is redrawn.
                    listAdapter.notifyItemChanged(event.getPossiion());
                }
            }
        }

    }
}
