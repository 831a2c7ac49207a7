/*
 * Lazily creates one shared holder for the music directory path under the external storage root.
 */
package com.eltetor.utils.music;

import android.os.Environment;

/**
 * 音乐文件存储路径
 */
public class MusicConst {

    private static volatile MusicConst musicConst;

    /**
     * init runs before the volatile field is assigned, so other threads never see the empty path.
     */
    public static MusicConst getInstens() {
        if (musicConst == null) {
            synchronized (MusicConst.class) {
                if (musicConst == null) {
                    MusicConst instance = new MusicConst();
                    instance.init();
                    musicConst = instance;
                }
            }
        }
        return musicConst;
    }

    private String MUSICPATH = "";

    private void init() {
        MUSICPATH = Environment.getExternalStorageDirectory() + "/com.todaycity/music/";
    }

    public String getPath() {
        return MUSICPATH;
    }

}
