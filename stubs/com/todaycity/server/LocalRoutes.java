package com.todaycity.server;

import com.eltetor.common.Common;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.todaycity.server.Server.Fail;
import com.todaycity.server.Server.Req;
import com.todaycity.server.Server.Store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.page;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the local part: weather, the local service grid and its click log, daily-life
 * categories with their companies, coupons, districts and business areas (with counts), the
 * activity square, the town services tab (classifies, merchant categories, merchants) and the
 * user's coupons (cash), which can be used once.
 * <p>
 * Kinds of the store: weather, localServices, categories, companies, couponCates, coupons, areas,
 * events, qyServices, merchantClassifies, merchants, cash, serviceClicks (what the app posts).
 */
class LocalRoutes {

    /** Failure of a filtered list that came out empty (the app shows "没有找到对应结果"). */
    private static final String NO_RECORD = "000003";

    static void register(Server s) {
        Store db = s.db;

        // ---- weather and the local service grid ----
        s.on(Common.URL_QUERY_LOCAL_WEATHER, r -> o("data", weather(db, r)));
        s.api("getWeather", r -> o("data", weather(db, r)));
        s.api("getLocalServiceList", r -> o("data", serviceGroups(db, city(r))));
        // A click on a service is logged and counted on the service.
        s.on(Common.URL_LOCAL_SERVICE_CLICK, r -> {
            String name = r.need("name"), url = r.str("url");
            JsonObject service = null;
            for (JsonObject item : where(db.all("localServices"), "name", name))
                if (url == null || url.isEmpty() || url.equals(text(item, "url"))) service = item;
            if (service == null) throw new Fail("000004", "服务不存在");
            service.addProperty("clicks", (service.has("clicks") ? service.get("clicks").getAsLong() : 0) + 1);
            JsonObject u = r.user();
            db.add("serviceClicks", o("name", name, "url", url, "userId", u == null ? null : text(u, "userId"),
                    "time", System.currentTimeMillis()));
            return null;
        });

        // ---- daily-life categories and companies, coupons, districts ----
        s.on(Common.URL_CATEGORY_LIST, r -> o("data", arr(where(db.all("categories"), "cityCode", city(r)))));
        s.on(Common.URL_COUPON_CATEGORY, r -> o("data", arr(where(db.all("couponCates"), "cityCode", city(r)))));
        s.on(Common.URL_QUERY_AREA_LIST, r -> {
            List<JsonObject> companies = where(where(db.all("companies"), "cityCode", city(r)), "cityCategoryId", r.str("cityCategoryId"));
            List<JsonObject> coupons = where(where(db.all("coupons"), "cityCode", city(r)), "couponCateId", r.str("couponCateId"));
            JsonArray out = new JsonArray();
            for (JsonObject area : where(db.all("areas"), "cityCode", city(r))) {
                JsonObject a = o("id", text(area, "id"), "areaName", text(area, "areaName"));
                JsonElement circles = area.get("businessAreas");
                if (circles != null && circles.isJsonArray() && circles.getAsJsonArray().size() > 0) {
                    JsonArray list = new JsonArray();
                    for (JsonElement c : circles.getAsJsonArray()) {
                        String id = text(c.getAsJsonObject(), "id");
                        list.add(o("id", id, "circleName", text(c.getAsJsonObject(), "circleName"),
                                "companyNum", where(companies, "businessId", id).size(), "couponNum", where(coupons, "businessId", id).size()));
                    }
                    a.add("businessAreas", list);
                }
                out.add(a);
            }
            return o("data", out);
        });
        s.on(Common.URL_CATEGORY_COMPANY_LIST, r -> {
            List<JsonObject> found = page(filtered(db.all("companies"), r, "cityCategoryId"), r, null, null, 1);
            if (found.isEmpty()) throw new Fail(NO_RECORD, "暂无记录");
            JsonArray out = new JsonArray();
            for (JsonObject c : found) {
                JsonObject v = c.deepCopy();
                v.addProperty("areaName", areaName(db, text(c, "areaId")));
                v.addProperty("businessName", circleName(db, text(c, "areaId"), text(c, "businessId")));
                out.add(v);
            }
            return o("data", out);
        });
        s.on(Common.URL_COUPON_LIST, r -> {
            List<JsonObject> found = page(filtered(db.all("coupons"), r, "couponCateId"), r, null, null, 1);
            if (found.isEmpty()) throw new Fail(NO_RECORD, "暂无记录");
            return o("data", arr(found));
        });

        // ---- activity square: newest first, paged by the seqence of the last one shown ----
        s.on(Common.URL_EVENT_LIST, r -> {
            long cursor = r.num("lastRecordDate", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject e : where(db.all("events"), "cityCode", city(r)))
                if (cursor <= 0 || e.get("seqence").getAsLong() < cursor) list.add(e);
            list.sort(Comparator.comparingLong((JsonObject e) -> e.get("seqence").getAsLong()).reversed());
            return o("data", arr(list.subList(0, Math.min(10, list.size()))));
        });

        // ---- town services tab ----
        s.api("getServiceList", r -> {
            List<JsonObject> found = where(db.all("qyServices"), "cityCode", city(r));
            if (found.isEmpty()) throw new Fail("000004", "暂无服务");
            return o("data", found.get(0).deepCopy());
        });
        // The categories of the merchant page (id "10") together with its first merchant page.
        s.api("getClassifitionList", r -> {
            JsonObject tab = null;
            for (JsonObject service : where(db.all("qyServices"), "cityCode", city(r)))
                for (JsonElement c : service.getAsJsonArray("classifies"))
                    if (text(c.getAsJsonObject(), "id").equals(r.need("id"))) tab = c.getAsJsonObject();
            if (tab == null) throw new Fail("000004", "分类不存在");
            List<JsonObject> merchants = where(db.all("merchants"), "cityCode", city(r));
            return o("data", o("responseList", arr(where(db.all("merchantClassifies"), "cityCode", city(r))),
                    "merchants", arr(merchants.subList(0, Math.min(10, merchants.size())))));
        });
        s.api("getMerchantList", r -> o("data", arr(page(
                where(where(db.all("merchants"), "cityCode", city(r)), "classifyId", r.str("classifyId")), r, null, null, 1))));

        // ---- the user's coupons: newest first, 10 at a time, paged by the id of the last one shown ----
        s.api("getCashList", r -> {
            long cursor = r.num("lastRecordDate", 0);
            List<JsonObject> unused = new ArrayList<>();
            for (JsonObject c : where(db.all("cash"), "userId", text(r.needUser(), "userId")))
                if ((!c.has("used") || !c.get("used").getAsBoolean()) && (cursor <= 0 || c.get("id").getAsLong() < cursor)) unused.add(c);
            unused.sort(Comparator.comparingLong((JsonObject c) -> c.get("id").getAsLong()).reversed());
            return o("data", arr(unused.subList(0, Math.min(10, unused.size()))));
        });
        s.api("useCash", r -> {
            JsonObject u = r.needUser();
            JsonObject cash = db.find("cash", "id", r.need("id"));
            if (!text(u, "userId").equals(text(cash, "userId"))) throw new Fail("000004", "优惠券不存在");
            if (cash.has("used") && cash.get("used").getAsBoolean()) throw new Fail("000005", "优惠券已使用");
            cash.addProperty("used", true);
            cash.addProperty("usedTime", System.currentTimeMillis());
            return o("data", true);
        });
    }

