/*
 * Shows a bottom action-sheet dialog with five share targets and sends the chosen share through
 * JShareInterface. A showShare overload must run first: it checks the inputs, builds a fresh
 * ShareParams with a shortened title, stores the image path and then calls builder to show the
 * dialog. A click on a target dismisses the dialog and picks a platform constant. The Wechat,
 * WechatMoments and SinaWeibo targets load the image as a bitmap before sharing, while QZone and
 * QQ pass an image URL. Share results come back to mPlatActionListener, which posts toast text
 * through handler and calls doHttp(13034) on success.
 */
package com.eltetor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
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

import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.http.response.IntegrationTaskResp;
import com.todaycity.R;

import java.util.HashMap;

/**
 * getInstance returns a new object each time, so each instance holds its own dialog, image path
 * and share parameters.
 */
public class ShareUtil {

    private Dialog dialog;
    private Display display;
    private Activity context;

    //分享控件
    private RelativeLayout mRlytShare2wx, mRlytShare2pyq, mRlytShare2wb, mRlytShare2qq, mRlytShare2qqzone;

    private LSharePreference sp;

    /**
     * Holds -1 until changeType runs.
     */
    private int shareType = -1;
    /**
     * Only the five-argument showShare overload sets this.
     */
    private String shareId = "";
    /**
     * Overwritten with the chosen platform constant on every click.
     */
    private String platform = "";
    private String imagePath;//分享图片地址

    /**
     * Replaced by each showShare call and read by the click listener, so a click before any
     * showShare does nothing.
     */
    private ShareParams shareParams;

    /**
     * Keeps the default display so builder can stretch the dialog to the screen width.
     */
    private ShareUtil(Activity context) {
        this.context = context;
        configPlatforms(context);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

    }

    private void configPlatforms(Activity context) {
    }


    public static ShareUtil getInstance(Activity context) {
        return new ShareUtil(context);
    }

    /**
     * Returns this for chaining, but the dialog is already shown before it returns.
     */
    private ShareUtil builder() {
        sp = LSharePreference.getInstance(context);
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_layout, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取分享控件
        mRlytShare2wx = (RelativeLayout) view
                .findViewById(R.id.rlyt_share2wx);
        mRlytShare2pyq = (RelativeLayout) view
                .findViewById(R.id.rlyt_share2pyq);
        mRlytShare2qqzone = (RelativeLayout) view
                .findViewById(R.id.rlyt_share2qqzone);
        mRlytShare2qq = (RelativeLayout) view
                .findViewById(R.id.rlyt_share2qq);
        mRlytShare2wb = (RelativeLayout) view
                .findViewById(R.id.rlyt_share2wb);

        // 设置点击监听
        mRlytShare2wx.setOnClickListener(new ShareClickListener(0));
        mRlytShare2pyq.setOnClickListener(new ShareClickListener(1));
        mRlytShare2qqzone.setOnClickListener(new ShareClickListener(2));
        mRlytShare2qq.setOnClickListener(new ShareClickListener(3));
        mRlytShare2wb.setOnClickListener(new ShareClickListener(4));

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with x and y at zero pins the dialog to the bottom edge of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // 显示对话框
        dialog.show();

        return this;
    }

    /**
     * Acts only on request code 13034, the same code that the success callback passes to doHttp,
     * and only when the message has a payload and arg1 is 0. The payload is then cast to
     * IntegrationTaskResp.
     */
    public void onResultHandler(LMessage msg, int reuquestCode) {
        if (reuquestCode == 13034) {
            if (msg != null && (msg.getObj() != null) && msg.getArg1() == 0) {
                IntegrationTaskResp integrationTaskResp = (IntegrationTaskResp) msg.getObj();
                pareTask(integrationTaskResp);
            }
        }
    }

    private void pareTask(IntegrationTaskResp integrationTaskResp) {
        if (integrationTaskResp.data) {
        }
    }

