package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * What the tip-off list reply carries beside the list: the asking user's own counters.
 */
public class BoomOtherData implements Serializable {

    private static final long serialVersionUID = 1L;

    /** How many tip-offs the user has published. */
    @Expose
    private int tipoffCnt;
    /** How many praises the user's tip-offs received. */
    @Expose
    private int praiseCnt;

    public int getTipoffCnt() {
        return tipoffCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }
}
