/*
 * A clickable text span that opens TopicDetailActivity for one topic and draws its text in a set
 * colour with no underline.
 */
package com.eltetor.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eltetor.bean.TopicDetailEntity;
import com.eltetor.ui.activity.TopicDetailActivity;

public class TopicHomeClickSpan extends ClickableSpan {
    /**
     * Static, so every instance writes to the same field, which holds the time of the latest click
     * on any such span.
     */
    public static long clickTime;
    public Context context;
    /**
     * Parsed on each updateDrawState call, so a string that Color.parseColor cannot read throws at
     * draw time.
     */
    private String color = "#0d78ca";
    public TopicDetailEntity topicDetailEntity;

    public TopicHomeClickSpan(Context context, TopicDetailEntity topicDetailEntity) {
        this.topicDetailEntity = topicDetailEntity;
        this.context = context;
    }

    public TopicHomeClickSpan(Context context,String color, TopicDetailEntity topicDetailEntity) {
        this.topicDetailEntity = topicDetailEntity;
        this.context = context;
        this.color=color;
    }

    @Override
    public void onClick(View widget) {
        clickTime=System.currentTimeMillis();
        Intent intent = new Intent(context, TopicDetailActivity.class);
        // The entity is passed to the activity as an extra named "topicDetailEntity".
        intent.putExtra("topicDetailEntity", topicDetailEntity);
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
