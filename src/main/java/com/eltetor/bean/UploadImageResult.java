package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of the image upload: result is "success" when it worked, else msg says why. urls are
 * the stored images in upload order, minUrls their thumbnails.
 */
public class UploadImageResult implements Serializable {

    private static final long serialVersionUID = 8861520519104516364L;

    @Expose
    public String result;
    @Expose
    public String msg;
    @Expose
    public List<String> urls;
    @Expose
    public List<String> minUrls;
}
