// Stand-in for JShare (cn.jiguang.share): JShare isn't served, and the WeChat, QQ and Weibo apps it
// hands sharing and sign-in to are not installed here.
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/** What to share: title, text, link, image; shareType 3 is a web page. */
public class ShareParams {
    private String title;
    private String text;
    private int shareType;
    private String url;
    private String imageUrl;
    private Bitmap imageData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
