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
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
        if (exchange.getRequestURI().getPath().equals("/yuedu/taskcenter")) {
            taskCenterPage(exchange);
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

    /** /pages/article/ID: that article's page; /pages/NAME: a page titled NAME, for the links in config. */
    static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pages/".length());
        String title = name;
        String body = "";
        for (JsonElement element : state.getAsJsonArray("articles")) {
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            if (name.equals("article/" + data.get("id").getAsString())) {
                title = data.get("title").getAsString();
                body = data.has("source") ? data.get("source").getAsString() : "";
            }
        }
        html(exchange, title, "<p>" + body + "</p>");
    }

    /** Answers an HTML page with the title and the body's markup. */
    static void html(HttpExchange exchange, String title, String body) throws IOException {
        byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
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
            case "/yuedu/redpacket":
                return signRedPacket(user(exchange.getRequestHeaders().getFirst("token")));
            case "/yuedu/yuedutask":
                return readTaskInfo(user(exchange.getRequestHeaders().getFirst("token")));
            case "/yuedu/yuedutask/readed_list":
                return readedList(user(exchange.getRequestHeaders().getFirst("token")));
            case "/yuedu/master":
                return enterInviteCode(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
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
                copy.add("invite_red_packet_open", state.get("invite_red_packet_open"));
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
            state.getAsJsonArray("users").add(user);
        } else if (!password.equals(user.get("password").getAsString())) {
            throw new ApiError(401, "手机号或密码错误");
        }
        if (!user.has("invite_code")) {
            user.addProperty("invite_code", String.format("BX%08d", user.get("uid").getAsLong()));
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

    /** Each user's read-task uploads: how many on each day, by uid; seeded from the users' read_days_ago [[days ago, count]]. */
    static final Map<Long, TreeMap<LocalDate, Integer>> readDays = new HashMap<>();

    static TreeMap<LocalDate, Integer> readDays(JsonObject user) {
        long uid = user.get("uid").getAsLong();
        if (!readDays.containsKey(uid)) {
            TreeMap<LocalDate, Integer> days = new TreeMap<>();
            JsonObject stored = findUser("uid", String.valueOf(uid));
            if (stored != null && stored.has("read_days_ago")) {
                for (JsonElement day : stored.getAsJsonArray("read_days_ago")) {
                    days.put(LocalDate.now().minusDays(day.getAsJsonArray().get(0).getAsLong()), day.getAsJsonArray().get(1).getAsInt());
                }
            }
            readDays.put(uid, days);
        }
        return readDays.get(uid);
    }

    /** Counts a read-task upload of the user today. */
    static void recordRead(JsonObject user) {
        readDays(user).merge(LocalDate.now(), 1, Integer::sum);
    }

    /** How many days in a row up to today (or up to yesterday, while today has none) the days hold. */
    static int daysInARow(java.util.Set<LocalDate> days) {
        LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int count = 0;
        for (; days.contains(day); day = day.minusDays(1)) {
            count++;
        }
        return count;
    }

    /** The sign-in red packet: {signInUninterruptedDay}, the days in a row on which the user claimed a sign-in point. */
    static JsonObject signRedPacket(JsonObject user) {
        java.util.Set<LocalDate> days = new java.util.HashSet<>();
        for (String key : signinClaims.keySet()) {
            if (key.startsWith(user.get("uid").getAsString() + " ")) {
                days.add(LocalDate.parse(key.substring(key.indexOf(' ') + 1)));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("signInUninterruptedDay", daysInARow(days));
        return answer;
    }

    /**
     * The read tasks {user_task_type, finished_tasks}: a new user's are tasks 101011..101017 (read
     * on 1..7 days), type 1; the others' 10001..10009 (1, 3, 6, ... 30 days in a row), type 3 when
     * all are done, 2 when the reading in a row broke off, else 4.
     */
    static JsonObject readTaskInfo(JsonObject user) {
        TreeMap<LocalDate, Integer> days = readDays(user);
        int longest = 0;
        int run = 0;
        LocalDate last = null;
        for (LocalDate day : days.keySet()) {
            run = last != null && last.plusDays(1).equals(day) ? run + 1 : 1;
            longest = Math.max(longest, run);
            last = day;
        }
        JsonArray finished = new JsonArray();
        int[] streaks = {1, 3, 6, 9, 12, 15, 18, 21, 30};
        for (int i = 0; i < streaks.length; i++) {
            if (longest >= streaks[i]) {
                finished.add(10001 + i);
            }
        }
        for (int day = 1; day <= 7 && day <= days.size(); day++) {
            finished.add(101010 + day);
        }
        int type = user.has("is_new_user") && user.get("is_new_user").getAsBoolean() ? 1
                : longest >= 30 ? 3 : !days.isEmpty() && daysInARow(days.keySet()) == 0 ? 2 : 4;
        JsonObject answer = new JsonObject();
        answer.addProperty("user_task_type", type);
        answer.add("finished_tasks", finished);
        return answer;
    }

    /**
     * The reading record: all_money and today_readed_money (read_task_money a day read),
     * recent_disciple_count (users who entered this user's invite code), avg_day_readed (uploads
     * a day read) and readed_history [{date, count, money}], the latest first.
     */
    static JsonObject readedList(JsonObject user) {
        TreeMap<LocalDate, Integer> days = readDays(user);
        double money = state.get("read_task_money").getAsDouble();
        int disciples = 0;
        for (JsonElement element : state.getAsJsonArray("users")) {
            JsonObject other = element.getAsJsonObject();
            if (other.has("master_id") && other.get("master_id").getAsLong() == user.get("uid").getAsLong()) {
                disciples++;
            }
        }
        int uploads = 0;
        JsonArray history = new JsonArray();
        for (Map.Entry<LocalDate, Integer> day : days.descendingMap().entrySet()) {
            uploads += day.getValue();
            JsonObject item = new JsonObject();
            item.addProperty("date", day.getKey().toString());
            item.addProperty("count", day.getValue());
            item.addProperty("money", money);
            history.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("all_money", Math.round(days.size() * money * 100) / 100.0);
        answer.addProperty("today_readed_money", days.containsKey(LocalDate.now()) ? money : 0);
        answer.addProperty("recent_disciple_count", disciples);
        answer.addProperty("avg_day_readed", days.isEmpty() ? 0 : uploads / days.size());
        answer.add("readed_history", history);
        return answer;
    }

    /**
     * Enters {invite_code} (trimmed, any case) for the signed-in user: another user's code makes
     * that user the master, once; the own code, an unknown one and a second one are refused.
     * Answers {master_id}.
     */
    static JsonObject enterInviteCode(String token, JsonObject body) throws ApiError {
        JsonObject user = findUser("token", token);
        if (user == null) {
            throw new ApiError(401, "not signed in");
        }
        JsonObject master = findUser("invite_code", body.get("invite_code").getAsString().trim().toUpperCase());
        if (master == null) {
            throw new ApiError(4001, "邀请码不存在");
        }
        if (master == user) {
            throw new ApiError(4002, "不能填写自己的邀请码");
        }
        if (user.has("master_id")) {
            throw new ApiError(4003, "你已填写过邀请码");
        }
        user.add("master_id", master.get("uid"));
        JsonObject answer = new JsonObject();
        answer.add("master_id", master.get("uid"));
        return answer;
    }

    /** /yuedu/taskcenter?uid=: the task center page of that user, whose reloadTaskData() reloads it. */
    static void taskCenterPage(HttpExchange exchange) throws IOException {
        JsonObject user = findUser("uid", String.valueOf(query(exchange, "uid")));
        String body = "<p>登录后领取任务奖励</p>";
        if (user != null) {
            body = "<p>连续签到 " + signRedPacket(user).get("signInUninterruptedDay").getAsInt() + " 天</p><p>已阅读 "
                    + readDays(user).size() + " 天，今日" + (readDays(user).containsKey(LocalDate.now()) ? "已" : "未") + "阅读</p>"
                    + "<p>我的邀请码：" + user.get("invite_code").getAsString() + "</p>";
        }
        html(exchange, "任务中心", body + "<script>function reloadTaskData() { location.reload(); }</script>");
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
