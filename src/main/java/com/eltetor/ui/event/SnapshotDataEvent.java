/*
 * Carries one list of ShortVideoBean.DataBean items, keeping the reference the constructor
 * receives, so later changes to that list show through.
 */
package com.eltetor.ui.event;

import com.eltetor.bean.ShortVideoBean;

import java.util.List;

public class SnapshotDataEvent {
    List<ShortVideoBean.DataBean> data;

    public List<ShortVideoBean.DataBean> getData() {
        return data;
    }

    public void setData(List<ShortVideoBean.DataBean> data) {
        this.data = data;
    }

    public SnapshotDataEvent(List<ShortVideoBean.DataBean> data) {
        this.data = data;
    }
}
