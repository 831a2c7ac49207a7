/*
 * Shows a background-music panel for the short-video editor: a horizontal list of tracks and a
 * seek bar that balances the music against the clip's own sound. Choosing a track hands its path
 * to the shared TXVideoEditer from TCVideoEditerWrapper and resets the mix. Moving the bar splits
 * the volume again. Views are bound in onCreateView before setup and released in onDestroyView.
 */
package com.eltetor.ui.shortvideo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.eltetor.ui.shortvideo.adapter.BGMAdapter;
import com.eltetor.ui.shortvideo.bean.BGMInfoBean;
import com.eltetor.ui.shortvideo.utils.DialogUtil;
import com.eltetor.ui.shortvideo.utils.TCVideoEditerWrapper;
import com.eltetor.ui.shortvideo.view.TCReversalSeekBar;
import com.tencent.ugc.TXVideoEditer;
import com.todaycity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:背景音乐
 */
public class VideoBGMFragment extends Fragment {
    @Bind(R.id.bgm_music)
     TCReversalSeekBar bgmMusic;
    @Bind(R.id.ll_music)
    LinearLayout llMusic;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private BGMAdapter adapter;
    /**
     * Backing list for the adapter. The click callback reads paths from it by position, so its
     * order must match the rows shown.
     */
    private List<BGMInfoBean> musics = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_bgm, container, false);
        // Binding must come before initView, which uses recyclerView and bgmMusic.
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initData() {
    }

    private void initView() {
        adapter = new BGMAdapter(getContext(), new BGMAdapter.OnClick() {
            @Override
            public void onclick(int position) {
                String  path=musics.get(position).getPath();
                setBGMPath(path);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter.addData(musics);
        recyclerView.setAdapter(adapter);

        bgmMusic.setOnSeekProgressListener(new TCReversalSeekBar.OnSeekProgressListener() {
            @Override
            public void onSeekUp() {

            }

            @Override
            public void onSeekDown() {

            }

            @Override
            public void onSeekProgress(float progress) {
                // Each drag update goes straight to the editor, while the up and down events do
                // nothing.
                onBGMVolumeChange(progress);
            }
        });
    }

    /**
     * 设置音量调节
     */
    private void onBGMVolumeChange(float progress) {
        TXVideoEditer videoEditer = TCVideoEditerWrapper.getInstance().getEditer();
        videoEditer.setBGMVolume(progress);
        // The two levels always sum to 1: a progress of 0.3 gives the music 0.3 and the original
        // audio 0.7.
        videoEditer.setVideoVolume(1 - progress);
    }


    /**
     * 设置背景音乐
     */
    private void setBGMPath(String bgmPath) {
        TXVideoEditer videoEditer = TCVideoEditerWrapper.getInstance().getEditer();
        int bgmRes = videoEditer.setBGM(bgmPath);
        // setBGM reports success as 0. Any other code is shown in a dialog, and the method then
        // carries on.
        if (bgmRes != 0) {
            // -1001 gets the message that a video without its own sound can't take background
            // music. Every other failure code is reported as an unsupported format (only MP3 or
            // M4A).
            if (bgmRes == -1001) {
                DialogUtil.showDialog(getContext(), "添加背景音乐失败", "视频本身无声音目前不支持添加背景音乐", null);
            } else {
                DialogUtil.showDialog(getContext(), "视频编辑失败", "背景音仅支持MP3格式或M4A音频", null);
            }
        }
        // Looping and an even 0.5/0.5 mix are set after every call, whatever the result, so
        // picking a track discards the split set earlier with the slider.
        videoEditer.setBGMLoop(true);
        videoEditer.setBGMVolume(0.5f);
        videoEditer.setVideoVolume(0.5f);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound fields through the binder's unbind, so the fragment no longer
        // holds the destroyed views.
        ButterKnife.unbind(this);
    }
}
