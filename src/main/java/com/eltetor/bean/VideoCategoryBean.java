/*
 * Pairs a category id with its display name; both come only from the constructor and no setter
 * exists, so each instance keeps its values.
 */
package com.eltetor.bean;

import java.io.Serializable;

/**
 * One category (tab) of the video centre.
 */
public class VideoCategoryBean implements Serializable {

    private String id;
    private String category;

    public VideoCategoryBean(String id, String category) {
        this.id = id;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }
}
