package com.eltetor.bean;

import java.util.List;

/**
 * Media news feed (decrypted getMediaNews reply): articles of the media accounts, newest first;
 * seqence is the paging cursor.
 */
public class MediaNewsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One article. */
    public static class DataBean {
        private String id;
        private String title;
        private int lookCnt;
        private List<String> images;
        private long seqence;
        /** 1 when the signed-in user follows the author. */
        private int follow;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getLookCnt() {
            return lookCnt;
        }

        public List<String> getImages() {
            return images;
        }

        public long getSeqence() {
            return seqence;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public UserBean getUser() {
            return user;
        }
    }

    /** The account that published the article. */
    public static class UserBean {
        private String id;
        private String name;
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
}
