/*
 * Runs a search screen for videos or live rooms. A keyword, typed and sent with Enter or picked
 * from the saved history list, goes out as a paged search request. The pages come back to
 * onResultHandler, pile up in searchList, and are shown through one of two adapters, chosen by the
 * video type passed in the intent. Search history is one comma-joined preference string, newest
 * first, loaded at start into historyList. pageNum and searchList are shared by the key listener,
 * the history clicks, load-more and the result handler. Tapping a live-room result chains a status
 * request, then a token request, then loginNim.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CheckTokenBean;
import com.eltetor.bean.LiveStatusBean;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.CheckHandler;
import com.eltetor.http.handler.LiveStatusHandler;
import com.eltetor.http.handler.LiveUpdataHandler;
import com.eltetor.http.handler.VideoHandler;
import com.eltetor.http.request.LiveStatusReq;
import com.eltetor.http.request.SearchVideoReq;
import com.eltetor.http.request.TokenCheckReq;
import com.eltetor.http.response.CheckTokenResp;
import com.eltetor.http.response.LiveStatusResp;
import com.eltetor.http.response.VideoResp;
import com.eltetor.ui.adapter.SearchHistoryAdapter;
import com.eltetor.ui.adapter.SerachLiveAdapter;
import com.eltetor.ui.adapter.VideoSearchAdapter;
import com.eltetor.ui.custom.ClearEditText;
import com.eltetor.ui.custom.NoScrollListView;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频模块的搜索页面
 */
public class SearchVideoActivity extends LActivity implements View.OnClickListener, XListView.IXListViewListener, MHandler.OnErroListener {

    private LinearLayout llytSearch;
    private TextView cancel;
    private LSharePreference sp;
    private ClearEditText searchInfo;
    private RelativeLayout mRlytSearchHistory;
    private LinearLayout searchResult;
    private View line;
    private XListView mListView;
    private TextView mClearHistory;
    private SearchHistoryAdapter arrayAdapter;
    private NoScrollListView listView;
    private VideoHandler videoHandler;

