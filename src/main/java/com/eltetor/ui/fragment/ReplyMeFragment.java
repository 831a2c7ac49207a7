/*
 * Shows the paged list of comment-reply notifications and opens a tapped item's detail. Loading
 * waits until the view exists and the fragment is visible, and an already-filled list is not
 * fetched again. Pages are requested with a cursor, seqence: 0 asks for the first page, and after
 * each page the cursor becomes the last item's sequence. Pull-to-refresh resets the cursor and
 * load-more reuses it. Results arrive in onResultHandler and failures in work4Error.
 */
package com.eltetor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.fragment.LFragment;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.eltetor.bean.ReplyMeBean;
import com.eltetor.common.Common;
import com.eltetor.common.MHandler;
import com.eltetor.http.handler.NotifycationHandler;
import com.eltetor.http.request.ReplyMeReq;
import com.eltetor.http.response.ReplyMeResp;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.adapter.ReplyMeAdapter;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.JsonUtils;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的评论通知列表
 */
public class ReplyMeFragment extends LFragment implements XListView.IXListViewListener, MHandler.OnErroListener {

    private NotifycationHandler mNotifyHandler;
    /**
     * Set once the view is built. lazyLoad needs both this and the inherited isVisible before it
     * requests anything.
     */
    private boolean isPrepared = false;

    private XListView mListView;
    private ReplyMeAdapter mAdapter;

    private List<ReplyMeBean> mReplyMeList = new ArrayList<ReplyMeBean>();
    /**
     * Paging cursor sent with each request. 0 means a first page and causes the list to be cleared
     * when the reply arrives.
     */
    private long seqence = 0;

    private LinearLayout mNoDataLl;
    //无数据提示语句
    private TextView tips;
    //无数据时 图片变色处理
    private ImageView reply;
    //背景变色
    private RelativeLayout rtlt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_replyme, container, false);
        initView(view);
        initData();
        isPrepared = true;
        // Called here in case the fragment is already visible by the time its view exists.
        lazyLoad();
        return view;
    }

    private void initData() {
        mNotifyHandler = new NotifycationHandler(this);
        // work4Error is this class's MHandler.OnErroListener method, registered here.
        mNotifyHandler.setOnErroListener(this);
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.mListView);
        mNoDataLl = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tips = (TextView) view.findViewById(R.id.tv_no_data_tips);
        reply = (ImageView) view.findViewById(R.id.ll_iv_reply);
        rtlt = (RelativeLayout)view.findViewById(R.id.replyme_rtlt);
        addPullLoad2XListView(mListView);
        changeColor(view);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list view's own adapter and is skipped if null before
                // the cast.
                Object obj = parent.getAdapter().getItem(position);
                if (null != obj) {
                    ReplyMeBean bean = (ReplyMeBean) obj;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getObjectId());
                    bundle.putInt("detailType", 1);
                    // The detail screen opens with the item's object id and detailType 1.
                    BoomDetailActivity.skipTo(mActivity, BoomDetailActivity.class, bundle);
                }

            }
        });
    }

    private void changeColor(View view) {
        // Theme mode 1 switches the no-data panel, tip text, icon, container and list to night
        // colours. Any other value keeps the layout defaults. This runs once, when the view is
        // created.
        int mode = LSharePreference.getInstance(mActivity).getInt("theme_mode", 0);
        if (mode == 1) {
            mNoDataLl.setBackgroundResource(R.color.corlor_app_bg_night);
            tips.setTextColor(mActivity.getResources().getColor(R.color.edt_textcolor_night));
            reply.setBackgroundResource(R.color.corlor_app_bg_night);
            rtlt.setBackgroundResource(R.color.corlor_app_bg_night);
            mListView.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    protected void addPullLoad2XListView(XListView mListView) {
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            // A non-empty list is kept as it is, so coming back to the tab does not reload or
            // reset the cursor.
            if (mReplyMeList != null && mReplyMeList.size() != 0) {

            } else {
                doHttp(NotifycationHandler.QUERY_COMMENT_NOTICE_LIST, true);

            }

        }
    }

    /**
     * 我的消息列表
     */
    private void doHttp(int evtReq, boolean flag) {
        if (flag) {//是否显示加载框
            showProgressDialog("加载中...");
        }
        if (evtReq == NotifycationHandler.QUERY_COMMENT_NOTICE_LIST) {
            // The cursor is sent as a decimal string, for example 0 becomes "0" for a first page.
            String sequence = "" + seqence;
            ReplyMeReq params = new ReplyMeReq(sequence);
            String str = JsonUtils.toJson(params).toString();
            mNotifyHandler.request(new LReqEntity(Common.URL_QUERY_COMMENT_NOTICE_LIST, null, str), NotifycationHandler.QUERY_COMMENT_NOTICE_LIST);
        }

    }

    @Override
    public void onResultHandler(LMessage msg, int updateType) {
        super.onResultHandler(msg, updateType);
        // The progress dialog and both pull indicators are stopped whatever the result.
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
        if (updateType == NotifycationHandler.QUERY_COMMENT_NOTICE_LIST) {
            // Only a reply with arg1 0 and a payload is treated as data. Anything else shows the
            // message text and leaves the list and cursor as they are.
            if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                ReplyMeResp mReplyMeResp = (ReplyMeResp) msg.getObj();
                List<ReplyMeBean> replyMeBean = mReplyMeResp.data;
                // A first-page reply clears the old items, including after a refresh. For example,
                // 20 shown items are dropped and then replaced by the new page.
                if (0 == seqence) {
                    mReplyMeList.clear();
                    setData(mReplyMeList);
                }
                if (replyMeBean != null && !replyMeBean.isEmpty()) {
                    // The cursor moves to the last item's sequence. If that is null, the old
                    // cursor stays and the next load-more sends the same request again.
                    Long newSeqence = replyMeBean.get(replyMeBean.size() - 1).getSeqence();
                    if (newSeqence != null) {
                        seqence = newSeqence;
                    }
                    mReplyMeList.addAll(replyMeBean);
                    setData(mReplyMeList);
                }
            } else {
                com.ZalvoLix.widget.T.ss(msg.getStr());
            }
            // The no-data panel follows the list after every reply, including failures, so an
            // empty list always shows it.
            if (mReplyMeList != null && mReplyMeList.size() != 0) {
                mNoDataLl.setVisibility(View.GONE);
            } else {
                mNoDataLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置adapter
     */
    private void setData(List<ReplyMeBean> noticeLists) {
        // The adapter is created on the first call. Later calls give it the same list instance and
        // then notify it of the change.
        if (mAdapter == null) {
            mAdapter = new ReplyMeAdapter(mActivity, noticeLists);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.getAdapter().setList(noticeLists);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // Resetting the cursor makes the reply clear the list before adding the fresh first page.
        seqence = 0;
        doHttp(NotifycationHandler.QUERY_COMMENT_NOTICE_LIST, false);
    }

    @Override
    public void onLoadMore() {
        doHttp(NotifycationHandler.QUERY_COMMENT_NOTICE_LIST, false);

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void work4Error(int error) {
        dismissProgressDialog();
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }
}
