package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the topic list and the offset of the next page.
 */
public class TopicEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private List<TopicListEntity> topicList;
    /** Offset to send as the next request's start; 0 when unknown. */
    @Expose
    private int start;

    public List<TopicListEntity> getTopicList() {
        return topicList;
    }

    public int getStart() {
        return start;
    }

    /** One topic of the list. */
    public static class TopicListEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        private String id;
        @Expose
        private String title;
        @Expose
        private String content;
        @Expose
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
