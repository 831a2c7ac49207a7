/*
 * Shows the winning records for the configId passed in the launching Intent, fetching them again
 * each time the screen resumes. onLCreate inflates the layout, finds the views and creates the
 * WinningHandler. onResume then calls doHttp, which sends the configId as JSON through that
 * handler. The reply arrives in onResultHandler, which either shows the empty-state image or
 * passes the returned list to setWinningAdapter. The adapter is created once and then refreshed in
 * place on later replies.
 */
package com.eltetor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.eltetor.bean.WinningBean;
import com.eltetor.common.Common;
import com.eltetor.http.handler.WinningHandler;
import com.eltetor.http.request.WinningReq;
import com.eltetor.http.response.WinningResp;
import com.eltetor.ui.adapter.WinningAdapter;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.List;

/**
 * 获取中奖纪录
 */

public class WinningActivity extends LActivity implements View.OnClickListener {

    private ImageView winningBack;
    private ListView listView;
    private WinningAdapter winningAdapter;
    private List<WinningBean> winningList;
    /**
     * Read from the "configId" extra; getStringExtra gives null when the caller did not set it,
     * and that value is sent as is.
     */
    private String configId;
    private ImageView imgNoWinning;

    private WinningHandler winningHandler;


    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_winning);
        configId = getIntent().getStringExtra("configId");
        winningBack = (ImageView) findViewById(R.id.winning_back);
        listView = (ListView) findViewById(R.id.list_view);
        imgNoWinning = (ImageView) findViewById(R.id.img_no_winning);

        winningHandler = new WinningHandler(this);

        winningBack.setOnClickListener(this);
    }


    private void doHttp() {
        // Uses configId and winningHandler, so it depends on onLCreate having set both before the
        // first onResume.
        String json = JsonUtils.toJson(new WinningReq(configId)).toString();
        // The tag URL_WINNING_NAME_LIST must match the check in onResultHandler, or the reply is
        // ignored.
        winningHandler.request(new LReqEntity(Common.URL_WINNING_NAME, null, json), WinningHandler.URL_WINNING_NAME_LIST);
    }

    @Override
    public void onResultHandler(LMessage msg, int what) {
        super.onResultHandler(msg, what);
        if (what == WinningHandler.URL_WINNING_NAME_LIST) {
            // A null message, a null payload or a nonzero arg1 all count as "no records": the list
            // is hidden and the placeholder image is shown.
            if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                listView.setVisibility(View.GONE);
                imgNoWinning.setVisibility(View.VISIBLE);
                return;
            } else {
                WinningResp winningResp = (WinningResp) msg.getObj();
                listView.setVisibility(View.VISIBLE);
                imgNoWinning.setVisibility(View.GONE);
                // Replaces any list from an earlier reply instead of appending to it.
                winningList = winningResp.data;
                setWinningAdapter();
            }
        }
    }

    public void setWinningAdapter() {
        // The first successful reply creates and attaches the adapter. Later replies, such as
        // after returning to this screen, swap the list inside the existing adapter and notify it,
        // so the ListView keeps the same adapter.
        if (winningAdapter == null) {
            winningAdapter = new WinningAdapter(this, winningList);
            listView.setAdapter(winningAdapter);
        } else {
            winningAdapter.getAdapter().setList(winningList);
            winningAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting on every resume means the records are reloaded whenever the user comes back
        // to this screen, not just on first open.
        doHttp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.winning_back:
                finish();
                break;
        }
    }
}
