/*
 * Shows a paged news list for the account named in the launch intent, with pull-to-refresh and
 * load-more. Both gestures and a tap on the empty image call getData, which posts accountName and
 * the sequence cursor, decrypts the reply, and either replaces or appends list data depending on
 * isRefresh captured at call time. sequence holds the seqence of the last item received, so the
 * refresh paths reset it to 0 before loading. Tapping an item opens a screen chosen by its content
 * type and type.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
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
import com.eltetor.ui.adapter.NewsItemAdapter;
import com.eltetor.ui.fragment.HomeNewsFragment;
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

public class QYMessageListActivity extends BaseActivity {


    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.emptyView)
    ImageView emptyView;
    private NewsItemAdapter mAdapter;
    /**
     * Paging cursor sent with each request: 0 for the first page, then the seqence of the last
     * loaded item.
     */
    private long sequence;
    /**
     * True while the next response should replace the list, false when it should be appended.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qymessage_list);
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.getPaint().setFakeBoldText(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recycleview.setLayoutManager(gridLayoutManager);
        recycleview.addItemDecoration(new SpacesItemDecoration(10));
        mAdapter = new NewsItemAdapter(this, true, "", "", 0);
        recycleview.setAdapter(mAdapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-down is allowed only when recycleview can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recycleview, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                isRefresh = true;
                sequence = 0;
                getData();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // Starts the first load by auto-refreshing 200 ms after setup; ptr is checked because the
        // runnable runs later.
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
                // Keeps the current cursor so the response is appended after the loaded items.
                isRefresh = false;
                getData();
            }
        });

        mAdapter.setOnClick(new NewsItemAdapter.OnClick() {
            @Override
            public void onClick(int position, View view) {
                // Any exception during lookup or navigation is caught and the tap is ignored.
                try {
                    NewsEntity m = mAdapter.getDatas().get(position);
                    if (m == null) {
                        return;
                    }
                    if (mAdapter.getDatas().get(position).getId() != null) {
                        // Records the item id through HomeNewsFragment.addNews before navigating.
                        HomeNewsFragment.addNews(m.getId());
                    }
                    // contentType 6 opens the atlas screen; contentType 2 opens nothing; any other
                    // contentType goes on to route by type: 3 subject, 4 web page with newsUrl,
                    // everything else the detail screen.
                    if (m.getContentType() == 6) {
                        Intent intent = new Intent(QYMessageListActivity.this, AtlasActivity.class);
                        intent.putExtra("news", m);
                        startActivity(intent);
                    } else if (m.getContentType() != 2) {
                        if (m.getType() == 3) {
                            Intent subjectActyIntent;
                            subjectActyIntent = new Intent(QYMessageListActivity.this, SubjectActivity.class);// 跳转到专栏界面
                            subjectActyIntent.putExtra("newsId", m.getId());
                            startActivity(subjectActyIntent);
                        } else if (m.getType() == 4) {
                            // type==4 网页
                            Intent i = new Intent(QYMessageListActivity.this, WebViewActivity.class);
                            i.putExtra("url", m.getNewsUrl());
                            startActivity(i);
                        } else {
                            // 跳转到新闻详情界面
                            Intent intent = new Intent(QYMessageListActivity.this, NewsDetailActivity.class);
                            intent.putExtra("news", m);
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 1);

                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Retries from the first page; the request's completion shows the image again if the
            // list is still empty.
            case R.id.emptyView:
                isRefresh = true;
                sequence = 0;
                getData();
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取QY中的新闻数据
     */
    private void getData() {
        // Captured now so that a later gesture changing isRefresh does not change how this
        // response is applied.
        final boolean refresh = isRefresh;
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("accountName", getIntent().getStringExtra("accountName"));
        paramMap.put("sequence", sequence);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(paramMap, 0));
        // Bound to the activity lifecycle; the request runs on the io scheduler and results are
        // handled on the main thread.
        ServiceFactory.getApis().getAuthorityNewsList(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // Views may already be gone when the response arrives, so nothing is
                        // touched then.
                        if (ptr == null || recycleview == null) {
                            return;
                        }
                        if (ptr.isRefreshing()) {
                            ptr.refreshComplete();
                        }
                        // Completion and error both end the refresh and load-more states and
                        // toggle the empty image, so either gesture can run again.
                        recycleview.setLoadMore(false);

                        if (mAdapter.getDatas().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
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

                        if (mAdapter.getDatas().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        Toast.makeText(QYMessageListActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean newBaseBean) {
                        // A response whose code differs from the expected one shows the server
                        // message and leaves the list and cursor unchanged.
                        if (newBaseBean == null || !"000000".equals(newBaseBean.getBase().getCode())) {
                            Toast.makeText(QYMessageListActivity.this, newBaseBean.getBase().getMsg(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (newBaseBean.getData() != null) {
                            // The data field is decrypted before being parsed as NewsListResp.
                            String decryptData = StringUtil.decrypt(newBaseBean.getData());
                            NewsListResp newsListResp = GsonTools.changeGsonToBean(decryptData, NewsListResp.class);
                            if (newsListResp == null || newsListResp.data == null) {
                                return;
                            }
                            if (refresh) {
                                mAdapter.refrenshData(newsListResp.data);
                            } else {
                                mAdapter.addData(newsListResp.data);
                            }
                            // The cursor advances only on a non-empty page: ten items whose last
                            // seqence is 57 make the next load-more send 57, while an empty page
                            // leaves it unchanged.
                            int size = newsListResp.data.size();
                            if (size > 0) {
                                sequence = newsListResp.data.get(size - 1).seqence;
                            }
                        }
                    }
                });
    }
}
