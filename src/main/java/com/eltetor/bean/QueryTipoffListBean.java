/*
 * Maps one page of circle posts from the server's JSON through three nested levels (reply, page
 * data and posts), and each post carries its pictures. Only the post and picture types are
 * Serializable, so a single post can be handed to another screen, while the reply and page objects
 * cannot. Counts and the praised flag have setters, so they can be changed on the client after
 * parsing. Each post's seqence serves as the cursor for the next page.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The decrypted reply of the circle (tip-off) lists: one page of posts.
 */
public class QueryTipoffListBean {

    /**
     * Null when the reply has no data key; getData().getTipoffList() then throws
     * NullPointerException.
     */
    @Expose
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** One page of posts, the oldest last. */
    public static class DataBean {
        /**
         * Has no default list, so an absent key gives null rather than an empty page.
         */
        @Expose
        private List<TipoffListBean> tipoffList;

        public List<TipoffListBean> getTipoffList() {
            return tipoffList;
        }

        /** One post; status is true once the user has praised it. */
        public static class TipoffListBean implements Serializable {
            private static final long serialVersionUID = 5529711920413858066L;
            @Expose
            private String tipoffId;
            @Expose
            private String uid;
            @Expose
            private String userName;
            @Expose
            private String headImage;
            /**
             * isV is an int flag while status is a boolean, so Gson expects a JSON number for one
             * and true or false for the other.
             */
            @Expose
            private int isV;
            @Expose
            private String content;
            @Expose
            private String address;
            @Expose
            private String cover;
            @Expose
            private String tipoffShareUrl;
            @Expose
            private int commentCnt;
            @Expose
            private int praiseNum;
            @Expose
            private boolean status;
            /** Time of the post in milliseconds; also the paging cursor. */
            @Expose
            private long seqence;
            /**
             * Has no default, so a post whose reply lacks images has null here, not an empty list.
             */
            @Expose
            private List<ImagesBean> images;

            public String getTipoffId() {
                return tipoffId;
            }

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public int getIsV() {
                return isV;
            }

            public String getContent() {
                return content;
            }

            public String getAddress() {
                return address;
            }

            public String getCover() {
                return cover;
            }

            public String getTipoffShareUrl() {
                return tipoffShareUrl;
            }

            public int getCommentCnt() {
                return commentCnt;
            }

            /**
             * These setters change only this client copy; nothing here reports the change to the
             * server.
             */
            public void setCommentCnt(int commentCnt) {
                this.commentCnt = commentCnt;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }

            public long getSeqence() {
                return seqence;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            /** One picture of a post: thumbnail and original, with their sizes. */
            public static class ImagesBean implements Serializable {
                private static final long serialVersionUID = -7434300566066927380L;
                @Expose
                private String image;
                @Expose
                private String originImage;
                /**
                 * width and height belong to image, and originWidth and originHeight to
                 * originImage. All are 0 when absent. With width 300 and height 200, the int
                 * division height / width gives 0, so scale as a float (0.667), and check for a
                 * width of 0, which makes int division throw ArithmeticException.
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

                public String getOriginImage() {
                    return originImage;
                }

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }

                public int getOriginWidth() {
                    return originWidth;
                }

                public int getOriginHeight() {
                    return originHeight;
                }
            }
        }
    }
}
