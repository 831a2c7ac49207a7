/*
 * Covers the collections screen's news and video pages, a system notice, and an author's published
 * comments and articles. Tests add news, videos and collection marks to Server.store() for a newly
 * signed-in user. They open the screen with Robolectric and poll with AppRun.until before
 * asserting. Records added for a test are removed in finally blocks. infoTops and
 * threeThenOneImage are public static helpers that compare a recycled row's info line with a new
 * row's.
 */
package com.eltetor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltetor.bean.MyArticleListBean;
import com.eltetor.bean.NewsEntity;
import com.eltetor.bean.VideoBean;
import com.eltetor.ui.MApplication;
import com.eltetor.ui.adapter.CollectionAdapter;
import com.eltetor.ui.adapter.MyArticleListAdapter;
import com.eltetor.ui.fragment.CollectionFragment;
import com.eltetor.ui.fragment.CollectionVideoFragment;
import com.eltetor.ui.fragment.ReleaseItemFragment;
import com.eltetor.utils.GsonTools;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.todaycity.AppRun;
import com.todaycity.R;
import com.todaycity.server.Server;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** My collections (news and videos), a notice, and the comments and articles a user published. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        AppRun.server();
    }

    /**
     * Builds the screen from the intent and waits up to 10 for the expected text. It then returns
     * all the screen's texts, which the caller asserts on and prints on failure.
     */
    private static List<String> open(Class<? extends Activity> screen, Intent intent, String expected) throws Exception {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        AppRun.until(() -> AppRun.texts(a).contains(expected), 10);
        return AppRun.texts(a);
    }

    @Test
    public void myNewsAndVideoCollections() throws Exception {
        AppRun.signIn("13800000002");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        // Waits until every attached fragment's list has at least one row. The loop below then
        // requires each list to have exactly one.
        AppRun.until(() -> a.getSupportFragmentManager().getFragments().stream().allMatch(f ->
                ((RecyclerView) f.getView().findViewById(R.id.recycleview)).getAdapter().getItemCount() > 0), 10);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            assertEquals(f.toString(), 1, ((RecyclerView) f.getView().findViewById(R.id.recycleview)).getAdapter().getItemCount());
    }

    @Test
    public void collectedNewsOpensItsDetail() throws Exception {
        AppRun.signIn("13800000002");
        Intent detail = tapFirstCollected();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", ((NewsEntity) detail.getSerializableExtra("news")).getId());
    }

    @Test
    public void myComments() throws Exception {
        AppRun.signIn("13800000002");
        // uid names the author acc1, and isV is passed as 1.
        Intent intent = new Intent().putExtra("uid", "acc1").putExtra("isV", 1);
        List<String> texts = open(ReleaseActivity.class, intent, "新线路终于开通了！");
        assertTrue(texts.toString(), texts.contains("新线路终于开通了！"));
    }

    /** Scrolling to the end of an author's first 10 articles loads the other 2 once, not the first 10 again. */
    @Test
    public void authorArticlesLoadMore() throws Exception {
        AppRun.signIn("13800000002");
        List<JsonObject> added = new java.util.ArrayList<>();
        // Adds twelve news records by acc1, with seqence 9000 to 9011. The first page should hold
        // 10, and the scroll should add 2 to reach 12.
        for (int i = 0; i < 12; i++)
            added.add(Server.store().add("news", JsonParser.parseString("{\"id\":\"ra" + i + "\",\"title\":\"城市作者的文章" + i
                    + "\",\"from\":\"城市作者\",\"seqence\":" + (9000 + i) + ",\"user\":{\"id\":\"acc1\",\"name\":\"城市作者\"}}").getAsJsonObject()));
        try {
            ReleaseActivity a = Robolectric.buildActivity(ReleaseActivity.class, new Intent().putExtra("uid", "acc1").putExtra("isV", 1)).setup().get();
            AppRun.settle(1);
            // Picks the ReleaseItemFragment whose "type" argument is 3. get() throws if no such
            // fragment is attached.
            RecyclerView list = a.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ReleaseItemFragment && f.getArguments().getInt("type") == 3).findFirst().get()
                    .getView().findViewById(R.id.recycleview);
            AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10);
            assertEquals(10, list.getAdapter().getItemCount());
            AppRun.scrollToEnd(list);
            assertEquals(12, list.getAdapter().getItemCount());
        } finally {
            // Removes exactly the added objects, so later tests see the news list as it was.
            Server.store().all("news").removeAll(added);
        }
    }

    /**
     * Binds item 0 and then item 1 to one row, and item 1 to a new row; returns the new row's and
     * the reused row's info line tops.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int[] infoTops(RecyclerView.Adapter adapter) {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // Both holders are made with item 1's view type, so reused and fresh differ only in what
        // was bound to them before.
        int type = adapter.getItemViewType(1);
        RecyclerView.ViewHolder reused = adapter.createViewHolder(parent, type), fresh = adapter.createViewHolder(parent, type);
        // Binding item 0 first leaves its three-image state in reused before item 1 is bound on
        // top of it.
        adapter.bindViewHolder(reused, 0);
        adapter.bindViewHolder(reused, 1);
        adapter.bindViewHolder(fresh, 1);
        for (RecyclerView.ViewHolder h : new RecyclerView.ViewHolder[]{reused, fresh}) {
            // Each row is measured at an exact width of 720 and an unbounded height, then laid out
            // at its measured height, so getTop of info_layout gives real positions.
            h.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            h.itemView.layout(0, 0, 720, h.itemView.getMeasuredHeight());
        }
        // The array holds fresh first and reused second: tops[0] is the new row and tops[1] is the
        // reused row.
        return new int[]{fresh.itemView.findViewById(R.id.info_layout).getTop(), reused.itemView.findViewById(R.id.info_layout).getTop()};
    }

    /** A news item with three images, then one with one image. */
    public static List<NewsEntity> threeThenOneImage() {
        // Three empty image strings and one "img" give the two image layouts; GsonTools turns the
        // JSON array into NewsEntity[].
        return Arrays.asList(GsonTools.changeGsonToBean("[{\"id\":\"n-3\",\"title\":\"三张图的新闻\",\"keyword\":\"k\",\"images\":[\"\",\"\",\"\"]},"
                + "{\"id\":\"n-1\",\"title\":\"一张图的新闻\",\"keyword\":\"k\",\"images\":[\"img\"]}]", NewsEntity[].class));
    }

    /** An article row that showed three images, reused for a one-image article, places its info line as a new row does. */
    @Test
    public void reusedArticleRowPlacesInfoAsANewRow() {
        MyArticleListAdapter articles = new MyArticleListAdapter(RuntimeEnvironment.getApplication());
        articles.addData(GsonTools.changeGsonToBean("{\"data\":[{\"id\":\"a1\",\"title\":\"三张图的文章\",\"images\":[\"\",\"\",\"\"]},"
                + "{\"id\":\"a2\",\"title\":\"一张图的文章\",\"images\":[\"img\"]}]}", MyArticleListBean.class).getData());
        int[] tops = infoTops(articles);
        // Equal tops mean that binding the one-image item undid the three-image layout.
        assertEquals(tops[0], tops[1]);
    }

    /** The same for a collected news row. */
    @Test
    public void reusedCollectionRowPlacesInfoAsANewRow() {
        CollectionAdapter collection = new CollectionAdapter(RuntimeEnvironment.getApplication());
        collection.addData(threeThenOneImage());
        int[] tops = infoTops(collection);
        assertEquals(tops[0], tops[1]);
    }

    @Test
    public void readNotice() throws Exception {
        AppRun.signIn("13960000040");
        Intent intent = new Intent().putExtra("data",
                new com.google.gson.Gson().fromJson("{\"noticeId\":\"acc-sn2\",\"title\":\"城市币充值说明\"}", com.eltetor.bean.SystemNotifyBean.class));
        List<String> texts = open(SystemNotifyDetailActivity.class, intent, "城市币可用于打赏与付费直播，充值比例 1 元 = 10 城市币。");
        assertTrue(texts.toString(), texts.contains("城市币可用于打赏与付费直播，充值比例 1 元 = 10 城市币。"));
        assertTrue(Server.store().find("users", "mobile", "13960000040").get("readNotices").toString().contains("acc-sn2"));
    }

    /** A collected video opens its detail with its view count, not its comment count. */
    @Test
    public void collectedVideoOpensWithItsViewCount() throws Exception {
        AppRun.signIn("13800000093");
        // commentCnt 7 and lookCnt 345 differ, so the detail's view count shows which of the two
        // was passed on.
        JsonObject video = JsonParser.parseString("{\"id\":\"cv-test\",\"channelId\":\"1\",\"cityCode\":\"0551\",\"title\":\"老城夜景航拍\","
                + "\"type\":1,\"contentType\":2,\"from\":\"城市资讯\",\"thumbnail\":\"\",\"videoUrl\":\"\",\"commentCnt\":7,\"lookCnt\":345,"
                + "\"seqence\":1,\"user\":{\"id\":\"m1\",\"name\":\"城市日报\",\"image\":\"\"}}").getAsJsonObject();
        JsonObject mark = JsonParser.parseString("{\"userId\":\"" + MApplication.getUserInfo().getUserId() + "\",\"objectId\":\"cv-test\"}").getAsJsonObject();
        Server.store().add("news", video);
        Server.store().add("collections", mark);
        try {
            Intent detail = tapFirstCollected();
            assertEquals(VideosDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The view count must be 345, taken from lookCnt, and not 7.
            assertEquals(345, ((VideoBean) detail.getSerializableExtra("video")).getViewCount());
        } finally {
            Server.store().all("news").remove(video);
            Server.store().all("collections").remove(mark);
        }
    }

    /** Scrolling to the end of the first 10 collected videos loads the other 2 once, not the first 10 again. */
    @Test
    public void videoCollectionLoadsMore() throws Exception {
        AppRun.signIn("13800000094");
        String uid = MApplication.getUserInfo().getUserId();
        List<JsonObject> added = new java.util.ArrayList<>();
        // Each video gets a store record and a collection mark for uid, and both go into added.
        // The finally block can then clear both lists from the same added list.
        for (int i = 0; i < 12; i++) {
            JsonObject video = JsonParser.parseString("{\"id\":\"cvm" + i + "\",\"videoId\":\"cvm" + i + "\",\"title\":\"老城夜景" + i
                    + "\",\"thumbnail\":\"\",\"videoUrl\":\"\",\"duration\":60,\"sequence\":" + (5000 + i) + "}").getAsJsonObject();
            added.add(Server.store().add("videos", video));
            added.add(Server.store().add("collections", JsonParser.parseString("{\"userId\":\"" + uid + "\",\"objectId\":\"cvm" + i + "\"}").getAsJsonObject()));
        }
        try {
            CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
            AppRun.settle(1);
            RecyclerView list = videoList(a);
            AppRun.until(() -> list.getAdapter().getItemCount() > 0, 10);
            assertEquals(10, list.getAdapter().getItemCount());
            AppRun.scrollToEnd(list);
            assertEquals(12, list.getAdapter().getItemCount());
        } finally {
            Server.store().all("videos").removeAll(added);
            // The same added list serves both calls: each list drops only the objects it holds.
            Server.store().all("collections").removeAll(added);
        }
    }

    /** The delete button of a collected video's row removes it from the collection and from the list. */
    @Test
    public void deleteCollectedVideo() throws Exception {
        AppRun.signIn("13800000095");
        String uid = MApplication.getUserInfo().getUserId();
        // A single mark for vv1, so after the delete no mark for this user may remain.
        Server.store().add("collections", JsonParser.parseString("{\"userId\":\"" + uid + "\",\"objectId\":\"vv1\"}").getAsJsonObject());
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        AppRun.settle(1);
        RecyclerView list = videoList(a);
        AppRun.until(() -> list.getChildCount() > 0, 10);
        // ll inside the first row is its delete button.
        list.getChildAt(0).findViewById(R.id.ll).performClick();
        AppRun.settle(1);
        // The mark must be gone from the store, not only the row from the screen.
        assertTrue(Server.store().all("collections").stream().noneMatch(c -> uid.equals(c.get("userId").getAsString())));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The collected videos' list (the collections screen's second page). */
    private static RecyclerView videoList(CollectionActivity a) {
        // Finds the CollectionVideoFragment among the attached fragments; get() throws if that
        // page is not attached.
        return (RecyclerView) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionVideoFragment).findFirst().get().getView().findViewById(R.id.recycleview);
    }

    /** Opens the collections and taps the first collected item; returns the screen it starts. */
    private static Intent tapFirstCollected() throws Exception {
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        AppRun.settle(1);
        // The news page is the CollectionFragment, and its row 0 is the item that gets tapped.
        RecyclerView list = (RecyclerView) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectionFragment).findFirst().get().getView().findViewById(R.id.recycleview);
        AppRun.until(() -> list.getChildCount() > 0, 10);
        list.getChildAt(0).performClick();
        // Returns the intent the tap started, taken from the activity's shadow.
        return shadowOf(a).getNextStartedActivity();
    }
}
