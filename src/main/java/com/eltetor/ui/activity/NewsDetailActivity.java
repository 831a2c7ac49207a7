/*
 * Shows one news article and its bottom action bar. The activity reads a NewsEntity from the
 * launching intent and posts its id to the detail service. It decrypts the reply, parses it into
 * the shared `bean` field, and then either loads a bundled asset page that pulls `bean` back
 * through the "TodayCity" JavaScript bridge, or fills a local HTML template itself. Commenting,
 * collecting, praise and logging go through handler `request(...)` calls, and their replies all
 * come back to onResultHandler keyed by the same request constant. Following, coupon lookup and
 * coupon claiming use RxJava calls bound to the activity lifecycle. onLCreate must run getData
 * before initView, and initView before initWebView, because later steps read `sp`, `news` and
 * `settings` set by earlier ones.
 */
package com.eltetor.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.L;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltetor.bean.CashInfoBean;
import com.eltetor.bean.HtmlBean;
import com.eltetor.bean.NewBaseBean;
import com.eltetor.bean.NewsDetilBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.common.Const;
import com.eltetor.common.MHandler;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.ServiceFactory;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.LogHandler;
import com.eltetor.http.handler.NewsHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.CollectNewsReq;
import com.eltetor.http.request.CommentReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.LogReq;
import com.eltetor.http.request.NewsDetailReq;
import com.eltetor.http.response.CommentResp;
import com.eltetor.ui.custom.CommentPopupWindow;
import com.eltetor.ui.event.QYLookCntUpdateEvent;
import com.eltetor.utils.AppUtils;
import com.eltetor.utils.CommonUtil;
import com.eltetor.utils.GsonTools;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.NetWorkUtil;
import com.eltetor.utils.ShareUtil;
import com.eltetor.utils.StringUtil;
import com.todaycity.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends LActivity implements View.OnClickListener, MHandler.OnErroListener {

    /**
     * Taken from the "news" intent extra. Its id goes into every request body, and it is updated
     * in place with the comment count, channel type and share fields before being passed on to
     * other screens.
     */
    private NewsEntity news;
    private RelativeLayout title_bar,mMainRoot;
    private View title_bar_divider, bottom_divider;
    private LinearLayout llyt_news_detail_bottom;
    private Button action_edit;
    private FrameLayout action_comments;
    private FrameLayout action_share;
    private FrameLayout action_star;
    private ImageView action_star_img, progressBar,reload;
    private TextView action_comment_count, tv_yhq, tvTitle;

    private ImageButton back, showsetting;

    /**
     * Set on each onResume and paired with endTime in onPause, so each visible stretch of the
     * screen is logged as its own duration.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Comment count returned to the caller in onBackPressed. It is set from the detail reply and
     * can be overwritten by a type 9 message from the page.
     */
    private int commentCnt;
    private NewsCacheManager newsCacheManager;
    private CommentHandler commentHandler;
    private UserHandler userHandler;
    private LogHandler logHandler;
    private NewsHandler newsHandler;
    private CommentPopupWindow popupWindow;
    private String commentContent;
    private WebView webView;

    /**
     * Position of this item in the caller's list, read from the intent and echoed back unchanged
     * in the result so the caller can find the row to update.
     */
    private int position;
    /**
     * A value of 1 changes two things: back launches GuideActivity instead of returning a result,
     * and sharing uses the three-argument showShare form.
     */
    private int flag = 0;
    /**
     * Index 0 to 3. The same value selects the WebSettings text size and the checked child of the
     * font-size RadioGroup, so both must use the same order.
     */
    private int textSizeType = 1;
    private LSharePreference sp;

    /**
     * Bundled page loaded for any article whose sourceType is not 1; that page reads the article
     * through the bridge methods getNewsInfo or getNewsContent.
     */
    private String url = "file:///android_asset/newDetailClient.html";

    /**
     * Order matters: getData sets `sp` and `news`, which initView reads; initWebView creates
     * `settings` before applying the text size; only then is the detail fetched.
     */
    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.news_detail);
        setNeedBackGesture(true);
        getData();
        initView();
        initWebView();
        checkWifiState();
    }

    /**
     * Only delegates to getNewsDetail; no network check happens here.
     */
    private void checkWifiState(){
        getNewsDetail();

    }

    /**
     * Request code 1 is the one skip2Comment uses. The comment screen may send back a "newsCount"
     * string, which replaces the badge text; a missing extra leaves the badge as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String newsCount = data.getStringExtra("newsCount");
            if (newsCount != null) {
                action_comment_count.setText(newsCount);
            }
        }
    }

    /**
     * When flag is not 1, the caller gets the position, the comment count and the star state as 1
     * or 0 before super finishes the activity. When flag is 1, GuideActivity is started and no
     * result is set.
     */
    @Override
    public void onBackPressed() {
        if (flag == 1) {
            Intent intent = new Intent(NewsDetailActivity.this, GuideActivity.class);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("position", position);
            data.putExtra("commentCnt", commentCnt);
            data.putExtra("isStar", news.isStar ? 1 : 0);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    /**
     * Removing all pending callbacks and messages from newsHandler stops queued work from touching
     * views after destruction. The animation image is cleared first so its background drawable is
     * released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ivMoneyAnimation.setBackgroundResource(0);
        destroyWebView(webView);
        ivMoneyAnimation = null;
        newsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loads stored preferences and intent extras and creates the request handlers. If the intent
     * has no news, a toast is shown and finish() is called before anything else here runs.
     */
    private void getData() {
        sp = LSharePreference.getInstance(this);
        // The default of 1 maps to WebSettings.TextSize.NORMAL in setWebTextSize.
        textSizeType = sp.getInt("sp_news_textsize_type", 1);
        news = (NewsEntity) getIntent().getSerializableExtra("news");
        if (news == null) {
            T.ss("数据有误~");
            finish();
            return;
        }
        flag = getIntent().getIntExtra("flag", 0);
        position = getIntent().getIntExtra("position", 0);
        commentHandler = new CommentHandler(this);
        userHandler = new UserHandler(this);
        logHandler = new LogHandler(this);
        newsHandler = new NewsHandler(this);
        // Errors reported by newsHandler go to work4Error below, which switches the screen to the
        // reload image.
        newsHandler.setOnErroListener(this);
        newsCacheManager = NewsCacheManager.getInstance();
        // The click-log reply does double duty: onResultHandler uses its outcome to show the web
        // view or the reload image.
        doHttp(LogHandler.NEWS_DETAIL_CLICK);
    }

    /**
     * Bound in initView and released in onDestroy.
     */
    private ImageView ivMoneyAnimation;

    /**
     * The popup is built once and reused afterwards. onSend stores the text in commentContent
     * before calling doHttp, because the COMMENT branch of doHttp and the reply handler both read
     * that field. Empty text only shows a prompt.
     */
    private void showCommentEditPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new CommentPopupWindow(this, new CommentPopupWindow.OnSendListener() {
                @Override
                public void onSend(String content) {
                    if (!TextUtils.isEmpty(content)) {
                        commentContent = content;
                        doHttp(CommentHandler.COMMENT);
                    } else {
                        T.ss("请输入评论内容");
                    }
                }
            });
        }
        CommonUtil.showSoftInputFromWindow(this);
        popupWindow.checkChangeColor();
        popupWindow.showAtLocation((View) findViewById(R.id.news_detail_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Binds the views, wires up the click listeners and starts the loading animation. The comment
     * count, star icon and title are filled in later, when the detail reply arrives.
     */
    private void initView() {
        ivMoneyAnimation = (ImageView) findViewById(R.id.iv_money);
        mMainRoot = (RelativeLayout) findViewById(R.id.news_detail_main);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        llyt_news_detail_bottom = (LinearLayout) findViewById(R.id.llyt_news_detail_bottom);
        title_bar_divider = findViewById(R.id.title_bar_divider);
        bottom_divider = findViewById(R.id.bottom_divider);
        showsetting = (ImageButton) findViewById(R.id.ib_show_setting);
        // Tapping reload hides the error and web views, restarts the loading animation, and fires
        // the click log and the detail fetch again; their replies decide what becomes visible.
        reload=(ImageView)findViewById(R.id.reload_img);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The animated loading resource is not written to Glide's disk cache.
                Glide.with(getApplicationContext()).load(R.drawable.new_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(progressBar);

                doHttp(LogHandler.NEWS_DETAIL_CLICK);
                getNewsDetail();
            }
        });

        showsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
            }
        });
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.getPaint().setFakeBoldText(true);
        action_edit = (Button) findViewById(R.id.action_edit);
        action_comments = (FrameLayout) findViewById(R.id.action_comments);
        action_share = (FrameLayout) findViewById(R.id.action_share);
        action_star = (FrameLayout) findViewById(R.id.action_star);
        action_star_img = (ImageView) findViewById(R.id.action_star_img);
        progressBar=(ImageView)findViewById(R.id.html_loading);
        action_comment_count = (TextView) findViewById(R.id.action_comment_count);
        tv_yhq = (TextView) findViewById(R.id.tv_yhq);
        progressBar.setVisibility(View.VISIBLE);
        // The loading animation stays visible until onPageFinished, onReceivedError, work4Error or
        // a click-log result hides it.
        Glide.with(getApplication()).load(R.drawable.new_loading).diskCacheStrategy(DiskCacheStrategy.NONE).into(progressBar);

        // Shows the collected icon early only when the stored "news_detail_id" (a fixed id is used
        // as the default) matches this article and "collectStatus" is true. getNewsDetail later
        // sets the icon again from the server's isCollection value.
        if(sp.getString("news_detail_id","8572577057411373893").equals(news.getId()) && sp.getBoolean("collectStatus")){
            action_star_img.setImageResource(R.drawable.ic_shoucang_press_detail);

        }
        action_edit.setOnClickListener(this);
        action_comments.setOnClickListener(this);
        action_share.setOnClickListener(this);
        action_star.setOnClickListener(this);
        tv_yhq.setOnClickListener(this);

    }



    /**
     * The `settings` field is assigned only after the id check passes, and setWebTextSize relies
     * on that field being set.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wb_details);
        if (news == null || TextUtils.isEmpty(news.getId())) {
            return;
        }
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(false);//不支持缩放
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);//设置可以访问宽视图
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Network images are blocked so text can render first; onPageFinished unblocks them.
        webView.getSettings().setBlockNetworkImage(true);//限制图片加载
        // Applies the stored text size loaded in getData.
        setWebTextSize();
        webView.setBackgroundResource(R.color.color_transparent);

        webView.setWebChromeClient(new MyWebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        // Page scripts reach the JavaScriptInterface methods under the global name "TodayCity".
        webView.addJavascriptInterface(new JavaScriptInterface(), "TodayCity");

    }

    /**
     * Kept as a field so the font-size listener in initPop can resize text without fetching the
     * settings again.
     */
    WebSettings settings;
    /**
     * Maps 0 to SMALLER, 1 to NORMAL, 2 to LARGER and 3 to LARGEST. Any other value leaves the
     * current size as it is.
     */
    private void setWebTextSize() {
        switch (textSizeType) {
            case 0:
                settings.setTextSize(WebSettings.TextSize.SMALLER);
                break;
            case 1:
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                break;
            case 2:
                settings.setTextSize(WebSettings.TextSize.LARGER);
                break;
            case 3:
                settings.setTextSize(WebSettings.TextSize.LARGEST);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // An empty user id is read as not logged in, so editing a comment and starring both open
        // LoginActivity instead.
        String userId = sp.getString("user_id");
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.action_edit:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
                } else {
                    showCommentEditPopupWindow();
                }
                break;
            case R.id.action_comments:
                skip2Comment();
                break;
            case R.id.action_share:
                share2OtherApp();
                break;
            case R.id.action_star:
                if (TextUtils.isEmpty(userId)) {
                    startActivity(new Intent(NewsDetailActivity.this, LoginActivity.class));
                } else {
                    doCollectOrCancelByHttp();
                }
                break;
            case R.id.tv_yhq:

                // The coupon claim runs only when the login check passes and getCashInfo has
                // already stored a coupon id; yhqId stays -1 until then.
                if(AppUtils.isLoginNew(this,true)){
                    if(yhqId!=-1){
                        getCash();
                    }
                }

                break;
        }
    }

    /**
     * 跳转到分享页面
     */
    private void share2OtherApp() {
        // Sharing needs the title, share URL and cover, which getNewsDetail may have filled in
        // from the server.
        if (news == null) {
            T.ss("分享失败");
            return;
        }
        if (flag == 1) {
            ShareUtil.getInstance(this).showShare(news.getTitle(), news.getNewsShareUrl(), news.getCover());
        } else {
            // Content type 5 and every other type pass the same arguments, with 9 as the first
            // one.
            if (news.getContentType() == 5) {
                ShareUtil.getInstance(this).showShare(9, news.getNewsShareUrl(), news.getId(), news.getTitle(), news.getCover());
            } else {
                ShareUtil.getInstance(this).showShare(9, news.getNewsShareUrl(), news.getId(), news.getTitle(), news.getCover());
            }
        }
    }

    /**
     * 跳转到评论页面
     */
    private void skip2Comment() {
        // The channel type "5" is set on the shared news object before it is passed on. Request
        // code 1 lets onActivityResult pick up the updated count.
        Intent intent = new Intent(NewsDetailActivity.this, CommentsDetailActivity.class);
        news.setChannelType("5");
        intent.putExtra("news", news);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * <p>Description:页面刚加载收藏、取消收藏处理</p>
     */
    private void doCollectOrCancelByHttp() {
        // Toggles optimistically: the icon and isCollection flip before the request is sent, and
        // onResultHandler flips them back if the server rejects it. Before the detail has loaded
        // (bean or its data is null), a tap does nothing.
        if(bean!=null&&bean.getData()!=null){
            if (bean.getData().getIsCollection() == 0) {
                action_star_img.setImageResource(R.drawable.ic_shoucang_press_detail);
                doHttp(UserHandler.COLLECTNEWS);
                bean.getData().setIsCollection(1);
            }else {
                action_star_img.setImageResource(R.drawable.ic_nshoucang_detail_night);
                doHttp(UserHandler.CANCEL_COLLECT);
                bean.getData().setIsCollection(0);
            }
        }else{
            return;
        }
    }

    /**
     * Builds a JSON body from a request object carrying the news id and sends it through the
     * handler that owns the given type constant; the reply comes back to onResultHandler with the
     * same constant.
     */
    private void doHttp(int type) {
        if (news == null) {
            T.ss("数据错误");
            return;
        }
        switch (type) {
            case UserHandler.COLLECTNEWS:
                //收藏新闻
                String collect_body = JsonUtils.toJson(new CollectNewsReq(news.getId())).toString();
                userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, collect_body), UserHandler.COLLECTNEWS);
                break;
            case UserHandler.CANCEL_COLLECT:
                //取消收藏
                String cancel_body = JsonUtils.toJson(new CollectNewsReq(news.getId())).toString();
                userHandler.request(new LReqEntity(Common.URL_CANCEL_COLLECT, null, cancel_body), UserHandler.CANCEL_COLLECT);

                break;
            case LogHandler.USER_RETENTION_LOG:
                //用户日志
                String logBody = JsonUtils.toJson(new LogReq(news.getId(), String.valueOf(endTime - startTime))).toString();
                logHandler.request(new LReqEntity(Common.URL_USER_RETENTION_LOG, null, logBody), LogHandler.USER_RETENTION_LOG);
                break;
            case LogHandler.NEWS_DETAIL_CLICK:
                String logDetailBody = JsonUtils.toJson(new NewsDetailReq(news.getId(), 0)).toString();
                logHandler.request(new LReqEntity(Common.URL_NEWS_DETAIL_CLICK, null, logDetailBody), LogHandler.NEWS_DETAIL_CLICK);
                break;
            case CommentHandler.COMMENT:
                // The progress dialog is dismissed at the top of onResultHandler, which runs for
                // every reply, failed ones included.
                showProgressDialog("加载中...");
                // commentContent must already be set by onSend, and it is trimmed again later when
                // the comment is shown on the page.
                String commentBody = JsonUtils.toJson(new CommentReq(news.getId(), "5", commentContent.trim())).toString();
                commentHandler.request(new LReqEntity(Common.URL_COMMENT, null, commentBody), CommentHandler.COMMENT);
                break;
        }
    }

    /**
     * Handles replies from all handler requests. A null msg is guarded only on the success test of
     * each branch, and arg1 == 0 is treated as success throughout.
     */
    @Override
    public void onResultHandler(LMessage msg, int responseCode) {
        super.onResultHandler(msg, responseCode);
        dismissProgressDialog();
        switch (responseCode) {
            case LogHandler.NEWS_DETAIL_CLICK: {

                // A successful click log reveals the web view. A result of -1 shows the reload
                // image only if no detail has been parsed yet, so an article that already loaded
                // stays on screen.
                if (msg != null && msg.getArg1() == 0) {
                    L.d("TAG", "日志成功");
                   reload.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }else if (msg.getArg1() == -1 && bean == null){
                    reload.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }else {
                    L.d("TAG", msg.getStr());


                }
                break;
            }
            case LogHandler.USER_RETENTION_LOG:

                break;
            case UserHandler.COLLECTNEWS: {
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("收藏成功");
                    // Mirrors the new state into the local news cache, 1 for collected and 0 for
                    // not collected.
                    newsCacheManager.collectOrCancel(1, news.getId());
                } else {
                    T.ss(msg.getStr());
                    // Undoes the optimistic flip from doCollectOrCancelByHttp, so the icon and
                    // isCollection go back to their state before the tap.
                    if (bean != null && bean.getData() != null) {
                        bean.getData().setIsCollection(0);
                        action_star_img.setImageResource(R.drawable.ic_nshoucang_detail_night);
                    }
                }
                break;
            }
            case UserHandler.CANCEL_COLLECT: {
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("取消成功");
                    newsCacheManager.collectOrCancel(0, news.getId());
                } else {
                    T.ss(msg.getStr());
                    if (bean != null && bean.getData() != null) {
                        bean.getData().setIsCollection(1);
                        action_star_img.setImageResource(R.drawable.ic_shoucang_press_detail);
                    }
                }
                break;
            }
            case CommentHandler.COMMENT: {
                if (msg != null && msg.getArg1() == 0) {
                    if (news != null) {
                        if (news.commentCnt != null) {
                            // Adds one to the boxed count, for example 4 becomes 5; a null count
                            // is left unchanged and the badge shows whatever getCommentCntStr
                            // returns.
                            news.commentCnt = ++news.commentCnt;
                        }
                        action_comment_count.setVisibility(View.VISIBLE);
                        action_comment_count.setText(news.getCommentCntStr());
                    }
                    // The reply holds only the new comment id. The rest is filled in locally
                    // (text, stored user name and avatar, current time as the sequence, zero
                    // praises), then handed to the page's appendNewComment so the comment appears
                    // without reloading.
                    if (msg.getObj() != null) {
                        CommentResp comment = (CommentResp) msg.getObj();
                        comment.data.isReward();
                        comment.data.setObjectId(comment.data.getCommentId());
                        comment.data.setComment(commentContent.trim());
                        comment.data.setUserImage(LSharePreference.getInstance(this).getString("user_head_url"));
                        comment.data.setUserName(LSharePreference.getInstance(this).getString("user_name"));
                        comment.data.setSeqence(System.currentTimeMillis());
                        comment.data.setPraiseCntInt(0);
                        webView.loadUrl("javascript:appendNewComment(" + JsonUtils.toJson(comment.data) + ")");
                    }
                    T.ss("评论成功");
                    CommonUtil.closeBoard(this);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    T.ss(msg.getStr());
                }
                break;
            }
            case CommentHandler.PRAISE_OR_TRAMP: {
                if (msg != null && msg.getArg1() == 0) {
                    // Lets the page update its praise display after a successful praise or tramp
                    // request started from the bridge's praise method.
                    webView.loadUrl("javascript:praiseResult()");
                } else {
                    T.ss(msg.getStr());
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * Null until the first successful detail parse. Collecting, following, the coupon calls and
     * the bridge methods all check or read it, and it is what getNewsInfo and getNewsContent
     * return to the page.
     */
    private NewsDetilBean bean;

    /**
     * Sends the news id as a JSON body. The reply is observed on the main thread and bound to the
     * activity lifecycle, so view updates happen on the UI thread and the subscription ends with
     * the activity.
     */
    private void getNewsDetail() {

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", news.getId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(params, 0));

        ServiceFactory.getApis().getNewsDetail(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // A network failure shows only a toast; the loading animation is not
                        // hidden here.
                        T.ss(NewsDetailActivity.this.getString(R.string.net_err));
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean == null) {
                            T.ss(newBaseBean.getBase().getMsg());
                            return;
                        }

                        // Only a base code equal to "000000" is handled as success; any other code
                        // shows the server's message.
                        if ("000000".equals(newBaseBean.getBase().getCode())) {
                            if (newBaseBean.getData() == null) {
                                return;
                            }
                            String data = newBaseBean.getData();
                            // The encrypted payload is taken out and the envelope is serialized
                            // with an empty data value, so the decrypted payload can be spliced in
                            // before parsing.
                            newBaseBean.setData("");
                            String tmp = GsonTools.changeGsonToJson(newBaseBean);
                            // Drops the last three characters of the serialized envelope and
                            // appends the decrypted payload. If the serialization ends in
                            // "data":""}, dropping three characters leaves "data": and the payload
                            // follows it, so this relies on data being the last field serialized.
                            tmp = tmp.substring(0, tmp.length() - 3) + StringUtil.decryptNoData(data);
                            bean = GsonTools.changeGsonToBean(tmp, NewsDetilBean.class);

                            if (bean != null && bean.getData() != null) {
                                // The id is copied in because the asset page reads the article
                                // back through getNewsInfo and getNewsContent, which return this
                                // bean.
                                bean.getData().setId(news.getId());
                                if (bean.getData().getIsCollection() == 1) {
                                    action_star_img.setImageResource(R.drawable.ic_shoucang_press_detail);
                                } else {
                                    action_star_img.setImageResource(R.drawable.ic_nshoucang_detail_night);
                                }
                                // A count of zero hides the badge instead of showing 0.
                                if (bean.getData().getCommentCnt() == 0) {
                                    action_comment_count.setVisibility(View.GONE);
                                } else {
                                    action_comment_count.setText(bean.getData().getCommentCnt() + "");
                                }
                                commentCnt = bean.getData().getCommentCnt();
                                news.setCommentCnt(commentCnt);
                                // The stored theme is put into the data so the page can choose its
                                // colors from what getNewsInfo returns.
                                bean.getData().setThemeMode(LSharePreference.getInstance(NewsDetailActivity.this).getInt("theme_mode", 0));
                                // Every "src=" in the content becomes "data-src=", so the WebView
                                // does not fetch those sources directly from the markup.
                                bean.getData().setContent(bean.getData().getContent().replace("src=", "data-src="));
                                // Share fields come from the server only when the caller passed
                                // none, which is the case for items opened via toPage that carry
                                // just an id and title.
                                if (TextUtils.isEmpty(news.getNewsShareUrl())) {
                                    news.setNewsShareUrl(bean.getData().getNewsShareUrl());
                                    news.setCover(bean.getData().getCover());
                                    news.setTitle(bean.getData().getTitle());
                                }
                                if (!TextUtils.isEmpty(bean.getData().getTitle())) {
                                    tvTitle.setText(bean.getData().getTitle());
                                }
                                // The "money" extra defaults to -1. A value above 0 shows a
                                // clickable coupon button; exactly 0 shows it disabled; a negative
                                // value leaves the bottom bar unchanged. Both coupon cases also
                                // query coupon details for the "id" extra.
                                double money = getIntent().getDoubleExtra("money", -1);
                                if (money > 0) {
                                    action_star.setVisibility(View.GONE);
                                    action_comments.setVisibility(View.VISIBLE);
                                    action_edit.setVisibility(View.GONE);
                                    tv_yhq.setVisibility(View.VISIBLE);
                                    getCashInfo(getIntent().getIntExtra("id", 0));
                                }else if(money==0){
                                    action_star.setVisibility(View.GONE);
                                    action_comments.setVisibility(View.VISIBLE);
                                    action_edit.setVisibility(View.GONE);
                                    tv_yhq.setVisibility(View.VISIBLE);
                                    tv_yhq.setBackgroundResource(R.drawable.shape_yhq_text_bg_no);
                                    tv_yhq.setClickable(false);
                                    getCashInfo(getIntent().getIntExtra("id", 0));

                                }
                                // sourceType 1 renders the local template; every other type loads
                                // the asset page, which pulls its data through the bridge.
                                if(bean.getData().getSourceType()!=1){
                                    webView.loadUrl(url);
                                }else{
                                    initHtml();
                                }

                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }
                });

    }

    /**
     * Fills the template's placeholder tokens. The author avatar is HTML-encoded before insertion.
     * One token becomes "show" for sourceType 1 and "==" otherwise, and the follow token becomes
     * "follow" when follow is 0 and "already" otherwise. subscribeMedia calls this again to redraw
     * the follow state.
     */
    private void initHtml() {
        String html = getHtml();
        if (!TextUtils.isEmpty(html)) {
            if (bean != null) {
                html = html.replace("作者头像", TextUtils.htmlEncode(bean.getData().getUser().getImage()));
                if (bean.getData().sourceType == 1) {
                    html = html.replaceAll("价值号", "show");
                }else {
                    html = html.replaceAll("价值号", "==");
                }
               if( bean.getData().getFollow()==0)
                 html= html.replaceAll("关注", "follow");
                else
                   html= html.replaceAll("关注", "already");
                // A null base URL and "text/html" in UTF-8 load the filled template as inline
                // content.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Reads the template asset in 1 KB chunks into memory. Any exception is swallowed and the
     * initial empty string is returned, which initHtml treats as nothing to render.
     */
    private String getHtml() {
        //将html文件中的内容读取到本地内存以字符串的形式返回
        InputStream inStream = null;
        ByteArrayOutputStream outputStream = null;
        String result = "";
        try {
            inStream = this.getAssets().open("newsDetailClientAuthor.html");
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int temp = 0;
            while ((temp = inStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, temp);
            }
            inStream.close();

            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            result = outputStream.toString();
            return result;
        } catch (Exception e) {
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so returning from the comment screen starts a new interval
        // instead of adding to the old one.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        // Each pause logs the interval since the last resume through the USER_RETENTION_LOG
        // request.
        endTime = System.currentTimeMillis();
        doHttp(LogHandler.USER_RETENTION_LOG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the WebView's own history; only when there is none does it
        // reach onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
    * @Description 设置界面透明度
    * @param l 透明度
    * @return void
    **/
    public void backgroundAlpha(float l) {
        // Dims the whole window: initPop sets 0.5 while the settings popup is open, and
        // popupDismissListener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = l;
        getWindow().setAttributes(lp);

    }

    /**
     * Restores full window opacity whenever the settings popup closes, however it was dismissed.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Kept between calls so a popup that is already showing is not built a second time.
     */
    PopupWindow popUp;

    /**
    * @Description 设置弹窗
    * @return void
    **/
    private void initPop() {
         // When the popup is not showing, a fresh one is inflated and wired up, replacing any
         // earlier instance.
         if (popUp!=null&&popUp.isShowing()){

         }else {
             View view = getLayoutInflater().inflate(R.layout.pop_news_setting, null, false);
             int width = getResources().getDisplayMetrics().widthPixels; // 得到设备的宽度
             // Full screen width, content height, and focusable, so it takes input while open.
             popUp = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT, true);
             //动画效果
             popUp.setAnimationStyle(R.style.pop_menu_animation);
             //为弹窗设置布局
             popUp.setContentView(view);
             //是否具有获取焦点的能力
             popUp.setFocusable(true);
             //是否允许在外点击使其消失，不会影响其他控件的使用
             popUp.setOutsideTouchable(true);
             //设置背景
             popUp.setBackgroundDrawable(new BitmapDrawable());
             //使背景半透明
             backgroundAlpha(0.5f);
             popUp.setOnDismissListener(new popupDismissListener());
             // Any touch on the popup content dismisses it. Returning false lets the touch still
             // reach the child controls.
             view.setOnTouchListener(new View.OnTouchListener() {
                 @Override
                 public boolean onTouch(View view, MotionEvent motionEvent) {
                     popUp.dismiss();
                     return false;
                 }
             });
            //字号调节
            final RadioGroup group = (RadioGroup) view.findViewById(R.id.detail_font_size);
            // Uses textSizeType as a child index, so the group's children must be in the order
            // small, medium, big, large to match the mapping in the listener below.
            RadioButton child = (RadioButton) group.getChildAt(textSizeType);
            child.setChecked(true);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.rb_font_size_small:
                            textSizeType = 0;
                            break;
                        case R.id.rb_font_size_big:
                            textSizeType = 2;
                            break;
                        case R.id.rb_font_size_medium:
                            textSizeType = 1;
                            break;
                        case R.id.rb_font_size_large:
                            textSizeType = 3;
                            break;
                    }
                    // Persisted first so the choice survives restarts, then applied right away
                    // through setWebTextSize.
                    sp.setInt("sp_news_textsize_type", textSizeType);
                    setWebTextSize();
                }
            });
            //夜间模式
            final ToggleButton tglThemeMode = (ToggleButton) view.findViewById(R.id.tgl_theme_mode);
            final ToggleButton tglPicMode = (ToggleButton) view.findViewById(R.id.tgl_pic_mode);
            // Opening the popup also pushes the stored theme to the page through sun() or moon().
            if (LSharePreference.getInstance(this).getInt("theme_mode", 0) == 0) {
                tglThemeMode.setChecked(false);
                webView.loadUrl("javascript:sun()");
            } else {
                tglThemeMode.setChecked(true);

                webView.loadUrl("javascript:moon()");
            }
            //允许webview调试
            if (Build.VERSION.SDK_INT >= 19) {
                if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            // The stored picture mode defaults to NEWS_HAVE_NO_PIC. A checked toggle means
            // no-picture mode.
            if (LSharePreference.getInstance(this).getInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC) == Const.NEWS_HAVE_PIC) {
                tglPicMode.setChecked(false);
            } else {
                tglPicMode.setChecked(true);

            }
            //夜间模式设置
            tglThemeMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    saveThemeMode(tglThemeMode);
                }
            });
            //无图模式设置
            tglPicMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        LSharePreference.getInstance(NewsDetailActivity.this).setInt("sp_pic_mode", Const.NEWS_HAVE_NO_PIC);

                    } else {
                        LSharePreference.getInstance(NewsDetailActivity.this).setInt("sp_pic_mode", Const.NEWS_HAVE_PIC);
                        // Switching pictures back on asks the page to show its images unless
                        // checkNetworkType returns 4.
                        if (NetWorkUtil.checkNetworkType(NewsDetailActivity.this) != 4)
                            webView.loadUrl("javascript:showImages()");
                    }
                }
            });
         }


        popUp.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

     /**
     * @Description 设置夜间模式
     * @param tgl 按钮
     * @return void
     **/
    private void saveThemeMode(ToggleButton tgl) {
        // Flips between theme 0 and theme 1 based on the stored value rather than the toggle's new
        // state, and keeps the toggle in line with the new value.
        switch (LSharePreference.getInstance(NewsDetailActivity.this).getInt("theme_mode", 0)) {
            case 0:
                tgl.setChecked(true);
                LSharePreference.getInstance(NewsDetailActivity.this).setInt("theme_mode", 1);
                ObserverManager.getInstance().changeMode(true);
                break;
            case 1:
                tgl.setChecked(false);
                LSharePreference.getInstance(NewsDetailActivity.this).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);
                break;
        }
        //切换模式，通知所有观察者修改颜色
        ObserverManager.getInstance().notifyNightModeChanged();
    }

    @Override
    protected void changeRbColor(boolean isModelNight) {
        super.changeRbColor(isModelNight);
        if (isModelNight) {
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg_night);
            title_bar_divider.setBackgroundResource(R.color.divider_night);
            bottom_divider.setBackgroundResource(R.color.divider_night);
            webView.loadUrl("javascript:moon()");
            title_bar.setBackgroundResource(R.color.divider_night);
            llyt_news_detail_bottom.setBackgroundResource(R.color.divider_night);
            // In night mode the WebView background is made fully transparent so the root's night
            // color shows through.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            action_edit.setBackgroundColor(getResources().getColor(R.color.text_night));
            action_edit.setBackgroundResource(R.drawable.edit_bg_detail_shape_night);
            action_edit.setTextColor(getResources().getColor(R.color.text_night));
            Drawable drawable = getResources().getDrawable(R.drawable.ic_b_write_moon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            action_edit.setCompoundDrawables(drawable, null, null, null);

        } else {
            mMainRoot.setBackgroundResource(R.color.corlor_app_bg);
            title_bar_divider.setBackgroundResource(R.color.detail_divider_day);
            bottom_divider.setBackgroundResource(R.color.detail_divider_day);
            webView.loadUrl("javascript:sun()");
            title_bar.setBackgroundResource(R.color.news_detail_titlebar_bg);
            llyt_news_detail_bottom.setBackgroundResource(R.color.news_detail_titlebar_bg);
            webView.setBackgroundResource(R.color.corlor_app_bg);
            action_edit.setBackgroundColor(getResources().getColor(R.color.topic_text));
            action_edit.setTextColor(getResources().getColor(R.color.topic_text));
            action_edit.setBackgroundResource(R.drawable.edit_bg_detail_shape);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_b_write);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            action_edit.setCompoundDrawables(drawable, null, null, null);

        }

    }
    /**
    * @Description 关注帐号
    * @param    mediaId 媒体id
    * @return void
    **/
    private void subscribeMedia(String mediaId, int tag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", mediaId);
        params.put("action", tag);
        //1	关注 0取消关注
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().subscribeMedia(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        try {
                            Toast.makeText(NewsDetailActivity.this, NewsDetailActivity.this.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean == null) {
                            T.ss(newBaseBean.getBase().getMsg());
                            return;
                        }
                        if ("000000".equals(newBaseBean.getBase().getCode())) {
                            if (bean != null) {
                                if (bean.getData() != null) {
                                    if (tag == 1) {
                                        bean.getData().setFollow(1);
                                    } else {
                                        bean.getData().setFollow(0);
                                    }
                                    initHtml();
                                }
                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }
                });


    }

    /**
     * 查询优惠券信息
     *
     * @param id
     */
    private void getCashInfo(int id) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().getCashInfo(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        try {
                            Toast.makeText(NewsDetailActivity.this, NewsDetailActivity.this.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean == null) {
                            T.ss(newBaseBean.getBase().getMsg());
                            return;
                        }
                        if ("000000".equals(newBaseBean.getBase().getCode())) {
                            if (bean != null) {
                                if (bean.getData() != null) {
                                    // The payload is decrypted with StringUtil.decrypt before
                                    // parsing; an empty list leaves yhqId at -1, so a tap on the
                                    // coupon button does nothing.
                                    CashInfoBean cashInfoBean=GsonTools.changeGsonToBean(StringUtil.decrypt(newBaseBean.getData()) ,CashInfoBean.class);
                                    if(cashInfoBean!=null&&cashInfoBean.getData()!=null&&cashInfoBean.getData().size()>0){
                                        yhqId=cashInfoBean.getData().get(0).getId();
                                        tv_yhq.setText("立即领取 "+cashInfoBean.getData().get(0).getMoney()+"元 优惠券");
                                    }
                                    String name =getIntent().getStringExtra("name")==null?"":getIntent().getStringExtra("name");
                                    // The event carries the "name" extra (empty if absent), the id
                                    // and the "pos" extra (-1 if absent), so another screen can
                                    // update its count for that entry.
                                    EventBus.getDefault().post(new QYLookCntUpdateEvent(name,id,getIntent().getIntExtra("pos",-1)));
                                    }
                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }
                });


    }
    /**
     * 领取优惠券
     */
    private void getCash() {


        HashMap<String, Object> params = new HashMap<>();
        params.put("id", yhqId);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                StringUtil.toRequestBody(params, 0));
        ServiceFactory.getApis().getCash(requestBody)
                .compose(this.<NewBaseBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<NewBaseBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        try {
                            Toast.makeText(NewsDetailActivity.this, NewsDetailActivity.this.getString(R.string.net_err), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull NewBaseBean newBaseBean) {
                        if (newBaseBean == null) {
                            T.ss(newBaseBean.getBase().getMsg());
                            return;
                        }
                        if ("000000".equals(newBaseBean.getBase().getCode())) {
                            if (bean != null) {
                                if (bean.getData() != null) {
                                    String result=StringUtil.decryptNew(newBaseBean.getData());
                                    if (("true").equals(result)) {
                                        tv_yhq.setBackgroundResource(R.drawable.shape_yhq_text_bg_no);
                                        tv_yhq.setClickable(false);
                                        Toast.makeText(NewsDetailActivity.this, "领取成功", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(NewsDetailActivity.this, newBaseBean.getBase().getMsg(), Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        } else {
                            T.ss(newBaseBean.getBase().getMsg());
                        }
                    }
                });


    }
    /**
     * Wraps each URL in a map under the key "data" and opens BigPictureActivity at the given
     * index, with false as the last argument.
     */
    private void skipTo(Context mContext, String[] urls, int position) {

        Bundle bundle = new Bundle();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("data", urls[i]);
            list.add(map);
        }
        bundle.putSerializable("data", list);
        BigPictureActivity.skipTo(mContext, list, position, false);
    }



    @Override
    public void work4Error(int requestCode) {
        dismissProgressDialog();
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        reload.setVisibility(View.VISIBLE);

    }

    /**
     * -1 means no coupon has been loaded; getCashInfo replaces it with the first coupon's id.
     */
    private int yhqId=-1;

    /**
     * webview跟Android交互的接口
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void praise(String contentId, String sn, String action) {
            String body = JsonUtils.toJson(new GoodBadReq(Integer.parseInt(sn), Integer.parseInt(action), contentId)).toString();
            commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, body), CommentHandler.PRAISE_OR_TRAMP);
        }

        //头像
        @JavascriptInterface
        public void clickheadImage() {

            if (bean != null) {
                if (bean.getData() != null) {
                    if (bean.getData().getUser() != null) {
                        Intent intent = new Intent(NewsDetailActivity.this, ReleaseActivity.class);
                        intent.putExtra("uid",bean.getData().getUser().getId());
                        intent.putExtra("isV",true);
                      startActivity(intent);
                    }
                }
            }

        }

        //关注、已关注
        @JavascriptInterface
        public void clickFollow() {

            if (bean != null) {

                if (bean.getData() != null) {
                    if (bean.getData().getUser() != null) {
                        if (bean.getData().getFollow() == 1) {//已关注
                            subscribeMedia(bean.getData().getUser().getId(), 0);

                        } else {
                            subscribeMedia(bean.getData().getUser().getId(), 1);

                        }
                    }
                }
            }
        }


        /**
         * 获取详情数据
         *
         * @return
         */
        @JavascriptInterface
        public String getNewsInfo() {
            // The asset page reads the whole parsed detail, including content, theme mode and id,
            // from this JSON.
            return GsonTools.changeGsonToJson(bean);
        }

        @JavascriptInterface
        public String getNewsContent() {
            return GsonTools.changeGsonToJson(bean);
        }

        @JavascriptInterface
        public void log(String msg) {
            Log.d("###########", msg);
        }

        @JavascriptInterface
        public void toPage(String itemId, String title) {
            Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
            NewsEntity newsEntity = new NewsEntity();
            newsEntity.setId(itemId);
            newsEntity.setTitle(title);
            intent.putExtra("news", newsEntity);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showImages(String position, String[] urls) {
            if (urls != null && urls.length > 0) {
                skipTo(NewsDetailActivity.this, urls, Integer.parseInt(position));
            }
        }

        @JavascriptInterface
        public void showVedio(String url) {
            // Passes the trimmed URL to the player under the key "path".
            Intent intent = new Intent(NewsDetailActivity.this, VideoPlayerActivity.class);
            intent.putExtra("path", url.trim());
            Log.d("dfkdf",url.trim());
            startActivity(intent);
        }

        @JavascriptInterface
        public boolean isNight() {
            return false;
        }

        @JavascriptInterface
        public int isShowImages() {
            return 1;
        }

        @JavascriptInterface
        public int newsTextSize() {
            return 16;
        }


    }

    /**
     * Keeps article navigation inside the WebView but sends web links out to other apps, and
     * switches loader, error and theme state as pages finish or fail.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL gives a null scheme and falls through to the default handling.
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            // http and https links open in an external app. Returning true stops the WebView from
            // navigating; if no app can handle the link, it is dropped.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loader, unblocks network images blocked in initWebView, and shows the
            // page. The theme is applied here because sun() and moon() exist only after the page
            // has loaded.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            reload.setVisibility(View.GONE);
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);
            if (LSharePreference.getInstance(NewsDetailActivity.this).getInt("theme_mode", 0) == 0) {
                    webView.loadUrl("javascript:sun()");

            } else {
                webView.loadUrl("javascript:moon()");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            reload.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Uses JavaScript alert() calls as a message channel from the page.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            parseHtmlMsg(message);
            result.cancel();
            return true;
        }

        /**
         * Type 9 sets commentCnt from the content, which must be an integer string; type 10 shows
         * the content as a toast; type 1 opens the comment screen. Unparseable JSON or a
         * non-numeric count hides the page and shows the reload image.
         */
        private void parseHtmlMsg(String json) {
            try {
                HtmlBean htmlBean = JsonUtils.fromJson(json, HtmlBean.class);
                if (htmlBean != null) {
                    switch (htmlBean.getType()) {
                        case 9:
                            commentCnt = Integer.parseInt(htmlBean.getContent());
                            break;
                        case 10:
                            T.ss(htmlBean.getContent());
                            break;
                        case 1:
                            skip2Comment();
                            break;
                    }
                }
            } catch (Exception e) {
                L.e("点击网页获取数据失败");
                progressBar.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                reload.setVisibility(View.VISIBLE);
            }
        }

    }

}
