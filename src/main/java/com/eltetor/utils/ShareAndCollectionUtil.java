/*
 * Builds and immediately shows a bottom action-sheet dialog for one video, with sharing to five
 * platforms through JShareInterface (WeChat, WeChat Moments, QZone, QQ and Sina Weibo), plus like,
 * trample, favorite, day/night theme switching, link copying and reporting. The constructor copies
 * the video's id, counts, favorite flag and link from a VideoBean. It then calls builder(), which
 * inflates the layout, applies the stored theme colors, wires every click listener and shows the
 * dialog. Sharing only works after one of the showShare overloads has filled shareParams; a share
 * tap then loads a bitmap or sets an image URL, calls JShareInterface.share, and records the share
 * on the server. Like, trample and favorite update views and local preferences at once and send
 * requests through doHttp, which reads its request values from fields the click handlers set just
 * before calling it.
 */
package com.eltetor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;
import cn.jiguang.share.weibo.SinaWeibo;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.exception.LLoginException;
import com.ZalvoLix.net.ILNetwork;
import com.ZalvoLix.net.ILNetworkCallback;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.util.ObserverManager;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoBean;
import com.eltetor.common.Common;
import com.eltetor.common.MNetwork;
import com.eltetor.db.VideoCacheManager;
import com.eltetor.http.handler.IntegrationTaskHandler;
import com.eltetor.http.handler.VideoCollectionHandler;
import com.eltetor.http.handler.VideoPraiseHandler;
import com.eltetor.http.request.IntegrationTaskReq;
import com.eltetor.http.request.ShareOrRetweetedReq;
import com.eltetor.http.request.VideoCollectionReq;
import com.eltetor.http.request.VideoPraiseReq;
import com.eltetor.http.response.IntegrationTaskResp;
import com.eltetor.ui.activity.LoginActivity;
import com.eltetor.ui.activity.PolicemanActivity;
import com.eltetor.ui.activity.VideosDetailActivity;
import com.todaycity.R;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Each instance owns one dialog and the video state behind it. getInstance always constructs a new
 * object, so values such as isCollection or praiseCnt are never shared between two dialogs.
 * Because the constructor already shows the dialog, callers call showShare on the returned
 * instance while the sheet is visible, and sharing stays inert until they do.
 */
public class ShareAndCollectionUtil {

    /*界面控件*/
    private Dialog dialog;

    /**
     * The five share entries; builder binds each one to a ShareClickListener whose type, from 0 to
     * 4, selects the platform.
     */
    private RelativeLayout mRlytShare2wx, mRlytShare2pyq, mRlytShare2qqzone, mRlytShare2qq, mRlytShare2wb;
    /**
     * Action entries; rlytDianzan, rlytCai and rlytShoucang are hidden when the host is
     * VideosDetailActivity, and rlytMoshi then gets new layout params.
     */
    private RelativeLayout rlytDianzan, rlytCai, rlytShoucang, rlytMoshi, rlytFuzhi, rlytJubao;
    /**
     * Icons whose drawables changeColor and changeTheme replace each time a day or night palette
     * is applied; imgLike, imgNoLike and imgShoucang also reflect the per-video state.
     */
    private ImageView imgPyq, imgWx, imgQq, imgQqzone, imgWeibo, imgLike, imgNoLike, imgShoucang, imgYejian, imgCopy, imgJubao;
    private LinearLayout llShare, llCancel;
    private View shareLine;
    /**
     * Labels recolored with the palette; tvPraise and tvTrample also carry the counts, and
     * tvShoucang and tvYejian change text as their state flips.
     */
    private TextView tvPyq, tvWx, tvQq, tvQqzone, tvWeibo, tvPraise, tvTrample, tvShoucang, tvYejian, tvCopy, tvJubao, tvCancel;

    /**
     * Drawable resource ids for the normal and pressed like, trample and favorite icons. They stay
     * 0 until changeColor or changeTheme fills them with the day or night set, so any code that
     * sets these icons from the ids must run after one of those calls.
     */
    private int img_like, img_nolike, imgPressLike, imgPressNolike, img_shoucang, img_press_shoucang;

    /**
     * Host activity. doHttp casts it to LActivity, so a host that is not an LActivity fails with a
     * ClassCastException on like, trample, favorite or a completed share.
     */
    private Activity context;
    private VideoCacheManager videoCacheManager;

    /**
     * Id of the video this dialog acts on; it is also the entry stored in the like and no_like
     * preference lists and the videoId extra passed to the report screen.
     */
    private String videoId = "";/*视频ID*/
    /**
     * Read by doHttp when it builds the favorite request; the favorite handler sets it to 1 or 0
     * right before each call, and it is -1 until the first tap.
     */
    private int collectionType = -1;/*是否收藏 0 1*/
    /**
     * Read by doHttp when it builds the praise request; the like handler sets it to 1 and the
     * trample handler to 0 before calling doHttp, so it must be assigned first.
     */
    private int praiseType = -1;/*踩 0 赞 1*/
    /**
     * Sent with every doRetweeted call; nothing in this class changes it from 1.
     */
    private int shareType = 1;/*分享类型 1分享 2转发*/

