/*
 * Exercises the topic screens against the class's server. TopicAllActivity is tested for its list,
 * a search with no match, and load-more after the last page. TopicHomeActivity is opened through
 * home with a topic id to read its posts and send a comment on one. A post is written in
 * PublishTipoffActivity, started from the home's partake button. Each action that reaches the
 * server is followed by AppRun.settle, and the comment and post tests then confirm in the server
 * store what was saved.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Topics: the list of all topics, a topic's home with its posts, commenting and posting in a topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivitiesTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Builds the home for topicId and settles once, so its header and posts are shown before
     * callers read them.
     */
    private static TopicHomeActivity home(String topicId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicHomeActivity.class).putExtra("topicId", topicId);
        TopicHomeActivity a = Robolectric.buildActivity(TopicHomeActivity.class, intent).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void readAllTopicsAndOpenOne() throws Exception {
        TopicAllActivity a = Robolectric.buildActivity(TopicAllActivity.class).setup().get();
        AppRun.settle(1);
        ListView list = (ListView) a.findViewById(R.id.mListView);
        assertTrue(AppRun.texts(a).contains("晒晒家乡美食"));
        // Clicking position 1 with id 1 must start a screen whose topicId is bt1.
        list.performItemClick(null, 1, 1);
        assertEquals("bt1", shadowOf(a).getNextStartedActivity().getStringExtra("topicId"));
    }

    @Test
    public void searchWithoutMatchShowsEmptyView() throws Exception {
        TopicAllActivity a = Robolectric.buildActivity(TopicAllActivity.class).setup().get();
        AppRun.settle(1);
        ((EditText) a.findViewById(R.id.search_topic)).setText("没有这个话题");
        // A term no topic matches must end with the noData view visible.
        a.findViewById(R.id.search_btn).performClick();
        AppRun.settle(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void loadMoreAfterLastPageKeepsTopics() throws Exception {
        TopicAllActivity a = Robolectric.buildActivity(TopicAllActivity.class).setup().get();
        AppRun.settle(1);
        // onLoadMore is called directly after the first page; with no further page the topics
        // shown must stay, and noData must stay gone.
        a.onLoadMore();
        AppRun.settle(1);
        assertEquals(View.GONE, a.findViewById(R.id.noData).getVisibility());
        assertTrue(AppRun.texts(a).contains("晒晒家乡美食"));
    }

    @Test
    public void readTopicHome() throws Exception {
        TopicHomeActivity a = home("bt1");
        assertTrue(AppRun.texts(a).contains("晒晒家乡美食"));
        ListView list = (ListView) a.findViewById(R.id.mListView);
        // More adapter rows than headers plus footers means at least one post row is listed.
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void commentOnTopicPost() throws Exception {
        AppRun.signIn("13930000022");
        TopicHomeActivity a = home("bt1");
        ListView list = (ListView) a.findViewById(R.id.mListView);
        // With headers present the list's adapter counts them, so position getHeaderViewsCount is
        // the first post row; getView builds it fresh.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.item_comments).performClick();
        // The short settle lets the comment input appear before text is typed into it.
        AppRun.settle(0.2);
        ((EditText) a.findViewById(R.id.comment_info)).setText("这家我也吃过");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The comment text must appear somewhere in the stored comments.
        assertTrue(Server.store().all("comments").toString().contains("这家我也吃过"));
    }

    @Test
    public void postInTopic() throws Exception {
        AppRun.signIn("13930000021");
        TopicHomeActivity a = home("bt2");
        a.findViewById(R.id.partake).performClick();
        // Robolectric records the started intent but does not launch it, so the writing screen is
        // built from that intent by hand.
        Intent write = shadowOf(a).getNextStartedActivity();
        PublishTipoffActivity p = Robolectric.buildActivity(PublishTipoffActivity.class, write).setup().get();
        EditText content = (EditText) p.findViewById(R.id.edittext_content);
        // The text is appended to whatever the field already holds, so any text the screen puts
        // there from the intent stays.
        content.setText(content.getText() + "早高峰长江路很堵");
        p.findViewById(R.id.ib_title_right).performClick();
        AppRun.settle(1);
        assertEquals("发布话题成功", ShadowToast.getTextOfLatestToast());
        // participateNum of bt2 must read 1 afterwards, so the test relies on bt2 starting with
        // none.
        assertEquals(1, Server.store().find("topics", "id", "bt2").get("participateNum").getAsInt());
        // A newly built home for bt2 must list the new post.
        assertTrue(AppRun.texts(home("bt2")).toString().contains("早高峰长江路很堵"));
    }
}
