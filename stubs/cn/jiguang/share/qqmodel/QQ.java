// Stand-in for JShare (cn.jiguang.share): JShare isn't served, and the WeChat, QQ and Weibo apps it
// hands sharing and sign-in to are not installed here.
package cn.jiguang.share.qqmodel;

/** The QQ platform, named by Name. */
public class QQ {
    public static final String Name = "QQ";
}