    /**
     * The share fires only after the image loads, because the bitmap must be in shareParams first.
     * With no image path the share goes without image data; any other failed load only shows a
     * toast.
     */
    private void getBitmap(final String platform) {

        FrescoUtils.loadImage(context, imagePath, null, new FrescoUtils.ImageLoadingListener() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                shareParams.setImageData(bitmap);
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

    // 设置监听器
    class ShareClickListener implements View.OnClickListener {

        int type;

        public ShareClickListener(int type) {
            this.type = type;


        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before the null check, so a click always closes the sheet
            // even when nothing is shared.
            dialog.dismiss();
            if (shareParams == null) {
                return;
            }

            switch (type) {
                case 0://微信
                    platform = Wechat.Name;
                    getBitmap(platform);
                    break;
                case 1://朋友圈
                    platform = WechatMoments.Name;
                    getBitmap(platform);
                    break;
                case 2://qq空间
                    platform = QZone.Name;
                    // QZone and QQ take an image URL rather than bitmap data, so no image load is
                    // needed here. An empty path falls back to a fixed logo URL.
                    if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                        shareParams.setImageUrl(imagePath);
                    } else {
                        shareParams.setImageUrl("http://static.example/base/logo.png");
                    }
                    JShareInterface.share(platform, shareParams, mPlatActionListener);
                    break;
                case 3://qq
                    platform = QQ.Name;
                    if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                        shareParams.setImageUrl(imagePath);
                    } else {
                        shareParams.setImageUrl("http://static.example/base/logo.png");
                    }
                    JShareInterface.share(platform, shareParams, mPlatActionListener);
                    break;
                case 4://微博
                    platform = SinaWeibo.Name;
                    getBitmap(platform);
                    break;
            }

        }

    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructed this
     * object, so the toasts appear on that thread whatever thread the share callbacks run on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String mstr = (String) msg.obj;
            Toast.makeText(context, mstr, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * itemType is not read here. A null title, url or imagePath ends with a failure toast, and the
     * dialog is not shown.
     */
    public void showShare(int itemType, String url, String shareId, String title, String imagePath) {
        try {
            if (title == null || url == null || imagePath == null) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            this.shareId = shareId;
            this.imagePath = imagePath;

            shareParams = new ShareParams();
            // Titles over 30 characters become the first 28 plus two dots, so a 35-character title
            // ends up exactly 30 long. A title of exactly 30 characters is kept as it is.
            if (title.length() > 30) {
                title = title.substring(0, 28) + "..";
            }
            shareParams.setTitle(title);
            shareParams.setText("原文标题:" + title);
            shareParams.setShareType(3);
            shareParams.setUrl(url);
            builder();
        } catch (Exception e) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Types 3, 4, 5 and 11 keep their own value, and every other value becomes 1. For example,
     * itemType 7 sets shareType to 1.
     */
    private void changeType(int itemType) {
        switch (itemType) {
            case 3:
                shareType = 3;
                break;
            case 4:
                shareType = 4;
                break;
            case 5:
                shareType = 5;
                break;
            case 11:
                shareType = 11;
                break;
            default:
                shareType = 1;
                break;
        }
    }

    /**
     * Works like the five-argument overload, except that no shareId is recorded.
     */
    public void showShare(String title, String url, String imagePath) {
        try {
            if (title == null || url == null || imagePath == null) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            this.imagePath = imagePath;
            shareParams = new ShareParams();

            if (title.length() > 30) {
                title = title.substring(0, 28) + "..";
            }

            shareParams.setTitle(title);
            shareParams.setText("原文标题:" + title);
            shareParams.setShareType(3);
            shareParams.setUrl(url);
            builder();
        } catch (Exception e) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * shareText becomes the title and the prefixed original title becomes the body. shareText is
     * not null-checked, so a null value throws inside the try and ends in the failure toast.
     */
    public void showShare(String shareText, String title, String url, String imagePath) {
        try {
            if (title == null || url == null || imagePath == null) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            this.imagePath = imagePath;
            shareParams = new ShareParams();
            if (shareText.length() > 30) {
                shareText = shareText.substring(0, 28) + "..";
            }
            String text = "原文标题:" + title;
            // The five-character prefix counts toward the 40-character limit. A 40-character title
            // gives 45 characters, which are cut to the first 38 plus two dots, for 40 in total.
            if (text.length() > 40) {
                text = text.substring(0, 38) + "..";
            }
            shareParams.setTitle(shareText);
            shareParams.setText(text);
            shareParams.setShareType(3);
            shareParams.setUrl(url);
            builder();
        } catch (Exception e) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }

    private PlatActionListener mPlatActionListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享成功";
                handler.sendMessage(msg);
            }
            // doHttp runs only on success, not on error or cancel.
            doHttp(13034);
        }

        @Override
        public void onError(Platform platform, int i, int i1, Throwable throwable) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // The toast text joins the throwable's message (empty when the throwable is null)
                // and the platform error code i1, separated by dashes.
                msg.obj = "分享失败:" + (throwable != null ? throwable.getMessage() : "") + "---" + i1;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.obj = "分享取消";
                handler.sendMessage(msg);
            }
        }
    };

    public void doHttp(int requestType) {

    }

}
