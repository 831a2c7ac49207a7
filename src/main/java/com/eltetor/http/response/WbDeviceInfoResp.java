package com.eltetor.http.response;

import android.os.Build;

import com.eltetor.bean.WebViewBaseBean;

/**
 * Answer to a web page's getDeviceInfo call: this device's platform, model and system version.
 */
public class WbDeviceInfoResp {
    public WebViewBaseBean ret = new WebViewBaseBean("0000", "成功");
    public Device data = new Device();

    /** The device description. */
    public static class Device {
        public String platform = "android";
        public String model = Build.MODEL;
        public String brand = Build.BRAND;
        public String osVersion = Build.VERSION.RELEASE;
    }
}
