/*
 * Searches media by keyword as the user types and lists the matches, opening MediaInfoActivity for
 * a tapped item. Each text change clears mediaBeanList and calls doHttp for page 0. The answer
 * comes back in onResultHandler, where pendingRequests drops every answer except the one to the
 * latest request. onResultHandler then posts to the handler field, which runs on the main thread
 * to rebuild the adapter and to switch between the list and the reload icon. A failed request is
 * counted off in the error listener instead, so the counter stays balanced. The reload icon
 * repeats the search with the field's current text.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.MediaSerachHandler;
import com.eltetor.http.request.MediaSerachReq;
import com.eltetor.http.response.MediaSerachResp;
import com.eltetor.ui.adapter.SerachMediaAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:搜索媒体列表页面
 */

public class MediaSerachActivity extends LActivity implements View.OnClickListener, TextWatcher, XListView.IXListViewListener {


    private XListView mListView;
    private SerachMediaAdapter mediaAdapter;
    private ImageView mNewsReload;
    private ProgressBar news_loading;
    private MediaSerachHandler mediaSerachHandler;
    private ImageButton buttonBack;
    private RelativeLayout relSerach;


    private ClearEditText serachEdit;

    private LSharePreference sp;
    private int newsAction = 0;// 0：load_more 1:refresh
    private boolean isRefreshing = false;
    // Search requests sent and not yet answered; only the answer to the latest one is applied.
    private final AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * The list object shown by the adapter: cleared on each text change, then filled by
     * onResultHandler; in the refresh branch it is replaced by a new list.
     */
    private List<MediaBean> mediaBeanList = new LinkedList<>();
    private LinearLayout llSerach;
    private RelativeLayout ser_input;

    @Override
    protected void onLCreate(Bundle bundle) {
        setContentView(R.layout.activity_mediaserach);

        initView();
        // Runs after initView because mListView is only looked up there.
        addPullLoad2XListView(mListView);
    }

    public void initView() {

        // Requests sent through this handler are tagged URL_QUERY_MEDIA_SERACH, the code
        // onResultHandler switches on.
        mediaSerachHandler = new MediaSerachHandler(this);
        // A failed search never reaches onResultHandler, so it is counted off here.
        mediaSerachHandler.setOnErroListener(new MHandler.OnErroListener() {
            @Override
            public void work4Error(int requestId) {
                pendingRequests.decrementAndGet();
            }
        });
        sp = LSharePreference.getInstance(this);
        mListView = (XListView) findViewById(R.id.mListView);
        mNewsReload = (ImageView) findViewById(R.id.iv_news_reload);
        mNewsReload.setOnClickListener(this);
        news_loading = (ProgressBar) findViewById(R.id.news_loading);
        serachEdit = (ClearEditText) findViewById(R.id.search_info);
        buttonBack = (ImageButton) findViewById(R.id.img_left);
        buttonBack.setOnClickListener(this);
        relSerach = (RelativeLayout) findViewById(R.id.rel_serach);
        serachEdit.addTextChangedListener(this);
        llSerach = (LinearLayout) findViewById(R.id.ll_serach);
        ser_input = (RelativeLayout) findViewById(R.id.search_input);
    }

    protected void addPullLoad2XListView(XListView mListView2) {
        // 设置加载更多使能
        mListView2.setPullLoadEnable(true);
        // 设置刷新使能
        mListView2.setPullRefreshEnable(true);
        // 设置滑动监听事件
        mListView2.setXListViewListener(this);
    }

    public void doHttp(String keywords, long pageNo) {
        // The city code stored under "city_code", or the default string shown here when none is
        // stored.
        String code = SpUtil.getString("city_code", "0551");
        MediaSerachReq req = new MediaSerachReq(keywords, code, pageNo);
        String requestBody = JsonUtils.toJson(req);
        // Counted before the request goes out, so the decrement in onResultHandler or in the error
        // listener has an increment to pair with. For example, typing "a" then "ab" raises the
        // count to 2; the answer for "a" lowers it to 1 and is dropped, and the answer for "ab"
        // lowers it to 0 and is applied.
        pendingRequests.incrementAndGet();
        mediaSerachHandler.request(new LReqEntity(Common.URL_MEDIA_SERACH, null, requestBody), MediaSerachHandler.URL_QUERY_MEDIA_SERACH);

    }

