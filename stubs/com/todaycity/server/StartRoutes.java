/*
 * Serves the account, city, ad, channel, news and live-room endpoints from the in-memory Store.
 * Each route reads fields through Req, reads or changes the shared item lists, and returns the
 * reply's fields or throws Fail with an error code. The account flows depend on call order:
 * sendCode stores a six-digit code per phone, and checkCode accepts it once and then removes it,
 * so registration, code login and password reset each need a fresh code. Channel order is kept per
 * user, or per device for guests, in channelOrders, and it drives the channel lists and the push
 * tags.
 */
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
import java.util.Random;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.page;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the start part (launcher, main screen, city and channel choice, Mine tab), the
 * account endpoints (SMS codes, registration, code login, password reset) and the news and channel
 * lists the main screen loads first.
 */
class StartRoutes {

    private static final Random RANDOM = new Random();

    static void register(Server s) {
        Store db = s.db;

        // ---- account ----
        s.on(Common.URL_QUERY_VALIDCODE, r -> sendCode(db, r));
        s.api("getValidCode", r -> sendCode(db, r));
        s.on(Common.URL_REGISITER, r -> {
            String phone = phone(r);
            if (find(db, "mobile", phone) != null) throw new Fail("100101", "该手机号已注册");
            String pwd = r.need("pwd"), invite = r.str("code");
            checkCode(db, phone, r.need("validCode"));
            JsonObject u = newUser(db, phone);
            u.addProperty("pwd", pwd);
            if (invite != null && !invite.isEmpty()) u.addProperty("invitedBy", invite);
            return o("data", view(u));
        });
        s.api("loginByValidCode", r -> {
            String phone = phone(r);
            checkCode(db, phone, r.need("code"));
            JsonObject u = find(db, "mobile", phone);
            return o("data", view(u != null ? u : newUser(db, phone)));
        });
        s.on(Common.URL_RESET_PWD, r -> {
            String phone = phone(r);
            JsonObject u = find(db, "mobile", phone);
            if (u == null) throw new Fail("100102", "该手机号未注册");
            String pwd = r.need("newPwd");
            checkCode(db, phone, r.need("validCode"));
            u.addProperty("pwd", pwd);
            return null;
        });
        s.on(Common.URL_FEEDBACK, r -> {
            JsonObject u = r.user();
            db.add("feedback", o("id", db.newId(), "content", r.need("content"), "contactInfo", r.str("contactInfo"),
                    "userId", u == null ? null : text(u, "userId")));
            return null;
        });
        s.on(Common.URL_USER_SAVEIVITECODE, r -> {
            JsonObject u = r.needUser();
            String code = r.need("inviteCode");
            if (u.has("invitedBy")) throw new Fail("1200802", "您已填写过邀请码");
            JsonObject owner = find(db, "inviteCode", code);
            if (owner == null || owner == u) throw new Fail("1200801", "邀请码无效");
            u.addProperty("invitedBy", code);
            owner.addProperty("experience", String.valueOf(Long.parseLong(text(owner, "experience")) + 10));
            return null;
        });
        s.on(Common.URL_SHOW_REGISTRATIONID, r -> {
            String id = r.need("registrationId");
            JsonObject u = r.user();
            db.add("registrations", o("registrationId", id, "userId", u == null ? null : text(u, "userId")));
            return null;
        });
        s.on(Common.URL_EXCETION_LOG, r -> {
            db.add("exceptionLogs", o("type", r.str("type"), "content", r.str("content")));
            return null;
        });
        s.on(Common.URL_QUERY_UNREAD_NOTICE_COUNT, r -> {
            JsonObject u = r.user(), cfg = db.all("config").get(0);
            int self = 0;
            if (u != null)
                for (JsonObject m : where(db.all("messages"), "toUserId", text(u, "userId")))
                    if (!"1".equals(text(m, "read"))) self++;
            int sys = db.all("notices").size() - (u != null && u.has("readNotices") ? u.getAsJsonArray("readNotices").size() : 0);
            return o("data", o("self", self, "sys", Math.max(0, sys), "gameUrl", text(cfg, "gameUrl"),
                    "newsGuessUrl", text(cfg, "newsGuessUrl"), "orderUrl", text(cfg, "orderUrl"),
                    "experience", u == null ? "" : text(u, "experience")));
        });
        s.on(Common.URL_INTEGRATION_MALL, r -> o("data", db.all("config").get(0).get("mall")));
        s.on(Common.URL_INTEGRATION_MALL_EXHIBITION, r -> o("data", db.all("config").get(0).get("showMall")));
        // A reward task answers true the first time a signed-in user completes it.
        s.on(Common.URL_INTEGRATION_TASK, r -> {
            JsonObject task = db.find("tasks", "rewardIndex", r.str("rewardIndex"));
            JsonObject u = r.user();
            if (u == null) return o("data", false);
            String key = "task" + text(task, "rewardIndex");
            if (u.has(key)) return o("data", false);
            u.addProperty(key, true);
            u.addProperty("experience", String.valueOf(Long.parseLong(text(u, "experience")) + task.get("experience").getAsLong()));
            return o("data", true);
        });
        s.on(Common.APP_UPLOAD_IMAGE_URL, r -> {
            if (r.files.isEmpty()) throw new Fail("000001", "没有图片");
            JsonArray urls = new JsonArray();
            for (byte[] f : r.files) {
                String p = "/files/" + db.newId() + ".jpg";
                db.files.put(p, f);
                urls.add(s.base + p.substring(1));
            }
            return o("result", "success", "msg", "ok", "urls", urls, "minUrls", urls);
        });

        // Version check (UpdateUtil.URL_CHECK_VERSION): "000000" with the newest version when the client's is older,
        // else "1000103" the first time a device asks (a new install), else "1000101".
        s.on(Common.REQUEST_URL + "/app/version", r -> {
            JsonObject latest = null;
            for (JsonObject v : db.all("appVersions"))
                if (latest == null || compareVersions(text(v, "versionName"), text(latest, "versionName")) > 0) latest = v;
            String client = text(r.base(), "clientVer"), device = text(r.base(), "deviceId");
            if (latest != null && client != null && compareVersions(text(latest, "versionName"), client) > 0)
                return o("data", latest.deepCopy());
            if (device != null && where(db.all("devices"), "deviceId", device).isEmpty()) {
                db.add("devices", o("deviceId", device));
                throw new Fail("1000103", "新用户");
            }
            throw new Fail("1000101", "已是最新版本");
        });

        // ---- cities, start page, ads ----
        s.api("getAppCityList", r -> o("data", arr(db.all("cities"))));
        s.api("getHotCity", r -> o("data", arr(where(db.all("cities"), "hot", "1"))));
        s.api("getStartPage", r -> {
            List<JsonObject> pages = where(db.all("startPages"), "city", r.str("city"));
            return pages.isEmpty() ? o() : o("data", pages.get(0).deepCopy());
        });
        s.api("getAd", r -> {
            String type = r.str("adType");
            List<JsonObject> ads = where(db.all("ads"), "ad_type", type);
            if (ads.isEmpty()) throw new Fail("000004", "暂无广告");
            return o("data", arr(ads.subList(0, 1)));
        });
        s.api("countAd", r -> o("data", count(db.find("ads", "adid", r.need("adid")), "shows")));
        // Ad notice URLs (impressions and clicks) count on the ad.
        s.on("/ad/notice", r -> count(db.find("ads", "adid", r.need("adid")), r.need("kind")));
        // A download ad's click answers with a click id and the APK's address.
        s.on("/ad/click", r -> {
            JsonObject ad = db.find("ads", "adid", r.need("adid"));
            count(ad, "click");
            return o("data", o("clickid", db.newId(), "dstlink", ad.get("dstlink").getAsString()));
        });

        // ---- channels ----
        s.on(Common.URL_QUERY_START_CHANNEL, r -> o("data", o("subscrbed", arr(db.all("channels")), "left", new JsonArray())));
        s.on(Common.URL_QUERY_ALL_CHANNEL_LIST, r -> channels(db, r));
        s.api("queryAllChannelList", r -> channels(db, r));
        s.on(Common.URL_SORT_CHANNEL_LIST, r -> {
            JsonElement list = r.body.get("param");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) throw new Fail("000001", "请选择频道");
            JsonArray ids = new JsonArray();
            for (JsonElement c : list.getAsJsonArray()) {
                String id = text(c.getAsJsonObject(), "channelId");
                db.find("channels", "id", id);
                ids.add(id);
            }
            List<JsonObject> orders = where(db.all("channelOrders"), "owner", owner(r));
            if (orders.isEmpty()) db.add("channelOrders", o("owner", owner(r), "ids", ids));
            else orders.get(0).add("ids", ids);
            return channels(db, r);
        });
        s.on(Common.URL_JPUSH_TAG, r -> {
            JsonArray tags = new JsonArray();
            for (JsonElement c : channels(db, r).getAsJsonObject("data").getAsJsonArray("subscrbed"))
                tags.add(o("channel", text(c.getAsJsonObject(), "id"), "channelName", text(c.getAsJsonObject(), "channelName")));
            return o("data", tags);
        });

