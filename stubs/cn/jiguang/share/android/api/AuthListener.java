// Stand-in for JShare (cn.jiguang.share): JShare isn't served, and the WeChat, QQ and Weibo apps it
// hands sharing and sign-in to are not installed here.
package cn.jiguang.share.android.api;

import cn.jiguang.share.android.model.BaseResponseInfo;

/** Outcome of a sign-in action: 1 authorize, 7 remove authorization, 8 user info. */
public interface AuthListener {
    void onComplete(Platform platform, int action, BaseResponseInfo data);

    void onError(Platform platform, int action, int errorCode, Throwable error);

    void onCancel(Platform platform, int action);
}
