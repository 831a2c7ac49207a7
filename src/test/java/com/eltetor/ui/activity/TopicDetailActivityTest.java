/*
 * Follows the link from a topic's home to its full description. The home for bt1 is built, and the
 * first ClickableSpan in its content text is clicked. The intent that click starts builds
 * TopicDetailActivity. The detail's texts must include the topic's adress value from the store.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic's full description, opened from "[更多]" on the topic's home. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    @Test
    public void readTopicDetailFromMore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicHomeActivity.class).putExtra("topicId", "bt1");
        TopicHomeActivity home = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
        AppRun.settle(1);
        TextView content = (TextView) home.findViewById(R.id.content);
        // The cast assumes the home sets content as spanned text.
        Spanned text = (Spanned) content.getText();
        // The first clickable span is taken as the more link; calling its onClick with the view
        // acts as a tap on it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AppRun.settle(0.5);
        // The expected text is read from bt1's stored field, whose key is spelled adress.
        String topic = Server.store().find("topics", "id", "bt1").get("adress").getAsString();
        assertTrue(AppRun.texts(a).contains(topic));
    }
}
