package com.eltetor.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Today's weather of the city: temperature range, description, wind, the weather code that
 * names the icon (drawable "w_" + code) and the page with the full forecast.
 */
public class WeatherEntity implements Serializable {

    private static final long serialVersionUID = 6102943265470091382L;

    @Expose
    private String min;
    @Expose
    private String max;
    @Expose
    private String description;
    @Expose
    private String direction;
    @Expose
    private String strength;
    @Expose
    private String code;
    @Expose
    private String weatherUrl;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getDescription() {
        return description;
    }

    public String getDirection() {
        return direction;
    }

    public String getStrength() {
        return strength;
    }

    public String getCode() {
        return code;
    }

    public String getWeatherUrl() {
        return weatherUrl;
    }
}
