package com.todaycity.server;

import com.eltetor.common.Common;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.LocalChatService;
import com.todaycity.server.Server.Fail;
import com.todaycity.server.Server.Req;
import com.todaycity.server.Server.Store;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.page;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the video part (videos, short videos, live rooms, gifts). Videos are the
 * "videos" kind (category, praise/trample/view counts; comments, praises and collections are
 * NewsRoutes' shared kinds); live rooms are
 * "liveRooms" (kind 3 password, 4 paid, viewers in "viewers"); recorded shows "liveHistory";
 * gifts "gifts". A user's city coins are the "cityCone" field. Gifts are posted by the app's
 * gift sender (MQTTUtil) to api/live/gift and announced to the room's chat group as group
 * system notice 105 through the in-process chat service.
 */
class VideoRoutes {

    static void register(Server s) {
        Store db = s.db;

        // ---- video lists ----
        s.on(Common.URL_QUERY_ALL_VIDEO_LIST, r -> o("data", arr(db.all("videoCategories"))));
        s.on(Common.URL_VIDEO, r -> o("data", arr(page(where(db.all("videos"), "category", r.str("id")), r, null, null, 0))));
        s.api("getVideoList", r -> o("data", arr(page(db.all("videos"), r, "sequence", "sequence", 0))));
        s.on(Common.URL_VIDEO_SEARCH, r -> {
            String word = r.need("word");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject v : db.all("videos"))
                if (text(v, "title").contains(word) && (r.num("type", 0) != 2 || "2".equals(text(v, "newsType")))) hits.add(v);
            int count = (int) r.num("count", 10), from = (int) Math.max(0, r.num("page", 1) - 1) * count;
            return o("data", arr(hits.subList(Math.min(from, hits.size()), Math.min(from + count, hits.size()))));
        });
        s.on(Common.URL_VIDEO_LOOK, r -> {
            JsonObject v = video(db, r.need("videoId"));
            return o("data", add(v, "lookCnt", 1));
        });
        // Full detail: related videos (same category, or all others) and the first-level comments.
        s.api("getvideoDetail", r -> {
            JsonObject v = video(db, r.need("videoId"));
            List<JsonObject> related = new ArrayList<>();
            for (JsonObject o : db.all("videos"))
                if (o != v && !"2".equals(text(o, "newsType"))
                        && (text(v, "category") == null || text(v, "category").equals(text(o, "category")))) related.add(o);
            return o("data", o("relatedVideos", arr(related), "videoComments", comments(db, text(v, "id"))));
        });
        // Comments, praise and collections are the shared kinds of NewsRoutes (which also serves
        // praiseOrTramp, doComment and URL_VIDEO_COLLECTION for videos).
        s.on(Common.URL_VIDEO_COMMENT, r -> {
            JsonObject v = video(db, r.need("videoId"));
            NewsRoutes.comment(db, r, text(v, "id"), null);
            return o("data", comments(db, text(v, "id")));
        });
        // type 1 praises, 0 tramples.
        s.on(Common.URL_VIDEO_PRAISE, r -> NewsRoutes.praise(db, r, video(db, r.need("videoId")).get("id").getAsString(),
                r.num("type", 0) == 1 ? 0 : 1));
        s.on(Common.URL_VIDEO_REPORT, r -> {
            video(db, r.need("videoId"));
            JsonObject u = r.user();
            db.add("videoReports", o("id", db.newId(), "videoId", r.need("videoId"), "type", r.num("type", 0),
                    "content", r.str("content"), "userId", u == null ? null : text(u, "userId")));
            return null;
        });
        s.api("isCollect", r -> o("data", NewsRoutes.collected(db, r.needUser(), r.need("videoId"))));

        // ---- live ----
        s.on(Common.URL_LIVE_STATUS, r -> {
            JsonObject room = db.find("liveRooms", "cid", r.need("cid"));
            return o("data", o("code", 0, "ret", o("status", room.get("status"))));
        });
        // Live collections: type 1 collects the room's video id, 0 removes it.
        s.on(Common.URL_LIVE_COLLECTION, r -> {
            JsonObject u = r.needUser();
            String id = r.need("videoId");
            db.all("collections").removeAll(where(where(db.all("collections"), "userId", text(u, "userId")), "objectId", id));
            if (r.num("type", 0) == 1) db.add("collections", o("userId", text(u, "userId"), "objectId", id));
            return o("data", r.num("type", 0) == 1);
        });
        s.on(Common.URL_LIVE_ISCOLLECTION, r -> o("data", NewsRoutes.collected(db, r.needUser(), r.need("vid"))));
        s.on(Common.URL_LIVE_HISTORY_LIST, r -> {
            List<JsonObject> all = db.all("liveHistory"), out = new ArrayList<>();
            long seq = r.num("sequence", 0);
            boolean newer = r.num("action", 1) == 1;
            for (JsonObject h : all) {
                long hs = h.get("sequence").getAsLong();
                if (seq == 0 || (newer ? hs > seq : hs < seq)) out.add(h);
            }
            return o("data", arr(out.subList(0, Math.min(10, out.size()))));
        });
        // An anchor opens the room: kind, password and price are stored; the IM identity comes back.
        s.api("preLive", r -> {
            JsonObject u = r.needUser();
            JsonObject room = db.find("liveRooms", "cid", r.need("cid"));
            if (!text(u, "userId").equals(text(room, "uid"))) throw new Fail("230002", "不是你的直播间");
            // A password makes a password room (3), a price a paid room (4), else an open one.
            room.addProperty("roomType", r.str("passWord") != null ? 3 : r.str("cityCone") != null ? 4 : 0);
            if (r.str("liveTitle") != null) room.addProperty("name", r.str("liveTitle"));
            if (r.str("cover") != null) room.addProperty("cover", r.str("cover"));
            if (r.str("passWord") != null) room.addProperty("passWord", r.str("passWord"));
            room.addProperty("cityCone", r.num("cityCone", 0));
            if (r.num("isUpdate", 1) == 1) room.add("paid", new JsonArray());
            room.addProperty("status", 1);
            // While it is live the room is listed with the videos (newsType 2), newest first.
            db.add("videos", o("id", "live" + text(room, "roomId"), "newsType", 2, "title", text(room, "name"),
                    "thumbnail", text(room, "cover"), "playUrl", "rtmp://localhost/live/" + text(room, "roomId"),
                    "groupId", group(room), "roomId", text(room, "roomId"), "city", text(r.base(), "city"),
                    "sequence", System.currentTimeMillis(), "user", o("id", text(u, "userId"), "name", text(u, "userName"), "image", text(u, "faceImg"))));
            return o("data", o("uid", text(u, "userId"), "userSig", sig(u), "groupId", group(room),
                    "link", s.base + "web/live/" + text(room, "roomId")));
        });
        s.api("closeLive", r -> {
            JsonObject room = db.find("liveRooms", "cid", r.need("cid"));
            room.addProperty("status", 2);
            room.add("viewers", new JsonArray());
            db.all("videos").removeIf(v -> ("live" + text(room, "roomId")).equals(text(v, "id")));
            LocalChatService.postGroupSystem(group(room), o("systemType", 104).toString().getBytes(StandardCharsets.UTF_8));
            return o("data", o("roomId", room.get("roomId")));
        });
        // type 1 enters a room (the viewer's IM signature comes back), other types leave it.
        s.api("lookUpdate", r -> {
            JsonObject u = r.needUser(), room = roomByGroup(db, r.need("groupId"));
            JsonArray viewers = viewers(room);
            JsonElement id = o("id", text(u, "userId")).get("id");
            viewers.remove(id);
            if (r.num("type", 0) == 1) {
                viewers.add(id);
                add(room, "lookCnt", 1);
            }
            LocalChatService.postGroupSystem(group(room), o("systemType", r.num("type", 0) == 1 ? 101 : 103, "uid", text(u, "userId"))
                    .toString().getBytes(StandardCharsets.UTF_8));
            return o("data", o("userSig", sig(u)));
        });
        s.api("liveInfo", r -> {
            JsonObject room = roomByGroup(db, r.need("groupId"));
            JsonArray users = new JsonArray();
            for (JsonElement id : viewers(room)) {
                List<JsonObject> l = where(db.all("users"), "userId", id.getAsString());
                if (!l.isEmpty()) users.add(o("userId", id.getAsString(), "faceImg", text(l.get(0), "faceImg"), "isV", 0));
            }
            return o("data", o("count", users.size(), "users", users));
        });
        s.api("checkRoom", r -> {
            JsonObject u = r.needUser(), room = roomByGroup(db, r.need("groupId"));
            return o("data", o("roomType", room.has("roomType") ? room.get("roomType").getAsInt() : 0,
                    "pay", paid(room, u), "deduction", room.has("cityCone") ? room.get("cityCone").getAsInt() : 0));
        });
        // The player names the room by its anchor's id ("cid" = its "id" extra): the anchor's live room.
        s.api("verification", r -> {
            JsonObject room = null;
            for (JsonObject l : db.all("liveRooms"))
                if (r.need("cid").equals(text(l, "cid")) || r.need("cid").equals(text(l, "uid")) && "1".equals(text(l, "status"))) room = l;
            return o("data", room != null && r.need("passWord").equalsIgnoreCase(text(room, "passWord")));
        });
        // deduction 1 pays for the room (from the viewer's city coins), 0 only asks.
        s.api("checkPay", r -> {
            JsonObject u = r.needUser(), room = roomByGroup(db, r.need("groupId"));
            if (r.num("deduction", 0) == 1 && !paid(room, u)) {
                int price = room.has("cityCone") ? room.get("cityCone").getAsInt() : 0;
                if (coins(u) < price) throw new Fail("230003", "您的城市币不足，请充值");
                u.addProperty("cityCone", coins(u) - price);
                room.getAsJsonArray("paid").add(text(u, "userId"));
            }
            return o("data", o("pay", paid(room, u)));
        });
        s.api("getGiftList", r -> o("data", arr(db.all("gifts"))));
        // The gift topic: settles the gift and announces the result to the room (systemType 105).
        s.on(Common.REQUEST_URL + "/live/gift", r -> {
            JsonObject u = r.needUser(), room = roomByGroup(db, r.need("groupId"));
            JsonObject gift = db.find("gifts", "id", r.need("giftId"));
            int num = (int) r.num("num", 1), cost = num * gift.get("price").getAsInt();
            boolean ok = num > 0 && coins(u) >= cost;
            if (ok) {
                u.addProperty("cityCone", coins(u) - cost);
                for (JsonObject anchor : where(db.all("users"), "userId", text(room, "uid")))
                    anchor.addProperty("cityCone", coins(anchor) + cost);
            }
            JsonObject notice = o("systemType", 105,
                    "state", o("state", ok ? "0" : "1", "message", ok ? "ok" : "您的城市币不足，请充值"),
                    "userInfo", o("id", text(u, "userId"), "nickName", text(u, "userName"), "headImage", text(u, "faceImg"), "cityCone", coins(u)),
                    "giftInfo", o("giftId", gift.get("id").getAsInt(), "giftName", text(gift, "name"), "giftPic", text(gift, "pic"),
                            "num", num, "svga", text(gift, "svga")),
                    "timestamp", r.num("time", System.currentTimeMillis()), "endtime", System.currentTimeMillis());
            LocalChatService.postGroupSystem(group(room), notice.toString().getBytes(StandardCharsets.UTF_8));
            return o("data", notice);
        });
    }

    // ---- helpers ----

    private static JsonObject video(Store db, String id) throws Fail {
        return db.find("videos", "id", id);
    }

    private static JsonObject add(JsonObject item, String field, int n) {
        item.addProperty(field, (item.has(field) ? item.get(field).getAsLong() : 0) + n);
        return o(field, item.get(field));
    }

    /** First-level comments on an object (the shared "comments" kind), newest first. */
    private static JsonArray comments(Store db, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(db.all("comments"), "objectId", id))
            if (text(c, "parentId") == null || text(c, "parentId").isEmpty()) out.add(c);
        return arr(out);
    }

    /** Whether the user collected the object (the shared "collections" kind). */
    private static String group(JsonObject room) {
        return room.has("groupId") ? text(room, "groupId") : "group" + text(room, "roomId");
    }

    private static JsonObject roomByGroup(Store db, String groupId) throws Fail {
        for (JsonObject room : db.all("liveRooms")) if (groupId.equals(group(room))) return room;
        throw new Fail("000004", "直播间不存在");
    }

    private static JsonArray viewers(JsonObject room) {
        if (!room.has("viewers")) room.add("viewers", new JsonArray());
        return room.getAsJsonArray("viewers");
    }

    private static boolean paid(JsonObject room, JsonObject u) {
        if (!room.has("paid")) room.add("paid", new JsonArray());
        return text(u, "userId").equals(text(room, "uid")) || room.getAsJsonArray("paid").contains(o("id", text(u, "userId")).get("id"));
    }

    private static int coins(JsonObject u) {
        return u.has("cityCone") ? u.get("cityCone").getAsInt() : 0;
    }

    /** The chat signature of a user (the stand-in chat service accepts any). */
    private static String sig(JsonObject u) {
        return "sig-" + text(u, "userId");
    }
}