    /**
     * Created when the activity is constructed, so it posts to the main thread's looper and can
     * touch views. handleMessage reads neither the what nor the obj of the message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            news_loading.setVisibility(View.GONE);
            // An empty list shows the reload icon in place of the list, so the user can retry the
            // search.
            if ((mediaBeanList == null || mediaBeanList.size() == 0) && (mediaBeanList == null || mediaBeanList.size() == 0)) {
                mNewsReload.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNewsReload.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            if (mediaAdapter == null) {
                // The first message builds the adapter over the current list object. Later
                // messages pass the list through setList, because onResultHandler may have swapped
                // mediaBeanList for a new list.
                mediaAdapter = new SerachMediaAdapter(MediaSerachActivity.this, mediaBeanList);
                mListView.setAdapter(mediaAdapter);
            } else {
                mediaAdapter.getAdapter().setList(mediaBeanList);
                mediaAdapter.notifyDataSetChanged();
            }

            // Set again on every message; each call replaces the earlier listener.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    MediaBean info = (MediaBean) parent.getAdapter().getItem(position);
                    if (mediaBeanList.size() == 0 || mediaBeanList == null)
                        return;
                    Intent intent = new Intent();

                    // Hands the tapped item's fields to MediaInfoActivity as extras under these
                    // keys.
                    intent.putExtra("mediaID", info.getId());
                    intent.putExtra("mediaName", info.getName());
                    intent.putExtra("mediaType", info.getType());
                    intent.putExtra("mediaIntr", info.getIntro());
                    intent.putExtra("mediaLogo", info.getLogo());
                    intent.putExtra("isSubscribed", info.getIsSubscribed());
                    intent.putExtra("parentId", info.getParentId());
                    intent.setClass(MediaSerachActivity.this, MediaInfoActivity.class);
                    startActivity(intent);
                }
            });
            // Both indicators are stopped whatever started this update.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        switch (requestCode) {
            case MediaSerachHandler.URL_QUERY_MEDIA_SERACH:
                // A response to an older search, sent before a newer one, is dropped.
                if (pendingRequests.decrementAndGet() > 0) {
                    break;
                }
                // Data is used only when the message has an object and arg1 is 0. Otherwise the
                // list is left as it is, and the handler still hides the spinner and updates the
                // view.
                if (msg != null && msg.getObj() != null) {

                    if (msg.getArg1() == 0) {
                        MediaSerachResp resp = (MediaSerachResp) msg.getObj();
                        List<MediaBean> mediaBeans = resp.data;
                        // Mode 0 adds the new page after the current entries. Mode 1 puts the new
                        // page first, followed by the old entries, and makes that the list.
                        if (newsAction == 0) {
                            if (mediaBeans != null) {
                                mediaBeanList.addAll(mediaBeans);
                            }
                        } else if (newsAction == 1) {
                            mediaBeans.addAll(mediaBeanList);
                            mediaBeanList = mediaBeans;
                        }
                    }
                }

                // Sent on every applied answer, failed or not, so the spinner is always hidden.
                handler.obtainMessage(0, "wxy").sendToTarget();
                break;
            default:
                break;

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_left:
                this.finish();
                break;
            case R.id.iv_news_reload:
                // A reload with an empty field does nothing and leaves the icon showing.
                if (!TextUtils.isEmpty(serachEdit.getText().toString())) {
                    mNewsReload.setVisibility(View.GONE);
                    news_loading.setVisibility(View.VISIBLE);
                    doHttp(serachEdit.getText().toString(), 0);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void changeRbColor(boolean nightMode) {

        // Only night mode sets backgrounds here; with nightMode false the current backgrounds
        // stay.
        if (nightMode) {


            llSerach.setBackgroundResource(R.color.corlor_app_bg_night);
            ser_input.setBackgroundResource(R.color.edt_bg_night);
            relSerach.setBackgroundResource(R.color.corlor_app_bg_night);

            mListView.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change, including one that empties the field, so an empty keyword is also
        // sent. The list is cleared first, so the answer is appended to an empty list.
        news_loading.setVisibility(View.VISIBLE);
        mediaBeanList.clear();
        doHttp(s.toString(), 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Ends the pull gesture at once without requesting data.
     */
    @Override
    public void onRefresh() {
        mListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        mListView.stopLoadMore();
    }
}
