package com.eltetor.bean;

/**
 * A gift notice of a live room (group system message, systemType 105, or the text of a
 * CustomGiftMsg): the result state, the sender and the gift, with the send and settle times.
 */
public class GiftMessageBean {

    private int systemType;
    private StateBean state;
    private UserInfoBean userInfo;
    private GiftInfoBean giftInfo;
    /** When the gift was sent (ms). */
    private long timestamp;
    /** When the server settled it (ms). */
    private long endtime;

    public int getSystemType() {
        return systemType;
    }

    public StateBean getState() {
        return state;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public GiftInfoBean getGiftInfo() {
        return giftInfo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getEndtime() {
        return endtime;
    }

    /** "0" is a gift that went through; otherwise message says why not. */
    public static class StateBean {
        private String state;
        private String message;

        public String getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The sender; cityCone is the sender's balance after the gift. */
    public static class UserInfoBean {
        private String id;
        private String nickName;
        private String headImage;
        private int cityCone;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public int getCityCone() {
            return cityCone;
        }
    }

    /** The gift and how many were sent; svga names a full-screen effect, if any. */
    public static class GiftInfoBean {
        private int giftId;
        private String giftName;
        private String giftPic;
        private int num;
        private String svga;

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPic() {
            return giftPic;
        }

        public int getNum() {
            return num;
        }

        public String getSvga() {
            return svga;
        }
    }
}
