/*
 * Models one video-list entry as the server sends it, plus an optional uploader (UserBean) and an
 * ADBean slot. Counts, collection state, links, ids and the uploader have setters, so the object
 * can be changed in place. Description, published, duration, isV, newsType, roomId, cid and
 * sequence can only be filled by deserialization. Because it travels between screens as a
 * Serializable extra, every non-transient field, nested beans included, must itself be
 * serializable.
 */
package com.eltetor.bean;

import com.eltetor.other.advertising.ADBean;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One video of the video lists, search results and collections (a recorded video or a live
 * room). Passed to the detail screens as the "video" extra.
 */
public class VideoBean implements Serializable {

    /**
     * Fixed stream id: adding fields keeps old serialized copies readable, while changing this
     * number makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6017624711935462339L;

    @Expose
    private String id;
    @Expose
    private String videoId;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private String thumbnail;
    @Expose
    private String videoUrl;
    @Expose
    private String link;
    @Expose
    private String published;
    /** Length in seconds. */
    @Expose
    private int duration;
    /**
     * Kept as text, unlike viewCount, praiseCnt and trampleCnt, which are ints; arithmetic on it
     * needs a parse first.
     */
    @Expose
    private String commentCount;
    @Expose
    private int viewCount;
    @Expose
    private int praiseCnt;
    @Expose
    private int trampleCnt;
    /** 0 not collected, 1 collected. */
    @Expose
    private int isCollection;
    @Expose
    private int isV;
    /** Kind of live: 1 is a live room, others are recorded. */
    @Expose
    private int newsType;
    @Expose
    private String roomId;
    @Expose
    private String cid;
    @Expose
    private long sequence;
    @Expose
    private int advType;
    @Expose
    private UserBean user;
    /**
     * Written along with the bean whenever the bean is serialized; if the ADBean type is not
     * Serializable, writing a VideoBean that holds one throws NotSerializableException.
     */
    @Expose
    private ADBean dataBean;

    /** The uploader of the video. */
    public static class UserBean implements Serializable {
        /**
         * Own fixed id, since the nested bean is serialized as part of each VideoBean that holds
         * it.
         */
        private static final long serialVersionUID = 3346171046421478016L;
        @Expose
        private String id;
        @Expose
        private String name;
        @Expose
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPublished() {
        return published;
    }

    public int getDuration() {
        return duration;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Takes the new total, not a delta; a caller adding one view must read getViewCount first.
     */
    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getTrampleCnt() {
        return trampleCnt;
    }

    public void setTrampleCnt(int trampleCnt) {
        this.trampleCnt = trampleCnt;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /**
     * Stores whatever int is passed; the 0/1 meaning is kept only by callers.
     */
    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsV() {
        return isV;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCid() {
        return cid;
    }

    public long getSequence() {
        return sequence;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Replaces the uploader reference; null is accepted, and getUser then returns null.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    public ADBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ADBean dataBean) {
        this.dataBean = dataBean;
    }
}
