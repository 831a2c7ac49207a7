package com.todaycity.server;

import com.eltetor.common.Common;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.todaycity.server.Server.Fail;
import com.todaycity.server.Server.Req;
import com.todaycity.server.Server.Store;

import java.util.ArrayList;
import java.util.List;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.now;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the news part (news lists and details, galleries, jokes, subjects, search, channels,
 * comments). The first lists, channels, banners and hot words are StartRoutes'.
 * <p>
 * Comments are one kind for every object (news, videos ...): {@code comments} items carry the
 * object's id (objectId), the parent comment's id (parentId, empty for a first-level comment) and
 * a growing seqence that pages the lists (lastRecordDate: the last seqence seen).
 */
class NewsRoutes {

    static void register(Server s) {
        Store db = s.db;

        // ---- details ----
        s.api("getNewsDetail", r -> {
            JsonObject n = object(db, r.need("id"));
            count(n, "lookCnt", 1);
            JsonObject u = r.user();
            JsonObject user = n.has("user") ? n.getAsJsonObject("user") : o("id", "", "name", "", "image", "");
            return o("data", o("id", text(n, "id"), "title", text(n, "title"), "cover", text(n, "thumbnail"),
                    "content", "<p>" + text(n, "content") + "</p>", "newsShareUrl", text(n, "link"),
                    "commentCnt", num(n, "commentCnt"), "isCollection", collected(db, u, text(n, "id")) ? 1 : 0,
                    "sourceType", n.has("sourceType") ? n.get("sourceType") : 0, "user", user,
                    "follow", u != null && !mine(db, "follows", u, text(user, "id")).isEmpty() ? 1 : 0));
        });
        s.on(Common.URL_ATLAS_DETAIL, r -> {
            JsonObject n = object(db, r.need("id"));
            JsonArray pages = new JsonArray();
            if (!n.has("images")) throw new Fail("000004", "不是图集");
            for (JsonElement img : n.getAsJsonArray("images"))
                pages.add(o("image", img.getAsString(), "font", text(n, "content")));
            return o("data", o("bigPictureNews", o("_id", text(n, "id"), "title", text(n, "title"), "fowardUrl", text(n, "link"),
                    "commentCnt", num(n, "commentCnt"), "isCollection", collected(db, r.user(), text(n, "id")) ? 1 : 0,
                    "bigNews", pages)));
        });
        s.on(Common.URL_NEWS_DETAIL_CLICK, r -> count(object(db, r.need("newsId")), "clickCnt", 1));
        s.on(Common.URL_USER_RETENTION_LOG, r -> {
            object(db, r.need("newsId"));
            JsonObject u = r.user();
            db.add("retentionLogs", o("newsId", r.str("newsId"), "duration", r.str("duration"),
                    "userId", u == null ? null : text(u, "userId")));
            return null;
        });
        // Search: titles (and texts) holding the key, newest first, pages from pageNo 0.
        s.api("newsSearch", r -> {
            String key = r.need("key");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject n : db.all("news"))
                if (text(n, "title").contains(key) || String.valueOf(text(n, "content")).contains(key)) hits.add(n);
            int size = (int) r.num("pageSize", 10), from = (int) r.num("pageNo", 0) * size;
            return o("data", arr(from >= hits.size() ? new ArrayList<>() : hits.subList(from, Math.min(hits.size(), from + size))));
        });

