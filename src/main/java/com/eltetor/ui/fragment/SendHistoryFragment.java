/*
 * Queries records for the resume id stored in shared preferences and shows them in a list. The
 * progress bar is hidden once a successful reply is parsed, and a no-data label appears when that
 * reply carries no data. onCreate sets up the preferences and the handler. onCreateView resets the
 * adapter and sends the request, so each new view starts from an empty list. Replies return
 * through onResultHandler under the same request code.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.SendHistoryHandler;
import com.eltetor.http.request.SendHistoryReq;
import com.eltetor.http.response.SendHistoryResp;
import com.eltetor.ui.adapter.HistoryResumeAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

public class SendHistoryFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener {
    private HistoryResumeAdapter mAdapter;
    private ListView resumeCompany;
    private TextView tv_nodata;
    private ProgressBar prs;
    private LSharePreference sp;
    private SendHistoryHandler  sendHistoryHandler;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = LSharePreference.getInstance(getActivity());
        sendHistoryHandler = new SendHistoryHandler(this);
        // This fragment is registered as the error callback, but work4Error does nothing, so a
        // failed request changes no view.
        sendHistoryHandler.setOnErroListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_sendhistory, container, false);
        initView(view);
        // Reset so that a recreated view gets a new adapter bound to its own ListView rather than
        // reusing the adapter of the previous view.
        mAdapter = null;
        doHttp(SendHistoryHandler.URL_QUERY_USER_RECORD);
        return view;
    }

    public void initView(View view) {
        resumeCompany = (ListView) view.findViewById(R.id.lv_Resum);
        tv_nodata = (TextView) view.findViewById(R.id.send_nodata);
        prs = (ProgressBar) view.findViewById(R.id.news_loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Every call sends the record query, whatever code is passed in.
     */
    public void doHttp(int requesCode) {
        LReqEntity entity;
        SendHistoryReq sendHistory = new SendHistoryReq(sp.getString("ResumeId"));
        String json = JsonUtils.toJson(sendHistory).toString();
        entity = new LReqEntity(Common.URL_QUERY_USER_RECORD, null, json);
        sendHistoryHandler.request(entity, SendHistoryHandler.URL_QUERY_USER_RECORD);
    }

    @Override
    public void onResultHandler(LMessage msg, int requestcode) {
        super.onResultHandler(msg, requestcode);
        switch (requestcode) {
            case SendHistoryHandler.URL_QUERY_USER_RECORD:
                // Replies whose arg1 is not 0, or whose object is null, are dropped without
                // touching the views.
                if (msg != null&&msg.getObj() != null&&msg.getArg1() == 0) {
                    SendHistoryResp sendHistorylist = (SendHistoryResp) msg.getObj();
                    pareResume(sendHistorylist);
                }
                break;
        }
    }

    /**
     * The first reply with data creates and attaches the adapter. Later replies append their rows
     * to the existing list, so repeated replies accumulate entries instead of replacing them.
     */
    public void pareResume(SendHistoryResp sendHistorylist) {
       if (sendHistorylist.data != null) {
            if (mAdapter == null) {
                mAdapter = new HistoryResumeAdapter(getActivity(), sendHistorylist.data);
                resumeCompany.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
                mAdapter.getAdapter().addDatasToLast(sendHistorylist.data);
                mAdapter.notifyDataSetChanged();
            }
            prs.setVisibility(View.GONE);
        } else {
            // A parsed reply with null data hides the spinner and shows the no-data label; the
            // list view itself is not hidden.
            prs.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onLoadMore() {

    }


    @Override
    public void reloadData() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void work4Error(int errorCode) {

    }
}
