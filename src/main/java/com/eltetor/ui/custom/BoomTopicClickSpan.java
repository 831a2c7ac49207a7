/*
 * A clickable span for a topic in a tip-off's text: a tap starts TopicHomeActivity with the topic
 * id in the "topicId" extra, and the text is drawn in a fixed colour without an underline.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.ui.activity.TopicHomeActivity;

/**
 * @desc 点击爆料中的“#话题#”打开该话题的主页
 */
public class BoomTopicClickSpan extends ClickableSpan {
    public Context context;
    public String topicId;
    private String color = "#0d78ca";

    public BoomTopicClickSpan(Context context, String topicId) {
        this.context = context;
        this.topicId = topicId;
    }

    @Override
    public void onClick(View widget) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity.
        Intent intent = new Intent(context, TopicHomeActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    /**
     * Replaces the default link look, which uses the link colour and an underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
