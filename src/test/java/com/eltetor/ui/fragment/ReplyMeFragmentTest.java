package com.eltetor.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltetor.bean.CommentBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.activity.BoomDetailActivity;
import com.eltetor.ui.activity.BoomDetailActivityTest;
import com.eltetor.ui.activity.NotifyCationActivity;
import com.todaycity.AppRun;
import com.todaycity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Replies to my comments (回复我的), in the notification screen. */
@RunWith(RobolectricTestRunner.class)
public class ReplyMeFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    private static void signInAs(String phone) throws Exception {
        String before = MApplication.getUserInfo().getUserId();
        AppRun.signIn(phone);
        AppRun.until(() -> MApplication.getUserInfo().getUserId() != null
                && !MApplication.getUserInfo().getUserId().equals(before), 10);
    }

    private static NotifyCationActivity notices() throws Exception {
        NotifyCationActivity a = Robolectric.buildActivity(NotifyCationActivity.class).setup().get();
        AppRun.settle(1);
        return a;
    }

    @Test
    public void readReplyToMyComment() throws Exception {
        signInAs("13931000041");
        BoomDetailActivity a = BoomDetailActivityTest.open("b2");
        ((EditText) a.findViewById(R.id.comment_info)).setText("几点修好？");
        a.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);

        signInAs("13931000042");
        BoomDetailActivity b = BoomDetailActivityTest.open("b2");
        ListView list = (ListView) b.findViewById(R.id.mListView);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            Object c = list.getAdapter().getItem(i);
            if (c instanceof CommentBean && "几点修好？".equals(((CommentBean) c).getComment()))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        AppRun.settle(0.5);
        ((EditText) b.findViewById(R.id.comment_info)).setText("已经修好了");
        b.findViewById(R.id.comment_send).performClick();
        AppRun.settle(1);

        signInAs("13931000041");
        assertTrue(AppRun.texts(notices()).toString().contains("已经修好了"));
    }

    @Test
    public void noRepliesShowsEmptyPanel() throws Exception {
        signInAs("13931000043");
        assertEquals(View.VISIBLE, notices().findViewById(R.id.ll_no_data).getVisibility());
    }
}
