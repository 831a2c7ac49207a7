/*
 * Shows a paged list from getUserCashList for the current user, filtered by a state taken from the
 * "type" argument. Pull-to-refresh resets the page to 1 and replaces the adapter rows, while the
 * recycler's load-more callback appends the next page. Both paths call initData, which posts a
 * JSON body, decrypts the reply and updates the adapter and pageNum. The fields pageNum,
 * lastPageNum, isRefresh and notifNum carry state between the request, its callbacks and the
 * delayed banner in initNotify. A refresh starts by itself 200 ms after the view is built.
 */
package com.eltetor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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
import com.eltetor.bean.UserCashListBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.WithDrawItemAdapter;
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

public class WithDrawItemFragment extends BaseFragment {

    @Bind(R.id.rv_show)
    LoadMoreRecyclerView rvShow;
    @Bind(R.id.swf)
    PtrClassicFrameLayout swf;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.notify_view)
    TextView notifyView;

    private Context context;
    private int type;
    private WithDrawItemAdapter adapter;
    /**
     * Page number sent with the next request. onNext advances it only when a reply has rows.
     */
    private int pageNum = 0;//当前是第几页
    /**
     * pageNum saved at the start of a refresh, so onError can put it back.
     */
    private int lastPageNum;
    private int pageSize = 10;//每页查询的数据数量
    /**
     * Row count of the last reply that carried data. initNotify reads it for the banner and resets
     * it to 0 after showing a count.
     */
    private int notifNum;
    /**
     * Chooses between replacing rows (refresh) and appending them (load more) for the next
     * initData call.
     */
    private boolean isRefresh;
    /**
     * onStart calls initData only while this is true, and onCreateView sets it to false.
     */
    private boolean isFirst = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_with_draw_item, container, false);
        ButterKnife.bind(this, view);

        // The fragment must be created with arguments, otherwise getArguments returns null here.
        // If the "type" key is missing, the state sent is 5.
        type = getArguments().getInt("type", 5);
        context = getContext();

        isFirst = false;

        initView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isFirst) {
            isFirst = true;
            initData();
        }
    }

    private void initView() {
        // A grid with one column, so the rows stack like a vertical list.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvShow.setLayoutManager(gridLayoutManager);
        rvShow.addItemDecoration(new SpacesItemDecoration(15, true));

        adapter = new WithDrawItemAdapter(getContext());
        rvShow.setAdapter(adapter);

        rvShow.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isRefresh = false;
                initData();
            }
        });

        swf.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when rvShow is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, rvShow, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 is used because a refresh replaces every row. The old page is kept so a
                // failed refresh can resume load more where it stopped.
                lastPageNum = pageNum;
                pageNum = 1;
                isRefresh = true;
                initData();
            }
        });
        swf.disableWhenHorizontalMove(true);
        // autoRefresh runs onRefreshBegin, which gives the first load. The null check covers a
        // view that was unbound before the 200 ms passed.
        swf.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swf != null) {
                    swf.autoRefresh();
                }
            }
        }, 200);

        rvShow.setOnLoadMoreListener(new LoadMoreRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A pending refresh reloads page 1; its completion clears the load-more state.
                if (swf.isRefreshing()) {
                    return;
                }
                // The reply will be appended. pageNum already points past the last loaded page
                // because onNext advanced it.
                isRefresh = false;
                initData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.im_empty)
    public void onViewClicked() {
        // Tapping the empty-state image takes the same path as a manual pull-down, so page 1 is
        // reloaded.
        swf.autoRefresh();
    }

    private void initData() {
        // Copied to a final local so the callbacks use this request's mode, even if isRefresh
        // changes before the reply arrives.
        final boolean refresh = isRefresh;
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", MApplication.getUserInfo().getUserId());
        params.put("page", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("state", type + "");
        // The params map goes through StringUtil.toRequestBody and is sent as a JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().getUserCashList(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onNext(NewBaseBean newBaseBean) {
                        // Rows are read only when the base code equals "000000" and data is
                        // present. Otherwise the reply is ignored, and onComplete still ends the
                        // refresh and updates the empty view.
                        if (newBaseBean != null && "000000".equals(newBaseBean.getBase().getCode()) && newBaseBean.getData() != null) {
                            // The data field is decrypted before it is parsed as JSON into
                            // UserCashListBean.
                            UserCashListBean userCashListBean = GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()), UserCashListBean.class);
                            if (userCashListBean != null && userCashListBean.getData() != null) {
                                notifNum = userCashListBean.getData().size();
                                // Example: a page-1 refresh that returns 10 rows moves pageNum to
                                // 2. An empty page leaves pageNum unchanged, so the next load more
                                // asks for the same page again.
                                if (notifNum > 0) {
                                    pageNum++;
                                }
                                if (refresh) {
                                    adapter.refreshData(userCashListBean.getData());
                                } else {
                                    adapter.addData(userCashListBean.getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed reload keeps earlier rows, so load more continues after them.
                        if (refresh && adapter.getData().size() > 0) {
                            pageNum = lastPageNum;
                        }
                        // The view may have been unbound while the request was in flight, so the
                        // UI is touched only if both fields still exist.
                        if (swf != null && rvShow != null) {
                            if (swf.isRefreshing()) {
                                swf.refreshComplete();
                            }
                            // Clears the recycler's load-more state so a later scroll can ask for
                            // another page.
                            rvShow.setLoadMore(false);
                            // The empty-state layout shows only when the adapter holds no rows
                            // after this request.
                            if (adapter.getData().size() <= 0) {
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                rl_empty.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (swf != null && rvShow != null) {
                            // Passing null makes the banner show the row count in notifNum rather
                            // than a custom message.
                            initNotify(null);

                            if (swf.isRefreshing()) {
                                swf.refreshComplete();
                            }
                            rvShow.setLoadMore(false);
                            if (adapter.getData().size() <= 0) {
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                rl_empty.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }

    private void initNotify(final String msg) {
        // The banner appears 500 ms after the call and hides 2 s after that. Both runnables check
        // notifyView because the view may be unbound by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (notifyView != null) {
                    if (TextUtils.isEmpty(msg)) {
                        // With no new rows it says there are no more records. Otherwise it shows
                        // the count, e.g. 10 rows gives "发现10条更新", and then resets notifNum.
                        if (notifNum == 0) {
                            notifyView.setText("亲，已经没有更多记录了");
                        } else {
                            notifyView.setText(String.format("发现%1$d条更新", notifNum));
                            notifNum = 0;
                        }
                    } else {
                        notifyView.setText(msg);
                    }
                    notifyView.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (notifyView != null) {
                                notifyView.setVisibility(View.GONE);
                            }
                        }
                    }, 2000);
                }
            }
        }, 500);
    }

}
