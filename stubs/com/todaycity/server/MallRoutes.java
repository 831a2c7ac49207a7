package com.todaycity.server;

import com.eltetor.common.Common;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.todaycity.server.Server.Fail;
import com.todaycity.server.Server.Req;
import com.todaycity.server.Server.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.now;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.page;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the mall part: second-beats banners, categories, goods and details; orders (placed
 * on a "second beats" item, paid, closed, received, deleted); receipt addresses; winners lists.
 * <p>
 * Kinds: secondBanners, secondCategories, secondGoods (status by the clock from startIn and
 * countDown: 1 about to start, 2 on, 4 sold out, 3 ended), orders (type 0
 * unpaid, 1 received, 3 closed, 4 paid and awaiting shipment, 5 shipped; unpaid orders close after
 * PAY_MINUTES; one order per user and goods unless closed), addresses (type 1 the user's default,
 * 2 another). Points pay (type 3) is the app's own and is done here, paid with the user's
 * "experience" points; Alipay and WeChat answer only the order parameters, unsigned: no payment
 * goes through them, so such orders stay unpaid.
 */
class MallRoutes {

    /** The address list path AddAddressActivity asks (no Common constant exists for it). */
    static final String URL_USER_ADDRESS = Common.REQUEST_URL + "/address/list";
    static final long PAY_MINUTES = 15;
    /** Order update types the app sends: the order types each acts on and what it makes of them. */
    private static final Map<Integer, Object[]> UPDATES = Map.of(
            2, new Object[]{Arrays.asList(5), 1},          // confirm receipt
            3, new Object[]{Arrays.asList(0, 2), 3},       // close an unpaid order
            9, new Object[]{Arrays.asList(1, 2, 3, 4), -1}); // delete

