// Stand-in for JShare (cn.jiguang.share): JShare isn't served, and the WeChat, QQ and Weibo apps it
// hands sharing and sign-in to are not installed here.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Sharing and third-party sign-in. Both go through the platform's app, which is not installed
 * here: sharing and authorizing report failure. No authorization is ever held, so removing one
 * completes at once. Listeners are called on the main thread.
 */
public class JShareInterface {
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_REMOVE_AUTHORIZING = 7;
    private static final int ACTION_SHARE = 9;
    /** Error code for "the platform's app is not installed". */
    private static final int ERR_APP_NOT_INSTALLED = 40009;

    public static void share(String platformName, ShareParams params, final PlatActionListener listener) {
        final Platform platform = new Platform(platformName);
        final Throwable error = new IllegalStateException(platformName + " app is not installed");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(platform, ACTION_SHARE, ERR_APP_NOT_INSTALLED, error);
                }
            }
        });
    }

    public static void authorize(String platformName, final AuthListener listener) {
        final Platform platform = new Platform(platformName);
        final Throwable error = new IllegalStateException(platformName + " app is not installed");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(platform, ACTION_AUTHORIZING, ERR_APP_NOT_INSTALLED, error);
                }
            }
        });
    }

    public static void removeAuthorize(String platformName, final AuthListener listener) {
        final Platform platform = new Platform(platformName);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(platform, ACTION_REMOVE_AUTHORIZING, null);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
