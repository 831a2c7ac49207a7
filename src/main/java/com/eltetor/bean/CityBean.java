package com.eltetor.bean;

import java.io.Serializable;

/**
 * One city of the bundled city list (res/xml/citycode.xml): its name, code, index letter
 * (prefix) and the text a search matches against (keyword: name plus pinyin).
 */
public class CityBean implements Serializable {

    private String cityName;
    private String cityCode;
    private String prefix;
    private String keyword;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /** Never null, so a search can match against it directly. */
    public String getKeyword() {
        return keyword == null ? (cityName == null ? "" : cityName) : keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