    static void register(Server s) {
        Store db = s.db;

        // ---- second beats: banners, categories, goods, details, winners ----
        s.on(Common.URL_SECOND_BEATS_BANNER, r -> o("data", arr(where(db.all("secondBanners"), "cityCode", r.str("cityCode")))));
        s.on(Common.URL_SECOND_BEATS_CLASSIFICATION, r -> o("data", arr(db.all("secondCategories"))));
        s.on(Common.URL_SECOND_BEATS_GOODS, r -> {
            List<JsonObject> goods = where(where(db.all("secondGoods"), "cityCode", r.str("cityCode")), "classifyId", r.str("classifyId"));
            JsonArray out = new JsonArray();
            for (JsonObject g : page(goods, r, null, null, 1)) out.add(goodsView(g));
            return o("data", out);
        });
        s.on(Common.URL_SECOND_BEATS_DETAILS, r -> {
            JsonObject g = db.find("secondGoods", "configId", r.need("configId"));
            JsonObject u = r.user();
            int status = status(g);
            if (status == 2) status = u == null ? 0 : empty(text(u, "mobile")) ? 5 : 2;
            return o("data", o("name", text(g, "name"), "price", text(g, "price"), "originalPrice", text(g, "originalPrice"),
                    "banners", g.get("banners"), "countDown", countDown(g), "status", status,
                    "organizationName", text(g, "organizationName"), "organizationUrl", text(g, "organizationUrl"),
                    "activityDesc", text(g, "activityDesc"), "awardDesc", text(g, "awardDesc"),
                    "shareUrl", text(g, "shareUrl"), "detail", text(g, "detail")));
        });
        s.on(Common.URL_WINNING_NAME, r -> {
            JsonObject g = db.find("secondGoods", "configId", r.need("configId"));
            JsonArray out = new JsonArray();
            for (JsonObject order : where(db.all("orders"), "configId", text(g, "configId"))) {
                int type = order.get("type").getAsInt();
                if (type == 0 || type == 2 || type == 3) continue;
                JsonObject u = userById(db, text(order, "userId"));
                if (u == null) continue;
                out.add(o("userName", text(u, "userName"), "userImage", text(u, "faceImg"), "phone", text(u, "mobile"),
                        "goodsTitle", text(g, "title"), "goodsName", text(g, "name"), "createTime", text(order, "payTime")));
            }
            if (out.size() == 0) throw new Fail("000004", "暂无中奖名单");
            return o("data", out);
        });

        // ---- orders ----
        s.on(Common.URL_CONFIRM_ORDER_ROB, r -> {
            JsonObject u = r.needUser();
            JsonObject g = db.find("secondGoods", "configId", r.need("configId"));
            JsonObject order = null;
            for (JsonObject o : orders(db, u)) {
                if (!text(g, "configId").equals(text(o, "configId"))) continue;
                if (isUnpaid(o)) order = o;
                else if (o.get("type").getAsInt() != 3) throw new Fail("300108", "每人限抢一件");
            }
            if (order == null) {
                if (empty(text(u, "mobile"))) throw new Fail("300101", "请先绑定手机号");
                int status = status(g);
                if (status == 1) throw new Fail("300102", "活动即将开始");
                if (status == 3) throw new Fail("300107", "活动已结束");
                if (status != 2) throw new Fail("300103", "已抢光");
                String id = db.newId();
                order = db.add("orders", o("orderId", id, "userId", text(u, "userId"), "configId", text(g, "configId"),
                        "type", 0, "outTradeNo", "MP" + id, "createTime", now(), "deadline", System.currentTimeMillis() + PAY_MINUTES * 60000,
                        "title", text(g, "title"), "name", text(g, "name"), "image", text(g, "image"), "price", text(g, "price"),
                        "originalPrice", text(g, "originalPrice"), "postage", text(g, "postage")));
            }
            JsonObject address = defaultAddress(db, u);
            if (address != null && !order.has("userAddress")) order.add("userAddress", address.deepCopy());
            return o("data", o("orderId", text(order, "orderId"), "name", text(g, "name"), "image", text(g, "image"),
                    "price", text(g, "price"), "payType", g.get("payType"), "userAddress", address == null ? null : address.deepCopy()));
        });
        s.on(Common.URL_SECOND_BEATS_ORDER, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : orders(db, r.needUser()))
                out.add(o("orderId", text(o, "orderId"), "configId", text(o, "configId"), "title", text(o, "title"),
                        "name", text(o, "name"), "image", text(o, "image"), "price", text(o, "price"), "type", o.get("type")));
            if (out.size() == 0) throw new Fail("000004", "暂无订单");
            return o("data", out);
        });
        s.on(Common.URL_SECOND_BEATS_ORDER_DETAIL, r -> {
            JsonObject o = order(db, r);
            long left = isUnpaid(o) ? Math.max(0, o.get("deadline").getAsLong() - System.currentTimeMillis()) : 0;
            return o("data", o("type", o.get("type"), "time", left, "title", text(o, "title"), "name", text(o, "name"),
                    "image", text(o, "image"), "price", text(o, "price"), "originalPrice", text(o, "originalPrice"),
                    "postage", text(o, "postage"), "outTradeNo", text(o, "outTradeNo"), "createTime", text(o, "createTime"),
                    "logisticsName", text(o, "logisticsName"), "logisticsNo", text(o, "logisticsNo"), "userAddress", o.get("userAddress")));
        });
        s.on(Common.URL_SECOND_BEATS_ORDER_UPDATE, r -> {
            JsonObject o = order(db, r);
            Object[] rule = UPDATES.get((int) r.num("type", -1));
            if (rule == null) throw new Fail("000001", "参数错误 type");
            if (!((List<?>) rule[0]).contains(o.get("type").getAsInt())) return o("data", false);
            if ((Integer) rule[1] < 0) o.addProperty("deleted", true);
            else o.addProperty("type", (Integer) rule[1]);
            return o("data", true);
        });
        // Alipay and WeChat: the order's pay parameters, unsigned (no merchant account here).
        s.on(Common.URL_ORDER_ALIPAY, r -> {
            JsonObject o = payable(db, r, 1);
            return o("data", o("appId", "", "method", "alipay.trade.app.pay", "charset", "utf-8", "timestamp", now(),
                    "signType", "RSA2", "version", "1.0", "notifyUrl", s.base + "api/order/pay/notify", "body", text(o, "name"),
                    "outTradeNo", text(o, "outTradeNo"), "productCode", "QUICK_MSECURITY_PAY", "subject", text(o, "title"),
                    "timeoutExpress", PAY_MINUTES + "m", "totalAmount", text(o, "price"), "sign", ""));
        });
        s.on(Common.URL_ORDER_WEIXIN, r -> {
            JsonObject o = payable(db, r, 2);
            return o("data", o("appId", "", "partnerId", "", "packageStr", "Sign=WXPay",
                    "nonceStr", UUID.randomUUID().toString().replace("-", ""), "timesTamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "prepayId", "wx" + text(o, "outTradeNo"), "sign", ""));
        });
        // Points: paid with the user's points; the goods' stock goes down and the order awaits shipment.
        s.on(Common.URL_ORDER_INTEGRAL, r -> {
            JsonObject o = payable(db, r, 3);
            JsonObject u = r.needUser(), g = db.find("secondGoods", "configId", text(o, "configId"));
            if (g.get("stock").getAsInt() <= 0) throw new Fail("300103", "已抢光");
            long points = Long.parseLong(text(u, "experience")), cost = g.get("points").getAsLong();
            if (points < cost) throw new Fail("300104", "积分不足");
            u.addProperty("experience", String.valueOf(points - cost));
            g.addProperty("stock", g.get("stock").getAsInt() - 1);
            o.addProperty("type", 4);
            o.addProperty("payTime", now());
            return o("data", true);
        });

        // ---- receipt addresses ----
        s.on(URL_USER_ADDRESS, r -> {
            JsonObject u = r.needUser();
            List<JsonObject> list = new ArrayList<>(addresses(db, u));
            list.sort((a, b) -> a.get("type").getAsInt() - b.get("type").getAsInt());
            return o("data", arr(list));
        });
        s.on(Common.URL_SAVE_ADDRESS, r -> {
            JsonObject u = r.needUser();
            List<JsonObject> mine = addresses(db, u);
            boolean isDefault = mine.isEmpty() || r.num("type", 2) == 1;
            if (isDefault) for (JsonObject a : mine) a.addProperty("type", 2);
            JsonObject a = o("id", db.newId(), "userId", text(u, "userId"), "name", r.need("name"), "phone", r.need("phone"),
                    "provinceName", r.str("provinceName"), "cityName", r.str("cityName"), "areaName", r.str("areaName"),
                    "detail", r.need("detail"), "type", isDefault ? 1 : 2);
            for (String k : new String[]{"provinceId", "cityId", "areaId"}) a.addProperty(k, r.str(k));
            db.add("addresses", a);
            return o("data", true);
        });
        // type 1 makes the address the default, type 0 deletes it (as AddAddressAdapter sends).
        s.on(Common.URL_UPDATE_ADDRESS, r -> {
            JsonObject u = r.needUser();
            JsonObject a = address(db, u, r.need("id"));
            long type = r.num("type", -1);
            if (type == 1) {
                for (JsonObject other : addresses(db, u)) other.addProperty("type", 2);
                a.addProperty("type", 1);
            } else if (type == 0) {
                db.all("addresses").remove(a);
                List<JsonObject> left = addresses(db, u);
                if (a.get("type").getAsInt() == 1 && !left.isEmpty()) left.get(0).addProperty("type", 1);
            } else {
                throw new Fail("000001", "参数错误 type");
            }
            return o("data", true);
        });
    }

    // ---- goods ----

    /**
     * The goods' status by the clock: 1 until startIn has passed, then 2 (4 when no stock is left)
     * until countDown has passed, then 3 (ended). Both count from the server's first look at the goods.
     */
    private static int status(JsonObject g) {
        long now = System.currentTimeMillis();
        if (now < times(g)[0]) return 1;
        if (now < times(g)[1]) return g.get("stock").getAsInt() > 0 ? 2 : 4;
        return 3;
    }

    /** Milliseconds to the start while about to start, else to the end (0 once ended). */
    private static long countDown(JsonObject g) {
        long now = System.currentTimeMillis(), start = times(g)[0];
        return Math.max(0, (now < start ? start : times(g)[1]) - now);
    }

    /** The start and end times, fixed from the seed's startIn and countDown the first time asked. */
    private static long[] times(JsonObject g) {
        if (!g.has("startAt")) {
            long now = System.currentTimeMillis();
            long start = now + (g.has("startIn") ? g.get("startIn").getAsLong() : 0);
            g.addProperty("startAt", start);
            g.addProperty("endAt", start + g.get("countDown").getAsLong());
        }
        return new long[]{g.get("startAt").getAsLong(), g.get("endAt").getAsLong()};
    }

    private static JsonObject goodsView(JsonObject g) {
        return o("configId", text(g, "configId"), "title", text(g, "title"), "name", text(g, "name"), "image", text(g, "image"),
                "count", g.get("stock").getAsInt(), "price", text(g, "price"), "originalPrice", text(g, "originalPrice"), "status", status(g));
    }

    // ---- orders ----

    /** The user's orders not deleted, newest first; unpaid ones past their deadline are closed. */
    private static List<JsonObject> orders(Store db, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : where(db.all("orders"), "userId", text(u, "userId"))) {
            if (o.has("deleted")) continue;
            if (isUnpaid(o) && o.has("deadline") && o.get("deadline").getAsLong() < System.currentTimeMillis()) o.addProperty("type", 3);
            out.add(o);
        }
        return out;
    }

    private static boolean isUnpaid(JsonObject o) {
        int type = o.get("type").getAsInt();
        return type == 0 || type == 2;
    }

    /** The signed-in user's order named by orderId; 000004 when it is not theirs. */
    private static JsonObject order(Store db, Req r) throws Fail {
        String id = r.need("orderId");
        for (JsonObject o : orders(db, r.needUser())) if (id.equals(text(o, "orderId"))) return o;
        throw new Fail("000004", "订单不存在");
    }

    /** An unpaid order of the user, payable by payType, with the user's address addrId put on it. */
    private static JsonObject payable(Store db, Req r, int payType) throws Fail {
        JsonObject o = order(db, r);
        if (!isUnpaid(o)) throw new Fail("300105", "订单已支付或已关闭");
        JsonObject g = db.find("secondGoods", "configId", text(o, "configId"));
        boolean offered = false;
        for (JsonElement t : g.getAsJsonArray("payType")) offered |= t.getAsInt() == payType;
        if (!offered) throw new Fail("300106", "不支持该支付方式");
        JsonObject a = address(db, r.needUser(), r.need("addrId"));
        o.add("userAddress", a.deepCopy());
        return o;
    }

    // ---- addresses and users ----

    private static List<JsonObject> addresses(Store db, JsonObject u) {
        return where(db.all("addresses"), "userId", text(u, "userId"));
    }

    private static JsonObject address(Store db, JsonObject u, String id) throws Fail {
        for (JsonObject a : addresses(db, u)) if (id.equals(text(a, "id"))) return a;
        throw new Fail("000004", "地址不存在");
    }

    private static JsonObject defaultAddress(Store db, JsonObject u) {
        for (JsonObject a : addresses(db, u)) if (a.get("type").getAsInt() == 1) return a;
        return null;
    }

    private static JsonObject userById(Store db, String id) {
        for (JsonObject u : db.all("users")) if (id != null && id.equals(text(u, "userId"))) return u;
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

}
