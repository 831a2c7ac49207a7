/*
 * Shows one category's merchants as a pull-to-refresh, load-more list and keeps their view counts
 * in step with events. onCreate reads the category id and title from the launching Intent, and
 * initView builds the list and then starts an automatic refresh after 200 ms. Refresh, load-more
 * and the empty-image retry all go through getData. getData posts the category, page and city
 * code, and on the main thread it either replaces or appends the adapter data. The page counter,
 * the request flag and the refresh flag are shared between these callbacks.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalvoLix.activity.BaseActivity;
import com.eltetor.bean.MerchantListBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.QYClassiFicationBean;
import com.eltetor.http.ServiceFactory;
import com.eltetor.ui.adapter.QYMerchantListAdapter;
import com.eltetor.ui.event.QYLookCntUpdateEvent;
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

import org.greenrobot.eventbus.Subscribe;

public class ClassificationActivity extends BaseActivity {

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recycleview)
    LoadMoreRecyclerView recycleview;
    @Bind(R.id.ptr)
    PtrClassicFrameLayout ptr;
    @Bind(R.id.emptyView)
    ImageView emptyView;
    @Bind(R.id.notify_view)
    TextView notifyView;


    private QYMerchantListAdapter mAdapter;

    /**
     * Set when a request is sent and cleared in onComplete or onError. Only the load-more path
     * checks it, so a pull-to-refresh or an empty-image tap can still start a request while
     * another is in flight.
     */
    private boolean isRequest;




    /**
     * The next page to request. It is reset to 1 before each refresh and advanced only when a
     * response page holds at least one item.
     */
    private int mPage = 1;
    /**
     * Captured when each request is sent; that value chooses in onNext whether the result
     * replaces the list (refresh) or is appended to it (load-more).
     */
    private boolean isRefresh;

    /**
     * Stays 0 when the Intent has no id, and getData then leaves classifyId out of the request.
     */
    private int id;//分类id

    /**
     * Any message hides the banner. showNotifyView removes pending message 1 before posting a new
     * one, so each new banner restarts the two-second countdown. The null check covers the bound
     * field having been cleared.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification2);
        ButterKnife.bind(this);

        id = getIntent().getIntExtra("id", 0);
        setStateBar();
        initView();
    }


    private void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTitle.getPaint().setFakeBoldText(true);

        // A span count of 1 makes the grid behave as a single-column list.
        GridLayoutManager layoutManager=new GridLayoutManager(this,1);
        recycleview.setLayoutManager(layoutManager);
        recycleview.addItemDecoration(new SpacesItemDecoration(20));

        mAdapter = new QYMerchantListAdapter(this, false);
        mAdapter.setOnClick(new QYMerchantListAdapter.OnClick() {
            @Override
            public void onClick(final int position) {
                QYClassiFicationBean.MerchantsBean bean = mAdapter.getDatas().get(position);
                if (bean != null) {
                    Intent intent = new Intent(ClassificationActivity.this, NewsDetailActivity.class);
                    NewsEntity entity = new NewsEntity();
                    entity.setId(bean.getNewsId());
                    intent.putExtra("news", entity);
                    intent.putExtra("money",bean.getMoney());
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("pos", position);
                    intent.putExtra("name", ClassificationActivity.class.getSimpleName());
                    startActivity(intent);
                }
            }
        });
        recycleview.setAdapter(mAdapter);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // Refresh is allowed only when the recycler view itself, not the content argument,
                // is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recycleview, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                isRefresh = true;
                mPage = 1;
                getData();
            }
        });
        ptr.disableWhenHorizontalMove(true);
        // The first load goes through autoRefresh, so it runs via onRefreshBegin like a manual
        // pull. The null check covers the field being cleared before the delayed runnable fires.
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
                // Skips load-more while any request is running, so repeated scrolling to the
                // bottom cannot request the same page twice.
                if (!isRequest) {
                    isRefresh = false;
                    getData();
                }
            }
        });
    }

    @OnClick({R.id.ll_back,R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.emptyView:
                // Retries from page 1. The image is hidden at once, and onComplete or onError
                // shows it again if the list is still empty.
                isRefresh = true;
                mPage = 1;
                getData();
                emptyView.setVisibility(View.GONE);
                break;
        }

    }

    private void getData() {
        isRequest = true;
        // Copying the flag here fixes how this response is applied. A refresh sent with true still
        // replaces the list even if a load-more sets isRefresh to false before the response
        // returns.
        final boolean refresh = isRefresh;
        HashMap<String, Object> map = new HashMap<>();
        if(id!=0){
            map.put("classifyId",id);
        }
        map.put("page", mPage);
        // The city code comes from preferences, with a fixed fallback, and the map is turned into
        // the JSON body by StringUtil.toRequestBody.
        map.put("cityCode", SpUtil.getString("select_city_code","0551"));

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), StringUtil.toRequestBody(map, 0));
        ServiceFactory
                .getApis()
                .getMerchantList(body)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())//订阅在子线程
                .unsubscribeOn(Schedulers.io())//取消订阅在子线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                        // Ends both loading indicators and decides on the empty image from the
                        // adapter's total size, not from this response. As a result, an empty
                        // load-more page after earlier pages keeps the image hidden.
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
                            isRequest = false;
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
                            isRequest = false;
                            Toast.makeText(ClassificationActivity.this, getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(@NonNull NewBaseBean result) {
                        // Only a base code equal to this literal counts as success. The data
                        // string goes through StringUtil.decrypt and is then parsed into a
                        // MerchantListBean.
                        if (result != null && "000000".equals(result.getBase().getCode())) {
                            if(result.getData()!=null){
                                MerchantListBean bean = GsonTools.changeGsonToBean(StringUtil.decrypt(result.getData()), MerchantListBean.class);
                                if (bean != null && bean.getData() != null) {
                                    if (refresh) {
                                        mAdapter.refreshData(bean.getData());
                                    } else {
                                        mAdapter.addData(bean.getData());
                                    }
                                    // Example: page 1 returns 10 items, so mPage becomes 2. If
                                    // page 2 then returns none, mPage stays 2 and the next
                                    // load-more asks for page 2 again.
                                    if(bean.getData().size()>0){//下次加载下一页，防止空数据出错
                                        mPage++;
                                    }
                                    showNotifyView(bean.getData().size(), result.getBase().getMsg());
                                } else {
                                    // A missing or unparsable data section is reported as zero new
                                    // items.
                                    showNotifyView(0, result.getBase().getMsg());
                                }
                            }else{
                                showNotifyView(0, result.getBase().getMsg());
                            }



                        } else {
                            Toast.makeText(ClassificationActivity.this, result.getBase().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    private void showNotifyView(final int count, final String msg) {
        // A count of zero shows the fixed no-more-records text. Otherwise the count goes into the
        // format string, so 10 items produces a message containing 10.
        if (count == 0) {
            notifyView.setText("亲，已经没有更多记录了，待会再来看看吧");
        } else {
            notifyView.setText(String.format("发现%1$d条更新", count));
        }

        notifyView.setVisibility(View.VISIBLE);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Bumps one row's view count only when the event names this class and has a position other
     * than -1. That position must also lie inside the current list, and the row there must still
     * carry the event's id. The id check stops a refreshed list from crediting the wrong row.
     */
    @Subscribe
   public void lookCntUpdate(QYLookCntUpdateEvent event) {
        if (event.getClassName().equals(ClassificationActivity.class.getSimpleName()) && event.getPossiion() != -1) {
            if (mAdapter != null && mAdapter.getDatas().size() > event.getPossiion()) {
                QYClassiFicationBean.MerchantsBean bean = mAdapter.getDatas().get(event.getPossiion());
                if (bean != null && event.getId() == bean.getId()) {

                    bean.setLookCnt(bean.getLookCnt() + 1);
                    mAdapter.notifyItemChanged(event.getPossiion());

                }
            }

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending hide message so the handler does not touch views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
