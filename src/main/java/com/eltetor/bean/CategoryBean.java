/*
 * Holds one category's id and name as read from JSON through Gson's @Expose fields. With only
 * getters, the values are not changed after the object is filled.
 */
package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One category of the city's daily-life companies (日常生活).
 */
public class CategoryBean implements Serializable {

    private static final long serialVersionUID = 2466870519143570122L;

    @Expose
    private String id;
    @Expose
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
