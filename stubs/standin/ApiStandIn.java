// Stand-in for the app's HTTP API host (the Retrofit services under /api/..., base URL from the app_base_url preference), in memory on 127.0.0.1.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Every answer is the app's envelope {"code", "msg", "result"}: code 0 is success (callers test
 * {@code code == 0}), code 4 is an invalid or missing token (what TokenInterceptor treats as
 * expired), other codes are errors; list results are {"list", "count", "page", "pageSize",
 * "hasMore", "nextCursor"}. Requests are JSON bodies; the user is found by the __CXY_TOKEN_ header.
 */
public final class ApiStandIn {
    public static final int OK = 0, TOKEN_INVALID = 4, BAD_REQUEST = 400, FORBIDDEN = 403, NOT_FOUND = 404,
            NO_ACCOUNT = 1001, WRONG_PASSWORD = 1002, WRONG_CODE = 1003, ACCOUNT_EXISTS = 1004,
            PHONE_BOUND = 28, EMAIL_BOUND = 33;
    /** The groups a user may create in all; the user info serves what is left of it (groupRemaining). */
    private static final int GROUP_ALLOWANCE = 3;
    /** Message types of msg/newCount and the message lists. */
    public static final int MSG_COMMENT = 1, MSG_LIKE = 2, MSG_COLLECT = 3, MSG_SYSTEM = 4, MSG_FOLLOW = 5, MSG_SHARE = 7,
            MSG_ASSETS = 8, MSG_AI_CHECK = 9;

    private interface Handler { Object handle(Req r); }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    private static final class User {
        long id; String account, password = "", nickName, avatar = "", intro = "", email = "", phone = "", areaCode = "";
        int sex; long birthday = -30610253143L; long regTime = System.currentTimeMillis();
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Integer> thirdParties = new LinkedHashSet<>();  // the third-party login types bound to the account
    }

    /** A stored model, post, comment or group: its fields as sent, plus owner, likes and collects. */
    private static final class Item {
        String id; long owner; long createTime = System.currentTimeMillis(); JsonObject data;
        final Set<Long> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>(), members = new LinkedHashSet<>();
    }

    private static final class Msg {
        String id; long to, from; int type; boolean read; long time = System.currentTimeMillis(); JsonObject data;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Integer> qrStates = new HashMap<>();
    private final Map<String, Item> models = new LinkedHashMap<>(), posts = new LinkedHashMap<>(),
            comments = new LinkedHashMap<>(), groups = new LinkedHashMap<>(), folders = new LinkedHashMap<>(),
            feedbacks = new LinkedHashMap<>(), anthologies = new LinkedHashMap<>(), prints = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final Map<String, List<JsonObject>> seeded = new HashMap<>();
    private final Map<String, List<JsonObject>> calls = new HashMap<>();
    private JsonObject config = new JsonObject();
    private long nextId = 1000;
    private HttpServer server;

    private ApiStandIn() {
        config.addProperty("version", 1);
        config.addProperty("createTime", System.currentTimeMillis());
        startRoutes();
        accountRoutes();
        accountBindRoutes();
        modelRoutes();
        circleRoutes();
        anthologyListRoutes();
        folderRoutes();
        collectFolderRoutes();
        printRoutes();
        modelListRoutes();
        smallToolRoutes();
        communityFeedRoutes();
        tagRoutes();
        cartAndGcodeRoutes();
        gcodeExtraRoutes();
        deviceRoutes();
        followTaskRoutes();
        boxRoutes();
        zoneRoutes();
        faqSignRoutes();
        ossRoutes();
        representRoutes();
        photoModelRoutes();
        preUploadVideoRoutes();
        modelFileRoutes();
        modelFileExtraRoutes();
        uploadCollectRoutes();
        modelPriceRoutes();
        modelExtraRoutes();
        sliceRoutes();
        orcaSliceRoutes();
        sliceParamRoutes();
        taskAwardRoutes();
        checkInRoutes();
        feedbackReplyRoutes();
        ownerDeviceRoutes();
        deviceGroupRoutes();
        deviceStatRoutes();
        myModelsRoutes();
        couponModelRoutes();
        couponOrderRoutes();
        myPrinterRoutes();
        sliceProfileRoutes();
        hotPrinterRoutes();
        atMsgRoutes();
        postEditRoutes();
        threeMfRoutes();
        photoModelCreateRoutes();
        modelGcodeRoutes();
        printControlRoutes();
        groupMemberRoutes();
        regionRoutes();
        uploadedTimelapseRoutes();
        toolWorksRoutes();
        atPickerRoutes();
        printFileMakesRoutes();
        imagePrintRoutes();
        boxAddRoutes();
        deviceShareRoutes();
        makesAndRecUserRoutes();
        usedModelRoutes();
        modelListExtraRoutes();
        idVerifyRoutes();
        privacyRoutes();
        medalRoutes();
    }

    // ---------------------------------------------------------------- public API

    public static ApiStandIn start(int port) {
        ApiStandIn s = new ApiStandIn();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        s.server.createContext("/", s::serve);
        // the picture host's default share picture (the pic_cdn_base_url preference points that host here)
        s.server.createContext("/app/share_default.png", ApiStandIn::serveSharePicture);
        s.server.start();
        return s;
    }

    /** The value for the app_base_url preference, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an account (phone with area code, or e-mail) with a password; returns its user id. */
    public synchronized long seedUser(String account, String password) {
        User u = newUser(account);
        u.password = password;
        return u.id;
    }

    /** Sets a seeded phone user's area code (the prefix its number is held with, as a code login stores it). */
    public synchronized void seedAreaCode(long userId, String areaCode) {
        users.get(userId).areaCode = areaCode;
    }

    /** Binds a third-party login (its login type: 4 QQ, 7 WeChat, 14 Google, 15 Facebook) to a seeded user, as
     * that platform's sign-in would (no platform SDK answers here). */
    public synchronized void seedThirdParty(long userId, int type) {
        users.get(userId).thirdParties.add(type);
    }

    /** Makes one seeded user follow another, who gets a follow message (as api/user/follow sends). */
    public synchronized void seedFollow(long followerId, long followedId) {
        User follower = users.get(followerId);
        if (follower.follows.add(followedId)) notify(followedId, follower, MSG_FOLLOW, follower.nickName, new JsonObject());
    }

    /** Stores a model of the given author (a seeded user id), a normal one (type 1) as the upload page publishes it; returns its id. */
    public synchronized String seedModel(long authorId, String name, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("groupName", name);
        o.addProperty("groupDesc", description);
        o.addProperty("type", 1);
        return put(models, authorId, o).id;
    }

    /** Stores a community post of the given author, a text post (mediaType 1) as the app publishes it; returns its id. */
    public synchronized String seedPost(long authorId, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("mediaType", 1);
        return put(posts, authorId, o).id;
    }

    /** A comment of the given user on a model or post, as if sent from the app, with the pictures (URLs) given; returns its id. */
    public synchronized String seedComment(long authorId, String targetId, String content, String... pictureUrls) {
        JsonObject o = new JsonObject();
        o.addProperty("targetId", targetId);
        o.addProperty("content", content);
        if (pictureUrls.length > 0) {
            JsonArray pictures = new JsonArray();
            for (String url : pictureUrls) pictures.add(url);
            o.add("pictures", pictures);
        }
        return postComment(users.get(authorId), o).get("id").getAsString();
    }

    /** A group (circle) owned by ownerId, who is its first member. */
    public synchronized String seedGroup(long ownerId, String name, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("description", description);
        Item g = put(groups, ownerId, o);
        g.members.add(ownerId);
        return g.id;
    }

    /** An anthology (a named collection of posts) made by ownerId. */
    public synchronized String seedAnthology(long ownerId, String name, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("desc", desc);
        return put(anthologies, ownerId, o).id;
    }

    /** Sets more fields of an anthology (its product id and links...). */
    public synchronized void seedAnthologyFields(String anthologyId, JsonObject fields) {
        Item a = get(anthologies, anthologyId, "anthology");
        fields.entrySet().forEach(e -> a.data.add(e.getKey(), e.getValue().deepCopy()));
    }

    /** Adds an item to a catalogue list served at path (banners/ads, categories, tags, channels...). */
    public synchronized void seedList(String path, JsonObject item) {
        seeded.computeIfAbsent(norm(path), k -> new ArrayList<>()).add(item.deepCopy());
    }

    /** Merges fields into the server config (common/getConfig) and raises its version. */
    public synchronized void seedConfig(JsonObject fields) {
        fields.entrySet().forEach(e -> config.add(e.getKey(), e.getValue().deepCopy()));
        config.addProperty("version", config.get("version").getAsInt() + 1);
    }

    // ---- model lists, search, detail, collections
    /** Makes a seeded user collect a model, as its collect button would. */
    public synchronized void seedCollect(long userId, String modelId) {
        get(models, modelId, "model").collects.add(userId);
    }

    // ---- cart, G-code library: seeds and views of the data
    /** Prices a seeded model and puts it, selected, in the user's cart; returns the cart item id. */
    public synchronized String seedCart(long userId, String modelId, long price) {
        get(models, modelId, "model").data.addProperty("totalPrice", price);
        return addToCart(userId, modelId).id;
    }

    /** A finished G-code file (state 1) of the user: sliced in the cloud, or uploaded by them. */
    public synchronized String seedGcode(long ownerId, String name, boolean uploaded) {
        return seedGcode(ownerId, name, uploaded, null);
    }

    /** The same, sliced from (bound to) the given model. */
    public synchronized String seedGcode(long ownerId, String name, boolean uploaded, String modelId) {
        JsonObject o = new JsonObject();
        if (modelId != null) o.addProperty("modelId", modelId);
        o.addProperty("name", name);
        o.addProperty("state", 1);
        o.addProperty("isUpload", uploaded);
        o.addProperty("size", 1024);
        return put(gcodes, ownerId, o).id;
    }

    /** Merges fields (parameter, content, thumbnail...) into a G-code file's details. */
    public synchronized void seedGcodeDetail(String gcodeId, JsonObject fields) {
        JsonObject d = get(gcodes, gcodeId, "gcode").data;
        fields.entrySet().forEach(e -> d.add(e.getKey(), e.getValue().deepCopy()));
    }

    /** A G-code file as the detail endpoint answers it. */
    public synchronized JsonObject gcodeDetail(String gcodeId) {
        return gcode(get(gcodes, gcodeId, "gcode"));
    }

    /** The user's cart as cartList answers it. */
    public synchronized JsonObject cartOf(long userId) {
        return cartBean(userId);
    }

    /** Ids of the user's G-code files. */
    public synchronized List<String> gcodesOf(long userId) {
        List<String> out = new ArrayList<>();
        for (Item g : gcodes.values()) if (g.owner == userId) out.add(g.id);
        return out;
    }

    // follow lists and follow tasks: the users a follow task asks to follow, and whom a user follows.
    private final Map<String, List<Long>> followTasks = new HashMap<>();

    /** A follow task (its task rule id) that asks to follow these seeded users. */
    public synchronized void seedFollowTask(String taskRuleId, long... userIds) {
        List<Long> ids = followTasks.computeIfAbsent(taskRuleId, k -> new ArrayList<>());
        for (long id : userIds) ids.add(id);
    }

    /** The ids a user follows now. */
    public synchronized Set<Long> follows(long userId) {
        return new LinkedHashSet<>(users.get(userId).follows);
    }

    /** The last verification code sent to an account (what the SMS or mail would carry). */
    public synchronized String verifyCode(String account) {
        return codes.get(account);
    }

    /** The JSON bodies received at path so far. */
    public synchronized List<JsonObject> calls(String path) {
        return new ArrayList<>(calls.getOrDefault(norm(path), List.of()));
    }

    // ---------------------------------------------------------------- devices: seeds and reads

    /** A device (box) with its DN, name and type (DeviceBoxType), owned by ownerId (0: nobody); returns its id. */
    public synchronized String seedBox(long ownerId, String dn, String name, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("deviceName", dn);
        o.addProperty("nickName", name);
        o.addProperty("type", type);
        // its id on the IoT host, whose "active" attribute tells whether the box is on line
        String tbId = UUID.randomUUID().toString();
        o.addProperty("tbId", tbId);
        on(r -> {
            JsonObject active = new JsonObject();
            active.addProperty("key", "active");
            active.addProperty("value", onlineBoxes.contains(dn));
            JsonArray out = new JsonArray();
            out.add(active);
            return out;
        }, "api/rest/iotrouter/plugins/telemetry/" + tbId + "/values/attributes");
        return put(boxes, ownerId, o).id;
    }

    private final Set<String> onlineBoxes = ConcurrentHashMap.newKeySet();

    /** A box (by its DN) that joined a network and reached the IoT host: its "active" attribute is now true. */
    public void boxOnline(String dn) {
        onlineBoxes.add(dn);
    }

    /** Shares a box with a user, with the permissions given (DeviceBoxPermission values). */
    public synchronized void seedShare(String boxId, long userId, Integer... auths) {
        boxShares.computeIfAbsent(boxId, k -> new LinkedHashMap<>()).put(userId, new ArrayList<>(List.of(auths)));
    }

    /** The permissions a user holds on a shared box; null when the box is not shared with them. */
    public synchronized List<Integer> shareAuths(String boxId, long userId) {
        List<Integer> a = boxShares.getOrDefault(boxId, Map.of()).get(userId);
        return a == null ? null : new ArrayList<>(a);
    }

