/*
 * Shows a paged list of events for the selected city and opens a tapped event in WebViewActivity.
 * Paging is driven by seqence: 0 stands for a fresh first page. After each non-empty response it
 * becomes the seqence of the last item received and is sent with the next request. doHttp posts
 * the city code and seqence through EventHander. onResultHandler stops the list's indicators,
 * clears the list when seqence is 0, appends new items and switches to the empty view when nothing
 * is loaded.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.EventEntity;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.EventHander;
import com.eltetor.http.request.QueryEventListReq;
import com.eltetor.http.response.EventListResp;
import com.eltetor.ui.adapter.EventAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

public class EventActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener, MHandler.OnErroListener {
    private TitleBar titleBar;
    private XListView mListView;
    private LinearLayout noData;
    private ImageView img;
    /**
     * Paging cursor: 0 on start and after a refresh, otherwise the last loaded item's seqence.
     */
    private Long seqence = 0l;
    private RelativeLayout title;
    private EventAdapter adapter;
    /**
     * Holds every loaded page; setData passes this same list to the adapter.
     */
    List<EventEntity> eventList = new LinkedList<EventEntity>();

    private LSharePreference sp;
    private EventEntity events;
    private RelativeLayout rllt;
    private EventHander eventHander;

    /**
     * initView must run before initData, because initData sets a click listener on noData.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_event);
        initTitlBar();
        initView();
        initData();
        setListener();
    }

    /**
     * Error callbacks from the handler go to work4Error, which only closes the progress dialog.
     */
    private void initData() {
        sp = LSharePreference.getInstance(this);
        eventHander = new EventHander(this);
        eventHander.setOnErroListener(this);
        noData.setOnClickListener(this);
        doHttp(EventHander.QUERY_EVENT_LIST, true);
    }

    private void initTitlBar() {
        // The title bar is bound to the first child of the content root, i.e. the inflated
        // layout's top view.
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("活动广场");
        titleBar.initLeftBtn(null, R.drawable.ic_beautiful_back, null);
    }

    /**
     * The item is read through the parent's adapter rather than eventList. A null item shows a
     * toast; otherwise its activity URL and image URL go to WebViewActivity with isZoom 1.
     */
    private void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventEntity eventEntity = (EventEntity) parent.getAdapter().getItem(position);
                if (eventEntity != null) {
                    Intent intent = new Intent(EventActivity.this, WebViewActivity.class);
                    intent.putExtra("url", eventEntity.getActivityUrl());
                    intent.putExtra("title", "活动");
                    intent.putExtra("isZoom", 1);
                    intent.putExtra("pic", eventEntity.getImageUrl());
                    startActivity(intent);
                } else {
                    T.ss("数据有误~");
                }
            }
        });
    }


    private void initView() {
        mListView = (XListView) findViewById(R.id.mListView);
        noData = (LinearLayout) findViewById(R.id.ll_event_data);
        title = (RelativeLayout) findViewById(R.id.event_title);
        rllt = (RelativeLayout) findViewById(R.id.rllt_event);
        img = (ImageView) findViewById(R.id.iv_event_item);


        addPullLoad2XListView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventEntity events = (EventEntity) parent.getAdapter().getItem(position);
                Intent intent = new Intent(EventActivity.this, WebViewActivity.class);
                intent.putExtra("url", events.activityUrl);
                intent.putExtra("isZoom", 1);
                startActivity(intent);
            }
        });

    }

    /**
     * Enables both pull gestures; they call back into onRefresh and onLoadMore.
     */
    private void addPullLoad2XListView(XListView xListView) {
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
    }

    /**
     * Night colours are applied only when isChange is true; false leaves the backgrounds as they
     * are.
     */
    @Override
    protected void changeRbColor(boolean isChange) {
        if (isChange) {
            title.setBackgroundResource(R.color.title_bar_color_night);
            rllt.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    /**
     * Tapping the empty view retries the load with a progress dialog and brings the list back into
     * view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_event_data:
                doHttp(EventHander.QUERY_EVENT_LIST, true);
                noData.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Resetting the cursor makes the next result clear the list before adding the first page.
     */
    @Override
    public void onRefresh() {
        seqence = 0L;
        doHttp(EventHander.QUERY_EVENT_LIST, false);
    }

    /**
     * Keeps the current cursor, so the response is appended to the loaded items.
     */
    @Override
    public void onLoadMore() {
        doHttp(EventHander.QUERY_EVENT_LIST, false);
    }

    private void doHttp(final int requestCode, boolean isProgress) {
        if (isProgress) {
            showProgressDialog("加载中...");
        }

        // The city code comes from shared preferences, with "0551" used when none is stored.
        String code = SpUtil.getString("select_city_code", "0551");
        if (requestCode == EventHander.QUERY_EVENT_LIST) {
            String body = JsonUtils.toJson(new QueryEventListReq(code, seqence)).toString();
            LReqEntity entity = new LReqEntity(Common.URL_EVENT_LIST, null, body);
            eventHander.request(entity, requestCode);
        }
    }

    @Override
    public void onResultHandler(LMessage message, int requestCode) {
        super.onResultHandler(message, requestCode);
        // The dialog and both list indicators are stopped for every result, successful or not.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if (requestCode == EventHander.QUERY_EVENT_LIST) {
            if (message != null && message.getObj() != null && message.getArg1() == 0) {
                EventListResp eventListResp = (EventListResp) message.getObj();
                List<EventEntity> list = eventListResp.data;
                // Example: after a refresh seqence is 0, so old items are dropped. If 10 items
                // arrive, seqence becomes the 10th item's seqence for the next load-more.
                if (0 == seqence.longValue()) {
                    eventList.clear();
                }
                if (list != null && !list.isEmpty()) {
                    Long id = list.get(list.size() - 1).getSeqence();
                    // An item without a seqence leaves the cursor unchanged, so the next load-more
                    // repeats it.
                    if (id != null) {
                        seqence = id;
                    }
                    eventList.addAll(list);
                    setData(eventList);
                }
            } else if (message != null) {
                // On failure the server's message text is shown as a toast.
                T.ss(message.getStr());
            }
        }
        // Runs after every outcome, so a failed first load also shows the empty view.
        if (eventList.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates and attaches the adapter; later calls hand the list to the wrapped
     * adapter and ask it to redraw.
     */
    private void setData(List<EventEntity> eventList) {
        if (adapter == null) {
            adapter = new EventAdapter(this, eventList);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(eventList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void work4Error(int actionId) {
        dismissProgressDialog();
    }
}
