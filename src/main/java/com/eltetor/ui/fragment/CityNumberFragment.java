/*
 * Shows a pull-to-refresh, paged list of media entries loaded from the server. Every load goes
 * through doHttp, which sends lastRecordDate as a paging cursor. onResultHandler merges the reply
 * into mediaBeanList according to newsAction and posts to handler, which rebinds the adapter and
 * ends the list's refresh and load-more animations. Pull refresh, reloadData and both media
 * broadcasts clear the list, reset the cursor to 0 and set newsAction to 1 before requesting,
 * while load more keeps the cursor and appends. isRefreshing blocks load more until a refresh
 * reply or error arrives.
 */
package com.eltetor.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.MediaBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.UserMediaHandler;
import com.eltetor.http.request.UserMediaReq;
import com.eltetor.http.response.UserMediaResp;
import com.eltetor.ui.activity.AllMediaActivity;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.MediaInfoActivity;
import com.eltetor.ui.adapter.MediaAdapter;
import com.eltetor.ui.custom.ZListView.widget.ZListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

public class CityNumberFragment extends LFragment implements
        View.OnClickListener, ZListView.IXListViewListener, MHandler.OnErroListener {

    private ZListView zListView;
    private ProgressBar news_loading;
    /**
     * Sequence of the last item in the latest non-empty reply; 0 asks for the first page, and an
     * empty page leaves the value unchanged.
     */
    private long lastRecordDate = 0;
    private LSharePreference sp;

    private RelativeLayout relNumber;

    private View mListHeaderView;

    private TextView tvCity;
    private UserMediaHandler userMediaHandler;
    private MediaAdapter mediaAdapter;

    private BroadcastReceiver mReceiver;
    private List<MediaBean> mediaBeanList = new LinkedList<>();
    private int newsAction = 0; //1下拉刷新，0上拉加载
    /**
     * Set by onRefresh and cleared when a reply or error is handled, so onLoadMore cannot start
     * while a refresh that reset the cursor is pending.
     */
    private boolean isRefreshing = false;

    /**
     * The handler is set up before any view exists. The receiver is registered with each view in
     * onCreateView and removed again in onDestroyView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void lazyLoad() {
        doHttp(UserMediaHandler.URL_QUERY_USER_MEDIA);
    }

    /**
     * Redraws rows through the adapter when one exists, and swaps the container and list
     * backgrounds between the night and normal colors.
     */
    @Override
    protected void listviewNotifyDataSetChanged(boolean isNightMode) {
        if (mediaAdapter != null){
            mediaAdapter.notifyDataSetChanged();
        }
        if (isNightMode){
            relNumber.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
            zListView.setBackgroundColor(getResources().getColor(R.color.corlor_app_bg_night));
        }else{
            relNumber.setBackgroundColor(getResources().getColor(R.color.normal_layout));
            zListView.setBackgroundColor(getResources().getColor(R.color.normal_layout));
        }
    }

    /**
     * Takes the same path as a pull-down refresh, including setting isRefreshing.
     */
    @Override
    public void reloadData() {
        onRefresh();
    }

    public void registerBroadcast() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both actions reset state exactly like onRefresh, except that isRefreshing stays
                // false, so a load more can still start during this reload.
                if (BROADCAST_MEDIA_STATUE.equals(action)) {
                    newsAction = 1;
                    mediaBeanList.clear();
                    lastRecordDate = 0;
                    doHttp(UserMediaHandler.URL_QUERY_USER_MEDIA);
                }else if(BROADCAST_MEDIA_CANCLE.equals(action)){
                    newsAction = 1;
                    mediaBeanList.clear();
                    lastRecordDate = 0;
                    doHttp(UserMediaHandler.URL_QUERY_USER_MEDIA);
                }
            }

        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROADCAST_MEDIA_STATUE);
        filter.addAction(BROADCAST_MEDIA_CANCLE);
        mActivity.registerReceiver(mReceiver, filter);
    }

    public static final String BROADCAST_MEDIA_STATUE = "BROADCAST_MEDIA_STATUE";
    public static final String BROADCAST_MEDIA_CANCLE = "BROADCAST_MEDIA_CANCLE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LayoutInflater inflate = LayoutInflater.from(getActivity());
        // Inflated without a parent; the returned view becomes the fragment's root.
        View view = inflate.inflate(R.layout.citynumber_fragment, null);
        initView(view);
        // Needs zListView from initView, and the header from initHeadView is added before any
        // adapter is set on this new list.
        addPullLoad2XListView(zListView);
        initHeadView();
        registerBroadcast();
        // On a recreated view the adapter survives from the previous view, so it is attached to
        // the new list here; on first creation it is built later in setCityAdapter.
        if (mediaAdapter != null) {
            zListView.setAdapter(mediaAdapter);
        }
        return view;
    }

    public void addPullLoad2XListView(ZListView listView) {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        // Pull and load-more gestures call back into onRefresh and onLoadMore of this fragment.
        listView.setXListViewListener(this);
    }

    public void initHeadView() {

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against zListView for layout params but not attached; addHeaderView attaches
        // it, and its city label is handled in onClick.
        mListHeaderView = inflater.inflate(R.layout.media_listview_header, zListView, false);
        zListView.addHeaderView(mListHeaderView);
        tvCity = (TextView) mListHeaderView.findViewById(R.id.tv_city);

        tvCity.setOnClickListener(this);
    }

    /**
     * Creates the request handler with this fragment as result and error target; it runs from
     * onCreate, so it touches no views.
     */
    public void initData() {
        userMediaHandler = new UserMediaHandler(this);
        userMediaHandler.setOnErroListener(this);
        sp = LSharePreference.getInstance(mActivity);
    }

    public void initView(View view) {
        zListView = (ZListView) view.findViewById(R.id.mListView);
        news_loading = (ProgressBar) view.findViewById(R.id.news_loading);
        relNumber = (RelativeLayout) view.findViewById(R.id.rel_number);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first request with the initial cursor 0 and newsAction 0, so the first page
        // is appended to the empty list.
        lazyLoad();
    }

    /**
     * Only URL_QUERY_USER_MEDIA sends a request; any other code just shows the progress bar. The
     * reply comes back to onResultHandler with the same code.
     */
    public void doHttp(int requestCode) {
        news_loading.setVisibility(View.VISIBLE);
        if(requestCode == UserMediaHandler.URL_QUERY_USER_MEDIA) {

            // The cursor goes into the request body, so a load more asks relative to the last
            // received sequence and 0 asks from the start.
            UserMediaReq userMediaReq = new UserMediaReq(lastRecordDate);
            String req = JsonUtils.toJson(userMediaReq).toString();
            LReqEntity lReqEntity = new LReqEntity(Common.URL_QUERY_USERMEDIA,
                    null, req);
            userMediaHandler.request(lReqEntity, UserMediaHandler.URL_QUERY_USER_MEDIA);
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        if (requestCode == UserMediaHandler.URL_QUERY_USER_MEDIA) {
            // Success needs a non-null message with a body and arg1 equal to 0; anything else ends
            // the gestures directly without posting to handler.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                UserMediaResp resp = (UserMediaResp) msg.getObj();
                List<MediaBean> mediaList = resp.data;
                if (!mediaList.isEmpty()) {
                    // Example: a page whose last item has sequence 1200 sets the cursor to 1200
                    // for the next load more.
                    lastRecordDate = mediaList.get(mediaList.size() - 1).getSequence();
                }
                if (newsAction == 0) {
                    mediaBeanList.addAll(mediaList);
                } else if (newsAction == 1) {
                    mediaList.addAll(mediaBeanList);
                    mediaBeanList = mediaList;
                }
                // Moves the UI update into handler; the message object is not read.
                handler.obtainMessage(0,"wxy").sendToTarget();
            } else {
                isRefreshing = false;
                news_loading.setVisibility(View.GONE);
                setCityAdapter(mediaBeanList);
                zListView.stopLoadMore();
                zListView.stopRefresh();
            }
        }
    }

    /**
     * The default constructor binds it to the looper of the thread creating the fragment. Each
     * message rebinds the list, installs the item click listener again, ends both list animations
     * and clears isRefreshing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            news_loading.setVisibility(View.GONE);
            setCityAdapter(mediaBeanList);
            zListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("zListView_onItem", "" + position);
                    // position comes from the list's own adapter, so it counts header rows as well
                    // as media items.
                    MediaBean item = (MediaBean) parent.getAdapter().getItem(position);
                    // Clicks are ignored while the list is empty and at position 1.
                    if (mediaBeanList.size() == 0 || mediaBeanList == null || position == 1) {
                        return;
                    }
                    // The chosen item's fields reach MediaInfoActivity as separate extras.
                    Intent intent = new Intent();
                    intent.putExtra("mediaID",item.getId());
                    intent.putExtra("mediaName",item.getName());
                    intent.putExtra("mediaType",item.getType());
                    intent.putExtra("mediaIntr",item.getIntro());
                    intent.putExtra("mediaLogo",item.getLogo());
                    intent.putExtra("isSubscribed",item.getIsSubscribed());
                    intent.putExtra("parentId",item.getParentId());
                    intent.putExtra("parentName",item.getParentName());
                    intent.setClass(mActivity, MediaInfoActivity.class);
                    startActivity(intent);
                }
            });
            zListView.stopLoadMore();
            zListView.stopRefresh();
            isRefreshing = false;
            super.handleMessage(msg);
        }
    };

    /**
     * The adapter is built from or given the mediaBeanList field, not the argument; the argument
     * only decides the footer, for example an empty list hides it.
     */
    public void setCityAdapter(List<MediaBean> list) {
        Log.e("setCityAdapter","setCityAdapter");
        if (mediaAdapter == null) {
            mediaAdapter = new MediaAdapter(mActivity, mediaBeanList);
            zListView.setAdapter(mediaAdapter);
        } else {
            // setList is needed because a refresh replaces the mediaBeanList object the adapter
            // was created with.
            mediaAdapter.getAdapter().setList(mediaBeanList);
            mediaAdapter.notifyDataSetChanged();
        }

        boolean isFoot = list.size() > 0 ? true : false;
        zListView.setFootVisble(isFoot);
    }

    /**
     * Ends the gestures and clears isRefreshing; the adapter is rebound only when nothing is
     * loaded, which hides the footer and leaves loaded items on screen.
     */
    @Override
    public void work4Error(int requestCode) {
        isRefreshing = false;
        news_loading.setVisibility(View.GONE);
        if ((mediaBeanList == null || mediaBeanList.size() == 0)) {
            setCityAdapter(mediaBeanList);
        }
        zListView.stopRefresh();
        zListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_city:
                // An empty stored user id sends the user to log in instead of opening
                // AllMediaActivity.
                String userId = sp.getString("user_id", "");
                if(TextUtils.isEmpty(userId)){
                    startActivity(new Intent(mActivity, LoginActivity.class));
                }else{
                    startActivity(new Intent(mActivity, AllMediaActivity.class));
                }
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any exception is swallowed so teardown completes.
        try {
            mActivity.unregisterReceiver(mReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRefresh() {
        newsAction = 1; //下拉刷新
        isRefreshing = true;
        // Clearing the list and zeroing the cursor make the reply rebuild the list from the first
        // page.
        mediaBeanList.clear();
        lastRecordDate = 0;
        doHttp(UserMediaHandler.URL_QUERY_USER_MEDIA);
    }

    @Override
    public void onLoadMore() {
        // A load more during a refresh would request with cursor 0 and append the first page to
        // the list being rebuilt, so it is stopped at once.
        if (isRefreshing) {
            zListView.stopLoadMore();
            return;
        }
        newsAction = 0;
        doHttp(UserMediaHandler.URL_QUERY_USER_MEDIA);
    }

}
