package com.eltetor.bean;

/**
 * Reply carrying the signature that allows a short-video upload.
 */
public class SignatureBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