    // ---- helpers ----

    /** The city asked for: the request's cityCode, else the common header's. */
    private static String city(Req r) {
        String c = r.str("cityCode");
        return c != null && !c.isEmpty() ? c : text(r.base(), "cityCode");
    }

    private static JsonObject weather(Store db, Req r) throws Fail {
        return db.find("weather", "cityCode", city(r)).deepCopy();
    }

    /** The city's services grouped by category, in the order the categories first appear. */
    private static JsonArray serviceGroups(Store db, String cityCode) {
        JsonArray groups = new JsonArray();
        JsonObject byName = new JsonObject();
        for (JsonObject item : where(db.all("localServices"), "cityCode", cityCode)) {
            String c = text(item, "category");
            if (!byName.has(c)) {
                byName.add(c, new JsonArray());
                groups.add(o("category", c, "dataList", byName.get(c)));
            }
            byName.getAsJsonArray(c).add(item.deepCopy());
        }
        return groups;
    }

    /**
     * Companies or coupons of the city that match the category (cateKey), district and business
     * area of the request; recommended ones first. Type 0 (the business area "其他") also takes
     * the district's items that are in no business area.
     */
    private static List<JsonObject> filtered(List<JsonObject> items, Req r, String cateKey) {
        List<JsonObject> list = where(where(where(items, "cityCode", city(r)), cateKey, r.str(cateKey)), "areaId", r.str("areaId"));
        String business = r.str("businessId");
        boolean other = r.num("type", 1) == 0;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : list) {
            String b = text(j, "businessId");
            if (business == null || business.isEmpty() || business.equals(b) || (other && (b == null || b.isEmpty()))) out.add(j);
        }
        out.sort(Comparator.comparingInt((JsonObject j) -> j.has("isRecommend") ? j.get("isRecommend").getAsInt() : 0).reversed());
        return out;
    }

    private static String areaName(Store db, String areaId) {
        List<JsonObject> a = where(db.all("areas"), "id", areaId);
        return a.isEmpty() ? "" : text(a.get(0), "areaName");
    }

    private static String circleName(Store db, String areaId, String businessId) {
        if (businessId == null || businessId.isEmpty()) return "";
        for (JsonObject a : where(db.all("areas"), "id", areaId))
            if (a.has("businessAreas"))
                for (JsonElement c : a.getAsJsonArray("businessAreas"))
                    if (businessId.equals(text(c.getAsJsonObject(), "id"))) return text(c.getAsJsonObject(), "circleName");
        return "";
    }
}
