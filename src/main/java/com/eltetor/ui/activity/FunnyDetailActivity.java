/*
 * Shows one funny item (title, image or GIF, like and dislike counts) in a list header, with its
 * hot and new comments below it and a box for posting a comment. On start, initData fills the
 * header and asks for hot comments, and each hot-comment answer then triggers the first page of
 * new comments. All network answers come back through onResultHandler, keyed by the request-type
 * constants. The field seqence is the paging cursor shared by loading more, refreshing and posting
 * a comment. On back, the vote, the number of comments posted and the item position go back to the
 * caller as the activity result.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.CommentBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.QueryCommentListReq;
import com.eltetor.http.response.CommentListResp;
import com.eltetor.http.response.CommentResp;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.adapter.DetailCommentAdapter;
import com.eltetor.ui.custom.TitleBar;
import com.eltetor.ui.custom.XListView.XListView;
import com.eltetor.utils.AnimationTools;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.ShareUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.todaycity.R;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Comment lists are fetched page by page with the XListView pull callbacks, and votes and comments
 * go through the same CommentHandler.
 */
public class FunnyDetailActivity extends LActivity implements XListView.IXListViewListener, View.OnClickListener {
    // 请求步骤 / 回调类型
    private static final int GOOD = 0;
    /**
     * GOOD and BAD serve both as doHttp steps and as the vote type put into GoodBadReq, so their
     * values must stay 0 and 1 as written.
     */
    private static final int BAD = 1;
    /**
     * These codes are handed to the handlers with each request and come back as the type argument
     * of onResultHandler, which uses them to route each answer.
     */
    private static final int QUERY_HOT_COMMENT = 6000;
    private static final int QUERY_NEW_COMMENT = 6001;
    private static final int COMMENT = 6002;
    private static final int GOOD_OR_BAD = 6004;
    private static final int ADVERTISING_REWARD = 13034;

