package com.eltetor.ui.shortvideo.utils;

import com.eltetor.ui.MApplication;
import com.tencent.ugc.TXVideoEditer;

/**
 * Holds the video editor of the short video being edited, so the editing screens and their
 * fragments share it.
 */
public class TCVideoEditerWrapper {

    private static TCVideoEditerWrapper instance;
    private TXVideoEditer editer;

    public static synchronized TCVideoEditerWrapper getInstance() {
        if (instance == null) {
            instance = new TCVideoEditerWrapper();
        }
        return instance;
    }

    /** The editor in use; one is made on first use. */
    public TXVideoEditer getEditer() {
        if (editer == null) {
            editer = new TXVideoEditer(MApplication.mContext);
        }
        return editer;
    }

    public void setEditer(TXVideoEditer editer) {
        this.editer = editer;
    }
}
