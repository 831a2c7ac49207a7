/*
 * Pairs a list of ShortVideoBean.DataBean items with the string s. The constructor sets both and
 * setters can replace them, and the list is kept by reference rather than copied.
 */
package com.eltetor.ui.event;

import com.eltetor.bean.ShortVideoBean;

import java.util.List;

public class SnapshotAddDataEvent {
    List<ShortVideoBean.DataBean> data;
    String s; //是否清空adapter中数据后再添加数据

    public List<ShortVideoBean.DataBean> getData() {
        return data;
    }

    public void setData(List<ShortVideoBean.DataBean> data) {
        this.data = data;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public SnapshotAddDataEvent(List<ShortVideoBean.DataBean> data, String s) {
        this.data = data;
        this.s = s;
    }
}
