package com.eltetor.bean;

import java.io.Serializable;

/**
 * One recorded live show of the replay list: the recording (vid, origUrl, cover, duration in
 * seconds), its name and counts, the anchor (nickName, avatar) and the list cursor (sequence).
 */
public class HistoryBean implements Serializable {

    private String id;
    private long vid;
    private String videoName;
    private String origUrl;
    private String cover;
    private int duration;
    private int totalNum;
    private int commentCnt;
    private String nickName;
    private String avatar;
    private long sequence;

    public String getId() {
        return id;
    }

    public long getVid() {
        return vid;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getOrigUrl() {
        return origUrl;
    }

    public String getCover() {
        return cover;
    }

    public int getDuration() {
        return duration;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getSequence() {
        return sequence;
    }
}
