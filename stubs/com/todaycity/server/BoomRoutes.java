/*
 * Serves the boom screens from in-memory JSON, in imitation of the app's server: register binds
 * handlers for tip-offs, topics, personal centres, reply notices, comments and praise, and each
 * handler reads and writes lists of JsonObject kept by kind in the server's shared Store. Pages
 * hold ten items, and after() resumes after the item whose "seqence" equals the request's
 * lastRecordDate. nextSeq keeps each new sequence number above every stored tip-off's and
 * comment's. share() wraps any route already registered on the same path, so register must run
 * after the other parts for comment type "6" and praise type "1" to be split off here while other
 * types still reach the earlier route. Tip-off and topic counters are changed in place by inc, so
 * readers of the Store see them at once.
 */
package com.todaycity.server;

import com.eltetor.common.Common;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.todaycity.server.Server.Fail;
import com.todaycity.server.Server.Req;
import com.todaycity.server.Server.Route;
import com.todaycity.server.Server.Store;

import java.util.ArrayList;
import java.util.List;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.now;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the boom part (tip-offs, circle, topics, personal centres, replies to the user).
 * Kinds: "tipoffs" (BoomEntity fields plus cityCode), "topics", "comments" (any object: objectId +
 * type, "6" for tip-offs), "praises" (objectId + type + uid, type 1 for tip-offs), "tipoffReports",
 * "userReports". The comment and praise endpoints are shared with other parts: the routes here
 * handle any object type, and hand requests for other types to a route registered before them.
 */
class BoomRoutes {

    private static final int PAGE = 10;

