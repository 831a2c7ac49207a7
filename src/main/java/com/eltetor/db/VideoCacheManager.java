/*
 * Stores per-video praise and trample counters and a collected flag in a local video table,
 * updating rows by videoId through the shared LDBHelper. getInstance must run first because it
 * creates the table.
 */
package com.eltetor.db;

import android.database.DatabaseUtils;

import com.ZalvoLix.db.LDBHelper;

public class VideoCacheManager {
    private static final int MAX_CACHE_NUM = 200;
    private static  VideoCacheManager videoCacheManager;
    private LDBHelper dbHelper = LDBHelper.getInstance();

    /**
     * Creates the video table on the first call only. praiseCnt and trampleCnt default to 0, so
     * the increments below start from a number.
     */
    public static VideoCacheManager getInstance(){
        if(videoCacheManager == null){
            videoCacheManager = new VideoCacheManager();
            // 视频
            videoCacheManager.dbHelper.execute(" create table if not exists video(videoId text, commentCnt integer, praiseCnt integer default 0, trampleCnt integer default 0, isCollected integer, createdTime long)");
        }
        return videoCacheManager;
    }

    public void updatePraiseCnt(String videoId){
        String sql = " update "+getTableNameByVideo()+" set praiseCnt = praiseCnt + 1 where videoId = "+sqlString(videoId);
        dbHelper.execute(sql, "更新视频的点踩数失败");
    }

    public void updateTrampeCnt(String videoId){
        String sql = " update "+getTableNameByVideo()+" set trampleCnt = trampleCnt + 1 where videoId = "+sqlString(videoId);
        dbHelper.execute(sql, "更新视频的点赞数失败");
    }

    /**
     * A status of 0 clears the collected flag and any other value sets it. If no row matches the
     * videoId, nothing changes and no row is inserted.
     */
    public void collectOrCancel(int status, String id){
        String sql = "";
        if(status==0)
            sql = " update video set isCollected = 0 where videoId = "+sqlString(id);
        else
            sql = " update video set isCollected = 1 where videoId = "+sqlString(id);
        dbHelper.execute(sql, "更新视频的收藏状态失败");
    }

    /**
     * Quotes the value for SQL; a null value becomes the text null.
     */
    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private String getTableNameByVideo(){
        return "video";
    }
}