        // ---- collections, praise, follows ----
        s.on(Common.URL_COLLECTNEWS, r -> collect(db, r, r.need("newsId"), true));
        s.on(Common.URL_CANCEL_COLLECT, r -> collect(db, r, r.need("newsId"), false));
        // Gallery and video favourites: type 1 or 3 collects, 0 or 4 cancels.
        s.on(Common.URL_VIDEO_COLLECTION, r -> {
            long type = r.num("type", -1);
            if (type != 0 && type != 1 && type != 3 && type != 4) throw new Fail("000001", "未知操作 " + type);
            return collect(db, r, r.need("videoId"), type == 1 || type == 3);
        });
        s.on(Common.URL_PRAISE_OR_TRAMP, r -> praise(db, r, r.need("objectId"), r.num("actionType", 0)));
        s.api("praiseOrTramp", r -> praise(db, r, r.need("objectId"), r.num("actionType", 0)));
        s.api("subscribeMedia", r -> {
            JsonObject u = r.needUser();
            String media = r.need("id");
            List<JsonObject> had = mine(db, "follows", u, media);
            if (r.num("action", 1) == 1) {
                if (had.isEmpty()) db.add("follows", o("userId", text(u, "userId"), "objectId", media));
            } else {
                db.all("follows").removeAll(had);
            }
            return o("data", o("follow", r.num("action", 1) == 1 ? 1 : 0));
        });

        // A share (retweet): the item, its type and the channel (app) the request names.
        s.on(Common.URL_RETWEETED, r -> {
            db.add("retweets", o("objectId", r.get("objectId"), "type", r.get("type"), "app", r.get("app")));
            return null;
        });

        // ---- coupons offered with a news item ----
        s.api("getCashInfo", r -> {
            JsonObject u = r.user();
            List<JsonObject> left = new ArrayList<>();
            for (JsonObject c : where(db.all("cashes"), "newsId", r.need("id")))
                if (u == null || mine(db, "userCashes", u, text(c, "id")).isEmpty()) left.add(c);
            return o("data", arr(left));
        });
        s.api("getCash", r -> {
            JsonObject u = r.needUser();
            JsonObject cash = db.find("cashes", "id", r.need("id"));
            if (!mine(db, "userCashes", u, text(cash, "id")).isEmpty()) throw new Fail("140001", "您已领取过该优惠券");
            db.add("userCashes", o("userId", text(u, "userId"), "objectId", text(cash, "id"), "money", text(cash, "money")));
            return o("data", cash.deepCopy());
        });

        // ---- comments ----
        // Framework lists: commentType 1 by praise, otherwise newest first.
        s.on(Common.URL_QUERY_COMMENT_LIST, r -> {
            List<JsonObject> list = comments(db, r.need("objectId"), "");
            if ("1".equals(r.str("commentType")))
                list.sort((a, b) -> Long.compare(num(b, "praiseCnt"), num(a, "praiseCnt")));
            return o("data", arr(pageBySeq(list, r)));
        });
        s.api("getCommentList", r -> o("data", arr(pageBySeq(comments(db, r.need("objectId"), ""), r))));
        s.api("getCommentTwoList", r -> {
            db.find("comments", "commentId", r.need("commentId"));
            return o("data", arr(pageBySeq(comments(db, r.need("objectId"), r.str("commentId")), r)));
        });
        s.on(Common.URL_COMMENT, r -> o("data", comment(db, r, r.need("id"), r.str("commentId"))));
        s.on(Common.URL_COMMENT_TO_COMMENT, r -> o("data", comment(db, r, r.need("id"), r.need("commentId"))));
        s.api("doComment", r -> {
            JsonObject c = comment(db, r, r.need("id"), null);
            JsonObject target = object(db, text(c, "objectId"));
            return o("data", o("commentCount", num(target, target.has("commentCount") ? "commentCount" : "commentCnt")));
        });
        s.api("doTwoComment", r -> {
            JsonObject c = comment(db, r, r.need("id"), r.need("commentId"));
            return o("data", o("commentCount", num(db.find("comments", "commentId", text(c, "parentId")), "num")));
        });
        // One comment's replies (its detail page), ten at a time after lastRecordDate.
        s.on(Common.URL_TO_COMMENT, r -> o("data", arr(pageBySeq(comments(db, r.need("objectId"), r.need("commentId")), r))));

