package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One category of the local services (同城服务) with its entries.
 */
public class LocalServiceBean implements Serializable {

    private static final long serialVersionUID = -8443404800813325386L;

    @Expose
    private String category;
    @Expose
    private List<LocalServiceBeanDataList> dataList;

    public String getCategory() {
        return category;
    }

    public List<LocalServiceBeanDataList> getDataList() {
        return dataList;
    }

    /** One service: its name and logo, and what a click opens (type 1, 2, 3 …; url for pages). */
    public static class LocalServiceBeanDataList implements Serializable {
        private static final long serialVersionUID = 2180790226116396713L;
        @Expose
        private String name;
        @Expose
        private String logo;
        @Expose
        private int type;
        @Expose
        private String url;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
