package com.todaycity.server;

import com.eltetor.common.Common;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.todaycity.server.Server.Fail;
import com.todaycity.server.Server.Req;
import com.todaycity.server.Server.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.page;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the account part (login, settings, messages, collections, money).
 * <p>
 * Kinds it reads and keeps (shared with the news and boom parts where named alike): "collections"
 * {userId, objectId}; "comments" {commentId, uid, userName, userImage, comment, objectId, type or
 * objectType, parentId for a reply, seqence}; "follows" {userId, objectId}; "rewards" {userId (giver), anchorId, userName, anchorName, giftName, giftNum,
 * giftPrice, total, gift 1|0, createTime}; "cashes" (withdrawals); "rechargeOrders"; "tasks"
 * {rewardIndex, name, experience, group "daily"|"newbie", doneWhen "mobile"|"profile"|"never"};
 * "invitePages". Users carry cityCone (balance), author, isV, mobile, readNotices.
 */
class AccountRoutes {

    private static final Random RANDOM = new Random();
    /** updateUserInfo's type → the user field it sets (nickname, head, sex, birthday, signature). */
    private static final String[] PROFILE_FIELDS = {"userName", "faceImg", "sex", "birthday", "personalSignature"};

    static void register(Server s) {
        Store db = s.db;

        // ---- phone binding ----
        s.on(Common.URL_BOUND_PHONE_VERIFICATION, r -> o("data", byMobile(db, StartRoutes.phone(r)) != null));
        s.on(Common.URL_VERIFICATION_CODE, r -> {
            String phone = StartRoutes.phone(r);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.smsCodes.put(phone, code);
            Server.log("SMS code for " + phone + ": " + code);
            return null;
        });
        s.on(Common.URL_BOUND_PHONE, r -> bindPhone(db, r));
        s.api("userBindPhone", r -> bindPhone(db, r));

        // ---- sign-in with a third-party account: the account is kept per platform and openid ----
        s.api("thirdPartLogin", r -> {
            String type = r.need("type"), openid = r.need("uid");
            r.need("token");
            for (JsonObject u : db.all("users"))
                if (type.equals(text(u, "thirdType")) && openid.equals(text(u, "thirdUid"))) return o("data", view(u));
            String id = "u" + db.newId();
            JsonObject u = db.add("users", o("userId", id, "userName", "用户" + id.substring(1), "mobile", "", "token", "tk-" + id,
                    "faceImg", "", "sex", 0, "experience", "0", "personalSignature", "", "birthday", "",
                    "inviteCode", id.toUpperCase(), "livePermission", false, "thirdType", type, "thirdUid", openid));
            return o("data", view(u));
        });

        // ---- profile ----
        s.api("getUserInfo", r -> {
            String id = r.str("userId");
            JsonObject u = id == null || id.isEmpty() ? r.needUser() : db.find("users", "userId", id);
            return o("data", view(u));
        });
        s.api("updateUserInfo", r -> {
            JsonObject u = r.needUser();
            int type = (int) r.num("type", -1);
            if (type < 0 || type >= PROFILE_FIELDS.length) throw new Fail("000001", "未知的修改类型");
            String content = r.str("content") == null ? "" : r.str("content").trim();
            if (type == 0 && content.isEmpty()) throw new Fail("000001", "昵称不能为空");
            if (type == 2) {
                if (!content.matches("[12]")) throw new Fail("000001", "性别错误");
                u.addProperty("sex", Integer.parseInt(content));
            } else {
                u.addProperty(PROFILE_FIELDS[type], content);
            }
            return o("data", view(u));
        });
        // A user's public page: name, avatar and how much they published.
        s.api("getUserDtail", r -> {
            JsonObject u = db.find("users", "userId", r.need("uid"));
            String id = text(u, "userId"), avatar = text(u, "faceImg");
            return o("data", o("nickname", text(u, "userName"), "avatar", avatar == null || avatar.isEmpty() ? null : avatar, "isV", num(u, "isV"),
                    "newsCnt", byOwner(db.all("news"), id).size(), "commentCnt", where(db.all("comments"), "uid", id).size(),
                    "tipoffCnt", where(db.all("tipoffs"), "uid", id).size(), "videoCnt", byOwner(db.all("videos"), id).size()));
        });
        s.api("isSubscribeMedia", r -> {
            JsonObject u = r.user();
            String media = r.need("id");
            boolean on = u != null && !where(where(db.all("follows"), "userId", text(u, "userId")), "objectId", media).isEmpty();
            return o("data", on);
        });

        // ---- points tasks and the invitation code ----
        s.on(Common.URL_INTEGRATION_TASK_SCHEDULE, r -> {
            JsonObject u = r.needUser();
            JsonArray daily = new JsonArray(), newbie = new JsonArray();
            for (JsonObject t : db.all("tasks")) {
                boolean done = done(u, t);
                JsonObject item = o("name", text(t, "name"), "logoUrl", text(t, "logoUrl"), "reward", num(t, "experience"),
                        "rewardStr", done ? "已完成" : "未完成", "type", done ? 1 : 0);
                ("newbie".equals(text(t, "group")) ? newbie : daily).add(item);
            }
            List<JsonObject> pages = db.all("invitePages");
            return o("data", o("dailyTasks", daily, "newbieTasks", newbie, "forward", pages.isEmpty() ? null : pages.get(0).deepCopy()));
        });
        s.on(Common.URL_USER_CODE, r -> o("data", o("code", text(r.needUser(), "inviteCode"))));

        // ---- notices and messages ----
        s.on(Common.URL_QUERY_SYSTEM_NOTICE_DETAIL, r -> {
            JsonObject n = db.find("notices", "id", r.need("noticeId"));
            JsonObject u = r.user();
            if (u != null) {
                if (!u.has("readNotices")) u.add("readNotices", new JsonArray());
                JsonArray read = u.getAsJsonArray("readNotices");
                if (!read.contains(n.get("id"))) read.add(n.get("id"));
            }
            return o("data", notice(n));
        });
        // type "0" hides a notice for the user (kept in hiddenNotices), "1" deletes the user's own tip-off.
        s.on(Common.URL_DEL_NOTIFY_OR_BOOM, r -> {
            JsonObject u = r.needUser();
            String id = r.need("id");
            if ("0".equals(r.str("type"))) {
                JsonObject n = db.find("notices", "id", id);
                for (String list : new String[]{"readNotices", "hiddenNotices"}) {
                    if (!u.has(list)) u.add(list, new JsonArray());
                    if (!u.getAsJsonArray(list).contains(n.get("id"))) u.getAsJsonArray(list).add(n.get("id"));
                }
            } else {
                JsonObject t = db.find("tipoffs", "tipoffId", id);
                own(u, t, "uid");
                db.all("tipoffs").remove(t);
            }
            return null;
        });
        // Replies to the user's comments, newest first, paged by the last seqence shown.
        s.api("queryCommentNoticeList", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            String me = text(u, "userId");
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject c : db.all("comments"))
                if (BoomRoutes.replyTo(db, me, c) && !me.equals(text(c, "uid"))) replies.add(c);
            for (JsonObject c : before(replies, r, "seqence")) {
                JsonObject v = commentView(db, c);
                out.add(o("id", text(c, "uid"), "headImage", text(c, "userImage"), "isV", num(c, "isV"), "userName", text(u, "userName"),
                        "newsDesc", text(v, "objectTitle"), "comment", text(c, "comment"), "commenterName", text(c, "userName"),
                        "commentId", text(c, "commentId"), "objectId", text(c, "objectId"), "type", num(v, "objectType"),
                        "seqence", num(c, "seqence")));
            }
            return o("data", out);
        });

        // ---- a user's own lists (comments, circle posts, videos, articles) ----
        s.api("getListUserComment", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : before(where(db.all("comments"), "uid", r.need("uid")), r, "seqence"))
                out.add(commentView(db, c));
            return o("data", out);
        });
        s.api("getListUserTipoffV3", r ->
                o("data", o("tipoffList", arr(before(where(db.all("tipoffs"), "uid", r.need("uid")), r, "seqence")))));
        s.api("getListMyVideo", r -> o("data", arr(before(byOwner(db.all("videos"), r.need("uid")), r, "sequence"))));
        s.api("getMyArticleList", r -> o("data", arr(before(byOwner(db.all("news"), r.need("uid")), r, "seqence"))));
        // type 1 a circle post, 2 a video, 3 a comment; only the owner may delete.
        s.api("delRecord", r -> {
            JsonObject u = r.needUser();
            String id = r.need("id"), type = r.need("type");
            String[] where = "1".equals(type) ? new String[]{"tipoffs", "tipoffId", "uid"}
                    : "2".equals(type) ? new String[]{"videos", "id", null} : new String[]{"comments", "commentId", "uid"};
            JsonObject item = db.find(where[0], where[1], id);
            if (where[2] == null) {
                if (!text(u, "userId").equals(owner(item))) throw new Fail("000005", "无权删除");
            } else {
                own(u, item, where[2]);
            }
            db.all(where[0]).remove(item);
            return null;
        });

        // ---- collections ----
        s.api("getMyCollectionList", r -> o("data", arr(page(collected(db, r.needUser(), "news"), r, "sequence", "seqence", 0))));
        s.api("getMyVideoCollection", r -> o("data", arr(page(collected(db, r.needUser(), "videos"), r, "sequence", "sequence", 0))));
        // type 1 collects the video, 0 removes it from the collection.
        s.api("videoCollection", r -> {
            JsonObject u = r.needUser();
            String id = r.need("videoId");
            db.find("videos", "id", id);
            List<JsonObject> mine = where(where(db.all("collections"), "userId", text(u, "userId")), "objectId", id);
            if (r.num("type", 1) == 0) db.all("collections").removeAll(mine);
            else if (mine.isEmpty()) db.add("collections", o("userId", text(u, "userId"), "objectId", id));
            return o("data", r.num("type", 1));
        });

        // ---- money: recharge orders (never paid here), rewards, withdrawals ----
        s.api("aliPay", r -> {
            JsonObject order = newOrder(db, r, 1);
            // Alipay's app payment expects an orderInfo string that the merchant's server signs,
            // but this one carries only the order number and the amount, with no app id or
            // signature.
            return o("data", o("orderInfo", "out_trade_no=" + text(order, "outTradeNo") + "&total_amount=" + text(order, "price")));
        });
        s.api("wxPay", r -> {
            JsonObject order = newOrder(db, r, 2);
            // A real WeChat Pay order gets its prepayId from the payment service and a signature
            // from the merchant's server, but here appId, partnerId and sign are fixed values and
            // prepayId is only the local outTradeNo.
            return o("data", o("appId", "WX_APP_ID_PLACEHOLDER", "partnerId", "0", "prepayId", text(order, "outTradeNo"),
                    "nonceStr", Long.toHexString(RANDOM.nextLong()), "timesTamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", "unsigned"));
        });
        s.api("getOrderList", r -> {
            JsonObject u = r.needUser();
            String kind = r.num("type", 5) == 5 ? "rechargeOrders" : "orders";
            return o("data", arr(page(where(db.all(kind), "userId", text(u, "userId")), r, null, null, 1)));
        });
        s.api("userRecord", r -> o("data", arr(page(where(where(db.all("rewards"), "userId", text(r.needUser(), "userId")),
                "gift", r.str("gift")), r, null, null, 1))));
        s.api("goodsRecord", r -> o("data", arr(page(where(where(db.all("rewards"), "anchorId", text(r.needUser(), "userId")),
                "gift", r.str("gift")), r, null, null, 1))));
        // state 0 applying, 1 paid, 2 failed; 5 (the "all" tab) any state.
        s.api("getUserCashList", r -> {
            List<JsonObject> mine = where(db.all("cashes"), "userId", text(r.needUser(), "userId"));
            return o("data", arr(page("5".equals(r.str("state")) ? mine : where(mine, "state", r.str("state")), r, null, null, 1)));
        });
        // An author asks to withdraw at least 1000 coins of the balance; the coins are held at once.
        s.api("userUpCash", r -> {
            JsonObject u = r.needUser();
            if (!u.has("author") || !u.get("author").getAsBoolean()) throw new Fail("300001", "仅作者可以提现");
            long cone = r.num("cityCone", 0), balance = num(u, "cityCone");
            if (cone < 1000) throw new Fail("300002", "提现不能小于1000城市币");
            if (cone > balance) throw new Fail("300003", "城市币余额不足");
            String phone = r.need("phone");
            JsonObject cash = db.add("cashes", o("id", db.newId(), "userId", text(u, "userId"), "cityCone", cone, "money", cone / 10.0,
                    "state", 0, "createTime", System.currentTimeMillis(), "bankCode", r.need("bankCode"),
                    "bankName", r.need("bankName"), "relName", r.need("relName"), "phone", phone));
            u.addProperty("cityCone", balance - cone);
            return o("data", cash.deepCopy());
        });
    }

    // ---- helpers ----

    private static JsonObject byMobile(Store db, String phone) {
        List<JsonObject> l = where(db.all("users"), "mobile", phone);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Binds phone to the account "uid" after checking the SMS code (good once); a number binds one account. */
    private static JsonObject bindPhone(Store db, Req r) throws Fail {
        String phone = StartRoutes.phone(r), code = r.need("code");
        JsonObject u = db.find("users", "userId", r.need("uid"));
        JsonObject other = byMobile(db, phone);
        if (other != null && other != u) throw new Fail("100104", "该手机号已被绑定");
        if (!code.equals(db.smsCodes.get(phone))) throw new Fail("100103", "验证码错误");
        db.smsCodes.remove(phone);
        u.addProperty("mobile", phone);
        return o("data", view(u));
    }

    /** What the app sees of a user: everything but the password, with the money fields set. */
    private static JsonObject view(JsonObject u) {
        JsonObject v = StartRoutes.view(u);
        if (!v.has("cityCone")) v.addProperty("cityCone", 0);
        if (!v.has("author")) v.addProperty("author", false);
        if (!v.has("isV")) v.addProperty("isV", 0);
        return v;
    }

    private static long num(JsonObject j, String k) {
        String s = text(j, k);
        try {
            return s == null || s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whose news item or video it is (its "user" object's id, else uid). */
    private static String owner(JsonObject item) {
        JsonElement user = item.get("user");
        return user != null && user.isJsonObject() ? text(user.getAsJsonObject(), "id") : text(item, "uid");
    }

    private static List<JsonObject> byOwner(List<JsonObject> items, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : items) if (uid.equals(owner(j))) out.add(j);
        return out;
    }

    private static void own(JsonObject u, JsonObject item, String field) throws Fail {
        if (!text(u, "userId").equals(text(item, field))) throw new Fail("000005", "无权删除");
    }

    /**
     * Newest first, 10 at a time: items whose cursor field is below "lastRecordDate" (0 or none:
     * from the newest).
     */
    private static List<JsonObject> before(List<JsonObject> items, Req r, String field) {
        long last = r.num("lastRecordDate", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : items) if (last <= 0 || num(j, field) < last) out.add(j);
        out.sort((a, b) -> Long.compare(num(b, field), num(a, field)));
        int size = (int) r.num("pageSize", 10);
        return out.size() > size ? out.subList(0, size) : out;
    }

    /** A comment as the user's comment list shows it, with the title and picture of what it is on. */
    private static JsonObject commentView(Store db, JsonObject c) {
        JsonObject v = c.deepCopy();
        long type = num(c, c.has("objectType") ? "objectType" : "type");
        v.addProperty("objectType", type);
        String kind = type == 5 ? "news" : type == 6 ? "tipoffs" : "videos", key = type == 6 ? "tipoffId" : "id";
        List<JsonObject> target = where(db.all(kind), key, text(c, "objectId"));
        if (!target.isEmpty()) {
            JsonObject t = target.get(0);
            if (!v.has("objectTitle")) v.addProperty("objectTitle", text(t, type == 6 ? "content" : "title"));
            String img = text(t, "thumbnail") != null ? text(t, "thumbnail") : text(t, "cover");
            if (!v.has("objectImage") && img != null) v.add("objectImage", o("url", img));
            if (type == 21) {
                v.addProperty("playUrl", text(t, "videoUrl"));
                v.addProperty("link", text(t, "link"));
                v.addProperty("commentCount", num(t, "commentCount"));
            }
        }
        return v;
    }

    /** The user's collected items of a kind (news or videos), newest collection first, each marked as collected. */
    private static List<JsonObject> collected(Store db, JsonObject u, String itemKind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(db.all("collections"), "userId", text(u, "userId"))) {
            List<JsonObject> item = where(db.all(itemKind), "id", text(c, "objectId"));
            if (item.isEmpty()) continue;
            JsonObject v = item.get(0).deepCopy();
            v.addProperty("isCollection", 1);
            out.add(v);
        }
        return out;
    }

    /** A task is done once the user did it (flag set by the task endpoint) or its condition holds. */
    private static boolean done(JsonObject u, JsonObject task) {
        if (u.has("task" + text(task, "rewardIndex"))) return true;
        String when = text(task, "doneWhen");
        if ("mobile".equals(when)) return text(u, "mobile") != null && !text(u, "mobile").isEmpty();
        if ("profile".equals(when)) {
            for (String f : PROFILE_FIELDS) if (text(u, f) == null || text(u, f).isEmpty() || "0".equals(text(u, f))) return false;
            return true;
        }
        return false;
    }

    private static JsonObject notice(JsonObject n) {
        long time = num(n, "createdTime");
        return o("noticeId", text(n, "id"), "title", text(n, "title"), "desc", text(n, "desc") != null ? text(n, "desc") : text(n, "content"),
                "image", text(n, "image"), "content", text(n, "content"),
                "date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)));
    }

    /** A recharge order of price yuan (10 coins a yuan), unpaid until the payment provider confirms. */
    private static JsonObject newOrder(Store db, Req r, int payType) throws Fail {
        JsonObject u = r.needUser();
        long price = r.num("price", 0);
        if (price <= 0) throw new Fail("000001", "请选择充值金额");
        return db.add("rechargeOrders", o("outTradeNo", "R" + System.currentTimeMillis() + db.newId(), "userId", text(u, "userId"),
                "price", price, "cityCone", price * 10, "payType", payType, "paymentStatus", 0, "coneState", 0,
                "createTime", System.currentTimeMillis()));
    }
}
