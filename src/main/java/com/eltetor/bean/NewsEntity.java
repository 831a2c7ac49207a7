/*
 * Holds one feed item as Gson maps it from the server's JSON, each @Expose field named after its
 * JSON key, and carries it between screens through Java serialization. The kind of item decides
 * which fields are set, so any list, string or nested object may be null for a given item.
 * Client-only state sits on the same object, so it is copied along whenever the item is
 * serialized. Counts have both int getters and String getters for display.
 */
package com.eltetor.bean;

import com.eltetor.other.advertising.ADBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a news feed: a news article, atlas, video, joke or funny/beauty image. The feeds
 * share this entity; each kind fills only the fields it has. isGood, isBad and isStar are the
 * client's own marks and are not sent by the server.
 */
public class NewsEntity implements Serializable {

    /**
     * Fixes the stream version; changing it makes items serialized with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2383536178393757126L;

    /**
     * The fields are public as well as having accessors, so code can change them directly without
     * passing through the setters and the null handling of the getters.
     */
    @Expose
    public String id;
    @Expose
    public String title;
    /**
     * Boxed, so a JSON null can be stored here; read it through getCommentCnt(), which turns null
     * into 0, rather than through the public field.
     */
    @Expose
    public Integer commentCnt = 0;
    @Expose
    public int lookCnt;
    @Expose
    public int praiseCnt;
    @Expose
    public int trampleCnt;
    @Expose
    public List<String> images;
    @Expose
    public List<String> coverImages;
    @Expose
    public String newsUrl;
    @Expose
    public String displayUrl;
    @Expose
    public String newsShareUrl;
    @Expose
    public String from;
    /** 0 top, 1 hot, 2 advert, 3 special subject, 4 plain. */
    @Expose
    public int type;
    /** Layout of the item (1 big image, 2 atlas, 5 video, 6 subject …; -1 an advert). */
    @Expose
    public int contentType;
    @Expose
    public int showType;
    @Expose
    public int advType;
    @Expose
    public String channelType;
    /**
     * Boxed, so it is null when the reply has no such key; unboxing the result of getCreatedTime()
     * in that case throws NullPointerException.
     */
    @Expose
    public Long createdTime;
    @Expose
    public String published;
    @Expose
    public String bigImage;
    @Expose
    public String thumbnail;
    @Expose
    public String cover;
    @Expose
    public String videoUrl;
    @Expose
    public String link;
    @Expose
    public String description;
    @Expose
    public String keyword;
    @Expose
    public String content;
    @Expose
    public String image;
    @Expose
    public String originImage;
    @Expose
    public long seqence;
    @Expose
    public int isV;
    @Expose
    public int isCollection;
    /** 1 when the item is in the user's collection. */
    @Expose
    public int isCollected;
    /**
     * Gson builds the item through its no-argument constructor, so when the JSON has no user key
     * this empty User stays and getUser() returns it instead of null.
     */
    @Expose
    public User user = new User();
    @Expose
    public ADBean dataBean;

    public boolean isRead;
    public boolean isStar;
    public boolean isGood;
    public boolean isBad;

    /** The author of the item. */
    public static class User implements Serializable {
        private static final long serialVersionUID = -2093157322571926352L;
        @Expose
        public String id;
        @Expose
        public String name;
        @Expose
        public String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCommentCnt() {
        // Example: a reply with "commentCnt": null leaves the field null, and this returns 0
        // rather than null.
        return commentCnt == null ? 0 : commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getCommentCntStr() {
        // Goes through getCommentCnt(), so a null count shows as "0" and not as "null".
        return String.valueOf(getCommentCnt());
    }

    public int getLookCnt() {
        return lookCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public String getPraiseCntStr() {
        // Reads the int field directly; a praiseCnt of 12 gives "12", and an absent key gives "0".
        return String.valueOf(praiseCnt);
    }

    public int getTrampleCnt() {
        return trampleCnt;
    }

    public void setTrampleCnt(int trampleCnt) {
        this.trampleCnt = trampleCnt;
    }

    public String getTrampleCntStr() {
        return String.valueOf(trampleCnt);
    }

    /**
     * Returns the stored list itself, which may be null for kinds that send none; changing the
     * returned list changes this item.
     */
    public List<String> getImages() {
        return images;
    }

    public List<String> getCoverImages() {
        return coverImages;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getNewsShareUrl() {
        return newsShareUrl;
    }

    public void setNewsShareUrl(String newsShareUrl) {
        this.newsShareUrl = newsShareUrl;
    }

    public String getFrom() {
        return from;
    }

    public int getType() {
        return type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    /**
     * Takes a primitive, so this setter can never store null; only the JSON mapping or the public
     * field can.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getPublished() {
        return published;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getOriginImage() {
        return originImage;
    }

    public long getSeqence() {
        return seqence;
    }

    public int getIsV() {
        return isV;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /** True when the item is collected, either as the server reports it or as marked here. */
    public boolean getCollectStatus() {
        // Example: isCollected 0 with isStar true gives true. isCollection is not read here.
        return isCollected == 1 || isStar;
    }

    public User getUser() {
        return user;
    }

    public ADBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ADBean dataBean) {
        this.dataBean = dataBean;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
