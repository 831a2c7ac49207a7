/*
 * Plain mutable holder of one video's metadata, read through its public fields.
 */
package com.eltetor.ui.shortvideo.videoupload.videopublish.server;

public class VideoInfo {
    public String coverUrl;
    public String fileId;
    public int size;
    public int duration;
    public long createTime;
    public String name;
}