    public static void main(String[] args) throws InterruptedException {
        ApiStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + s.baseUrl() + " (set the app_base_url preference to it)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP and envelope

    private void serve(HttpExchange ex) throws IOException {
        JsonObject env = new JsonObject();
        String path = norm(ex.getRequestURI().getPath());
        try {
            JsonObject body = parseBody(ex);
            Object result;
            synchronized (this) {
                calls.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                Handler h = routes.get(path);
                if (h == null && seeded.containsKey(path)) h = r -> page(seeded.get(path), r);
                if (h == null) throw new ApiError(NOT_FOUND, "not found: /" + path);
                result = h.handle(new Req(body, ex.getRequestHeaders().getFirst("__CXY_TOKEN_")));
            }
            env.addProperty("code", OK);
            env.addProperty("msg", "success");
            env.add("result", result == null ? new JsonObject() : gson.toJsonTree(result));
        } catch (ApiError e) {
            env.addProperty("code", e.code);
            env.addProperty("msg", e.getMessage());
            env.add("result", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            env.addProperty("code", BAD_REQUEST);
            env.addProperty("msg", "bad request: " + e);
            env.add("result", JsonNull.INSTANCE);
        }
        byte[] out = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject parseBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) body.addProperty(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return body;
    }

    private static String norm(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private void on(Handler h, String... paths) {
        for (String p : paths) routes.put(p, h);
    }

    /** One request: its JSON body and the caller (from the token header). */
    private final class Req {
        final JsonObject body; final String token;
        Req(JsonObject body, String token) { this.body = body; this.token = token; }

        User user() {
            Long id = token == null ? null : tokens.get(token);
            return id == null ? null : users.get(id);
        }

        User need() {
            User u = user();
            if (u == null) throw new ApiError(TOKEN_INVALID, "token invalid, please log in");
            return u;
        }

        /** The fields of a created or edited object: the body's "item" object when there is one. */
        JsonObject item() {
            JsonElement e = body.has("item") ? body.get("item") : body.get("groupItem");
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : body;
        }

        String s(String... keys) {
            for (String k : keys) {
                JsonElement e = body.get(k);
                if (e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty()) return e.getAsString();
            }
            return null;
        }

        String must(String... keys) {
            String v = s(keys);
            if (v == null) throw new ApiError(BAD_REQUEST, "missing parameter: " + keys[0]);
            return v;
        }

        int i(String key, int def) {
            String v = s(key);
            return v == null ? def : (int) Double.parseDouble(v);
        }

        /** A switch sent as true/false, or as 1 (on) / 2 (off); null when absent. */
        Boolean on(String... keys) {
            String v = s(keys);
            return v == null ? null : v.equals("true") || v.equals("1");
        }

        List<String> ids(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = body.get(key);
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
            return out;
        }

        long userIdOr(User def) {
            String v = s("userId", "uid");
            return v != null && !v.equals("0") ? Long.parseLong(v) : def == null ? 0 : def.id;
        }

        /** The user named (userId/uid), which a signed-out caller may ask about too, else the caller. */
        long userIdOrNeed() {
            String v = s("userId", "uid");
            return v != null && !v.equals("0") ? Long.parseLong(v) : need().id;
        }
    }

    private static ApiError notFound(String what) {
        return new ApiError(NOT_FOUND, what + " not found");
    }

    /** Pages a list by page/pageSize (or a numeric cursor), newest first as given. */
    private JsonObject page(List<? extends JsonElement> all, Req r) {
        int size = Math.max(1, r.i("pageSize", r.i("limit", 20)));
        String cursor = r.s("cursor");
        int from = cursor != null && cursor.matches("\\d+") ? Integer.parseInt(cursor) : (Math.max(1, r.i("page", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("count", all.size());
        o.addProperty("page", from / size + 1);
        o.addProperty("pageSize", size);
        boolean more = from + size < all.size();
        o.addProperty("hasMore", more);
        o.addProperty("isEnd", !more);
        o.addProperty("nextCursor", more ? String.valueOf(from + size) : "");
        return o;
    }

    private Item put(Map<String, Item> store, long owner, JsonObject data) {
        Item it = new Item();
        it.id = String.valueOf(++nextId);
        it.owner = owner;
        it.data = data.deepCopy();
        it.data.remove("id");
        store.put(it.id, it);
        return it;
    }

    private Item get(Map<String, Item> store, String id, String what) {
        Item it = id == null ? null : store.get(id);
        if (it == null) throw notFound(what);
        return it;
    }

    /** An item of the store that the user owns; another user's is refused. */
    private Item own(Map<String, Item> store, String id, String what, User u) {
        Item it = get(store, id, what);
        if (it.owner != u.id) throw new ApiError(FORBIDDEN, "not your " + what);
        return it;
    }

    private List<Item> newest(Collection<Item> items, Predicate<Item> keep) {
        List<Item> out = new ArrayList<>();
        for (Item it : items) if (keep.test(it)) out.add(it);
        out.sort(Comparator.comparingLong((Item it) -> it.createTime).thenComparing(it -> Long.parseLong(it.id)).reversed());
        return out;
    }

    private static boolean matches(Item it, String keyword, String... fields) {
        if (keyword == null) return true;
        for (String f : fields) {
            JsonElement e = it.data.get(f);
            if (e != null && e.isJsonPrimitive() && e.getAsString().toLowerCase().contains(keyword.toLowerCase())) return true;
        }
        return false;
    }

    /** Sets (on = true/false) or, when on is null, toggles membership; returns the new state. */
    private static boolean toggle(Set<Long> set, long id, Boolean on) {
        boolean want = on != null ? on : !set.contains(id);
        if (want) set.add(id); else set.remove(id);
        return want;
    }

    private void notify(long to, User from, int type, String title, JsonObject data) {
        if (to == from.id || !users.containsKey(to)) return;
        Msg m = new Msg();
        m.id = String.valueOf(++nextId);
        m.to = to;
        m.from = from.id;
        m.type = type;
        m.data = data;
        m.data.addProperty("latestTitle", title);
        msgs.add(m);
    }

    // ---------------------------------------------------------------- (1) app start: config, messages, reports

    private void startRoutes() {
        on(r -> config, "api/cxy/v2/common/getConfig");
        on(r -> {
            JsonObject o = new JsonObject();
            o.add("version", config.get("version"));
            return o;
        }, "api/cxy/v2/common/getConfigVersion");
        // fire-and-forget reports: stored in calls()
        on(r -> new JsonObject(), "api/cxy/v2/common/trace", "api/cxy/v2/common/bindPush", "api/cxy/v2/surprise/reportLog",
                "api/cxy/v2/allActivity/pageView", "api/cxy/feedback/feedbackCommit", "api/cxy/report/report",
                "api/cxy/v2/report/submitReport");
        // a feedback (with or without its log): kept, answered with its id and the token a printer's log is bound with
        on(r -> {
            User u = r.user();
            Item it = put(feedbacks, u == null ? 0 : u.id, r.body);
            JsonObject o = new JsonObject();
            o.addProperty("id", it.id);
            o.addProperty("jwtToken", Long.toHexString(random.nextLong()));
            return o;
        }, "api/cxy/v2/feedback/uploadLog");
        // catalogue lists: what seedList stored
        on(r -> page(seeded.getOrDefault("api/cxy/v2/advance/advanceGet", List.of()), r), "api/cxy/v2/advance/advanceGet");
        for (String p : new String[]{"api/cxy/category/categoryList", "api/cxy/v2/common/categoryList", "api/cxy/tag/tagGroupCategory",
                "api/cxy/v2/channel/list", "api/cxy/v2/channel/listWithContent", "api/cxy/search/searchHotKeyword",
                "api/cxy/v2/tagv2/hotList", "api/cxy/report/reportReasonList",
                "api/cxy/v2/exp/levelInfo", "api/cxy/v2/device/printerTypeList",
                "api/cxy/v2/model/toolList", "api/cxy/v2/share/list", "api/cxy/v2/share/textList",
                "api/cxy/v2/gcodev2/dlpOfficialList",
                "api/cxy/v2/widget/materialList", "api/cxy/v2/material/list"}) {
            on(r -> page(seeded.getOrDefault(p, List.of()), r), p);
        }
        // the feedback page's problem types and the model tags' material types: plain lists, as their readers take them
        for (String p : new String[]{"api/cxy/v2/feedback/problemTypeList", "api/cxy/v2/slice/profile/official/material/typeList"}) {
            on(r -> {
                JsonArray out = new JsonArray();
                seeded.getOrDefault(p, List.of()).forEach(out::add);
                return out;
            }, p);
        }
        // the report reasons of the reported content's type (reportContentType); a reason seeded without one is for every type
        on(r -> {
            String type = r.s("reportContentType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : seeded.getOrDefault("api/cxy/v2/report/reportReasonTmls", List.of()))
                if (type == null || str(o, "reportContentType") == null || type.equals(str(o, "reportContentType"))) out.add(o);
            return page(out, r);
        }, "api/cxy/v2/report/reportReasonTmls");
        // printer types with their series (the series as seeded under "printerSeries")
        on(r -> {
            JsonObject o = page(seeded.getOrDefault("api/cxy/v2/device/printerTypeListNew", List.of()), r);
            JsonArray series = new JsonArray();
            seeded.getOrDefault("printerSeries", List.of()).forEach(series::add);
            o.add("seriesList", series);
            return o;
        }, "api/cxy/v2/device/printerTypeListNew");
        on(r -> {
            User u = r.need();
            JsonArray list = new JsonArray();
            String[] names = {"", "Comments", "Likes", "Saved", "System messages", "New followers", "", "Shared with you"};
            for (int t : new int[] {MSG_COMMENT, MSG_LIKE, MSG_COLLECT, MSG_SYSTEM, MSG_FOLLOW, MSG_SHARE}) {
                int type = t, n = 0;
                Msg last = null;
                for (Msg m : msgs) if (m.to == u.id && m.type == type) { if (!m.read) n++; last = m; }
                JsonObject o = new JsonObject();
                o.addProperty("msgType", type);
                o.addProperty("name", names[type]);
                o.addProperty("newCount", n);
                o.addProperty("latestTime", last == null ? "" : String.valueOf(last.time));
                o.addProperty("latestTitle", last == null ? "" : last.data.get("latestTitle").getAsString());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("count", list.size());
            return o;
        }, "api/cxy/msg/newCount");
        msgList(MSG_COMMENT, "api/cxy/msg/commentMsgList");
        msgList(MSG_LIKE, "api/cxy/msg/likeMsgList");
        msgList(MSG_COLLECT, "api/cxy/msg/collectionMsgList");
        msgList(MSG_SYSTEM, "api/cxy/msg/systemMsgList", "api/cxy/msg/noticeList");
        msgList(MSG_FOLLOW, "api/msg/followed/list");
        msgList(MSG_ASSETS, "api/cxy/msg/assetsMsgList");
        msgList(MSG_AI_CHECK, "api/cxy/msg/aiCheckMsgList");
        on(r -> {
            User u = r.need();
            int type = r.i("msgType", r.i("type", 0));
            msgs.stream().filter(m -> m.to == u.id && (type == 0 || m.type == type)).forEach(m -> m.read = true);
            return null;
        }, "api/msg/read");
    }

    /** A message list of the caller; reading it marks its messages read. */
    private void msgList(int type, String... paths) {
        on(r -> {
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Msg m = msgs.get(i);
                if (m.to != u.id || m.type != type) continue;
                JsonObject o = m.data.deepCopy();
                o.addProperty("id", m.id);
                o.addProperty("createTime", m.time);
                o.addProperty("lastModifyTime", m.time);
                o.addProperty("userId", String.valueOf(m.to));
                o.addProperty("producerId", String.valueOf(m.from));
                o.add("producerInfo", simpleUser(users.get(m.from), u));
                if (type == MSG_FOLLOW) {  // MsgFollowBean: the follower and when they followed
                    o.add("followedUserInfo", simpleUser(users.get(m.from), u));
                    o.addProperty("addTime", m.time);
                }
                o.addProperty("isRead", m.read);
                out.add(o);
                m.read = true;
            }
            return page(out, r);
        }, paths);
    }

    // ---------------------------------------------------------------- (2) account and users

    private User newUser(String account) {
        if (account == null || account.isBlank()) throw new ApiError(BAD_REQUEST, "missing parameter: account");
        if (byAccount(account) != null) throw new ApiError(ACCOUNT_EXISTS, "account already registered");
        User u = new User();
        u.id = ++nextId;
        u.account = account;
        u.nickName = "user" + u.id;
        if (account.contains("@")) u.email = account; else u.phone = account;
        users.put(u.id, u);
        return u;
    }

    private User byAccount(String account) {
        for (User u : users.values()) if (u.account.equals(account)) return u;
        return null;
    }

    private void checkCode(String account, String code, boolean consume) {
        String sent = codes.get(account);
        if (sent == null || !sent.equals(code)) throw new ApiError(WRONG_CODE, "verification code is wrong or expired");
        if (consume) codes.remove(account);
    }

    private JsonObject login(User u, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("userId", String.valueOf(u.id));
        o.addProperty("newUser", isNew);
        o.addProperty("isNewRegistration", isNew);
        o.addProperty("isNeedBindPhone", false);
        o.addProperty("type", u.email.isEmpty() ? 1 : 2);
        return o;
    }

    private void accountRoutes() {
        on(r -> {
            String account = r.must("account", "phoneNumber", "email");
            codes.put(account, String.format("%04d", random.nextInt(10_000)));  // the app takes 4-digit codes
            return null;
        }, "api/account/getVerifyCode");
        on(r -> {
            checkCode(r.must("account", "phoneNumber", "email"), r.s("verifyCode", "code"), false);
            return null;
        }, "api/account/checkVerifyCode");
        on(r -> {
            User u = byAccount(r.must("account", "phoneNumber", "email"));
            if (u == null) throw new ApiError(NO_ACCOUNT, "account does not exist");
            if (!u.password.equals(r.s("password"))) throw new ApiError(WRONG_PASSWORD, "wrong account or password");
            return login(u, false);
        }, "api/account/loginV2");
        on(r -> {  // login by code; an unknown account is registered
            String account = r.must("account", "phoneNumber", "email");
            checkCode(account, r.s("verifyCode", "code"), true);
            User u = byAccount(account);
            boolean isNew = u == null;
            if (isNew) u = newUser(account);
            if (r.s("phoneAreaCode") != null) u.areaCode = r.s("phoneAreaCode");
            return login(u, isNew);
        }, "api/account/quickLogin", "api/cxy/account/v2/quickLogin");
        on(r -> {  // register; a known account with its password logs in
            String account = r.must("account", "phoneNumber", "email");
            User known = byAccount(account);
            if (known != null && !known.password.isEmpty() && known.password.equals(r.s("password"))) return login(known, false);
            if (r.s("verifyCode", "code") != null || known == null) checkCode(account, r.s("verifyCode", "code"), true);
            User u = newUser(account);
            u.password = r.must("password");
            if (r.s("phoneAreaCode") != null) u.areaCode = r.s("phoneAreaCode");
            return login(u, true);
        }, "api/account/register", "api/cxy/account/v2/register");
        on(r -> {
            String account = r.must("account", "phoneNumber", "email");
            User u = byAccount(account);
            if (u == null) throw new ApiError(NO_ACCOUNT, "account does not exist");
            checkCode(account, r.s("verifyCode", "code"), true);
            u.password = r.must("password", "newPassword");
            tokens.values().removeIf(id -> id == u.id);
            return null;
        }, "api/account/resetPassword");
        on(r -> {
            User u = r.need();
            if (!u.password.isEmpty() && !u.password.equals(r.s("oldPassword", "oldPwd"))) throw new ApiError(WRONG_PASSWORD, "wrong password");
            u.password = r.must("password", "newPassword");
            return null;
        }, "api/account/changePassword");
        on(r -> {  // confirmed by the code sent to the account's phone or e-mail, or by a third-party login's token
            User u = r.need();
            if (r.s("token") == null) checkCode(codes.containsKey(u.phone) ? u.phone : u.email, r.s("verifyCode", "code"), true);
            users.remove(u.id);
            tokens.values().removeIf(id -> id == u.id);
            return null;
        }, "api/account/del");
        on(r -> {  // unbinds a third-party login from the account
            if (!r.need().thirdParties.remove(r.i("type", 0))) throw new ApiError(BAD_REQUEST, "not bound");
            return null;
        }, "api/account/unBind");
        on(r -> {  // reasons the account cannot be deleted yet: what was seeded for it
            r.need();
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            seeded.getOrDefault("api/account/delLimit", List.of()).forEach(list::add);
            o.add("list", list);
            return o;
        }, "api/account/delLimit");
        on(r -> {  // binds a phone (type 1, with its area code) or e-mail (2) to the account, with a code sent to it
            User u = r.need();
            String account = r.must("account");
            checkCode(account, r.s("verifyCode", "code"), true);
            boolean phone = r.i("type", 2) == 1;
            for (User o : users.values()) {
                if (o != u && account.equals(phone ? o.phone : o.email)) throw new ApiError(phone ? PHONE_BOUND : EMAIL_BOUND, "already bound");
            }
            if (phone) {
                u.phone = account;
                if (r.s("phoneAreaCode") != null) u.areaCode = r.s("phoneAreaCode");
            } else u.email = account;
            return login(u, false);
        }, "api/account/bindCxsw");
        on(r -> {  // web login by QR: scene 1 scanned (awaits confirm, 2), 2 confirmed (3), 3 cancelled (4)
            r.need();
            String qr = r.must("qrCode");
            int scene = r.i("scene", 1), state = qrStates.getOrDefault(qr, 0);
            if (scene == 1 && state == 0) state = 2;
            else if (scene == 2) state = state == 2 ? 3 : 4;
            else if (scene == 3 || scene == 1) state = 4;
            qrStates.put(qr, state);
            JsonObject o = new JsonObject();
            o.addProperty("qrCode", qr);
            o.addProperty("state", state);
            o.addProperty("platformType", 1);
            o.addProperty("platformStr", "web");
            o.addProperty("nowTime", String.valueOf(System.currentTimeMillis() / 1000));  // seconds, as the page counts them
            o.addProperty("expireTime", String.valueOf(System.currentTimeMillis() / 1000 + 120));
            return o;
        }, "api/account/confirmQr");
        on(r -> {
            User me = r.need();
            User u = users.get(r.userIdOr(me));
            if (u == null) throw notFound("user");
            JsonObject o = new JsonObject();
            o.add("userInfo", adminInfo(u, me));
            o.addProperty("aliyunOssEndpoint", "");
            return o;
        }, "api/cxy/v2/user/getOtherInfo");
        on(r -> adminInfo(r.need(), r.need()), "api/cxy/v2/user/getStatistic");
        on(r -> userInfoV3(r), "api/cxy/v3/user/getInfo", "api/cxy/v2/user/profileInfo", "api/cxy/v2/user/getInfo");
        on(r -> {
            User u = r.need();
            JsonObject it = r.item();
            Req q = new Req(it, null);
            if (q.s("nickName") != null) u.nickName = q.s("nickName");
            if (q.s("avatar", "avatarUrl") != null) u.avatar = q.s("avatar", "avatarUrl");
            if (it.has("avatar") && it.get("avatar").isJsonObject())  // an uploaded picture: its key in its bucket
                u.avatar = oss().bucketUrl(str(it.getAsJsonObject("avatar"), "bucket")) + str(it.getAsJsonObject("avatar"), "fileKey");
            if (q.s("birthday") != null) u.birthday = it.get("birthday").getAsLong();  // epoch seconds
            if (it.has("introduction")) u.intro = q.s("introduction") == null ? "" : q.s("introduction");
            if (q.s("sex") != null) u.sex = q.i("sex", 0);
            return adminInfo(u, u);  // the edited user (AdminInfoBean), which the edit page keeps
        }, "api/cxy/v2/user/editInfo", "api/cxy/v2/user/profileEdit");
        on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("maxStorageSpace", 1L << 30);
            o.addProperty("usedStorageSpace", 0);
            r.need();
            return o;
        }, "api/cxy/v2/user/getSpace");
        on(r -> {
            User me = r.need();
            boolean follow = !Boolean.FALSE.equals(r.on("action"));
            for (String id : r.ids("userIds")) {
                long uid = Long.parseLong(id);
                if (!users.containsKey(uid) || uid == me.id) throw notFound("user");
                if (follow && me.follows.add(uid)) notify(uid, me, MSG_FOLLOW, me.nickName, new JsonObject());
                if (!follow) me.follows.remove(uid);
            }
            return null;
        }, "api/user/follow");
        on(r -> {
            User me = r.user();
            long id = r.userIdOr(r.need());
            List<JsonObject> out = new ArrayList<>();
            for (Long f : users.get(id) == null ? Set.<Long>of() : users.get(id).follows) out.add(simpleUser(users.get(f), me));
            return page(out, r);
        }, "api/user/list/follow");
        on(r -> {
            User me = r.user();
            long id = r.userIdOr(r.need());
            List<JsonObject> out = new ArrayList<>();
            for (User u : users.values()) if (u.follows.contains(id)) out.add(simpleUser(u, me));
            return page(out, r);
        }, "api/user/list/fans");
        on(r -> {
            User me = r.user();
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (User u : users.values())
                if (kw == null || u.nickName.toLowerCase().contains(kw.toLowerCase())) out.add(simpleUser(u, me));
            return page(out, r);
        }, "api/cxy/search/userSearch");
        // Share to people (the share sheet): the people the caller follows, searchable by name; those last shared
        // to come first, most recent first (the sheet heads them "recent shares", then "all friends").
        on(r -> {
            User me = r.need();
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            List<Long> order = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Msg m = msgs.get(i);
                if (m.type == MSG_SHARE && m.from == me.id && me.follows.contains(m.to) && !order.contains(m.to)) order.add(m.to);
            }
            for (Long f : me.follows) if (!order.contains(f)) order.add(f);
            for (Long f : order) {
                User u = users.get(f);
                if (u == null || (kw != null && !u.nickName.toLowerCase().contains(kw.toLowerCase()))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", u.id);
                o.addProperty("nickName", u.nickName);
                o.addProperty("avatar", u.avatar);
                o.addProperty("isShare", msgs.stream().anyMatch(m -> m.type == MSG_SHARE && m.from == me.id && m.to == u.id));
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/v2/user/shareUserList", "api/cxy/search/followUserSearch");
        on(r -> {
            User me = r.need();
            long to = Long.parseLong(r.must("shareUserId"));
            if (!users.containsKey(to)) throw new ApiError(NOT_FOUND, "no such user: " + to);
            JsonObject data = new JsonObject();
            for (String k : new String[] {"linkUrl", "title", "content", "imgUrl", "shareType", "id"})
                if (r.body.has(k)) data.add(k, r.body.get(k));
            notify(to, me, MSG_SHARE, r.s("title") == null ? "" : r.s("title"), data);
            return null;
        }, "api/cxy/v2/msg/share");
        on(r -> {
            User me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.ids("ids").isEmpty() ? r.ids("userIds") : r.ids("ids"))
                if (users.containsKey(Long.parseLong(id))) out.add(simpleUser(users.get(Long.parseLong(id)), me));
            return page(out, r);
        }, "api/cxy/v2/user/listByIds");
    }

    /**
     * account/modifyBind replaces the caller's phone (type 1) or e-mail (2), "oldAccount", by "account": the old
     * one's code (sent as "token") and the new one's code are checked and used up; an address another account holds
     * is refused as already bound. The account signs in under the new address where it did under the old.
     */
    private void accountBindRoutes() {
        on(r -> {
            User u = r.need();
            boolean phone = r.i("type", 2) == 1;
            String old = r.must("oldAccount"), account = r.must("account");
            if (!old.equals(phone ? u.phone : u.email)) throw new ApiError(FORBIDDEN, "not your account: " + old);
            checkCode(old, r.s("token"), false);
            checkCode(account, r.s("verifyCode", "code"), false);
            for (User o : users.values()) {
                if (o != u && (account.equals(phone ? o.phone : o.email) || account.equals(o.account)))
                    throw new ApiError(phone ? PHONE_BOUND : EMAIL_BOUND, "already bound");
            }
            codes.remove(old);
            codes.remove(account);
            if (phone) {
                u.phone = account;
                if (r.s("phoneAreaCode") != null) u.areaCode = r.s("phoneAreaCode");
            } else u.email = account;
            if (u.account.equals(old)) u.account = account;
            return null;
        }, "api/account/modifyBind");
    }

    /** Stores a comment (or a reply) of u on a model or post and tells whom it answers. */
    private JsonObject postComment(User u, JsonObject item) {
        JsonObject data = item.deepCopy();
        Req q = new Req(data, null);
        String targetId = q.must("targetId");
        Item target = models.containsKey(targetId) ? models.get(targetId) : get(posts, targetId, "comment target");
        if (q.s("content") == null && !data.has("pictures")) throw new ApiError(BAD_REQUEST, "missing parameter: content");
        Item parent = q.s("parentId") == null ? null : get(comments, q.s("parentId"), "comment");
        Item reply = q.s("replyId") == null ? null : get(comments, q.s("replyId"), "comment");
        if (reply != null) data.addProperty("replyUserId", String.valueOf(reply.owner));
        Item c = put(comments, u.id, data);
        String text = q.s("content") == null ? "" : q.s("content");
        JsonObject msg = target(targetId, models.containsKey(targetId) ? 1 : 2);
        msg.add("commentInfo", comment(c, null));
        notify(reply != null ? reply.owner : parent != null ? parent.owner : target.owner, u, MSG_COMMENT, text, msg);
        return comment(c, u);
    }

    /** SimpleUserInfo as the viewer sees it (relationship bit 1: viewer follows, bit 2: follows viewer). */
    private JsonObject simpleUser(User u, User viewer) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.addProperty("userId", u.id);
        o.addProperty("nickName", u.nickName);
        o.addProperty("avatarUrl", u.avatar);
        o.addProperty("userIconUrl", u.avatar);  // the name SimpleUserInfo reads
        o.addProperty("introduction", u.intro);
        int rel = viewer == null ? 0 : (viewer.follows.contains(u.id) ? 1 : 0) | (u.follows.contains(viewer.id) ? 2 : 0);
        o.addProperty("relationship", rel);
        o.addProperty("isOwner", viewer != null && viewer.id == u.id);
        o.addProperty("modelGroupCount", models.values().stream().filter(m -> m.owner == u.id).count());
        o.addProperty("postCount", posts.values().stream().filter(p -> p.owner == u.id).count());
        return o;
    }

    private JsonObject base(User u) {
        JsonObject b = new JsonObject();
        b.addProperty("userId", u.id);
        b.addProperty("account", u.account);
        b.addProperty("nickName", u.nickName);
        b.addProperty("avatarUrl", u.avatar);
        b.addProperty("avatar", u.avatar);
        b.addProperty("introduction", u.intro);
        b.addProperty("sex", u.sex);
        b.addProperty("birthday", u.birthday);  // epoch seconds; -30610253143 marks one never set
        b.addProperty("regTime", u.regTime);
        b.addProperty("email", u.email);
        b.addProperty("phoneNumber", u.phone);
        b.addProperty("phoneAreaCode", u.areaCode);
        JsonArray bound = new JsonArray();  // the ways to log in: 1 phone, 2 e-mail, then the third parties
        if (!u.phone.isEmpty()) bound.add(1);
        if (!u.email.isEmpty()) bound.add(2);
        u.thirdParties.forEach(bound::add);
        b.add("bindLogin", bound);
        return b;
    }

    /** The counters of a user's statistics. */
    private JsonObject statistic(User u) {
        JsonObject o = new JsonObject();
        long fans = users.values().stream().filter(x -> x.follows.contains(u.id)).count();
        long modelsOwned = models.values().stream().filter(m -> m.owner == u.id).count();
        long likesGot = models.values().stream().filter(m -> m.owner == u.id).mapToLong(m -> m.likes.size()).sum()
                + posts.values().stream().filter(p -> p.owner == u.id).mapToLong(p -> p.likes.size()).sum();
        o.addProperty("fansCount", fans);
        o.addProperty("followCount", u.follows.size());
        o.addProperty("likeCount", likesGot);
        o.addProperty("modelCount", modelsOwned);
        o.addProperty("modelUploadCount", modelsOwned);
        o.addProperty("publicModelCount", modelsOwned);
        o.addProperty("originalModelCount", modelsOwned);
        o.addProperty("blogCount", posts.values().stream().filter(p -> p.owner == u.id).count());
        o.addProperty("circleCount", groups.values().stream().filter(g -> g.members.contains(u.id)).count());
        o.addProperty("groupRemaining", GROUP_ALLOWANCE - groups.values().stream().filter(g -> g.owner == u.id).count());
        o.addProperty("modelCollectionCount", models.values().stream().filter(m -> m.collects.contains(u.id)).count());
        o.addProperty("modelLikeCount", models.values().stream().filter(m -> m.likes.contains(u.id)).count());
        o.addProperty("postCollectionCount", posts.values().stream().filter(p -> p.collects.contains(u.id)).count());
        o.addProperty("collectCount", o.get("modelCollectionCount").getAsLong() + o.get("postCollectionCount").getAsLong());
        return o;
    }

    /** AdminInfoBean: base plus counters. */
    private JsonObject adminInfo(User u, User viewer) {
        JsonObject o = statistic(u);
        o.add("base", base(u));
        o.add("simpleUserInfo", simpleUser(u, viewer));
        o.addProperty("maxStorageSpace", 1L << 30);
        o.addProperty("usedStorageSpace", 0);
        o.addProperty("level", 1);
        return o;
    }

    /** AdminLoginInfoBeanNew: profile, statistics, the caller's token. */
    private JsonObject userInfoV3(Req r) {
        User me = r.user();
        User u = users.get(r.userIdOrNeed());
        if (u == null) throw notFound("user");
        JsonObject profile = new JsonObject();
        profile.add("base", base(u));
        profile.addProperty("level", 1);
        profile.addProperty("maxStorageSpace", 1L << 30);
        profile.addProperty("usedStorageSpace", 0);
        JsonObject o = new JsonObject();
        o.add("profileUserInfo", profile);
        o.add("statisticUserInfo", statistic(u));
        o.addProperty("token", u == me ? r.token : null);
        return o;
    }

    // ---------------------------------------------------------------- (3) models

    /** How many files a model holds (its modelList). */
    private static int fileCount(Item m) {
        return m.data.has("modelList") ? m.data.getAsJsonArray("modelList").size() : 0;
    }

    private JsonObject model(Item m, User v) {
        JsonObject o = m.data.deepCopy();
        o.addProperty("id", m.id);
        o.addProperty("createTime", m.createTime);
        o.addProperty("likeCount", m.likes.size());
        o.addProperty("isLike", v != null && m.likes.contains(v.id));
        o.addProperty("collectionCount", m.collects.size());
        o.addProperty("isCollection", v != null && m.collects.contains(v.id));
        o.addProperty("commentCount", comments.values().stream().filter(c -> m.id.equals(c.data.get("targetId").getAsString())).count());
        o.add("userInfo", simpleUser(users.get(m.owner), v));
        o.addProperty("modelCount", fileCount(m));
        return o;
    }

    private JsonObject modelDetail(Item m, User v) {
        JsonObject o = new JsonObject();
        o.add("groupItem", model(m, v));
        o.add("modelList", m.data.has("modelList") ? m.data.get("modelList") : new JsonArray());
        return o;
    }

    private Object modelList(Req r, Predicate<Item> keep) {
        User v = r.user();
        String kw = r.s("keyword");
        String cat = r.s("categoryId");
        Item folder = r.s("folderId") == null ? null : get(folders, r.s("folderId"), "folder");
        if (folder != null) keep = keep.and(m -> folder.members.contains(Long.parseLong(m.id)));
        List<JsonObject> out = new ArrayList<>();
        for (Item m : newest(models.values(), keep))
            if (matches(m, kw, "groupName", "groupDesc") && (cat == null || cat.equals("-1") || cat.equals(str(m.data, "categoryId"))))
                out.add(model(m, v));
        return page(out, r);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private void modelRoutes() {
        on(r -> {
            User u = r.need();
            JsonObject data = r.item().deepCopy();
            if (!data.has("groupName") && data.has("name")) data.add("groupName", data.get("name"));
            if (str(data, "groupName") == null) throw new ApiError(BAD_REQUEST, "missing parameter: groupName");
            Item m = put(models, u.id, data);
            try {
                addFiles(m, r);
            } catch (ApiError e) {
                models.remove(m.id);
                throw e;
            }
            return modelDetail(m, u);
        }, "api/cxy/v3/model/modelGroupCreate", "api/cxy/model/modelGroupCreate");
        on(r -> modelDetail(get(models, r.s("id", "modelGroupId", "groupId"), "model"), r.user()),
                "api/cxy/v3/model/modelGroupDetail", "api/cxy/model/modelGroupInfo");
        on(r -> {
            User u = r.need();
            // The edit page sends the model under groupItem, its id with it; a model keeps the type it was published with.
            String id = str(r.item(), "id");
            Item m = own(models, id != null ? id : r.must("id", "modelGroupId"), "model", u);
            r.item().entrySet().forEach(e -> { if (!e.getKey().equals("id") && !e.getKey().equals("type")) m.data.add(e.getKey(), e.getValue().deepCopy()); });
            return modelDetail(m, u);
        }, "api/cxy/v3/model/modelGroupEdit", "api/cxy/model/modelGroupEdit", "api/cxy/v3/model/modelGroupEditDesc",
                "api/cxy/v3/model/modelGroupEditTags");
        on(r -> {
            User u = r.need();
            List<String> ids = r.ids("ids");
            if (ids.isEmpty()) ids = List.of(r.must("id"));
            for (String id : ids) own(models, id, "model", u);
            ids.forEach(models::remove);
            return null;
        }, "api/cxy/v3/model/modelGroupDelete", "api/cxy/model/modelGroupDelete");
        on(r -> {
            User u = r.need();
            Item m = get(models, r.must("id", "modelGroupId"), "model");
            if (toggle(m.likes, u.id, r.on("action")) ) notify(m.owner, u, MSG_LIKE, str(m.data, "groupName"), target(m.id, 1));
            JsonObject o = new JsonObject();
            o.addProperty("isLike", m.likes.contains(u.id));
            o.addProperty("likeCount", m.likes.size());
            return o;
        }, "api/cxy/v3/model/modelGroupLike", "api/cxy/model/modelGroupLike");
        on(r -> {
            User u = r.need();
            Item m = get(models, r.must("id", "modelGroupId"), "model");
            if (toggle(m.collects, u.id, r.on("action", "oper"))) notify(m.owner, u, MSG_COLLECT, str(m.data, "groupName"), target(m.id, 1));
            JsonObject o = new JsonObject();
            o.addProperty("isCollection", m.collects.contains(u.id));
            o.addProperty("collectionCount", m.collects.size());
            return o;
        }, "api/cxy/v3/model/modelGroupCollection", "api/cxy/model/modelGroupCollection");
        on(r -> {  // HomeRecommendBean items: {model}; free ones only (isFree true) or paid ones only (false) when asked
            User v = r.user();
            Boolean free = r.on("isFree");
            List<JsonObject> out = new ArrayList<>();
            for (Item m : newest(models.values(), m -> free == null || free != Boolean.TRUE.equals(new Req(m.data, null).on("isPay")))) {
                JsonObject o = new JsonObject();
                o.add("model", model(m, v));
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/v3/model/recommendv4");
        on(r -> modelList(r, m -> true), "api/cxy/v2/model/modelList", "api/cxy/model/modelGroupList", "api/cxy/v2/model/recommend",
                "api/cxy/search/modelSearch", "api/cxy/smart_search/v1/model", "api/cxy/v3/model/listCgRecommend");
        on(r -> {
            long uid = r.userIdOr(r.need());
            return modelList(r, m -> m.owner == uid);
        }, "api/cxy/v3/model/listUploadPage", "api/cxy/v3/model/listUpload");
        on(r -> {
            long uid = r.userIdOr(r.need());
            return modelList(r, m -> m.likes.contains(uid));
        }, "api/cxy/v3/model/likeListPage");
        on(r -> {
            long uid = r.userIdOrNeed();
            return modelList(r, m -> m.collects.contains(uid));
        }, "api/cxy/v3/model/listCollectPageV2", "api/cxy/v3/model/listCollectV2");
        on(r -> {
            List<String> ids = r.ids("ids");
            return modelList(r, m -> ids.contains(m.id));
        }, "api/cxy/v3/model/listByIds");
    }

    private static JsonObject target(String id, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("targetId", id);
        o.addProperty("likeType", type);
        return o;
    }

    // ---------------------------------------------------------------- (4) community: posts, groups, comments

    private JsonObject anthology(Item a, User v) {
        JsonObject o = a.data.deepCopy();
        o.addProperty("id", a.id);
        o.addProperty("createTime", a.createTime);
        o.add("userInfo", simpleUser(users.get(a.owner), v));
        o.addProperty("collectedNum", a.collects.size());
        o.addProperty("isCollected", v != null && a.collects.contains(v.id));
        o.addProperty("contentNum", posts.values().stream().filter(p -> a.id.equals(str(p.data, "anthologyId"))).count());
        return o;
    }

    private JsonObject group(Item g, User v) {
        JsonObject o = g.data.deepCopy();
        o.addProperty("id", g.id);
        o.addProperty("authorUserId", String.valueOf(g.owner));
        o.addProperty("createTime", g.createTime);
        o.addProperty("userCount", g.members.size());
        o.addProperty("isJoined", v != null && g.members.contains(v.id));
        o.addProperty("isOwner", v != null && g.owner == v.id);
        o.addProperty("postCount", posts.values().stream().filter(p -> g.id.equals(str(p.data, "groupId"))).count());
        o.add("authorUserInfo", simpleUser(users.get(g.owner), v));
        if (!o.has("categoryId")) o.addProperty("categoryId", "");  // as real groups: no category, and the header's colour
        if (!o.has("backColor")) o.addProperty("backColor", "#1E9BE8");
        return o;
    }

    /** PostDetailInfo: {post, group, modelGroup}. */
    private JsonObject post(Item p, User v) {
        JsonObject o = p.data.deepCopy();
        o.addProperty("id", p.id);
        o.addProperty("createTime", p.createTime);
        o.addProperty("authorUserId", String.valueOf(p.owner));
        o.add("authorUserInfo", simpleUser(users.get(p.owner), v));
        o.addProperty("likeNumber", p.likes.size());
        o.addProperty("isLike", v != null && p.likes.contains(v.id));
        o.addProperty("collectionNumber", p.collects.size());
        o.addProperty("isCollection", v != null && p.collects.contains(v.id));
        o.addProperty("commentNumber", comments.values().stream().filter(c -> p.id.equals(c.data.get("targetId").getAsString())).count());
        // a post's video counts as transcoded at once, and a post without one has none to wait for (videoStatus 2,
        // which the background publisher waits for with every post it sends)
        o.addProperty("videoStatus", 2);
        JsonObject d = new JsonObject();
        d.add("post", o);
        JsonArray said = new JsonArray();  // the post's comments, newest first, that its row previews
        newest(comments.values(), c -> p.id.equals(str(c.data, "targetId")) && str(c.data, "parentId") == null).forEach(c -> said.add(comment(c, v)));
        d.add("comments", said);
        Item g = groups.get(str(p.data, "groupId"));
        if (g != null) d.add("group", group(g, v));
        Item m = models.get(str(p.data, "modelGroupId"));
        if (m != null) d.add("modelGroup", model(m, v));
        return d;
    }

    private Object postList(Req r, Predicate<Item> keep) {
        User v = r.user();
        String kw = r.s("keyword");
        String uid = r.s("userId");
        // relationType 3 ties the list to a small tool (widget) given as relationTypeId, other types to a group
        String wid = r.i("relationType", 0) == 3 ? r.s("relationTypeId") : null;
        // the community tab's channels: relationTypeId "-3" (every post) and "-2" (the videos, mediaType 3)
        String channel = r.s("relationTypeId") != null && r.s("relationTypeId").startsWith("-") ? r.s("relationTypeId") : null;
        String gid = wid != null || channel != null ? r.s("groupId") : r.s("groupId", "relationTypeId");
        String mid = r.s("mGroupId", "modelGroupId");
        String media = "-2".equals(channel) ? "3" : r.s("mediaType"), column = r.s("columnId");  // a group home's video tab (3) and column tabs
        Set<String> tags = new LinkedHashSet<>();  // tagNames: only posts carrying one of them
        JsonElement sent = r.body.get("tagNames");
        if (sent != null && sent.isJsonArray()) sent.getAsJsonArray().forEach(e -> { if (e.isJsonPrimitive()) tags.add(e.getAsString()); });
        List<JsonObject> out = new ArrayList<>();
        for (Item p : newest(posts.values(), keep))
            if (matches(p, kw, "title", "content") && (uid == null || uid.equals(String.valueOf(p.owner)))
                    && (gid == null || gid.equals(str(p.data, "groupId"))) && (mid == null || mid.equals(str(p.data, "modelGroupId")))
                    && (wid == null || wid.equals(str(p.data, "widgetId")))
                    && (media == null || media.equals(str(p.data, "mediaType"))) && (column == null || column.equals(str(p.data, "columnId")))
                    && (v == null || !hiddenPosts.getOrDefault(p.id, Set.of()).contains(v.id))
                    && (tags.isEmpty() || tagsOf(p).stream().anyMatch(tags::contains)))
                out.add(post(p, v));
        return page(out, r);
    }

    private JsonObject comment(Item c, User v) {
        JsonObject o = c.data.deepCopy();
        o.addProperty("id", c.id);
        o.addProperty("userId", String.valueOf(c.owner));
        o.add("userInfo", simpleUser(users.get(c.owner), v));
        o.addProperty("createTime", c.createTime);
        o.addProperty("likeCount", c.likes.size());
        o.addProperty("isLike", v != null && c.likes.contains(v.id));
        o.addProperty("status", 0);
        if (!o.has("id3mf")) o.addProperty("id3mf", "");  // the 3MF a rating comment is on; none: empty, as the app's bean holds it
        o.addProperty("replyCount", comments.values().stream().filter(x -> c.id.equals(str(x.data, "parentId"))).count());
        String replyUser = str(c.data, "replyUserId");
        if (replyUser != null) o.add("replyUserInfo", simpleUser(users.get(Long.parseLong(replyUser)), v));
        return o;
    }

    private void circleRoutes() {
        on(r -> {
            User u = r.need();
            JsonObject data = r.item().deepCopy();
            if (str(data, "content") == null && str(data, "title") == null) throw new ApiError(BAD_REQUEST, "missing parameter: content");
            // a post in no group carries a blank groupId
            String group = str(data, "groupId");
            if (group != null && !group.isBlank()) get(groups, group, "group");
            return post(put(posts, u.id, data), u);
        }, "api/cxy/v2/ugc/create");
        on(r -> {  // a read of the post: counted in its views (pv)
            Item p = get(posts, r.must("id", "postId"), "post");
            p.data.addProperty("pv", (p.data.has("pv") ? p.data.get("pv").getAsLong() : 0) + 1);
            return post(p, r.user());
        }, "api/cxy/v2/ugc/detail");
        // a post's hot tab: the other posts of its group (of any group when it has none), most liked first
        on(r -> {
            User v = r.user();
            Item p = get(posts, r.must("postId", "id"), "post");
            String gid = str(p.data, "groupId");
            List<JsonObject> out = new ArrayList<>();
            newest(posts.values(), x -> !x.id.equals(p.id) && (gid == null || gid.equals(str(x.data, "groupId")))).stream()
                    .sorted(Comparator.comparingInt((Item x) -> x.likes.size()).reversed())
                    .forEach(x -> out.add(post(x, v)));
            return page(out, r);
        }, "api/cxy/v2/ugc/relatedList");
        on(r -> postList(r, p -> true), "api/cxy/post/postList", "api/cxy/v2/ugc/list", "api/cxy/v2/ugc/homeList",
                "api/cxy/v2/ugc/recommendList", "api/cxy/post/recommendPostList", "api/cxy/search/postSearch");
        on(r -> {
            User u = r.need();
            return postList(r, p -> u.follows.contains(p.owner));
        }, "api/cxy/home/followedList");
        on(r -> {
            User u = r.need();
            return postList(r, p -> p.collects.contains(u.id));
        }, "api/cxy/v2/post/collectionPostList");
        on(r -> {  // action 1 like, 2 unlike, 3 hide for the caller, 4 delete the caller's own post
            User u = r.need();
            Item p = get(posts, r.must("id", "postId"), "post");
            int action = r.i("action", 0);
            if (action == 4) {
                if (p.owner != u.id) throw new ApiError(FORBIDDEN, "not your post");
                posts.remove(p.id);
            } else if (action == 3) {
                hiddenPosts.computeIfAbsent(p.id, k -> new LinkedHashSet<>()).add(u.id);
            } else if (action == 1 || action == 2) {
                if (toggle(p.likes, u.id, action == 1)) notify(p.owner, u, MSG_LIKE, str(p.data, "title"), target(p.id, 2));
            } else throw new ApiError(BAD_REQUEST, "unknown action: " + action);
            return null;
        }, "api/cxy/post/operating");
        on(r -> {
            User u = r.need();
            Item p = get(posts, r.must("id", "postId"), "post");
            if (toggle(p.collects, u.id, r.on("oper", "action"))) notify(p.owner, u, MSG_COLLECT, str(p.data, "title"), target(p.id, 2));
            return null;
        }, "api/cxy/v2/post/collectPost");

        on(r -> {
            User u = r.need();
            JsonObject data = r.item().deepCopy();
            if (str(data, "name") == null) throw new ApiError(BAD_REQUEST, "missing parameter: name");
            Item g = put(groups, u.id, data);
            g.members.add(u.id);
            return group(g, u);
        }, "api/cxy/group/createGroup");
        on(r -> {
            User v = r.user();
            Item g = get(groups, r.must("id", "groupId"), "group");
            JsonObject o = new JsonObject();
            o.add("item", group(g, v));
            JsonArray members = new JsonArray();
            g.members.forEach(id -> members.add(simpleUser(users.get(id), v)));
            o.add("userList", members);
            o.add("authorUser", simpleUser(users.get(g.owner), v));
            return o;
        }, "api/cxy/group/groupInfo");
        groupList(r -> {
            String author = r.s("authorUserId"), category = r.s("categoryId");  // the find page's category tabs
            // and its recommend tab: the groups marked recommended, or every group while none is
            boolean recommended = Boolean.TRUE.equals(r.on("isRecommend"))
                    && groups.values().stream().anyMatch(g -> "true".equals(str(g.data, "isRecommend")));
            return g -> (author == null || author.equals(String.valueOf(g.owner))) && (category == null || category.equals(str(g.data, "categoryId")))
                    && (!recommended || "true".equals(str(g.data, "isRecommend")));
        }, "api/cxy/group/groupList");
        groupList(r -> g -> true, "api/cxy/search/groupSearch");
        groupList(r -> { long id = r.need().id; return g -> g.members.contains(id); }, "api/cxy/group/joinedList");
        on(r -> {  // action 1 join, 2 leave, 3 pin, 4 unpin
            User u = r.need();
            Item g = get(groups, r.must("id", "groupId"), "group");
            switch (r.i("action", 0)) {
                case 1 -> g.members.add(u.id);
                case 2 -> {
                    if (g.owner == u.id) throw new ApiError(FORBIDDEN, "the owner cannot leave the group");
                    g.members.remove(u.id);
                }
                case 3, 4 -> g.data.addProperty("isTop", r.i("action", 0) == 3);
                default -> throw new ApiError(BAD_REQUEST, "unknown action");
            }
            return null;
        }, "api/cxy/group/operating");
        on(r -> {  // a group's columns (the home page's tabs after All and Video), as seeded in its "columnList"
            Item g = get(groups, r.must("groupId", "id"), "group");
            List<JsonElement> out = new ArrayList<>();
            if (g.data.has("columnList")) g.data.getAsJsonArray("columnList").forEach(out::add);
            return page(out, r);
        }, "api/cxy/v2/group/listColumn");
        on(r -> anthology(get(anthologies, r.must("id"), "anthology"), r.user()), "api/cxy/v2/anthology/detail");
        on(r -> {  // collectStatus 1 collect, 2 uncollect
            User u = r.need();
            Item a = get(anthologies, r.must("id"), "anthology");
            int status = r.i("collectStatus", 0);
            if (status != 1 && status != 2) throw new ApiError(BAD_REQUEST, "unknown collectStatus: " + status);
            toggle(a.collects, u.id, status == 1);
            return null;
        }, "api/cxy/v2/anthology/collect");

        on(r -> postComment(r.need(), r.item()), "api/cxy/comment/postComment");
        on(r -> {
            User v = r.user();
            String targetId = r.s("targetId");
            String parentId = r.s("parentId");
            List<JsonObject> out = new ArrayList<>();
            for (Item c : newest(comments.values(), c -> true))
                if ((targetId == null || targetId.equals(str(c.data, "targetId"))) && java.util.Objects.equals(parentId, str(c.data, "parentId"))) {
                    JsonObject o = comment(c, v);
                    if (parentId == null) {  // a comment carries its first two replies, as its reply list's first page orders them
                        JsonArray replies = new JsonArray();
                        for (Item x : newest(comments.values(), x -> c.id.equals(str(x.data, "parentId"))))
                            if (replies.size() < 2) replies.add(comment(x, v));
                        o.add("replyList", replies);
                    }
                    out.add(o);
                }
            String sortBy = r.s("sortBy");  // "hot" most liked first, "reply" most replied first, else newest first
            if ("hot".equals(sortBy) || "reply".equals(sortBy))
                out.sort(Comparator.comparingLong((JsonObject c) -> c.get("hot".equals(sortBy) ? "likeCount" : "replyCount").getAsLong()).reversed());
            out.sort(Comparator.comparing((JsonObject c) -> str(c, "isTop") == null || !c.get("isTop").getAsBoolean()));  // pinned first
            return page(out, r);
        }, "api/cxy/comment/commentList");
        on(r -> comment(get(comments, r.must("id"), "comment"), r.user()), "api/cxy/comment/commentInfo");
        on(r -> {  // action 1 / true like, 2 / false unlike, 3 delete
            User u = r.need();
            Item c = get(comments, r.must("id"), "comment");
            String action = r.must("action");
            if (action.equals("3")) {
                if (c.owner != u.id) throw new ApiError(FORBIDDEN, "not your comment");
                comments.values().removeIf(x -> x == c || c.id.equals(str(x.data, "parentId")));
            } else if (toggle(c.likes, u.id, r.on("action"))) {
                notify(c.owner, u, MSG_LIKE, str(c.data, "content"), target(c.id, 3));
            }
            return null;
        }, "api/cxy/comment/commentOprating");
    }

    /**
     * Anthologies and favourites: anthology/list the anthologies of a user (userId; the caller's when 0 or
     * absent), anthology/search those the caller collected, both narrowed by keyword on name and description;
     * anthology/postList the posts in an anthology (anthologyId), most liked first for sort 3, most commented first
     * for 4, else newest first; ugc/keywordList the posts and thematic/collectList the topics the caller collected,
     * narrowed by keyword.
     */
    private void anthologyListRoutes() {
        on(r -> {
            User v = r.user();
            long uid = r.userIdOr(v);
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item a : newest(anthologies.values(), a -> a.owner == uid && matches(a, kw, "name", "desc"))) out.add(anthology(a, v));
            return page(out, r);
        }, "api/cxy/v2/anthology/list");
        on(r -> {
            User u = r.need();
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item a : newest(anthologies.values(), a -> a.collects.contains(u.id) && matches(a, kw, "name", "desc"))) out.add(anthology(a, u));
            return page(out, r);
        }, "api/cxy/v2/anthology/search");
        on(r -> {
            User v = r.user();
            String id = get(anthologies, r.must("anthologyId"), "anthology").id;
            List<Item> in = newest(posts.values(), p -> id.equals(str(p.data, "anthologyId")));
            int sort = r.i("sort", 0);
            if (sort == 3) in.sort(Comparator.comparingInt((Item p) -> p.likes.size()).reversed());
            if (sort == 4) in.sort(Comparator.comparingLong((Item p) -> comments.values().stream()
                    .filter(c -> p.id.equals(str(c.data, "targetId"))).count()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (Item p : in) out.add(post(p, v));
            return page(out, r);
        }, "api/cxy/v2/anthology/postList");
        on(r -> {
            User u = r.need();
            return postList(r, p -> p.collects.contains(u.id));
        }, "api/cxy/v2/ugc/keywordList");
        on(r -> {  // TopicInfoBean items
            User u = r.need();
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item t : newest(topics.values(), t -> t.collects.contains(u.id) && matches(t, kw, "thematicName", "subtitle"))) {
                JsonObject o = t.data.deepCopy();
                o.addProperty("id", t.id);
                o.addProperty("creatorTime", t.createTime);
                o.addProperty("isCollect", true);
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/v2/thematic/collectList");
    }

    /** Topics (thematic pages of models); a user collects one on its web page. */
    private final Map<String, Item> topics = new LinkedHashMap<>();

    /** A topic with its name and subtitle; returns its id. */
    public synchronized String seedTopic(String name, String subtitle) {
        JsonObject o = new JsonObject();
        o.addProperty("thematicName", name);
        o.addProperty("subtitle", subtitle);
        return put(topics, 0, o).id;
    }

    /** A post of the given author in the anthology; returns its id. */
    public synchronized String seedAnthologyPost(long authorId, String anthologyId, String title) {
        Item p = posts.get(seedPost(authorId, title, title));
        p.data.addProperty("anthologyId", get(anthologies, anthologyId, "anthology").id);
        return p.id;
    }

    /** Makes a seeded user collect a post, an anthology or a topic, as its collect button (a topic's web page) would. */
    public synchronized void seedCollectContent(long userId, String id) {
        Item it = posts.containsKey(id) ? posts.get(id) : anthologies.containsKey(id) ? anthologies.get(id) : get(topics, id, "content");
        it.collects.add(userId);
    }

    // ---------------------------------------------------------------- (5) model folders (members: model ids)

    private JsonObject folder(Item f) {
        JsonObject o = f.data.deepCopy();
        o.addProperty("id", f.id);
        o.addProperty("userId", f.owner);
        o.addProperty("createTime", f.createTime);
        f.members.removeIf(id -> !models.containsKey(String.valueOf(id)));
        o.addProperty("nodeCount", f.members.size());
        return o;
    }

    private Item ownFolder(Req r, User u, String... keys) {
        return own(folders, r.must(keys), "folder", u);
    }

    private void folderRoutes() {
        on(r -> {
            User u = r.need();
            JsonObject data = new JsonObject();
            data.addProperty("name", r.must("name"));
            data.addProperty("isPublic", !Boolean.FALSE.equals(r.on("isPublic")));
            return folder(put(folders, u.id, data));
        }, "api/cxy/v3/folder/folderCreate");
        on(r -> {
            Item f = ownFolder(r, r.need(), "id");
            if (r.s("name") != null) f.data.addProperty("name", r.s("name"));
            if (r.on("isPublic") != null) f.data.addProperty("isPublic", r.on("isPublic"));
            return folder(f);
        }, "api/cxy/v3/folder/folderUpdate", "api/cxy/v3/folder/folderUpdatePublic");
        on(r -> {
            folders.remove(ownFolder(r, r.need(), "id").id);
            return null;
        }, "api/cxy/v3/folder/folderDel");
        on(r -> {
            User u = r.need();
            long uid = r.userIdOr(u);
            List<JsonObject> out = new ArrayList<>();
            for (Item f : newest(folders.values(), f -> !isCollectFolder(f) && f.owner == uid && (uid == u.id || Boolean.TRUE.equals(new Req(f.data, null).on("isPublic")))))
                out.add(folder(f));
            return page(out, r);
        }, "api/cxy/v3/folder/othersFolderList");
        on(r -> {
            User u = r.need();
            Item f = ownFolder(r, u, "id", "folderId");
            List<String> ids = r.ids("nodeIds").isEmpty() ? r.ids("targetIds") : r.ids("nodeIds");
            for (String id : ids) own(models, id, "model", u);
            boolean add = !r.body.has("action") || Boolean.TRUE.equals(r.on("action"));
            for (String id : ids) {
                if (add) { folders.values().forEach(x -> { if (!isCollectFolder(x)) x.members.remove(Long.parseLong(id)); }); f.members.add(Long.parseLong(id)); }
                else f.members.remove(Long.parseLong(id));
            }
            return null;
        }, "api/cxy/v3/folder/folderAddModel");
        on(r -> {
            Item f = ownFolder(r, r.need(), "id", "folderId");
            (r.ids("nodeIds").isEmpty() ? r.ids("targetIds") : r.ids("nodeIds")).forEach(id -> f.members.remove(Long.parseLong(id)));
            return null;
        }, "api/cxy/v3/folder/folderDelModel");
    }

    // ---------------------------------------------------------------- collection folders (members: collected model ids)

    /** A collection folder is kept with the My models folders, marked so that each kind lists only its own. */
    private static boolean isCollectFolder(Item f) {
        return f.data.has("collection");
    }

    /** A collection folder as its lists show it: it holds only models that still exist and that its owner still collects. */
    private JsonObject collectFolder(Item f) {
        f.members.removeIf(id -> !models.containsKey(String.valueOf(id)) || !models.get(String.valueOf(id)).collects.contains(f.owner));
        return folder(f);
    }

    private Item ownCollectFolder(Req r, User u, String key) {
        Item f = own(folders, r.must(key), "folder", u);
        if (!isCollectFolder(f)) throw notFound("folder");
        return f;
    }

    /**
     * Collection folders: createCollFolder (name, isPublic), updateCollFolder (id; name and isPublic when sent),
     * deleteCollFolder (id; its models stay collected), listCollFolder (a user's folders newest first: userId, or the
     * caller's when 0 or absent; another user's only when public) and moveToCollFolder (targetIds leave the caller's
     * collection folders and go into folderId's; without folderId they are moved out). listCollectPageV2 with a
     * folderId lists the folder's models.
     */
    private void collectFolderRoutes() {
        on(r -> {
            User u = r.need();
            JsonObject data = new JsonObject();
            data.addProperty("name", r.must("name"));
            data.addProperty("isPublic", !Boolean.FALSE.equals(r.on("isPublic")));
            data.addProperty("collection", true);
            return collectFolder(put(folders, u.id, data));
        }, "api/cxy/v3/model/collection/createCollFolder");
        on(r -> {
            Item f = ownCollectFolder(r, r.need(), "id");
            if (r.s("name") != null) f.data.addProperty("name", r.s("name"));
            if (r.on("isPublic") != null) f.data.addProperty("isPublic", r.on("isPublic"));
            return collectFolder(f);
        }, "api/cxy/v3/model/collection/updateCollFolder");
        on(r -> {
            folders.remove(ownCollectFolder(r, r.need(), "id").id);
            return null;
        }, "api/cxy/v3/model/collection/deleteCollFolder");
        on(r -> {
            User u = r.user();
            long uid = r.userIdOrNeed();
            List<JsonObject> out = new ArrayList<>();
            for (Item f : newest(folders.values(), f -> isCollectFolder(f) && f.owner == uid
                    && (u != null && uid == u.id || Boolean.TRUE.equals(new Req(f.data, null).on("isPublic")))))
                out.add(collectFolder(f));
            return page(out, r);
        }, "api/cxy/v3/model/collection/listCollFolder");
        on(r -> {
            User u = r.need();
            Item to = r.s("folderId") == null ? null : ownCollectFolder(r, u, "folderId");
            for (String id : r.ids("targetIds")) {
                long model = Long.parseLong(get(models, id, "model").id);
                folders.values().forEach(f -> { if (isCollectFolder(f) && f.owner == u.id) f.members.remove(model); });
                if (to != null) to.members.add(model);
            }
            return null;
        }, "api/cxy/v3/model/collection/moveToCollFolder");
    }

    /** A collection folder of the owner holding the given models, which the owner collected; returns its id. */
    public synchronized String seedCollectFolder(long ownerId, String name, String... modelIds) {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("isPublic", true);
        data.addProperty("collection", true);
        Item f = put(folders, ownerId, data);
        for (String id : modelIds) f.members.add(Long.parseLong(id));
        return f.id;
    }

    // ---------------------------------------------------------------- print records

    private void printRoutes() {
        // print history: the caller's records, filtered by printState when sent (0 = all) and by the printer types sent
        on(r -> {
            User u = r.need();
            int state = r.i("printState", 0);
            List<String> printers = r.ids("printerId");
            List<JsonObject> out = new ArrayList<>();
            for (Item p : newest(prints.values(), p -> p.owner == u.id && (state == 0 || p.data.get("printState").getAsInt() == state)
                    && (printers.isEmpty() || printers.contains(str(part(p.data, "printer"), "id")))))
                out.add(printRecord(p));
            return page(out, r);
        }, "api/cxy/v2/print/myPrints");
        // a record's detail page: one of the caller's records, by its id (another user's is refused)
        on(r -> printRecord(own(prints, r.must("id"), "print record", r.need())), "api/cxy/v2/print/printDetail");
        // whether the caller may print a G-code of a model: its model is free or theirs (nobody pays here)
        on(r -> {
            User u = r.need();
            Item m = models.get(str(get(gcodes, r.must("gcodeId"), "gcode").data, "modelId"));
            JsonObject o = new JsonObject();
            o.addProperty("isBuy", m == null || m.owner == u.id || !m.data.has("isPay") || !m.data.get("isPay").getAsBoolean());
            o.addProperty("modelGroupId", m == null ? "" : m.id);
            return o;
        }, "api/cxy/v2/print/checkModelBuy");
    }

    /** A print record of the user (name, printState, printJobTime, printer, material... as the server sends them); returns its id. */
    public synchronized String seedPrintRecord(long ownerId, JsonObject fields) {
        return put(prints, ownerId, fields).id;
    }

    private JsonObject printRecord(Item p) {
        JsonObject o = p.data.deepCopy();
        o.addProperty("id", p.id);
        o.addProperty("userId", p.owner);
        o.addProperty("createTime", p.createTime);
        // whose file was printed (the card's "Print file from"): the G-code's owner, else the record's own user
        Item g = gcodes.get(str(p.data, "gcodeId"));
        o.add("authorInfo", simpleUser(users.get(g == null ? p.owner : g.owner), users.get(p.owner)));
        return o;
    }

    // ---------------------------------------------------------------- model lists

    private void modelListRoutes() {
        // the category / filter lists: models of the sent categoryIds (all when none), paid ones only (isPay 1) or
        // free ones only (isPay 2) when asked, members' models only when isVip is 1, models on sale (with a promoInfo)
        // only when promoType is 1 (the sale list), newest first
        on(r -> {
            List<String> ids = r.ids("categoryIds");
            int pay = r.i("isPay", 0), vip = r.i("isVip", 0), promo = r.i("promoType", 0);
            return modelList(r, m -> (ids.isEmpty() || ids.contains(str(m.data, "categoryId")))
                    && (pay == 0 || (pay == 1) == Boolean.TRUE.equals(new Req(m.data, null).on("isPay")))
                    && (vip != 1 || Boolean.TRUE.equals(new Req(m.data, null).on("isVip")))
                    && (promo != 1 || m.data.has("promoInfo")));
        }, "api/cxy/v3/model/listTrend");
    }

    private interface GroupFilter { Predicate<Item> of(Req r); }

    private void groupList(GroupFilter filter, String... paths) {
        on(r -> {
            User v = r.user();
            Predicate<Item> keep = filter.of(r);
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item g : newest(groups.values(), keep)) if (matches(g, kw, "name", "description")) out.add(group(g, v));
            return page(out, r);
        }, paths);
    }

    // ---------------------------------------------------------------- small tools, tool templates, app settings file

    private final Map<String, Item> widgets = new LinkedHashMap<>(), toolClassifies = new LinkedHashMap<>(),
            widgetTools = new LinkedHashMap<>();

    /** A small tool (widget) of the tools hub; returns its id. */
    public synchronized String seedSmallTool(String name, int widgetType, int linkType) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("widgetType", widgetType);
        o.addProperty("linkType", linkType);
        o.addProperty("likeShow", 0);
        return put(widgets, 0, o).id;
    }

    /** The like count of a small tool. */
    public synchronized int smallToolLikes(String id) {
        return get(widgets, id, "tool").data.get("likeShow").getAsInt();
    }

    /** A template category of a tool (widgetType, playType); returns its id. */
    public synchronized String seedToolClassify(int widgetType, int playType, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("widgetType", widgetType);
        o.addProperty("playType", playType);
        return put(toolClassifies, 0, o).id;
    }

    /** A template (model file) of a tool in a category; returns its id. */
    public synchronized String seedToolTemplate(int widgetType, int playType, String classifyId, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("widgetType", widgetType);
        o.addProperty("playType", playType);
        o.addProperty("playClassifyId", classifyId);
        return put(widgetTools, 0, o).id;
    }

    /** As seedToolTemplate, with its file (a zip archive named fileName) in the object store, linked as its originalUrl. */
    public synchronized String seedToolTemplate(int widgetType, int playType, String classifyId, String name, String fileName, byte[] file) {
        String id = seedToolTemplate(widgetType, playType, classifyId, name);
        String key = "widget/" + id + "/" + fileName;
        oss().store("cxy-file", key, file);
        widgetTools.get(id).data.addProperty("originalUrl", oss().bucketUrl("cxy-file") + key);
        return id;
    }

    /** The app's default share picture, as the picture host serves it: a PNG, 300 px square, of one colour. */
    private static void serveSharePicture(HttpExchange ex) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(300, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new java.awt.Color(0x1E88E5));
        g.fillRect(0, 0, 300, 300);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /** Serves a plain file (no envelope) at path, e.g. the app settings document; returns its URL. */
    public synchronized String seedFile(String path, String content) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        try {
            server.removeContext("/" + norm(path));
        } catch (IllegalArgumentException none) {
            // first time at this path
        }
        server.createContext("/" + norm(path), ex -> {
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        });
        return baseUrl() + norm(path);
    }

    private void smallToolRoutes() {
        // sortType 1: most liked first; otherwise newest first
        on(r -> {
            List<Item> all = newest(widgets.values(), w -> true);
            if (r.i("sortType", 0) == 1) all.sort(Comparator.comparingInt((Item w) -> w.data.get("likeShow").getAsInt()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (Item w : all) out.add(withId(w));
            return page(out, r);
        }, "api/cxy/v2/widget/widgetList");
        on(r -> {
            Item w = get(widgets, r.must("id"), "tool");
            int likes = w.data.get("likeShow").getAsInt() + Math.max(0, r.i("count", 1));
            w.data.addProperty("likeShow", likes);
            JsonObject o = new JsonObject();
            o.addProperty("count", likes);
            return o;
        }, "api/cxy/v2/widget/updateCount");
        on(r -> ofTool(toolClassifies, r), "api/cxy/v2/widget/classifyList");
        on(r -> ofTool(widgetTools, r), "api/cxy/v2/widget/toolList");
    }

    /** The items of one tool (widgetType and playType as sent), oldest first. */
    private JsonObject ofTool(Map<String, Item> store, Req r) {
        int type = r.i("widgetType", -1), play = r.i("playType", -1);
        List<JsonObject> out = new ArrayList<>();
        for (Item it : store.values())
            if (it.data.get("widgetType").getAsInt() == type && it.data.get("playType").getAsInt() == play) out.add(withId(it));
        return page(out, r);
    }

    private static JsonObject withId(Item it) {
        JsonObject o = it.data.deepCopy();
        o.addProperty("id", it.id);
        return o;
    }

    // ---------------------------------------------------------------- community feed

    /** A post of the given author in a group (circle); returns its id. */
    public synchronized String seedGroupPost(long authorId, String groupId, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("groupId", get(groups, groupId, "group").id);
        return put(posts, authorId, o).id;
    }

    /** A post of the group of the given media type (4 a long article) with its pictures, as the app publishes it. */
    public synchronized String seedGroupPost(long authorId, String groupId, String title, String content, int mediaType, String... pictureUrls) {
        String id = seedGroupPost(authorId, groupId, title, content);
        posts.get(id).data.addProperty("mediaType", mediaType);
        JsonArray media = new JsonArray();
        for (String url : pictureUrls) {
            JsonObject m = new JsonObject();
            m.addProperty("url", url);
            media.add(m);
        }
        posts.get(id).data.add("media", media);
        return id;
    }

    private void communityFeedRoutes() {
        // the groups tab of the community: posts of the groups the caller joined (of every group without a login)
        on(r -> {
            User u = r.user();
            return postList(r, p -> groups.containsKey(str(p.data, "groupId"))
                    && (u == null || groups.get(str(p.data, "groupId")).members.contains(u.id)));
        }, "api/cxy/group/homeList");
    }

    /**
     * Tags and the blacklist. A tag is known by name wherever a post ("tags": [{name, id}]) or a model ("tags":
     * [name]) carries it. v2/ugc/list with tagNames lists the posts carrying one of them; tag/detail a tag by its id or
     * name: blogCount its posts, heatValue those posts and their likes; tagSearch the tags whose name holds the keyword,
     * most used first (totalCount: its posts and models); tagv2/checkBlack refuses (514) a name holding a black-listed
     * word. user/block (action true/false) blocks or unblocks a user (userId) for the caller; user/blacklist lists the
     * caller's blocked users, last blocked first. thematic/list lists the topics a user (userId) made, and the user's
     * numbers count them (thematicCount).
     */
    private void tagRoutes() {
        on(r -> {
            String id = r.s("id"), name = r.s("name");
            if (id != null) {
                name = null;
                for (Item p : posts.values())
                    for (JsonElement t : tagArray(p)) if (t.isJsonObject() && id.equals(str(t.getAsJsonObject(), "id"))) name = str(t.getAsJsonObject(), "name");
            }
            String tag = name;
            if (tag == null || tagUses(tag) == 0) throw notFound("tag");
            List<Item> tagged = newest(posts.values(), p -> tagsOf(p).contains(tag));
            JsonObject o = new JsonObject();
            o.addProperty("id", id == null ? "" : id);
            o.addProperty("name", tag);
            o.addProperty("blogCount", tagged.size());
            o.addProperty("heatValue", tagged.size() + tagged.stream().mapToInt(p -> p.likes.size()).sum());
            return o;
        }, "api/cxy/v2/tag/detail");
        on(r -> {
            String kw = r.s("keyword");
            Set<String> names = new LinkedHashSet<>();
            for (Item it : posts.values()) names.addAll(tagsOf(it));
            for (Item it : models.values()) names.addAll(tagsOf(it));
            List<JsonObject> out = new ArrayList<>();
            names.stream().filter(n -> kw == null || n.toLowerCase().contains(kw.toLowerCase()))
                    .sorted(Comparator.comparingInt(this::tagUses).reversed()).forEach(n -> {
                        JsonObject o = new JsonObject();
                        o.addProperty("name", n);
                        o.addProperty("totalCount", tagUses(n));
                        out.add(o);
                    });
            return page(out, r);
        }, "api/cxy/manager/search/tagSearch");
        on(r -> {
            String name = r.must("name").toLowerCase();
            for (String w : blackTags) if (name.contains(w.toLowerCase())) throw new ApiError(514, "the tag holds a blocked word");
            return null;
        }, "api/cxy/v2/tagv2/checkBlack");
        on(r -> {
            User u = r.need();
            long id = Long.parseLong(r.must("userId"));
            if (id == u.id) throw new ApiError(BAD_REQUEST, "cannot block yourself");
            if (!users.containsKey(id)) throw notFound("user");
            Set<Long> mine = blocks.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            mine.remove(id);
            if (!Boolean.FALSE.equals(r.on("action"))) mine.add(id);
            return new JsonObject();
        }, "api/user/block");
        on(r -> {
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (long id : blocked(u.id)) out.add(simpleUser(users.get(id), u));
            return page(out, r);
        }, "api/user/blacklist");
        on(r -> {  // a user's topics (TopicInfoBean items), narrowed by keyword, newest first
            User v = r.user();
            long uid = r.userIdOr(v);
            String kw = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item t : newest(topics.values(), t -> t.owner == uid && matches(t, kw, "thematicName", "subtitle"))) {
                JsonObject o = t.data.deepCopy();
                o.addProperty("id", t.id);
                o.addProperty("creator", t.owner);
                o.addProperty("creatorTime", t.createTime);
                o.addProperty("isCollect", v != null && t.collects.contains(v.id));
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/v2/thematic/list");
        // a user's numbers count the topics they made (the user page shows its topic tab for them)
        Handler info = routes.get("api/cxy/v3/user/getInfo");
        on(r -> {
            JsonObject o = (JsonObject) info.handle(r);
            long uid = o.getAsJsonObject("profileUserInfo").getAsJsonObject("base").get("userId").getAsLong();
            o.getAsJsonObject("statisticUserInfo").addProperty("thematicCount", topics.values().stream().filter(t -> t.owner == uid).count());
            return o;
        }, "api/cxy/v3/user/getInfo", "api/cxy/v2/user/profileInfo");
    }

    /** Words a tag may not hold (tagv2/checkBlack); the users each user blocked, in the order blocked. */
    private final Set<String> blackTags = new LinkedHashSet<>();
    private final Map<Long, Set<Long>> blocks = new HashMap<>();

    /** The users a user has blocked, last blocked first. */
    public synchronized List<Long> blocked(long userId) {
        List<Long> ids = new ArrayList<>(blocks.getOrDefault(userId, Set.of()));
        java.util.Collections.reverse(ids);
        return ids;
    }

    /** A topic made by a user (its creator); returns its id. */
    public synchronized String seedUserTopic(long creatorId, String name, String subtitle) {
        String id = seedTopic(name, subtitle);
        topics.get(id).owner = creatorId;
        return id;
    }

    /** A word the server's tag black list holds. */
    public synchronized void seedBlackTag(String word) {
        blackTags.add(word);
    }

    /** Tags a post or a model on the server, as its author's publish page would. */
    public synchronized void seedTag(String id, String tagName) {
        Item it = posts.containsKey(id) ? posts.get(id) : get(models, id, "post or model");
        JsonArray tags = tagArray(it);
        if (posts.containsKey(id)) {
            JsonObject t = new JsonObject();
            t.addProperty("name", tagName);
            t.addProperty("id", "");
            tags.add(t);
        } else tags.add(tagName);
        it.data.add("tags", tags);
    }

    private static JsonArray tagArray(Item it) {
        JsonElement e = it.data.get("tags");
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The names of the tags a post ({name, ...}) or a model (names) carries. */
    private static Set<String> tagsOf(Item it) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonElement t : tagArray(it)) {
            String n = t.isJsonObject() ? str(t.getAsJsonObject(), "name") : t.isJsonPrimitive() ? t.getAsString() : null;
            if (n != null && !n.isEmpty()) out.add(n);
        }
        return out;
    }

    /** How many posts and models carry the tag. */
    private int tagUses(String name) {
        return (int) (posts.values().stream().filter(p -> tagsOf(p).contains(name)).count()
                + models.values().stream().filter(m -> tagsOf(m).contains(name)).count());
    }

    // ---------------------------------------------------------------- cart, G-code library

    private final Map<String, Item> cart = new LinkedHashMap<>(), gcodes = new LinkedHashMap<>();

    private Item addToCart(long userId, String modelId) {
        get(models, modelId, "model");
        for (Item c : cart.values()) if (c.owner == userId && modelId.equals(str(c.data, "modelId"))) return c;
        JsonObject o = new JsonObject();
        o.addProperty("modelId", modelId);
        o.addProperty("selectStatus", 1);
        return put(cart, userId, o);
    }

    /** Fills a cart line with its model's name, price and file count; returns the price. */
    private long cartLine(JsonObject o, Item m) {
        long price = m.data.has("totalPrice") ? m.data.get("totalPrice").getAsLong() : 0;
        o.addProperty("groupName", str(m.data, "groupName"));
        o.addProperty("totalPrice", price);
        o.addProperty("modelCount", fileCount(m));
        return price;
    }

    /** Valid items are models still on sale, invalid ones models since deleted; prices sum the valid, selected items. */
    private JsonObject cartBean(long userId) {
        JsonArray valid = new JsonArray(), invalid = new JsonArray(), ids = new JsonArray();
        long total = 0, amount = 0;
        for (Item c : cart.values()) {
            if (c.owner != userId) continue;
            Item m = models.get(str(c.data, "modelId"));
            JsonObject o = c.data.deepCopy();
            o.addProperty("id", c.id);
            o.add("covers", new JsonArray());
            if (m == null) { invalid.add(o); continue; }
            long price = cartLine(o, m);
            valid.add(o);
            total += price;
            if (c.data.get("selectStatus").getAsInt() == 1) { amount += price; ids.add(c.id); }
        }
        JsonObject b = new JsonObject();
        b.add("validCartList", valid);
        b.add("invalidCartList", invalid);
        b.add("vipCartList", new JsonArray());
        b.addProperty("totalPrice", total);
        b.addProperty("selectPrice", amount);
        b.addProperty("amountPrice", amount);
        b.add("ids", ids);
        return b;
    }

    private List<Item> ownCartItems(Req r, User u) {
        List<Item> out = new ArrayList<>();
        for (String id : r.ids("ids")) {
            Item c = get(cart, id, "cart item");
            if (c.owner != u.id) throw new ApiError(FORBIDDEN, "not your cart");
            out.add(c);
        }
        return out;
    }

    private JsonObject gcode(Item g) {
        JsonObject o = g.data.deepCopy();
        if (o.has("parameter")) o.add("parameterV2", o.get("parameter"));  // the edit sends "parameter", the detail answers "parameterV2"
        o.addProperty("id", g.id);
        o.addProperty("createTime", g.createTime);
        o.add("authorInfo", simpleUser(users.get(g.owner), null));  // whose file it is (the list's menu offers its owner rename, edit and delete)
        return o;
    }

    /** The caller's G-code files, filtered by isUpload, states, name, modelId and the printers (deviceIds) of their parameter when sent. */
    private List<JsonObject> ownGcodes(Req r, User u) {
        Boolean upload = r.on("isUpload");
        List<String> states = r.ids("states"), printers = r.ids("deviceIds");
        String modelId = r.s("modelId");
        List<JsonObject> out = new ArrayList<>();
        for (Item g : newest(gcodes.values(), g -> g.owner == u.id)) {
            if (upload != null && upload != g.data.get("isUpload").getAsBoolean()) continue;
            if (!states.isEmpty() && !states.contains(g.data.get("state").getAsString())) continue;
            if (modelId != null && !modelId.equals(str(g.data, "modelId"))) continue;
            if (!printers.isEmpty() && !printers.contains(str(part(part(g.data, "parameter"), "device"), "id"))) continue;
            if (matches(g, r.s("name"), "name")) out.add(gcode(g));
        }
        return out;
    }

    private void cartAndGcodeRoutes() {
        on(r -> {
            addToCart(r.need().id, r.must("modelId"));
            return new JsonObject();
        }, "api/cxy/v2/coupon/addCart");
        on(r -> cartBean(r.need().id), "api/cxy/v2/coupon/cartList");
        on(r -> {  // selectStatus 1 selected, 2 not
            User u = r.need();
            int status = r.i("selectStatus", 1);
            ownCartItems(r, u).forEach(c -> c.data.addProperty("selectStatus", status));
            return cartBean(u.id);
        }, "api/cxy/v2/coupon/updateCartStatus");
        on(r -> {
            User u = r.need();
            ownCartItems(r, u).forEach(c -> cart.remove(c.id));
            return cartBean(u.id);
        }, "api/cxy/v2/coupon/deleteCart");
        on(r -> {  // moves the items' models to the caller's collection
            User u = r.need();
            for (Item c : ownCartItems(r, u)) {
                Item m = models.get(str(c.data, "modelId"));
                if (m != null) m.collects.add(u.id);
                cart.remove(c.id);
            }
            return cartBean(u.id);
        }, "api/cxy/v2/coupon/collectAndDel");
        on(r -> {  // the order to confirm: the ticked cart items still on sale (or the one model sent); couponOrderRoutes adds the coupons
            User u = r.need();
            String only = r.s("modelId");
            JsonArray list = new JsonArray();
            long total = 0;
            for (JsonElement e : cartBean(u.id).getAsJsonArray("validCartList")) {
                JsonObject o = e.getAsJsonObject();
                if (only != null ? !only.equals(str(o, "modelId")) : o.get("selectStatus").getAsInt() != 1) continue;
                list.add(o);
                total += o.get("totalPrice").getAsLong();
            }
            if (only != null && list.isEmpty()) {  // a direct buy of a model not in the cart
                JsonObject o = new JsonObject();
                o.addProperty("modelId", only);
                o.add("covers", new JsonArray());
                total = cartLine(o, get(models, only, "model"));
                list.add(o);
            }
            JsonObject b = new JsonObject();
            b.add("list", list);
            b.add("couponList", new JsonArray());
            b.addProperty("totalPrice", total);
            b.addProperty("amountPrice", total);
            return b;
        }, "api/cxy/v2/coupon/confirmOrder");

        on(r -> page(ownGcodes(r, r.need()), r), "api/cxy/v2/gcode/ownerList");
        on(r -> {  // the caller's finished files of one model (mGroupId), to attach to it
            String model = r.must("mGroupId");
            List<JsonObject> out = ownGcodes(r, r.need());
            out.removeIf(g -> g.get("state").getAsInt() != 1 || !model.equals(str(g, "modelId")));
            return page(out, r);
        }, "api/cxy/v2/gcodev2/blogList");
        on(r -> {  // the caller's finished files for a printer: all are a strict match here, no alternatives
            List<JsonObject> all = ownGcodes(r, r.need());
            all.removeIf(g -> g.get("state").getAsInt() != 1);
            int size = Math.max(1, r.i("pageSize", 20));
            JsonArray strict = new JsonArray();
            all.stream().limit(size).forEach(strict::add);
            JsonObject o = new JsonObject();
            o.add("strictList", strict);
            o.add("alternativeList", new JsonArray());
            o.addProperty("moreStrict", all.size() > size);
            o.addProperty("moreAlternative", false);
            o.addProperty("strictModel", true);
            o.addProperty("strictPrinterId", "");
            return o;
        }, "api/cxy/v2/gcodev2/selectForPrinter");
        on(r -> {
            User u = r.need();
            List<String> ids = r.ids("ids");
            if (ids.isEmpty()) ids = List.of(r.must("id"));
            for (String id : ids) if (get(gcodes, id, "gcode").owner != u.id) throw new ApiError(FORBIDDEN, "not your file");
            ids.forEach(gcodes::remove);
            return null;
        }, "api/cxy/v2/gcode/deleteMany", "api/cxy/v2/gcode/deleteGcode");
        on(r -> {  // one of the caller's files, with its details
            Item g = get(gcodes, r.must("id"), "gcode");
            if (g.owner != r.need().id) throw new ApiError(FORBIDDEN, "not your file");
            return gcode(g);
        }, "api/cxy/v2/gcodev2/detail");
        on(r -> {  // edits the caller's file: name, linked model, printer/material parameters, sizes, cover
            Item g = get(gcodes, r.must("id"), "gcode");
            if (g.owner != r.need().id) throw new ApiError(FORBIDDEN, "not your file");
            if (r.s("name") == null) throw new ApiError(BAD_REQUEST, "missing parameter: name");
            for (String k : List.of("name", "parameter", "content", "thumbnail"))
                if (r.body.has(k) && !r.body.get(k).isJsonNull()) g.data.add(k, r.body.get(k).deepCopy());
            JsonElement m = r.body.get("modelInfo");
            String model = m != null && m.isJsonObject() ? str(m.getAsJsonObject(), "id") : null;
            if (model != null && !model.isEmpty()) g.data.addProperty("modelId", model);
            return gcode(g);
        }, "api/cxy/v2/gcodev2/edit");
        on(r -> {  // can the caller's file print on their printer dn? Its model against the file's (0 same, -1 not); 1, unknown, when either is unknown
            User u = r.need();
            String id = r.must("selectedGcodeId");
            if (get(gcodes, id, "gcode").owner != u.id) throw new ApiError(FORBIDDEN, "not your file");
            Device d = devices.get(r.s("dn"));
            JsonElement m = d == null || d.owner != u.id ? null : d.props.get("printerModel");
            int match = m == null || printerModelOf(id) == null ? 1 : m.getAsString().equals(printerModelOf(id)) ? 0 : -1;
            JsonObject o = new JsonObject();
            o.addProperty("printable", match);
            o.addProperty("deviceTypeMatch", match);
            return o;
        }, "api/rest/print/cluster/devices/checkGcodePrintDevice");
    }

    /**
     * gcode/uploadGcode: the caller's own G-code files, once in the object store (filekey,
     * name; modelInfo.id binds one to a model), are kept as their files (finished, isUpload, their size as stored) and
     * answered with the storage the caller's uploads now use; a key the store does not hold is refused.
     * gcode/listById: the caller's files of the ids sent (the slice poller reads their state). gcode/sliceCancel stops
     * the caller's slice (state 0, 3 or 4) as cancelled (5); gcode/sliceRetry slices a failed (2) or cancelled (5) one
     * again (3). gcode/printer/config/list: the official recommended profiles as seeded at its path, for the printerId
     * and materialId sent. msg/shareMsgList: the shares sent to the caller (v2/msg/share), newest first.
     * webrtc/iceServers: the ICE servers (seeded at its path) for the camera of one of the caller's printers (deviceName).
     * devices/getDeviceDetail: one of the caller's printers (dn) as the printer list answers it.
     * vip/abtest/getPopupTipsListByEntryBatch: the popup tips seeded at its path for the entries (and vipType) sent.
     */
    private void gcodeExtraRoutes() {
        on(r -> {
            User u = r.need();
            JsonElement sent = r.body.get("list");
            if (sent == null || !sent.isJsonArray() || sent.getAsJsonArray().isEmpty())
                throw new ApiError(BAD_REQUEST, "missing parameter: list");
            JsonArray list = new JsonArray();
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject f = e.getAsJsonObject();
                String key = str(f, "filekey");
                String bucket = bucketOf(key);
                OssStandIn.StoredObject stored = bucket == null ? null : oss().object(bucket, key);
                if (stored == null) throw new ApiError(BAD_REQUEST, "file not uploaded: " + key);
                JsonObject g = new JsonObject();
                g.addProperty("name", str(f, "name"));
                g.addProperty("filekey", key);
                g.addProperty("type", f.has("type") ? f.get("type").getAsInt() : 1);
                g.addProperty("state", 1);
                g.addProperty("isUpload", true);
                g.addProperty("size", stored.bytes.length);
                g.addProperty("downloadLink", oss().bucketUrl(bucket) + key);
                // a G-code that names its printer type (";PRINTER:", as the cloud slicer writes it) is sliced for that type
                java.util.regex.Matcher made = java.util.regex.Pattern.compile("^;PRINTER:(.+)$", java.util.regex.Pattern.MULTILINE).matcher(new String(stored.bytes, StandardCharsets.UTF_8));
                if (made.find()) {
                    JsonObject type = new JsonObject();
                    type.addProperty("name", made.group(1).trim());
                    g.add("sliceDevice", type);
                    g.addProperty("printerModel", str(type, "name"));
                }
                JsonElement m = f.get("modelInfo");
                String model = m != null && m.isJsonObject() ? str(m.getAsJsonObject(), "id") : null;
                if (model != null) g.addProperty("modelId", model);
                list.add(gcode(put(gcodes, u.id, g)));
            }
            long used = 0;
            for (Item g : gcodes.values())
                if (g.owner == u.id && g.data.get("isUpload").getAsBoolean()) used += g.data.get("size").getAsLong();
            JsonObject space = new JsonObject();
            space.addProperty("maxStorageSpace", 1L << 30);
            space.addProperty("usedStorageSpace", used);
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("storageSpace", space);
            return o;
        }, "api/cxy/v2/gcode/uploadGcode");
        on(r -> {
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.ids("ids")) {
                Item g = gcodes.get(id);
                if (g != null && g.owner == u.id) out.add(gcode(g));
            }
            return page(out, r);
        }, "api/cxy/v2/gcode/listById");
        on(r -> {
            Item g = own(gcodes, r.must("id"), "gcode", r.need());
            int state = g.data.get("state").getAsInt();
            if (state != 0 && state != 3 && state != 4) throw new ApiError(BAD_REQUEST, "not slicing");
            g.data.addProperty("state", 5);
            return null;
        }, "api/cxy/v2/gcode/sliceCancel");
        on(r -> {
            Item g = own(gcodes, r.must("id"), "gcode", r.need());
            int state = g.data.get("state").getAsInt();
            if (state != 2 && state != 5) throw new ApiError(BAD_REQUEST, "neither failed nor cancelled");
            g.data.addProperty("state", 3);
            return null;
        }, "api/cxy/v2/gcode/sliceRetry");
        String recommended = "api/cxy/v2/gcode/printer/config/list";
        on(r -> {
            String printer = r.s("printerId"), material = r.s("materialId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : seeded.getOrDefault(recommended, List.of()))
                if ((printer == null || printer.equals(str(p, "printerId"))) && (material == null || material.equals(str(p, "materialId"))))
                    out.add(p);
            return page(out, r);
        }, recommended);
        on(r -> {  // as msgList, with the shared link and object (linkUrl, id as sent) under the names ShareBean reads
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (int i = msgs.size() - 1; i >= 0; i--) {
                Msg m = msgs.get(i);
                if (m.to != u.id || m.type != MSG_SHARE) continue;
                JsonObject o = m.data.deepCopy();
                if (o.has("id")) o.add("targetId", o.remove("id"));
                if (o.has("linkUrl")) o.add("shareUrl", o.remove("linkUrl"));
                o.addProperty("id", m.id);
                o.addProperty("createTime", m.time);
                o.addProperty("shareUserId", m.from);
                o.addProperty("objUserId", m.to);
                o.add("producerInfo", simpleUser(users.get(m.from), u));
                out.add(o);
                m.read = true;
            }
            return page(out, r);
        }, "api/cxy/msg/shareMsgList");
        String ice = "api/cxy/v2/webrtc/iceServers";
        on(r -> {
            ownDevice(r, "deviceName", true);
            JsonArray servers = new JsonArray();
            seeded.getOrDefault(ice, List.of()).forEach(servers::add);
            JsonObject o = new JsonObject();
            o.add("iceServers", servers);
            return o;
        }, ice);
        on(r -> deviceJson(ownDevice(r, "dn", true)), "api/rest/print/cluster/devices/getDeviceDetail");
        String tips = "api/rest/vip/abtest/getPopupTipsListByEntryBatch";
        on(r -> {
            List<String> entries = r.ids("entries");
            String vipType = r.s("vipType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : seeded.getOrDefault(tips, List.of()))
                if (entries.contains(str(t, "entry")) && (vipType == null || !t.has("vipType") || vipType.equals(str(t, "vipType"))))
                    out.add(t);
            return page(out, r);
        }, tips);
    }
    // ---------------------------------------------------------------- the user's printers
    // A printer's record (deviceInfo, delUserDevice) and its IoT side as the iotrouter host serves it: attributes
    // read (all, or ?keys=), two-way and one-way RPC whose "get" answers the printer's properties (with a cId, that
    // slot of its filament system's cfsList: the filament in it; with pFileList, a page of its files) and whose "set"
    // changes them. Asked for a page of its G-code files (reqGcodeFile: sort << 16 | page, 5 a page) the printer
    // reports it in retGcodeFileInfo; opGcodeFile "deletebox:<address>/<name>" deletes one, deleteLocalFiles those at the paths given. A "get" with
    // getElapseInfor answers a page (pageNo, 10 a page) of its timelapse videos. An inactive printer (active
    // false) answers no RPC. printerDevices lists the caller's printers that match a sliced file (the printer's
    // printerModel is the model the file was sliced for, or one of a designated task's printerDeviceIds) or, with
    // gcodeMatch false, the others; selectGcodes tells
    // whether a file may print on a printer (its model); checkBind lists the print tasks bound to a printer (none
    // are kept here).
    public static final int DEVICE_OFFLINE = 408;

    private static final class Device {
        String id, dn, tbId, name; long owner; int type;
        String parent = "";  // the DN of the Sonic Pad the printer is connected to
        JsonObject givenType;  // the printer type its owner gave it (updateDeviceType), answered as its deviceType
        final JsonObject props = new JsonObject();
        final List<String[]> files = new ArrayList<>();  // address, name, size in bytes, time in seconds
        final Map<String, JsonArray> plates = new HashMap<>();  // a 3MF file's plates, by its path
        final List<JsonObject> timelapses = new ArrayList<>();
        final List<JsonObject> recordings = new ArrayList<>();  // the camera's recordings of a print (playback)
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();

    /** A G-code file sliced for a printer model, kept with the other G-code files (of no user); returns its id. */
    public synchronized String seedGcode(String printerModel) {
        JsonObject o = new JsonObject();
        o.addProperty("printerModel", printerModel);
        return put(gcodes, 0, o).id;
    }

    /** The printer model a G-code file was sliced for, or null. */
    private String printerModelOf(String gcodeId) {
        Item g = gcodeId == null ? null : gcodes.get(gcodeId);
        return g == null ? null : str(g.data, "printerModel");
    }

    /** A printer of the given type (a DeviceBoxType value) owned by ownerId, with its IoT properties; returns its deviceName. */
    public synchronized String seedDevice(long ownerId, String nickName, int type, JsonObject props) {
        Device d = new Device();
        d.id = String.valueOf(++nextId);
        d.dn = "DN" + d.id;
        d.tbId = UUID.randomUUID().toString();
        d.name = nickName;
        d.owner = ownerId;
        d.type = type;
        d.props.addProperty("active", true);
        props.entrySet().forEach(e -> d.props.add(e.getKey(), e.getValue().deepCopy()));
        devices.put(d.dn, d);
        on(r -> rpc(d, r), "api/rest/iotrouter/rpc/twoway/" + d.tbId, "api/rest/iotrouter/rpc/oneway/" + d.tbId);
        on(r -> attributes(d, r.s("keys")), "api/rest/iotrouter/plugins/telemetry/" + d.tbId + "/values/attributes");
        on(r -> new JsonArray(), "api/rest/iotrouter/" + d.tbId + "/values/timeseries");
        return d.dn;
    }

    /** Puts a G-code file on a printer's storage. */
    public synchronized void seedDeviceFile(String deviceName, String address, String fileName, long size) {
        devices.get(deviceName).files.add(new String[]{address, fileName, String.valueOf(size),
                String.valueOf(System.currentTimeMillis() / 1000)});
    }

    /** The plates (name, print_time ...) of a file seeded on the printer (address/name), as its file list reports them. */
    public synchronized void seedDeviceFilePlates(String deviceName, String path, JsonArray plates) {
        devices.get(deviceName).plates.put(path, plates.deepCopy());
    }

    /** A timelapse video the printer recorded of a print (its G-code's name), taken from start for seconds. */
    public synchronized void seedDeviceTimelapse(String deviceName, String printId, String gcodeName, long size, long seconds) {
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", java.util.Locale.US);
        long start = System.currentTimeMillis() - seconds * 1000;
        JsonObject file = new JsonObject();
        // a box (not a high-speed printer) reads the start from the file's name: rec-elapse-yyyy-MM-dd__HH-mm-ss
        file.addProperty("file", "rec-elapse-" + new java.text.SimpleDateFormat("yyyy-MM-dd__HH-mm-ss", java.util.Locale.US).format(new java.util.Date(start)) + ".mp4");
        file.addProperty("name", printId + ".mp4");
        file.addProperty("size", size);
        file.addProperty("duration", seconds);
        file.addProperty("upload", 0);
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject v = new JsonObject();
        v.addProperty("printId", printId);
        v.addProperty("gcodeName", gcodeName);
        v.addProperty("start", at.format(new java.util.Date(start)));
        v.addProperty("end", at.format(new java.util.Date(start + seconds * 1000)));
        v.add("elapsefiles", files);
        devices.get(deviceName).timelapses.add(v);
    }

    /** The camera's recording of a print (its G-code's name): one clip, taken from start for seconds. */
    public synchronized void seedDeviceRecording(String deviceName, String printId, String gcodeName, long seconds) {
        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd__HH-mm-ss", java.util.Locale.US);
        long start = System.currentTimeMillis() - seconds * 1000;
        JsonObject file = new JsonObject();
        file.addProperty("file", "rec-" + at.format(new java.util.Date(start)) + ".mp4");
        file.addProperty("name", "rec-" + at.format(new java.util.Date(start)) + ".mp4");
        file.addProperty("size", seconds * 100);
        file.addProperty("duration", seconds);
        file.addProperty("upload", 0);
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject r = new JsonObject();
        r.addProperty("printId", printId);
        r.addProperty("gcodeName", gcodeName);
        r.addProperty("start", at.format(new java.util.Date(start)));
        r.addProperty("end", at.format(new java.util.Date(start + seconds * 1000)));
        r.addProperty("fileCount", files.size());
        r.addProperty("size", seconds * 100);
        r.add("recfiles", files);
        devices.get(deviceName).recordings.add(r);
    }

    /** Gives the AI detection of this key (at any depth of the list) the value. */
    private static void aiSetting(JsonArray list, String key, JsonElement value) {
        for (JsonElement item : list) {
            JsonObject o = item.getAsJsonObject();
            if (key.equals(str(o, "key"))) o.addProperty("value", value.getAsString());
            if (o.has("children")) aiSetting(o.getAsJsonArray("children"), key, value);
        }
    }

    /**
     * A command on the printer's timelapses (ctrlVideoFiles): upload sends a print's file (or all its files) to
     * the cloud, where it becomes an uploaded timelapse of the owner whose id the file then carries; remove deletes the
     * file, or the print's whole group without one; rename gives the print's timelapse the target name.
     */
    private void videoFileCommand(Device d, JsonObject c) {
        String cmd = str(c, "cmd"), printId = str(c, "printId"), file = str(c, "file");
        for (Iterator<JsonObject> groups = d.timelapses.iterator(); groups.hasNext(); ) {
            JsonObject v = groups.next();
            if (!v.get("printId").getAsString().equals(printId)) continue;
            if ("remove".equals(cmd) && file == null) { groups.remove(); continue; }
            if ("rename".equals(cmd)) v.addProperty("gcodeName", str(c, "targetname"));
            JsonArray files = v.getAsJsonArray("elapsefiles");
            for (int i = files.size() - 1; i >= 0; i--) {
                JsonObject f = files.get(i).getAsJsonObject();
                if (file != null && !file.isEmpty() && !file.equals(str(f, "file"))) continue;
                if ("remove".equals(cmd)) files.remove(i);
                else if ("upload".equals(cmd)) {
                    JsonObject video = new JsonObject();
                    video.addProperty("name", v.get("gcodeName").getAsString());
                    video.addProperty("deviceName", d.dn);
                    f.addProperty("cloudElapseVideoId", put(uploadedVideos, d.owner, video).id);
                    f.addProperty("upload", 1);
                }
            }
        }
    }

    /** Connects a printer to a Sonic Pad: the pad lists it among its printers. */
    public synchronized void connectToSonicPad(String deviceName, String padDeviceName) {
        devices.get(deviceName).parent = padDeviceName;
    }

    /** Whether the printer is still bound to its owner. */
    public synchronized boolean hasDevice(String deviceName) {
        return devices.containsKey(deviceName);
    }

    /** One IoT property of a printer, as it holds it now. */
    public synchronized JsonElement deviceProperty(String deviceName, String key) {
        return devices.get(deviceName).props.get(key);
    }

    /** The names of the files on a printer's storage. */
    public synchronized List<String> deviceFiles(String deviceName) {
        List<String> out = new ArrayList<>();
        for (String[] f : devices.get(deviceName).files) out.add(f[1]);
        return out;
    }

    /** Switches a printer on or off line (its "active" attribute). */
    public synchronized void setDeviceActive(String deviceName, boolean active) {
        devices.get(deviceName).props.addProperty("active", active);
    }

    private Device ownDevice(Req r, String key, boolean byName) {
        User u = r.need();
        String v = r.must(key);
        Device d = null;
        for (Device x : devices.values()) if (byName ? x.dn.equals(v) : x.id.equals(v)) d = x;
        if (d == null) throw notFound("device");
        if (d.owner != u.id) throw new ApiError(FORBIDDEN, "not your device");
        return d;
    }

    /** A new print record of the printer's owner, in state 1, and the printer printing it from progress 0. */
    private JsonObject startPrintOn(Device d, JsonObject o) {
        o.addProperty("printState", 1);
        Item p = put(prints, d.owner, o);
        d.props.addProperty("state", 1);
        d.props.addProperty("printId", p.id);
        d.props.addProperty("printProgress", 0);
        JsonObject info = printRecord(p);
        info.addProperty("printId", p.id);
        JsonObject record = new JsonObject();
        record.add("printInfo", info);
        return record;
    }

    private void deviceRoutes() {
        // a print started from the app: kept as one of the caller's print records, and the printer (the server
        // commands it) starts it, its progress at 0
        on(r -> {
            Device d = ownDevice(r, "deviceName", true);
            JsonObject o = new JsonObject();
            o.addProperty("deviceName", d.dn);
            o.addProperty("gcodeId", r.s("gcodeId"));
            o.addProperty("name", r.s("taskName"));
            return startPrintOn(d, o);
        }, "api/cxy/v2/print/savePrint");
        on(r -> {
            long me = r.need().id;
            String model = printerModelOf(r.s("selectedGcodeId"));
            // a designated task's printer types (printerDeviceIds) stand for the file's printer type
            List<String> models = r.ids("printerDeviceIds");
            Boolean match = r.on("gcodeMatch");
            List<JsonObject> out = new ArrayList<>();
            for (Device d : devices.values()) {
                JsonElement m = d.props.get("printerModel");
                boolean same = m != null && (models.isEmpty() ? m.getAsString().equals(model) : models.contains(m.getAsString()));
                if (d.owner == me && (match == null || match == same)) out.add(deviceJson(d));
            }
            return page(out, r);
        }, "api/cxy/v2/device/printerDevices");
        on(r -> {
            Device d = ownDevice(r, "dn", true);
            JsonElement m = d.props.get("printerModel");
            int match = m != null && m.getAsString().equals(printerModelOf(r.must("selectedGcodeId"))) ? 0 : -1;
            JsonObject o = new JsonObject();
            o.addProperty("printable", match);
            o.addProperty("deviceTypeMatch", match);
            o.addProperty("printerVersionMatch", 0);
            return o;
        }, "api/cxy/v2/gcode/selectGcodes");
        on(r -> {
            ownDevice(r, "dn", true);
            return new JsonArray();
        }, "api/cxy/v2/device/checkBind");
        on(r -> {
            // the owner's printer, or one shared with the caller, with the caller's permissions
            Device d = devices.get(r.must("dn"));
            List<Integer> shared = d == null ? null : boxShares.getOrDefault(d.id, Map.of()).get(r.need().id);
            if (shared == null) return deviceJson(ownDevice(r, "dn", true));
            JsonObject o = deviceJson(d);
            o.add("auths", gson.toJsonTree(shared));
            return o;
        }, "api/cxy/v2/device/deviceInfo");
        on(r -> {
            devices.remove(ownDevice(r, "deviceId", false).dn);
            return new JsonObject();
        }, "api/cxy/device/delUserDevice");
    }

    private JsonObject deviceJson(Device d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("nickName", d.name);
        o.addProperty("deviceName", d.dn);
        o.addProperty("type", d.type);
        o.addProperty("tbId", d.tbId);
        o.addProperty("ownerUserId", String.valueOf(d.owner));
        o.addProperty("parentDevice", d.parent);
        o.addProperty("childrenDevices", devices.values().stream().filter(c -> c.parent.equals(d.dn)).count());
        JsonArray auths = new JsonArray();
        for (int a = 1; a <= 4; a++) auths.add(a);
        o.add("auths", auths);
        o.add("iotAttr", attributes(d, null));
        JsonElement model = d.props.get("printerModel");
        if (d.givenType != null) o.add("deviceType", d.givenType.deepCopy());
        else if (model != null) {
            JsonObject t = new JsonObject();
            t.addProperty("id", model.getAsString());
            t.addProperty("name", model.getAsString());
            t.addProperty("internalName", model.getAsString());
            o.add("deviceType", t);
        }
        return o;
    }

    private JsonArray attributes(Device d, String keys) {
        List<String> wanted = keys == null ? null : List.of(keys.split(","));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : d.props.entrySet()) {
            if (wanted != null && !wanted.contains(e.getKey())) continue;
            JsonObject p = new JsonObject();
            p.addProperty("key", e.getKey());
            p.add("value", e.getValue().deepCopy());
            p.addProperty("lastUpdateTs", System.currentTimeMillis());
            out.add(p);
        }
        return out;
    }

    /** A page (pageNo, 10 a page) of one of the printer's lists, as its paged commands answer it. */
    private static JsonObject printerPage(String cmd, JsonArray all, JsonObject params) {
        int page = Math.max(1, params.has("pageNo") ? params.get("pageNo").getAsInt() : 1);
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) content.add(all.get(i).deepCopy());
        JsonObject o = new JsonObject();
        o.addProperty("cmd", cmd);
        o.add("content", content);
        o.addProperty("pageNo", page);
        o.addProperty("total_pages", (all.size() + 9) / 10);
        return o;
    }

    private JsonObject rpc(Device d, Req r) {
        if (!d.props.get("active").getAsBoolean()) throw new ApiError(DEVICE_OFFLINE, "device offline");
        JsonElement p = r.body.get("params");
        JsonObject params = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        if (params.has("AISettingList")) {
            // the printer's AI detection settings (AIDetectionItemBean rows), as seeded under "AISettingList"
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("result", d.props.has("AISettingList") ? d.props.get("AISettingList").deepCopy() : new JsonArray());
            return o;
        }
        if (params.has("getElapseInfor")) {
            JsonArray all = new JsonArray();
            d.timelapses.forEach(all::add);
            return printerPage("getElapseInfor", all, params);
        }
        if ("lapse/getFileList".equals(r.s("method"))) {
            // an LCD printer's timelapses (LcdVideoInfoBean), a page of pageSize at a time; a blank nextCursor ends the list
            int page = params.has("page") ? params.get("page").getAsInt() : 1, size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 20;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(d.timelapses.size(), page * size); i++) {
                JsonObject v = d.timelapses.get(i), file = v.getAsJsonArray("elapsefiles").get(0).getAsJsonObject(), o = new JsonObject();
                o.addProperty("md5", v.get("printId").getAsString());
                o.addProperty("fname", v.get("gcodeName").getAsString());
                o.addProperty("fsize", file.get("size").getAsLong());
                o.addProperty("ftime", v.get("start").getAsString());
                o.addProperty("fduration", file.get("duration").getAsLong());
                o.addProperty("state", "0");
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("page", page);
            o.addProperty("count", d.timelapses.size());
            o.addProperty("nextCursor", page * size < d.timelapses.size() ? String.valueOf(page + 1) : "");
            o.add("list", list);
            return o;
        }
        if (params.has("getRecOutline") || params.has("getRecDetail")) {
            // the recordings of the printer's prints, or the clips of one print, a page of 10 at a time
            JsonArray all = new JsonArray();
            for (JsonObject rec : d.recordings) {
                if (params.has("getRecOutline")) all.add(rec);
                else if (rec.get("printId").getAsString().equals(params.get("printId").getAsString())) all.addAll(rec.getAsJsonArray("recfiles"));
            }
            return printerPage(params.has("getRecOutline") ? "getRecOutline" : "getRecDetail", all, params);
        }
        if (!"set".equals(r.s("method"))) {
            // a "get" of one CFS slot (cId) answers the filament in that slot of its cfsList
            if (params.has("cId") && d.props.has("cfsList"))
                for (JsonElement unit : d.props.getAsJsonArray("cfsList"))
                    for (JsonElement port : unit.getAsJsonObject().getAsJsonArray("portList"))
                        if (params.get("cId").equals(port.getAsJsonObject().get("cId"))) return port.getAsJsonObject().deepCopy();
            // the printer reports its parse of the G-code it was asked to parse (parseGCode): done (state 2) with the
            // filaments of the file at that link, failed (state 3) where no file is there; nothing parsed (state 0) for
            // another link
            if (params.has("queryParseGCode")) {
                String link = params.get("queryParseGCode").getAsString();
                Item file = null;
                for (Item g : gcodes.values()) if (link.equals(str(g.data, "downloadLink"))) file = g;
                JsonObject o = new JsonObject();
                o.addProperty("url", link);
                o.addProperty("state", !link.equals(str(d.props, "parseGCode")) ? 0 : file == null ? 3 : 2);
                o.addProperty("progress", 100);
                for (String k : new String[]{"filamentsList", "filamentColorUsedList"})
                    if (file != null && file.data.has(k)) o.add(k, file.data.get(k).deepCopy());
                return o;
            }
            // a page (10 a page) of the files on its own storage (pFileList); its USB drive (uFileList) holds none here
            if (params.has("pFileList") || params.has("uFileList")) {
                JsonArray list = new JsonArray();
                int page = Math.max(1, params.has("pFileList") ? params.get("pFileList").getAsInt() : 1);
                for (int i = (page - 1) * 10; params.has("pFileList") && i < Math.min(d.files.size(), page * 10); i++) {
                    String[] f = d.files.get(i);
                    JsonObject file = new JsonObject();
                    file.addProperty("fileName", f[1]);
                    file.addProperty("path", f[0] + "/" + f[1]);
                    file.addProperty("size", Long.parseLong(f[2]));
                    file.addProperty("time", Long.parseLong(f[3]));
                    JsonArray plates = d.plates.get(f[0] + "/" + f[1]);
                    if (plates != null) file.add("plates", plates.deepCopy());
                    list.add(file);
                }
                JsonObject o = new JsonObject();
                o.add(params.has("pFileList") ? "pFileList" : "uFileList", list);
                return o;
            }
            return d.props.deepCopy();
        }
        for (Map.Entry<String, JsonElement> e : params.entrySet()) {
            String k = e.getKey();
            if (k.equals("reqGcodeFile")) {
                int page = e.getValue().getAsInt() & 0xFFFF;
                StringBuilder info = new StringBuilder();
                for (int i = page * 5; i < Math.min(d.files.size(), page * 5 + 5); i++)
                    info.append(String.join(":", d.files.get(i))).append(';');
                JsonObject tf = new JsonObject();
                tf.addProperty("tf", 0);
                tf.addProperty("fileinfo", info.toString());
                tf.addProperty("pageindex", page);
                d.props.addProperty("retGcodeFileInfo", tf.toString());
            } else if (k.equals("deleteLocalFiles")) {
                Set<String> paths = new HashSet<>();
                e.getValue().getAsJsonArray().forEach(path -> paths.add(path.getAsString()));
                d.files.removeIf(f -> paths.contains(f[0] + "/" + f[1]));
            } else if (k.equals("cleanSpace") && e.getValue().getAsInt() == 1) {
                // the printer deletes its logs; their space (Mb) is free again
                float log = d.props.has("log") ? d.props.get("log").getAsFloat() : 0;
                if (d.props.has("usedSize")) d.props.addProperty("usedSize", d.props.get("usedSize").getAsFloat() - log);
                if (d.props.has("canUseSize")) d.props.addProperty("canUseSize", d.props.get("canUseSize").getAsFloat() + log);
                d.props.addProperty("log", 0);
            } else if (k.equals("opGcodeFile") && e.getValue().getAsString().startsWith("deletebox:")) {
                String path = e.getValue().getAsString().substring("deletebox:".length());
                d.files.removeIf(f -> (f[0] + "/" + f[1]).equals(path));
            } else {
                d.props.add(k, e.getValue().deepCopy());
                // a printer told no firmware address (upgrade "") starts nothing: it reports the upgrade failed (status 3)
                if (k.equals("upgrade") && e.getValue().getAsString().isEmpty()) d.props.addProperty("upgradeStatus", 3);
                // a running print pauses (state 5) on pause 1 and a paused one resumes (state 1) on pause 0.
                int state = d.props.has("state") ? d.props.get("state").getAsInt() : 0;
                if (k.equals("pause") && (state == 1 || state == 5)) d.props.addProperty("state", e.getValue().getAsInt() == 1 ? 5 : 1);
                // a running or paused print stops (state 4) on stop 1
                if (k.equals("stop") && e.getValue().getAsInt() == 1 && (state == 1 || state == 5)) d.props.addProperty("state", 4);
                if (k.equals("ctrlVideoFiles")) videoFileCommand(d, e.getValue().getAsJsonObject());
                // an AI detection set by its key takes the value in the printer's AISettingList too
                if (d.props.has("AISettingList")) aiSetting(d.props.getAsJsonArray("AISettingList"), k, e.getValue());
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- follow tasks

    /** The user search with a follow task's searchId lists that task's users; without one it searches as before. */
    private void followTaskRoutes() {
        Handler search = routes.get("api/cxy/search/userSearch");
        on(r -> {
            String task = r.s("searchId");
            if (task == null) return search.handle(r);
            User me = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (long id : followTasks.getOrDefault(task, List.of())) if (users.containsKey(id)) out.add(simpleUser(users.get(id), me));
            return page(out, r);
        }, "api/cxy/search/userSearch");
    }

    // ---------------------------------------------------------------- devices: boxes, shares, device types, firmware

    private static final int DEVICE_UNKNOWN = 516;  // the app's code for a scanned code that names no device
    private final Map<String, Item> boxes = new LinkedHashMap<>();
    private final Map<String, Map<Long, List<Integer>>> boxShares = new HashMap<>();

    /** A box as the viewer sees it: the owner has every permission, a shared user theirs, others none. */
    private JsonObject box(Item b, User v) {
        JsonObject o = b.data.deepCopy();
        o.addProperty("id", b.id);
        o.addProperty("ownerUserId", String.valueOf(b.owner));
        o.addProperty("addTime", b.createTime);
        Map<Long, List<Integer>> shares = boxShares.getOrDefault(b.id, Map.of());
        o.addProperty("shareUserCount", shares.size());
        List<Integer> auths = v == null ? null : v.id == b.owner ? List.of(1, 2, 3, 4) : shares.get(v.id);
        o.add("auths", auths == null ? JsonNull.INSTANCE : gson.toJsonTree(auths));
        return o;
    }

    private void boxRoutes() {
        // a scanned or typed code: the box with that DN (or MAC)
        on(r -> {
            String dn = r.s("deviceName"), mac = r.s("macAddress");
            for (Item b : boxes.values())
                if (dn != null && dn.equals(str(b.data, "deviceName")) || mac != null && mac.equals(str(b.data, "macAddress")))
                    return box(b, r.user());
            throw new ApiError(DEVICE_UNKNOWN, "no device with this code");
        }, "api/cxy/v2/device/queryDevice");
        // the devices one can switch to: those the caller owns or that are shared with them
        on(r -> {
            User u = r.need();
            JsonArray list = new JsonArray();
            for (Item b : boxes.values())
                if (b.owner == u.id || boxShares.getOrDefault(b.id, Map.of()).containsKey(u.id)) list.add(box(b, u));
            // and the printers the caller owns or that are shared with them, with the caller's permissions
            for (Device d : devices.values()) {
                List<Integer> shared = boxShares.getOrDefault(d.id, Map.of()).get(u.id);
                if (d.owner != u.id && shared == null) continue;
                JsonObject p = deviceJson(d);
                if (d.owner != u.id) p.add("auths", gson.toJsonTree(shared));
                list.add(p);
            }
            JsonObject o = new JsonObject();
            o.addProperty("deviceCount", list.size());
            o.add("limitList", list);
            return o;
        }, "api/cxy/v2/device/limitList");
        // the owner sets a shared user's permissions (auths) on a box or a printer, or removes the share (isRemove)
        on(r -> {
            User u = r.need();
            String id = r.must("deviceId");
            if (deviceOwner(id) != u.id) throw new ApiError(FORBIDDEN, "only the owner can change sharing");
            Map<Long, List<Integer>> shares = boxShares.getOrDefault(id, new HashMap<>());
            long user = Long.parseLong(r.must("shareUserId"));
            if (!shares.containsKey(user)) throw notFound("shared user");
            if (Boolean.TRUE.equals(r.on("isRemove"))) shares.remove(user);
            else shares.put(user, new ArrayList<>(r.ids("auths").stream().map(Integer::valueOf).toList()));
            return null;
        }, "api/cxy/device/updateDeviceShare");
        // the firmware of each asked type (items[].type), from what was seeded under "firmware", but for a version
        // that part runs already (items[].firmwareVersion): the app offers whatever is answered as an upgrade
        on(r -> {
            Map<Integer, String> running = new HashMap<>();
            JsonElement items = r.body.get("items");
            if (items != null && items.isJsonArray())
                items.getAsJsonArray().forEach(e -> running.put(e.getAsJsonObject().get("type").getAsInt(), str(e.getAsJsonObject(), "firmwareVersion")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : seeded.getOrDefault("firmware", List.of()))
                if (running.containsKey(f.get("type").getAsInt()) && !Objects.equals(str(f, "versionNumber"), running.get(f.get("type").getAsInt()))) out.add(f);
            return page(out, r);
        }, "api/cxy/v2/device/firmwareInfo");
        // the kinds of device one can add, by group: what was seeded under "addDeviceGroups" and "addDeviceTypes"
        on(r -> {
            JsonObject o = new JsonObject();
            o.add("groupList", gson.toJsonTree(seeded.getOrDefault("addDeviceGroups", List.of())));
            o.add("list", gson.toJsonTree(seeded.getOrDefault("addDeviceTypes", List.of())));
            return o;
        }, "api/cxy/v2/device/deviceList");
    }

    // ---------------------------------------------------------------- post detail

    /** A post of the given media type (1 text, 2 pictures, 3 video, 4 long article), as the app publishes it; returns its id. */
    public synchronized String seedPost(long authorId, String title, String content, int mediaType) {
        String id = seedPost(authorId, title, content);
        posts.get(id).data.addProperty("mediaType", mediaType);
        return id;
    }

    // ---------------------------------------------------------------- a user's zone

    /**
     * The groups a user owns (ownerList): the zone's group tab asks for those of the user it shows
     * (userId); without one they are the caller's own. With isNotCreated true it lists the groups the caller joined
     * but did not create (my groups' joined tab), with isNotCreated false every group the caller is in (the home
     * list and the group picker).
     */
    private void zoneRoutes() {
        groupList(r -> {
            Boolean notCreated = r.on("isNotCreated");
            if (notCreated != null) {
                long id = r.need().id;
                return notCreated ? g -> g.members.contains(id) && g.owner != id : g -> g.members.contains(id);
            }
            long id = r.userIdOrNeed();
            return g -> g.owner == id;
        }, "api/cxy/group/ownerList");
    }

    // ---------------------------------------------------------------- help centre (FAQ) and feedback logs

    private final Map<String, Item> faqs = new LinkedHashMap<>();
    /** Per FAQ entry, each user's vote on it: 1 useful (solved), 2 useless. */
    private final Map<String, Map<Long, Integer>> faqVotes = new HashMap<>();

    /** A help-centre question under a category (and, when subCategory is not null, a group in it); returns its id. */
    public synchronized String seedFaq(String category, String subCategory, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("category", category);
        if (subCategory != null) o.addProperty("subCategory", subCategory);
        o.addProperty("title", title);
        o.addProperty("content", content);
        return put(faqs, 0, o).id;
    }

    /** A question as the viewer sees it: its votes counted, useState the viewer's own vote (0: none). */
    private JsonObject faq(Item f, User v) {
        Map<Long, Integer> votes = faqVotes.getOrDefault(f.id, Map.of());
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("title", str(f.data, "title"));
        o.addProperty("content", str(f.data, "content"));
        o.addProperty("createTime", f.createTime);
        o.addProperty("usefulCount", votes.values().stream().filter(x -> x == 1).count());
        o.addProperty("uselessCount", votes.values().stream().filter(x -> x == 2).count());
        o.addProperty("useState", v == null ? 0 : votes.getOrDefault(v.id, 0));
        return o;
    }

    /**
     * serviceCenter/faqListTable: the questions by category in the order they were added, each category with its
     * groups (childs) and the questions outside a group (list). faqInfo: one question. search/faq: the questions whose
     * title or content holds the keyword. faqUseful: the caller marks a question solved (useState 1) or not (2), or
     * takes that mark back (isCancel). feedback/bindLog: the app log uploaded for a feedback or a reply of the caller
     * (its id) is kept on it (logUrl, logName).
     */
    private void faqSignRoutes() {
        on(r -> {
            Map<String, JsonObject> cats = new LinkedHashMap<>();
            for (Item f : faqs.values()) {
                JsonObject cat = cats.computeIfAbsent(str(f.data, "category"), n -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("categoryId", cats.size() + 1);
                    c.addProperty("name", n);
                    c.addProperty("count", 0);
                    c.add("childs", new JsonArray());
                    c.add("list", new JsonArray());
                    return c;
                });
                cat.addProperty("count", cat.get("count").getAsInt() + 1);
                JsonArray into = cat.getAsJsonArray("list");
                String sub = str(f.data, "subCategory");
                if (sub != null) {
                    JsonObject child = null;
                    for (JsonElement e : cat.getAsJsonArray("childs"))
                        if (sub.equals(str(e.getAsJsonObject(), "name"))) child = e.getAsJsonObject();
                    if (child == null) {
                        child = new JsonObject();
                        child.addProperty("categoryId", cat.getAsJsonArray("childs").size() + 1);
                        child.addProperty("name", sub);
                        child.add("list", new JsonArray());
                        cat.getAsJsonArray("childs").add(child);
                    }
                    into = child.getAsJsonArray("list");
                }
                into.add(faq(f, r.user()));
            }
            JsonObject o = new JsonObject();
            o.add("list", gson.toJsonTree(new ArrayList<>(cats.values())));
            return o;
        }, "api/cxy/v2/serviceCenter/faqListTable");
        on(r -> faq(get(faqs, r.must("id"), "faq"), r.user()), "api/cxy/v2/serviceCenter/faqInfo");
        on(r -> {
            String keyword = r.must("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item f : faqs.values()) if (matches(f, keyword, "title", "content")) out.add(faq(f, r.user()));
            return page(out, r);
        }, "api/cxy/search/faq");
        on(r -> {
            User u = r.need();
            Item f = get(faqs, r.must("faqId"), "faq");
            int state = r.i("useState", 0);
            if (state != 1 && state != 2) throw new ApiError(BAD_REQUEST, "useState must be 1 or 2");
            Map<Long, Integer> votes = faqVotes.computeIfAbsent(f.id, k -> new HashMap<>());
            if (Boolean.TRUE.equals(r.on("isCancel"))) votes.remove(u.id, state); else votes.put(u.id, state);
            return null;
        }, "api/cxy/v2/serviceCenter/faqUseful");
        // a feedback sent signed out (a crash report) is nobody's (0), as uploadLog keeps it
        on(r -> {
            User u = r.user();
            String id = r.must("id");
            for (Item f : feedbacks.values()) {
                JsonObject target = f.id.equals(id) ? f.data : null;
                if (target == null && f.data.has("replies"))
                    for (JsonElement e : f.data.getAsJsonArray("replies"))
                        if (id.equals(str(e.getAsJsonObject(), "id"))) target = e.getAsJsonObject();
                if (target == null) continue;
                if (f.owner != (u == null ? 0 : u.id)) throw new ApiError(FORBIDDEN, "not your feedback");
                target.addProperty("logUrl", r.must("logUrl"));
                target.addProperty("logName", r.s("logName"));
                return null;
            }
            throw notFound("feedback");
        }, "api/cxy/v2/feedback/bindLog");
    }

    // ---------------------------------------------------------------- uploads through Aliyun OSS
    // The object store (OssStandIn) this server hands out: its endpoint in the user info, STS credentials
    // (getAliyunInfo) and the buckets with their CDN hosts and key prefixes (getOssInfo).
    private OssStandIn oss;
    private static final String[] OSS_KINDS = {"image", "video", "file", "internal"};

    /** The storage bucket ("cxy-" and a kind) that holds key, or null when none does. */
    private String bucketOf(String key) {
        if (key != null) for (String kind : OSS_KINDS) if (oss().object("cxy-" + kind, key) != null) return "cxy-" + kind;
        return null;
    }

    /** The object store the app uploads to, started with this server's first upload answer. */
    public synchronized OssStandIn oss() {
        if (oss == null) oss = OssStandIn.start(0);
        return oss;
    }

    private void ossRoutes() {
        // the signed-in user's info carries the OSS endpoint (dataSynthUserInfo.aliyunOssEndpoint, host:port)
        Handler userInfo = routes.get("api/cxy/v3/user/getInfo");
        on(r -> {
            JsonObject o = (JsonObject) userInfo.handle(r);
            JsonObject synth = o.has("dataSynthUserInfo") ? o.getAsJsonObject("dataSynthUserInfo") : new JsonObject();
            synth.addProperty("aliyunOssEndpoint", oss().endpoint());
            o.add("dataSynthUserInfo", synth);
            return o;
        }, "api/cxy/v3/user/getInfo", "api/cxy/v2/user/profileInfo");
        // STS credentials, valid for an hour (the app asks through BasicRetrofitClient, which sends no token)
        on(r -> {
            String[] c = oss().issueCredentials();
            JsonObject info = new JsonObject();
            info.addProperty("accessKeyId", c[0]);
            info.addProperty("secretAccessKey", c[1]);
            info.addProperty("sessionToken", c[2]);
            info.addProperty("lifeTime", 3600);
            info.addProperty("expiredTime", java.time.Instant.now().plusSeconds(3600).toString());
            JsonObject o = new JsonObject();
            o.add("aliyunInfo", info);
            o.addProperty("save", true);
            return o;
        }, "api/cxy/account/v2/getAliyunInfo");
        // one bucket per kind of upload; an object's public link is cdnHost + key
        on(r -> {
            JsonObject info = new JsonObject();
            for (String kind : OSS_KINDS) {
                JsonObject b = new JsonObject();
                b.addProperty("bucket", "cxy-" + kind);
                b.addProperty("cdnHost", oss().bucketUrl("cxy-" + kind));
                b.addProperty("prefixPath", kind);
                info.add(kind, b);
            }
            JsonObject o = new JsonObject();
            o.add("info", info);
            return o;
        }, "api/cxy/common/getOssInfo");
    }

    // ---------------------------------------------------------------- representative works: the models a user pins

    /**
     * A user's representative works are the user's own models whose data carries "representSort" (the place among
     * them): representEdit sets the whole list in the order of its ids, representDel unpins one, representList lists
     * them in that order.
     */
    private void representRoutes() {
        on(r -> {
            long uid = r.userIdOrNeed();
            User v = r.user();
            List<Item> reps = new ArrayList<>();
            for (Item m : models.values()) if (m.owner == uid && m.data.has("representSort")) reps.add(m);
            reps.sort(Comparator.comparingInt(m -> m.data.get("representSort").getAsInt()));
            List<JsonObject> out = new ArrayList<>();
            for (Item m : reps) out.add(model(m, v));
            return page(out, r);
        }, "api/cxy/v3/model/representList");
        on(r -> {
            User u = r.need();
            List<String> ids = r.ids("ids");
            for (String id : ids) own(models, id, "model", u);
            for (Item m : models.values()) if (m.owner == u.id) m.data.remove("representSort");
            for (int i = 0; i < ids.size(); i++) models.get(ids.get(i)).data.addProperty("representSort", i);
            return null;
        }, "api/cxy/v3/model/representEdit");
        on(r -> {
            User u = r.need();
            Item m = own(models, r.must("modelGroupId", "id"), "model", u);
            m.data.remove("representSort");
            return null;
        }, "api/cxy/v3/model/representDel");
    }

    // ---------------------------------------------------------------- photo modelling: the user's reconstruction tasks

    private final Map<String, Item> photoTasks = new LinkedHashMap<>();

    /** A reconstruction task of a user: status 1 running (queued when qindex > 0), 2 done, 3 failed, 4 cancelled; returns its id. */
    public synchronized String seedPhotoTask(long ownerId, String name, int status, int qindex) {
        JsonObject d = new JsonObject();
        d.addProperty("modelRecordName", name);
        d.addProperty("status", status);
        d.addProperty("qindex", qindex);
        d.addProperty("modelRecordCover", "");
        return put(photoTasks, ownerId, d).id;
    }

    /** The status a task has now; null when it is gone. */
    public synchronized Integer photoTaskStatus(String id) {
        Item t = photoTasks.get(id);
        return t == null ? null : t.data.get("status").getAsInt();
    }

    private void photoModelRoutes() {
        // the caller's tasks, newest first
        on(r -> {
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (Item t : newest(photoTasks.values(), t -> t.owner == u.id)) {
                JsonObject o = withId(t);
                o.addProperty("createTime", t.createTime);
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/v2/photoModel/list");
        // the owner deletes a task
        on(r -> {
            User u = r.need();
            Item t = own(photoTasks, r.must("id"), "task", u);
            photoTasks.remove(t.id);
            return null;
        }, "api/cxy/v2/photoModel/delete");
        // the owner takes a queued task out of the queue: it becomes cancelled
        on(r -> {
            User u = r.need();
            Item t = own(photoTasks, r.must("id"), "task", u);
            if (t.data.get("status").getAsInt() != 1 || t.data.get("qindex").getAsInt() == 0)
                throw new ApiError(BAD_REQUEST, "only a queued task can be cancelled");
            t.data.addProperty("status", 4);
            t.data.addProperty("qindex", 0);
            return null;
        }, "api/cxy/v2/photoModel/cancel");
    }

    // ---------------------------------------------------------------- video upload credentials

    /**
     * preUploadVideo hands out what Aliyun VOD would for one video: a videoId, the upload address (base64 JSON of the
     * OSS Endpoint, Bucket and FileName the file goes to, here the "cxy-video" bucket of {@link #oss()}) and the
     * upload auth (base64 JSON of STS credentials from the object store).
     */
    private void preUploadVideoRoutes() {
        on(r -> {
            String id = String.valueOf(++nextId);
            String name = r.s("fileName");
            JsonObject address = new JsonObject();
            address.addProperty("Endpoint", "http://" + oss().endpoint());
            address.addProperty("Bucket", "cxy-video");
            address.addProperty("FileName", "video/" + id + (name != null && name.endsWith(".mp4") ? ".mp4" : ""));
            String[] c = oss().issueCredentials();
            JsonObject auth = new JsonObject();
            auth.addProperty("AccessKeyId", c[0]);
            auth.addProperty("AccessKeySecret", c[1]);
            auth.addProperty("SecurityToken", c[2]);
            auth.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600).toString());
            java.util.Base64.Encoder b64 = java.util.Base64.getEncoder();
            JsonObject o = new JsonObject();
            o.addProperty("videoId", id);
            o.addProperty("uploadAddress", b64.encodeToString(address.toString().getBytes(StandardCharsets.UTF_8)));
            o.addProperty("uploadAuth", b64.encodeToString(auth.toString().getBytes(StandardCharsets.UTF_8)));
            return o;
        }, "api/cxy/v2/common/preUploadVideo", "api/cxy/common/preUploadVideo");
    }

    // ---------------------------------------------------------------- files added to an uploaded model

    /**
     * fileOtherAdd: the uploaded files (fileKey, fileName, fileSize) join the owner's model under "otherFiles"; a file
     * with no storage key (never uploaded) is refused.
     */
    private void modelFileRoutes() {
        on(r -> {
            User u = r.need();
            Item m = own(models, r.must("modelId"), "model", u);
            for (JsonElement f : r.body.getAsJsonArray("fileList")) {
                String key = str(f.getAsJsonObject(), "fileKey");
                if (key == null || key.isEmpty()) throw new ApiError(BAD_REQUEST, "file not uploaded");
            }
            if (!m.data.has("otherFiles")) m.data.add("otherFiles", new JsonArray());
            m.data.getAsJsonArray("otherFiles").addAll(r.body.getAsJsonArray("fileList"));
            return null;
        }, "api/cxy/v3/model/fileOtherAdd");
    }

    // ---------------------------------------------------------------- a model's files: add, textures, links

    /** The code of a refusal to hand out a paid model's file to someone who has not bought it (the app's purchase-first code). */
    private static final int NOT_PURCHASED = 1000005;

    /** The stored model holding the file of that id (an entry of its "modelList"), or null. */
    private Item modelOfFile(String fileId) {
        for (Item m : models.values())
            if (m.data.has("modelList"))
                for (JsonElement f : m.data.getAsJsonArray("modelList"))
                    if (fileId.equals(str(f.getAsJsonObject(), "id"))) return m;
        return null;
    }

    private static JsonObject fileIn(Item m, String fileId) {
        if (m.data.has("modelList")) for (JsonElement f : m.data.getAsJsonArray("modelList"))
            if (fileId.equals(str(f.getAsJsonObject(), "id"))) return f.getAsJsonObject();
        throw notFound("file");
    }

    /** The file (id) a user may fetch: the owner always, others while the model is free; nobody has bought one. */
    private JsonObject fetchableFile(Req r) {
        User u = r.need();
        String id = r.must("id");
        Item m = modelOfFile(id);
        if (m == null) throw notFound("file");
        if (m.owner != u.id && Boolean.TRUE.equals(new Req(m.data, null).on("isPay")))
            throw new ApiError(NOT_PURCHASED, "purchase the model first");
        JsonObject f = fileIn(m, id).deepCopy();
        f.addProperty("modelId", m.id);
        f.addProperty("isOwner", m.owner == u.id);
        return f;
    }

    /** ModeDownBean: the model file's address in the object store (the upload puts model files in "cxy-internal"), valid for an hour (expire in seconds). */
    private JsonObject signedLink(JsonObject f) {
        String key = str(f, "fileKey");
        if (key == null || key.isEmpty()) throw notFound("file");
        JsonObject o = new JsonObject();
        o.addProperty("signUrl", oss().bucketUrl("cxy-internal") + key);
        o.addProperty("fileId", str(f, "id"));
        o.addProperty("expire", System.currentTimeMillis() / 1000 + 3600);
        return o;
    }

    /** The uploaded model files sent with a model (the body's "modelList") join its "modelList", each with an id. */
    private void addFiles(Item m, Req r) {
        JsonArray sent = r.body.has("modelList") ? r.body.getAsJsonArray("modelList") : new JsonArray();
        for (JsonElement e : sent) {
            String key = str(e.getAsJsonObject(), "fileKey");
            if (key == null || key.isEmpty()) throw new ApiError(BAD_REQUEST, "file not uploaded");
        }
        if (!m.data.has("modelList")) m.data.add("modelList", new JsonArray());
        for (JsonElement e : sent) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("id", String.valueOf(++nextId));
            String name = str(f, "fileName");
            if (name != null && name.lastIndexOf('.') > 0) f.addProperty("fileFormat", name.substring(name.lastIndexOf('.')));
            if (f.has("coverList") && f.getAsJsonArray("coverList").size() > 0)
                f.add("coverUrl", f.getAsJsonArray("coverList").get(0).getAsJsonObject().get("url"));
            f.addProperty("groupId", m.id);
            m.data.getAsJsonArray("modelList").add(f);
        }
        m.data.addProperty("modelCount", m.data.getAsJsonArray("modelList").size());
    }

    /**
     * fileAdd: the owner adds uploaded model files (modelList: fileKey, fileName, fileSize, price, coverList, textures
     * and materials, found and missing) to the model; each gets an id and joins its "modelList"; a file with no storage
     * key is refused. fileTextureAdd: the owner adds uploaded textures and materials to one file (fileId) of the model,
     * which then no longer lists them as missing. fileDownload / fileCXBin: the signed link of a file (id); fileTinyInfo:
     * the file as a model info (its key not given: links are signed through fileCXBin). A paid model's files go only
     * to its owner: nothing here takes a payment, so nobody has bought one and no order files exist (order* refuse), and
     * nobody is a member (memberDownload refuses).
     */
    private void modelFileExtraRoutes() {
        on(r -> {
            User u = r.need();
            Item m = own(models, r.must("modelId"), "model", u);
            addFiles(m, r);
            return modelDetail(m, u);
        }, "api/cxy/v3/model/fileAdd");
        on(r -> {
            User u = r.need();
            Item m = own(models, r.must("modelId"), "model", u);
            JsonObject f = fileIn(m, r.must("fileId"));
            String[][] kinds = {{"textures", "lackTextures"}, {"material", "lackMaterial"}};
            for (String[] k : kinds) {
                if (!r.body.has(k[0])) continue;
                if (!f.has(k[0]) || !f.get(k[0]).isJsonArray()) f.add(k[0], new JsonArray());
                for (JsonElement e : r.body.getAsJsonArray(k[0])) {
                    f.getAsJsonArray(k[0]).add(e.deepCopy());
                    if (f.has(k[1]) && f.get(k[1]).isJsonArray()) {
                        String name = str(e.getAsJsonObject(), "fileName");
                        f.getAsJsonArray(k[1]).asList().removeIf(x -> name != null && name.equals(str(x.getAsJsonObject(), "fileName")));
                    }
                }
            }
            return null;
        }, "api/cxy/v3/model/fileTextureAdd");
        on(r -> signedLink(fetchableFile(r)), "api/cxy/v3/model/fileDownload", "api/cxy/v3/model/fileCXBin");
        on(r -> {
            JsonObject f = fetchableFile(r);
            Item m = models.get(str(f, "modelId"));
            JsonObject item = new JsonObject();
            String[][] named = {{"id", "id"}, {"name", "fileName"}, {"fileSize", "fileSize"}, {"fileFormat", "fileFormat"}, {"thumbnail", "coverUrl"}};
            for (String[] k : named) if (f.has(k[1]) && !f.get(k[1]).isJsonNull()) item.add(k[0], f.get(k[1]));
            item.addProperty("groupId", m.id);
            item.addProperty("groupName", str(m.data, "groupName"));
            for (String k : new String[]{"pricingMethod", "totalPrice", "isPay", "modelColor"})
                if (m.data.has(k)) item.add(k, m.data.get(k).deepCopy());
            item.addProperty("isPurchased", f.get("isOwner").getAsBoolean());
            JsonObject o = new JsonObject();
            o.add("item", item);
            o.addProperty("isVip", false);
            return o;
        }, "api/cxy/v3/model/fileTinyInfo");
        on(r -> {
            r.need();
            throw notFound("order");
        }, "api/cxy/v3/model/orderFileDownload", "api/cxy/v3/model/orderFileCXBin", "api/cxy/v3/model/orderFileTinyInfo");
        on(r -> {
            r.need();
            get(models, r.must("modelId"), "model");
            throw new ApiError(FORBIDDEN, "for members only");
        }, "api/cxy/v3/model/memberDownload");
    }

    // ---------------------------------------------------------------- boxes found over Bluetooth

    /** The MAC a box's Bluetooth name carries ("CRBOX-<mac>"), by which the scan list looks the box up (queryDevice). */
    public synchronized void seedBoxMac(String boxId, String mac) {
        get(boxes, boxId, "device").data.addProperty("macAddress", mac);
    }

    // ---------------------------------------------------------------- the model picker's list

    /** listUploadCollect: the models the signed-in user uploaded or collected, newest first, a cursor page at a time. */
    private void uploadCollectRoutes() {
        on(r -> {
            User u = r.need();
            return modelList(r, m -> m.owner == u.id || m.collects.contains(u.id));
        }, "api/cxy/v3/model/listUploadCollect");
    }

    // ---------------------------------------------------------------- a published model's files and price

    /** A model file as served: with its format (".stl"), when it has none, taken from its name or else its stored key's. */
    private static JsonObject withFormat(JsonObject f) {
        String format = str(f, "fileFormat");
        if (format != null && !format.isEmpty()) return f;
        for (String k : new String[]{"fileName", "fileKey"}) {
            String name = str(f, k);
            if (name != null && name.lastIndexOf('.') > name.lastIndexOf('/') + 1) {
                JsonObject o = f.deepCopy();
                o.addProperty("fileFormat", name.substring(name.lastIndexOf('.')));
                return o;
            }
        }
        return f;
    }

    /**
     * fileList: a model's files (its "modelList"), paged; multiFilePreview: the same for slicing them, each with its model's id
     * and, when stored, its file key as the stored file's address, which the slice page downloads; updatePrice: the owner sets the model's pricing method, total
     * price and pay flag (the body's "groupItem"), and each listed file's price (the body's "modelList", by id).
     */
    private void modelPriceRoutes() {
        on(r -> {
            Item m = get(models, r.must("modelId"), "model");
            List<JsonObject> files = new ArrayList<>();
            if (m.data.has("modelList")) m.data.getAsJsonArray("modelList").forEach(e -> files.add(withFormat(e.getAsJsonObject())));
            return page(files, r);
        }, "api/cxy/v3/model/fileList");
        on(r -> {
            Item m = get(models, r.must("modelId"), "model");
            List<JsonObject> files = new ArrayList<>();
            if (m.data.has("modelList")) m.data.getAsJsonArray("modelList").forEach(e -> {
                JsonObject f = withFormat(e.getAsJsonObject()).deepCopy();
                f.addProperty("modelId", m.id);
                String bucket = bucketOf(str(f, "fileKey"));
                if (bucket != null) f.addProperty("fileKey", oss().bucketUrl(bucket) + str(f, "fileKey"));
                files.add(f);
            });
            return page(files, r);
        }, "api/cxy/v3/model/multiFilePreview");
        on(r -> {
            User u = r.need();
            JsonObject g = r.item();
            Item m = own(models, str(g, "id"), "model", u);
            for (String k : new String[]{"pricingMethod", "totalPrice", "isPay"})
                if (g.has(k)) m.data.add(k, g.get(k).deepCopy());
            if (r.body.has("modelList") && m.data.has("modelList"))
                for (JsonElement sent : r.body.getAsJsonArray("modelList"))
                    for (JsonElement file : m.data.getAsJsonArray("modelList"))
                        if (str(file.getAsJsonObject(), "id") != null
                                && str(file.getAsJsonObject(), "id").equals(str(sent.getAsJsonObject(), "id")))
                            file.getAsJsonObject().add("price", sent.getAsJsonObject().get("price"));
            return model(m, u);
        }, "api/cxy/v3/model/updatePrice");
    }

    // ---------------------------------------------------------------- the model pages' other calls

    /**
     * inNewTime: when the model library's coupon and members' free lists last gained an entry (the home page's red
     * dots): the newest coupon's time; no members' free models are kept here (0). listSharePage: the models of a user
     * (userId), narrowed by the keyword (ckeyword) and category. modelOrderList: the caller's bought models, newest
     * first (an order is paid only outside the app, nothing here takes a payment: seedBoughtModel);
     * modelOrderDetailList: the files of one of the caller's bought models (orderId), paged. fileOtherListPage: a model's other files as
     * fileOtherAdd stored them (each known by its file key), paged. kwBeans/balance: the caller's coins; nothing here
     * tops a wallet up, so it is 0. medal/wearList: the medals a user (userId, else the caller) wears, with the count
     * of those awarded to them (getCount).
     */
    private void modelExtraRoutes() {
        on(r -> {
            JsonObject o = new JsonObject();
            o.addProperty("vipFreeTime", 0L);
            o.addProperty("couponTime", coupons.values().stream().mapToLong(c -> c.createTime).max().orElse(0L));
            return o;
        }, "api/cxy/v3/model/inNewTime");
        on(r -> {
            long uid = r.userIdOr(r.user());
            String kw = r.s("ckeyword");
            return modelList(r, m -> m.owner == uid && matches(m, kw, "groupName", "groupDesc"));
        }, "api/cxy/v3/model/listSharePage");
        on(r -> {
            User u = r.need();
            List<JsonObject> orders = new ArrayList<>();
            for (Item o : newest(boughtModels.values(), o -> o.owner == u.id)) {
                Item m = models.get(str(o.data, "modelId"));
                if (m == null) continue;
                JsonObject b = o.data.deepCopy();
                b.addProperty("id", o.id);
                b.addProperty("orderId", o.id);
                b.addProperty("groupName", str(m.data, "groupName"));
                b.addProperty("modelCount", fileCount(m));
                for (String k : new String[]{"pricingMethod", "totalPrice", "covers"})
                    if (m.data.has(k)) b.add(k, m.data.get(k).deepCopy());
                orders.add(b);
            }
            return page(orders, r);
        }, "api/cxy/v3/model/modelOrderList");
        on(r -> {
            User u = r.need();
            Item o = boughtModels.get(r.must("orderId"));
            if (o == null || o.owner != u.id) throw notFound("order");
            Item m = get(models, str(o.data, "modelId"), "model");
            List<JsonObject> files = new ArrayList<>();
            if (m.data.has("modelList")) m.data.getAsJsonArray("modelList").forEach(e -> {
                JsonObject f = withFormat(e.getAsJsonObject()).deepCopy();
                f.add("fileId", f.get("id"));
                f.addProperty("modelId", m.id);
                f.addProperty("orderId", o.id);
                f.addProperty("userId", u.id);
                files.add(f);
            });
            return page(files, r);
        }, "api/cxy/v3/model/modelOrderDetailList");
        on(r -> {
            Item m = get(models, r.must("modelId"), "model");
            List<JsonObject> files = new ArrayList<>();
            if (m.data.has("otherFiles")) m.data.getAsJsonArray("otherFiles").forEach(e -> {
                JsonObject f = e.getAsJsonObject().deepCopy();
                f.add("id", f.get("fileKey"));
                f.addProperty("modelId", m.id);
                f.addProperty("userId", m.owner);
                files.add(f);
            });
            return page(files, r);
        }, "api/cxy/v3/model/fileOtherListPage");
        on(r -> {
            r.need();
            JsonObject o = new JsonObject();
            o.addProperty("kwbeansBalance", 0L);
            return o;
        }, "api/cxy/v2/kwBeans/balance");
        on(r -> {
            User u = users.get(r.userIdOr(r.user()));
            if (u == null) throw notFound("user");
            List<JsonObject> worn = new ArrayList<>();
            for (int id : medalsWorn.getOrDefault(u.id, new LinkedHashSet<>())) worn.add(medal(id, u));
            JsonObject o = page(worn, r);
            o.addProperty("getCount", medalAwards.getOrDefault(u.id, Map.of()).size());
            return o;
        }, "api/cxy/v2/medal/wearList");
    }

    /** Makes a user wear a medal awarded to them, as the medal pages' Wear does. */
    public synchronized void seedWear(long userId, int medalId) {
        if (!medalAwards.getOrDefault(userId, Map.of()).containsKey(medalId)) throw new ApiError(FORBIDDEN, "medal not awarded");
        medalsWorn.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(medalId);
    }

    /** Ids of the user's models. */
    public synchronized List<String> modelsOf(long userId) {
        List<String> out = new ArrayList<>();
        for (Item m : models.values()) if (m.owner == userId) out.add(m.id);
        return out;
    }

    /** A stored model's fields as the server keeps them. */
    public synchronized JsonObject modelData(String id) {
        return get(models, id, "model").data.deepCopy();
    }

    // ---------------------------------------------------------------- cloud slicing

    /**
     * slicingEx: the caller slices a model (modelId) with the printer, filament and settings of the chosen profile
     * ("parameter": device, material, kvParams) and the files as placed on the plate (modelFileMatrixs: fileId,
     * matrix). A G-code task of the caller is recorded with the G-code files: slicing (state 0; the slicer below
     * completes it), named after the model and the printer, bound to the model and sliced for that printer (printerModel), with the parameters and
     * placements as sent. The answer lists the model with no state entries (a model with entries failed to slice).
     */
    private void sliceRoutes() {
        on(r -> {
            User u = r.need();
            Item m = get(models, r.must("modelId"), "model");
            JsonElement files = r.body.get("modelFileMatrixs");
            if (files == null || !files.isJsonArray() || files.getAsJsonArray().isEmpty())
                throw new ApiError(BAD_REQUEST, "missing parameter: modelFileMatrixs");
            JsonElement p = r.body.get("parameter");
            JsonElement device = p != null && p.isJsonObject() ? p.getAsJsonObject().get("device") : null;
            if (device == null || !device.isJsonObject()) throw new ApiError(BAD_REQUEST, "missing parameter: device");
            String printer = str(device.getAsJsonObject(), "name");
            JsonObject g = new JsonObject();
            g.addProperty("modelId", m.id);
            g.addProperty("name", str(m.data, "groupName") + "_" + printer + ".gcode");
            g.addProperty("state", 0);
            g.addProperty("isUpload", false);
            g.addProperty("size", 0);
            g.addProperty("printerModel", printer);
            g.add("sliceDevice", device.deepCopy());  // the rows name the printer type it was sliced for
            g.add("parameter", p.deepCopy());
            g.add("modelFileMatrixs", files.deepCopy());
            g.addProperty("thumbnail", r.s("thumbnail"));
            slice(m, g);
            put(gcodes, u.id, g);
            JsonObject result = new JsonObject();
            result.addProperty("modelId", m.id);
            result.add("list", new JsonArray());
            return page(List.of(result), r);
        }, "api/cxy/v2/gcodev2/slicingEx");
    }

    /**
     * The cloud slicer's work on a task: the files placed (each an entry of the model's modelList, or with no model,
     * of the model holding it, stored in the object store), the print as high as the tallest, a file's height the z
     * extent of its STL triangles, one layer a layer height (kvParams layer_height, 0.2 mm when none is sent); the
     * G-code of those layers for the printer is stored gzipped (as the app downloads G-code) and the task is complete
     * (state 1) with its size, layer count and download link. A file that is not stored, or not an STL, leaves the
     * task slicing.
     */
    private void slice(Item model, JsonObject g) {
        double height = 0;
        for (JsonElement placed : g.getAsJsonArray("modelFileMatrixs")) {
            String fileId = str(placed.getAsJsonObject(), "fileId");
            Item m = model != null || fileId == null ? model : modelOfFile(fileId);
            String key = null;
            JsonElement list = m == null ? null : m.data.get("modelList");
            if (list != null && list.isJsonArray())
                for (JsonElement f : list.getAsJsonArray())
                    if (fileId != null && fileId.equals(str(f.getAsJsonObject(), "id"))) key = str(f.getAsJsonObject(), "fileKey");
            String bucket = bucketOf(key);
            OssStandIn.StoredObject stored = bucket == null ? null : oss().object(bucket, key);
            double[] z = stored == null ? null : stlHeights(stored.bytes);
            if (z == null) return;
            height = Math.max(height, z[1] - z[0]);
        }
        JsonObject kv = part(part(g, "parameter"), "kvParams");
        double layer = kv != null && kv.has("layer_height") ? Double.parseDouble(kv.get("layer_height").getAsString()) : 0.2;
        int layers = Math.max(1, (int) Math.ceil(height / layer - 1e-6));
        StringBuilder gc = new StringBuilder(";FLAVOR:Marlin\n;PRINTER:" + str(g, "printerModel") + "\n;Layer height: " + layer
                + "\n;LAYER_COUNT:" + layers + "\nG28\n");
        for (int i = 0; i < layers; i++)
            gc.append(";LAYER:").append(i).append('\n').append(String.format(java.util.Locale.ROOT, "G1 Z%.3f F600\n", (i + 1) * layer))
                    .append("G1 X10 Y10 E1\nG1 X20 Y10 E2\nG1 X20 Y20 E3\nG1 X10 Y20 E4\n");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream zip = new java.util.zip.GZIPOutputStream(out)) {
            zip.write(gc.toString().getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        String gcodeKey = "gcode/" + UUID.randomUUID() + ".gcode.gz";
        oss().store("cxy-file", gcodeKey, out.toByteArray());
        JsonObject content = new JsonObject();
        content.addProperty("layerCount", layers);
        g.add("content", content);
        g.addProperty("state", 1);
        g.addProperty("size", out.size());
        g.addProperty("filekey", gcodeKey);
        g.addProperty("downloadLink", oss().bucketUrl("cxy-file") + gcodeKey);
    }

    /** The lowest and highest z of an STL's vertices (binary or ASCII), or null when the bytes are no STL. */
    private static double[] stlHeights(byte[] b) {
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (b.length >= 84 && 84L + 50L * (buf.getInt(80) & 0xffffffffL) == b.length) {
            for (int t = 0; t < buf.getInt(80); t++)
                for (int v = 0; v < 3; v++) {
                    double z = buf.getFloat(84 + 50 * t + 12 + 12 * v + 8);
                    lo = Math.min(lo, z);
                    hi = Math.max(hi, z);
                }
        } else {
            for (String line : new String(b, StandardCharsets.US_ASCII).split("\n")) {
                String[] w = line.trim().split("\\s+");
                if (w.length == 4 && w[0].equals("vertex")) {
                    double z = Double.parseDouble(w[3]);
                    lo = Math.min(lo, z);
                    hi = Math.max(hi, z);
                }
            }
        }
        return lo > hi ? null : new double[]{lo, hi};
    }

    /**
     * The new (Orca) slice mode. official/printerList answers the official printers seeded at its path, as
     * {printerList, series}. slicingOrca: the caller slices the files as placed on the plate (modelFileMatrixs) on an
     * official printer (printerIntName) with that printer's profile (parameterUrl); a G-code task of the caller is
     * recorded, bound to the model of the first file placed, named after the printer and sliced for it, with the
     * profile and placements as sent, and the cloud slicer slices the files into its G-code as for slicingEx. The
     * answer lists one result per file (with its model's id), with no state entries.
     */
    private void orcaSliceRoutes() {
        String printers = "api/cxy/v2/slice/profile/official/printerList";
        on(r -> {
            JsonObject o = new JsonObject();
            JsonArray list = new JsonArray();
            seeded.getOrDefault(printers, List.of()).forEach(list::add);
            o.add("printerList", list);
            o.add("series", new JsonArray());
            return o;
        }, printers);
        on(r -> {
            User u = r.need();
            String intName = r.must("printerIntName");
            JsonObject printer = null;
            for (JsonElement p : seeded.getOrDefault(printers, List.of()))
                if (intName.equals(str(p.getAsJsonObject(), "internalName"))) printer = p.getAsJsonObject();
            if (printer == null) throw notFound("printer");
            String profile = r.must("parameterUrl");
            JsonElement files = r.body.get("modelFileMatrixs");
            if (files == null || !files.isJsonArray() || files.getAsJsonArray().isEmpty())
                throw new ApiError(BAD_REQUEST, "missing parameter: modelFileMatrixs");
            JsonObject g = new JsonObject();
            String first = str(files.getAsJsonArray().get(0).getAsJsonObject(), "fileId");
            Item model = first == null ? null : modelOfFile(first);
            if (model != null) g.addProperty("modelId", model.id);
            g.addProperty("name", str(printer, "name") + ".gcode");
            g.addProperty("state", 0);
            g.addProperty("isUpload", false);
            g.addProperty("size", 0);
            g.addProperty("printerModel", intName);  // the model name printers report
            g.add("sliceDevice", printer.deepCopy());  // the rows name the printer type it was sliced for
            g.addProperty("parameterUrl", profile);
            g.add("modelFileMatrixs", files.deepCopy());
            slice(null, g);
            put(gcodes, u.id, g);
            List<JsonObject> results = new ArrayList<>();
            for (JsonElement f : files.getAsJsonArray()) {
                JsonObject result = new JsonObject();
                String fileId = str(f.getAsJsonObject(), "fileId");
                Item of = fileId == null ? null : modelOfFile(fileId);
                result.addProperty("fileId", fileId);
                if (of != null) result.addProperty("modelId", of.id);
                result.add("list", new JsonArray());
                results.add(result);
            }
            return page(results, r);
        }, "api/cxy/v2/gcodev2/slicingOrca");
        // the printer the caller added last, with its type (the slice launcher opens the mode it slices in); none: null
        on(r -> {
            User u = r.need();
            Device last = null;
            for (Device d : devices.values()) if (d.owner == u.id) last = d;
            return last == null ? JsonNull.INSTANCE : deviceJson(last);
        }, "api/rest/print/cluster/devices/getUserLatestAddDevice");
    }

    /**
     * slice-profile/printer answers the parameter ranges of a printer (printerId) keyed by parameter key, as seeded
     * at its path (each range with the printerId it belongs to). lastUsageParam answers the profile the caller last
     * sliced with (slicingEx: its device, material and settings), null before their first slice.
     * getDefaultParam, for the printer and filament the user picks ({id, custom} each): that profile when the caller
     * last sliced on this printer (and filament, when one is sent) as lastUsage, and the printer's defaults as default
     * (the printer type and filament as listed, with the default values of the printer's parameter ranges as settings).
     * task/checkActionTaskSingle answers the caller's task of a rule (taskRuleId; with target, the task bound to that
     * page: relationId) with its stay time and rewards, as the tasks were seeded at its path; null when there is none
     * or the caller has had its reward (doTaskNew, award).
     */
    private void sliceParamRoutes() {
        String ranges = "api/cxy/v2/slice-profile/printer";
        on(r -> printerRanges(r.must("printerId")), ranges);
        Map<Long, JsonElement> lastUsage = new HashMap<>();
        Handler slice = routes.get("api/cxy/v2/gcodev2/slicingEx");
        on(r -> {
            Object out = slice.handle(r);
            JsonObject profile = new JsonObject();
            profile.add("parameterV2", r.body.get("parameter").deepCopy());
            profile.addProperty("createTime", System.currentTimeMillis());
            lastUsage.put(r.need().id, profile);
            return out;
        }, "api/cxy/v2/gcodev2/slicingEx");
        on(r -> lastUsage.getOrDefault(r.need().id, JsonNull.INSTANCE), "api/cxy/v2/gcode/user/config/lastUsageParam");
        on(r -> {
            JsonElement last = lastUsage.get(r.need().id);
            String printer = idIn(r.body, "printer"), material = idIn(r.body, "material");
            JsonObject o = new JsonObject();
            JsonObject used = last == null ? null : last.getAsJsonObject().getAsJsonObject("parameterV2");
            if (used != null && (printer == null || printer.equals(idIn(used, "device")))
                    && (material == null || material.equals(idIn(used, "material")))) o.add("lastUsage", last);
            JsonObject type = printerType(printer);
            if (type == null) return o;
            JsonObject d = new JsonObject();
            d.addProperty("printerId", printer);
            d.add("device", type);
            for (JsonObject m : seeded.getOrDefault("api/cxy/v2/material/list", List.of()))
                if (material != null && material.equals(str(m, "id"))) {
                    d.addProperty("materialId", material);
                    d.add("material", m);
                }
            JsonObject kv = new JsonObject();
            for (Map.Entry<String, JsonElement> e : printerRanges(printer).entrySet()) {
                String v = str(e.getValue().getAsJsonObject(), "defaultValue");
                if (v != null) kv.addProperty(e.getKey(), v);
            }
            d.add("kvParams", kv);
            o.add("default", d);
            return o;
        }, "api/cxy/v2/gcode/user/config/getDefaultParam");
        on(r -> {
            JsonObject t = userTask(r, r.s("target"));
            return t == null || claimedTasks.getOrDefault(r.need().id, Set.of()).contains(t) ? JsonNull.INSTANCE : t;
        }, "api/cxy/v2/task/checkActionTaskSingle");
    }

    /** The tasks (as seeded for checkActionTaskSingle) whose rewards each user has had. */
    private final Map<Long, Set<JsonObject>> claimedTasks = new HashMap<>();

    /**
     * doTaskNew: the caller does their task of a rule (taskRuleId; targetId: the task bound to that page) and has its
     * rewards: the answer lists them, or, when the task was done before, says it is completed with none. award: the
     * caller claims the reward of their task of a rule (id: the task bound to that page): the answer gives the coins
     * (rewards of type 2) it brings; a reward claimed before is refused. Either way the task is then no longer offered
     * (checkActionTaskSingle).
     */
    private void taskAwardRoutes() {
        on(r -> {
            JsonObject t = userTask(r, r.s("targetId"));
            if (t == null) throw notFound("task");
            boolean done = !claimedTasks.computeIfAbsent(r.need().id, k -> new LinkedHashSet<>()).add(t);
            JsonObject o = new JsonObject();
            o.addProperty("hasDid", true);
            o.addProperty("isCompleted", done);
            o.add("rewards", done || !t.has("rewards") ? new JsonArray() : t.get("rewards").deepCopy());
            return o;
        }, "api/cxy/v2/task/doTaskNew");
        on(r -> {
            JsonObject t = userTask(r, r.s("id"));
            if (t == null) throw notFound("task");
            if (!claimedTasks.computeIfAbsent(r.need().id, k -> new LinkedHashSet<>()).add(t))
                throw new ApiError(BAD_REQUEST, "reward already claimed");
            int coins = 0;
            if (t.has("rewards"))
                for (JsonElement w : t.getAsJsonArray("rewards")) {
                    JsonObject reward = w.getAsJsonObject();
                    if ("2".equals(str(reward, "rewardType"))) coins += reward.get("rewardValue").getAsInt();
                }
            JsonObject o = new JsonObject();
            o.addProperty("isAward", true);
            o.addProperty("kwbeans", coins);
            o.addProperty("taskRuleId", t.get("taskRuleId").getAsInt());
            return o;
        }, "api/cxy/v2/task/award");
    }

    /** The days each user checked in on, and the users who turned the check-in popup off. */
    private final Map<Long, Set<LocalDate>> checkIns = new HashMap<>();
    private final Set<Long> checkInPopupOff = new LinkedHashSet<>();

    /**
     * task/checkinPopup: the caller's check-in of today: hasDid, continueDays (the streak of consecutive days up to
     * today, or up to yesterday while today is not done) and the rewards of that streak day, from the day rules
     * seeded at task/checkin (one a day of the streak, each with its rewards, repeating). task/checkin checks the
     * caller in for today (refused when done) and says whether the popup may show (checkinPopup); checkinPopupSwitch
     * turns it on or off. exp/userLevel: the membership levels as seeded at its path.
     */
    private void checkInRoutes() {
        on(r -> {
            Set<LocalDate> days = checkIns.getOrDefault(r.need().id, Set.of());
            LocalDate today = LocalDate.now();
            boolean did = days.contains(today);
            int streak = 0;
            for (LocalDate d = did ? today : today.minusDays(1); days.contains(d); d = d.minusDays(1)) streak++;
            List<JsonObject> rules = seeded.getOrDefault("api/cxy/v2/task/checkin", List.of());
            JsonObject o = new JsonObject();
            o.addProperty("hasDid", did);
            o.addProperty("continueDays", streak);
            o.add("rewards", rules.isEmpty() ? new JsonArray()
                    : rules.get((did ? streak - 1 : streak) % rules.size()).get("rewards").deepCopy());
            return o;
        }, "api/cxy/v2/task/checkinPopup");
        on(r -> {
            long u = r.need().id;
            if (!checkIns.computeIfAbsent(u, k -> new LinkedHashSet<>()).add(LocalDate.now()))
                throw new ApiError(BAD_REQUEST, "already checked in today");
            JsonObject o = new JsonObject();
            o.addProperty("checkinPopup", !checkInPopupOff.contains(u));
            return o;
        }, "api/cxy/v2/task/checkin");
        on(r -> {
            long u = r.need().id;
            if (r.body.get("checkinPopup").getAsBoolean()) checkInPopupOff.remove(u); else checkInPopupOff.add(u);
            return new JsonObject();
        }, "api/cxy/v2/task/checkinPopupSwitch");
        on(r -> {
            r.need();
            JsonArray levels = new JsonArray();
            seeded.getOrDefault("api/cxy/v2/exp/userLevel", List.of()).forEach(levels::add);
            return levels;
        }, "api/cxy/v2/exp/userLevel");
    }

    /** The caller's task of a rule (taskRuleId), bound to the target (relationId) when one is sent; null when none. */
    private JsonObject userTask(Req r, String target) {
        r.need();
        String rule = r.must("taskRuleId");
        for (JsonObject t : seeded.getOrDefault("api/cxy/v2/task/checkActionTaskSingle", List.of()))
            if (rule.equals(str(t, "taskRuleId")) && (target == null || target.equals(str(t, "relationId")))) return t;
        return null;
    }

    /** The parameter ranges of a printer seeded for slice-profile/printer, keyed by parameter key. */
    private JsonObject printerRanges(String printer) {
        JsonObject o = new JsonObject();
        for (JsonObject range : seeded.getOrDefault("api/cxy/v2/slice-profile/printer", List.of())) {
            if (!printer.equals(str(range, "printerId"))) continue;
            JsonObject v = range.deepCopy();
            v.remove("printerId");
            o.add(str(range, "key"), v);
        }
        return o;
    }

    /** The id of the object sent under key ({id, ...}), or null. */
    private static String idIn(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "id") : null;
    }

    // ---------------------------------------------------------------- model edit page

    /** Sets fields of a stored model as its owner published it (category, covers, licence, print type ...). */
    public synchronized void seedModelFields(String id, JsonObject fields) {
        Item m = get(models, id, "model");
        fields.entrySet().forEach(e -> m.data.add(e.getKey(), e.getValue().deepCopy()));
    }

    // ---------------------------------------------------------------- feedback replies

    /**
     * feedback/reply: the signed-in user adds to a feedback of theirs (targetId) a reply with its text and what it
     * carries (pictures, media, printer and G-code info, log flags); another user's feedback is refused. The reply is
     * kept under the feedback, and the answer holds its id and the token a printer's log is bound with.
     */
    private void feedbackReplyRoutes() {
        on(r -> {
            User u = r.need();
            Item f = own(feedbacks, r.must("targetId"), "feedback", u);
            JsonObject reply = r.body.deepCopy();
            reply.remove("targetId");
            reply.addProperty("id", String.valueOf(++nextId));
            reply.addProperty("createTime", System.currentTimeMillis());
            if (!f.data.has("replies")) f.data.add("replies", new JsonArray());
            f.data.getAsJsonArray("replies").add(reply);
            JsonObject o = new JsonObject();
            o.addProperty("id", str(reply, "id"));
            o.addProperty("jwtToken", Long.toHexString(random.nextLong()));
            return o;
        }, "api/cxy/v2/feedback/reply");
    }

    /** A feedback the user sent earlier (its content), as the feedback list holds it; returns its id. */
    public synchronized String seedFeedback(long userId, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("content", content);
        return put(feedbacks, userId, f).id;
    }

    /** The replies kept under a feedback, oldest first. */
    public synchronized List<JsonObject> feedbackReplies(String feedbackId) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement replies = get(feedbacks, feedbackId, "feedback").data.get("replies");
        if (replies != null) for (JsonElement e : replies.getAsJsonArray()) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- the printers the caller owns

    /**
     * onwerDeviceList: the caller's own printers in the order they were bound, a page at a time; dn (a Sonic Pad's)
     * picks the printers connected to that pad.
     * The workbench printer list (device/list, the printer list page's loader) is the same list, of the types sent
     * ("type") and matching a keyword.
     */
    private void ownerDeviceRoutes() {
        on(r -> {
            long me = r.need().id;
            String dn = r.s("dn"), keyword = r.s("keyword");
            List<String> types = r.ids("type");
            List<JsonObject> out = new ArrayList<>();
            for (Device d : devices.values())
                if (d.owner == me && (dn == null || dn.equals(d.parent)) && (types.isEmpty() || types.contains(String.valueOf(d.type)))
                        && (keyword == null || d.name.contains(keyword) || d.dn.contains(keyword))) out.add(deviceJson(d));
            return page(out, r);
        }, "api/cxy/v2/device/onwerDeviceList", "api/cxy/v2/device/list");
    }

    // ---------------------------------------------------------------- print groups: the caller's printers in named groups

    private final Map<String, Item> deviceGroups = new LinkedHashMap<>();
    private final Map<String, Set<String>> groupDevices = new HashMap<>();

    /** A print group of ownerId's holding the given printers (deviceNames); returns its id. */
    public synchronized String seedDeviceGroup(long ownerId, String name, String... deviceNames) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        String id = put(deviceGroups, ownerId, o).id;
        groupDevices.put(id, new LinkedHashSet<>(List.of(deviceNames)));
        return id;
    }

    /** The names of a user's print groups, each with its printers' deviceNames: "name: dn, dn". */
    public synchronized List<String> deviceGroups(long ownerId) {
        List<String> out = new ArrayList<>();
        for (Item g : deviceGroups.values())
            if (g.owner == ownerId) out.add(str(g.data, "name") + ": " + String.join(", ", groupDevices.get(g.id)));
        return out;
    }

    private JsonObject deviceGroupJson(Item g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", str(g.data, "name"));
        JsonArray list = new JsonArray();
        int printing = 0, offline = 0;
        for (String dn : groupDevices.get(g.id)) {
            Device d = devices.get(dn);
            if (d == null) continue;
            list.add(deviceJson(d));
            if (!d.props.get("active").getAsBoolean()) offline++;
            else if (d.props.has("state") && d.props.get("state").getAsInt() == 1) printing++;
        }
        o.addProperty("deviceCount", list.size());
        o.addProperty("printingCount", printing);
        o.addProperty("offlineCount", offline);
        o.addProperty("idleCount", list.size() - printing - offline);
        o.add("deviceList", list);
        return o;
    }

    /** The caller's own printers among the deviceNames sent under "dnList"; another's is refused. */
    private List<String> ownDns(Req r, User u) {
        List<String> dns = r.ids("dnList");
        for (String dn : dns) {
            Device d = devices.get(dn);
            if (d == null) throw notFound("device");
            if (d.owner != u.id) throw new ApiError(FORBIDDEN, "not your device");
        }
        return dns;
    }

    /**
     * group/list: the caller's groups (a keyword matches the name), each with its printers; group/deviceList: a page of
     * the printers of one of the caller's groups (groupId), or of all the caller's printers without one, of the types
     * sent ("type"), in the state sent (deviceStateFlag) and matching a keyword. create, rename and delete a group; update sets its printers (dnList),
     * addDevices adds to them.
     */
    private void deviceGroupRoutes() {
        on(r -> {
            User u = r.need();
            String keyword = r.s("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item g : deviceGroups.values())
                if (g.owner == u.id && (keyword == null || str(g.data, "name").contains(keyword))) out.add(deviceGroupJson(g));
            return page(out, r);
        }, "api/cxy/v2/device/group/list");
        on(r -> {
            User u = r.need();
            String groupId = r.s("groupId"), keyword = r.s("keyword");
            Set<String> in = groupId == null ? null : groupDevices.get(own(deviceGroups, groupId, "group", u).id);
            List<String> types = r.ids("type");
            // -1 off line, else the state of an on-line printer (0 idle, 1 printing ...); -99 is the app's "all"
            String state = "-99".equals(r.s("deviceStateFlag")) ? null : r.s("deviceStateFlag");
            List<JsonObject> out = new ArrayList<>();
            for (Device d : devices.values())
                if (d.owner == u.id && (in == null || in.contains(d.dn)) && (types.isEmpty() || types.contains(String.valueOf(d.type)))
                        && (keyword == null || d.name.contains(keyword) || d.dn.contains(keyword))
                        && (state == null || state.equals(!d.props.get("active").getAsBoolean() ? "-1" : d.props.has("state") ? d.props.get("state").getAsString() : "0")))
                    out.add(deviceJson(d));
            return page(out, r);
        }, "api/cxy/v2/device/group/deviceList");
        on(r -> {
            User u = r.need();
            JsonObject o = new JsonObject();
            o.addProperty("name", r.must("groupName"));
            Item g = put(deviceGroups, u.id, o);
            groupDevices.put(g.id, new LinkedHashSet<>());
            return deviceGroupJson(g);
        }, "api/cxy/v2/device/group/create");
        on(r -> {
            Item g = own(deviceGroups, r.must("groupId"), "group", r.need());
            g.data.addProperty("name", r.must("groupName"));
            return deviceGroupJson(g);
        }, "api/cxy/v2/device/group/rename");
        on(r -> {
            groupDevices.remove(own(deviceGroups, r.must("groupId"), "group", r.need()).id);
            deviceGroups.remove(r.must("groupId"));
            return null;
        }, "api/cxy/v2/device/group/delete");
        on(r -> {
            User u = r.need();
            Item g = own(deviceGroups, r.must("groupId"), "group", u);
            groupDevices.put(g.id, new LinkedHashSet<>(ownDns(r, u)));
            return deviceGroupJson(g);
        }, "api/cxy/v2/device/group/update");
        on(r -> {
            User u = r.need();
            Item g = own(deviceGroups, r.must("groupId"), "group", u);
            groupDevices.get(g.id).addAll(ownDns(r, u));
            return deviceGroupJson(g);
        }, "api/cxy/v2/device/group/addDevices");
    }

    // ---------------------------------------------------------------- print tab's job counts, a device kind by name

    /**
     * print/statistics: the caller's print records counted by printState, as the print tab's job row opens them
     * (6 waiting, 1 printing, 2 finished, 4 stopped). device/addDevice: the kind of device one can add (as seeded
     * under "addDeviceTypes") with the name sent, its set-up guide with it; the set-up pages look a printer's kind
     * up by its model name.
     */
    private void deviceStatRoutes() {
        on(r -> {
            User u = r.need();
            Map<Integer, Integer> count = new HashMap<>();
            for (Item p : prints.values())
                if (p.owner == u.id && p.data.has("printState")) count.merge(p.data.get("printState").getAsInt(), 1, Integer::sum);
            JsonObject o = new JsonObject();
            o.addProperty("waitingCount", count.getOrDefault(6, 0));
            o.addProperty("startingCount", count.getOrDefault(1, 0));
            o.addProperty("finishedCount", count.getOrDefault(2, 0));
            o.addProperty("stoppedCount", count.getOrDefault(4, 0));
            return o;
        }, "api/cxy/v2/print/statistics");
        on(r -> {
            String name = r.must("name");
            for (JsonObject k : seeded.getOrDefault("addDeviceTypes", List.of()))
                if (name.equals(str(k, "name"))) return k;
            throw notFound("device kind");
        }, "api/cxy/v2/device/addDevice");
    }

    // ---------------------------------------------------------------- my models: the uploaded tab's nodes, own-use models

    /**
     * listPrivatePage: the caller's own models kept for their own printing, those not shared ("isShared" false),
     * newest first. modelGroupDeleteMany: deletes those of the ids that are the caller's models and answers which
     * went (successIds) and which did not (failIds).
     * <p>
     * folderList as the upload pages read it: one page of nodes {id, createTime, nodeType, folderInfo | modelInfo},
     * nodeType 2 for a folder and 1 for a model. With folderId, the models in that folder; without, the caller's
     * folders and then the caller's models that are in none of them, each newest first. nodeType, when sent, keeps
     * only nodes of that type (the folder picker sends 2).
     */
    private void myModelsRoutes() {
        on(r -> {
            User u = r.need();
            return modelList(r, m -> m.owner == u.id && Boolean.FALSE.equals(new Req(m.data, null).on("isShared")));
        }, "api/cxy/v3/model/listPrivatePage");
        on(r -> {
            User u = r.need();
            JsonArray done = new JsonArray(), failed = new JsonArray();
            for (String id : r.ids("ids")) {
                Item m = models.get(id);
                if (m != null && m.owner == u.id) {
                    models.remove(id);
                    done.add(id);
                } else {
                    failed.add(id);
                }
            }
            JsonObject o = new JsonObject();
            o.add("successIds", done);
            o.add("failIds", failed);
            return o;
        }, "api/cxy/v3/model/modelGroupDeleteMany");
        on(r -> {
            User u = r.need();
            String type = r.s("nodeType");
            String folderId = r.s("folderId");
            List<JsonObject> out = new ArrayList<>();
            Set<Long> filed = new LinkedHashSet<>();
            if (folderId == null) {
                for (Item f : newest(folders.values(), f -> !isCollectFolder(f) && f.owner == u.id)) {
                    JsonObject folder = folder(f);
                    filed.addAll(f.members);
                    if (type == null || type.equals("2")) out.add(node(f.id, f.createTime, 2, "folderInfo", folder));
                }
            }
            Item in = folderId == null ? null : get(folders, folderId, "folder");
            if (type == null || type.equals("1"))
                for (Item m : newest(models.values(), m -> m.owner == u.id
                        && (in == null ? !filed.contains(Long.parseLong(m.id)) : in.members.contains(Long.parseLong(m.id)))))
                    out.add(node(m.id, m.createTime, 1, "modelInfo", model(m, u)));
            return page(out, r);
        }, "api/cxy/v3/folder/folderList");
    }

    private static JsonObject node(String id, long createTime, int nodeType, String key, JsonObject info) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("createTime", createTime);
        o.addProperty("nodeType", nodeType);
        o.add(key, info);
        return o;
    }

    // ---------------------------------------------------------------- a coupon's models

    private final Map<String, Item> coupons = new LinkedHashMap<>();

    /** A coupon named name that applies to the given stored models; returns its id. */
    public synchronized String seedCoupon(String name, String... modelIds) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        JsonArray ids = new JsonArray();
        for (String id : modelIds) ids.add(get(models, id, "model").id);
        o.add("modelIds", ids);
        return put(coupons, 0, o).id;
    }

    /**
     * couponModelList: the models that the coupon (couponId) applies to, newest first, narrowed by the keyword
     * (ckeyword) on their name and description, paged by page and pageSize.
     */
    private void couponModelRoutes() {
        on(r -> {
            Item c = get(coupons, r.must("couponId"), "coupon");
            Set<String> ids = new LinkedHashSet<>();
            c.data.getAsJsonArray("modelIds").forEach(e -> ids.add(e.getAsString()));
            User v = r.user();
            String kw = r.s("ckeyword");
            List<JsonObject> out = new ArrayList<>();
            for (Item m : newest(models.values(), m -> ids.contains(m.id)))
                if (matches(m, kw, "groupName", "groupDesc")) out.add(model(m, v));
            return page(out, r);
        }, "api/cxy/v3/model/couponModelList");
    }

    // ---------------------------------------------------------------- coupons, orders and payment

    /**
     * confirmOrder (cartAndGcodeRoutes) is answered with the caller's unused, valid coupons that apply, the most worth
     * first and taken off amountPrice (couponPrice). createOrderV2: an order of what confirmOrder lists with the
     * coupons sent (couponIds), unpaid (payStatus 1). payOrderV2, order/confirm: pay an order in coins, which no one
     * here has; no payment succeeds. kwBeans/priceList: the coin packages (seeded); kwBeans/createPayOrder: an unpaid
     * top-up order of a package; vip/createOrder, vip/orderInfo: an unpaid VIP or cloud order. No signed payment
     * parameters are given, so no payment SDK is paid.
     */
    private void couponOrderRoutes() {
        Handler confirm = routes.get("api/cxy/v2/coupon/confirmOrder");
        on(r -> {
            User u = r.need();
            JsonObject b = (JsonObject) confirm.handle(r);
            JsonArray list = new JsonArray();
            for (Item uc : usableCoupons(u, b.getAsJsonArray("list"))) list.add(userCoupon(uc));
            long off = list.size() == 0 ? 0 : num(list.get(0).getAsJsonObject().getAsJsonObject("couponInfo"), "value");
            b.add("couponList", list);
            b.addProperty("couponPrice", off);
            b.addProperty("amountPrice", num(b, "totalPrice") - off);
            return b;
        }, "api/cxy/v2/coupon/confirmOrder");
        on(r -> {
            User u = r.need();
            JsonObject b = (JsonObject) confirm.handle(r);
            JsonArray items = b.getAsJsonArray("list");
            if (items.size() == 0) throw new ApiError(BAD_REQUEST, "nothing to order");
            long total = num(b, "totalPrice"), off = 0;
            JsonArray used = new JsonArray();
            for (String id : r.ids("couponIds")) {
                Item uc = userCoupons.get(id);
                if (uc == null || uc.owner != u.id) throw notFound("coupon");
                if (num(uc.data, "useStatus") != 1) throw new ApiError(COUPON_USED, "coupon already used");
                Item c = coupons.get(str(uc.data, "couponId"));
                if (!couponValid(c)) throw new ApiError(COUPON_EXPIRED, "coupon expired");
                if (!applies(c, items)) throw new ApiError(BAD_REQUEST, "coupon does not apply to this order");
                off += num(c.data, "value");
                used.add(userCoupon(uc));
            }
            off = Math.min(off, total);
            JsonObject o = new JsonObject();
            o.add("list", items);
            o.addProperty("count", items.size());
            o.add("couponInfo", used);
            o.addProperty("couponPrice", off);
            o.addProperty("oldTotalPrice", total);
            o.addProperty("totalPrice", total);
            o.addProperty("payPrice", total - off);
            o.addProperty("payStatus", 1);
            o.addProperty("userId", u.id);
            Item order = put(modelOrders, u.id, o);
            order.data.addProperty("id", order.id);
            order.data.addProperty("orderId", order.id);
            order.data.addProperty("createTime", order.createTime);
            order.data.addProperty("expireTime", order.createTime + 15 * 60_000L);
            order.data.add("orderList", new JsonArray());  // no item needs adjusting: they are what confirmOrder listed
            return order.data;
        }, "api/cxy/v3/model/createOrderV2");
        on(r -> {
            pay(ownOrder(r, r.need()), BALANCE_SHORT);
            return null;
        }, "api/cxy/v3/model/payOrderV2");
        on(r -> {
            pay(ownOrder(r, r.need()), COINS_SHORT);
            return null;
        }, "api/cxy/v2/order/confirm");

        String prices = "api/cxy/v2/kwBeans/priceList";
        on(r -> gson.toJsonTree(seeded.getOrDefault(prices, List.of())), prices);
        on(r -> {
            User u = r.need();
            String id = r.must("kwBeansPriceId");
            JsonObject pack = seeded.getOrDefault(prices, List.of()).stream().filter(p -> id.equals(str(p, "id")))
                    .findFirst().orElseThrow(() -> notFound("coin package"));
            JsonObject d = new JsonObject();
            d.addProperty("kind", "kwBeans");
            d.addProperty("productId", r.s("productId"));
            d.addProperty("currencyCode", r.s("currencyCode"));
            d.addProperty("payPrice", num(pack, "price"));
            d.addProperty("payStatus", 1);
            Item o = put(payOrders, u.id, d);
            JsonObject p = new JsonObject();
            p.addProperty("orderNumber", o.id);
            p.addProperty("orderStatus", 1);
            p.addProperty("totalFee", num(pack, "price"));
            p.addProperty("currencyCode", r.s("currencyCode"));
            p.addProperty("productId", r.s("productId"));
            p.addProperty("expiredTime", o.createTime + 15 * 60_000L);
            p.add("signParam", new JsonObject());
            return p;
        }, "api/cxy/v2/kwBeans/createPayOrder");
        on(r -> {
            User u = r.need();
            JsonObject d = new JsonObject();
            d.addProperty("kind", "vip");
            for (String k : List.of("orderType", "payMethod", "method", "settingsId", "currency", "currencyPrice"))
                if (r.body.has(k)) d.add(k, r.body.get(k).deepCopy());
            d.addProperty("payStatus", 1);
            Item o = put(payOrders, u.id, d);
            JsonObject v = new JsonObject();
            v.addProperty("orderId", o.id);
            v.addProperty("externalOrderId", "");
            v.addProperty("signParam", "");
            v.addProperty("payFormData", "");
            v.addProperty("payMethod", r.i("payMethod", 1));
            v.addProperty("orderType", r.i("orderType", 0));
            return v;
        }, "api/cxy/v2/vip/createOrder", "api/cxy/v2/vip/orderInfo");
    }


    /** Coupon and order codes the buy pages act on. */
    public static final int COUPON_EXPIRED = 1000063, COUPON_USED = 1000064, BALANCE_SHORT = 1000010, COINS_SHORT = 5005;

    /** The coupons users received (their id is the useId an order sends), model orders, and top-up and VIP orders. */
    private final Map<String, Item> userCoupons = new LinkedHashMap<>(), modelOrders = new LinkedHashMap<>(),
            payOrders = new LinkedHashMap<>();

    /**
     * A coupon (as seedCoupon) worth value coins off an order whose models it applies to come to at least reachValue
     * (and to its value), valid until validUntil (ms); returns its id.
     */
    public synchronized String seedCoupon(String name, long value, long reachValue, long validUntil, String... modelIds) {
        Item c = get(coupons, seedCoupon(name, modelIds), "coupon");
        c.data.addProperty("value", value);
        c.data.addProperty("reachValue", reachValue);
        c.data.addProperty("effectiveEnd", validUntil);
        return c.id;
    }

    /**
     * A coupon the user has received, unused; returns the id an order sends for it. Nothing in the app receives one
     * (the model page's coupon row, ModelCouponHelper, is started by nothing), so it is seeded.
     */
    public synchronized String seedReceivedCoupon(long userId, String couponId) {
        JsonObject d = new JsonObject();
        d.addProperty("couponId", get(coupons, couponId, "coupon").id);
        d.addProperty("useStatus", 1);
        return put(userCoupons, users.get(userId).id, d).id;
    }

    /** Models users bought: paid orders (payStatus 2) of one model each. */
    private final Map<String, Item> boughtModels = new LinkedHashMap<>();

    /**
     * A model the user has bought, as the server keeps its paid order (payStatus 2, paid now); returns the order id.
     * Nothing here takes a payment (pay refuses), so a bought model is seeded.
     */
    public synchronized String seedBoughtModel(long userId, String modelId) {
        JsonObject o = new JsonObject();
        o.addProperty("modelId", get(models, modelId, "model").id);
        o.addProperty("payStatus", 2);
        o.addProperty("payTime", System.currentTimeMillis() / 1000);
        return put(boughtModels, users.get(userId).id, o).id;
    }

    /** The user's model orders as the server keeps them, newest first. */
    public synchronized List<JsonObject> modelOrdersOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (Item o : newest(modelOrders.values(), o -> o.owner == userId)) out.add(o.data.deepCopy());
        return out;
    }

    private static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static boolean couponValid(Item c) {
        return !c.data.has("effectiveEnd") || System.currentTimeMillis() <= num(c.data, "effectiveEnd");
    }

    private static boolean forModel(Item c, String modelId) {
        return c.data.getAsJsonArray("modelIds").contains(new com.google.gson.JsonPrimitive(modelId));
    }

    /** A received coupon's terms as CouponInfoEntity (receiveStatus 2: received). */
    private static JsonObject couponInfo(Item c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("name", str(c.data, "name"));
        o.addProperty("value", num(c.data, "value"));
        o.addProperty("reachValue", num(c.data, "reachValue"));
        o.addProperty("receiveStatus", 2);
        o.addProperty("userReceiveNum", 1);
        o.addProperty("effectiveStart", c.createTime);
        o.addProperty("effectiveEnd", num(c.data, "effectiveEnd"));
        o.addProperty("receiveTimeStart", c.createTime);
        o.addProperty("receiveTimeEnd", num(c.data, "effectiveEnd"));
        return o;
    }

    /** A received coupon as CouponBean (useStatus 1 unused, 2 used; receiveTime in seconds). */
    private JsonObject userCoupon(Item uc) {
        JsonObject o = new JsonObject();
        o.addProperty("id", uc.id);
        o.addProperty("couponId", str(uc.data, "couponId"));
        o.addProperty("couponCode", uc.id);
        o.add("couponInfo", couponInfo(coupons.get(str(uc.data, "couponId"))));
        o.addProperty("receiveTime", uc.createTime / 1000);
        o.addProperty("useStatus", num(uc.data, "useStatus"));
        o.addProperty("userID", uc.owner);
        return o;
    }

    /** Whether the coupon's models among the order items come to its threshold (and its value). */
    private static boolean applies(Item c, JsonArray items) {
        long sum = 0;
        for (JsonElement e : items)
            if (forModel(c, str(e.getAsJsonObject(), "modelId"))) sum += num(e.getAsJsonObject(), "totalPrice");
        return sum > 0 && sum >= Math.max(num(c.data, "reachValue"), num(c.data, "value"));
    }

    /** The caller's unused, valid coupons that apply to the items, the most worth first. */
    private List<Item> usableCoupons(User u, JsonArray items) {
        List<Item> out = new ArrayList<>();
        for (Item uc : userCoupons.values()) {
            Item c = coupons.get(str(uc.data, "couponId"));
            if (uc.owner == u.id && num(uc.data, "useStatus") == 1 && couponValid(c) && applies(c, items)) out.add(uc);
        }
        out.sort(Comparator.comparingLong((Item uc) -> num(coupons.get(str(uc.data, "couponId")).data, "value")).reversed());
        return out;
    }

    /** The caller's order of any kind (model, top-up, VIP). */
    private Item ownOrder(Req r, User u) {
        String id = r.must("orderId");
        Item o = modelOrders.containsKey(id) ? modelOrders.get(id) : payOrders.get(id);
        if (o == null) throw notFound("order");
        if (o.owner != u.id) throw new ApiError(FORBIDDEN, "not your order");
        return o;
    }

    /** Paying takes coins (the balance kwBeans/balance answers: 0, nothing tops a wallet up); no payment succeeds. */
    private static void pay(Item order, int shortCode) {
        if (num(order.data, "payPrice") > 0) throw new ApiError(shortCode, "not enough coins");
        throw new ApiError(FORBIDDEN, "payments are not taken here");
    }

    // ---------------------------------------------------------------- my printers

    /** Each user's printers (type id and whether it is a custom type), in the order the user arranged them. */
    private final Map<Long, List<JsonObject>> myPrinters = new HashMap<>();

    /**
     * myconfig/getPrinter: the caller's printers in their order, each with the name and picture of its printer
     * type; a printer whose type the server no longer lists comes back marked deleted (del). updataePrinter: the
     * caller's list ("printers": id, custom) replaces the one kept, and is answered as getPrinter answers.
     */
    private void myPrinterRoutes() {
        on(r -> myPrinterList(r.need()), "api/cxy/v2/gcode/myconfig/getPrinter");
        on(r -> {
            User u = r.need();
            JsonElement sent = r.body.get("printers");
            if (sent == null || !sent.isJsonArray()) throw new ApiError(BAD_REQUEST, "missing parameter: printers");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : sent.getAsJsonArray()) {
                JsonObject p = new JsonObject();
                p.addProperty("id", str(e.getAsJsonObject(), "id"));
                p.addProperty("custom", e.getAsJsonObject().has("custom") && e.getAsJsonObject().get("custom").getAsBoolean());
                list.add(p);
            }
            myPrinters.put(u.id, list);
            return myPrinterList(u);
        }, "api/cxy/v2/gcode/myconfig/updataePrinter");
        // printerPut: the caller's custom printer as sent; without an id it is a new one, kept under the caller with a
        // new id; with the id of one of the caller's own it replaces that one; answered with the printer as kept
        on(r -> {
            User u = r.need();
            String id = r.s("id");
            Item p;
            if (id == null || id.equals("0")) {
                p = put(customPrinters, u.id, r.body);
            } else {
                p = own(customPrinters, id, "printer", u);
                p.data = r.body.deepCopy();
                p.data.remove("id");
            }
            p.data.addProperty("custom", true);
            return withId(p);
        }, "api/cxy/v2/device/printerPut");
    }

    /**
     * Printer and slicing profiles, and pinned comments. printerTypeListNew lists the caller's custom printers
     * (printerPut) before the types on its first page; printerDel deletes one of them (customDeviceId). material/list
     * lists the caller's custom filaments after the seeded ones; material/edit keeps a filament of the caller as sent
     * (custom): a new one without an id, else it replaces the caller's own; material/del deletes one (customMaterialId).
     * gcode/user/config: the caller's slice profiles (name, parameterV2, currentLevel): update keeps the one of the id
     * (a new one without), saveAs a new one, detail answers one, delete removes those of ids, list pages them newest
     * first, narrowed to the printers (deviceIds) and filaments (materialIds) of their parameterV2. commentTop: the
     * author of a model or post pins (action true) or unpins a comment on it (isTop, topScore 4: pinned by the user);
     * commentList lists pinned comments first. slice/profile/user: the caller's presets of the new slice mode kept in
     * the cloud: preUploadProfile (md5, type) and preUploadProfileBatch (batch of them) record new ones and answer each
     * with its id, version and the form policy to upload its file to the OSS stand-in; editProfile (id) a new version
     * of one with a new policy; deleteProfile (id) drops one; list the uploaded ones with their file's link (zipUrl).
     */
    private void sliceProfileRoutes() {
        Handler types = routes.get("api/cxy/v2/device/printerTypeListNew");
        on(r -> {
            JsonObject o = (JsonObject) types.handle(r);
            User u = r.user();
            if (u == null || o.get("page").getAsInt() != 1) return o;
            JsonArray list = new JsonArray();
            for (Item p : customPrinters.values()) if (p.owner == u.id) list.add(withId(p));
            list.addAll(o.getAsJsonArray("list"));
            o.add("list", list);
            return o;
        }, "api/cxy/v2/device/printerTypeListNew");
        on(r -> {
            customPrinters.remove(own(customPrinters, r.must("customDeviceId"), "printer", r.need()).id);
            return null;
        }, "api/cxy/v2/device/printerDel");
        Handler filaments = routes.get("api/cxy/v2/material/list");
        on(r -> {
            JsonObject o = (JsonObject) filaments.handle(r);
            User u = r.user();
            if (u != null && !o.get("hasMore").getAsBoolean())
                for (Item m : materials.values()) if (m.owner == u.id) o.getAsJsonArray("list").add(withId(m));
            return o;
        }, "api/cxy/v2/material/list");
        on(r -> {
            Item m = keep(materials, r, "filament");
            m.data.addProperty("custom", true);
            return withId(m);
        }, "api/cxy/v2/material/edit");
        on(r -> {
            materials.remove(own(materials, r.must("customMaterialId"), "filament", r.need()).id);
            return null;
        }, "api/cxy/v2/material/del");

        on(r -> sliceProfile(keep(sliceProfiles, r, "profile")), "api/cxy/v2/gcode/user/config/update");
        on(r -> sliceProfile(put(sliceProfiles, r.need().id, r.body)), "api/cxy/v2/gcode/user/config/saveAs");
        on(r -> sliceProfile(own(sliceProfiles, r.must("id"), "profile", r.need())), "api/cxy/v2/gcode/user/config/detail");
        on(r -> {
            User u = r.need();
            for (String id : r.ids("ids")) own(sliceProfiles, id, "profile", u);
            r.ids("ids").forEach(sliceProfiles::remove);
            return null;
        }, "api/cxy/v2/gcode/user/config/delete");
        on(r -> {
            User u = r.need();
            List<String> printers = r.ids("deviceIds"), kinds = r.ids("materialIds");
            List<JsonObject> out = new ArrayList<>();
            for (Item p : newest(sliceProfiles.values(), p -> p.owner == u.id)) {
                JsonObject param = part(p.data, "parameterV2");
                if ((printers.isEmpty() || printers.contains(str(part(param, "device"), "id")))
                        && (kinds.isEmpty() || kinds.contains(str(part(param, "material"), "id"))))
                    out.add(sliceProfile(p));
            }
            return page(out, r);
        }, "api/cxy/v2/gcode/user/config/list");

        on(r -> {
            User u = r.need();
            Item c = get(comments, r.must("id"), "comment");
            String targetId = str(c.data, "targetId");
            Item target = models.containsKey(targetId) ? models.get(targetId) : get(posts, targetId, "comment target");
            if (target.owner != u.id) throw new ApiError(FORBIDDEN, "not your model or post");
            boolean top = r.on("action") == Boolean.TRUE;
            c.data.addProperty("isTop", top);
            c.data.addProperty("topScore", top ? 4 : 0);
            return null;
        }, "api/cxy/comment/commentTop");

        on(r -> newCloudProfile(r.need(), r.must("type"), r.s("md5")), "api/cxy/v2/slice/profile/user/preUploadProfile");
        on(r -> {
            User u = r.need();
            JsonArray batch = new JsonArray();
            JsonElement sent = r.body.get("batch");
            if (sent == null || !sent.isJsonArray()) throw new ApiError(BAD_REQUEST, "missing parameter: batch");
            for (JsonElement e : sent.getAsJsonArray())
                batch.add(newCloudProfile(u, new Req(e.getAsJsonObject(), null).must("type"), str(e.getAsJsonObject(), "md5")));
            JsonObject o = new JsonObject();
            o.add("batch", batch);
            return o;
        }, "api/cxy/v2/slice/profile/user/preUploadProfileBatch");
        on(r -> cloudProfileUpload(own(cloudProfiles, r.must("id"), "profile", r.need())), "api/cxy/v2/slice/profile/user/editProfile");
        on(r -> {
            cloudProfiles.remove(own(cloudProfiles, r.must("id"), "profile", r.need()).id);
            return null;
        }, "api/cxy/v2/slice/profile/user/deleteProfile");
        on(r -> {
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (Item p : newest(cloudProfiles.values(), p -> p.owner == u.id))
                if (oss().object(PROFILE_BUCKET, str(p.data, "key")) != null) out.add(cloudProfile(p));
            return page(out, r);
        }, "api/cxy/v2/slice/profile/user/list");
    }

    /** The users' custom filaments (material/edit) and slice profiles (gcode/user/config), each owned by its user. */
    private final Map<String, Item> materials = new LinkedHashMap<>(), sliceProfiles = new LinkedHashMap<>();

    /** The body kept as the caller's object of the store: a new one without an id, else it replaces the caller's own. */
    private Item keep(Map<String, Item> store, Req r, String what) {
        User u = r.need();
        String id = r.s("id");
        if (id == null || id.equals("0")) return put(store, u.id, r.body);
        Item it = own(store, id, what, u);
        it.data = r.body.deepCopy();
        it.data.remove("id");
        return it;
    }

    private static JsonObject sliceProfile(Item p) {
        JsonObject o = withId(p);
        o.addProperty("createTime", p.createTime);
        return o;
    }

    /**
     * The users' Orca presets kept in the cloud (slice/profile/user): each a printer, filament ("materia") or process
     * preset whose file is uploaded by form to the profile bucket, under a new version each time it is uploaded.
     */
    private final Map<String, Item> cloudProfiles = new LinkedHashMap<>();
    private static final String PROFILE_BUCKET = "cxy-profile";

    private JsonObject newCloudProfile(User u, String type, String md5) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("md5", md5);
        Item p = put(cloudProfiles, u.id, o);
        p.data.addProperty("key", "profile/" + u.id + "/" + p.id);
        return cloudProfileUpload(p);
    }

    /** A new version of the preset, with the form policy to upload its file. */
    private JsonObject cloudProfileUpload(Item p) {
        long now = System.currentTimeMillis();
        p.data.addProperty("version", String.valueOf(now));
        p.data.addProperty("lastModifyTime", now);
        String key = str(p.data, "key");
        JsonObject policy = new JsonObject();
        policy.addProperty("Host", oss().bucketUrl(PROFILE_BUCKET).replaceAll("/$", ""));
        policy.addProperty("Key", key);
        policy.addProperty("OSSAccessKeyId", oss().issueCredentials()[0]);
        policy.addProperty("Policy", oss().issuePolicy(PROFILE_BUCKET, key));
        policy.addProperty("Signature", Long.toHexString(random.nextLong()));
        policy.addProperty("Callback", Base64.getEncoder().encodeToString(
                ("{\"callbackBody\":\"id=" + p.id + "&etag=${etag}\"}").getBytes(StandardCharsets.UTF_8)));
        JsonObject o = cloudProfile(p);
        o.add("uploadPolicy", policy);
        return o;
    }

    private JsonObject cloudProfile(Item p) {
        JsonObject o = withId(p);
        o.addProperty("zipUrl", oss().bucketUrl(PROFILE_BUCKET) + str(p.data, "key"));
        return o;
    }

    private static JsonObject part(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The users' custom printers (printerPut), each owned by the user who sent it. */
    private final Map<String, Item> customPrinters = new LinkedHashMap<>();

    /** The user's custom printers as kept, with their ids. */
    public synchronized List<JsonObject> customPrintersOf(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (Item p : customPrinters.values()) if (p.owner == userId) out.add(withId(p));
        return out;
    }

    /**
     * printerHotList: the hot printer types, as seeded under its path, in their order. persionPrinterList (the G-code
     * library's and the printed list's printer filters): the caller's own printers, as getPrinter lists them.
     */
    private void hotPrinterRoutes() {
        on(r -> page(seeded.getOrDefault("api/cxy/v2/device/printerHotList", List.of()), r), "api/cxy/v2/device/printerHotList");
        on(r -> page(myPrinterList(r.need()).asList(), r), "api/cxy/v2/device/persionPrinterList");
    }

    private JsonArray myPrinterList(User u) {
        JsonArray out = new JsonArray();
        for (JsonObject p : myPrinters.getOrDefault(u.id, List.of())) {
            JsonObject type = null;
            for (JsonObject t : seeded.getOrDefault("api/cxy/v2/device/printerTypeListNew", List.of()))
                if (p.get("id").getAsString().equals(str(t, "id"))) type = t;
            JsonObject o = p.deepCopy();
            o.addProperty("name", type == null ? "" : str(type, "name"));
            if (type != null && type.has("internalName")) o.add("internalName", type.get("internalName"));
            o.addProperty("thumbnail", type == null || str(type, "thumbnail") == null ? "" : str(type, "thumbnail"));
            o.addProperty("del", type == null);
            out.add(o);
        }
        return out;
    }

    /** Keeps these printer types (ids) as the user's printers, in this order. */
    public synchronized void seedMyPrinters(long userId, String... typeIds) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : typeIds) {
            JsonObject p = new JsonObject();
            p.addProperty("id", id);
            p.addProperty("custom", false);
            list.add(p);
        }
        myPrinters.put(userId, list);
    }

    /** The type ids of the user's printers, in their order. */
    public synchronized List<String> myPrinterIds(long userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : myPrinters.getOrDefault(userId, List.of())) out.add(p.get("id").getAsString());
        return out;
    }

    // ---------------------------------------------------------------- messages: notices and @ mentions

    /** A notice (a system message) to a user, as the notice list (api/cxy/msg/noticeList) pages them; returns its id. */
    public synchronized String seedNotice(long to, String title, String linkUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("linkUrl", linkUrl);
        return seedMsg(to, MSG_SYSTEM, data);
    }

    /**
     * A message of the given type to a user (e.g. MSG_ASSETS with title, content, linkType, linkUrl and objs, or
     * MSG_AI_CHECK), as its list pages them; returns its id.
     */
    public synchronized String seedMsg(long to, int type, JsonObject data) {
        Msg m = new Msg();
        m.id = String.valueOf(++nextId);
        m.to = to;
        m.type = type;
        m.data = data.deepCopy();
        m.data.addProperty("latestTitle", data.has("title") ? data.get("title").getAsString() : "");
        msgs.add(m);
        return m.id;
    }

    /** A comment of authorId on a model or post that mentions (@) the given users; returns its id. */
    public synchronized String seedAtComment(long authorId, String targetId, String content, long... mentioned) {
        JsonObject o = new JsonObject();
        o.addProperty("targetId", targetId);
        o.addProperty("content", content);
        JsonArray ids = new JsonArray();
        for (long id : mentioned) ids.add(String.valueOf(id));
        o.add("atUserIds", ids);
        return postComment(users.get(authorId), o).get("id").getAsString();
    }

    /**
     * The messages that mention the caller (msg/atMsgList): comments and replies whose atUserIds hold them, newest
     * first, as MsgCommentBean (atMsgType 1 a comment, 2 a reply) with the model (subject type 1) or post (2).
     */
    private void atMsgRoutes() {
        on(r -> {
            User u = r.need();
            List<JsonObject> out = new ArrayList<>();
            List<Item> all = new ArrayList<>(comments.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Item c = all.get(i);
                JsonElement ids = c.data.get("atUserIds");
                if (ids == null || !ids.isJsonArray()) continue;
                boolean mentioned = false;
                for (JsonElement e : ids.getAsJsonArray()) mentioned |= e.getAsString().equals(String.valueOf(u.id));
                if (!mentioned) continue;
                String targetId = str(c.data, "targetId");
                boolean model = models.containsKey(targetId);
                Item target = model ? models.get(targetId) : posts.get(targetId);
                JsonObject subject = new JsonObject();
                subject.addProperty("id", targetId);
                subject.addProperty("type", model ? 1 : 2);
                subject.addProperty("title", target == null ? "" : str(target.data, model ? "groupName" : "title"));
                subject.addProperty("isDelete", target == null);
                subject.addProperty("isShared", true);
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("createTime", String.valueOf(c.createTime));
                o.addProperty("lastModifyTime", String.valueOf(c.createTime));
                o.addProperty("userId", String.valueOf(u.id));
                o.addProperty("producerId", String.valueOf(c.owner));
                o.add("producerInfo", simpleUser(users.get(c.owner), u));
                o.add("subjectInfo", subject);
                o.add("commentInfo", comment(c, u));
                o.addProperty("atMsgType", str(c.data, "parentId") != null || str(c.data, "replyId") != null ? 2 : 1);
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/msg/atMsgList");
    }

    // ---------------------------------------------------------------- posts: edit, tag a model

    /** Per post, the users who hid it (post/operating action 3). */
    private final Map<String, Set<Long>> hiddenPosts = new HashMap<>();

    /**
     * ugc/edit and ugc/editMedia (an article, mediaType 4):
     * the owner's post (id) takes the fields sent (a post in no group carries a blank groupId), and is answered as
     * ugc/detail answers it. ugc/editModel: the owner tags the post (id) with a model (modelGroupId); ugc/bindModelFile
     * also keeps the print files picked from that model (gcodeInfo, explicitKey) and answers as ugc/detail. ugc/listByIds:
     * the posts of the ids sent that still exist, in that order. material/sortList: the material sorts as seeded.
     * activity/operating: the caller joins a post's activity.
     */
    private void postEditRoutes() {
        on(r -> {
            User u = r.need();
            Item p = own(posts, r.must("id", "postId"), "post", u);
            JsonObject data = r.item().deepCopy();
            for (String k : new String[]{"id", "postId", "userId", "draftId"}) data.remove(k);
            String group = str(data, "groupId");
            if (group != null && !group.isBlank()) get(groups, group, "group");
            data.entrySet().forEach(e -> p.data.add(e.getKey(), e.getValue()));
            return post(p, u);
        }, "api/cxy/v2/ugc/edit", "api/cxy/v2/ugc/editMedia");
        on(r -> {
            User u = r.need();
            Item p = own(posts, r.must("id", "postId"), "post", u);
            p.data.addProperty("modelGroupId", get(models, r.must("modelGroupId"), "model").id);
            return null;
        }, "api/cxy/v2/ugc/editModel");
        on(r -> {
            User u = r.need();
            Item p = own(posts, r.must("id", "postId"), "post", u);
            p.data.addProperty("modelGroupId", get(models, r.must("modelGroupId"), "model").id);
            for (String k : List.of("gcodeInfo", "explicitKey"))
                if (r.body.get(k) instanceof JsonArray) p.data.add(k, r.body.get(k).deepCopy());
            return post(p, u);
        }, "api/cxy/v2/ugc/bindModelFile");
        on(r -> {
            User v = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.ids("ids")) if (posts.containsKey(id)) out.add(post(posts.get(id), v));
            return page(out, r);
        }, "api/cxy/v2/ugc/listByIds");
        on(r -> page(seeded.getOrDefault("api/cxy/v2/material/sortList", List.of()), r), "api/cxy/v2/material/sortList");
        // activity/operating: the caller joins the activity (activityId) a post belongs to; ugc/detail then answers
        // the post's activity (acInfo) as joined for them
        on(r -> {
            User u = r.need();
            String id = r.must("activityId");
            if (posts.values().stream().noneMatch(p -> p.data.has("acInfo") && id.equals(str(p.data.getAsJsonObject("acInfo"), "activityId"))))
                throw notFound("activity");
            activityJoins.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(u.id);
            return null;
        }, "api/cxy/activity/operating");
        Handler detail = routes.get("api/cxy/v2/ugc/detail");
        on(r -> {
            User v = r.user();
            JsonObject d = (JsonObject) detail.handle(r);
            JsonObject ac = d.getAsJsonObject("post").getAsJsonObject("acInfo");
            if (ac != null) ac.addProperty("isJoined", v != null && activityJoins.getOrDefault(str(ac, "activityId"), Set.of()).contains(v.id));
            return d;
        }, "api/cxy/v2/ugc/detail");
    }

    /** Per activity id, the users who joined it. */
    private final Map<String, Set<Long>> activityJoins = new HashMap<>();

    /** Puts a post in an activity (its acInfo: activityId, name, endTime in seconds), as the server's operators do. */
    public synchronized void seedPostActivity(String postId, String activityId, String name, long endTimeSeconds) {
        JsonObject ac = new JsonObject();
        ac.addProperty("activityId", activityId);
        ac.addProperty("id", activityId);
        ac.addProperty("name", name);
        ac.addProperty("endTime", endTimeSeconds);
        get(posts, postId, "post").data.add("acInfo", ac);
    }

    /** Adds a G-code file's print parameters (printTime, kvParams...) to a post's gcodeInfo. */
    public synchronized void seedPostGcodeInfo(String postId, JsonObject gcode) {
        JsonObject post = get(posts, postId, "post").data;
        if (!post.has("gcodeInfo")) post.add("gcodeInfo", new JsonArray());
        post.getAsJsonArray("gcodeInfo").add(gcode.deepCopy());
    }

    /** Sets fields of a stored post (explicitGcodeInfo: the print file it offers ...). */
    public synchronized void seedPostFields(String postId, JsonObject fields) {
        Item p = get(posts, postId, "post");
        fields.entrySet().forEach(e -> p.data.add(e.getKey(), e.getValue().deepCopy()));
    }

    // ---------------------------------------------------------------- my groups (joined and created tabs)

    /** Makes userId a member of the group, as joining it does. */
    public synchronized void seedGroupMember(String groupId, long userId) {
        get(groups, groupId, "group").members.add(userId);
    }

    /** Whether userId is a member of the group. */
    public synchronized boolean isGroupMember(String groupId, long userId) {
        return get(groups, groupId, "group").members.contains(userId);
    }

    /** Sets fields of a stored group (isAllowComment, type ...). */
    public synchronized void seedGroupFields(String groupId, JsonObject fields) {
        Item g = get(groups, groupId, "group");
        fields.entrySet().forEach(e -> g.data.add(e.getKey(), e.getValue().deepCopy()));
    }

    // ---------------------------------------------------------------- a model's 3MF print setting: detail and edit

    private final Map<String, Item> threeMfs = new LinkedHashMap<>();

    /** A 3MF print setting of the model modelGroupId, owned by ownerId, with its fields (name, secondName, desc, covers); returns its id. */
    public synchronized String seedThreeMf(long ownerId, String modelGroupId, JsonObject fields) {
        JsonObject o = fields.deepCopy();
        o.addProperty("modelGroupId", modelGroupId);
        return put(threeMfs, ownerId, o).id;
    }

    /** The 3MF's stored fields as they stand. */
    public synchronized JsonObject threeMfData(String id) {
        return get(threeMfs, id, "3mf").data.deepCopy();
    }

    /**
     * 3mfDetail: a 3MF by its id, with its owner (userId, userInfo). 3mfEdit: the owner sets its covers, description
     * (desc) and second name from the body's "item"; fields the item does not carry are kept.
     */
    private void threeMfRoutes() {
        on(r -> {
            Item t = get(threeMfs, r.must("id"), "3mf");
            JsonObject o = t.data.deepCopy();
            o.addProperty("id", t.id);
            o.addProperty("userId", t.owner);
            o.add("userInfo", simpleUser(users.get(t.owner), r.user()));
            return o;
        }, "api/cxy/v3/model/3mfDetail");
        on(r -> {
            User u = r.need();
            Item t = own(threeMfs, r.must("id"), "3mf", u);
            JsonObject item = r.item();
            for (String k : new String[]{"covers", "desc", "secondName"})
                if (item.has(k) && !item.get(k).isJsonNull()) t.data.add(k, item.get(k).deepCopy());
            return null;
        }, "api/cxy/v3/model/3mfEdit");
    }

    // ---------------------------------------------------------------- photo modelling: a task saved from the photo list

    /**
     * photoModel/create: the uploaded photos (links and angles) of the signed-in user become a reconstruction task under
     * the given name, queued behind the tasks running now; with the "id" of one of the user's tasks, that task takes the
     * new photos and is queued again. The answer's point is the reward, which this stand-in does not grant (0).
     */
    private void photoModelCreateRoutes() {
        on(r -> {
            User u = r.need();
            JsonElement images = r.body.get("images");
            if (images == null || !images.isJsonArray() || images.getAsJsonArray().isEmpty())
                throw new ApiError(BAD_REQUEST, "missing parameter: images");
            int running = 0;
            for (Item t : photoTasks.values()) if (t.data.get("status").getAsInt() == 1) running++;
            String id = r.s("id");
            Item task = id == null ? put(photoTasks, u.id, new JsonObject()) : own(photoTasks, id, "task", u);
            task.data.addProperty("modelRecordName", r.must("name"));
            task.data.addProperty("status", 1);
            task.data.addProperty("qindex", running + 1);
            task.data.addProperty("modelType", r.i("modelType", 1));
            task.data.addProperty("gear", r.i("gear", 2));
            task.data.addProperty("outsourceWillingness", r.i("outsourceWillingness", 0));
            task.data.add("images", images.deepCopy());
            JsonElement cover = images.getAsJsonArray().get(0).getAsJsonObject().get("url");
            task.data.addProperty("modelRecordCover", cover == null || cover.isJsonNull() ? "" : cover.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", task.id);
            o.addProperty("point", 0);
            return o;
        }, "api/cxy/v2/photoModel/create");
    }

    // ---------------------------------------------------------------- a model's G-code page: the author's files

    /**
     * gcode/list by modelId: the G-code files the model's author made of it (their files bound to the model), newest
     * first, narrowed by state and isUpload when sent; any viewer may ask. The caller's own files of a model come
     * from ownerList. Without a modelId (a picker of the caller's files, e.g. feedback's): all the caller's files.
     */
    private void modelGcodeRoutes() {
        on(r -> {
            Item m = r.s("modelId") == null ? null : get(models, r.s("modelId"), "model");
            long owner = m == null ? r.need().id : m.owner;
            Boolean upload = r.on("isUpload");
            String state = r.s("state");
            List<JsonObject> out = new ArrayList<>();
            for (Item g : newest(gcodes.values(), g -> g.owner == owner && (m == null || m.id.equals(str(g.data, "modelId"))))) {
                if (upload != null && upload != g.data.get("isUpload").getAsBoolean()) continue;
                if (state != null && !state.equals(g.data.get("state").getAsString())) continue;
                out.add(gcode(g));
            }
            return page(out, r);
        }, "api/cxy/v2/gcode/list");
    }

    // ---------------------------------------------------------------- print control

    /**
     * startPrint: a file on the printer's own storage printed from its control page, kept as one of the caller's print
     * records (modelName, gcodeFilePath, printCount) while the printer starts it, as savePrint does. setState sets one
     * of the caller's records' printState (4: stopped), setPrompt marks its end as seen (prompt); delete removes the
     * caller's records (ids, or one printId). progress: the printer's current print, its plates (printCount) and
     * those printed. createTask keeps a print task of the caller's (taskName, its files in selectedGcode) waiting for
     * the printers named (selectedDeviceNames); cancelTask takes it off the server's queue for one of them, which then
     * runs it as the app tells it; preConfirmIdle tells whether the task waits for a printer, and setWorking has the
     * printer take it (it prints, state 1). queryByDn: the printer's token on the IoT host (its tbId here).
     * editPrintFiles: the print files a post lists, each one of the caller's records (id, or gcodeId for one listed
     * anew), keep the printer, material, parameters and model sent; the answer names them. materialInfo: the
     * materials (of material/list) of a resin bottle's code (meterialId).
     */
    private final Map<String, Item> printTasks = new LinkedHashMap<>();

    /** A print record's printState as the server holds it now. */
    public synchronized int printState(String recordId) {
        return get(prints, recordId, "print record").data.get("printState").getAsInt();
    }

    private Set<String> waiting(Item task) {
        Set<String> dns = new LinkedHashSet<>();
        task.data.getAsJsonArray("selectedDeviceNames").forEach(e -> dns.add(e.getAsString()));
        return dns;
    }

    /** The caller's task (taskId) that still waits for their printer (dn); null when it does not. */
    private Item waitingTask(Req r, String dnKey) {
        Device d = ownDevice(r, dnKey, true);
        Item t = printTasks.get(r.s("taskId"));
        return t != null && t.owner == d.owner && waiting(t).contains(d.dn) ? t : null;
    }

    private void dropWaiting(Item task, String dn) {
        JsonArray left = new JsonArray();
        for (String x : waiting(task)) if (!x.equals(dn)) left.add(x);
        task.data.add("selectedDeviceNames", left);
    }

    private void printControlRoutes() {
        on(r -> {
            Device d = ownDevice(r, "deviceName", true);
            JsonObject o = new JsonObject();
            o.addProperty("deviceName", d.dn);
            o.addProperty("name", r.s("modelName"));
            o.addProperty("modelName", r.s("modelName"));
            o.addProperty("gcodeFilePath", r.s("gcodeFilePath"));
            o.addProperty("printCount", r.i("printCount", 1));
            return startPrintOn(d, o);
        }, "api/cxy/v2/print/startPrint");
        on(r -> {
            own(prints, r.must("id"), "print record", r.need()).data.addProperty("printState", Integer.parseInt(r.must("state")));
            return null;
        }, "api/cxy/v2/print/setState");
        on(r -> {
            own(prints, r.must("id"), "print record", r.need()).data.addProperty("prompt", Boolean.TRUE.equals(r.on("prompt")));
            return null;
        }, "api/cxy/v2/print/setPrompt");
        on(r -> {
            User u = r.need();
            List<String> ids = r.ids("ids");
            if (r.s("printId") != null) ids.add(r.s("printId"));
            if (ids.isEmpty()) throw new ApiError(BAD_REQUEST, "missing parameter: ids");
            for (String id : ids) own(prints, id, "print record", u);
            for (String id : ids) prints.remove(id);
            return null;
        }, "api/cxy/v2/print/delete");
        on(r -> {
            Device d = ownDevice(r, "dn", true);
            JsonElement id = d.props.get("printId");
            Item p = id == null ? null : prints.get(id.getAsString());
            if (p == null) throw notFound("print");
            JsonObject info = new JsonObject();
            info.addProperty("gcodePrintCount", p.data.has("printCount") ? p.data.get("printCount").getAsInt() : 1);
            info.addProperty("gcodePrintedCount", p.data.has("printedCount") ? p.data.get("printedCount").getAsInt() : 0);
            JsonObject o = new JsonObject();
            o.addProperty("deviceName", d.dn);
            o.add("printInfo", info);
            return o;
        }, "api/cxy/v2/print/progress");
        on(r -> {
            User u = r.need();
            JsonObject o = new JsonObject();
            o.addProperty("taskName", r.s("taskName"));
            JsonArray dns = new JsonArray();
            for (String dn : r.ids("selectedDeviceNames")) {
                Device d = devices.get(dn);
                if (d == null) throw notFound("device");
                if (d.owner != u.id) throw new ApiError(FORBIDDEN, "not your device");
                dns.add(dn);
            }
            JsonElement files = r.body.get("selectedGcode");
            if (files == null || !files.isJsonArray() || files.getAsJsonArray().isEmpty())
                throw new ApiError(BAD_REQUEST, "missing parameter: selectedGcode");
            for (JsonElement f : files.getAsJsonArray()) get(gcodes, str(f.getAsJsonObject(), "gcodeId"), "gcode");
            o.add("selectedGcode", files.deepCopy());
            o.add("selectedDeviceNames", dns);
            return put(printTasks, u.id, o).id;
        }, "api/cxy/v2/print/createTask");
        on(r -> {
            Item t = waitingTask(r, "deviceName");
            if (t == null) throw notFound("waiting task");
            dropWaiting(t, r.s("deviceName"));
            return true;
        }, "api/cxy/v2/print/cancelTask");
        on(r -> waitingTask(r, "dn") != null, "api/cxy/v2/device/preConfirmIdle");
        on(r -> {
            Item t = waitingTask(r, "dn");
            if (t == null) throw notFound("waiting task");
            dropWaiting(t, r.s("dn"));
            devices.get(r.s("dn")).props.addProperty("state", 1);
            return true;
        }, "api/cxy/v2/device/setWorking");
        on(r -> ownDevice(r, "dn", true).tbId, "api/cxy/v2/device/queryByDn");
        on(r -> {
            User u = r.need();
            List<Item> edited = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonArray("list")) {
                JsonObject f = e.getAsJsonObject();
                String id = str(f, "id");
                Item p = own(prints, id == null || id.isEmpty() ? str(f, "gcodeId") : id, "print record", u);
                for (String k : List.of("modelGroupId", "printer", "material", "kvParams"))
                    if (f.has(k) && !f.get(k).isJsonNull()) p.data.add(k, f.get(k).deepCopy());
                edited.add(p);
            }
            JsonArray ids = new JsonArray();
            for (Item p : edited) ids.add(p.id);
            JsonObject o = new JsonObject();
            o.add("ids", ids);
            return o;
        }, "api/cxy/v2/print/editPrintFiles");
        on(r -> {
            String rfid = r.must("meterialId");
            JsonArray list = new JsonArray();
            for (JsonObject m : seeded.getOrDefault("api/cxy/v2/material/list", List.of()))
                if (rfid.equals(str(m, "meterialId"))) list.add(m);
            JsonObject o = new JsonObject();
            o.addProperty("count", list.size());
            o.add("list", list);
            return o;
        }, "api/cxy/v2/device/materialInfo");
    }

    // ---------------------------------------------------------------- a small tool's posts

    /** A post of the given author made with a small tool (widget); returns its id. */
    public synchronized String seedToolPost(long authorId, String widgetId, String widgetName, String title) {
        Item p = posts.get(seedPost(authorId, title, title));
        p.data.addProperty("widgetId", widgetId);
        p.data.addProperty("widgetName", widgetName);
        return p.id;
    }

    // ---------------------------------------------------------------- a group's members and its transfer to one of them

    /** The current owner of the group. */
    public synchronized long groupOwner(String groupId) {
        return get(groups, groupId, "group").owner;
    }

    /**
     * joinedList with a group's "id" lists that group's members (the owner among them); without one it lists the
     * caller's groups as before. userSearch with a "groupId" finds that group's members whose name holds the keyword.
     * group/transfer: the owner hands the group ("groupId") to one of its members ("userId").
     */
    private void groupMemberRoutes() {
        Handler joined = routes.get("api/cxy/group/joinedList");
        on(r -> {
            String id = r.s("id");
            if (id == null) return joined.handle(r);
            return page(members(get(groups, id, "group"), null, r.user()), r);
        }, "api/cxy/group/joinedList");
        Handler search = routes.get("api/cxy/search/userSearch");
        on(r -> {
            String id = r.s("groupId");
            if (id == null) return search.handle(r);
            return page(members(get(groups, id, "group"), r.s("keyword"), r.user()), r);
        }, "api/cxy/search/userSearch");
        on(r -> {
            Item g = own(groups, r.must("groupId"), "group", r.need());
            long to = Long.parseLong(r.must("userId"));
            if (!g.members.contains(to)) throw new ApiError(BAD_REQUEST, "not a member of the group");
            g.owner = to;
            return null;
        }, "api/cxy/v2/group/transfer");
    }

    private List<JsonObject> members(Item g, String keyword, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (long id : g.members) {
            User u = users.get(id);
            if (u != null && (keyword == null || u.nickName.toLowerCase().contains(keyword.toLowerCase()))) out.add(simpleUser(u, viewer));
        }
        return out;
    }

    // ---------------------------------------------------------------- region: the profile's region, kept with its edit

    private final Map<Long, JsonObject> regions = new HashMap<>();

    /**
     * editInfo with a "region" (country, province, city, as the region picker returns them) keeps it as the caller's
     * region and answers it with the edited user (AdminInfoBean.region); a user's profile (v3 getInfo, profileInfo)
     * carries it as profileUserInfo.region.
     */
    private void regionRoutes() {
        Handler edit = routes.get("api/cxy/v2/user/editInfo");
        on(r -> {
            JsonObject o = (JsonObject) edit.handle(r);
            User u = r.need();
            JsonElement region = r.item().get("region");
            if (region != null && region.isJsonObject()) regions.put(u.id, region.getAsJsonObject().deepCopy());
            if (regions.containsKey(u.id)) o.add("region", regions.get(u.id).deepCopy());
            return o;
        }, "api/cxy/v2/user/editInfo", "api/cxy/v2/user/profileEdit");
        Handler profile = routes.get("api/cxy/v3/user/getInfo");
        on(r -> {
            JsonObject o = (JsonObject) profile.handle(r);
            JsonObject region = regions.get(r.userIdOrNeed());
            if (region != null) o.getAsJsonObject("profileUserInfo").add("region", region.deepCopy());
            return o;
        }, "api/cxy/v3/user/getInfo", "api/cxy/v2/user/profileInfo");
    }

    // ---------------------------------------------------------------- a timelapse uploaded to the cloud: detail, rename, delete

    private final Map<String, Item> uploadedVideos = new LinkedHashMap<>();

    /** A timelapse video that ownerId uploaded from a printer, with its fields (name, deviceName, media ...); returns its id. */
    public synchronized String seedUploadedVideo(long ownerId, JsonObject fields) {
        return put(uploadedVideos, ownerId, fields).id;
    }

    /**
     * getUploadVideo: an uploaded timelapse by its id, with its uploader (userInfo) and upload time. editUploadVideo:
     * its uploader renames it. delUploadVideo: its uploader deletes the ones named in "ids" (someone else's are
     * refused and none is deleted).
     */
    private void uploadedTimelapseRoutes() {
        on(r -> {
            Item v = get(uploadedVideos, r.must("id"), "video");
            JsonObject o = v.data.deepCopy();
            o.addProperty("id", v.id);
            o.addProperty("createTime", v.createTime);
            o.addProperty("upload", 1);
            o.add("userInfo", simpleUser(users.get(v.owner), r.user()));
            return o;
        }, "api/cxy/v2/device/getUploadVideo");
        on(r -> {
            User u = r.need();
            own(uploadedVideos, r.must("id"), "video", u).data.addProperty("name", r.must("name"));
            return null;
        }, "api/cxy/v2/device/editUploadVideo");
        on(r -> {
            User u = r.need();
            List<String> ids = r.ids("ids");
            for (String id : ids) own(uploadedVideos, id, "video", u);
            for (String id : ids) uploadedVideos.remove(id);
            return null;
        }, "api/cxy/v2/device/delUploadVideo");
    }

    // ---------------------------------------------------------------- works made with the tools, folders

    /** A My models folder of the owner holding the given models of theirs; returns its id. */
    public synchronized String seedFolder(long ownerId, String name, String... modelIds) {
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("isPublic", true);
        Item f = put(folders, ownerId, data);
        for (String id : modelIds) f.members.add(Long.parseLong(id));
        return f.id;
    }

    /**
     * listWidget: the models of a user (userId, else the caller) newest first, those made with one of the given tools
     * (widgetIds, the model's widgetId) or of one type (type, the model's type; 1 when it has none); ckeyword narrows
     * them by name or description and cbegin/cend (seconds) by the time they were made. Another user's unshared
     * models are not listed. photoModel/processInfo: how many of the caller's photo-modelling tasks are still being
     * processed (status 1), out of all of them.
     */
    private void toolWorksRoutes() {
        on(r -> {
            User v = r.user();
            long uid = r.userIdOr(v);
            List<String> tools = r.ids("widgetIds");
            String type = r.s("type");
            String kw = r.s("ckeyword");
            long begin = r.s("cbegin") == null ? Long.MIN_VALUE : Long.parseLong(r.s("cbegin")) * 1000;
            long end = r.s("cend") == null ? Long.MAX_VALUE : Long.parseLong(r.s("cend")) * 1000 + 999;
            Predicate<Item> keep = m -> m.owner == uid
                    && (v != null && v.id == uid || !"false".equals(str(m.data, "isShared")))
                    && (tools.isEmpty() || tools.contains(str(m.data, "widgetId")))
                    && (type == null || type.equals(str(m.data, "type") == null ? "1" : str(m.data, "type")))
                    && m.createTime >= begin && m.createTime <= end;
            List<JsonObject> out = new ArrayList<>();
            for (Item m : newest(models.values(), keep)) if (matches(m, kw, "groupName", "groupDesc")) out.add(model(m, v));
            return page(out, r);
        }, "api/cxy/v3/model/listWidget");
        on(r -> {
            User u = r.need();
            int processing = 0, total = 0;
            for (Item t : photoTasks.values()) {
                if (t.owner != u.id) continue;
                total++;
                if (t.data.get("status").getAsInt() == 1) processing++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("processingNum", processing);
            o.addProperty("totalNum", total);
            return o;
        }, "api/cxy/v2/photoModel/processInfo");
    }

    // ---------------------------------------------------------------- the @-picker: recent contacts and followed people

    /** Per user, the recent contacts they took off their list (delTouchUser). */
    private final Map<Long, Set<Long>> removedTouches = new HashMap<>();

    /**
     * user/recentTouchList (RecentTouchListBean): on page 1, touchList holds the users the caller last sent something
     * to (a share, a follow, a mention), newest first and each once, less those taken off with delTouchUser; on every
     * page, followList holds a page (page/pageSize) of the people the caller follows, and count their number.
     * user/delTouchUser takes the users in userIds off the caller's recent contacts.
     */
    private void atPickerRoutes() {
        on(r -> {
            User me = r.need();
            JsonArray touched = new JsonArray();
            if (Math.max(1, r.i("page", 1)) == 1) {
                Set<Long> seen = new LinkedHashSet<>(removedTouches.getOrDefault(me.id, Set.of()));
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    Msg m = msgs.get(i);
                    if (m.from == me.id && users.containsKey(m.to) && seen.add(m.to)) touched.add(simpleUser(users.get(m.to), me));
                }
            }
            List<JsonObject> followed = new ArrayList<>();
            for (Long f : me.follows) if (users.containsKey(f)) followed.add(simpleUser(users.get(f), me));
            JsonObject followPage = page(followed, r);
            JsonObject o = new JsonObject();
            o.addProperty("count", followed.size());
            o.add("touchList", touched);
            o.add("followList", followPage.get("list"));
            return o;
        }, "api/cxy/v2/user/recentTouchList");
        on(r -> {
            User me = r.need();
            for (String id : r.ids("userIds")) removedTouches.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(Long.parseLong(id));
            return null;
        }, "api/cxy/v2/user/delTouchUser");
    }

    // ---------------------------------------------------------------- a model's print files and their makes

    /** Ties a post (a make) to the G-code file it was printed from, as a post bound to a print file. */
    public synchronized void seedPrintFileMake(String gcodeId, String postId) {
        get(gcodes, gcodeId, "gcode");
        JsonObject d = get(posts, postId, "post").data;
        JsonArray ids = d.has("gcodeIdList") ? d.getAsJsonArray("gcodeIdList") : new JsonArray();
        ids.add(gcodeId);
        d.add("gcodeIdList", ids);
    }

    /** The finished G-code files of a model (modelId), oldest first. */
    private List<Item> modelGcodes(String modelGroupId) {
        List<Item> out = new ArrayList<>();
        for (Item g : gcodes.values())
            if (modelGroupId.equals(str(g.data, "modelId")) && g.data.has("state") && g.data.get("state").getAsInt() == 1) out.add(g);
        return out;
    }

    /** A seeded printer type (printerTypeListNew) by its id, or null. */
    private JsonObject printerType(String id) {
        if (id == null) return null;
        for (JsonObject t : seeded.getOrDefault("api/cxy/v2/device/printerTypeListNew", List.of()))
            if (id.equals(str(t, "id"))) return t;
        return null;
    }

    /**
     * deviceTypeList: the printer types (of printerTypeListNew) that a model's print files were sliced for
     * (their printerId), once each. printFileMakes: a model's print files, each with the posts made from it
     * (blogList); narrowed by printerId, internalName and materialName when sent, sorted by sortType (7 downloads,
     * 6 makes, else newest first).
     */
    private void printFileMakesRoutes() {
        on(r -> {
            String model = r.must("modelGroupId");
            Set<String> seen = new LinkedHashSet<>();
            List<JsonObject> out = new ArrayList<>();
            for (Item g : modelGcodes(model)) {
                JsonObject t = printerType(str(g.data, "printerId"));
                if (t != null && seen.add(str(t, "id"))) out.add(t.deepCopy());
            }
            return page(out, r);
        }, "api/cxy/v2/device/deviceTypeList");
        on(r -> {
            User v = r.user();
            String printerId = r.s("printerId"), internalName = r.s("internalName"), material = r.s("materialName");
            List<Item> files = new ArrayList<>();
            for (Item g : modelGcodes(r.must("modelGroupId"))) {
                if (printerId != null && !printerId.equals(str(g.data, "printerId"))) continue;
                JsonObject t = printerType(str(g.data, "printerId"));
                if (internalName != null && (t == null || !internalName.equals(str(t, "internalName")))) continue;
                if (material != null && !material.equals(str(g.data, "materialName"))) continue;
                files.add(g);
            }
            Map<String, List<Item>> makes = new HashMap<>();
            for (Item g : files) {
                makes.put(g.id, newest(posts.values(), p -> p.data.has("gcodeIdList")
                        && p.data.getAsJsonArray("gcodeIdList").contains(new com.google.gson.JsonPrimitive(g.id))));
            }
            int sort = r.i("sortType", 3);
            Comparator<Item> order = sort == 7 ? Comparator.comparingLong((Item g) -> g.data.has("downloadCount") ? g.data.get("downloadCount").getAsLong() : 0)
                    : sort == 6 ? Comparator.comparingInt((Item g) -> makes.get(g.id).size())
                    : Comparator.comparingLong((Item g) -> g.createTime).thenComparing(g -> Long.parseLong(g.id));
            files.sort(order.reversed());
            List<JsonObject> out = new ArrayList<>();
            for (Item g : files) {
                JsonObject info = new JsonObject();
                info.addProperty("gcodeId", g.id);
                info.addProperty("gcodeName", str(g.data, "name"));
                info.addProperty("thumbnail", str(g.data, "thumbnail") == null ? "" : str(g.data, "thumbnail"));
                info.addProperty("downloadCount", g.data.has("downloadCount") ? g.data.get("downloadCount").getAsLong() : 0);
                info.addProperty("printRecordCount", makes.get(g.id).size());
                JsonObject t = printerType(str(g.data, "printerId"));
                if (t != null) info.add("printer", t.deepCopy());
                info.add("userInfo", simpleUser(users.get(g.owner), v));
                info.addProperty("isOwner", v != null && g.owner == v.id);
                JsonArray blogs = new JsonArray();
                for (Item p : makes.get(g.id)) blogs.add(post(p, v).getAsJsonObject("post"));
                JsonObject o = new JsonObject();
                o.addProperty("id", g.id);
                JsonArray ids = new JsonArray();
                ids.add(g.id);
                o.add("gcodeIdList", ids);
                o.addProperty("blogId", blogs.isEmpty() ? "" : blogs.get(0).getAsJsonObject().get("id").getAsString());
                o.add("blogList", blogs);
                o.add("explicitGcodeInfo", info);
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/v2/ugc/printFileMakes");
    }

    // ---------------------------------------------------------------- photo to 3D print: generation jobs

    private final Map<String, Item> imagePrintJobs = new LinkedHashMap<>();

    /**
     * create3dPhoto: a picture the signed-in user uploaded to the image bucket (ossKey, its link) becomes a relief
     * generation job with the page's parameters (base, up, model, smooth, isSmooth, isBack); a link to no stored
     * object is refused. The answer is the job (taskId, fileName: the picture's name). query3dPhoto: the state of one
     * of the user's jobs; this stand-in has no generator, so a job stays queued (1) and has no model file.
     */
    private void imagePrintRoutes() {
        on(r -> {
            User u = r.need();
            String link = r.must("ossKey");
            String bucket = oss().bucketUrl("cxy-image");
            if (!link.startsWith(bucket) || oss().object("cxy-image", link.substring(bucket.length())) == null)
                throw new ApiError(BAD_REQUEST, "image not uploaded");
            JsonObject job = new JsonObject();
            job.addProperty("image", link);
            for (String k : new String[]{"base", "up", "model", "smooth", "isSmooth", "isBack"}) job.addProperty(k, r.s(k));
            job.addProperty("state", 1);
            Item it = put(imagePrintJobs, u.id, job);
            String name = link.substring(link.lastIndexOf('/') + 1);
            JsonObject o = new JsonObject();
            o.addProperty("taskId", Integer.parseInt(it.id));
            o.addProperty("fileName", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            return o;
        }, "api/cxy/v2/model/create3dPhoto");
        on(r -> {
            Item job = own(imagePrintJobs, r.must("taskId"), "task", r.need());
            JsonObject o = new JsonObject();
            o.addProperty("state", job.data.get("state").getAsInt());
            o.addProperty("stlFileUrl", "");
            o.addProperty("stlFileSize", 0);
            o.addProperty("stlThumbnailFileUrl", "");
            o.addProperty("failedType", "");
            return o;
        }, "api/cxy/v2/model/query3dPhoto");
    }

    // ---------------------------------------------------------------- adding a box by its code; a Raspberry Pi's credential

    public static final int PIE_CREDENTIAL_LIMIT = 1000008;  // the app's code for a user at the Pi credential limit
    private static final int PIE_LIMIT = 100, PIE_TYPE = 5;  // the count the app names in its message; DeviceBoxType.PIE

    /** The box with this DN as its owner sees it, or null. */
    public synchronized JsonObject boxByDn(String dn) {
        for (Item b : boxes.values())
            if (dn.equals(str(b.data, "deviceName"))) return box(b, users.get(b.owner));
        return null;
    }

    private void boxAddRoutes() {
        // a box added by its code (rename) or over Bluetooth or its hotspot (addOnwerDevice) takes the name given
        // (nickName); a box of nobody becomes the caller's, another's only when it is shared with the caller
        on(r -> {
            User u = r.need();
            String dn = r.must("deviceName");
            for (Item b : boxes.values()) {
                if (!dn.equals(str(b.data, "deviceName"))) continue;
                if (b.owner == 0) b.owner = u.id;
                else if (b.owner != u.id && !boxShares.getOrDefault(b.id, Map.of()).containsKey(u.id))
                    throw new ApiError(FORBIDDEN, "not your device");
                String name = r.s("nickName");
                if (name != null) b.data.addProperty("nickName", name);
                return box(b, u);
            }
            throw new ApiError(DEVICE_UNKNOWN, "no device with this code");
        }, "api/cxy/v2/device/rename", "api/cxy/v2/device/addOnwerDevice");
        // a Raspberry Pi host's credential: without an id a new Pi device of the caller (DN and key file token),
        // with one the credential of the caller's Pi of that id
        on(r -> {
            User u = r.need();
            String id = r.s("id");
            Item pie;
            if (id == null) {
                long held = boxes.values().stream().filter(b -> b.owner == u.id && b.data.get("type").getAsInt() == PIE_TYPE).count();
                if (held >= PIE_LIMIT) throw new ApiError(PIE_CREDENTIAL_LIMIT, "credential limit reached");
                byte[] key = new byte[24];
                random.nextBytes(key);
                JsonObject o = new JsonObject();
                o.addProperty("deviceName", "RP" + String.format("%012X", random.nextLong() & 0xFFFFFFFFFFFFL));
                o.addProperty("nickName", "Raspberry Pi");
                o.addProperty("type", PIE_TYPE);
                o.addProperty("keyFileToken", Base64.getUrlEncoder().withoutPadding().encodeToString(key));
                pie = put(boxes, u.id, o);
                pie.data.addProperty("oldId", pie.id);
            } else {
                pie = own(boxes, id, "device", u);
                if (pie.data.get("type").getAsInt() != PIE_TYPE) throw notFound("credential");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", pie.id);
            c.addProperty("deviceName", str(pie.data, "deviceName"));
            c.addProperty("addTime", pie.createTime);
            c.addProperty("keyFileToken", str(pie.data, "keyFileToken"));
            return c;
        }, "api/cxy/v2/device/raspberrypiCredential");
    }

    // ---------------------------------------------------------------- sharing a device, its name, its upload token, binding by code

    private static final int SHARE_USER_LIMIT = 3;  // users a device can be shared with
    private final Map<String, String> shareCodes = new HashMap<>();  // share code -> device id
    private final Map<String, String> deviceTokens = new HashMap<>();  // printer id -> upload token
    private final Map<String, String> devicePins = new HashMap<>();  // binding code on a printer's screen -> its deviceName
    private static final int WRONG_PIN = 12;  // the app's code for a binding code that names no printer

    /** A printer's id (what the share pages send as deviceId). */
    public synchronized String deviceId(String deviceName) {
        return devices.get(deviceName).id;
    }

    /** A printer's name as its owner set it. */
    public synchronized String deviceName(String deviceName) {
        return devices.get(deviceName).name;
    }

    /** The binding code a printer shows on its screen (a Sermoon D3 is bound by it). */
    public synchronized void seedDevicePin(String deviceName, String pin) {
        devicePins.put(pin, deviceName);
    }

    /** The user a printer is bound to (0: nobody). */
    public synchronized long deviceOwnerOf(String deviceName) {
        return devices.get(deviceName).owner;
    }

    /** The owner of a device by id: a box or a printer; a missing one is not found. */
    private long deviceOwner(String id) {
        if (boxes.containsKey(id)) return boxes.get(id).owner;
        for (Device d : devices.values()) if (d.id.equals(id)) return d.owner;
        throw notFound("device");
    }

    /**
     * sharedUserList: a device's owner and the users it is shared with, each with their permissions (to its owner or
     * a user it is shared with). getSharedCode: a new code the owner hands out to share the device, valid a day.
     * updateDeviceType: the owner renames a printer (aliasName) and may give it another type (givenTypeId: a listed
     * type's dbId, or with givenModelType 1 a custom printer's id), which its deviceType then answers, marked isGiven.
     * deviceDetails: the caller's printers among dnList as the list shows them. user/getToken: the upload token of
     * the caller's printer (by id), made on first ask. submitInfo: the printer showing the binding code (pin) becomes
     * the caller's under the name given (nickName); the code is used up.
     */
    private void deviceShareRoutes() {
        on(r -> {
            User u = r.need();
            String id = r.must("deviceId");
            long owner = deviceOwner(id);
            Map<Long, List<Integer>> shares = boxShares.getOrDefault(id, Map.of());
            if (owner != u.id && !shares.containsKey(u.id)) throw new ApiError(FORBIDDEN, "not your device");
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, List<Integer>> s : shares.entrySet()) {
                JsonObject o = new JsonObject();
                o.add("userInfo", simpleUser(users.get(s.getKey()), u));
                o.add("auths", gson.toJsonTree(s.getValue()));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("ownerUserInfo", simpleUser(users.get(owner), u));
            o.add("list", list);
            o.addProperty("userLimit", SHARE_USER_LIMIT);
            return o;
        }, "api/cxy/device/sharedUserList");
        on(r -> {
            String id = r.must("deviceId");
            if (deviceOwner(id) != r.need().id) throw new ApiError(FORBIDDEN, "only the owner can share");
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            shareCodes.put(code, id);
            JsonObject o = new JsonObject();
            o.addProperty("shareCode", code);
            o.addProperty("expiredTime", System.currentTimeMillis() + 24 * 3600 * 1000L);
            return o;
        }, "api/cxy/device/getSharedCode");
        // a share code handed in (shareCode): the device is shared with the caller (to read its prints and camera);
        // state 1 joined, 2 the device is shared with as many users as it can be, 4 no such code, 5 the caller's own,
        // 6 already shared with the caller
        on(r -> {
            User u = r.need();
            String id = shareCodes.get(r.must("shareCode"));
            JsonObject o = new JsonObject();
            o.addProperty("state", 4);
            o.addProperty("deviceName", "");
            if (id == null) return o;
            Map<Long, List<Integer>> shares = boxShares.computeIfAbsent(id, k -> new LinkedHashMap<>());
            for (Device d : devices.values()) if (d.id.equals(id)) o.addProperty("deviceName", d.dn);
            if (boxes.containsKey(id)) o.addProperty("deviceName", str(boxes.get(id).data, "deviceName"));
            o.addProperty("deviceId", Integer.valueOf(id));
            int state = deviceOwner(id) == u.id ? 5 : shares.containsKey(u.id) ? 6 : shares.size() >= SHARE_USER_LIMIT ? 2 : 1;
            if (state == 1) shares.put(u.id, new ArrayList<>(List.of(1, 2)));
            o.addProperty("state", state);
            return o;
        }, "api/cxy/v2/device/joinShare");
        on(r -> {
            Device d = ownDevice(r, "deviceName", true);
            d.name = r.must("aliasName");
            String type = r.s("givenTypeId");
            if (type != null) d.props.addProperty("printerModel", type);
            // the type given: a custom printer of the owner by its id (givenModelType 1), else a listed type by its dbId
            JsonObject given = null;
            int kind = r.i("givenModelType", 0);
            if (type != null && kind == 1 && customPrinters.containsKey(type) && customPrinters.get(type).owner == d.owner)
                given = withId(customPrinters.get(type));
            else if (type != null && kind == 0)
                for (JsonObject t : seeded.getOrDefault("api/cxy/v2/device/printerTypeListNew", List.of()))
                    if (type.equals(str(t, "dbId"))) {
                        given = t.deepCopy();
                        break;
                    }
            if (given != null) {
                given.addProperty("isGiven", true);
                d.givenType = given;
            }
            return null;
        }, "api/cxy/v2/device/updateDeviceType");
        on(r -> {
            long me = r.need().id;
            JsonArray out = new JsonArray();
            for (String dn : r.ids("dnList")) {
                Device d = devices.get(dn);
                if (d != null && d.owner == me) out.add(deviceJson(d));
            }
            return out;
        }, "api/cxy/v2/device/deviceDetails");
        on(r -> {
            Device d = ownDevice(r, "id", false);
            JsonObject o = deviceJson(d);
            o.addProperty("keyFileToken", deviceTokens.computeIfAbsent(d.id, k -> UUID.randomUUID().toString()));
            return o;
        }, "api/cxy/v2/device/user/getToken");
        on(r -> {
            User u = r.need();
            String dn = devicePins.get(r.must("pin"));
            if (dn == null || !devices.containsKey(dn)) throw new ApiError(WRONG_PIN, "wrong binding code");
            Device d = devices.get(dn);
            if (d.owner != 0 && d.owner != u.id) throw new ApiError(FORBIDDEN, "bound to another user");
            d.owner = u.id;
            d.name = r.must("nickName");
            devicePins.remove(r.must("pin"));
            return deviceJson(d);
        }, "api/cxy/v2/device/submitInfo");
    }

    // ---------------------------------------------------------------- a model's makes, suggested users

    /** A make: a picture post of authorId about the model modelGroupId, with one picture a url; returns its id. */
    public synchronized String seedMake(long authorId, String modelGroupId, String content, String... pictureUrls) {
        Item p = posts.get(seedPost(authorId, content, content, 2));
        p.data.addProperty("modelGroupId", modelGroupId);
        JsonArray media = new JsonArray();
        for (String url : pictureUrls) {
            JsonObject m = new JsonObject();
            m.addProperty("url", url);
            m.addProperty("type", 1);
            m.addProperty("width", 800);
            m.addProperty("height", 600);
            media.add(m);
        }
        p.data.add("media", media);
        return p.id;
    }

    /**
     * modelPostList: the posts made of a model (mGroupId), newest first, narrowed to those bound to one of
     * gcodeIdList when sent. niceList: users the caller does not follow (not the caller), most fans first, each
     * with their newest models (type 1) and posts (type 2) as subjects.
     */
    private void makesAndRecUserRoutes() {
        on(r -> {
            User v = r.user();
            String model = r.must("mGroupId");
            List<String> gcodeIds = r.ids("gcodeIdList");
            List<JsonObject> out = new ArrayList<>();
            for (Item p : newest(posts.values(), p -> model.equals(str(p.data, "modelGroupId")))) {
                if (!gcodeIds.isEmpty()) {
                    JsonArray bound = p.data.has("gcodeIdList") ? p.data.getAsJsonArray("gcodeIdList") : new JsonArray();
                    if (gcodeIds.stream().noneMatch(id -> bound.contains(new com.google.gson.JsonPrimitive(id)))) continue;
                }
                out.add(post(p, v).getAsJsonObject("post"));
            }
            return page(out, r);
        }, "api/cxy/v2/ugc/modelPostList");
        on(r -> {
            User me = r.user();
            List<User> candidates = new ArrayList<>();
            for (User u : users.values()) if (me == null || (u.id != me.id && !me.follows.contains(u.id))) candidates.add(u);
            candidates.sort(Comparator.comparingLong((User u) -> users.values().stream().filter(f -> f.follows.contains(u.id)).count()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (User u : candidates) {
                JsonArray subjects = new JsonArray();
                for (Item m : newest(models.values(), m -> m.owner == u.id).stream().limit(3).toList())
                    subjects.add(subject(m.id, 1, str(m.data, "groupName"), str(m.data, "coverUrl")));
                for (Item p : newest(posts.values(), p -> p.owner == u.id).stream().limit(3).toList())
                    subjects.add(subject(p.id, 2, str(p.data, "title"), str(p.data, "coverUrl")));
                JsonObject o = new JsonObject();
                o.add("userInfo", simpleUser(u, me));
                o.add("subjects", subjects);
                out.add(o);
            }
            return page(out, r);
        }, "api/cxy/user/niceList");
    }

    private static JsonObject subject(String id, int type, String name, String cover) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("name", name == null ? "" : name);
        o.addProperty("coverUrl", cover == null ? "" : cover);
        return o;
    }

    // ---------------------------------------------------------------- used models (the boost pick list)

    /** Per user, the models whose download they reported (downloadSuccess), oldest use first. */
    private final Map<Long, LinkedHashSet<String>> usedModels = new HashMap<>();

    /** Marks a model as used (downloaded) by the user, as a reported download does. */
    public synchronized void seedUsed(long userId, String modelId) {
        get(models, modelId, "model");
        LinkedHashSet<String> used = usedModels.computeIfAbsent(userId, k -> new LinkedHashSet<>());
        used.remove(modelId);
        used.add(modelId);
    }

    /**
     * downloadSuccess: the caller's download of a model (modelId) is recorded as a use. listUsed: the models the
     * caller used, last used first, narrowed by keyword, paged.
     */
    private void usedModelRoutes() {
        on(r -> {
            User u = r.need();
            seedUsed(u.id, r.must("modelId"));
            return new JsonObject();
        }, "api/cxy/v3/model/downloadSuccess");
        on(r -> {
            User u = r.need();
            String kw = r.s("keyword");
            List<String> ids = new ArrayList<>(usedModels.getOrDefault(u.id, new LinkedHashSet<>()));
            List<JsonObject> out = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                Item m = models.get(ids.get(i));
                if (m != null && matches(m, kw, "groupName", "groupDesc")) out.add(model(m, u));
            }
            return page(out, r);
        }, "api/cxy/v3/model/listUsed");
    }

    // ---------------------------------------------------------------- model lists, shares, earnings

    /**
     * modelGroupShareIt: a share of a model is counted ("shareCount"). coin/modelEarnings: a model's earnings for its
     * owner; earnings come only from sales, which nothing here takes, so both totals are 0. listByGroupIds: the models of the ids sent
     * (modelGroupIds), in that order. listPickPrint: the models most liked and collected first, then newest;
     * listUploadCollectPrint: the caller's uploads and collected models, newest first. member/trialRights: the
     * caller's unused trial downloads; nothing here grants any, so 0. promo/modelCreate: each item's discount (name,
     * value, discountType, start, end) goes on its models (targetIds), which must be the caller's.
     */
    private void modelListExtraRoutes() {
        on(r -> {
            r.need();
            Item m = get(models, r.must("id"), "model");
            m.data.addProperty("shareCount", (m.data.has("shareCount") ? m.data.get("shareCount").getAsInt() : 0) + 1);
            return null;
        }, "api/cxy/v3/model/modelGroupShareIt");
        on(r -> {
            own(models, r.must("modelId"), "model", r.need());
            JsonObject o = new JsonObject();
            o.addProperty("pendingWithdrawal", 0);
            o.addProperty("totalEarnings", 0);
            return o;
        }, "api/cxy/v2/coin/modelEarnings");
        on(r -> {
            User v = r.user();
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.ids("modelGroupIds")) if (models.containsKey(id)) out.add(model(models.get(id), v));
            return page(out, r);
        }, "api/cxy/v3/model/listByGroupIds");
        on(r -> {
            User v = r.user();
            List<Item> hot = newest(models.values(), m -> true);
            hot.sort(Comparator.comparingInt((Item m) -> m.likes.size() + m.collects.size()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (Item m : hot) out.add(model(m, v));
            return page(out, r);
        }, "api/cxy/v3/model/listPickPrint");
        on(r -> {
            User u = r.need();
            return modelList(r, m -> m.owner == u.id || m.collects.contains(u.id));
        }, "api/cxy/v3/model/listUploadCollectPrint");
        on(r -> {
            r.need();
            JsonObject o = new JsonObject();
            o.addProperty("type", r.i("type", 0));
            o.addProperty("nonUseCount", 0);
            return o;
        }, "api/cxy/v2/member/trialRights");
        on(r -> {
            User u = r.need();
            JsonArray items = r.body.getAsJsonArray("items");
            if (items == null) throw new ApiError(BAD_REQUEST, "missing parameter: items");
            for (JsonElement e : items)
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("targetIds")) own(models, id.getAsString(), "model", u);
            for (JsonElement e : items) {
                JsonObject promo = e.getAsJsonObject().deepCopy();
                promo.remove("targetIds");
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("targetIds")) models.get(id.getAsString()).data.add("promoInfo", promo.deepCopy());
            }
            return null;
        }, "api/cxy/v2/promo/modelCreate");
    }

    // ---------------------------------------------------------------- real-name verification
    /** getAuth's answer while the user has sent no verification: the page then opens its form. */
    public static final int NOT_VERIFIED = 517;
    private final Map<Long, JsonObject> idVerifications = new HashMap<>();

    /** The real-name verification the user sent (status 1, in review), or null. */
    public synchronized JsonObject idVerification(long userId) {
        JsonObject v = idVerifications.get(userId);
        return v == null ? null : v.deepCopy();
    }

    /**
     * withdrawal/getAuth answers the user's verification ({"item": ...}); putAuth takes a name, an 18-character ID
     * number and the three card pictures' links, keeps them under the user in review (status 1), and refuses a user
     * whose verification is in review or passed (status 2).
     */
    private void idVerifyRoutes() {
        on(r -> {
            JsonObject v = idVerifications.get(r.need().id);
            if (v == null) throw new ApiError(NOT_VERIFIED, "not verified");
            JsonObject o = new JsonObject();
            o.add("item", v.deepCopy());
            return o;
        }, "api/cxy/v2/withdrawal/getAuth");
        on(r -> {
            User u = r.need();
            JsonObject old = idVerifications.get(u.id);
            if (old != null && old.get("status").getAsInt() != 3) throw new ApiError(FORBIDDEN, "verification already sent");
            JsonObject item = r.item();
            String name = item.has("realName") ? item.get("realName").getAsString().trim() : "";
            String cardId = item.has("cardId") ? item.get("cardId").getAsString().trim() : "";
            if (name.isEmpty()) throw new ApiError(BAD_REQUEST, "missing parameter: realName");
            if (cardId.length() != 18) throw new ApiError(BAD_REQUEST, "the ID number must have 18 characters");
            JsonObject sent = item.has("cardCovers") && item.get("cardCovers").isJsonObject()
                    ? item.getAsJsonObject("cardCovers") : new JsonObject();
            JsonObject covers = new JsonObject();
            for (String side : new String[]{"positive", "opposite", "hold"}) {
                String link = sent.has(side) ? sent.get(side).getAsString() : "";
                if (link.isBlank()) throw new ApiError(BAD_REQUEST, "missing card picture: " + side);
                covers.addProperty(side, link);
            }
            JsonObject v = new JsonObject();
            v.addProperty("status", 1);
            v.addProperty("realName", name);
            v.addProperty("cardId", cardId);
            v.add("cardCovers", covers);
            v.addProperty("remark", "");
            idVerifications.put(u.id, v);
            JsonObject o = new JsonObject();
            o.add("item", v.deepCopy());
            return o;
        }, "api/cxy/v2/withdrawal/putAuth");
    }

    // ---------------------------------------------------------------- privacy settings
    private final Map<Long, JsonObject> privacy = new HashMap<>();

    /** The user's privacy settings as privacySettings/get answers them (defaults until changed). */
    public synchronized JsonObject privacySettings(long userId) {
        return privacyOf(userId).deepCopy();
    }

    private JsonObject privacyOf(long userId) {
        return privacy.computeIfAbsent(userId, k -> {
            JsonObject o = new JsonObject();
            o.addProperty("modelCollectionPrivate", false);
            o.addProperty("modelModeration", "blur");
            o.addProperty("guestDefaultPage", "model");
            return o;
        });
    }

    /**
     * user/privacySettings/get answers the signed-in user's settings; update keeps those given (modelCollectionPrivate,
     * modelModeration: hide/blur/ignore, guestDefaultPage: profile/model) and refuses other values.
     */
    private void privacyRoutes() {
        on(r -> privacyOf(r.need().id).deepCopy(), "api/cxy/v2/user/privacySettings/get");
        on(r -> {
            JsonObject p = privacyOf(r.need().id);
            Boolean collect = r.on("modelCollectionPrivate");
            String moderation = r.s("modelModeration"), page = r.s("guestDefaultPage");
            if (moderation != null && !List.of("hide", "blur", "ignore").contains(moderation))
                throw new ApiError(BAD_REQUEST, "bad modelModeration: " + moderation);
            if (page != null && !List.of("profile", "model").contains(page))
                throw new ApiError(BAD_REQUEST, "bad guestDefaultPage: " + page);
            if (collect != null) p.addProperty("modelCollectionPrivate", collect);
            if (moderation != null) p.addProperty("modelModeration", moderation);
            if (page != null) p.addProperty("guestDefaultPage", page);
            return null;
        }, "api/cxy/v2/user/privacySettings/update");
    }

    // ---------------------------------------------------------------- medals: awarded to a user, worn by them

    private final Map<Integer, JsonObject> medals = new LinkedHashMap<>();
    /** Per user, the medals awarded to them (medal id to award time) and those they wear, in the order worn. */
    private final Map<Long, Map<Integer, Long>> medalAwards = new HashMap<>();
    private final Map<Long, LinkedHashSet<Integer>> medalsWorn = new HashMap<>();

    /** A medal earned by the behaviour given (e.g. 10, check-in), with its name, description and icon; returns its id. */
    public synchronized int seedMedal(int behavior, String name, String desc, String icon) {
        int id = (int) ++nextId;
        JsonObject o = new JsonObject();
        o.addProperty("behavior", behavior);
        o.addProperty("name", name);
        o.addProperty("desc", desc);
        o.addProperty("notifyDesc", desc);
        o.addProperty("icon", icon);
        o.addProperty("medalIconGet", icon);
        medals.put(id, o);
        return id;
    }

    /** Awards a seeded medal to a user now, as finishing its behaviour would. */
    public synchronized void seedAward(long userId, int medalId) {
        if (!medals.containsKey(medalId)) throw notFound("medal");
        medalAwards.computeIfAbsent(userId, k -> new LinkedHashMap<>()).putIfAbsent(medalId, System.currentTimeMillis());
    }

    /** The ids of the medals a user wears, in the order worn. */
    public synchronized List<Integer> medalsWorn(long userId) {
        return new ArrayList<>(medalsWorn.getOrDefault(userId, new LinkedHashSet<>()));
    }

    private JsonObject medal(int id, User u) {
        JsonObject o = medals.get(id).deepCopy();
        Long awarded = u == null ? null : medalAwards.getOrDefault(u.id, Map.of()).get(id);
        o.addProperty("id", String.valueOf(id));
        o.addProperty("medalId", id);
        o.addProperty("medalIdStr", String.valueOf(id));
        o.addProperty("medalLogStatus", awarded != null ? 1 : 0);
        o.addProperty("receiveTime", awarded != null ? awarded : 0L);
        o.addProperty("isWear", u != null && medalsWorn.getOrDefault(u.id, new LinkedHashSet<>()).contains(id));
        return o;
    }

    /**
     * medal/list: the medal named by "medalId", or those earned by "behavior" (all medals when both are absent or 0),
     * each with the caller's state: medalLogStatus 1 and receiveTime once awarded to them, isWear while they wear it.
     * medal/wear: the caller wears ("isWear" true) or takes off a medal awarded to them. A medal not awarded to the
     * caller is refused.
     */
    private void medalRoutes() {
        on(r -> {
            User u = r.user();
            int only = r.i("medalId", 0), behavior = r.i("behavior", 0);
            JsonArray out = new JsonArray();
            for (int id : medals.keySet()) {
                if ((only == 0 || only == id) && (behavior == 0 || behavior == medals.get(id).get("behavior").getAsInt())) out.add(medal(id, u));
            }
            return out;
        }, "api/cxy/v2/medal/list");
        on(r -> {
            User u = r.need();
            String sent = r.must("medalId");
            int id = sent.matches("\\d+") ? Integer.parseInt(sent) : -1;
            if (!medals.containsKey(id)) throw notFound("medal");
            if (!medalAwards.getOrDefault(u.id, Map.of()).containsKey(id)) throw new ApiError(FORBIDDEN, "medal not awarded");
            Boolean wear = r.on("isWear");
            if (wear == null) throw new ApiError(BAD_REQUEST, "missing parameter: isWear");
            LinkedHashSet<Integer> worn = medalsWorn.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            if (wear) worn.add(id); else worn.remove(id);
            return true;
        }, "api/cxy/v2/medal/wear");
    }
}
