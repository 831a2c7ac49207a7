package com.eltetor.bean;

import java.util.List;

/**
 * A decrypted city-list reply (hot cities or all cities the app serves). StringUtil.decrypt
 * wraps the server's array as {"data":[...]}, so the list sits under "data".
 */
public class HotCityBean {

    private List<DataBean> data;

    public List<DataBean> getDate() {
        return data;
    }

    public void setDate(List<DataBean> data) {
        this.data = data;
    }

    /** One city: its name and code. */
    public static class DataBean {
        private String cityName;
        private String cityCode;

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
    }
}
