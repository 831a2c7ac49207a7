/*
 * Shows one news item's original image full-screen in a zoomable view and lets the user praise it,
 * share it, save it to storage, collect it or open its comments. The news entity and its list
 * position arrive as intent extras in initData, and praise state is kept on that entity. On back,
 * the activity returns the position together with the action and commentCnt fields to the caller.
 * Network work goes through doHttp, which picks a handler and JSON body by request code, and
 * replies return through onResultHandler under the same code.
 */
package com.eltetor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.NewsEntity;
import com.eltetor.common.Common;
import com.eltetor.db.NewsCacheManager;
import com.eltetor.http.handler.CommentHandler;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.UserHandler;
import com.eltetor.http.request.CollectNewsReq;
import com.eltetor.http.request.GoodBadReq;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.utils.DateUtil;
import com.eltetor.utils.JsonUtils;
import com.eltetor.utils.SDCardUtils;
import com.eltetor.utils.ShareUtil;
import com.facebook.fresco.helper.ImageLoader;
import com.facebook.fresco.helper.listener.IResult;
import com.todaycity.R;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class BeautifulDetailActivity extends LActivity implements View.OnClickListener {

    private PhotoView image_details;
    private CommentHandler commentHandler;
    private NewsEntity news;
    private UserHandler userHandler;
    private ImageView praise_img;
    private TextView praise_num, comment_num;
    /**
     * 0 until the user praises the item here, then 1; returned to the caller as the "action"
     * extra.
     */
    private int action = 0;
    private ImageButton btn_share;
    private LinearLayout ll_beautiful_comment;
    private TextView ib_beautigul_good;
    /**
     * Index of this item in the caller's list, read from the "position" extra (default 0) and
     * echoed back unchanged.
     */
    private int position;
    private NewsCacheManager newsCacheManager;
    private LinearLayout ll_action_download;
    /**
     * Starts at 0 and is sent back as the "commentCnt" extra.
     */
    private int commentCnt = 0;
    private IntegrationTaskHandler integrationTaskHandler;
    private LSharePreference sp;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.beautiful_detail);

        initView();
        initData();
        // Assigned after initData, so only the click handlers, which run later, may use it.
        newsCacheManager = NewsCacheManager.getInstance();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is attached when the activity
        // finishes; the transition call comes after so it replaces the default exit animation.
        Intent in = new Intent();
        in.putExtra("position", position);
        in.putExtra("action", action);
        in.putExtra("commentCnt", commentCnt);
        setResult(RESULT_OK, in);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void initView() {

        image_details = (PhotoView) findViewById(R.id.image_details);

        ImageButton btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        ll_beautiful_comment = (LinearLayout) findViewById(R.id.ll_beautiful_comment);
        ib_beautigul_good = (TextView) findViewById(R.id.ib_beautigul_good);
        ll_action_download = (LinearLayout) findViewById(R.id.ll_action_download);

        ll_action_download.setOnClickListener(this);
        ib_beautigul_good.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        ll_beautiful_comment.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        // CENTER shows the bitmap at its own size in the middle of the view until the user zooms.
        image_details.setScaleType(ImageView.ScaleType.CENTER);
    }

    private void initData() {
        sp = LSharePreference.getInstance(this);
        commentHandler = new CommentHandler(this);
        userHandler = new UserHandler(this);
        integrationTaskHandler = new IntegrationTaskHandler(this);
        // The "news" extra is required, because it is dereferenced below without a null check.
        news = (NewsEntity) getIntent().getSerializableExtra("news");
        position = getIntent().getIntExtra("position", 0);
        int width;
        int height;
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // The screen size is passed as the target size so the loader decodes the original image
        // for display resolution.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        ImageLoader.loadImage(this, news.getOriginImage(), width, height, new IResult<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                // A null bitmap leaves the view empty.
                if (bitmap != null) {
                    image_details.setImageBitmap(bitmap);
                }
            }
        });
        // An item that is already praised gets the praised style at once, without the animation.
        if (news.isGood) {
            setGoodedStyle();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.btn_close: // 退出
                onBackPressed();
                break;

            case R.id.btn_share: // 分享
                ShareUtil.getInstance(this).showShare(5, news.getNewsShareUrl(),
                        news.getId(), news.getTitle(), news.getCover());// 新闻
                break;
            case R.id.ib_beautigul_good:
                // The isGood flag blocks a second praise: only a toast is shown and no request is
                // sent.
                if (news.isGood) {
                    T.ss("您已赞过");
                    return;
                }
                // The count is raised before setGoodedStyle runs at the end of the animation, so
                // the label includes this praise, e.g. 12 becomes 13.
                news.praiseCnt++;
                if (!TextUtils.isEmpty(ib_beautigul_good.getText().toString().trim())) {
                } else {
                    startAnimation();
                }
                doHttp(CommentHandler.PRAISE_OR_TRAMP);
                // The local cache is updated right after the request is sent, without waiting for
                // the server reply.
                newsCacheManager.updatePraiseCnt(5, news.getId());//点赞先更新本地
                news.isGood = true;
                // Marks the item as praised for the result handed back in onBackPressed.
                action = 1;
                doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                break;
            case R.id.action_star:
                doHttp(UserHandler.COLLECTNEWS);
                break;

            case R.id.ll_action_download:
                // Builds the storage folder path, creates it if missing, and names the file after
                // the current time to the second plus ".jpeg".
                String basedir = SDCardUtils.getSdPath(this) + "TodayCity"
                        + File.separator;
                make(basedir);
                String name = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss")
                        + ".jpeg";
                userHandler.download(news.getOriginImage(), basedir, name,
                        UserHandler.DOWNLOAD_IMG);
                T.ss("图片下载中，稍后请查看相册");
                break;
            case R.id.ll_beautiful_comment:
                //登录后才可进入
                if (TextUtils.isEmpty(sp.getString("user_id"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                Intent intent = new Intent(this, CommentsDetailActivity.class);
                // The channel type is set on the same entity that is then passed to the comments
                // screen.
                news.setChannelType("8");
                intent.putExtra("news", news);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * 点赞动画，结束后设置已点赞的样式
     */
    private void startAnimation() {
        // Scales the label from 0.8 to 1.5 around its centre; the listener is attached after
        // starting, which still catches the end callback once the 500 ms run finishes on a later
        // frame.
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1.5f, 0.8f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ib_beautigul_good.startAnimation(animation);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setGoodedStyle();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Switches the praise label to its praised background and icon and shows the current praise
     * count as its text.
     */
    private void setGoodedStyle() {
        ib_beautigul_good.setBackgroundResource(R.drawable.ic_beautiful_girl_btn_bg);
        ib_beautigul_good.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_beautiful_good), null, null);
        ib_beautigul_good.setText("" + news.getPraiseCnt());
    }

    /**
     * Returns true when the folder already exists, otherwise the result of mkdirs; the caller
     * ignores the result.
     */
    private boolean make(final String desPath) {
        File desFileDic = new File(desPath);
        if (desFileDic.exists() && desFileDic.isDirectory()) {
            return true;
        }
        return desFileDic.mkdirs();
    }

    /**
     * Builds the JSON body for the given request code and sends it through the matching handler
     * under the same code, so onResultHandler can route the reply; an unknown code sends nothing.
     */
    private void doHttp(int requst) {
        String json;
        switch (requst) {
            case CommentHandler.PRAISE_OR_TRAMP:// 点赞
                json = JsonUtils.toJson(new GoodBadReq(4, 0, news.getId())).toString();
                commentHandler.request(new LReqEntity(Common.URL_PRAISE_OR_TRAMP, null, json), CommentHandler.PRAISE_OR_TRAMP);
                break;
            case UserHandler.COLLECTNEWS:// 收藏
                json = JsonUtils.toJson(
                        new CollectNewsReq(news.getId())).toString();
                userHandler.request(new LReqEntity(Common.URL_COLLECTNEWS, null, json),
                        UserHandler.COLLECTNEWS);
                break;
            case IntegrationTaskHandler.INTEGRATION_TASK:
                json = JsonUtils.toJson(
                        new IntegrationTaskReq(18)).toString();
                integrationTaskHandler.request(new LReqEntity(Common.URL_INTEGRATION_TASK, null, json),
                        IntegrationTaskHandler.INTEGRATION_TASK);
                break;
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int type) {
        super.onResultHandler(msg, type);
        switch (type) {
            case UserHandler.COLLECTNEWS:
                // arg1 of 0 counts as success; otherwise the server's message text is shown.
                if (msg != null && msg.getArg1() == 0) {
                    T.ss("收藏成功");
                } else {
                    T.ss(msg.getStr());
                }
                break;
            case IntegrationTaskHandler.INTEGRATION_TASK:
                // The reply is read only when it carries an object and arg1 is 0.
                if (msg != null && msg.getObj() != null && msg.getArg1() == 0) {
                    IntegrationTaskResp resp = (IntegrationTaskResp) msg.getObj();
                    pareTask(resp);
                }
                break;

        }

    }


    private void pareTask(IntegrationTaskResp resp) {
        final boolean isFinishedNow = resp.data;//任务是否这次完成的
    }
}
