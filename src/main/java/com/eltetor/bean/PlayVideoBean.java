/*
 * Bundles a row's video identity with the row's own view objects, so the play handler can drive
 * the player and its controls in place. A row fills it through the setters and hands it over, and
 * the handler reads it back through the getters. Nothing is checked or copied here: each getter
 * returns exactly the object that was set, or null if it never was.
 */
package com.eltetor.bean;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * What a list row hands to the screen's play handler when its video is started: the video's id
 * and URL, the row's position and the views of the row's player and its controls.
 */
public class PlayVideoBean {

    private String vid;
    private String videoUrl;
    /**
     * The value set when the bean is built; it is not updated if the list changes afterwards.
     */
    private int position;
    /**
     * These fields hold the row's views themselves, so the views and their Context stay reachable
     * for as long as this bean is referenced.
     */
    private RelativeLayout view;
    /**
     * The Tencent cloud player's view that the video is rendered into for this row.
     */
    private TXCloudVideoView txPlayerView;
    private ImageView imageView;
    private RelativeLayout playCollerView;
    /**
     * startTime and endTime are the text labels that show the times, not time values; update them
     * by setting their text.
     */
    private TextView startTime;
    private TextView endTime;
    /**
     * The row's own SeekBar. Setting its progress changes what that row shows on screen.
     */
    private SeekBar seekBar;
    private ImageView loadingView;
    private TextView companyView;
    private ImageButton imageButton;
    private LinearLayout linearLayout;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public RelativeLayout getView() {
        return view;
    }

    public void setView(RelativeLayout view) {
        this.view = view;
    }

    public TXCloudVideoView getTxPlayerView() {
        return txPlayerView;
    }

    public void setTxPlayerView(TXCloudVideoView txPlayerView) {
        this.txPlayerView = txPlayerView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public RelativeLayout getPlayCollerView() {
        return playCollerView;
    }

    public void setPlayCollerView(RelativeLayout playCollerView) {
        this.playCollerView = playCollerView;
    }

    public TextView getStartTime() {
        return startTime;
    }

    public void setStartTime(TextView startTime) {
        this.startTime = startTime;
    }

    public TextView getEndTime() {
        return endTime;
    }

    public void setEndTime(TextView endTime) {
        this.endTime = endTime;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public void setSeekBar(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    public ImageView getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(ImageView loadingView) {
        this.loadingView = loadingView;
    }

    public TextView getCompanyView() {
        return companyView;
    }

    public void setCompanyView(TextView companyView) {
        this.companyView = companyView;
    }

    public ImageButton getImageButton() {
        return imageButton;
    }

    public void setImageButton(ImageButton imageButton) {
        this.imageButton = imageButton;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }
}
