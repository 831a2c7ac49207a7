/*
 * Lets the user pick and order channels before entering MainActivity. onLCreate requests the
 * channel list and the push tag; a channel reply fills a grid adapter and is cached per user in
 * shared preferences, and the tag reply is cached under jpush_tag. On the continue button, the
 * selected channels are saved locally and sent as a sort request; with none selected, a bundled
 * channel XML seeds the cache if it is empty. Either way MainActivity opens and this activity
 * finishes, and a failed channel request replaces the grid with an empty-state image.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.ChannelItem;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.CommonRequest;
import com.eltetor.http.handler.ChannelHandler;
import com.eltetor.http.handler.UserTagHandler;
import com.eltetor.http.request.SortChannelListReq;
import com.eltetor.http.response.AllChannelListResp;
import com.eltetor.http.response.UserTagResp;
import com.eltetor.ui.adapter.SortChannelAdapter;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SortChannelActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    private GridView gvChannel;

    private LSharePreference sp;

    AllChannelListResp resp;
    ChannelHandler channelHandler;
    UserTagHandler userTagHandler;
    private SortChannelAdapter mAdapter;
    private ImageView mNoDataImg;
    /**
     * Once a channel list has been shown, a later failure of the channel request shows no toast or
     * error view.
     */
    private boolean isGetChannelSuccess = false;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sort_channel);
        initView();
        initData();
        // The channel list and the push tag are requested together; the channel reply comes back
        // under code QUERY_STRAT_CHANNEL_LIST.
        doHttp(3002);
        doHttp(UserTagHandler.JPUSH_TAG);
    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
    }

    /**
     * Each case builds its handler when called; doHttp4Sort reuses the channelHandler made here,
     * so the 3002 request must run first.
     */
    private void doHttp(int arg) {
        switch (arg) {
            case 3002:
                channelHandler = new ChannelHandler(this);
                channelHandler.setOnErroListener(this);
                String reqJson3002 = JsonUtils.toJson(new CommonRequest());
                // The dialog is closed in onResultHandler for either request code, so whichever
                // reply arrives first closes it, or by work4Error.
                showProgressDialog("正在获取频道...");
                channelHandler.request(new LReqEntity(Common.URL_QUERY_START_CHANNEL, null, reqJson3002), ChannelHandler.QUERY_STRAT_CHANNEL_LIST);
                break;
            case UserTagHandler.JPUSH_TAG:
                userTagHandler = new UserTagHandler(this);
                String reqJson13035 = JsonUtils.toJson(new CommonRequest());
                userTagHandler.request(new LReqEntity(Common.URL_JPUSH_TAG, null, reqJson13035), UserTagHandler.JPUSH_TAG);
                break;
        }

    }

    /**
     * Only the first entry's channel is stored; missing or empty data leaves any earlier value in
     * place.
     */
    private void cacheUserTag(UserTagResp resp) {
        if (resp == null || resp.data == null || resp.data.isEmpty()) {
            return;
        }

        sp.setString("jpush_tag", resp.data.get(0).getChannel());
    }

    /**
     * The key is "channel_cached" followed by user_id, e.g. user "42" gives "channel_cached42"; a
     * reply with no subscribed channels never overwrites an existing cache.
     */
    private void cacheChannel(AllChannelListResp resp) {
        if (resp == null
                || resp.data == null
                || resp.data.subscrbed == null
                || resp.data.subscrbed.isEmpty()) {
            return;
        }
        sp.setString("channel_cached"
                + sp.getString("user_id", ""), JsonUtils.toJson(resp));
    }

    private void initView() {
        mNoDataImg = (ImageView) findViewById(R.id.iv_no_start_channel);
        gvChannel = (GridView) findViewById(R.id.gv_channel);
        findViewById(R.id.btn_to_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_main:
                // With nothing selected, or no list loaded, any cached server list is kept,
                // otherwise the XML list is stored; no sort request is sent.
                if (mAdapter == null || mAdapter.getSelectedItem().isEmpty()) {
                    if (TextUtils.isEmpty(sp.getString("channel_cached" + sp.getString("user_id", "")))) {
                        AllChannelListResp xmlResp = getChannelFromXml();
                        sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(xmlResp));
                    }
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    return;
                }
                saveSelectedChannel();
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Collects the id, channelName, isFixed and type attributes of each channel element; XML parse
     * and IO errors are swallowed, so the channels read before the error, possibly none, are
     * returned.
     */
    private AllChannelListResp getChannelFromXml() {
        XmlResourceParser xml = getResources().getXml(R.xml.channel);
        List<ChannelItem> channels = new ArrayList<>();
        try {
            //解析内容
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xml.getName().equals("channel")) {
                        ChannelItem channel = new ChannelItem();
                        channel.setId(xml.getAttributeValue(null, "id"));
                        channel.setChannelName(xml.getAttributeValue(null, "channelName"));
                        channel.setIsFixed(Integer.parseInt(xml.getAttributeValue(null, "isFixed")));
                        channel.setType(StringUtil.StringToInt(xml.getAttributeValue(null, "type")));
                        channels.add(channel);
                    }
                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException | IOException e) {
        }
        xml.close();
        AllChannelListResp allChannelListResp = new AllChannelListResp();
        allChannelListResp.getData().setSubscrbed(channels);
        return allChannelListResp;
    }

    /*排序接口*/
    private void saveSelectedChannel() {
        saveChannel();
        doHttp4Sort();
    }

    /*保持本地json*/
    private void saveChannel() {
        // The cached order is the selected items first, then the rest of the server reply; e.g.
        // server [A,B,C,D] with [C,A] selected gives [C,A,B,D]. resp is non-null here because the
        // adapter only exists after a successful reply set it.
        AllChannelListResp allChannelListResp = new AllChannelListResp();
        if (mAdapter != null) {
            allChannelListResp.data.subscrbed = mAdapter.getSelectedItem();
            resp.getData().getSubscrbed().removeAll(mAdapter.getSelectedItem());
            allChannelListResp.data.subscrbed.addAll(resp.getData().getSubscrbed());
        }
        sp.setString("channel_cached" + sp.getString("user_id", ""), JsonUtils.toJson(allChannelListResp));
    }

    /*排序接口*/
    private void doHttp4Sort() {
        // Only the selected channels go to the server, not the merged list saved locally.
        SortChannelListReq sortChannelListReq = new SortChannelListReq(mAdapter.getSelectedItem());
        String reqJson6002 = JsonUtils.toJson(sortChannelListReq).toString();
        channelHandler.request(new LReqEntity(Common.URL_SORT_CHANNEL_LIST, null, reqJson6002), ChannelHandler.SORT_CHANNEL_LIST);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestCode) {
        super.onResultHandler(msg, requestCode);
        dismissProgressDialog();
        switch (requestCode) {
            case ChannelHandler.QUERY_STRAT_CHANNEL_LIST:
                // A null message, a null object or a non-zero arg1 counts as failure.
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    if (!isGetChannelSuccess) {
                        T.ss("获取频道信息失败，待会再来试试吧");
                        work4Error(1);
                    }
                    return;
                }
                resp = (AllChannelListResp) msg.getObj();
                cacheChannel(resp);
                setAdapter(resp.getData().getSubscrbed());
                isGetChannelSuccess = true;

                break;
            case UserTagHandler.JPUSH_TAG:
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    return;
                }
                cacheUserTag((UserTagResp)msg.getObj());
                break;


        }
    }

    private void setAdapter(List<ChannelItem> list) {
        // The first successful reply creates the adapter; later ones replace its list in place.
        if (mAdapter == null) {
            mAdapter = new SortChannelAdapter(this, list);
            gvChannel.setAdapter(mAdapter);
        } else {
            mAdapter.getAdapter().setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void work4Error(int erroCode) {
        dismissProgressDialog();
        mNoDataImg.setVisibility(View.VISIBLE);
        gvChannel.setVisibility(View.GONE);
    }
}