    /**
     * Id reported in the retweet request; the constructor makes it equal to videoId.
     */
    private String shareId = "";/*分享ID*/
    /**
     * Built by showShare. It stays null until one overload passes its null checks, and while it is
     * null a share tap only dismisses the dialog.
     */
    private ShareParams shareParams;
    /**
     * Platform name of the latest share tap, overwritten on every tap.
     */
    private String platform;
    private Display display;
    /**
     * Read when doHttp builds the task request. Like and trample set it to 18, and a share tap
     * sets it to 19 before the request that the share-complete callback sends later.
     */
    private int rewardIndex;
    /**
     * Favorite state taken from the bean. The icon shows the pressed state only when the value is
     * 1. The click handler treats only 0 as not favorited, so any other value, including -1, is
     * toggled to 0.
     */
    private int isCollection = -1;/*是否已收藏   0 未收藏 1 已收藏*/
    /**
     * Local counters shown in the labels; each like or trample adds 1 here without waiting for the
     * server.
     */
    private int praiseCnt;/*赞数量*/
    private int trampleCnt;/*踩数量*/

    /**
     * Called after the matching action has changed local state and started its request. It is
     * never null-checked, so callers must pass a non-null instance.
     */
    private IShareCallBack callBack;

    /**
     * Lets the host refresh its own views: zan is called from the like handler, cai from the
     * trample handler and shoucang from the favorite handler. No count or result is passed along.
     */
    public interface IShareCallBack {
        void zan();
        void cai();
        void shoucang();
    }

    /**
     * The fields are copied before builder runs because builder reads videoId, both counts,
     * isCollection and videoUrl to set the first labels and icons. Construction ends in builder,
     * so creating the object is what puts the dialog on screen.
     */
    private ShareAndCollectionUtil(final Activity context, VideoBean data, final IShareCallBack callBack) {
        this.context = context;
        configPlatforms(context);
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        videoCacheManager = VideoCacheManager.getInstance();
        videoId = data.getVideoId();/*视频ID*/
        shareId = videoId;/*分享的就是这条视频*/
        praiseCnt = data.getPraiseCnt();/*赞数量*/
        trampleCnt = data.getTrampleCnt();/*踩数量*/
        isCollection = data.getIsCollection();/*是否被收藏*/
        videoUrl = data.getLink();/*视频地址*/
        this.callBack = callBack;
        builder();
    }

    /**
     * Returns a fresh instance on every call, with its dialog already showing.
     */
    public static ShareAndCollectionUtil getInstance(Activity context, VideoBean data, IShareCallBack callBack) {
        return new ShareAndCollectionUtil(context, data, callBack);
    }

