/*
 * Lists media accounts for the city stored in preferences, grouped by channel. doHttp requests the
 * channels; when they arrive, onResultHandler fills the left channel list, selects the first
 * channel and calls getMediaById, and that response fills the pull-to-refresh media list. The
 * fields action (replace or append) and lastRecordDate (paging cursor) are written by the list
 * listeners and read by onResultHandler. getMediaById reads the selected channel from
 * mediaTypeAdapter, so it works only after the channel response has created that adapter.
 * mediaStatue sends a follow or unfollow request and records its status so the result branch can
 * pick the toast and broadcast.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.MediaBean;
import com.eltetor.bean.MediaTypeBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.MediaAttentionHandler;
import com.eltetor.http.handler.MediaClassHandler;
import com.eltetor.http.handler.MediaTypeHandler;
import com.eltetor.http.request.MediaAttationReq;
import com.eltetor.http.request.MediaClassReq;
import com.eltetor.http.request.MediaTypeReq;
import com.eltetor.http.response.MediaClassResp;
import com.eltetor.http.response.MediaTypeResp;
import com.eltetor.ui.adapter.ClassMediaAdapter;
import com.eltetor.ui.adapter.MediaTypeAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SpUtil;
import com.todaycity.R;

import java.util.LinkedList;
import java.util.List;

public class AllMediaActivity extends LActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private MediaTypeHandler mediaTypeHandler;
    private MediaClassHandler mediaClassHandler;
    private MediaAttentionHandler mediaAttentionHandler;
    private RelativeLayout titleBag;
    private RelativeLayout relAll;
    private LSharePreference sp;
    private List<MediaTypeBean> mediaTypeList = new LinkedList<MediaTypeBean>();

    private XListView contentStart;

    private List<MediaBean> mediaBeen = new LinkedList<MediaBean>();

    private ClassMediaAdapter classMediaAdapter;
    private MediaTypeAdapter mediaTypeAdapter;
    private ListView lv_class;
    RelativeLayout rl_loading;
    RelativeLayout rl_empty;
    TextView tv_loading;

    /**
     * 0 makes the next media response replace the list; 1 makes it append.
     */
    private int action = 0;
    /**
     * Status passed to the last mediaStatue call; 1 selects the follow-success branch, and any
     * other value selects the cancel branch.
     */
    private int cancel_action = 0;
    /**
     * Sequence of the last loaded media item, sent as the cursor for the next page; 0 requests
     * from the start.
     */
    private long lastRecordDate = 0;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allmedia);
        initTitleBar();
        initView();
        doHttp();
    }

    public void doHttp() {
        String cityID = SpUtil.getString("city_code", "");
        MediaTypeReq mediaTypeReq = new MediaTypeReq(cityID);
        String jsonStr = JsonUtils.toJson(mediaTypeReq);
        // The response comes back through onResultHandler with order URL_QUERY_MEDIA_TYPE.
        mediaTypeHandler.request(new LReqEntity(Common.URL_TYPE_ALLMEDIA, null, jsonStr), MediaTypeHandler.URL_QUERY_MEDIA_TYPE);


        Log.e("jsonStr", jsonStr + " URL_TYPE_ALLMEDIA=" + Common.URL_TYPE_ALLMEDIA);


    }

    private void initTitleBar() {
        titleBar = new TitleBar(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("城市号");
        titleBar.initLeftBtn(null, R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.initRightBtn(null, R.drawable.ico_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setClass(AllMediaActivity.this, MediaSerachActivity.class);
                startActivity(sendIntent);
            }
        });
    }


    public void initView() {
        sp = LSharePreference.getInstance(this);

        mediaTypeHandler = new MediaTypeHandler(this);
        mediaClassHandler = new MediaClassHandler(this);
        mediaAttentionHandler = new MediaAttentionHandler(this);
        titleBag = (RelativeLayout) findViewById(R.id.title_bar);
        relAll = (RelativeLayout) findViewById(R.id.rootView);

        contentStart = (XListView) findViewById(R.id.lv_start);
        // Load more starts enabled; each non-empty page later turns it on or off according to its
        // size.
        contentStart.setPullLoadEnable(true);
        contentStart.setPullRefreshEnable(true);
        contentStart.setDividerHeight(0);
        contentStart.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the cursor to 0 and sets action to 0, so the response replaces
                // the list instead of appending to it.
                action = 0;
                lastRecordDate = 0;
                getMediaById(lastRecordDate);
            }

            @Override
            public void onLoadMore() {
                // Load more keeps the current cursor and appends, so the server is asked for items
                // after the last loaded sequence.
                action = 1;
                getMediaById(lastRecordDate);
            }
        });
        contentStart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaBean mediaBean = (MediaBean) parent.getAdapter().getItem(position);
                // Taps are ignored while the list is empty.
                if (mediaBeen.size() == 0 || mediaBeen == null) {
                    return;
                }
                Intent sendIntent = new Intent();
                sendIntent.putExtra("mediaID", mediaBean.getId());
                sendIntent.putExtra("mediaName", mediaBean.getName());
                sendIntent.putExtra("mediaType", mediaBean.getType());
                sendIntent.putExtra("mediaIntr", mediaBean.getIntro());
                sendIntent.putExtra("mediaLogo", mediaBean.getLogo());
                sendIntent.putExtra("isSubscribed", mediaBean.getIsSubscribed());
                sendIntent.putExtra("parentId", mediaBean.getParentId());
                sendIntent.setClass(AllMediaActivity.this, MediaInfoActivity.class);
                startActivity(sendIntent);
            }
        });//传递数据到具体某一个媒体简介
        lv_class = (ListView) findViewById(R.id.lv_class);
        lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                mediaTypeAdapter.setClassId(mediaTypeList.get(position).getChannelId());
                int firstPos;
                // Keeps the tapped channel up to five rows below the top: position 8 scrolls to
                // row 3, and position 4 scrolls to row 0.
                if (position > 5) {
                    firstPos = position - 5;
                } else {
                    firstPos = 0;
                }
                lv_class.setSelection(firstPos);
                // Starts the new channel from sequence 0 as a refresh. lastRecordDate is left as
                // it was.
                action = 0;
                getMediaById(0);
            }
        });//类型点击逻辑

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        tv_loading = (TextView) findViewById(R.id.tv_loading);
        rl_loading.setOnClickListener(this);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);


    }


    @Override
    public void onResultHandler(LMessage msg, int order) {
        super.onResultHandler(msg, order);
        // Both indicators are stopped on every result, including channel and follow results, so a
        // pending pull never stays spinning.
        contentStart.stopLoadMore();
        contentStart.stopRefresh();
        switch (order) {
            case MediaTypeHandler.URL_QUERY_MEDIA_TYPE:
                // A result counts as a success only with a non-null message, a non-null payload
                // and arg1 equal to 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    rl_loading.setVisibility(View.GONE);
                    MediaTypeResp mediaTypeResp = (MediaTypeResp) msg.getObj();
                    // The channel list is replaced by the response; lv_class clicks index into
                    // this list by position.
                    mediaTypeList = mediaTypeResp.data;

                    mediaTypeAdapter = new MediaTypeAdapter(AllMediaActivity.this, mediaTypeList);
                    lv_class.setAdapter(mediaTypeAdapter);
                    mediaTypeAdapter.notifyDataSetChanged();
                    // When there is at least one channel, the first channel becomes selected and
                    // its media is requested.
                    if (mediaTypeList.size() > 0) {
                        mediaTypeAdapter.setClassId(mediaTypeList.get(0).getChannelId());

                        // Loads the first channel from sequence 0; action is still 0, so the list
                        // is replaced.
                        getMediaById(0);
                    }
                } else {
                    T.ss(msg.getStr());
                    // On failure the loading overlay stays up with the server message shown as a
                    // toast and a retry prompt.
                    rl_loading.setVisibility(View.VISIBLE);
                    tv_loading.setText("加载失败，点击屏幕重试");
                }

                break;
            case MediaClassHandler.URL_QUERY_MEDIA_CLASS:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    MediaClassResp mediaClassResp = (MediaClassResp) msg.getObj();
                    if (action == 0) {
                        // A refresh starts from a new list; the adapter set below always receives
                        // the current list.
                        mediaBeen = new LinkedList<MediaBean>();
                    }
                    mediaBeen.addAll(mediaClassResp.data);

                    if (mediaBeen.size() > 0) {
                        // The cursor becomes the last item's sequence; if that item has sequence
                        // 120, the next load more sends 120.
                        lastRecordDate = mediaBeen.get(mediaBeen.size() - 1).getSequence();
                    }

                    if (mediaBeen.size() == 0) {//没有数据，显示空布局
                        rl_empty.setVisibility(View.VISIBLE);
                        contentStart.setVisibility(View.GONE);
                        classMediaAdapter = new ClassMediaAdapter(AllMediaActivity.this, mediaBeen);
                        contentStart.setAdapter(classMediaAdapter);
                        classMediaAdapter.notifyDataSetChanged();

                    } else {
                        rl_empty.setVisibility(View.GONE);
                        contentStart.setVisibility(View.VISIBLE);
                        classMediaAdapter = new ClassMediaAdapter(AllMediaActivity.this, mediaBeen);
                        contentStart.setAdapter(classMediaAdapter);
                        // Fewer than 10 items is taken as the last page, and load more is turned
                        // off. A full page turns it back on.
                        contentStart.setPullLoadEnable(mediaClassResp.data.size() >= 10);
                        classMediaAdapter.notifyDataSetChanged();
                    }


                } else {
                    // A failed page hides the whole list and shows the empty view, even if earlier
                    // pages had loaded.
                    rl_empty.setVisibility(View.VISIBLE);
                    contentStart.setVisibility(View.GONE);
                }
                break;
            case MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION:
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    // Success messages and broadcasts fire only on a successful result; a failed
                    // follow or unfollow shows nothing.
                    if (cancel_action == 1) {//关注
                        T.ss("关注成功");
                        sendBroadcast(new Intent(
                                "BROADCAST_MEDIA_STATUE"));//广播通知信息
                    } else {//取消关注
                        T.ss("取消成功");
                        sendBroadcast(new Intent(
                                "BROADCAST_MEDIA_CANCLE"));//广播通知信息
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds the request from the stored city code, the channel id currently held by
     * mediaTypeAdapter and the given sequence; pass 0 for the first page.
     */
    public void getMediaById(long sequence) {
        String cityID = SpUtil.getString("city_code", "0551");
        MediaClassReq mediaClassReq = new MediaClassReq(cityID, mediaTypeAdapter.getClassId(), sequence);
        String jsonStr = JsonUtils.toJson(mediaClassReq);

        mediaClassHandler.request(new LReqEntity(Common.URL_MEDIABUY_TYPE, null, jsonStr), MediaClassHandler.URL_QUERY_MEDIA_CLASS);//媒体的接口
    }

    public void mediaStatue(String userId, String token, String mediaId, int statue) {//从这里跳转到取消关注,是否为此用户关注此媒体
        // The status is stored before the request is sent, so the result branch knows which toast
        // and broadcast to use; a second call before the first reply overwrites it.
        cancel_action = statue;
        MediaAttationReq mediaAttationReq = new MediaAttationReq(userId, token, mediaId, statue);
        String jsonStr = JsonUtils.toJson(mediaAttationReq);
        mediaAttentionHandler.request(new LReqEntity(Common.URL_MEDIA_CANNEL, null, jsonStr), MediaAttentionHandler.URL_QUERY_MEDIA_ATTATION);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * 切换背景色
     */
    @Override
    protected void changeRbColor(boolean isNight) {
        // Backgrounds change only for night mode; passing false leaves them as they are.
        if (isNight) {
            titleBag.setBackgroundResource(R.color.title_bar_color_night);
            relAll.setBackgroundResource(R.color.corlor_app_bg_night);
            contentStart.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }
}
