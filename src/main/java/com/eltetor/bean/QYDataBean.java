package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The decrypted service list of the town services tab: the weather page, the service phone and
 * the tabs (classifies; id "10" is the merchant services page, "11" the authority messages).
 */
public class QYDataBean implements Serializable {

    private static final long serialVersionUID = -2711308532617204416L;

    @Expose
    private String weatherUrl;
    @Expose
    private String servicePhone;
    @Expose
    private List<ClassifiesBean> classifies;

    public String getWeatherUrl() {
        return weatherUrl;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public List<ClassifiesBean> getClassifies() {
        return classifies;
    }

    /** One tab: its id and title. */
    public static class ClassifiesBean implements Serializable {
        private static final long serialVersionUID = 3346130875513962209L;
        @Expose
        private String id;
        @Expose
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