    private LinearLayout llyt, header_llyt, good_llyt, bad_llyt;
    private TitleBar titleBar;
    private XListView mListView;
    private LinearLayout commentLayout, item_header;
    private EditText commentIinfo;
    private Button commentSend;
    private CommentHandler commentHandler;
    private IntegrationTaskHandler integrationTaskHandler;
    private DetailCommentAdapter adapter;
    /**
     * hotCList holds the hot comments and newCList holds the first page of new comments.
     * commentList is their concatenation, hot first, and is the list handed to the adapter.
     */
    List<CommentBean> hotCList = new LinkedList<CommentBean>();
    List<CommentBean> newCList = new LinkedList<CommentBean>();
    List<CommentBean> commentList = new LinkedList<CommentBean>();
    private View mListHeaderView;
    private TextView item_title, itemGood, itemBad;
    private NewsEntity news;
    private GifImageView gifImg;
    private ImageView noneGifImg;
    private ProgressBar imgLoading;
    /**
     * action is 0 for no vote, 1 after a like and 2 after a dislike. commentCnt counts comments
     * posted successfully on this screen. Both are only reported through onBackPressed.
     */
    private int action = 0, commentCnt = 0;
    private int position;
    private NewsCacheManager newsCacheManager;
    private View line;
    private RelativeLayout head_layout;
    /**
     * Paging cursor for new comments: "0" asks for the first page, and after each page it holds
     * the sequence of the last comment received, e.g. "120", so the next load-more continues after
     * it.
     */
    private String seqence = "0";

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        // The layout must be set first, because initView and initTitleBar look up views in it and
        // initTitleBar wraps the first child of the content view.
        setContentView(R.layout.joke_funny_detail_list);
        initView();
        initTitleBar();
        // initData runs last because it writes into the header views found by initView and needs
        // the list view ready for setData.
        initData();
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.mListView);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentIinfo = (EditText) findViewById(R.id.comment_info);
        commentSend = (Button) findViewById(R.id.comment_send);
        llyt=(LinearLayout) findViewById(R.id.joke_detail_llyt);
        line = findViewById(R.id.comment_top_line);
        commentSend.setOnClickListener(this);

        // The header is added before setData installs the adapter, since older ListView versions
        // reject addHeaderView once an adapter is set.
        initHeadStyle();
        addPullLoad2XListView(mListView);
    }

    private void initHeadStyle() {
        // Inflating with the list view as parent but not attaching it gives the header list layout
        // params, so it scrolls as the first row of the comment list.
        mListHeaderView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.funny_detail_header, mListView, false);
        header_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.funny_layout);
        item_title = (TextView) mListHeaderView.findViewById(R.id.item_title);
        good_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.funny_good_llyt);
        bad_llyt = (LinearLayout) mListHeaderView.findViewById(R.id.funny_bad_llyt);
        item_header = (LinearLayout) mListHeaderView.findViewById(R.id.funny_header_llyt);
        itemGood = (TextView) mListHeaderView.findViewById(R.id.item_good);
        itemBad = (TextView) mListHeaderView.findViewById(R.id.item_bad);
        head_layout = (RelativeLayout) mListHeaderView.findViewById(R.id.head_layout);
        itemGood.setOnClickListener(this);
        itemBad.setOnClickListener(this);
        gifImg = (GifImageView) mListHeaderView.findViewById(R.id.item_img);
        noneGifImg = (ImageView) mListHeaderView.findViewById(R.id.none_gif_img);
        imgLoading = (ProgressBar) mListHeaderView.findViewById(R.id.img_loading);
        mListView.addHeaderView(mListHeaderView);
    }

    @Override
    public void onBackPressed() {
        // position lets the caller find the item it opened, and action and commentCnt let it
        // update its own counts without reloading.
        Intent data = new Intent();
        data.putExtra("position", position);
        data.putExtra("action", action);
        data.putExtra("commentCnt", commentCnt);
        setResult(RESULT_OK, data);
        super.onBackPressed();
        // The transition is set after super.onBackPressed so that the closing slide replaces the
        // default animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initTitleBar() {
        titleBar = new TitleBar(FunnyDetailActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        titleBar.setTitle("详情");
        titleBar.initLeftBtn(null, R.drawable.back_arrow_image, null);
        titleBar.initRightBtn(null, R.drawable.ic_beautiful_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads news at click time, using the entity loaded from the intent in initData.
                ShareUtil.getInstance(FunnyDetailActivity.this).showShare(3,news.getNewsShareUrl(),
                        news.getId(), news.getTitle(), news.getCover());
            }
        });
    }

    private AsyncHttpClient asyncHttpClient;

    private void initData() {
        commentHandler = new CommentHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
        // The item arrives serialized in the intent, and position defaults to 0 when absent. If
        // news is missing, the header stays empty.
        news = (NewsEntity) getIntent().getSerializableExtra("news");
        position = getIntent().getIntExtra("position", 0);
        newsCacheManager = NewsCacheManager.getInstance();
        if (news != null) {
            item_title.setText(news.getTitle());
            loadFunImage();
            itemGood.setText(news.getPraiseCntStr());
            itemBad.setText(news.getTrampleCntStr());
            if (news.isGood) {
                itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
            }
            if (news.isBad) {
                itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
            }
        }

        // An adapter over the still-empty commentList is installed at once. The hot query then
        // starts the chain hot, then new, in onResultHandler.
        setData(commentList);
        doHttp(QUERY_HOT_COMMENT);
    }

    private void loadFunImage() {
        // The ".gif" suffix of the image URL picks the path: GIFs are downloaded as raw bytes for
        // the GIF view, and other images go through Picasso into a plain ImageView.
        if (news.getOriginImage().endsWith(".gif")) {
            asyncHttpClient = new AsyncHttpClient();
            asyncHttpClient.get(news.getOriginImage(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    try {
                        // The whole downloaded body is decoded in memory. If decoding throws, the
                        // spinner is hidden and a load-failure toast is shown instead of the
                        // image.
                        GifDrawable gifDrawable = new GifDrawable(binaryData);
                        imgLoading.setVisibility(View.GONE);
                        gifImg.setVisibility(View.VISIBLE);
                        gifImg.setBackgroundDrawable(gifDrawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        imgLoading.setVisibility(View.GONE);
                        T.ss("加载图片失败");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                    // A failed download shows only the toast.
                    T.ss("加载图片失败");
                }
            });
        } else {
            Picasso.with(this)
                    .load(news.getOriginImage())
                    .into(noneGifImg, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The loaded image is read from the view: Picasso's get() is not allowed on the main thread.
                            Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) noneGifImg.getDrawable()).getBitmap();
                            if (bitmap != null) {
                                float imageWidth = bitmap.getWidth();// 获取图片宽度
                                float imageHeight = bitmap.getHeight();// 获取图片高度
                                // The view is resized to the screen width minus 20 converted to
                                // pixels, keeping the image's aspect ratio. For example, a 400x300
                                // bitmap gives scale 1.333, so a 1000 px width yields a height of
                                // 750 px.
                                float scale = imageWidth / imageHeight;
                                int width = CommonUtil.getDisWidth() - CommonUtil.getPx(20);
                                int height = (int) (width / scale);

                                noneGifImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                                imgLoading.setVisibility(View.GONE);
                                noneGifImg.setVisibility(View.VISIBLE);
                                // Only static images get a tap handler, which opens the image full
                                // screen.
                                noneGifImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!news.getOriginImage().endsWith(".gif")) {
                                            skipTo(FunnyDetailActivity.this, news.getOriginImage(), 0);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
        }

    }

    /**
     * Wraps the single URL in a one-element list of maps under key "data" and opens
     * BigPictureActivity at the given index.
     */
    private void skipTo(Context ct, String ig, int position) {
        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("data", ig);
        data.add(map);
        bundle.putSerializable("data", data);
        BigPictureActivity.skipTo(ct, data, position, false);
    }

    /**
     * 执行网络请求
     *
     * @param step 请求步骤
     */
    private void doHttp(int step) {
        // Each branch serializes a request object to JSON and sends it through a handler along
        // with a result type. The answer arrives later in onResultHandler, not here.
        String requestJson = "";
        switch (step) {
            case GOOD:
                // The shown count is the cached count plus one, set before the server answers.
                // news.getPraiseCnt itself is not changed here.
                itemGood.setText((news.getPraiseCnt() + 1) + "");
                requestJson = JsonUtils.toJson(
                        new GoodBadReq(7, GOOD, news.getId()))
                        .toString();

                LReqEntity record0 = new LReqEntity(
                        Common.URL_PRAISE_OR_TRAMP, null, requestJson);
                commentHandler.request(record0, GOOD_OR_BAD);
                break;
            case BAD:
                itemBad.setText((news.getTrampleCnt() + 1) + "");
                requestJson = JsonUtils.toJson(
                        new GoodBadReq(7, BAD, news.getId()))
                        .toString();
                LReqEntity record1 = new LReqEntity(
                        Common.URL_PRAISE_OR_TRAMP, null, requestJson);
                commentHandler.request(record1, GOOD_OR_BAD);
                break;
            case COMMENT:
                // The comment text is trimmed before it is sent.
                requestJson = JsonUtils.toJson(
                        new CommentReq(news.getId(), "7",
                                commentIinfo.getText().toString().trim()))
                        .toString();
                LReqEntity record2 = new LReqEntity(Common.URL_COMMENT, null,
                        requestJson);
                commentHandler.request(record2, COMMENT);
                break;
            case QUERY_HOT_COMMENT:
                // The third argument is "0" for the hot query and "1" for the new query. Both send
                // the current seqence cursor.
                requestJson = JsonUtils.toJson(
                        new QueryCommentListReq(news.getId(), "7",
                                "0", seqence)).toString();
                LReqEntity record3 = new LReqEntity(
                        Common.URL_QUERY_COMMENT_LIST, null, requestJson);
                commentHandler.request(record3, QUERY_HOT_COMMENT);
                break;
            case QUERY_NEW_COMMENT:
                requestJson = JsonUtils.toJson(
                        new QueryCommentListReq(news.getId(), "7",
                                "1", seqence)).toString();
                LReqEntity record4 = new LReqEntity(
                        Common.URL_QUERY_COMMENT_LIST, null, requestJson);
                commentHandler.request(record4, QUERY_NEW_COMMENT);
                break;
            case ADVERTISING_REWARD:
                requestJson = JsonUtils.toJson(new IntegrationTaskReq(18)).toString();
                integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, requestJson), ADVERTISING_REWARD);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        // Both pull indicators are stopped for every response type, so a refresh or load-more
        // spinner also ends when a vote or comment answer arrives.
        mListView.stopLoadMore();
        mListView.stopRefresh();
        switch (type) {
            case QUERY_HOT_COMMENT:
                if (msg != null) {
                    if (msg.getObj() != null) {
                        // arg1 of 0 is treated as success. Only then is the payload cast and used.
                        if (msg.getArg1() == 0) {
                            CommentListResp resp = (CommentListResp) msg.getObj();
                            if (resp.data != null && !resp.data.isEmpty()) {
                                parseCommentList(QUERY_HOT_COMMENT, resp.data);
                            }
                        }
                    }
                }
                // The new-comment query is sent whatever the hot query returned, so a failed or
                // empty hot list still loads new comments.
                doHttp(QUERY_NEW_COMMENT);
                break;
            case QUERY_NEW_COMMENT:
                if (msg != null) {
                    if (msg.getObj() != null) {
                        if (msg.getArg1() == 0) {
                            CommentListResp resp = (CommentListResp) msg.getObj();
                            if (resp.data != null && !resp.data.isEmpty()) {
                                parseCommentList(QUERY_NEW_COMMENT, resp.data);
                            } else {
                                // An empty new-comment page only changes the footer text. The
                                // cursor and list stay as they were.
                                mListView.setFootText("已经没有更多记录了");
                            }
                        }
                    }
                }
                break;
            case COMMENT: {
                dismissProgressDialog();
                // A failed post shows the server message from msg.getStr().
                if (msg != null && msg.getArg1() == 0) {
                    CommentResp resp = (CommentResp) msg.getObj();
                    resp.data.isReward();
                    T.ss("评论成功");
                    // Resetting the cursor makes the reload below rebuild the list from the first
                    // page, so the new comment shows up.
                    seqence = "0";
                    commentCnt++;
                    doHttp(QUERY_NEW_COMMENT);
                    // The cache's comment count is updated as well, so other screens reading the
                    // cache see the new comment.
                    newsCacheManager.updateCommentCnt(3, news.getId());
                } else if (msg != null) {
                    T.ss(msg.getStr());
                }
            }
            break;
            case ADVERTISING_REWARD: {
                if (msg != null) {
                    if (msg.getObj() != null) {
                        if (msg.getArg1() == 0) {
                            pareTask((IntegrationTaskResp) msg.getObj());
                        }
                    }
                }
            }
            break;
        }
    }

    private void pareTask(IntegrationTaskResp integrationTaskResp) {
        integrationTaskResp.data.booleanValue();
    }


    /**
     * 通过list中的item.type 来区分 是热门评论还是最新评论 type=0 是热门评论 type=1 是最新评论 <br/>
     * 这样在适配器中区分代码css
     */
    private void parseCommentList(int type, List<CommentBean> data) {
        // Hot comments are marked type "0" so the adapter can style them apart from new ones, and
        // the first one is flagged as the section head.
        switch (type) {
            case QUERY_HOT_COMMENT:
                for (int i = 0; i < data.size(); i++) {
                    CommentBean commentBean = data.get(i);
                    if (i == 0) {
                        commentBean.setFirst(true);
                    }
                    commentBean.setType("0");
                    hotCList.add(commentBean);
                }
                commentList.addAll(hotCList);
                setData(commentList);
                break;
            case QUERY_NEW_COMMENT:
                // With cursor "0" the page replaces all new comments and the list is rebuilt as
                // hot plus new. Any other cursor appends the page after what is shown.
                if ("0".equals(seqence)) {
                    newCList.clear();
                    commentList.clear();
                    for (int i = 0; i < data.size(); i++) {
                        CommentBean commentBean = data.get(i);
                        // The flag is set or cleared on every item, so only the first new comment
                        // heads its section.
                        if (i == 0) {
                            commentBean.setFirst(true);
                        } else {
                            commentBean.setFirst(false);
                        }
                        commentBean.setType("1");
                        newCList.add(commentBean);
                    }
                    // Hot comments always come first, so the two sections keep their order after a
                    // refresh or a new post.
                    commentList.addAll(hotCList);
                    commentList.addAll(newCList);
                    setData(commentList);
                } else {
                    // Appended items go straight into the adapter's data rather than into newCList
                    // or commentList. The next first-page load rebuilds from those lists.
                    for (int i = 0; i < data.size(); i++) {
                        CommentBean commentBean = data.get(i);
                        adapter.getAdapter().addDataLast(commentBean);

                    }
                    adapter.notifyDataSetChanged();
                }

                // The callers only pass non-empty pages, so the last index is valid. A null
                // sequence leaves the previous cursor in place.
                Long num = data.get(data.size() - 1).getSeqence();
                if (num != null) {
                    seqence = num.toString();
                }
                break;
        }

    }

    private void setData(List<CommentBean> list) {
        // The adapter is created once, on the first call from initData, and later calls only swap
        // its list and refresh it.
        if (adapter == null) {
            adapter = new DetailCommentAdapter(this, list);
            adapter.setType("funny");
            adapter.initHandler(commentHandler);
            mListView.setAdapter(adapter);
        } else {
            adapter.getAdapter().setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both pull-up load-more and pull-down refresh are enabled, and they reach onLoadMore and
     * onRefresh on this activity.
     */
    protected void addPullLoad2XListView(XListView xlistview) {
        // 设置可以加载
        xlistview.setPullLoadEnable(true);
        // 设置可以刷新
        xlistview.setPullRefreshEnable(true);

        xlistview.setXListViewListener(this);
    }

    @Override
    public void onRefresh() {
        // Refresh resets the cursor, so the answer rebuilds the new-comment section from the first
        // page.
        seqence = "0";
        doHttp(QUERY_NEW_COMMENT);
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the current cursor, so the answer goes to the append branch of
        // parseCommentList unless the cursor is still "0".
        doHttp(QUERY_NEW_COMMENT);
    }

    @Override
    protected void changeRbColor(boolean flag) {
        // Only the night colours are applied. When flag is false nothing is reset, so the layout's
        // own colours stay.
        if (flag) {
            titleBar.setBackgroundResource(R.color.title_bar_color_night);
            llyt.setBackgroundResource(R.color.corlor_app_bg_night);
            header_llyt.setBackgroundResource(R.color.corlor_app_bg_night);
            item_header.setBackgroundResource(R.color.corlor_app_bg_night);
            item_title.setTextColor(getResources().getColor(R.color.edt_textcolor_night));
            good_llyt.setBackgroundResource(R.color.divider_night);
            bad_llyt.setBackgroundResource(R.color.divider_night);
            commentSend.setBackgroundResource(R.drawable.btn_send_night);
            commentIinfo.setBackgroundResource(R.color.edt_bg_night);
            commentIinfo.setHintTextColor(getResources().getColor(R.color.edt_textcolor_night));
            commentLayout.setBackgroundResource(R.color.comment_layout_bg_night);
            line.setBackgroundResource(R.color.corlor_app_bg_night);
            head_layout.setBackgroundResource(R.color.corlor_app_bg_night);
            mListView.setBackgroundResource(R.color.corlor_app_bg_night);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_good:
                // One vote per item: a like is possible only while neither a like nor a dislike is
                // recorded on the entity.
                if (!news.isGood && !news.isBad) {
                    itemGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_press, 0, 0, 0);
                    doHttp(GOOD);
                    newsCacheManager.updatePraiseCnt(3, news.getId());
                    // Setting the flag right after sending makes further taps show the "already
                    // voted" toast instead of sending again.
                    news.isGood = true;
                    action = 1;
                    AnimationTools.scaleAnimation(itemGood);
                    // Each accepted vote also sends an integration-task request. Its answer is
                    // handled under ADVERTISING_REWARD.
                    doHttp(ADVERTISING_REWARD);
                } else {
                    if (news.isGood) {
                        T.ss("您已经赞过");
                    } else {
                        T.ss("您已经踩过");
                    }
                }
                break;
            case R.id.item_bad:
                // Same one-vote rule as for likes, so a dislike is refused once either vote
                // exists.
                if (!news.isGood && !news.isBad) {
                    itemBad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_press, 0, 0, 0);
                    doHttp(BAD);
                    newsCacheManager.updateTrampeCnt(3, news.getId());
                    news.isBad = true;
                    action = 2;
                    AnimationTools.scaleAnimation(itemBad);
                    doHttp(ADVERTISING_REWARD);
                } else {
                    if (news.isGood) {
                        T.ss("您已经赞过");
                    } else {
                        T.ss("您已经踩过");
                    }
                }
                break;
            case R.id.comment_send:
                // The progress dialog shown here is closed in the COMMENT branch of
                // onResultHandler, on success and on failure.
                if (!TextUtils.isEmpty(commentIinfo.getText())) {
                    doHttp(COMMENT);
                    showProgressDialog("发送中...");
                } else {
                    T.ss("请输入评论内容");
                }
                break;
        }
    }

}
