package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The news detail reply once its data is decrypted: base as in NewBaseBean and the article.
 * The article (with id and themeMode set by the app) is handed on to the detail page.
 */
public class NewsDetilBean {

    @Expose
    private NewBaseBean.Base base;
    @Expose
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The article. sourceType 1 is a media account's article (its author is user, follow 1 when
     * the reader follows it). isCollection is 1 when the reader collected it.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 2741904271604011893L;
        @Expose
        private String id;
        @Expose
        private String title;
        @Expose
        private String content;
        @Expose
        private String cover;
        @Expose
        private String newsShareUrl;
        @Expose
        private int commentCnt;
        @Expose
        private int isCollection;
        @Expose
        public int sourceType;
        @Expose
        private int follow;
        /** 0 day, 1 night: the page's colours. */
        @Expose
        private int themeMode;
        @Expose
        private NewsEntity.User user;

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCover() {
            return cover;
        }

        public String getNewsShareUrl() {
            return newsShareUrl;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }

        public int getSourceType() {
            return sourceType;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public void setThemeMode(int themeMode) {
            this.themeMode = themeMode;
        }

        public NewsEntity.User getUser() {
            return user;
        }
    }
}