    /**
     * 创建弹窗显示内容
     */
    private ShareAndCollectionUtil builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.share_collect_layout, null);
        // Stretches the sheet to the full display width; together with the bottom-left gravity set
        // later, the dialog spans the bottom edge.
        view.setMinimumWidth(display.getWidth());
        /*分享*/
        mRlytShare2wx = (RelativeLayout) view.findViewById(R.id.rlyt_share2wx);/*微信*/
        mRlytShare2pyq = (RelativeLayout) view.findViewById(R.id.rlyt_share2pyq);/*朋友圈*/
        mRlytShare2qqzone = (RelativeLayout) view.findViewById(R.id.rlyt_share2qqzone);/*QQ空间*/
        mRlytShare2qq = (RelativeLayout) view.findViewById(R.id.rlyt_share2qq);/*QQ*/
        mRlytShare2wb = (RelativeLayout) view.findViewById(R.id.rlyt_share2wb);/*微博*/
        rlytDianzan = (RelativeLayout) view.findViewById(R.id.rlyt_dianzan);
        rlytCai = (RelativeLayout) view.findViewById(R.id.rlyt_cai);
        rlytShoucang = (RelativeLayout) view.findViewById(R.id.rlyt_shoucang);
        rlytMoshi = (RelativeLayout) view.findViewById(R.id.rlyt_moshi);/*模式轉換*/
        rlytFuzhi = (RelativeLayout) view.findViewById(R.id.rlyt_fuzhi);/*复制*/
        rlytJubao = (RelativeLayout) view.findViewById(R.id.rlyt_jubao);
        tvPyq = (TextView) view.findViewById(R.id.tv_pyq);
        tvWx = (TextView) view.findViewById(R.id.tv_wx);
        tvQq = (TextView) view.findViewById(R.id.tv_qq);
        tvQqzone = (TextView) view.findViewById(R.id.tv_qqzone);
        tvWeibo = (TextView) view.findViewById(R.id.tv_weibo);
        tvPraise = (TextView) view.findViewById(R.id.tv_praise);
        tvTrample = (TextView) view.findViewById(R.id.tv_trample);
        tvShoucang = (TextView) view.findViewById(R.id.tv_shoucang);
        tvYejian = (TextView) view.findViewById(R.id.tv_yejian);
        tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        tvJubao = (TextView) view.findViewById(R.id.tv_jubao);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        imgPyq = (ImageView) view.findViewById(R.id.img_pyq);
        imgWx = (ImageView) view.findViewById(R.id.img_wx);
        imgQq = (ImageView) view.findViewById(R.id.img_qq);
        imgQqzone = (ImageView) view.findViewById(R.id.img_qqzone);
        imgWeibo = (ImageView) view.findViewById(R.id.img_weibo);
        imgLike = (ImageView) view.findViewById(R.id.img_like);
        imgNoLike = (ImageView) view.findViewById(R.id.img_nolike);
        imgShoucang = (ImageView) view.findViewById(R.id.img_shoucang);
        imgYejian = (ImageView) view.findViewById(R.id.img_yejian);
        imgCopy = (ImageView) view.findViewById(R.id.img_copy);
        imgJubao = (ImageView) view.findViewById(R.id.img_jubao);
        llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        llShare = (LinearLayout) view.findViewById(R.id.ll_share);
        shareLine = view.findViewById(R.id.share_line);

        /*从VideosDetailActivity启动时，隐藏赞、踩、收藏*/
        if (context instanceof VideosDetailActivity) {
            // When hosted by VideosDetailActivity, like, trample and favorite disappear. The theme
            // entry then gets wrap-content params with a 34-pixel left margin in place of its
            // layout params.
            rlytDianzan.setVisibility(View.GONE);
            rlytCai.setVisibility(View.GONE);
            rlytShoucang.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(34, 0, 0, 0);
            rlytMoshi.setLayoutParams(params);
        }

        /*微信*/
        mRlytShare2wx.setOnClickListener(new ShareClickListener(0));
        /*朋友圈*/
        mRlytShare2pyq.setOnClickListener(new ShareClickListener(1));
        /*QQ空间*/
        mRlytShare2qqzone.setOnClickListener(new ShareClickListener(2));
        /*QQ*/
        mRlytShare2qq.setOnClickListener(new ShareClickListener(3));
        /*微博*/
        mRlytShare2wb.setOnClickListener(new ShareClickListener(4));


        /*切换颜色*/
        changeColor();

        /*夜间模式*/
        int currentMode = LSharePreference.getInstance(context).getInt("theme_mode", 0);
        // Picks the theme entry's icon and label from the stored mode. Mode 1 offers the way back
        // to day mode, while 0 or any other stored value offers night mode.
        if (currentMode == 0) {
            imgYejian.setImageResource(R.drawable.ic_yejian);
            tvYejian.setText("夜间模式");
        } else if (currentMode == 1) {
            imgYejian.setImageResource(R.drawable.ic_baitian_night);
            tvYejian.setText("日间模式");
        } else {
            imgYejian.setImageResource(R.drawable.ic_yejian);
            tvYejian.setText("夜间模式");
        }

        // Relies on changeColor having run above; before it, img_press_shoucang and img_shoucang
        // are still 0.
        tvShoucang.setText(isCollection == 1 ? "取消收藏" : "加入收藏");
        imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
        rlytShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty user_id counts as logged out. The tap then only opens
                // LoginActivity and leaves the favorite state, the request and the callback
                // untouched.
                if (TextUtils.isEmpty(LSharePreference.getInstance(context).getString("user_id"))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {

                    // The toggle is optimistic: icon, label, toast and isCollection change before
                    // any answer from the server. For example, isCollection 0 becomes 1 and sends
                    // collectionType 1, while 1, or any other value such as -1, becomes 0 and
                    // sends collectionType 0. collectionType is set before doHttp because the
                    // request reads that field.
                    if (isCollection == 0) {
                        isCollection = 1;
                        imgShoucang.setImageResource(img_press_shoucang);
                        tvShoucang.setText("取消收藏");
                        collectionType = 1;
                        doHttp(VideoCollectionHandler.VIDEO_COLLECTION);
                        T.ss("收藏成功");
                    } else {
                        isCollection = 0;
                        imgShoucang.setImageResource(img_shoucang);
                        tvShoucang.setText("加入收藏");
                        collectionType = 0;
                        doHttp(VideoCollectionHandler.VIDEO_COLLECTION);
                        T.ss("取消收藏");
                    }
                    // Runs for both toggle directions, after the request has been started.
                    callBack.shoucang();

                }

            }
        });

        // Theme switching keeps the dialog open and recolors it in place.
        rlytMoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTheme();
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rlytJubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the video id as the videoId extra, then closes the sheet after starting
                // the report screen.
                Intent intent = new Intent(context, PolicemanActivity.class);/*举报*/
                intent.putExtra("videoId", videoId);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        /*赞*/
        imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId) ? imgPressLike : img_like);
        // Labels join text and count; for example, praiseCnt 12 shows "赞12".
        tvPraise.setText("赞" + praiseCnt);
        // Like and trample are one-shot and mutually exclusive per video on this device. Both
        // preference lists are checked first, and a video found in either one only gets a toast.
        rlytDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (LSharePreference.getInstance(context).getStringList("like").contains(videoId)) {
                    Toast.makeText(context, "你已赞过", Toast.LENGTH_SHORT).show();
                } else if (LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)) {
                    Toast.makeText(context, "你已踩过", Toast.LENGTH_SHORT).show();
                } else {
                    /*赞操作*/
                    praiseType = 1;
                    // Set before the task request at the end of this branch, which reads it; like
                    // and trample both use 18.
                    rewardIndex = 18;
                    imgLike.setImageResource(imgPressLike);
                    // praiseType was set to 1 just above, so this request marks a like.
                    doHttp(VideoPraiseHandler.VIDEO_PRAISE);
                    // Recording the id locally is what blocks any later like or trample of this
                    // video, even if the request fails.
                    LSharePreference.getInstance(context).setString2List("like", videoId);
                    // The shown count is local: 12 becomes 13 at once and is not reloaded from the
                    // server.
                    praiseCnt += 1;
                    tvPraise.setText("赞" + praiseCnt);
                    callBack.zan();
                    // Sent last, so it carries rewardIndex 18.
                    doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                }
            }
        });

        // Same state-aware choice as the like icon, using the no_like list and the trample
        // drawables.
        imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId) ? imgPressNolike : img_nolike);
        tvTrample.setText("踩" + trampleCnt);
        rlytCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs the same checks in the same order as the like handler, so a video that is
                // already liked shows 你已赞过 here too.
                if (LSharePreference.getInstance(context).getStringList("like").contains(videoId)) {
                    Toast.makeText(context, "你已赞过", Toast.LENGTH_SHORT).show();
                } else if (LSharePreference.getInstance(context).getStringList("no_like").contains(videoId)) {
                    Toast.makeText(context, "你已踩过", Toast.LENGTH_SHORT).show();
                } else {
                    /*踩操作*/
                    praiseType = 0;
                    // Differs from the like path only in praiseType 0, the no_like list, the
                    // trample count and the cai callback.
                    rewardIndex = 18;
                    imgNoLike.setImageResource(imgPressNolike);
                    doHttp(VideoPraiseHandler.VIDEO_PRAISE);
                    LSharePreference.getInstance(context).setString2List("no_like", videoId);
                    trampleCnt += 1;
                    tvTrample.setText("踩" + trampleCnt);
                    callBack.cai();
                    // Also sent last, carrying rewardIndex 18.
                    doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
                }

            }
        });

        rlytFuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the android.text ClipboardManager, which stores plain text through setText.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only when the link from the bean is non-empty; a null or empty link only
                // shows a toast.
                if (!TextUtils.isEmpty(videoUrl) && videoUrl != null) {
                    cmb.setText(videoUrl);
                    T.ss("复制成功");
                } else {
                    T.ss("该视频没有链接");
                }
            }
        });

        // Built last, so every listener above is attached before the sheet appears; llCancel and
        // the report entry dismiss this same dialog.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the window at the bottom-left with zero x and y offsets.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.show();

        // The constructor ignores the returned instance.
        return this;
    }

    /*分享图片获取*/
    private void getBitmap(final String platform) {
        // On failure with no image path the share starts without image data; any other failure
        // only shows a toast. On success the loaded bitmap replaces any image data already in
        // shareParams.
        FrescoUtils.loadImage(context, imagePath, null, new FrescoUtils.ImageLoadingListener() {
            @Override
            public void onSuccess(Bitmap obj) {
                // On success, the loaded bitmap becomes the share image, then the share starts for
                // the platform passed into this call.
                shareParams.setImageData(obj);
                JShareInterface.share(platform, shareParams, mPlatActionListener);
            }

            @Override
            public void onFailure() {
                if (TextUtils.isEmpty(imagePath)) {
                    JShareInterface.share(platform, shareParams, mPlatActionListener);
                    return;
                }
                T.ss("分享失败");
            }
        });
    }

    /*转发*/
    private void doRetweeted(String shareId, int shareType, int shareChann) {
        // Records a share on the server with shareId, shareType and a channel code picked by the
        // click handler: 1 for both WeChat targets, 2 for QQ and QZone, and 3 for Weibo.
        LReqEntity mLReqEntity = new LReqEntity(Common.URL_RETWEETED, null, JsonUtils.toJson(new ShareOrRetweetedReq(shareId, shareType, shareChann)));
        // The result is never used here: the parse step returns an empty LMessage, and the
        // progress, exception and UI callbacks do nothing.
        new MNetwork().request(mLReqEntity, 12004, new ILNetworkCallback() {
            @Override
            public LMessage onParse(String json, int cmd) throws LLoginException, JSONException, Exception {
                return new LMessage();
            }

            @Override
            public void onProgress(int progress, int progressMax, int cmd) {

            }

            @Override
            public void onException(ILNetwork.LReqResultState type, int cmd) {

            }

            @Override
            public void onHandlerUI(LMessage mLMessage, int cmd) {

            }
        });
    }


    /*分享资讯*/
    private String videoUrl;

    /**
     * Only prepares shareParams and imagePath; nothing is sent until the user taps a share entry.
     * The link is the video's own link from the bean, not a parameter. If title, dz or imgPath is
     * null, a failure toast is shown and any earlier shareParams is kept.
     */
    public void showShare(final String title, final String dz, final String imgPath) {

        if (title == null || dz == null || imgPath == null) {
            Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
            return;
        }

        /*视频地址*/
        String url=videoUrl;
        // Stored before shareParams is rebuilt; a later share tap reads both.
        imagePath = imgPath;
        /*分享*/
        shareParams = new ShareParams();
        // Titles longer than 30 characters are cut to 28 plus "..". A 35-character title becomes
        // 30 characters, while one of exactly 30 is kept whole. The same shortened title follows
        // the 原文标题: prefix in the text.
        shareParams.setTitle(title.length() > 30 ? title.substring(0, 28) + ".." : title);
        shareParams.setText("原文标题:" + (title.length() > 30 ? title.substring(0, 28) + ".." : title));
        // Both overloads use share type 3; the click handler later adds either image data or an
        // image URL depending on the platform.
        shareParams.setShareType(3);
        shareParams.setUrl(url);
    }

    /*分享资讯*/
    public void showShare(String dz, final String title, final String url, final String imgPath) {

        // This overload takes the link as a parameter and checks title, url and imgPath for null;
        // dz is not checked.
        if (title == null || url == null || imgPath == null) {
            Toast.makeText(context,"分享失败",Toast.LENGTH_SHORT).show();
            return;
        }
        imagePath = imgPath;
        /*分享*/
        shareParams = new ShareParams();
        // Applies the same 30-character cut as the other overload, to both title and text.
        shareParams.setTitle(title.length() > 30 ? title.substring(0, 28) + ".." : title);
        shareParams.setText("原文标题:" + (title.length() > 30 ? title.substring(0, 28) + ".." : title));
        shareParams.setShareType(3);
        shareParams.setUrl(url);
    }

    /**
     * Set by showShare. When it is empty, QQ and QZone fall back to the default logo URL, and a
     * failed bitmap load still shares without an image.
     */
    private String imagePath;

    /**
     * Builds a JSON request from the current fields and sends it through a new handler bound to
     * the host activity. The praise case reads videoId and praiseType, the favorite case videoId
     * and collectionType, and the task case rewardIndex, so callers must set those fields first.
     * Any other cmd does nothing.
     */
    public void doHttp(int cmd) {
        switch (cmd) {
            case VideoPraiseHandler.VIDEO_PRAISE:/*赞踩*/
                // The cast requires the host to be an LActivity; the same holds for the other two
                // cases.
                VideoPraiseHandler praiseHandler=new VideoPraiseHandler((LActivity)context);
                String request = JsonUtils.toJson(new VideoPraiseReq(videoId, praiseType)).toString();
                LReqEntity mLReqEntity1 = new LReqEntity(Common.URL_VIDEO_PRAISE, null, request);
                praiseHandler.request(mLReqEntity1, VideoPraiseHandler.VIDEO_PRAISE);
                break;
            case VideoCollectionHandler.VIDEO_COLLECTION:/*收藏*/
                VideoCollectionHandler collectionHandler=new VideoCollectionHandler((LActivity)context);
                String request2 = JsonUtils.toJson(new VideoCollectionReq(videoId, collectionType)).toString();
                LReqEntity mLReqEntity2 = new LReqEntity(Common.URL_VIDEO_COLLECTION, null, request2);
                collectionHandler.request(mLReqEntity2, VideoCollectionHandler.VIDEO_COLLECTION);
                break;

            case IntegrationTaskHandler.INTEGRATION_TASK:/*任务*/
                IntegrationTaskHandler taskHandler=new IntegrationTaskHandler((LActivity)context);
                String request3 = JsonUtils.toJson(new IntegrationTaskReq(rewardIndex)).toString();
                LReqEntity mLReqEntity3 = new LReqEntity(Common.URL_INTEGRATION_TASK, null, request3);
                taskHandler.request(mLReqEntity3, IntegrationTaskHandler.INTEGRATION_TASK);
                break;

        }
    }

    /**
     * Only the task command is handled. A null message, a null payload or a non-zero arg1 ends it
     * without any action.
     */
    public void onResultHandler(LMessage msg, int cmd) {

        switch (cmd) {
            case IntegrationTaskHandler.INTEGRATION_TASK:/*任务*/
                if (msg == null || msg.getObj() == null || msg.getArg1() != 0) {
                    return;
                }
                // Casts the payload to IntegrationTaskResp, so the task result must arrive as that
                // type.
                pareTask((IntegrationTaskResp) msg.getObj());
                break;
        }

    }

    private void pareTask(IntegrationTaskResp resp) {
        resp.data.booleanValue();
    }

    /**
     * Created while the instance is constructed, so handleMessage runs on the looper of the thread
     * that called getInstance. Each message carries its toast text in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String; mPlatActionListener is the only sender, and it always
            // sends one.
            String string = (String) msg.obj;
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Shared by every share started from this instance; each outcome becomes a toast posted
     * through handler.
     */
    private PlatActionListener mPlatActionListener = new PlatActionListener() {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享成功";
                handler.sendMessage(message);
            }
            // Only a completed share triggers the task request, carrying the current rewardIndex,
            // which the share tap set to 19; errors and cancels do not.
            doHttp(IntegrationTaskHandler.INTEGRATION_TASK);
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (handler != null) {
                Message message = handler.obtainMessage();
                // Joins the error message and the code; for example, a null error with code 5
                // gives "分享失败:---5".
                message.obj = "分享失败:" + (error != null ? error.getMessage() : "") + "---" + errorCode;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // A cancel only shows its toast.
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.obj = "分享取消";
                handler.sendMessage(message);
            }
        }
    };

    /*切换主题*/
    private void changeTheme() {
        // Flips the stored mode between 0 and 1, tells ObserverManager the new mode and recolors
        // this dialog to match. A stored value other than 0 or 1 matches no case, so only the
        // final notification runs.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:/*白天*/
                // This branch moves from day to night, so the label now offers the way back to day
                // mode.
                tvYejian.setText("日间模式");
                LSharePreference.getInstance(context).setInt("theme_mode", 1);
                // The stored mode is written first, so anything that reads theme_mode after this
                // sees the new value.
                ObserverManager.getInstance().changeMode(true);/*夜间模式*/
                llShare.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                shareLine.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                llCancel.setBackgroundColor(context.getResources().getColor(R.color.text_bg_night));
                tvCancel.setTextColor(context.getResources().getColor(R.color.text_night));
                tvPyq.setTextColor(context.getResources().getColor(R.color.text_night));
                tvWx.setTextColor(context.getResources().getColor(R.color.text_night));
                tvQq.setTextColor(context.getResources().getColor(R.color.text_night));
                tvQqzone.setTextColor(context.getResources().getColor(R.color.text_night));
                tvWeibo.setTextColor(context.getResources().getColor(R.color.text_night));
                tvPraise.setTextColor(context.getResources().getColor(R.color.text_night));
                tvTrample.setTextColor(context.getResources().getColor(R.color.text_night));
                tvShoucang.setTextColor(context.getResources().getColor(R.color.text_night));
                tvYejian.setTextColor(context.getResources().getColor(R.color.text_night));
                tvCopy.setTextColor(context.getResources().getColor(R.color.text_night));
                tvJubao.setTextColor(context.getResources().getColor(R.color.text_night));
                imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou_night);
                imgWx.setImageResource(R.drawable.ic_share_weixin_night);
                imgQq.setImageResource(R.drawable.ic_share_qq_night);
                imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian_night);
                imgWeibo.setImageResource(R.drawable.ic_share_weibo_night);
                imgLike.setImageResource(R.drawable.ic_like_night);
                imgNoLike.setImageResource(R.drawable.ic_nolike_night);
                imgYejian.setImageResource(R.drawable.ic_baitian_night);
                imgCopy.setImageResource(R.drawable.ic_fuzhilianjie_night);
                imgJubao.setImageResource(R.drawable.ic_policeman_night);
                // The drawable id fields switch to the night set before the state-aware lines
                // below. Those lines overwrite the plain like and trample icons set just above
                // with pressed versions when the video is already liked, trampled or favorited.
                img_like = R.drawable.ic_like_night;
                img_nolike = R.drawable.ic_nolike_night;
                imgPressLike = R.drawable.ic_press_like_night;
                imgPressNolike = R.drawable.ic_press_nolike_night;
                img_shoucang = R.drawable.ic_shoucang_night;
                img_press_shoucang = R.drawable.ic_press_shoucang_night;
                imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId) ? imgPressLike : img_like);
                imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId) ? imgPressNolike : img_nolike);
                imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
                break;
            case 1:/*夜间*/
                tvYejian.setText("夜间模式");
                // Mirror of the branch above: stores mode 0, reports day mode and restores the day
                // palette and day drawable ids.
                LSharePreference.getInstance(context).setInt("theme_mode", 0);
                ObserverManager.getInstance().changeMode(false);/*日间模式*/
                llShare.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
                shareLine.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
                llCancel.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
                tvCancel.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvPyq.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvWx.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvQq.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvQqzone.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvWeibo.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvPraise.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvTrample.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvShoucang.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvYejian.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvCopy.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvJubao.setTextColor(context.getResources().getColor(R.color.topic_text));
                imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou);
                imgWx.setImageResource(R.drawable.ic_share_weixin);
                imgQq.setImageResource(R.drawable.ic_share_qq);
                imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian);
                imgWeibo.setImageResource(R.drawable.ic_share_weibo);
                imgLike.setImageResource(R.drawable.ic_like);
                imgNoLike.setImageResource(R.drawable.ic_nolike);
                imgYejian.setImageResource(R.drawable.ic_yejian);
                imgCopy.setImageResource(R.drawable.ic_fuzhilianjie);
                imgJubao.setImageResource(R.drawable.ic_policeman);
                img_like = R.drawable.ic_like;
                img_nolike = R.drawable.ic_nolike;
                imgPressLike = R.drawable.ic_press_like;
                imgPressNolike = R.drawable.ic_press_nolike;
                img_shoucang = R.drawable.ic_shoucang;
                img_press_shoucang = R.drawable.ic_press_shoucang;
                imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId) ? imgPressLike : img_like);
                imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId) ? imgPressNolike : img_nolike);
                imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
                break;
        }
        // Runs after either branch, once the stored mode has been written.
        ObserverManager.getInstance().notifyNightModeChanged();/*通知改变*/
    }

    /*切换颜色*/
    private void changeColor() {
        // Applies the palette for the stored mode without changing it. builder calls it before
        // setting any stateful icon because it fills the drawable id fields those icons use; a
        // mode other than 0 or 1 matches neither case.
        switch (LSharePreference.getInstance(context).getInt("theme_mode", 0)) {
            case 0:/*白天*/
                llShare.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
                shareLine.setBackgroundColor(context.getResources().getColor(R.color.pop_img_bg));
                llCancel.setBackgroundColor(context.getResources().getColor(R.color.img_bg));
                tvCancel.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvPyq.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvWx.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvQq.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvQqzone.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvWeibo.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvPraise.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvTrample.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvShoucang.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvYejian.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvCopy.setTextColor(context.getResources().getColor(R.color.topic_text));
                tvJubao.setTextColor(context.getResources().getColor(R.color.topic_text));
                imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou);
                imgWx.setImageResource(R.drawable.ic_share_weixin);
                imgQq.setImageResource(R.drawable.ic_share_qq);
                imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian);
                imgWeibo.setImageResource(R.drawable.ic_share_weibo);
                imgLike.setImageResource(R.drawable.ic_like);
                imgNoLike.setImageResource(R.drawable.ic_nolike);
                imgYejian.setImageResource(R.drawable.ic_yejian);
                imgCopy.setImageResource(R.drawable.ic_fuzhilianjie);
                imgJubao.setImageResource(R.drawable.ic_policeman);
                img_like = R.drawable.ic_like;
                img_nolike = R.drawable.ic_nolike;
                imgPressLike = R.drawable.ic_press_like;
                imgPressNolike = R.drawable.ic_press_nolike;
                img_shoucang = R.drawable.ic_shoucang;
                img_press_shoucang = R.drawable.ic_press_shoucang;
                // Repeats the state-aware choice from builder, so pressed icons stay pressed after
                // the recolor.
                imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId) ? imgPressLike : img_like);
                imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId) ? imgPressNolike : img_nolike);
                imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
                break;
            case 1:/*夜间*/
                llShare.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                shareLine.setBackgroundColor(context.getResources().getColor(R.color.search_bg_night));
                llCancel.setBackgroundColor(context.getResources().getColor(R.color.text_bg_night));
                tvCancel.setTextColor(context.getResources().getColor(R.color.text_night));
                tvPyq.setTextColor(context.getResources().getColor(R.color.text_night));
                tvWx.setTextColor(context.getResources().getColor(R.color.text_night));
                tvQq.setTextColor(context.getResources().getColor(R.color.text_night));
                tvQqzone.setTextColor(context.getResources().getColor(R.color.text_night));
                tvWeibo.setTextColor(context.getResources().getColor(R.color.text_night));
                tvPraise.setTextColor(context.getResources().getColor(R.color.text_night));
                tvTrample.setTextColor(context.getResources().getColor(R.color.text_night));
                tvShoucang.setTextColor(context.getResources().getColor(R.color.text_night));
                tvYejian.setTextColor(context.getResources().getColor(R.color.text_night));
                tvCopy.setTextColor(context.getResources().getColor(R.color.text_night));
                tvJubao.setTextColor(context.getResources().getColor(R.color.text_night));
                imgPyq.setImageResource(R.drawable.ic_share_weixinpengyou_night);
                imgWx.setImageResource(R.drawable.ic_share_weixin_night);
                imgQq.setImageResource(R.drawable.ic_share_qq_night);
                imgQqzone.setImageResource(R.drawable.ic_share_qqkongjian_night);
                imgWeibo.setImageResource(R.drawable.ic_share_weibo_night);
                imgLike.setImageResource(R.drawable.ic_like_night);
                imgNoLike.setImageResource(R.drawable.ic_nolike_night);
                imgYejian.setImageResource(R.drawable.ic_baitian_night);
                imgCopy.setImageResource(R.drawable.ic_fuzhilianjie_night);
                imgJubao.setImageResource(R.drawable.ic_policeman_night);
                img_like = R.drawable.ic_like_night;
                img_nolike = R.drawable.ic_nolike_night;
                imgPressLike = R.drawable.ic_press_like_night;
                imgPressNolike = R.drawable.ic_press_nolike_night;
                img_shoucang = R.drawable.ic_shoucang_night;
                img_press_shoucang = R.drawable.ic_press_shoucang_night;
                imgLike.setImageResource(LSharePreference.getInstance(context).getStringList("like").contains(videoId) ? imgPressLike : img_like);
                imgNoLike.setImageResource(LSharePreference.getInstance(context).getStringList("no_like").contains(videoId) ? imgPressNolike : img_nolike);
                imgShoucang.setImageResource(isCollection == 1 ? img_press_shoucang : img_shoucang);
                break;
        }
    }

    private void configPlatforms(Activity activity) {}

    /**
     * Click handler for one share entry; type is the index given in builder: 0 WeChat, 1 Moments,
     * 2 QZone, 3 QQ, 4 Weibo.
     */
    class ShareClickListener implements View.OnClickListener {
        int type;

        public ShareClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {

            // The sheet closes before the check below, so a tap without prepared shareParams just
            // closes it.
            dialog.dismiss();

            if (shareParams == null)
                return;

            // Stored for the task request sent when the platform reports completion.
            rewardIndex = 19;

            // WeChat, Moments and Weibo attach image data through getBitmap, which starts the
            // share only after the image load ends. QQ and QZone pass an image URL and share at
            // once. In every case the retweet record is sent right away, before the share outcome
            // is known.
            switch (type) {
                case 0:
                    platform = Wechat.Name;
                    getBitmap(platform);
                    doRetweeted(shareId, shareType, 1);
                    break;
                case 1:
                    platform = WechatMoments.Name;
                    getBitmap(platform);
                    doRetweeted(shareId, shareType, 1);
                    break;
                case 2:
                    platform = QZone.Name;
                    /*没有图片就使用默认LOGO*/
                    if (imagePath == null || TextUtils.isEmpty(imagePath)) {
                        // With no image path, a fixed logo URL is used in its place.
                        shareParams.setImageUrl("http://cdn.example/base/logo.png");
                    } else {
                        shareParams.setImageUrl(imagePath);
                    }
                    JShareInterface.share(platform, shareParams, mPlatActionListener);
                    // Channel 2 is shared by QZone and QQ.
                    doRetweeted(shareId, shareType, 2);
                    break;
                case 3:
                    platform = QQ.Name;
                    /*没有图片就使用默认LOGO*/
                    if (imagePath == null || TextUtils.isEmpty(imagePath)) {
                        shareParams.setImageUrl("http://cdn.example/base/logo.png");
                    } else {
                        shareParams.setImageUrl(imagePath);
                    }
                    JShareInterface.share(platform, shareParams, mPlatActionListener);
                    doRetweeted(shareId, shareType, 2);
                    break;
                case 4:
                    platform = SinaWeibo.Name;
                    getBitmap(platform);
                    // Weibo alone reports channel 3.
                    doRetweeted(shareId, shareType, 3);
                    break;
            }
        }
    }
}