        // ---- channels ----
        // Deletes channels the user added (type 10) and drops them from the user's order.
        s.on(Common.URL_DEL_CUSTOM_CHANNEL, r -> {
            JsonElement list = r.body.get("param");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail("000001", "请选择频道");
            for (JsonElement e : list.getAsJsonArray()) {
                String id = text(e.getAsJsonObject(), "channelId");
                JsonObject ch = db.find("channels", "id", id);
                if (!"10".equals(text(ch, "type"))) throw new Fail("130801", "该频道不能删除");
                db.all("channels").remove(ch);
                for (JsonObject order : db.all("channelOrders")) {
                    JsonArray ids = order.getAsJsonArray("ids");
                    for (int i = ids.size() - 1; i >= 0; i--) if (id.equals(ids.get(i).getAsString())) ids.remove(i);
                }
            }
            return null;
        });

        // ---- subjects and their surveys ----
        s.on(Common.URL_QUERY_SUBJECT, r -> {
            JsonObject sub = db.find("subjects", "newsId", r.need("newsId")).deepCopy();
            JsonArray groups = new JsonArray();
            for (JsonElement g : sub.getAsJsonArray("newsLists")) {
                JsonArray news = new JsonArray();
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("newsIds")) news.add(db.find("news", "id", id.getAsString()).deepCopy());
                groups.add(o("keyword", text(g.getAsJsonObject(), "keyword"), "newsList", news));
            }
            sub.add("newsLists", groups);
            JsonObject host = db.find("news", "id", r.str("newsId"));
            sub.addProperty("commentCnt", num(host, "commentCnt"));
            sub.addProperty("praiseCnt", num(host, "praiseCnt"));
            sub.addProperty("trampleCnt", num(host, "trampleCnt"));
            return o("data", sub);
        });
        // One vote per user (or device) and survey, only while the survey is open.
        s.on(Common.URL_VOTE_SUBJECT, r -> {
            String surveyId = r.need("id"), aid = r.need("aid");
            JsonObject survey = null;
            for (JsonObject sub : db.all("subjects"))
                for (JsonElement v : sub.getAsJsonArray("survey"))
                    if (surveyId.equals(text(v.getAsJsonObject(), "surveyId"))) survey = v.getAsJsonObject();
            if (survey == null) throw new Fail("000004", "调查不存在");
            if (survey.get("status").getAsInt() != 1) throw new Fail("120601", "投票已结束");
            JsonObject answer = null;
            for (JsonElement a : survey.getAsJsonArray("answers"))
                if (aid.equals(text(a.getAsJsonObject(), "aid"))) answer = a.getAsJsonObject();
            if (answer == null) throw new Fail("000004", "选项不存在");
            String voter = voter(r);
            for (JsonObject v : where(db.all("votes"), "surveyId", surveyId))
                if (voter.equals(text(v, "voter"))) throw new Fail("120602", "您已投过票");
            db.add("votes", o("surveyId", surveyId, "aid", aid, "voter", voter));
            count(answer, "answerNum", 1);
            count(survey, "num", 1);
            return o("data", survey.deepCopy());
        });
    }

    // ---- helpers ----

    /** A news item, video or tip-off by id; failure 000004 when none has it. */
    static JsonObject object(Store db, String id) throws Fail {
        for (String kind : new String[]{"news", "videos"})
            for (JsonObject j : db.all(kind)) if (id.equals(text(j, "id"))) return j;
        return db.find("tipoffs", "tipoffId", id);
    }

    private static long num(JsonObject j, String field) {
        JsonElement v = j.get(field);
        return v == null || v.isJsonNull() || text(j, field).isEmpty() ? 0 : v.getAsLong();
    }

    private static JsonObject count(JsonObject item, String field, int by) {
        item.addProperty(field, Math.max(0, num(item, field) + by));
        return o(field, item.get(field));
    }

    /** The user's records of a kind ({userId, objectId}) for one object. */
    private static List<JsonObject> mine(Store db, String kind, JsonObject u, String objectId) {
        return where(where(db.all(kind), "userId", text(u, "userId")), "objectId", objectId);
    }

    static boolean collected(Store db, JsonObject u, String id) {
        return u != null && !mine(db, "collections", u, id).isEmpty();
    }

    /** Collects (or cancels) an object for the signed-in user. */
    private static JsonObject collect(Store db, Req r, String id, boolean on) throws Fail {
        JsonObject u = r.needUser();
        JsonObject item = object(db, id);
        List<JsonObject> had = mine(db, "collections", u, id);
        if (on && had.isEmpty()) db.add("collections", o("userId", text(u, "userId"), "objectId", id, "title", text(item, "title")));
        if (!on) db.all("collections").removeAll(had);
        return o("data", o("isCollection", on ? 1 : 0));
    }

    /** The signed-in user, else the device: who praised or voted. */
    private static String voter(Req r) {
        JsonObject u = r.user();
        return u != null ? text(u, "userId") : "device:" + text(r.base(), "deviceId");
    }

    /** actionType 0 praises, 1 tramples a news item, video or comment; once per reader and object. */
    static JsonObject praise(Store db, Req r, String id, long action) throws Fail {
        JsonObject target;
        List<JsonObject> c = where(db.all("comments"), "commentId", id);
        target = c.isEmpty() ? object(db, id) : c.get(0);
        String voter = voter(r);
        for (JsonObject p : where(db.all("praises"), "objectId", id))
            if (voter.equals(text(p, "voter"))) throw new Fail("600401", action == 0 ? "您已经赞过了" : "您已经踩过了");
        db.add("praises", o("objectId", id, "voter", voter, "actionType", action));
        return o("data", count(target, action == 0 ? "praiseCnt" : "trampleCnt", 1));
    }

    /** Comments on an object with the given parent ("" first level), newest first. */
    private static List<JsonObject> comments(Store db, String objectId, String parentId) {
        return where(where(db.all("comments"), "objectId", objectId), "parentId", parentId == null ? "" : parentId);
    }

    /** Ten at a time after the last seqence seen (lastRecordDate), or from the start. */
    private static List<JsonObject> pageBySeq(List<JsonObject> items, Req r) {
        long last = r.num("lastRecordDate", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : items) {
            if (last > 0 && num(c, "seqence") >= last) continue;
            if (out.size() < 10) out.add(c);
        }
        return out;
    }

    private static long seq = 5000;

    /**
     * Stores a comment on an object (or a reply to parentId) by the signed-in user; the object's
     * comment count (or the parent's reply count) grows. The text is "content" (or "comment").
     */
    static JsonObject comment(Store db, Req r, String objectId, String parentId) throws Fail {
        JsonObject u = r.needUser();
        String content = r.str("comment") != null && r.str("content") == null ? r.need("comment") : r.need("content");
        JsonObject target = object(db, objectId);
        JsonObject parent = parentId == null || parentId.isEmpty() ? null : db.find("comments", "commentId", parentId);
        String id = "c" + db.newId();
        JsonObject c = db.add("comments", o("commentId", id, "_id", id, "objectId", objectId,
                "parentId", parent == null ? "" : parentId, "uid", text(u, "userId"), "userName", text(u, "userName"),
                "userImage", text(u, "faceImg"), "comment", content, "content", content, "harContent", content, "isV", 0, "num", 0, "praiseCnt", "0",
                "type", r.str("type"), "reply", parent != null,
                "commentObjectName", parent == null ? "" : text(parent, "userName"),
                "commentedContent", parent == null ? "" : text(parent, "comment"),
                "createdTime", now(), "seqence", ++seq));
        if (parent != null) count(parent, "num", 1);
        count(target, target.has("commentCount") ? "commentCount" : "commentCnt", 1);
        return c.deepCopy();
    }
}
