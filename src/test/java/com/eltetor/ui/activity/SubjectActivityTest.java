/*
 * Drives the subject screen under Robolectric against the server that AppRun.server starts once
 * for the class. The tests open a subject by news id and read its titles, vote in its survey, and
 * share a subject that failed to load. Another test checks that a recycled SubjectAdapter row lays
 * out like a fresh one. open builds each screen and calls AppRun.settle before returning, so every
 * check runs after the screen has had that time.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.eltetor.ui.adapter.SubjectAdapter;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tall screen, so that the survey card below the subject's lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SubjectActivityTest {
    /**
     * Runs once before the first test; every test except the adapter one reads data this server
     * serves.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens a subject as the news lists do: its news id. */
    static SubjectActivity open(String newsId) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class).putExtra("newsId", newsId);
        SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class, it).setup().get();
        // Without this settle the subject's content would not yet be in the views when callers
        // read AppRun.texts.
        AppRun.settle(1.5);
        return a;
    }

    @Test
    public void readSubject() throws Exception {
        SubjectActivity a = open("nb1");
        assertTrue(AppRun.texts(a).contains("城市地铁新线今日开通"));
        assertTrue(AppRun.texts(a).contains("你最期待哪项城市更新？"));
    }

    @Test
    public void voteInSurvey() throws Exception {
        AppRun.signIn("13910000004");
        SubjectActivity a = open("nb1");
        ((RadioButton) a.getWindow().getDecorView().findViewWithTag("a2")).setChecked(true);
        // The answer chosen above is found by its tag "a2", and the vote check below looks for
        // that same value as the aid of a stored vote, so the tag and the aid must match.
        Button vote = a.findViewById(R.id.btn_vote);
        vote.performClick();
        AppRun.settle(1);
        // The button's own text changing to the thanks text is how the screen reports an accepted
        // vote.
        assertEquals("您已投票，感谢参与", vote.getText().toString());
        assertTrue(Server.store().all("votes").stream().anyMatch(v -> "a2".equals(v.get("aid").getAsString())));
    }

    /** A subject's news row that showed three images, reused for a one-image item, places its info line as a new row does. */
    @Test
    public void reusedSubjectRowPlacesInfoAsANewRow() {
        Context context = RuntimeEnvironment.getApplication();
        // CollectionActivityTest.threeThenOneImage supplies item 0 with three images and item 1
        // with one; the last argument, 2, is passed as is.
        SubjectAdapter subject = new SubjectAdapter(context, CollectionActivityTest.threeThenOneImage(), 2);
        ListView parent = new ListView(context);
        // Row 0 is built first and handed in as convertView for position 1, so reused is a
        // three-image row rebound to the one-image item; fresh is inflated from nothing for
        // comparison.
        View reused = subject.getView(1, subject.getView(0, null, parent), parent), fresh = subject.getView(1, null, parent);
        for (View row : new View[]{reused, fresh}) {
            // Both rows are measured 720px wide with unbounded height and laid out at their
            // measured height; unmeasured rows would both report a top of 0 and the check would
            // prove nothing.
            row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            row.layout(0, 0, 720, row.getMeasuredHeight());
        }
        assertEquals(fresh.findViewById(R.id.info_layout).getTop(), reused.findViewById(R.id.info_layout).getTop());
    }

    @Test
    public void shareWhenSubjectFailedToLoad() throws Exception {
        // The id "nb-removed" yields a subject whose load fails, and tapping share then must leave
        // the activity open.
        SubjectActivity a = open("nb-removed");
        a.findViewById(R.id.action_share).performClick();
        assertFalse(a.isFinishing());
    }
}
