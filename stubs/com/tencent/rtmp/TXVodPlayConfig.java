// Stand-in for Tencent LiteAV's TXVodPlayConfig (com.tencent.rtmp): the SDK can't run here.
package com.tencent.rtmp;

/** Cache settings of a TXVodPlayer; the stand-in player only keeps them. */
public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int count) {
        maxCacheItems = count;
    }
}
