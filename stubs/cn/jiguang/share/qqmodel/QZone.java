// Stand-in for JShare (cn.jiguang.share): JShare isn't served, and the WeChat, QQ and Weibo apps it
// hands sharing and sign-in to are not installed here.
package cn.jiguang.share.qqmodel;

/** The QZone platform, named by Name. */
public class QZone {
    public static final String Name = "QZone";
}