        // ---- news lists ----
        s.on(Common.URL_QUERY_NEWS_LIST, r -> o("data", arr(page(news(db, r), r, "lastRecordDate", "seqence", 0))));
        s.api("queryNewsList", r -> o("data", arr(page(news(db, r), r, "sequence", "seqence", 0))));
        s.api("getLocalNewsList", r -> o("data", arr(page(news(db, r), r, "sequence", "seqence", 0))));
        s.on(Common.URL_QUERY_CITY_NEWS_LIST, r -> {
            List<JsonObject> all = news(db, r), top = new ArrayList<>(), general = new ArrayList<>();
            for (JsonObject n : all) ("1".equals(text(n, "top")) ? top : general).add(n);
            boolean more = r.num("action", 1) == 0;
            return o("data", o("topNews", arr(more ? new ArrayList<>() : top), "generalNews", arr(page(general, r, "sequence", "seqence", 0))));
        });
        s.on(Common.URL_QUERY_JOKE_LIST, r -> o("data", arr(page(byChannelType(db, 4), r, "lastRecordDate", "seqence", 0))));
        s.on(Common.URL_QUERY_IMAGE_LIST, r -> o("data", arr(page(byChannelType(db, 5), r, "lastRecordDate", "seqence", 0))));
        s.on(Common.URL_QUERY_BANNER, r -> o("data", arr(where(db.all("banners"), "channelId", r.str("channelId")))));
        s.api("queryBannerV2", r -> o("data", arr(where(db.all("banners"), "channelId", r.str("channelId")))));
        // Search hints in turns: the few after the last one shown (searchIndex), from the start again at the end.
        s.api("getListHotWords", r -> {
            List<JsonObject> words = db.all("hotWords");
            int from = 0;
            for (int i = 0; i < words.size(); i++)
                if (text(words.get(i), "searchIndex").equals(r.str("searchIndex"))) from = (i + 1) % words.size();
            return o("data", o("hotWords", arr(words.subList(from, Math.min(from + 3, words.size())))));
        });
        // The city's services, grouped by category.
        s.on(Common.URL_QUERY_LOCAL_SERVICE, r -> {
            JsonArray groups = new JsonArray();
            JsonObject byName = new JsonObject();
            for (JsonObject item : where(db.all("localServices"), "cityCode", r.str("cityCode"))) {
                String c = text(item, "category");
                if (!byName.has(c)) {
                    byName.add(c, new JsonArray());
                    groups.add(o("category", c, "dataList", byName.get(c)));
                }
                byName.getAsJsonArray(c).add(item.deepCopy());
            }
            return o("data", groups);
        });
        // Items reported as shown to the reader count their impressions.
        s.api("recShow", r -> {
            JsonElement ids = r.get("ids");
            if (ids != null && ids.isJsonArray())
                for (JsonElement id : ids.getAsJsonArray()) {
                    for (JsonObject n : where(db.all("news"), "id", id.getAsString())) count(n, "shows");
                }
            return o();
        });

