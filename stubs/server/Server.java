/*
 * Stand-in for the app's own server (it can't be had): a small working replacement on this
 * machine. It listens at the address of the app's base_url setting (src/main/res/values/config.xml),
 * keeps its state in memory, seeded from data.json beside this file ({base} there stands for that
 * address), and answers each endpoint from the request and that state. Every answer is
 * {"code":0,"message":"","data":...}; code 0 is success.
 *
 * Run: java -cp gson.jar stubs/server/Server.java src/main/res/values/config.xml stubs/server/data.json
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Server {
    static final Gson GSON = new Gson();
    static JsonObject state;

    public static void main(String[] args) throws Exception {
        String config = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Matcher url = Pattern.compile("name=\"base_url\"[^>]*>([^<]+)<").matcher(config);
        if (!url.find()) {
            throw new IllegalStateException("no base_url in " + args[0]);
        }
        URI base = URI.create(url.group(1).trim());
        String data = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        state = GSON.fromJson(data.replace("{base}", url.group(1).trim()), JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("server listening at " + base);
    }

    static void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/img/")) {
            image(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/pages/")) {
            page(exchange);
            return;
        }
        JsonObject answer = new JsonObject();
        try {
            JsonElement data = route(exchange.getRequestURI().getPath(), exchange);
            answer.addProperty("code", 0);
            answer.addProperty("message", "");
            answer.add("data", data);
            if (dataInfo != null) {
                answer.addProperty("data_info", dataInfo);
                dataInfo = null;
            }
        } catch (ApiError e) {
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** /img/RRGGBB.png: a square of that colour, the placeholder for configured images. */
    static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length()).replace(".png", "");
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Integer.parseInt(name, 16)));
        graphics.fillRect(0, 0, 120, 120);
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /**
     * /pages/article/ID: that article's page, its images opening the app's gallery when tapped
     * (cate gif for an album, img for an article) and its source as the share text;
     * /pages/NAME: a page titled NAME, for the links in config.
     */
    static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pages/".length());
        String title = name;
        String body = "";
        for (JsonElement element : state.getAsJsonArray("articles")) {
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            if (name.equals("article/" + data.get("id").getAsString())) {
                title = data.get("title").getAsString();
                String source = data.has("source") ? data.get("source").getAsString() : "";
                JsonArray images = new JsonArray();
                for (JsonElement img : data.getAsJsonArray("imgs")) {
                    images.add(img.getAsJsonObject().get("imgUrl"));
                }
                JsonObject pic = new JsonObject();
                pic.add("id", data.get("id"));
                pic.addProperty("cate", "image".equals(element.getAsJsonObject().get("type").getAsString()) ? "gif" : "img");
                pic.add("imgsArr", images);
                body = source + "</p><script>var app = window._inews_android_, pic = " + GSON.toJson(pic)
                        + "; if (app) app.setShareInfo(" + GSON.toJson(source) + ", pic.imgsArr[0] || '');"
                        + " function viewPic(i) { pic.curIndex = i; if (app) app.viewPic(JSON.stringify(pic)); }</script>";
                for (int i = 0; i < images.size(); i++) {
                    body += "<img width=\"100%\" src=\"" + images.get(i).getAsString() + "\" onclick=\"viewPic(" + i + ")\">";
                }
                body += "<p>";
            }
        }
        byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static synchronized JsonElement route(String path, HttpExchange exchange) throws ApiError {
        switch (path) {
            case "/yuedu/account/api/user":
                if ("POST".equals(exchange.getRequestMethod())) {
                    return saveAliAccount(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
                }
                return user(exchange.getRequestHeaders().getFirst("token"));
            case "/yuedu/account/api/login":
                return login(requestBody(exchange));
            case "/yuedu/api/version":
                return version(query(exchange, "vc"));
            case "/yuedu/api/config":
                return state.get("config");
            case "/yuedu/api/categories":
                return state.get("categories");
            case "/yuedu/api/signpoints":
                return signinPoints(exchange.getRequestHeaders().getFirst("token"));
            case "/yuedu/yuedutask/simple":
                return simpleTask(exchange.getRequestHeaders().getFirst("token"), query(exchange, "task_id"));
            case "/yuedu/yuedutask/report": case "/yuedu/yuedutask/play":
                return report(path, exchange);
            case "/yuedu/yuedutask/readed":
                return readed(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
            case "/yuedu/yuedutask/award":
                return readAward(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
            case "/yuedu/api/feed": case "/yuedu/api/feed/bkarticle": case "/yuedu/api/articlelist": case "/yuedu/api/gaojia": return feedApi(path, requestBody(exchange));
            default:
                throw new ApiError(404, "no such endpoint: " + path);
        }
    }

    /** The user whose sign-in token the request carries. */
    static JsonObject user(String token) throws ApiError {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (token != null && user.has("token") && token.equals(user.get("token").getAsString())) {
                JsonObject copy = user.deepCopy();
                copy.remove("password");
                return copy;
            }
        }
        throw new ApiError(401, "not signed in");
    }

    /** The request's JSON body. */
    static JsonObject requestBody(HttpExchange exchange) {
        return GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** The stored user whose field key has the given value, or null. */
    static JsonObject findUser(String key, String value) {
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has(key) && user.get(key).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Signs in {phone, password} with a new token: a known phone needs its password, a new phone
     * registers a new user. Answers the user.
     */
    static JsonObject login(JsonObject body) throws ApiError {
        String phone = body.get("phone").getAsString();
        String password = body.get("password").getAsString();
        JsonObject user = findUser("phone", phone);
        boolean newUser = user == null;
        if (newUser) {
            long uid = 0;
            for (JsonElement element : state.getAsJsonArray("users")) {
                uid = Math.max(uid, element.getAsJsonObject().get("uid").getAsLong());
            }
            user = new JsonObject();
            user.addProperty("uid", uid + 1);
            user.addProperty("phone", phone);
            user.addProperty("password", password);
            user.addProperty("nickname", "用户" + (uid + 1));
            user.addProperty("reg_time", System.currentTimeMillis() / 1000);
            state.getAsJsonArray("users").add(user);
        } else if (!password.equals(user.get("password").getAsString())) {
            throw new ApiError(401, "手机号或密码错误");
        }
        if (!user.has("invite_code")) {
            user.addProperty("invite_code", Long.toString(user.get("uid").getAsLong(), 36).toUpperCase());
            user.addProperty("bind_wx", false);
        }
        user.addProperty("is_new_user", newUser);
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return user(token);
    }

    /** Stores {aliAccount} on the user whose sign-in token the request carries. Answers the user. */
    static JsonObject saveAliAccount(String token, JsonObject body) throws ApiError {
        JsonObject user = findUser("token", token);
        if (user == null) {
            throw new ApiError(401, "not signed in");
        }
        user.addProperty("aliAccount", body.get("aliAccount").getAsString());
        return user(token);
    }

    /** A query parameter of the request, or null. */
    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts[0].equals(name) && parts.length == 2) {
                return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The latest version against the client's version code: an update is needed below it, forced below force_below. */
    static JsonObject version(String clientVersionCode) {
        JsonObject latest = state.getAsJsonObject("version");
        int client = clientVersionCode == null ? 0 : Integer.parseInt(clientVersionCode);
        JsonObject answer = new JsonObject();
        answer.addProperty("vn", latest.get("vn").getAsString());
        answer.addProperty("change", latest.get("change").getAsString());
        answer.addProperty("url", latest.get("url").getAsString());
        answer.addProperty("need_update", client < latest.get("vc").getAsInt());
        answer.addProperty("force_update", client < latest.get("force_below").getAsInt());
        return answer;
    }

    /** How many of the day's sign-in points each user has claimed, by "uid date". */
    static final Map<String, Integer> signinClaims = new HashMap<>();

    static String signinKey(JsonObject user) {
        return user.get("uid").getAsString() + " " + java.time.LocalDate.now();
    }

    /** The sign-in points the signed-in user has still to claim today, in order: {sign_points:[{coin,time}]}. */
    static JsonObject signinPoints(String token) throws ApiError {
        JsonObject user = user(token);
        JsonArray points = state.getAsJsonArray("sign_points");
        JsonArray left = new JsonArray();
        for (int i = signinClaims.getOrDefault(signinKey(user), 0); i < points.size(); i++) {
            left.add(points.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("sign_points", left);
        return answer;
    }

    /**
     * Task 60022, the timed sign-in: pays the signed-in user the coins of the current sign-in point
     * (the first not yet claimed today), once; 9002 when today's points are all claimed. The
     * sign-in pays coins only, so money is 0.
     */
    static JsonObject simpleTask(String token, String taskId) throws ApiError {
        JsonObject user = user(token);
        if (!"60022".equals(taskId)) {
            throw new ApiError(404, "no such task: " + taskId);
        }
        JsonArray points = state.getAsJsonArray("sign_points");
        String key = signinKey(user);
        int claimed = signinClaims.getOrDefault(key, 0);
        if (claimed >= points.size()) {
            throw new ApiError(9002, "今日签到奖励已领取");
        }
        signinClaims.put(key, claimed + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("coin", points.get(claimed).getAsJsonObject().get("coin").getAsInt());
        answer.addProperty("money", 0);
        answer.addProperty("task_id", 60022);
        return answer;
    }

    /** The data_info of the answer being made, put in its envelope next to data. */
    static String dataInfo;

    /** Where each feed's next page starts, by category (and by pool for the other lists). */
    static final Map<String, Integer> feedCursors = new HashMap<>();

    /** The feeds: a category's page, third-party articles, read-award articles, the high-price list. */
    static JsonElement feedApi(String path, JsonObject body) {
        switch (path) {
            case "/yuedu/api/feed":
                return feedPage(body.get("cate").getAsString(), body.has("ignores") ? body.get("ignores").getAsString() : "");
            case "/yuedu/api/feed/bkarticle":
                return feedItems(next("bk:" + body.get("cate").getAsString(), state.getAsJsonArray("bkarticles"), body.get("count").getAsInt()));
            case "/yuedu/api/articlelist":
                return readAwardArticles(body.get("count").getAsInt());
            default:
                JsonArray gaojia = state.getAsJsonArray("gaojia");
                dataInfo = "为您推荐了" + gaojia.size() + "篇高价文章";
                return feedItems(gaojia);
        }
    }

    /**
     * The next page of a category ("first" is the first load of "index"): up to 10 of its items
     * from its cursor on, one fewer than it has so that a page differs from the last, without the
     * ids in ignores (comma-separated).
     */
    static JsonArray feedPage(String cate, String ignores) {
        String key = "first".equals(cate) ? "index" : cate;
        List<String> ignored = Arrays.asList(ignores.split(","));
        JsonArray pool = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (key.equals(article.get("cate").getAsString())
                    && !ignored.contains(article.getAsJsonObject("data").get("id").getAsString())) {
                pool.add(article);
            }
        }
        JsonArray page = next(key, pool, Math.min(10, Math.max(1, pool.size() - 1)));
        dataInfo = page.size() == 0 ? "暂无新内容" : "为您推荐了" + page.size() + "条内容";
        return feedItems(page);
    }

    /** count items of the pool from the cursor of key on, going round; the cursor moves past them. */
    static JsonArray next(String key, JsonArray pool, int count) {
        JsonArray items = new JsonArray();
        int cursor = feedCursors.getOrDefault(key, 0);
        for (int i = 0; i < count && pool.size() > 0; i++) {
            items.add(pool.get((cursor + i) % pool.size()));
        }
        if (pool.size() > 0) {
            feedCursors.put(key, (cursor + items.size()) % pool.size());
        }
        return items;
    }

    /** The items as feed rows {type, showType, data}, without the data file's own fields. */
    static JsonArray feedItems(JsonArray items) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : items) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.remove("cate");
            row.remove("read_award");
            rows.add(row);
        }
        return rows;
    }

    /** count read-award articles {id, title, shareUrl, picUrls, readAwardCount, readTime}, going round them. */
    static JsonArray readAwardArticles(int count) {
        JsonArray pool = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("articles")) {
            if (element.getAsJsonObject().has("read_award")) {
                pool.add(element);
            }
        }
        JsonArray articles = new JsonArray();
        for (JsonElement element : next("read_award", pool, count)) {
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            JsonObject article = new JsonObject();
            article.add("id", data.get("id"));
            article.add("title", data.get("title"));
            article.add("shareUrl", data.get("url"));
            JsonArray pics = new JsonArray();
            for (JsonElement img : data.getAsJsonArray("imgs")) {
                pics.add(img.getAsJsonObject().get("imgUrl"));
            }
            article.add("picUrls", pics);
            article.add("readAwardCount", element.getAsJsonObject().get("read_award"));
            article.addProperty("readTime", state.getAsJsonObject("config").get("newArticleReadAwardTime").getAsInt());
            articles.add(article);
        }
        return articles;
    }

    /** The task reports and play reports taken, by "path uid". */
    static final Map<String, JsonArray> reports = new HashMap<>();

    /** A POST records the signed-in user's report (a task report {task_id}, a play report {id, cate, playTime, award_type}); a GET answers them. */
    static JsonElement report(String path, HttpExchange exchange) throws ApiError {
        String key = path + " " + user(exchange.getRequestHeaders().getFirst("token")).get("uid").getAsString();
        JsonArray taken = reports.computeIfAbsent(key, k -> new JsonArray());
        if (!"POST".equals(exchange.getRequestMethod())) {
            return taken;
        }
        JsonObject body = requestBody(exchange);
        taken.add(body);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        if (body.has("task_id")) {
            answer.add("task_id", body.get("task_id"));
        }
        return answer;
    }

    /** The contents whose read award each user got, as "uid cate id"; and the awards got, by "uid date kind". */
    static final Set<String> readContents = new HashSet<>();
    static final Map<String, Integer> readAwards = new HashMap<>();

    /** {status}: whether the signed-in user already got the read award of {id, cate}. */
    static JsonObject readed(String token, JsonObject body) throws ApiError {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", readContents.contains(user(token).get("uid").getAsString() + " "
                + body.get("cate").getAsString() + " " + body.get("id").getAsString()));
        return answer;
    }

    /**
     * Pays the signed-in user the read award of {id, cate, award_type, start_time}: the content's
     * read_award coins in data.json, else 10; once per content (9003), and as many a day as the
     * config's articleReadAwardCount (videoReadAwardCount for cate video), then 9002.
     */
    static JsonObject readAward(String token, JsonObject body) throws ApiError {
        String uid = user(token).get("uid").getAsString();
        String cate = body.get("cate").getAsString();
        String id = body.get("id").getAsString();
        if (readContents.contains(uid + " " + cate + " " + id)) {
            throw new ApiError(9003, "已经领取过该奖励");
        }
        String kind = "video".equals(cate) ? "video" : "article";
        String day = uid + " " + java.time.LocalDate.now() + " " + kind;
        int count = state.getAsJsonObject("config").get(kind + "ReadAwardCount").getAsInt();
        int got = readAwards.getOrDefault(day, 0);
        if (got >= count) {
            throw new ApiError(9002, "今日阅读奖励已领完");
        }
        int coin = 10;
        for (JsonElement element : state.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (id.equals(article.getAsJsonObject("data").get("id").getAsString()) && article.has("read_award")) {
                coin = article.get("read_award").getAsInt();
            }
        }
        readContents.add(uid + " " + cate + " " + id);
        readAwards.put(day, got + 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("coin", coin);
        answer.addProperty("money", 0);
        answer.addProperty("readed", got + 1);
        long start = body.has("start_time") ? body.get("start_time").getAsLong() : System.currentTimeMillis();
        answer.addProperty("waited_time", (System.currentTimeMillis() - start) / 1000);
        answer.addProperty("read_award", coin);
        answer.addProperty("msg", "阅读奖励");
        return answer;
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
