/*
 * Maps one page of tip-offs from the server's JSON into nested types. The page holds tip-offs,
 * each tip-off holds pictures, and each picture holds two address wrappers. The user's name and
 * avatar are not part of the reply; they are set on each tip-off afterwards through its setters.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's tip-offs in the personal centre.
 */
public class PersonalUserBoomEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list. Because Gson constructs through the no-argument constructor, a
     * reply without tipoffs gives an empty page instead of null.
     */
    @Expose
    private List<TipoffsEntity> tipoffs = new ArrayList<TipoffsEntity>();

    public List<TipoffsEntity> getTipoffs() {
        return tipoffs;
    }

    /** One tip-off; the name and avatar are filled in by the screen. */
    public static class TipoffsEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        private String tipoffId;
        @Expose
        private String content;
        @Expose
        private String address;
        @Expose
        private String date;
        @Expose
        private int commentNum;
        @Expose
        private int praiseNum;
        /** Paging cursor. */
        @Expose
        private String seqence;
        /**
         * Empty by default, so a tip-off without images still iterates safely as zero pictures.
         */
        @Expose
        private List<ImagesEntity> images = new ArrayList<ImagesEntity>();
        private String userName;
        private String userImage;

        public String getTipoffId() {
            return tipoffId;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getDate() {
            return date;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public String getSeqence() {
            return seqence;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        /** One picture: its thumbnail and its original. */
        public static class ImagesEntity implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Either wrapper may be null, so getImage().getUrl() throws NullPointerException when
             * the reply lacks that picture.
             */
            @Expose
            private Url image;
            @Expose
            private Url originimage;

            public Url getImage() {
                return image;
            }

            public Url getOriginimage() {
                return originimage;
            }
        }

        /** A picture by its address. */
        public static class Url implements Serializable {

            private static final long serialVersionUID = 1L;

            @Expose
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
