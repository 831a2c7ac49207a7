package com.eltetor.bean;

/**
 * One target of the share dialog: its icon, its label and the index reported on a click.
 */
public class ShareItemBean {

    private int pic;
    private String name;
    private int index;

    public ShareItemBean(int pic, String name, int index) {
        this.pic = pic;
        this.name = name;
        this.index = index;
    }

    public int getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
