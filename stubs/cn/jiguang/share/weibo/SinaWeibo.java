// Stand-in for JShare (cn.jiguang.share): JShare isn't served, and the WeChat, QQ and Weibo apps it
// hands sharing and sign-in to are not installed here.
package cn.jiguang.share.weibo;

/** The SinaWeibo platform, named by Name. */
public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
