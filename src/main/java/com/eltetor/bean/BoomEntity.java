/*
 * Models one tip-off as it is read from and written to JSON. The fields marked with Gson's @Expose
 * carry the server data, and the nested Images and CommentUsers types hold its pictures and the
 * users who praised it. The four public booleans at the end are plain view flags kept beside that
 * data. The count fields have String forms that are computed on each call, so a change made with
 * setCommentCnt or setPraiseNum shows at once in getCommentCntStr and getPraiseNumStr.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tip-off (爆料) of the tip-off lists and details: the poster, text, pictures, praise and the
 * first comments. isGood, isBad, isSpread and isContentSpread are the list's own view state.
 */
public class BoomEntity implements Serializable {

    /**
     * Fixed so a Java-serialized copy still reads back after compatible field changes.
     */
    private static final long serialVersionUID = 4113187262587786519L;

    @Expose
    private String tipoffId;
    @Expose
    private String uid;
    @Expose
    private String userName;
    @Expose
    private String headImage;
    @Expose
    private int isV;
    @Expose
    private String content;
    @Expose
    private String address;
    /** "yyyy-MM-dd HH:mm:ss". */
    @Expose
    private String date;
    @Expose
    private String cover;
    @Expose
    private String tipoffShareUrl;
    @Expose
    private String topicId;
    @Expose
    private String topicTitle;
    @Expose
    private int commentCnt;
    @Expose
    private int praiseNum;
    /**
     * A boxed Long, unlike the int counters: it stays null when the reply has no value, where an
     * int would read 0.
     */
    @Expose
    private Long seqence;
    /**
     * Public and without an initial list, so it is null until set, while comments and commentUsers
     * start as empty lists.
     */
    @Expose
    public List<Images> images;
    @Expose
    private List<CommentBean> comments = new ArrayList<>();
    /** The users who praised the tip-off. */
    @Expose
    private List<CommentUsers> commentUsers = new ArrayList<>();

    public boolean isGood;
    public boolean isBad;
    public boolean isSpread;
    public boolean isContentSpread;

    /** One picture: its thumbnail and original, with their sizes. */
    public static class Images implements Serializable {
        private static final long serialVersionUID = -1650924367123787652L;
        @Expose
        private String image;
        @Expose
        private String originImage;
        /**
         * Sizes are ints that read 0 when absent, so a caller that divides by width or height,
         * e.g. height * 100 / width, must check for 0 first.
         */
        @Expose
        private int width;
        @Expose
        private int height;
        @Expose
        private int originWidth;
        @Expose
        private int originHeight;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOriginImage() {
            return originImage;
        }

        public void setOriginImage(String originImage) {
            this.originImage = originImage;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getOriginWidth() {
            return originWidth;
        }

        public void setOriginWidth(int originWidth) {
            this.originWidth = originWidth;
        }

        public int getOriginHeight() {
            return originHeight;
        }

        public void setOriginHeight(int originHeight) {
            this.originHeight = originHeight;
        }
    }

    /** A user who praised the tip-off. */
    public static class CommentUsers implements Serializable {
        private static final long serialVersionUID = 7703336001556934127L;
        @Expose
        private String userId;
        @Expose
        private String userName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    public String getTipoffId() {
        return tipoffId;
    }

    public void setTipoffId(String tipoffId) {
        this.tipoffId = tipoffId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * There is no setter for this value, so it comes only from the JSON the object is built from.
     */
    public int getIsV() {
        return isV;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCover() {
        return cover;
    }

    public String getTipoffShareUrl() {
        return tipoffShareUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    /**
     * Decimal text of the current count, e.g. 12 gives "12".
     */
    public String getCommentCntStr() {
        return String.valueOf(commentCnt);
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getPraiseNumStr() {
        return String.valueOf(praiseNum);
    }

    /**
     * May return null; unboxing it into a long would then throw NullPointerException.
     */
    public Long getSeqence() {
        return seqence;
    }

    public List<Images> getImages() {
        return images;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this entity.
     */
    public List<CommentBean> getComments() {
        return comments;
    }

    public List<CommentUsers> getCommentUsers() {
        return commentUsers;
    }

    /**
     * Replaces the list outright; passing null makes getCommentUsers return null.
     */
    public void setCommentUsers(List<CommentUsers> commentUsers) {
        this.commentUsers = commentUsers;
    }
}
