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
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static com.todaycity.server.Server.arr;
import static com.todaycity.server.Server.o;
import static com.todaycity.server.Server.text;
import static com.todaycity.server.Server.where;

/**
 * Endpoints of the local part's second half: media accounts (channels, media, their news, search,
 * follows), the media news feed and account list, authority accounts, recruitment and resumes.
 * <p>
 * Kinds of the store: mediaTypes {channelId, channelName, cityCode}; media {id, name, type, intro,
 * logo, parentId, parentName, cityCode, sequence} (a media account's id is also the user.id of its
 * news); authorities {id, accountName, accountImage, classifyId, cityCode} (their articles are the
 * news whose "from" is the account name); recruitCategories {itemId, recruitmentName, cityCode};
 * recruits {id, itemId, cityCode, ... as RecruitmentBean.RDetail, jobs as RJob}; and what the app
 * posts: follows {userId, objectId} (shared with the news part's subscribeMedia), resumes
 * {uid, mysume, workExperiences}, resumeSends {resumeId, positionId, title, company, address,
 * create, salary}. Media lists page by a "sequence" cursor: newest first, the next page holds the
 * items below the cursor.
 */
class MediaRoutes {

    private static final int PAGE = 10;

    static void register(Server s) {
        Store db = s.db;

        // ---- media accounts ----
        s.on(Common.URL_TYPE_ALLMEDIA, r -> o("data", arr(inCity(db.all("mediaTypes"), r.str("cityCode")))));
        s.on(Common.URL_MEDIABUY_TYPE, r -> {
            List<JsonObject> media = where(inCity(db.all("media"), r.str("cityCode")), "parentId", r.need("channelId"));
            return o("data", mediaViews(db, r, below(media, "sequence", r.num("lastRecordDate", 0))));
        });
        s.on(Common.URL_MEDIA_INFO, r -> o("data", mediaView(db, r.user(), media(db, r.need("id")))));
        s.on(Common.URL_MEDIA_SERACH, r -> {
            String word = r.need("searchWord");
            List<JsonObject> hits = filter(inCity(db.all("media"), r.str("cityCode")),
                    m -> contains(m, "name", word) || contains(m, "intro", word));
            return o("data", mediaViews(db, r, below(hits, "sequence", r.num("lastRecordDate", 0))));
        });
        // The media a signed-in user follows (nobody signed in: none).
        s.on(Common.URL_QUERY_USERMEDIA, r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = u == null ? new ArrayList<>() : filter(db.all("media"), m -> follows(db, u, text(m, "id")));
            return o("data", mediaViews(db, r, below(mine, "sequence", r.num("lastRecordDate", 0))));
        });
        // Follow (action 1) or unfollow (0) a media account.
        s.on(Common.URL_MEDIA_CANNEL, r -> {
            JsonObject u = r.needUser();
            String id = text(media(db, r.need("id")), "id");
            long action = r.num("action", -1);
            if (action != 0 && action != 1) throw new Fail("000001", "未知操作 " + action);
            follow(db, u, id, action == 1);
            return null;
        });
        // A media account's news: action 0 loads the older ones below seqence, 1 the newer above it.
        s.on(Common.URL_MEDIA_NEWSLIST, r -> {
            String id = text(media(db, r.need("channelId")), "id");
            List<JsonObject> news = sorted(filter(db.all("news"), n -> id.equals(userId(n))), "seqence");
            long seq = r.num("seqence", 0);
            List<JsonObject> out = new ArrayList<>();
            if (r.num("action", 0) == 1 && seq > 0) {
                for (JsonObject n : news) if (n.get("seqence").getAsLong() > seq) out.add(n);
            } else {
                out = below(news, "seqence", seq);
            }
            return o("data", arr(first(out)));
        });

