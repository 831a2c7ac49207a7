/*
 * Holds one page of the live and short-video lists. The outer bean wraps the items, each DataBean
 * is a live room or a short video chosen by newsType, and UserBean nests its author. Only DataBean
 * and UserBean implement Serializable, so the wrapper itself cannot go through Java serialization.
 * The two setters let a caller update the praise state in place.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The decrypted reply of the live and short-video lists: one page of items, oldest last.
 */
public class ShortVideoBean {

    /**
     * Null when the reply has no data. Since the last item is the oldest, its sequence is the
     * cursor for the next page.
     */
    @Expose
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One live room or short video. newsType 1 is a live room (playUrl, groupId for its chat),
     * any other a short video (videoUrl). isPraise is 1 once the user praised it.
     */
    public static class DataBean implements Serializable {
        /**
         * A fixed id keeps items serialized earlier readable after fields are added; change it
         * only when the serialized form must break.
         */
        private static final long serialVersionUID = -2672002003112770850L;
        @Expose
        private String id;
        @Expose
        private String videoId;
        /**
         * Test newsType == 1 for a live room. Every other value, including the 0 of a missing
         * field, takes the short-video path.
         */
        @Expose
        private int newsType;
        @Expose
        private String title;
        @Expose
        private String thumbnail;
        @Expose
        private String videoUrl;
        @Expose
        private String playUrl;
        @Expose
        private String link;
        @Expose
        private String groupId;
        @Expose
        private String city;
        @Expose
        private int isV;
        @Expose
        private int isCollection;
        @Expose
        private int isPraise;
        @Expose
        private int praiseCnt;
        @Expose
        private int commentCount;
        /** City coins the room costs to enter. */
        @Expose
        private int cityCone;
        /** Start time in milliseconds; also the paging cursor. */
        @Expose
        private long sequence;
        /**
         * Null when the reply omits user, so guard before reading the name or image.
         */
        @Expose
        private UserBean user;

        /** The anchor or author. */
        public static class UserBean implements Serializable {
            private static final long serialVersionUID = 8406512938811924375L;
            @Expose
            private String id;
            @Expose
            private String name;
            @Expose
            private String image;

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

        public String getVideoId() {
            return videoId;
        }

        public int getNewsType() {
            return newsType;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getLink() {
            return link;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getCity() {
            return city;
        }

        public int getIsV() {
            return isV;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /**
         * Changes only this object. For example, praising sets isPraise from 0 to 1 and, through
         * setPraiseCnt, praiseCnt from 12 to 13; the two fields should change together to stay
         * consistent.
         */
        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }

        public int getPraiseCnt() {
            return praiseCnt;
        }

        public void setPraiseCnt(int praiseCnt) {
            this.praiseCnt = praiseCnt;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getCityCone() {
            return cityCone;
        }

        public long getSequence() {
            return sequence;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