    /**
     * Holds the raw comma-joined history string from preferences, and is reused when a new keyword
     * is prepended before saving.
     */
    private String historyData;
    private List<String> historyList = new ArrayList<>();
    /**
     * One-based page index sent with each search. A new query resets it to 1, onLoadMore raises
     * it, and work4Error lowers it again after a failed search.
     */
    private int pageNum = 1;
    private VideoSearchAdapter adapter;
    /**
     * Collects every page of the current query. Both adapters receive this same list object, so
     * appending to it and notifying the adapter shows the whole result.
     */
    private List<VideoBean> searchList = new ArrayList<VideoBean>();
    /**
     * Read from the "video_type" extra. Value 0 shows results with VideoSearchAdapter and any
     * other value uses SerachLiveAdapter; 1 starts the live-room chain and 2 opens the detail
     * screen with a live link.
     */
    private int videoType = 0;
    private VideoBean mVideoBean;
    private LiveStatusHandler liveStatusHandler;
    private int liveType = 2;
    private RelativeLayout searchInput;
    private LinearLayout searchOption;
    private SerachLiveAdapter serachLiveAdapter;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData shows the history panel and sets an
        // adapter on views that initView looks up.
        setContentView(R.layout.activity_videos_search);
        initView();
        initData();

    }

    private CheckTokenBean checkTokenBean;
    private String imUid;
    private String imtoken;
    private LiveUpdataHandler liveUpdataHandler;
    private int isLook = 1;
    private CheckHandler checkHandler;

    private void initView() {
        videoType = getIntent().getIntExtra("video_type", 0);
        // The intent default here is 1, so the field's initial value of 2 never survives this
        // line.
        liveType = getIntent().getIntExtra("liveType", 1);

        // These handlers deliver their results to onResultHandler. Only videoHandler gets this
        // activity as its error listener, in initData, so work4Error is reached only for searches.
        liveStatusHandler = new LiveStatusHandler(this);
        liveUpdataHandler = new LiveUpdataHandler(this);
        checkHandler = new CheckHandler(this);
        llytSearch = (LinearLayout) findViewById(R.id.llyt_search);
        cancel = (TextView) findViewById(R.id.cancel);
        searchInfo = (ClearEditText) findViewById(R.id.search_info);
        mRlytSearchHistory = (RelativeLayout) findViewById(R.id.rlyt_search_history);
        searchResult = (LinearLayout) findViewById(R.id.search_result);
        line = findViewById(R.id.line);
        mListView = (XListView) findViewById(R.id.mListView);
        mClearHistory = (TextView) findViewById(R.id.tv_clear_search_history);
        listView = (NoScrollListView) findViewById(R.id.listView);
        searchInput = (RelativeLayout) findViewById(R.id.search_input);
        searchOption = (LinearLayout) findViewById(R.id.search_option);

        // Both panels stay hidden until initData finds stored history or a search returns results.
        mRlytSearchHistory.setVisibility(View.GONE);
        searchResult.setVisibility(View.GONE);
        addPullLoad2XListView(mListView);
        cancel.setOnClickListener(this);
        mClearHistory.setOnClickListener(this);
        searchInfo.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //判断是否是回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Trimming means "abc " and "abc" search and save the same keyword, and input
                    // made only of spaces counts as empty.
                    String search = searchInfo.getText().toString().trim();
                    pageNum = 1;
                    // Both branches do the same work, except that existing results are cleared
                    // first. That clear is needed because onResultHandler appends each page to
                    // searchList, so old results would otherwise stay above the new ones.
                    if (searchList == null || searchList.isEmpty()) {

                        if (!TextUtils.isEmpty(search)) {
                            //没有包含
                            if (!historyList.contains(search)) {
                                // The keyword is prepended so the newest comes first: stored "b,a"
                                // plus search "c" becomes "c,b,a". With nothing stored, the result
                                // is "c,", and initData skips the trailing empty piece. The
                                // contains check uses historyList as loaded at start, and that
                                // list is not updated here.
                                historyData = search + "," + sp.getString("video_history_search", "");
                                sp.setString("video_history_search", historyData);
                            }
                            showProgressDialog("正在搜索。。。");
                            doHttp(VideoHandler.VIDEO_SEARCH);
                        } else {
                            // Empty input sends no request and leaves the shown results as they
                            // are.
                            T.ss("请输入要搜索的关键词~");
                        }
                    } else {
                        searchList.clear();
                        if (!TextUtils.isEmpty(search)) {
                            //没有包含
                            if (!historyList.contains(search)) {
                                historyData = search + "," + sp.getString("video_history_search", "");
                                sp.setString("video_history_search", historyData);
                            }
                            showProgressDialog("正在搜索。。。");
                            doHttp(VideoHandler.VIDEO_SEARCH);
                        } else {
                            T.ss("请输入要搜索的关键词~");
                        }
                    }
                }
                // Returning false lets the key event go on to the text field as usual.
                return false;
            }
        });
        //historylist里面东西的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes historyList directly; it is the same list object the
                // history adapter was built with in initData.
                String key = historyList.get(position);
                if (key != null) {
                    // The key is put into the field because doHttp reads the query from
                    // searchInfo. A search started from history does not write the history
                    // preference again.
                    searchInfo.setText(key);
                    searchList.clear();
                    pageNum = 1;
                    showProgressDialog("正在搜索。。。");
                    doHttp(VideoHandler.VIDEO_SEARCH);
                }
            }
        });

    }

    private void initData() {
        if (sp == null) {
            sp = LSharePreference.getInstance(this);
        }
        if (videoHandler == null) {
            videoHandler = new VideoHandler(this);
            videoHandler.setOnErroListener(this);
        }
        historyData = sp.getString("video_history_search");
        if (!TextUtils.isEmpty(historyData)) {
            mRlytSearchHistory.setVisibility(View.VISIBLE);
            // Only the first eight pieces (indices 0 to 7) are read, and empty ones are skipped.
            // For example, "c,,b,c" gives [c, b, c], which getNoRepeat turns into [c, b].
            String temp[] = historyData.split(",");
            for (int j = 0; j < temp.length; j++) {
                if (j <= 7) {
                    if (!TextUtils.isEmpty(temp[j])) {
                        historyList.add(temp[j]);
                    }

                }
            }
            // Removing duplicates keeps the first occurrence, which is the newest one, since
            // keywords are prepended when saved.
            historyList = getNoRepeat(historyList);
            initSearchItem();
        } else {
            mRlytSearchHistory.setVisibility(View.GONE);
        }
        // The delete callback removes the keyword from the in-memory list only; the stored
        // preference string stays unchanged. The panel is hidden once the last entry is gone.
        arrayAdapter = new SearchHistoryAdapter(this, historyList, new SearchHistoryAdapter.IDeleteCallBack() {
            @Override
            public void delete(String key) {
                historyList.remove(key);
                initSearchItem();
                arrayAdapter.notifyDataSetChanged();
                if (historyList.size() == 0) {
                    mRlytSearchHistory.setVisibility(View.GONE);
                }
            }
        });
        listView.setAdapter(arrayAdapter);
    }

    /**
     * 去除集合中重复的元素
     */
    public List<String> getNoRepeat(List<String> list) {
        // Builds a new list that keeps first occurrences in their original order. The contains
        // check makes this quadratic, which is small here because at most eight entries are
        // loaded.
        List<String> temp = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (!temp.contains(str)) {
                temp.add(str);
            }
        }
        return temp;
    }

    protected void addPullLoad2XListView(XListView listView) {
        // Only load-more paging is turned on; pull-to-refresh is switched off for this list.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request. If the request fails, work4Error lowers it again,
        // so from page 3 a failure returns to 2 and the next load-more asks for page 3 again.
        pageNum++;
        doHttp(VideoHandler.VIDEO_SEARCH);
    }

    private void initSearchItem() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int j = 0; j < historyList.size(); j++) {
            Map<String, String> temp = new HashMap<String, String>();
            temp.put("name", historyList.get(j));
            data.add(temp);
        }


    }

    /**
     * 清空历史搜索
     */
    private void clearHistory() {
        // Clears both the in-memory list and the stored string. onClick then refreshes the adapter
        // and hides the panel.
        historyList.clear();
        sp.setString("video_history_search", "");
    }

    /**
     * Each request code is reused as the result flag in onResultHandler, so a new code needs a
     * matching case there. The live flow chains them: LIVE_STATUS (status), then IS_CHECK_LIVE
     * (token), then loginNim.
     */
    public void doHttp(int requestCode) {
        String params = "";
        switch (requestCode) {
            case VideoHandler.VIDEO_SEARCH:
                // Requests eight items per page. The query is read trimmed from the field, so it
                // matches the keyword the key listener saved.
                params = JsonUtils.toJson(new SearchVideoReq(videoType, searchInfo.getText().toString().trim(), pageNum, 8)).toString();
                Log.e("VIDEO_SEARCH", params);
                videoHandler.request(new LReqEntity(Common.URL_VIDEO_SEARCH, null, params), VideoHandler.VIDEO_SEARCH);
                break;
            case LiveStatusHandler.LIVE_STATUS:
                // mVideoBean must be set before this runs. The live item click assigns it just
                // before calling doHttp(LiveStatusHandler.LIVE_STATUS).
                params = JsonUtils.toJson(new LiveStatusReq(mVideoBean.getCid())).toString();
                liveStatusHandler.request(new LReqEntity(Common.URL_LIVE_STATUS, null, params), LiveStatusHandler.LIVE_STATUS);
                break;
            case CheckHandler.IS_CHECK_LIVE:
                params = JsonUtils.toJson(new TokenCheckReq(1)).toString();
                checkHandler.request(new LReqEntity(Common.URL_TOKEN_CHECK, null, params), CheckHandler.IS_CHECK_LIVE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_clear_search_history:
                clearHistory();
                arrayAdapter.notifyDataSetChanged();
                mRlytSearchHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int flag) {
        super.onResultHandler(msg, flag);
        // The dialog is dismissed for every flag, including load-more results that never showed
        // one.
        dismissProgressDialog();
        switch (flag) {
            case VideoHandler.VIDEO_SEARCH:
                // The load-more footer is reset whether the response succeeded or not.
                mListView.stopLoadMore();
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    List<VideoBean> temp = ((VideoResp) msg.getObj()).data;
                    // An empty first page clears the results and hides the list. A non-empty page is
                    // appended to what is already shown, and the adapter is then refreshed with
                    // the whole accumulated list.
                    if ((temp == null || temp.size() == 0) && pageNum == 1) {
                        searchList.clear();
                        T.ss("暂无数据，请稍后再试");
                        searchResult.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                    }
                    if (temp != null && !temp.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        searchList.addAll(temp);
                    }
                    // On its first call, each of setData and setLiveData creates its adapter and
                    // item-click handler; later calls only refresh the existing adapter.
                    if (videoType == 0) {
                        setData(searchList);
                    } else {
                        setLiveData(searchList);
                    }
                    // The search option panel is hidden after any successful search response, even
                    // an empty one.
                    searchOption.setVisibility(View.GONE);
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case LiveStatusHandler.LIVE_STATUS:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    LiveStatusBean bean = ((LiveStatusResp) msg.getObj()).data;
                    // Only statuses 1 and 3 continue to the token request; every other status
                    // shows the host-away message.
                    if (bean.getRet().getStatus() == 1 || bean.getRet().getStatus() == 3) {
                        String uid = sp.getString("user_id", "");
                        // The stored user id is compared with the room owner's id. A match stops
                        // the chain before the token request, and the return leaves
                        // onResultHandler at once.
                        if (uid.equals(mVideoBean.getUser().getId())) {
                            T.ss("不能进入自己的直播");
                            return;
                        }
                        doHttp(CheckHandler.IS_CHECK_LIVE);
                    } else {
                        T.ss("主播暂时离开请稍后在试~");
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case CheckHandler.IS_CHECK_LIVE:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // The token and uid are kept in fields for loginNim, and the token is also
                    // stored under "user_token".
                    checkTokenBean = ((CheckTokenResp) msg.getObj()).data;
                    imtoken = checkTokenBean.getToken();
                    imUid = checkTokenBean.getUid();
                    loginNim(imUid, imtoken);
                    sp.setString("user_token", checkTokenBean.getToken());

                } else {
                    T.ss(msg.getStr());
                }
                break;
        }
    }

    private void loginNim(final String account, final String token) {
        // The progress dialog shown here stays up until a later dismissProgressDialog call.
        showProgressDialog("正在进入直播。。。");
    }

    /**
     * 设置视频播放界面数据
     */
    private void setData(List<VideoBean> dataList) {
        // The first call builds VideoSearchAdapter on dataList and a click handler that opens the
        // detail screen. Later calls pass the list to the inner adapter through setList and notify
        // it.
        searchResult.setVisibility(View.VISIBLE);
        if (adapter == null) {
            adapter = new VideoSearchAdapter(this, dataList);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SearchVideoActivity.this, VideosDetailActivity.class);
                    // The item is taken from the list view's own adapter for this position, not
                    // from searchList.
                    intent.putExtra("video", (VideoBean) parent.getAdapter().getItem(position));
                    intent.putExtra("flag", "2");
                    intent.putExtra("liveType", liveType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            adapter.getAdapter().setList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置直播搜索结果数据
     */
    public void setLiveData(List<VideoBean> dataList) {
        // Item clicks branch on videoType. Types 2 and 0 open the detail screen directly, while
        // type 1 starts the live-status request chain.
        searchResult.setVisibility(View.VISIBLE);
        if (serachLiveAdapter == null) {
            serachLiveAdapter = new SerachLiveAdapter(this, dataList);
            mListView.setAdapter(serachLiveAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VideoBean bean = (VideoBean) parent.getAdapter().getItem(position);
                    if (videoType == 2) {
                        // The link is the request base URL plus "/live/" and the video id; for
                        // example, id 42 gives base + "/live/42".
                        bean.setLink(Common.REQUEST_URL + "/live/" + bean.getVideoId());
                        Intent intent = new Intent(SearchVideoActivity.this, VideosDetailActivity.class);
                        intent.putExtra("video", bean);
                        intent.putExtra("flag", "2");
                        intent.putExtra("liveType", liveType);
                        startActivity(intent);
                    } else if (videoType == 1) {
                        bean.setLink(Common.REQUEST_URL + "/room/" + bean.getRoomId());
                        // Stored so the LIVE_STATUS request and its result handler can read the
                        // selected room's owner and cid.
                        mVideoBean = bean;
                        // The room owner's name is saved before the status request is sent.
                        sp.setString("user_LIVE_NAME", bean.getUser().getName());
                        doHttp(LiveStatusHandler.LIVE_STATUS);
                    } else {
                        Intent intent = new Intent(SearchVideoActivity.this, VideosDetailActivity.class);
                        intent.putExtra("video", bean);
                        intent.putExtra("flag", "2");
                        intent.putExtra("liveType", liveType);
                        startActivity(intent);
                    }
                    // The slide transition runs on every branch, including type 1, where no
                    // activity has been started at this point.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        } else {
            serachLiveAdapter.getAdapter().setList(dataList);
            serachLiveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void work4Error(int requestCode) {
        // A general network error toast is shown for any failed request code that reaches here.
        T.ss("网络加载异常");
        dismissProgressDialog();
        if (requestCode == VideoHandler.VIDEO_SEARCH) {
            mListView.stopLoadMore();
            // pageNum never drops below 1, so after a failed first page a later search still asks
            // for page 1.
            if (pageNum > 1) {
                pageNum--;
            }
        }
    }

    @Override
    protected void changeRbColor(boolean isNightMode) {
        // Only the night branch exists; when isNightMode is false, no view is changed.
        if (isNightMode) {
            llytSearch.setBackgroundResource(R.color.search_bg_night);
            searchInput.setBackgroundResource(R.color.search_bg_night);
            searchInfo.setBackgroundResource(R.drawable.edit_bg_night_shape);
            searchInfo.setTextColor(getResources().getColor(R.color.text_night));
            cancel.setTextColor(getResources().getColor(R.color.text_night));
            line.setBackgroundResource(R.color.line_night);
            mRlytSearchHistory.setBackgroundResource(R.color.text_bg_night);
            mClearHistory.setTextColor(getResources().getColor(R.color.text_night));
            mListView.setBackgroundResource(R.color.corlor_app_bg_night);

            mListView.setDivider(getResources().getDrawable(R.drawable.list_item_divider_night));
            // Both lists get one-pixel dividers in night mode: a drawable for the results and a
            // solid color for the history.
            mListView.setDividerHeight(1);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_bg_night)));
            listView.setDividerHeight(1);
        }
    }

}