        // ---- media news feed and account list (Retrofit) ----
        s.api("getMediaNews", r -> {
            JsonObject u = r.user();
            List<JsonObject> news = sorted(filter(db.all("news"), n -> isMedia(db, userId(n))), "seqence");
            JsonArray out = new JsonArray();
            for (JsonObject n : first(below(news, "seqence", r.num("lastRecordDate", 0)))) {
                JsonObject v = n.deepCopy();
                v.addProperty("follow", u != null && follows(db, u, userId(n)) ? 1 : 0);
                out.add(v);
            }
            return o("data", out);
        });
        // Pages of PAGE accounts; page 1 (the feed's strip) and page 2 (where the list screen
        // starts) are both the first page.
        s.api("getUserMediaList", r -> {
            JsonObject u = r.user();
            List<JsonObject> media = sorted(db.all("media"), "sequence");
            int from = (int) Math.max(0, r.num("page", 1) - 2) * PAGE;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(media.size(), from + PAGE); i++) {
                JsonObject m = media.get(i);
                out.add(o("userId", text(m, "id"), "weMediaName", text(m, "name"), "headImg", text(m, "logo"),
                        "weMediaDesc", text(m, "intro"), "follow", u != null && follows(db, u, text(m, "id"))));
            }
            return o("data", out);
        });

        // ---- authority accounts ----
        s.api("getAuthorityList", r -> {
            List<JsonObject> all = where(inCity(db.all("authorities"), r.str("cityCode")), "classifyId", r.str("classifyId"));
            int from = (int) Math.max(0, r.num("page", 1) - 1) * PAGE;
            JsonArray out = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
                JsonObject a = all.get(i).deepCopy();
                a.addProperty("articleNum", where(db.all("news"), "from", text(a, "accountName")).size());
                out.add(a);
            }
            return o("data", out);
        });
        s.api("getAuthorityNewsList", r -> {
            JsonObject account = db.find("authorities", "accountName", r.need("accountName"));
            List<JsonObject> news = sorted(where(db.all("news"), "from", text(account, "accountName")), "seqence");
            return o("data", arr(first(below(news, "seqence", r.num("sequence", 0)))));
        });

        // ---- recruitment ----
        s.on(Common.URL_QUERY_RECRUITMENT_LIST, r -> {
            List<JsonObject> cates = inCity(db.all("recruitCategories"), r.str("cityCode"));
            List<JsonObject> details = cates.isEmpty() ? new ArrayList<>()
                    : where(db.all("recruits"), "itemId", text(cates.get(0), "itemId"));
            return o("data", o("employHost", s.base + "web/recruit/", "employs", arr(cates), "details", arr(details)));
        });
        s.on(Common.URL_QUERY_RECRUITMENT_SINGLE, r -> {
            String item = text(db.find("recruitCategories", "itemId", r.need("itemId")), "itemId");
            return o("data", arr(where(db.all("recruits"), "itemId", item)));
        });

        // ---- resumes ----
        s.on(Common.URL_QUERY_USER_RESUME, r -> {
            JsonObject resume = resumeOf(db, owner(db, r));
            return resume == null ? o() : o("data", o("mysume", resume.get("mysume"), "workExperiences", resume.get("workExperiences")));
        });
        // Saves the user's resume (one per user: a new one, or the stored one replaced).
        s.on(Common.URL_QUERY_USER_SEND, r -> {
            JsonElement mine = r.get("myResume");
            if (mine == null || !mine.isJsonObject()) throw new Fail("000001", "缺少参数 myResume");
            JsonObject in = mine.getAsJsonObject();
            String uid = text(db.find("users", "userId", need(in, "uid")), "userId");
            JsonObject resume = resumeOf(db, uid);
            if (resume == null) resume = db.add("resumes", o("uid", uid, "mysume", o("id", db.newId())));
            JsonObject me = resume.getAsJsonObject("mysume");
            for (String k : new String[]{"name", "birthday", "phone", "eduction"}) me.addProperty(k, need(in, k));
            me.addProperty("sex", String.valueOf((long) Double.parseDouble(need(in, "sex"))));
            JsonArray works = new JsonArray();
            JsonElement list = r.get("workExperiences");
            if (list != null && list.isJsonArray())
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject w = e.getAsJsonObject();
                    String id = text(w, "id");
                    works.add(o("id", id == null || id.isEmpty() ? db.newId() : id, "entry", text(w, "entryTime"),
                            "quit", text(w, "quitTime"), "company", text(w, "companyName"), "post", text(w, "post"),
                            "job", text(w, "jobContent")));
                }
            resume.add("workExperiences", works);
            return o("data", true);
        });
        // type 1 deletes a resume (with its sendings), type 2 one work experience.
        s.on(Common.URL_QUERY_USER_DELELT, r -> {
            String id = r.need("id");
            long type = r.num("type", 0);
            for (JsonObject resume : db.all("resumes")) {
                if (type == 1 && id.equals(text(resume.getAsJsonObject("mysume"), "id"))) {
                    db.all("resumes").remove(resume);
                    db.all("resumeSends").removeAll(where(db.all("resumeSends"), "resumeId", id));
                    return o("data", true);
                }
                JsonArray works = resume.getAsJsonArray("workExperiences");
                for (int i = 0; type == 2 && i < works.size(); i++)
                    if (id.equals(text(works.get(i).getAsJsonObject(), "id"))) {
                        works.remove(i);
                        return o("data", true);
                    }
            }
            throw new Fail("180004", "简历信息不存在");
        });
        // Sends a resume to a post (a company's job or a single post); once per post.
        s.on(Common.URL_QUERY_USER_PUT, r -> {
            String resumeId = r.need("resumeId"), positionId = r.need("positionId");
            boolean known = false;
            for (JsonObject resume : db.all("resumes"))
                known |= resumeId.equals(text(resume.getAsJsonObject("mysume"), "id"));
            if (!known) throw new Fail("000002", "简历不存在");
            if (!where(where(db.all("resumeSends"), "resumeId", resumeId), "positionId", positionId).isEmpty())
                throw new Fail("170001", "您已投递过该职位");
            JsonObject send = post(db, positionId);
            send.addProperty("resumeId", resumeId);
            send.addProperty("positionId", positionId);
            send.addProperty("create", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            db.add("resumeSends", send);
            return o("data", true);
        });
        s.on(Common.URL_QUERY_USER_RECORD, r -> {
            JsonArray out = new JsonArray();
            for (JsonObject send : where(db.all("resumeSends"), "resumeId", r.need("resumeId")))
                out.add(o("title", text(send, "title"), "company", text(send, "company"), "address", text(send, "address"),
                        "create", text(send, "create"), "salary", text(send, "salary")));
            return o("data", out);
        });
    }

    // ---- helpers ----

    private static JsonObject media(Store db, String id) throws Fail {
        for (JsonObject m : db.all("media")) if (id.equals(text(m, "id"))) return m;
        throw new Fail("200404", "媒体不存在");
    }

    private static boolean isMedia(Store db, String id) {
        return id != null && !where(db.all("media"), "id", id).isEmpty();
    }

    /** MediaBean as the app reads it, with the user's follow state. */
    private static JsonObject mediaView(Store db, JsonObject u, JsonObject m) {
        JsonObject v = m.deepCopy();
        v.addProperty("isSubscribed", u != null && follows(db, u, text(m, "id")) ? 1 : 0);
        return v;
    }

    private static JsonArray mediaViews(Store db, Req r, List<JsonObject> media) {
        JsonObject u = r.user();
        JsonArray out = new JsonArray();
        for (JsonObject m : first(media)) out.add(mediaView(db, u, m));
        return out;
    }

    /** Whether the user follows the id (follows {userId, objectId}, as the news part keeps them). */
    static boolean follows(Store db, JsonObject u, String id) {
        return !where(where(db.all("follows"), "userId", text(u, "userId")), "objectId", id).isEmpty();
    }

    private static void follow(Store db, JsonObject u, String id, boolean on) {
        if (on) {
            if (!follows(db, u, id)) db.add("follows", o("userId", text(u, "userId"), "objectId", id));
        } else {
            db.all("follows").removeIf(f -> text(u, "userId").equals(text(f, "userId"))
                    && id.equals(text(f, "objectId")));
        }
    }

    private static String userId(JsonObject news) {
        JsonElement user = news.get("user");
        return user != null && user.isJsonObject() ? text(user.getAsJsonObject(), "id") : null;
    }

    /** Items of the city (an empty city, or an item without one, matches all). */
    private static List<JsonObject> inCity(List<JsonObject> items, String city) {
        return filter(items, j -> city == null || city.isEmpty() || text(j, "cityCode") == null
                || text(j, "cityCode").isEmpty() || city.equals(text(j, "cityCode")));
    }

    private static List<JsonObject> filter(List<JsonObject> items, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : items) if (keep.test(j)) out.add(j);
        return out;
    }

    private static boolean contains(JsonObject j, String field, String word) {
        String v = text(j, field);
        return v != null && v.contains(word);
    }

    /** Newest first by the numeric field. */
    private static List<JsonObject> sorted(List<JsonObject> items, String field) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(Comparator.comparingLong((JsonObject j) -> j.has(field) ? j.get(field).getAsLong() : 0).reversed());
        return out;
    }

    /** The items (newest first) below the cursor; a cursor of 0 or less gives them all. */
    private static List<JsonObject> below(List<JsonObject> items, String field, long cursor) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : sorted(items, field))
            if (cursor <= 0 || (j.has(field) && j.get(field).getAsLong() < cursor)) out.add(j);
        return out;
    }

    private static List<JsonObject> first(List<JsonObject> items) {
        return items.subList(0, Math.min(PAGE, items.size()));
    }

    private static String need(JsonObject j, String k) throws Fail {
        String v = text(j, k);
        if (v == null || v.trim().isEmpty()) throw new Fail("000001", "缺少参数 " + k);
        return v.trim();
    }

    /** The user a resume request is about: its uid, else the signed-in user. */
    private static String owner(Store db, Req r) throws Fail {
        String uid = r.str("uid");
        if (uid != null && !uid.isEmpty()) return text(db.find("users", "userId", uid), "userId");
        return text(r.needUser(), "userId");
    }

    private static JsonObject resumeOf(Store db, String uid) {
        List<JsonObject> mine = where(db.all("resumes"), "uid", uid);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** The post with this id: a company's job, or a single post; its title, company, address, salary. */
    private static JsonObject post(Store db, String positionId) throws Fail {
        for (JsonObject d : db.all("recruits")) {
            if (positionId.equals(text(d, "recruitId")))
                return o("title", text(d, "title"), "company", text(d, "companyName"), "address", text(d, "address"),
                        "salary", text(d, "salary"));
            JsonArray jobs = d.has("jobs") ? d.getAsJsonArray("jobs") : new JsonArray();
            for (JsonElement e : jobs)
                if (positionId.equals(text(e.getAsJsonObject(), "recruitId")))
                    return o("title", text(e.getAsJsonObject(), "recruitmentName"), "company", text(d, "companyName"),
                            "address", text(d, "address"), "salary", text(e.getAsJsonObject(), "salary"));
        }
        throw new Fail("000002", "职位不存在");
    }
}
