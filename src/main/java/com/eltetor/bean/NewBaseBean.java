package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The envelope of every Retrofit reply: base carries the result code ("000000" is success) and
 * message, data the encrypted payload (StringUtil.decrypt turns it into JSON). base is declared
 * before data, so data is the last member of the serialized form.
 */
public class NewBaseBean implements Serializable {

    private static final long serialVersionUID = -8069286906040869431L;

    @Expose
    private Base base;
    @Expose
    private String data;

    /** Result code and message of a reply. */
    public static class Base implements Serializable {
        private static final long serialVersionUID = 1620436003236917236L;
        @Expose
        private String code;
        @Expose
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public Base getBase() {
        return base;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
