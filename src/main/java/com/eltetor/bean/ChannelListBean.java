package com.eltetor.bean;

import java.util.List;

/**
 * The channel lists as the Retrofit channel query returns them (decrypted, under "data"): the
 * subscribed channels and the others (left). Also the form the home tab caches.
 */
public class ChannelListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** Subscribed and remaining channels. */
    public static class DataBean {
        private List<SubscrbedBean> subscrbed;
        private List<SubscrbedBean> left;

        public List<SubscrbedBean> getSubscrbed() {
            return subscrbed;
        }

        public List<SubscrbedBean> getLeft() {
            return left;
        }

        /** One channel: id, name, fixed flag and type (1 local, 11 tip-offs ...). */
        public static class SubscrbedBean {
            private String id;
            private String channelName;
            private int isFixed;
            private int type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getChannelName() {
                return channelName;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public int getIsFixed() {
                return isFixed;
            }

            public void setIsFixed(int isFixed) {
                this.isFixed = isFixed;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