        // ---- videos and live ----
        s.api("shortVideo", r -> o("data", arr(page(db.all("videos"), r, "sequence", "sequence", 0))));
        s.api("startLive", r -> {
            JsonObject u = livePermitted(r);
            JsonObject room = ownRoom(db, u, -1);
            String cid = room != null ? text(room, "cid") : "cid-" + text(u, "userId");
            // The addresses are fixed localhost RTMP URLs built from the cid. No streaming server
            // is asked for them.
            return o("data", o("cid", cid, "type", 0, "enableNearestIP", 0,
                    "upstream_address", "rtmp://localhost/push/" + cid, "rtmp_downstream_address", "rtmp://localhost/live/" + cid));
        });
        s.on(Common.URL_TOKEN_CHECK, r -> {
            JsonObject u = r.needUser();
            JsonObject appointed = ownRoom(db, u, 0);
            return o("data", o("token", text(u, "token"), "permission", u.has("livePermission") && u.get("livePermission").getAsBoolean(),
                    "msg", appointed == null ? null : text(appointed, "name")));
        });
        s.on(Common.URL_LIVE_CREAT, r -> o("data", newRoom(db, r, 1, 0)));
        s.on(Common.URL_LIVE_APPOINT, r -> o("data", newRoom(db, r, 0, r.num("sequence", 0))));
        s.on(Common.URL_LIVE_CLOSE, r -> {
            JsonObject room = room(db, r);
            room.addProperty("status", 2);
            return null;
        });
        // Push state from the publisher: 1001 pushing and 1003 live set the room live, 1002 ends it.
        s.on(Common.URL_LIVE_ROOMMSG, r -> {
            JsonObject room = room(db, r);
            String code = r.need("code");
            if (!code.matches("100[123]")) throw new Fail("000001", "未知状态 " + code);
            room.addProperty("status", "1002".equals(code) ? 2 : 1);
            room.addProperty("lastCode", code);
            return o("data", room.deepCopy());
        });
    }

    // ---- helpers ----

    /** Compares dotted version names numerically ("1.10" > "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject sendCode(Store db, Req r) throws Fail {
        String phone = phone(r);
        // Unlike an SMS service, this sends no message: the code is only kept in smsCodes and
        // printed to the log, where tests read it through Store.smsCode.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db.smsCodes.put(phone, code);
        Server.log("SMS code for " + phone + ": " + code);
        return null;
    }

    static String phone(Req r) throws Fail {
        String phone = r.str("phone") != null ? r.need("phone") : r.need("loginName");
        if (!phone.matches("1\\d{10}")) throw new Fail("100100", "手机号码格式错误");
        return phone;
    }

    /** An SMS code is good once. */
    private static void checkCode(Store db, String phone, String code) throws Fail {
        if (!code.equals(db.smsCodes.get(phone))) throw new Fail("100103", "验证码错误");
        db.smsCodes.remove(phone);
    }

    private static JsonObject find(Store db, String field, String value) {
        List<JsonObject> l = where(db.all("users"), field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JsonObject newUser(Store db, String phone) {
        String id = "u" + db.newId();
        return db.add("users", o("userId", id, "userName", "用户" + phone.substring(7), "mobile", phone, "token", "tk-" + id,
                "faceImg", "", "sex", 0, "experience", "0", "personalSignature", "", "birthday", "",
                "inviteCode", id.toUpperCase(), "livePermission", false));
    }

    /** What the app sees of a user: everything but the password. */
    static JsonObject view(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("pwd");
        v.addProperty("phone", text(u, "mobile"));
        return v;
    }

    private static JsonObject count(JsonObject item, String field) {
        item.addProperty(field, (item.has(field) ? item.get(field).getAsLong() : 0) + 1);
        return o(field, item.get(field));
    }

    /** Whose channel order: the user's, else the device's (guests). */
    private static String owner(Req r) {
        JsonObject u = r.user();
        return u != null ? text(u, "userId") : "device:" + text(r.base(), "deviceId");
    }

    /** The caller's channels: the stored order (else the default ones) as subscribed, the rest left. */
    private static JsonObject channels(Store db, Req r) throws Fail {
        List<JsonObject> sub = new ArrayList<>(), left = new ArrayList<>(db.all("channels"));
        List<JsonObject> orders = where(db.all("channelOrders"), "owner", owner(r));
        if (!orders.isEmpty()) {
            for (JsonElement id : orders.get(0).getAsJsonArray("ids")) sub.add(db.find("channels", "id", id.getAsString()));
        } else {
            sub.addAll(where(db.all("channels"), "sub", "1"));
        }
        left.removeAll(sub);
        return o("data", o("subscrbed", arr(sub), "left", arr(left)));
    }

    /** News of the requested channel; a local channel (type 1) also filters by city. */
    private static List<JsonObject> news(Store db, Req r) throws Fail {
        String channelId = r.need("channelId");
        JsonObject channel = db.find("channels", "id", channelId);
        List<JsonObject> list = where(db.all("news"), "channelId", channelId);
        return "1".equals(text(channel, "type")) ? where(list, "cityCode", r.str("cityCode")) : list;
    }

    private static List<JsonObject> byChannelType(Store db, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where(db.all("channels"), "type", String.valueOf(type)))
            out.addAll(where(db.all("news"), "channelId", text(c, "id")));
        return out;
    }

    private static JsonObject livePermitted(Req r) throws Fail {
        JsonObject u = r.needUser();
        if (!u.has("livePermission") || !u.get("livePermission").getAsBoolean()) throw new Fail("230001", "暂无直播权限");
        return u;
    }

    /** The user's room with the given status (-1: any not closed), or null. */
    private static JsonObject ownRoom(Store db, JsonObject u, int status) {
        for (JsonObject room : where(db.all("liveRooms"), "uid", text(u, "userId"))) {
            int st = room.get("status").getAsInt();
            if (status < 0 ? st != 2 : st == status) return room;
        }
        return null;
    }

    private static JsonObject newRoom(Store db, Req r, int status, long sequence) throws Fail {
        JsonObject u = livePermitted(r);
        String id = db.newId();
        JsonObject room = db.add("liveRooms", o("roomId", Long.parseLong("3" + id), "cid", "cid3" + id, "uid", text(u, "userId"),
                "name", r.need("name"), "cover", r.str("cover"), "type", r.num("type", 0), "status", status, "sequence", sequence));
        return room.deepCopy();
    }

    private static JsonObject room(Store db, Req r) throws Fail {
        JsonObject room = db.find("liveRooms", "roomId", r.need("roomId"));
        String cid = r.str("cid");
        if (cid != null && !cid.isEmpty() && !cid.equals(text(room, "cid"))) throw new Fail("000004", "直播间不存在");
        return room;
    }
}
