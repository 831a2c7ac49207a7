package com.eltetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图集详情: the gallery news with its big images (each an image and its caption).
 */
public class AtlasBean implements Serializable {

    private BigPictureNews bigPictureNews;

    public BigPictureNews getBigPictureNews() {
        return bigPictureNews;
    }

    /** The gallery item: id, title, share address, comment count, favourite state and images. */
    public static class BigPictureNews implements Serializable {
        private String _id;
        private String title;
        private String fowardUrl;
        private int commentCnt;
        /** 1 collected, 0 not. */
        private int isCollection;
        private List<BigNews> bigNews;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getFowardUrl() {
            return fowardUrl;
        }

        public int getCommentCnt() {
            return commentCnt;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public List<BigNews> getBigNews() {
            return bigNews;
        }
    }

    /** One page of the gallery: the image and its caption (font). */
    public static class BigNews implements Serializable {
        private String image;
        private String font;

        public String getImage() {
            return image;
        }

        public String getFont() {
            return font;
        }
    }
}
