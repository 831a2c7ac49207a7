/*
 * Lists a video's comments and lets a logged-in user post a new one. The launching Intent supplies
 * the video detail, whose comment list feeds the adapter, and the video itself, whose id goes into
 * the request. The send button passes a login check and an empty-text check before doHttp posts
 * the comment. On a successful response, onResultHandler builds the new comment locally and puts
 * it at the top of the list. It also records the comment in a session list, which onPause saves to
 * preferences as JSON. changeRbColor switches the screen between day and night colours.
 */
package com.eltetor.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.entity.LReqEntity;
import com.ZalvoLix.util.LSharePreference;
import com.ZalvoLix.widget.T;
import com.eltetor.bean.VideoBean;
import com.eltetor.bean.VideoCommentsBean;
import com.eltetor.bean.VideosDetailEntity;
import com.eltetor.common.Common;
import com.eltetor.http.handler.VideoCommentHandler;
import com.eltetor.http.request.VideoCommentReq;
import com.eltetor.ui.adapter.VideoCommentsAdapter;
import com.eltetor.utils.JsonUtils;
import com.google.gson.Gson;
import com.todaycity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentActivity extends LActivity implements View.OnClickListener {

    private ListView listView;
    private List<VideoCommentsBean> commentsBean;
    private LSharePreference sp;
    private ImageView back;
    private Button commentSend;
    private EditText commentInfo;
    private VideoCommentsAdapter videoCommentsAdapter;
    private VideoCommentHandler videoCommentHandler;
    private String commentContent;
    private VideosDetailEntity videosDetailEntity;
    private VideoBean videoBean;
    private RelativeLayout rlytTitle;
    private TextView title;
    private RelativeLayout rlytComment;
    private View line1;
    /**
     * Comments posted successfully during this activity's life, newest first. onPause writes the
     * whole list each time, replacing the previously stored value.
     */
    private List<VideoCommentsBean> commentsBeen_zanshi;

    @Override
    protected void onLCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        sp = LSharePreference.getInstance(this);

        listView = (ListView) findViewById(R.id.mListView);
        back = (ImageView) findViewById(R.id.back);
        commentSend = (Button) findViewById(R.id.comment_send);
        commentInfo = (EditText) findViewById(R.id.comment_info);
        rlytTitle = (RelativeLayout) findViewById(R.id.rlyt_title);
        title = (TextView) findViewById(R.id.title);
        rlytComment = (RelativeLayout) findViewById(R.id.ll_comment);
        line1 = findViewById(R.id.line1);

        videosDetailEntity = (VideosDetailEntity) getIntent().getSerializableExtra("bean");
        videoBean = (VideoBean) getIntent().getSerializableExtra("video");
        // Without a comment list there is nothing to show, so the activity closes and returns
        // before any listener is attached.
        commentsBean = videosDetailEntity.getVideoComments();
        if (commentsBean == null) {
            finish();
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        commentsBeen_zanshi = new ArrayList<>();

        videoCommentsAdapter = new VideoCommentsAdapter(this, commentsBean);
        listView.setAdapter(videoCommentsAdapter);
        videoCommentsAdapter.notifyDataSetChanged();
        videoCommentHandler = new VideoCommentHandler(this);

        back.setOnClickListener(this);
        commentSend.setOnClickListener(this);

    }

    /**
     * Only the VIDEO_COMMENT tag builds a request. The video id, the stored user name and avatar
     * URL, and the pending text are serialised as JSON and sent to the comment URL. The handler
     * reports back through onResultHandler under the same tag.
     */
    private void doHttp(int tag) {
        showProgressDialog("加载中...");
        if (tag == VideoCommentHandler.VIDEO_COMMENT) {
            String json = JsonUtils.toJson(new VideoCommentReq(videoBean.getVideoId(),
                    sp.getString("user_name"), sp.getString("user_head_url"), commentContent)).toString();
            videoCommentHandler.request(new LReqEntity(
                    Common.URL_VIDEO_COMMENT, null, json),
                    VideoCommentHandler.VIDEO_COMMENT);
        }
    }

    @Override
    public void onResultHandler(LMessage msg, int tag) {
        // The progress dialog is dismissed for every result, successful or not, before the tag is
        // examined.
        dismissProgressDialog();
        if (tag == VideoCommentHandler.VIDEO_COMMENT) {
            if (msg != null) {
                // Success needs a non-null payload and arg1 equal to 0. The new entry is then
                // built from local data rather than from the response: the stored name and avatar,
                // the sent text, and the current time formatted as yyyy-MM-dd HH:mm:ss.
                if (msg.getObj() != null && msg.getArg1() == 0) {
                    T.ss("评论成功");
                    List<VideoCommentsBean> commentsBean = videosDetailEntity.getVideoComments();
                    VideoCommentsBean bean = new VideoCommentsBean();
                    bean.setUserImage(sp.getString("user_head_url"));
                    bean.setUserName(sp.getString("user_name"));
                    bean.setComment(commentContent);
                    bean.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                    // Inserted at index 0 so the newest comment shows first, and the same object
                    // is also added at the front of the session list.
                    commentsBean.add(0, bean);
                    commentsBeen_zanshi.add(0, bean);
                    videosDetailEntity.setVideoComments(commentsBean);
                    videoCommentsAdapter.notifyDataSetChanged();

                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The session list is written on every pause, even when empty; in that case the stored
        // value is the JSON empty array.
        String s = new Gson().toJson(commentsBeen_zanshi);
        LSharePreference.getInstance(this).setString("comment_json", s);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.comment_send:
                // Without a login this opens LoginActivity and ignores the click, leaving the
                // typed text in the box.
                if (!checkLoginState()) {
                    return;
                }
                if (!TextUtils.isEmpty(commentInfo.getText())) {
                    commentContent = commentInfo.getText().toString();

                    doHttp(VideoCommentHandler.VIDEO_COMMENT);
                    // The input is cleared as soon as the request is sent, before any response
                    // arrives. commentContent keeps the text so the entry can be built on success.
                    commentInfo.setText("");
                } else {
                    T.ss("请输入评论内容");
                }
                break;
        }
    }

    /**
     * A user counts as logged in when the stored user_id preference is non-empty.
     */
    private boolean checkLoginState() {
        if (TextUtils.isEmpty(LSharePreference.getInstance(this).getString(
                "user_id"))) {
            Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void changeRbColor(boolean isNight) {
        if (isNight) {
            rlytTitle.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));
            title.setTextColor(getResources().getColor(R.color.text_night));
            rlytComment.setBackgroundColor(getResources().getColor(R.color.ll_bg_night));
            commentInfo.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));
            commentSend.setBackgroundResource(R.drawable.btn_send_night);
            line1.setBackgroundColor(getResources().getColor(R.color.line_bg_night));
            listView.setBackgroundColor(getResources().getColor(R.color.location_gridview_item_night));
            commentInfo.setBackgroundResource(R.drawable.comment_edit_bg_night);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_bg_night)));
            listView.setDividerHeight(1);
        } else {
            rlytTitle.setBackgroundColor(getResources().getColor(R.color.color_white));
            title.setTextColor(getResources().getColor(R.color.topic_text));
            rlytComment.setBackgroundColor(getResources().getColor(R.color.color_white));
            commentInfo.setBackgroundColor(getResources().getColor(R.color.ss_comment_time));
            commentSend.setBackgroundResource(R.drawable.btn_send);
            line1.setBackgroundColor(getResources().getColor(R.color.local_news_split_bg));
            listView.setBackgroundColor(getResources().getColor(R.color.color_white));
            commentInfo.setBackgroundResource(R.drawable.comment_edittext_bg);
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.local_news_split_bg)));
            listView.setDividerHeight(1);
        }
    }
}
