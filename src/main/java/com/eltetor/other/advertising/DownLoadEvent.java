package com.eltetor.other.advertising;

/**
 * EventBus event: an ad of the download kind was clicked and its server answered with the
 * click id and the download link. Only the screen named by className acts on it.
 */
public class DownLoadEvent {

    private final String className;
    private final Bean bean;

    public DownLoadEvent(String className, Bean bean) {
        this.className = className;
        this.bean = bean;
    }

    /** Full class name of the screen that shows the download prompt. */
    public String getClassName() {
        return className;
    }

    public Bean getBean() {
        return bean;
    }

    /** The ad server's answer to a download click. */
    public static class Bean {
        private String clickid;
        private String dstlink;

        public Bean(String clickid, String dstlink) {
            this.clickid = clickid;
            this.dstlink = dstlink;
        }

        public String getClickid() {
            return clickid;
        }

        /** Where the advertised APK is downloaded from. */
        public String getDstlink() {
            return dstlink;
        }
    }
}
