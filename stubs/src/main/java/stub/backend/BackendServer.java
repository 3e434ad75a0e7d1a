// Stand-in for the app's backend server (the real one can't be had), written from the app's calls
// (paths as com.valsanor.wuziqi.common.net.ApiUrls builds them). A JDK com.sun.net.httpserver
// server keeping real state in memory (users, passwords, tokens, coins, resource coins, VIP time, collections,
// unlocks, tasks, orders); content comes from seed.json beside it. Run alone: `BackendServer [port]` (default 8090),
// or in-process: start(port) / stop().
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    /** 过期后仍可刷新令牌的时长（秒） */
    static final long REFRESH_WINDOW = 30 * 86400L;

    static class User {
        String uid, account, password, nickname, avatar;
        int coin, score, sex;
        long vipUntil;
        /** 任务 action -> {周期, 完成次数} */
        final Map<String, long[]> tasks = new HashMap<>();

        boolean vip() {
            return vipUntil > now();
        }
    }

    static class Token {
        String uid;
        long issued, ttl;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final JsonObject seed;
    private final Map<String, JsonObject> posts = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final List<JsonObject> collections = new ArrayList<>();
    private final List<JsonObject> unlocks = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long tokenTtl = 7200;
    private int nextId = 1000;
    private String lastOrderId;

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in: " + server.base);
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时任选空闲端口，见 port()） */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new String(readAll(in), StandardCharsets.UTF_8).replace("{BASE}", base))
                    .getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject extend = new JsonObject();
            extend.addProperty("fileurl", "");
            extend.addProperty("filesize", "");
            extend.addProperty("consume_resource", "0");
            extend.addProperty("vip_consume_resource", "0");
            if (o.has("extend")) {
                for (Map.Entry<String, JsonElement> x : o.getAsJsonObject("extend").entrySet()) {
                    extend.add(x.getKey(), x.getValue());
                }
            }
            o.add("extend", extend);
            JsonObject more = new JsonObject();
            more.addProperty("thumbnail", str(o, "image"));
            def(o, "more", more);
            def(o, "author", seed.get("author"));
            def(o, "update_time", o.get("published_time"));
            def(o, "post_content", new JsonPrimitive("<p>" + str(o, "post_excerpt") + "</p>"));
            def(o, "post_like", new JsonPrimitive(0));
            def(o, "is_vip", new JsonPrimitive(0));
            if (o.has("sessions")) {
                for (JsonElement s : o.getAsJsonArray("sessions")) {
                    s.getAsJsonObject().addProperty("lesson_id", str(o, "id"));
                    for (JsonElement item : s.getAsJsonObject().getAsJsonArray("items")) {
                        item.getAsJsonObject().addProperty("session_id", str(s.getAsJsonObject(), "id"));
                    }
                }
            }
            posts.put(str(o, "id"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(str(o, "account"), str(o, "password"), str(o, "nickname"));
            u.coin = num(str(o, "coin"), 0);
            u.score = num(str(o, "score"), 0);
            u.vipUntil = now() + num(str(o, "vip_days"), 0) * 86400L;
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 服务端根地址，如 http://127.0.0.1:8090/（给系统属性 wuziqi.api） */
    public String baseUrl() {
        return base;
    }

    /** 只供测试：之后签发的令牌的有效期（秒） */
    public synchronized void setTokenTtl(long seconds) {
        tokenTtl = seconds;
    }

    /** 只供测试：改一项应用配置（如 is_review 设为 "1" 进入审核模式） */
    public synchronized void setConfig(String key, String value) {
        seed.getAsJsonObject("config").addProperty(key, value);
    }

    /** 最近创建的充值订单号 */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** 把充值订单标记为已支付并给下单用户加金币（只有测试或支付回调会调用）；订单不存在或已支付时返回 false */
    public synchronized boolean markPaid(String orderid) {
        JsonObject order = orders.get(orderid);
        if (order == null || num(str(order, "status"), 0) == 1) {
            return false;
        }
        order.addProperty("status", 1);
        order.addProperty("paytime", date(now()));
        order.addProperty("paytype", "alipay");
        User u = byUid(str(order, "uid"));
        if (u != null) {
            u.coin += num(str(order, "coin"), 0);
        }
        return true;
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(p, ex.getRequestURI().getRawQuery(), false);
            parse(p, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), true);
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.startsWith("/video/") || path.startsWith("/file/")) {
                send(ex, 200, path.startsWith("/video/") ? "video/mp4" : "application/octet-stream",
                        ("stand-in content of " + path + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/h5/")) {
                JsonObject post = posts.get(p.get("id"));
                String body = post == null ? "<h3>五子棋学堂</h3><p>邀请码 A_" + p.get("uid") + "</p>"
                        : "<h3>" + str(post, "post_title") + "</h3>" + str(post, "post_content");
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/pay/alipay")) {
                String text = payString(p.get("orderid"), p.get("notify"));
                send(ex, text == null ? 404 : 200, "text/plain; charset=utf-8",
                        (text == null ? "no such order" : text).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/pay/notify")) {
                markPaid(p.get("orderid"));
                send(ex, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject res;
                synchronized (this) {
                    res = api(path, p);
                }
                send(ex, res == null ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(res == null ? fail("接口不存在") : res).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** 地址里的参数只做百分号解码（应用不编码，'+' 就是 '+'）；表单按 urlencoded 解码 */
    private static void parse(Map<String, String> into, String raw, boolean form) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!form) {
                k = k.replace("+", "%2B");
                v = v.replace("+", "%2B");
            }
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int h = name.hashCode(), rgb = 0x404040 | (h & 0xBFBFBF);
            for (int y = 0; y < 48; y++) {
                for (int x = 0; x < 48; x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, png = out.toByteArray());
        }
        return png;
    }

    private synchronized String payString(String orderid, String notify) {
        JsonObject o = orderid == null ? null : orders.get(orderid);
        return o == null ? null : "app_id=wuziqi_stub&method=alipay.trade.app.pay&out_trade_no=" + orderid
                + "&total_amount=" + str(o, "price") + "&subject=" + str(o, "title") + "&notify_url=" + notify;
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject api(String path, Map<String, String> p) {
        User u = user(p.get("token"));
        switch (path) {
            case "/api/app/config":
                return ok(seed.get("config"), "");
            case "/api/slider/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("sliders")) {
                    if (num(str(e.getAsJsonObject(), "type"), 0) == num(p.get("type"), 21)) {
                        list.add(e);
                    }
                }
                return ok(list, "");
            }
            case "/api/post/list":
                return ok(page(inCategory(p.get("cid"), -1), num(p.get("page"), 1), num(p.get("size"), 10)), "");
            case "/api/post/typelist":
                return ok(page(inCategory(p.get("cid"), num(p.get("type"), -1)), num(p.get("page"), 1),
                        num(p.get("size"), 10)), "");
            case "/api/post/all":
                return ok(page(inCategory(p.get("cid"), -1), 1, 1000), "");
            case "/api/post/page":
                return ok(page(inCategory(p.get("id"), -1), num(p.get("page"), 1), 10), "");
            case "/api/category/children": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "parent").equals(String.valueOf(num(p.get("pid"), -1)))) {
                        JsonObject o = new JsonObject();
                        o.add("id", c.get("id"));
                        o.add("name", c.get("name"));
                        o.addProperty("is_vip", 0);
                        o.addProperty("description", "");
                        list.add(o);
                    }
                }
                return ok(list, "");
            }
            case "/api/post/hit": {
                JsonObject post = posts.get(p.get("id"));
                if (post == null) {
                    return fail("内容不存在");
                }
                post.addProperty("post_hits", num(str(post, "post_hits"), 0) + 1);
                return ok(null, "");
            }
            case "/api/post/detail":
            case "/api/lesson/detail":
            case "/api/file/detail": {
                JsonObject post = posts.get(p.get("id"));
                return post == null ? fail("内容不存在或已下架") : ok(detail(post, u), "");
            }
            case "/api/user/login": {
                User found = users.get(p.getOrDefault("account", "").trim());
                if (found == null) {
                    return fail("账号不存在");
                }
                if (!found.password.equals(p.get("password"))) {
                    return fail("密码错误");
                }
                JsonObject o = new JsonObject();
                o.add("authinfo", issue(found));
                o.add("userinfo", userJson(found));
                return ok(o, "登录成功");
            }
            case "/api/user/exist": {
                JsonObject o = new JsonObject();
                o.addProperty("exist", users.containsKey(p.getOrDefault("account", "").trim()) ? 1 : 0);
                return ok(o, "");
            }
            case "/api/user/register": {
                String account = p.get("username").trim();
                if (users.containsKey(account)) {
                    return fail("该账号已被注册");
                }
                addUser(account, p.get("password"), p.get("nickname"));
                return ok(null, "注册成功");
            }
            case "/api/auth/verify":
                return u == null ? fail("登录已过期") : ok(null, "");
            case "/api/auth/refresh": {
                Token t = tokens.get(p.get("token"));
                User owner = t == null ? null : byUid(t.uid);
                if (owner == null || now() > t.issued + t.ttl + REFRESH_WINDOW) {
                    return fail("账号已经过期，请重新登录！");
                }
                return ok(issue(owner), "");
            }
            case "/api/user/info":
                return u == null ? fail("账号已经过期，请重新登录！") : ok(userJson(u), "");
            case "/api/recharge/types":
                return ok(seed.get("recharge"), "");
            case "/api/exchange/vip":
                return ok(seed.get("exchange_vip"), "");
            case "/api/exchange/score":
                return ok(seed.get("exchange_score"), "");
            case "/api/recharge/order/detail":
                return order(p.get("id"), u);
        }
        if (u == null) {
            return path.matches("/api/(user/delete|collect/.*|post/unlock(ed)?|task/.*|exchange/do|recharge/order)")
                    ? fail("您还没有登录账号") : null;
        }
        switch (path) {
            case "/api/user/delete": {
                if (!u.account.equals(p.getOrDefault("account", "").trim()) || !u.password.equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                users.remove(u.account);
                tokens.values().removeIf(t -> t.uid.equals(u.uid));
                collections.removeIf(c -> str(c, "uid").equals(u.uid));
                unlocks.removeIf(c -> str(c, "uid").equals(u.uid));
                return ok(null, "账号已注销");
            }
            case "/api/collect/add": {
                JsonObject post = posts.get(p.get("post_id"));
                if (post == null) {
                    return fail("内容不存在");
                }
                if (find(collections, u, str(post, "id")) == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("id", String.valueOf(nextId++));
                    c.addProperty("uid", u.uid);
                    c.addProperty("post_id", str(post, "id"));
                    c.addProperty("time", now());
                    collections.add(c);
                }
                return ok(null, "收藏成功");
            }
            case "/api/collect/remove":
                collections.remove(find(collections, u, p.get("post_id")));
                return ok(null, "已取消收藏");
            case "/api/collect/list":
                return ok(withPosts(collections, u, num(p.get("page"), 1), num(p.get("size"), 10)), "");
            case "/api/post/unlocked": {
                // 我的秘籍只列资源（课程的解锁不在内）
                List<JsonObject> files = new ArrayList<>(unlocks);
                files.removeIf(o -> !str(posts.getOrDefault(str(o, "post_id"), o), "post_type").equals("3"));
                return ok(withPosts(files, u, num(p.get("page"), 1), num(p.get("size"), 1000)), "");
            }
            case "/api/post/unlock": {
                JsonObject post = posts.get(p.get("post_id"));
                if (post == null) {
                    return fail("内容不存在");
                }
                int price = price(post, u);
                if (price <= 0 || find(unlocks, u, str(post, "id")) != null) {
                    return ok(null, "已解锁");
                }
                if (u.score < price) {
                    return fail("资源币不足");
                }
                u.score -= price;
                JsonObject o = newOrder(u, str(post, "post_title"), 0, 0, "unlock");
                o.addProperty("score", price);
                o.addProperty("status", 1);
                o.addProperty("paytime", str(o, "createtime"));
                o.addProperty("paytype", "score");
                o.addProperty("post_id", str(post, "id"));
                unlocks.add(o);
                return ok(null, "解锁成功");
            }
            case "/api/task/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    if (str(t, "cycle_type").equals(String.valueOf(num(p.get("type"), 1)))) {
                        int done = done(u, t);
                        t.addProperty("complete", done);
                        t.addProperty("finish", done >= num(str(t, "reward_number"), 1));
                        list.add(t);
                    }
                }
                return ok(list, "");
            }
            case "/api/task/finish": {
                for (JsonElement e : seed.getAsJsonArray("tasks")) {
                    JsonObject t = e.getAsJsonObject();
                    if (str(t, "action").equals(p.get("action"))) {
                        int done = done(u, t);
                        if (done >= num(str(t, "reward_number"), 1)) {
                            return fail(num(str(t, "cycle_type"), 1) == 1 ? "今日已完成" : "任务已完成");
                        }
                        u.tasks.put(str(t, "action"), new long[]{cycle(t), done + 1});
                        int coin = num(str(t, "coin"), 0);
                        u.coin += coin;
                        return ok(null, "完成任务，获得" + coin + "金币");
                    }
                }
                return fail("任务不存在");
            }
            case "/api/exchange/do": {
                String action = p.get("action");
                for (String list : new String[]{"exchange_vip", "exchange_score"}) {
                    for (JsonElement e : seed.getAsJsonArray(list)) {
                        JsonObject x = e.getAsJsonObject();
                        if (str(x, "action").equals(action)) {
                            int cost = num(str(x, "coin"), 0);
                            if (u.coin < cost) {
                                return fail("金币不足");
                            }
                            u.coin -= cost;
                            String a = str(x, "action");
                            if (a.startsWith("buy_vip_")) {
                                u.vipUntil = Math.max(now(), u.vipUntil) + num(a.substring(8), 0) * 86400L;
                            } else {
                                u.score += num(str(x, "score"), 0);
                            }
                            return ok(null, "兑换成功");
                        }
                    }
                }
                return fail("兑换项目不存在");
            }
            case "/api/recharge/order":
                return order(p.get("action"), u);
        }
        return null;
    }

    /** 下单与查单：值是已有订单号就返回该订单，是充值套餐的 action 就新建未支付订单 */
    private JsonObject order(String value, User u) {
        JsonObject found = orders.get(value);
        if (found != null) {
            return ok(found, "");
        }
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "action").equals(value)) {
                JsonObject o = newOrder(u, str(r, "title"), r.get("price").getAsDouble(),
                        num(str(r, "coin"), 0), str(r, "action"));
                o.add("original_price", r.get("original_price"));
                orders.put(str(o, "orderid"), o);
                lastOrderId = str(o, "orderid");
                return ok(o, "下单成功");
            }
        }
        return fail("订单不存在");
    }

    private JsonObject newOrder(User u, String title, double price, int coin, String action) {
        long t = now();
        JsonObject o = new JsonObject();
        int id = nextId++;
        o.addProperty("id", String.valueOf(id));
        o.addProperty("orderid", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t * 1000)) + id);
        o.addProperty("uid", u == null ? "" : u.uid);
        o.addProperty("title", title);
        o.addProperty("price", price);
        o.addProperty("original_price", price);
        o.addProperty("coin", coin);
        o.addProperty("score", 0);
        o.addProperty("action", action);
        o.addProperty("status", 0);
        o.addProperty("createtime", date(t));
        o.addProperty("paytime", "");
        o.addProperty("paytype", "");
        o.addProperty("post_id", "");
        return o;
    }

    // ---------------------------------------------------------------- content

    private List<JsonObject> inCategory(String cid, int type) {
        String c = cid == null ? "" : cid.trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : posts.values()) {
            boolean inCat = c.isEmpty() || c.equals("0") || str(o, "category_id").equals(c)
                    || (o.has("cats") && o.getAsJsonArray("cats").contains(new JsonPrimitive(num(c, -1))));
            if (inCat && (type < 0 || num(str(o, "post_type"), 0) == type)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "published_time")).reversed());
        return list;
    }

    private JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < list.size() && i < page * size; i++) {
            out.add(brief(list.get(i)));
        }
        return out;
    }

    /** 列表里的条目：不带课时，不给下载地址 */
    private static JsonObject brief(JsonObject post) {
        JsonObject o = post.deepCopy();
        o.remove("cats");
        o.remove("sessions");
        o.getAsJsonObject("extend").addProperty("fileurl", "");
        return o;
    }

    /** 详情：收藏状态、是否要解锁（审核模式下都不用）；未解锁时去掉下载地址和试学课时以外的视频 */
    private JsonObject detail(JsonObject post, User u) {
        JsonObject o = post.deepCopy();
        String id = str(o, "id");
        o.remove("cats");
        boolean needBuy = !str(seed.getAsJsonObject("config"), "is_review").equals("1")
                && price(post, u) > 0 && (u == null || find(unlocks, u, id) == null);
        o.addProperty("collected", u != null && find(collections, u, id) != null);
        o.addProperty("is_need_buy", needBuy);
        if (needBuy) {
            o.getAsJsonObject("extend").addProperty("fileurl", "");
        }
        if (str(o, "post_type").equals("2")) {
            // 课程页只显示 consume_resource：给出这个用户解锁要付的价（VIP 为 VIP 价）
            o.getAsJsonObject("extend").addProperty("consume_resource", String.valueOf(price(post, u)));
        }
        if (!o.has("sessions")) {
            o.add("sessions", new JsonArray());
        }
        boolean trial = true;
        for (JsonElement s : o.getAsJsonArray("sessions")) {
            for (JsonElement item : s.getAsJsonObject().getAsJsonArray("items")) {
                if (needBuy && !trial) {
                    item.getAsJsonObject().addProperty("video_url", "");
                }
                trial = false;
            }
        }
        JsonArray recommends = new JsonArray();
        for (JsonObject other : posts.values()) {
            if (recommends.size() < 4 && !str(other, "id").equals(id)
                    && str(other, "post_type").equals(str(post, "post_type"))) {
                recommends.add(brief(other));
            }
        }
        o.add("recommends", recommends);
        return o;
    }

    /** 解锁价（资源币）：VIP 用 vip_consume_resource */
    private static int price(JsonObject post, User u) {
        JsonObject x = post.getAsJsonObject("extend");
        return num(str(x, u != null && u.vip() ? "vip_consume_resource" : "consume_resource"), 0);
    }

    private static JsonObject find(List<JsonObject> list, User u, String postId) {
        for (JsonObject o : list) {
            if (str(o, "uid").equals(u.uid) && str(o, "post_id").equals(postId)) {
                return o;
            }
        }
        return null;
    }

    /** 用户的收藏/解锁记录（新的在前），每条带 post */
    private JsonArray withPosts(List<JsonObject> list, User u, int page, int size) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(str(list.get(i), "post_id"));
            if (str(list.get(i), "uid").equals(u.uid) && post != null) {
                JsonObject o = list.get(i).deepCopy();
                o.add("post", brief(post));
                mine.add(o);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < mine.size() && i < page * size; i++) {
            out.add(mine.get(i));
        }
        return out;
    }

    /** 任务本周期的完成次数：类型 1 按天，类型 3 只算一次 */
    private static int done(User u, JsonObject task) {
        long[] s = u.tasks.get(str(task, "action"));
        return s != null && s[0] == cycle(task) ? (int) s[1] : 0;
    }

    private static long cycle(JsonObject task) {
        return num(str(task, "cycle_type"), 1) == 1 ? Math.floorDiv(System.currentTimeMillis()
                + java.util.TimeZone.getDefault().getOffset(System.currentTimeMillis()), 86400000L) : 0;
    }

    // ---------------------------------------------------------------- users

    private User addUser(String account, String password, String nickname) {
        User u = new User();
        u.uid = String.valueOf(nextId++);
        u.account = account;
        u.password = password;
        u.nickname = nickname;
        u.avatar = base + "img/avatar" + u.uid + ".png";
        users.put(account, u);
        return u;
    }

    private User byUid(String uid) {
        for (User u : users.values()) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** 令牌有效（未过期、用户还在）时的用户 */
    private User user(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t != null && now() < t.issued + t.ttl ? byUid(t.uid) : null;
    }

    /** 签发新令牌；旧令牌不作废 */
    private JsonObject issue(User u) {
        Token t = new Token();
        t.uid = u.uid;
        t.issued = now();
        t.ttl = tokenTtl;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, t);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expires", t.issued);
        o.addProperty("expires_in", t.ttl);
        o.addProperty("user_id", u.uid);
        return o;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("user_nickname", u.nickname);
        o.addProperty("avatar", u.avatar);
        o.addProperty("coin", u.coin);
        o.addProperty("score", u.score);
        o.addProperty("vip", u.vip());
        o.addProperty("vip_datetime", u.vip() ? date(u.vipUntil) : "");
        o.addProperty("mobile", u.account.contains("@") ? "" : u.account);
        o.addProperty("user_email", u.account.contains("@") ? u.account : "");
        o.addProperty("sex", u.sex);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.add("data", data == null ? new JsonPrimitive("") : data);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("data", "");
        o.addProperty("message", message);
        return o;
    }

    private static void def(JsonObject o, String key, JsonElement value) {
        if (!o.has(key)) {
            o.add(key, value);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
