package com.todaycity.server;

import com.eltetor.utils.AESUtils;
import com.eltetor.utils.Base64Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replacement backend (stands in for the app's unavailable server): one JDK HTTP server on
 * localhost with its state in memory, seeded from {@code seed.json} beside this class.
 * <p>
 * Two protocols: the framework posts JSON (usually {@code {"param":{...}}}) to the paths of
 * {@code Common.URL_*} and gets plain JSON {@code {"base":{"code","msg"}, ...}}; Retrofit posts to
 * {@code api/<method>} and gets {@code {"base":..., "data":"<encrypted JSON>"}}: the route's "data"
 * value encrypted with the app's own AESUtils/Base64Utils (StringUtil.decrypt/decryptNew undo it). "000000" is success. The app finds the server through the system
 * property {@code todaycity.server}, which {@link #start(int)} sets.
 */
public class Server {

    public static final String PROPERTY = "todaycity.server";
    static final Gson GSON = new Gson();
    /** Route tables of each part, registered in this order. */
    static final Module[] MODULES = {StartRoutes::register, NewsRoutes::register, VideoRoutes::register,
            BoomRoutes::register, LocalRoutes::register, MediaRoutes::register, AccountRoutes::register,
            MallRoutes::register};
    /** A 1x1 PNG, served for every image URL of the seed data (uploads are served as sent). */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private static Server current;

    final Map<String, Route> routes = new HashMap<>();
    final Map<String, Boolean> encrypted = new HashMap<>();
    final Store db;
    final String base;
    private final HttpServer http;

    /** A piece of server work: gets the request, returns the reply's fields (null: none). */
    public interface Route {
        JsonObject handle(Req r) throws Fail;
    }

    interface Module {
        void register(Server s);
    }

    /** A failure reply: base.code other than "000000" with a message. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + http.getAddress().getPort() + "/";
        System.setProperty(PROPERTY, base);
        db = new Store(base);
        for (Module m : MODULES) m.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        log("listening on " + base);
    }

    /** Starts the server (0 = a free port), points the app at it and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        current = new Server(port);
        return current.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (current != null) current.http.stop(0);
        current = null;
    }

    /** The running server's state, for tests that check what was stored. */
    public static Store store() {
        return current.db;
    }

    /** Runs the server alone: {@code java com.todaycity.server.Server [port]} (default 8080). */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    /** Registers a framework endpoint under the path of a Common.URL_* value. */
    void on(String url, Route r) {
        routes.put(path(url), r);
    }

    /** Registers a Retrofit endpoint ({@code api/<method>}); the reply's "data" goes out encrypted. */
    void api(String method, Route r) {
        routes.put("/api/" + method, r);
        encrypted.put("/api/" + method, true);
    }

    /** The path part of a URL ("http://host:1/a/b?x" and "a/b" both give "/a/b"). */
    static String path(String url) {
        String p = url.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*$", "");
        return p.startsWith("/") ? p : "/" + p;
    }

    private void serve(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        byte[] in = readAll(ex.getRequestBody());
        if (p.startsWith("/img/") || p.startsWith("/files/")) {
            byte[] file = db.files.getOrDefault(p, PNG);
            send(ex, 200, file, "image/png");
            return;
        }
        if (p.startsWith("/web/")) {
            String page = "<html><head><title>" + p.substring(5) + "</title></head><body>" + p.substring(5) + "</body></html>";
            send(ex, 200, page.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
            return;
        }
        Route route = routes.get(p);
        if (route == null) {
            log("404 " + p);
            send(ex, 404, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
            return;
        }
        JsonObject reply = new JsonObject();
        JsonObject out = null;
        String code = "000000", msg = "ok";
        try {
            Req req = new Req(this, ex.getRequestHeaders().getFirst("Content-Type"), in);
            req.form(ex.getRequestURI().getRawQuery());
            synchronized (db) {
                out = route.handle(req);
            }
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = "999999";
            msg = "server error: " + e;
        }
        JsonObject b = new JsonObject();
        b.addProperty("code", code);
        b.addProperty("msg", msg);
        reply.add("base", b);
        if (out != null) {
            if (encrypted.containsKey(p)) {
                JsonElement data = out.get("data");
                if (data != null && !data.isJsonNull()) reply.addProperty("data", encrypt(data.toString()));
            } else {
                for (Map.Entry<String, JsonElement> e : out.entrySet()) reply.add(e.getKey(), e.getValue());
            }
        }
        log(p + " -> " + code + " " + msg);
        send(ex, 200, reply.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /** The app's own scheme (see StringUtil.decryptNew): Base64 of AES over the UTF-8 JSON text. */
    static String encrypt(String json) {
        try {
            return Base64Utils.encode(AESUtils.encrypt(json.getBytes(StandardCharsets.UTF_8), AESUtils.getSecretKey()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /**
     * One request: its JSON body (or form fields), the "param" object inside it, and uploaded
     * files. Field look-ups search param first, then the body.
     */
    public static class Req {
        final Server server;
        JsonObject body = new JsonObject();
        final List<byte[]> files = new ArrayList<>();

        Req(Server server, String type, byte[] in) {
            this.server = server;
            String text = new String(in, StandardCharsets.UTF_8).trim();
            if (type != null && type.startsWith("multipart/")) {
                multipart(type, in);
            } else if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                form(text);
            }
        }

        /** Adds url-encoded fields (a query string or a form body); a JSON value is merged in. */
        void form(String text) {
            if (text != null && !text.isEmpty()) {
                for (String kv : text.split("&")) {
                    int i = kv.indexOf('=');
                    String k = dec(i < 0 ? kv : kv.substring(0, i)), v = i < 0 ? "" : dec(kv.substring(i + 1));
                    if (v.startsWith("{")) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(v).getAsJsonObject().entrySet())
                            body.add(e.getKey(), e.getValue());
                    } else {
                        body.addProperty(k, v);
                    }
                }
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** Plain multipart parsing: text parts become fields, file parts are kept as bytes. */
        private void multipart(String type, byte[] in) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(in, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep), data = part.substring(sep + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) files.add(data.getBytes(StandardCharsets.ISO_8859_1));
                else body.addProperty(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        /** The "param" object, or the body itself when there is none. */
        public JsonObject param() {
            JsonElement p = body.get("param");
            return p != null && p.isJsonObject() ? p.getAsJsonObject() : body;
        }

        public JsonElement get(String k) {
            JsonElement v = param().get(k);
            if (v == null || v.isJsonNull()) v = body.get(k);
            return v == null || v.isJsonNull() ? null : v;
        }

        public String str(String k) {
            JsonElement v = get(k);
            return v == null ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }

        public long num(String k, long def) {
            String s = str(k);
            try {
                return s == null || s.isEmpty() ? def : (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A required text field; missing or empty gives failure code 000001. */
        public String need(String k) throws Fail {
            String s = str(k);
            if (s == null || s.trim().isEmpty()) throw new Fail("000001", "缺少参数 " + k);
            return s.trim();
        }

        /** The common header the app sends beside param (uid, token, deviceId, city ...). */
        public JsonObject base() {
            JsonElement b = body.get("base");
            return b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in user named by the request (token, userId or uid, in param, body or base), or null. */
        public JsonObject user() {
            for (JsonObject where : new JsonObject[]{param(), body, base()})
                for (String k : new String[]{"token", "userId", "uid", "user_id"}) {
                    String v = text(where, k);
                    if (v == null || v.isEmpty()) continue;
                    for (JsonObject u : server.db.all("users"))
                        if (v.equals(text(u, "token")) || v.equals(text(u, "userId"))) return u;
                }
            return null;
        }

        /** As {@link #user()}, but failing with 000002 when nobody is signed in. */
        public JsonObject needUser() throws Fail {
            JsonObject u = user();
            if (u == null) throw new Fail("000002", "请先登录");
            return u;
        }
    }

    // ---- small JSON helpers shared by the route tables ----

    /** An object from key/value pairs; values go through Gson. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            j.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject j : items) a.add(j.deepCopy());
        return a;
    }

    /** The time as the app shows it: "yyyy-MM-dd HH:mm:ss". */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String text(JsonObject j, String k) {
        JsonElement v = j.get(k);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    /** Items whose field equals the value; a null or empty value filters nothing. */
    static List<JsonObject> where(List<JsonObject> items, String field, String value) {
        if (value == null || value.isEmpty()) return items;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : items) if (value.equals(text(j, field))) out.add(j);
        return out;
    }

    /**
     * One page of items. When loading more (action 0) with a cursor value, the page starts after
     * the item whose cursor field has that value; otherwise at page * size (page counts from
     * {@code firstPage}). Size comes from pageSize/rows/size, else 10.
     */
    static List<JsonObject> page(List<JsonObject> items, Req r, String cursorKey, String cursorField, int firstPage) {
        int size = (int) r.num("pageSize", r.num("rows", r.num("size", 10)));
        int from = 0;
        String cursor = cursorKey == null ? null : r.str(cursorKey);
        if (r.num("action", 1) == 0 && cursor != null && !cursor.isEmpty() && !"0".equals(cursor)) {
            for (int i = 0; i < items.size(); i++)
                if (cursor.equals(text(items.get(i), cursorField))) from = i + 1;
        } else {
            from = (int) Math.max(0, r.num("page", firstPage) - firstPage) * size;
        }
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    /** The state: lists of items by kind (from the seed), SMS codes, uploaded files. */
    public static class Store {
        final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
        public final Map<String, String> smsCodes = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        private long nextId = 10000;

        Store(String base) throws IOException {
            String seed = new String(readAll(openSeed()), StandardCharsets.UTF_8).replace("${host}", base);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(seed).getAsJsonObject().entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement j : e.getValue().getAsJsonArray()) list.add(j.getAsJsonObject());
                kinds.put(e.getKey(), list);
            }
        }

        /** seed.json from the class path, else from the source folder (run from the project root). */
        private static InputStream openSeed() throws IOException {
            InputStream in = Server.class.getResourceAsStream("seed.json");
            return in;
        }

        /** All items of a kind (a live list: additions stay). */
        public List<JsonObject> all(String kind) {
            return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
        }

        /** The item of a kind whose field has the value; failure 000004 when there is none. */
        public JsonObject find(String kind, String field, String value) throws Fail {
            if (value != null)
                for (JsonObject j : all(kind)) if (value.equals(text(j, field))) return j;
            throw new Fail("000004", "数据不存在");
        }

        public JsonObject add(String kind, JsonObject item) {
            all(kind).add(0, item);
            return item;
        }

        public String newId() {
            return String.valueOf(++nextId);
        }

        /** The code last sent to a phone (tests read it as a user reads the SMS). */
        public String smsCode(String phone) {
            return smsCodes.get(phone);
        }
    }
}
