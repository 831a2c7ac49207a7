package com.eltetor.ui;

import android.content.Context;

import com.ZalvoLix.application.LApplication;
import com.eltetor.bean.UserInfoBean;
import com.eltetor.common.Const;
import com.eltetor.utils.LogUtils;
import com.eltetor.utils.SpUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The app's application: keeps the context, screen size and signed-in user that the screens
 * share, and starts the image pipeline.
 */
public class MApplication extends LApplication {
    private static MApplication instance;

    public static Context mContext;
    /** Screen size in pixels, set by MainActivity from the display. */
    public static int WIDTH;
    public static int HEIGHT;
    /** The download ad last clicked, kept until its download is confirmed. */
    public static com.eltetor.other.advertising.ADBean.DataBean ADBean;
    /** The signed-in user, read from the preferences on demand; null means "read again". */
    public static UserInfoBean userInfoBean;
    /** Live-room state: 0 none, 1 publishing, 2 watching. */
    public static int userState;

    /** Extra push tag and the city name tag, added to the push tags when set. */
    public String jpushTag;
    public String cityName;

    public static MApplication get() {
        return instance;
    }

    public static MApplication getInstance() {
        return instance;
    }

    /** The signed-in user; an empty UserInfoBean (no user id) when nobody is logged in. */
    public static UserInfoBean getUserInfo() {
        if (userInfoBean == null) {
            userInfoBean = SpUtil.getUser();
        }
        return userInfoBean;
    }

    public boolean getIsOpenDebugMode() {
        return Const.DEBUG;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        userInfoBean = null;
        mContext = getApplicationContext();
        WIDTH = getResources().getDisplayMetrics().widthPixels;
        HEIGHT = getResources().getDisplayMetrics().heightPixels;
        initFresco();
    }

    /**
     * Fresco with Java-only decoding (buffer memory, no native code), which needs none of its
     * native libraries. Where the native loader cannot start (no native library folder, as on a
     * host JVM), it is put in test mode, which loads nothing.
     */
    private void initFresco() {
        try {
            SoLoader.init(this, false);
        } catch (RuntimeException e) {
            LogUtils.d("MApplication", "native loader unavailable, test mode: " + e);
            SoLoader.setInTestMode();
        }
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);
    }
}
