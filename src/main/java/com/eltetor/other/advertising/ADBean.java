package com.eltetor.other.advertising;

import java.io.Serializable;
import java.util.List;

/**
 * An ad reply: the ads for one position, first one shown. Each ad carries its picture, its
 * click target and action, and the notice URLs to call on impression and click.
 */
public class ADBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String adid;
        /** The ad's kind, reported back when it is counted. */
        private int ad_type;
        /** The creative's form (picture, picture and text …), reported back when counted. */
        private int creative_type;
        /** Click action: "2" opens click_url in the web view, "4" downloads an app. */
        private String ac_type;
        private String title;
        private String img_url;
        private String click_url;
        /** 1 when the URLs carry size and touch-position macros to fill in. */
        private int click_position;
        /** The creative's size in pixels. */
        private int width;
        private int height;
        private List<String> impress_notice_urls;
        private List<String> click_notice_urls;

        public String getAdid() {
            return adid;
        }

        public int getAd_type() {
            return ad_type;
        }

        public int getCreative_type() {
            return creative_type;
        }

        public String getAc_type() {
            return ac_type;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getClick_url() {
            return click_url;
        }

        public int getClick_position() {
            return click_position;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public List<String> getImpress_notice_urls() {
            return impress_notice_urls;
        }

        public List<String> getClick_notice_urls() {
            return click_notice_urls;
        }
    }
}
