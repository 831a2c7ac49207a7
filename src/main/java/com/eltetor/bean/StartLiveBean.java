package com.eltetor.bean;

/**
 * Decrypted reply of startLive: the user's stream (channel id, push and play addresses) when the
 * user may broadcast.
 */
public class StartLiveBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The stream of the user's live room. */
    public static class DataBean {
        private String cid;
        private String upstream_address;
        private String rtmp_downstream_address;
        /** "YES" when the pusher should pick the nearest server. */
        private String enableNearestIP;
        private int type;

        public String getCid() {
            return cid;
        }

        public String getUpstream_address() {
            return upstream_address;
        }

        public String getRtmp_downstream_address() {
            return rtmp_downstream_address;
        }

        public String getEnableNearestIP() {
            return enableNearestIP;
        }

        public int getType() {
            return type;
        }
    }
}