    static void register(Server s) {
        Store db = s.db;

        // ---- tip-offs ----
        s.on(Common.URL_QUERY_TIPOFF_LIST, r -> o("data", tipoffList(db, r, false)));
        s.api("getTipoffList", r -> o("data", tipoffList(db, r, true)));
        s.on(Common.URL_QUERY_BOOM_DETAIL, r -> o("data", view(db, tipoff(db, r.need("id")))));
        s.on(Common.URL_TIPOFF, r -> {
            JsonObject u = r.needUser();
            String content = r.need("content");
            String id = "b" + db.newId();
            JsonArray images = new JsonArray();
            JsonElement sent = r.get("images");
            if (sent != null && sent.isJsonArray())
                for (JsonElement e : sent.getAsJsonArray()) {
                    JsonObject i = e.getAsJsonObject();
                    String image = text(i, "image"), origin = text(i, "originImage");
                    images.add(o("image", image != null ? image : origin, "originImage", origin != null ? origin : image));
                }
            JsonObject t = o("tipoffId", id, "uid", text(u, "userId"), "userName", text(u, "userName"),
                    "headImage", text(u, "faceImg"), "isV", 0, "content", content, "address", r.str("address"),
                    "date", now(), "cover", images.size() > 0 ? text(images.get(0).getAsJsonObject(), "image") : "",
                    "tipoffShareUrl", s.base + "web/tipoff-" + id + ".html", "topicId", r.str("topicId"),
                    "topicTitle", r.str("topicTitle"), "cityCode", r.str("cityCode"), "commentCnt", 0, "praiseNum", 0,
                    "seqence", nextSeq(db), "images", images, "commentUsers", new JsonArray());
            db.add("tipoffs", t);
            String topicId = r.str("topicId");
            if (topicId != null && !topicId.isEmpty()) {
                JsonObject topic = db.find("topics", "id", topicId);
                inc(topic, "commentNum", 1);
                if (where(where(db.all("tipoffs"), "topicId", topicId), "uid", text(u, "userId")).size() == 1)
                    inc(topic, "participateNum", 1);
            }
            // The first tip-off of a user earns a reward.
            return o("data", o("reward", where(db.all("tipoffs"), "uid", text(u, "userId")).size() == 1));
        });
        s.on(Common.URL_BOOM_REPORT, r -> {
            JsonObject t = tipoff(db, r.need("tipoffId"));
            // 1 to 6 are the preset reasons, 0 the reason in the user's own words.
            int type = (int) r.num("type", -1);
            if (type < 0 || type > 6) throw new Fail("000001", "请选择举报原因");
            if (type == 0) r.need("content");
            JsonObject u = r.user();
            db.add("tipoffReports", o("tipoffId", text(t, "tipoffId"), "type", type, "content", r.str("content"),
                    "uid", u == null ? null : text(u, "userId")));
            return null;
        });

        // ---- topics ----
        s.on(Common.URL_GETTOPIC, r -> {
            List<JsonObject> all = new ArrayList<>();
            String title = r.str("title");
            for (JsonObject t : db.all("topics"))
                if (title == null || title.isEmpty() || text(t, "title").contains(title)) all.add(t);
            if (all.isEmpty()) throw new Fail("000004", "暂无话题");
            int start = (int) r.num("start", 0);
            List<JsonObject> page = start >= all.size() ? new ArrayList<>() : all.subList(start, Math.min(all.size(), start + PAGE));
            return o("data", o("topicList", arr(page), "start", start + page.size()));
        });
        s.on(Common.URL_TOPICDETAIL, r -> {
            JsonObject topic = db.find("topics", "id", r.need("topicId"));
            List<JsonObject> page = after(where(db.all("tipoffs"), "topicId", text(topic, "id")), r.str("lastRecordDate"), "seqence");
            return o("data", o("topic", topic.deepCopy(), "tipoffs", views(db, page)));
        });

        // ---- personal centre ----
        s.on(Common.URL_QUERY_PERSONALCENTER, r -> {
            JsonObject u = db.find("users", "userId", r.need("uid"));
            String uid = text(u, "userId"), birthday = text(u, "birthday"), avatar = text(u, "faceImg");
            return o("data", o("uid", uid, "nickname", text(u, "userName"), "avatar", avatar == null || avatar.isEmpty() ? null : avatar,
                    "birthday", birthday == null || birthday.isEmpty() ? null : birthday,
                    "personalSignature", text(u, "personalSignature"),
                    "commentCnt", where(db.all("comments"), "uid", uid).size(),
                    "tipoffCnt", where(db.all("tipoffs"), "uid", uid).size()));
        });
        s.on(Common.URL_QUERY_PERSONALCENTER_BOOM, r -> {
            String uid = text(db.find("users", "userId", r.need("uid")), "userId");
            JsonArray out = new JsonArray();
            for (JsonObject t : after(where(db.all("tipoffs"), "uid", uid), r.str("lastRecordDate"), "seqence")) {
                JsonArray images = new JsonArray();
                for (JsonElement e : t.getAsJsonArray("images"))
                    images.add(o("image", o("url", text(e.getAsJsonObject(), "image")),
                            "originimage", o("url", text(e.getAsJsonObject(), "originImage"))));
                out.add(o("tipoffId", text(t, "tipoffId"), "content", text(t, "content"), "address", text(t, "address"),
                        "date", text(t, "date"), "commentNum", t.get("commentCnt"), "praiseNum", t.get("praiseNum"),
                        "seqence", text(t, "seqence"), "images", images));
            }
            return o("data", o("tipoffs", out));
        });
        s.on(Common.URL_QUERY_PERSONALCENTER_COMMENT, r -> {
            String uid = text(db.find("users", "userId", r.need("uid")), "userId");
            JsonArray out = new JsonArray();
            for (JsonObject c : after(where(where(db.all("comments"), "uid", uid), "type", "6"), r.str("lastRecordDate"), "seqence")) {
                JsonObject t = tipoffOrNull(db, text(c, "objectId"));
                out.add(o("objectId", text(c, "objectId"), "objectTitle", t == null ? "" : text(t, "content"),
                        "objectImage", t == null || text(t, "cover").isEmpty() ? null : o("url", text(t, "cover")),
                        "comment", text(c, "comment"), "createdTime", text(c, "createdTime"), "seqence", text(c, "seqence")));
            }
            return o("data", out);
        });
        s.on(Common.URL_PERSONALCENTER_REPORT, r -> {
            JsonObject reported = db.find("users", "userId", r.need("uid"));
            String reporter = r.need("reportUid");
            if (reporter.equals(text(reported, "userId"))) throw new Fail("000001", "不能举报自己");
            db.add("userReports", o("uid", text(reported, "userId"), "uidName", r.str("uidName"),
                    "reportUid", reporter, "reportUidName", r.str("reportUidName")));
            // A success whose message the screen shows.
            throw new Fail("000000", "举报成功");
        });

        // ---- replies to the signed-in user ----
        s.on(Common.URL_QUERY_COMMENT_NOTICE_LIST, r -> {
            String me = text(r.needUser(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : db.all("comments")) {
                if (me.equals(text(c, "uid"))) continue;
                JsonObject t = "6".equals(text(c, "type")) ? tipoffOrNull(db, text(c, "objectId")) : null;
                if (replyTo(db, me, c) || (t != null && me.equals(text(t, "uid")))) mine.add(c);
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : after(mine, r.str("lastRecordDate"), "seqence")) {
                JsonObject t = tipoffOrNull(db, text(c, "objectId"));
                boolean reply = replyTo(db, me, c);
                out.add(o("objectId", text(c, "objectId"), "commenterName", text(c, "userName"), "headImage", text(c, "userImage"),
                        "comment", text(c, "comment"), "date", text(c, "createdTime"),
                        "userName", reply ? text(c, "commentObjectName") : "", "commentedContent", reply ? text(c, "commentedContent") : "",
                        "newsDesc", t == null ? "" : text(t, "content"), "image", t == null ? "" : text(t, "cover"),
                        "seqence", c.get("seqence")));
            }
            return o("data", out);
        });

        // ---- comments and praise (shared; any object type) ----
        share(s, Common.URL_QUERY_COMMENT_LIST, false, r -> o("data", comments(db, r)));
        share(s, "getCommentList", true, r -> o("data", comments(db, r)));
        Route comment = r -> o("data", comment(db, r));
        share(s, Common.URL_COMMENT, false, comment);
        share(s, Common.URL_COMMENT_TO_COMMENT, false, comment);
        share(s, "doComment", true, comment);
        Route praise = r -> {
            JsonObject u = r.needUser();
            String type = r.need("type"), id = r.need("objectId"), action = r.str("actionType");
            for (JsonObject p : where(where(db.all("praises"), "objectId", id), "type", type))
                if (text(u, "userId").equals(text(p, "uid"))) throw new Fail("000005", "您已经评价过了");
            db.add("praises", o("objectId", id, "type", type, "uid", text(u, "userId"), "actionType", action));
            JsonObject t = "1".equals(type) ? tipoffOrNull(db, id) : null;
            if (t != null && !"1".equals(action)) {
                inc(t, "praiseNum", 1);
                if (!t.has("commentUsers")) t.add("commentUsers", new JsonArray());
                t.getAsJsonArray("commentUsers").add(o("userId", text(u, "userId"), "userName", text(u, "userName")));
            }
            return null;
        };
        share(s, Common.URL_PRAISE_OR_TRAMP, false, praise);
        share(s, "praiseOrTramp", true, praise);
    }

    /**
     * Registers a shared endpoint: requests about tip-offs (comment type 6, praise type 1), or all
     * requests when no other part registered the endpoint first, come here; the rest go to the
     * earlier route.
     */
    private static void share(Server s, String url, boolean api, Route mine) {
        String path = api ? "/api/" + url : Server.path(url);
        Route earlier = s.routes.get(path);
        Route r = earlier == null ? mine : req -> {
            String type = req.str("type");
            boolean praise = path.contains("raise");
            return (praise ? "1" : "6").equals(type) ? mine.handle(req) : earlier.handle(req);
        };
        if (api) s.api(url, r);
        else s.on(url, r);
    }

    /**
     * The tip-off list: type 2 the user's own, type 1 the hot ones (by praise, one page), else the city's newest;
     * in the circle (Retrofit) type 0 is the whole country's newest and 4 the city's.
     */
    private static JsonObject tipoffList(Store db, Req r, boolean circle) throws Fail {
        String type = r.str("type");
        List<JsonObject> items;
        JsonObject other = null;
        if ("2".equals(type)) {
            JsonObject u = r.needUser();
            items = where(db.all("tipoffs"), "uid", text(u, "userId"));
        } else if (circle && "0".equals(type)) {
            items = db.all("tipoffs");
        } else {
            items = where(db.all("tipoffs"), "cityCode", r.str("cityCode"));
        }
        JsonObject u = r.user();
        if (u != null) {
            List<JsonObject> own = where(db.all("tipoffs"), "uid", text(u, "userId"));
            int praises = 0;
            for (JsonObject t : own) praises += t.get("praiseNum").getAsInt();
            other = o("tipoffCnt", own.size(), "praiseCnt", praises);
        }
        List<JsonObject> page;
        if ("1".equals(type)) {
            page = new ArrayList<>(items);
            page.sort((a, b) -> b.get("praiseNum").getAsInt() - a.get("praiseNum").getAsInt());
            page = page.subList(0, Math.min(PAGE, page.size()));
        } else {
            page = r.num("action", 0) == 1 ? after(items, null, "seqence") : after(items, r.str("lastRecordDate"), "seqence");
        }
        return o("tipoffList", views(db, page), "other", other);
    }

    /** One page after the item whose field has the cursor value (no cursor, "0" or "": from the start). */
    private static List<JsonObject> after(List<JsonObject> items, String cursor, String field) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty() && !"0".equals(cursor))
            for (int i = 0; i < items.size(); i++)
                if (cursor.equals(text(items.get(i), field))) from = i + 1;
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + PAGE));
    }

    /** Whether a comment answers the user: it names the user (commentObjectId) or its parent comment is the user's. */
    static boolean replyTo(Store db, String me, JsonObject c) {
        String parent = text(c, "parentId");
        return me.equals(text(c, "commentObjectId"))
                || parent != null && !parent.isEmpty() && !where(where(db.all("comments"), "commentId", parent), "uid", me).isEmpty();
    }

    private static JsonObject tipoff(Store db, String id) throws Fail {
        return db.find("tipoffs", "tipoffId", id);
    }

    private static JsonObject tipoffOrNull(Store db, String id) {
        for (JsonObject t : db.all("tipoffs")) if (text(t, "tipoffId").equals(id)) return t;
        return null;
    }

    /** A tip-off as the app sees it: with its three newest comments. */
    private static JsonObject view(Store db, JsonObject t) {
        JsonObject v = t.deepCopy();
        List<JsonObject> cs = where(where(db.all("comments"), "objectId", text(t, "tipoffId")), "type", "6");
        v.add("comments", arr(cs.subList(0, Math.min(3, cs.size()))));
        v.addProperty("commentCnt", cs.size());
        return v;
    }

    private static JsonArray views(Store db, List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject t : items) a.add(view(db, t));
        return a;
    }

    /** Comments of an object, newest first, paged by the seqence cursor; commentType 1 sorts by praise. */
    private static JsonArray comments(Store db, Req r) throws Fail {
        List<JsonObject> cs = new ArrayList<>(where(where(db.all("comments"), "objectId", r.need("objectId")), "type", r.str("type")));
        if ("1".equals(r.str("commentType"))) cs.sort((a, b) -> num(b) - num(a));
        return arr(after(cs, r.str("lastRecordDate"), "seqence"));
    }

    /** Stores a comment (or a reply, with commentObjectId/commentObjectName/commentedContent). */
    private static JsonObject comment(Store db, Req r) throws Fail {
        JsonObject u = r.needUser();
        String id = r.need("id"), type = r.need("type"), content = r.need("content");
        if ("6".equals(type)) inc(tipoff(db, id), "commentCnt", 1);
        String objectUser = r.str("commentObjectId");
        JsonObject c = o("commentId", "c" + db.newId(), "objectId", id, "type", type, "uid", text(u, "userId"),
                "userName", text(u, "userName"), "userImage", text(u, "faceImg"), "isV", 0, "comment", content,
                "createdTime", now(), "seqence", nextSeq(db), "num", 0, "praiseCnt", "0",
                "reply", objectUser != null && !objectUser.isEmpty() && !"-1".equals(objectUser),
                "commentObjectId", objectUser, "commentObjectName", r.str("commentObjectName"),
                "commentedContent", r.str("commentedContent"), "reward", false);
        db.add("comments", c);
        return c.deepCopy();
    }

    private static int num(JsonObject c) {
        return c.has("num") ? c.get("num").getAsInt() : 0;
    }

    private static void inc(JsonObject item, String field, int by) {
        item.addProperty(field, (item.has(field) ? item.get(field).getAsInt() : 0) + by);
    }

    /** The clock in epoch milliseconds, kept above every stored tip-off's and comment's sequence number. */
    private static long nextSeq(Store db) {
        long max = 0;
        for (String kind : new String[]{"tipoffs", "comments"})
            for (JsonObject j : db.all(kind)) if (j.has("seqence")) max = Math.max(max, j.get("seqence").getAsLong());
        return Math.max(max + 1, System.currentTimeMillis());
    }

}
