package com.eltetor.bean;

/**
 * The JSON of a live room's custom chat element: the command (Const.CMD_* / CUSTOM*), the
 * sender's data and, for gift messages, the gift notice as text.
 */
public class TIMCustomBean {

    private String cmd;
    private DataBean data;
    private String text;

    public TIMCustomBean() {
    }

    public TIMCustomBean(String cmd, DataBean data) {
        this.cmd = cmd;
        this.data = data;
    }

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public String getText() {
        return text;
    }

    /** The sender as shown in the chat. */
    public static class DataBean {
        private String USERINFO_NICKNAME;
        private String USERINFO_NICKID;
        private String USERINFO_HEADPIC;

        public DataBean() {
        }

        public DataBean(String nickName, String id, String headPic) {
            USERINFO_NICKNAME = nickName;
            USERINFO_NICKID = id;
            USERINFO_HEADPIC = headPic;
        }

        public String getUSERINFO_NICKNAME() {
            return USERINFO_NICKNAME;
        }

        public String getUSERINFO_NICKID() {
            return USERINFO_NICKID;
        }

        public String getUSERINFO_HEADPIC() {
            return USERINFO_HEADPIC;
        }
    }
}
