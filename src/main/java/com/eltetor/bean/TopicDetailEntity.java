package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A topic's home page: the topic itself and one page of its tip-offs.
 */
public class TopicDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private Topic topic;
    @Expose
    private List<BoomEntity> tipoffs;

    public Topic getTopic() {
        return topic;
    }

    public List<BoomEntity> getTipoffs() {
        return tipoffs;
    }

    /** The topic: title, picture, description, place, category and counters. */
    public static class Topic implements Serializable {

        private static final long serialVersionUID = 1L;

        @Expose
        private String id;
        @Expose
        private String title;
        @Expose
        private String image;
        @Expose
        private String content;
        /** The place the topic is about (the name is the server's spelling). */
        @Expose
        private String adress;
        @Expose
        private String type;
        @Expose
        private int participateNum;
        @Expose
        private int commentNum;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public String getAdress() {
            return adress;
        }

        public String getType() {
            return type;
        }

        public int getParticipateNum() {
            return participateNum;
        }

        public int getCommentNum() {
            return commentNum;
        }
    }
}
