package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One category of the second-beats screen: its id (the classifyId of the goods list), name and
 * cover image.
 */
public class SecondBeatsClassificationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int id;
    @Expose
    private String name;
    @Expose
    private String image;

    public SecondBeatsClassificationBean(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
