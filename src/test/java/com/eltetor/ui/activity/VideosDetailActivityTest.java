/*
 * Tests the video detail screen, opened through open with a VideoBean built from the store's
 * videos record and flag "2". The tests check the related-video count and the empty comment box,
 * collect and uncollect, praise, and share to QQ. count and text read stored records by userId and
 * objectId, so each action is checked on the server side as well as the screen.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.eltetor.bean.VideoBean;
import com.eltetor.ui.MApplication;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideosDetailActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /** Opens a video as the search list does: the "video" bean with flag "2". */
    static VideosDetailActivity open(String id) throws Exception {
        // Gson maps the stored JSON record onto VideoBean, so only keys matching the bean's fields
        // reach the screen.
        VideoBean v = new Gson().fromJson(Server.store().find("videos", "id", id), VideoBean.class);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), VideosDetailActivity.class)
                .putExtra("video", v).putExtra("flag", "2");
        VideosDetailActivity a = Robolectric.buildActivity(VideosDetailActivity.class, it).setup().get();
        AppRun.settle(1);
        return a;
    }

    static long count(String kind, String userId, String objectId) {
        // Counts records of kind whose userId and objectId both match the given ids.
        return Server.store().all(kind).stream().filter(c -> userId.equals(text(c, "userId")) && objectId.equals(text(c, "objectId"))).count();
    }

    static String text(JsonObject j, String k) {
        // A missing or JSON-null field yields "" instead of failing in getAsString, so such a
        // record never matches a non-empty id.
        return j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString() : "";
    }

    @Test
    public void openVideoDetailWithRelatedVideos() throws Exception {
        VideosDetailActivity a = open("v1");
        // Only the suffix is checked, since the number before it depends on how many related
        // videos the store holds.
        assertTrue(AppRun.texts(a).stream().anyMatch(t -> t.endsWith("个相关视频")));
        assertEquals("写评论...", ((TextView) a.findViewById(R.id.et_detail)).getHint().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.et_detail)).getText().toString());
    }

    @Test
    public void collectVideo() throws Exception {
        AppRun.signIn("13920000001");
        // The id is read after sign-in, from the same user info the app uses, so it matches the
        // userId in collection records.
        String me = MApplication.getUserInfo().getUserId();
        VideosDetailActivity a = open("v1");
        a.findViewById(R.id.img_collection).performClick();
        AppRun.settle(1);
        assertEquals(1, count("collections", me, "v1"));
        // A second tap on the same button must remove the record: the count goes 1, then 0.
        a.findViewById(R.id.img_collection).performClick();
        AppRun.settle(1);
        assertEquals(0, count("collections", me, "v1"));
    }

    @Test
    public void praiseVideo() throws Exception {
        AppRun.signIn("13920000002");
        JsonObject v1 = Server.store().find("videos", "id", "v1");
        // The count is read before the tap; the check after it expects exactly one more.
        long before = v1.get("praiseCnt").getAsLong();
        open("v1").findViewById(R.id.ll_like).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, v1.get("praiseCnt").getAsLong());
    }

    /** Sharing to QQ from the share sheet records the share (channel 2) of this video, as a share (type 1), on the server. */
    @Test
    public void shareVideo() throws Exception {
        VideosDetailActivity a = open("v1");
        int before = Server.store().all("retweets").size();
        a.findViewById(R.id.img_share).performClick();
        // The share sheet is the latest dialog shown; its QQ row is clicked by id.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlyt_share2qq).performClick();
        AppRun.settle(1);
        assertEquals(before + 1, Server.store().all("retweets").size());
        // These checks read the first record in retweets, so they hold when this share is the only
        // or the first one stored.
        assertEquals(2, Server.store().all("retweets").get(0).get("app").getAsInt());
        assertEquals("v1", Server.store().all("retweets").get(0).get("objectId").getAsString());
        assertEquals(1, Server.store().all("retweets").get(0).get("type").getAsInt());
    }
}
