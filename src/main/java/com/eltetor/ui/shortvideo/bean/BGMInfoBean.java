package com.eltetor.ui.shortvideo.bean;

/**
 * One piece of background music: its name and where it is (path or URL).
 */
public class BGMInfoBean {

    private String name;
    private String path;

    public BGMInfoBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
