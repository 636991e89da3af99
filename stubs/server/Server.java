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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
        if (exchange.getRequestURI().getPath().startsWith("/pages/")
                || "GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().equals("/yuedu/redpacket")) {
            page(exchange);
            return;
        }
        if (exchange.getRequestURI().getPath().startsWith("/ad/")) {
            adNetwork(exchange);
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
            answer.addProperty("message", answerMessage == null ? "" : answerMessage);
            answerMessage = null;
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
     * /pages/NAME: a page titled NAME, for the links in config; a GET of /yuedu/redpacket: the new
     * user's red-packet page, titled redpacket.
     */
    static void page(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/(pages|yuedu)/", "");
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
                if ("POST".equals(exchange.getRequestMethod())) {
                    return hotWordRead(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange).get("task_id").getAsString());
                }
                if (hotWord(query(exchange, "task_id")) != null) {
                    return hotWordTask(exchange.getRequestHeaders().getFirst("token"), query(exchange, "task_id"));
                }
                return simpleTask(exchange.getRequestHeaders().getFirst("token"), query(exchange, "task_id"));
            case "/yuedu/yuedutask/report": case "/yuedu/yuedutask/play":
                return report(path, exchange);
            case "/yuedu/yuedutask/readed":
                return readed(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
            case "/yuedu/yuedutask/award":
                return readAward(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
            case "/yuedu/api/videorelated":
                return relatedVideos(requestBody(exchange).get("sn").getAsString());
            case "/yuedu/api/income":
                return income(exchange.getRequestHeaders().getFirst("token"));
            case "/yuedu/api/bindphone":
                return bindPhone(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
            case "/yuedu/api/withdraw/query":
                return withdrawCheck(signedIn(exchange.getRequestHeaders().getFirst("token")), requestBody(exchange));
            case "/yuedu/api/withdraw":
                return withdraw(exchange.getRequestHeaders().getFirst("token"), requestBody(exchange));
            case "/yuedu/api/withdraw/history":
                return withdrawHistory(exchange.getRequestHeaders().getFirst("token"));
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
     * Signs in {phone, password} with a new token: both are needed, a known phone needs its
     * password, a new phone registers a new user. Answers the user.
     */
    static JsonObject login(JsonObject body) throws ApiError {
        String phone = body.get("phone").getAsString();
        String password = body.get("password").getAsString();
        if (phone.isEmpty() || password.isEmpty()) {
            throw new ApiError(400, "请输入手机号和密码");
        }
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
            user.add("coin", state.get("new_user_coin"));
            user.addProperty("reg_time", System.currentTimeMillis() / 1000);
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
        pay(signedIn(token), points.get(claimed).getAsJsonObject().get("coin").getAsInt());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("coin", points.get(claimed).getAsJsonObject().get("coin").getAsInt());
        answer.addProperty("money", 0);
        answer.addProperty("task_id", 60022);
        return answer;
    }

    /** Adds the coins to the stored user's. */
    static void pay(JsonObject user, int coin) {
        user.addProperty("coin", user.get("coin").getAsLong() + coin);
    }

    /** The message of the answer being made (code 0), empty when null. */
    static String answerMessage;

    /** The stored user whose sign-in token the request carries. */
    static JsonObject signedIn(String token) throws ApiError {
        JsonObject user = findUser("token", token);
        if (user == null) {
            throw new ApiError(401, "not signed in");
        }
        return user;
    }

    /** The user's balance in yuan: their coins (10000 to the yuan) less what they withdrew. */
    static double balance(JsonObject user) {
        double balance = user.get("coin").getAsLong() / 10000.0;
        for (JsonElement record : withdrawals(user)) {
            if (!"未通过".equals(record.getAsJsonObject().get("Status").getAsString())) {
                balance -= record.getAsJsonObject().get("Money").getAsDouble();
            }
        }
        return balance;
    }

    static JsonArray withdrawals(JsonObject user) {
        if (!user.has("withdrawals")) {
            user.add("withdrawals", new JsonArray());
        }
        return user.getAsJsonArray("withdrawals");
    }

    /** {curMoney, withdrawn} of the signed-in user. */
    static JsonObject income(String token) throws ApiError {
        JsonObject user = signedIn(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("curMoney", balance(user));
        answer.addProperty("withdrawn", user.get("coin").getAsLong() / 10000.0 - balance(user));
        return answer;
    }

    /** Binds {phone} (11 digits from 1) to the signed-in user for withdrawals. Answers the user. */
    static JsonObject bindPhone(String token, JsonObject body) throws ApiError {
        String phone = body.get("phone").getAsString();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        signedIn(token).addProperty("bindPhone", phone);
        return user(token);
    }

    /**
     * Checks a withdrawal {cate ("weichat" or "ali"), money} of the user: 4002 without a bound
     * phone, 8010 to WeChat without WeChat authorised, 8013 to Alipay without an account, 8020 a
     * second 1-yuan WeChat withdrawal, 8015 past the balance. Answers {money, curMoney}.
     */
    static JsonObject withdrawCheck(JsonObject user, JsonObject body) throws ApiError {
        String cate = body.get("cate").getAsString();
        double money = body.get("money").getAsDouble();
        if (money <= 0) {
            throw new ApiError(400, "提现金额不正确");
        } else if (!user.has("bindPhone")) {
            throw new ApiError(4002, "提现前请先绑定手机号");
        } else if ("weichat".equals(cate) && !user.get("bind_wx").getAsBoolean()) {
            throw new ApiError(8010, "提现到微信前请先授权微信");
        } else if ("ali".equals(cate) && !user.has("aliAccount")) {
            throw new ApiError(8013, "提现前请先绑定支付宝账号");
        }
        for (JsonElement record : withdrawals(user)) {
            if ("weichat".equals(cate) && money == 1 && "weichat".equals(record.getAsJsonObject().get("Type").getAsString())
                    && record.getAsJsonObject().get("Money").getAsDouble() == 1) {
                throw new ApiError(8020, "1元提现仅限一次，完成任务可提现更多");
            }
        }
        if (money > balance(user)) {
            throw new ApiError(8015, "余额不足，可查看收入明细");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("money", money);
        answer.addProperty("curMoney", balance(user));
        return answer;
    }

    /**
     * Records a withdrawal {cate, money} of the signed-in user: paid (message "ok") when it passes
     * withdrawCheck, else refused with that check's message. Answers {money, curMoney}.
     */
    static JsonObject withdraw(String token, JsonObject body) throws ApiError {
        JsonObject user = signedIn(token);
        JsonObject record = new JsonObject();
        String status = "已到账";
        try {
            withdrawCheck(user, body);
            answerMessage = "ok";
        } catch (ApiError refused) {
            status = "未通过";
            answerMessage = refused.getMessage();
        }
        JsonArray records = withdrawals(user);
        String cate = body.get("cate").getAsString();
        record.addProperty("ID", String.valueOf(records.size() + 1));
        record.addProperty("Uid", user.get("uid").getAsString());
        record.addProperty("Money", body.get("money").getAsString());
        record.addProperty("Status", status);
        record.addProperty("Timestamp", System.currentTimeMillis() / 1000);
        record.addProperty("Title", "ali".equals(cate) ? "支付宝提现" : "微信提现");
        record.addProperty("Type", cate);
        if (user.has("aliAccount") && "ali".equals(cate)) {
            record.add("Aliaccount", user.get("aliAccount"));
        }
        records.add(record);
        JsonObject answer = new JsonObject();
        answer.add("money", body.get("money"));
        answer.addProperty("curMoney", balance(user));
        return answer;
    }

    /** The signed-in user's withdrawals: {doing, done, reject}, newest first. */
    static JsonObject withdrawHistory(String token) throws ApiError {
        JsonObject answer = new JsonObject();
        answer.add("doing", new JsonArray());
        answer.add("done", new JsonArray());
        answer.add("reject", new JsonArray());
        JsonArray records = withdrawals(signedIn(token));
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject record = records.get(i).getAsJsonObject();
            answer.getAsJsonArray("未通过".equals(record.get("Status").getAsString()) ? "reject" : "done").add(record);
        }
        return answer;
    }

    /** The data_info of the answer being made, put in its envelope next to data. */
    static String dataInfo;

    /** Where each feed's next page starts, by category (and by pool for the other lists). */
    /** Articles read per reader (token, or none) and hot word. */
    static final Map<String, Integer> hotWordReads = new HashMap<>();

    /** The hot-word task of that word in data.json, or null. */
    static JsonObject hotWord(String word) {
        for (JsonElement element : state.getAsJsonArray("hot_words")) {
            if (element.getAsJsonObject().get("word").getAsString().equals(word)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The hot word's task for this reader: total, reward, slide_times, stay_total and viewed. */
    static JsonObject hotWordTask(String token, String word) {
        JsonObject task = hotWord(word).deepCopy();
        task.addProperty("viewed", hotWordReads.getOrDefault(token + "/" + word, 0));
        return task;
    }

    /**
     * One more article read for the hot word; the read that finishes the task pays a signed-in
     * reader its reward, and a finished task takes no more. Answers the task.
     */
    static JsonObject hotWordRead(String token, String word) throws ApiError {
        if (hotWord(word) == null) {
            throw new ApiError(404, "no such task: " + word);
        }
        JsonObject task = hotWordTask(token, word);
        if (task.get("viewed").getAsInt() >= task.get("total").getAsInt()) {
            throw new ApiError(9003, "任务已完成");
        }
        int viewed = task.get("viewed").getAsInt() + 1;
        hotWordReads.put(token + "/" + word, viewed);
        JsonObject reader = findUser("token", token);
        if (reader != null && viewed == task.get("total").getAsInt()) {
            pay(reader, task.get("reward").getAsInt());
        }
        return hotWordTask(token, word);
    }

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

    /** The videos related to the video of id sn: every other row that has a video. */
    static JsonArray relatedVideos(String sn) {
        JsonArray videos = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("articles")) {
            JsonObject data = element.getAsJsonObject().getAsJsonObject("data");
            if (data.has("videoUrl") && !sn.equals(data.get("id").getAsString())) {
                videos.add(element);
            }
        }
        return feedItems(videos);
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

    /** What the ad network's stand-in was sent: tracking pings and log uploads, in order. */
    static final JsonArray adRecords = new JsonArray();
    static final String[][] AD_TRACKING = {{"showFollowURL", "show"}, {"clickFollowURL", "click"},
            {"downloadStartFollowURL", "download_start"}, {"downloadFinishFollowURL", "download_finish"},
            {"installStartFollowURL", "install_start"}, {"installFinishFollowURL", "install_finish"},
            {"appActiveFinishFollowUrl", "active"}};

    /**
     * The ad network's stand-in (the hoclib ad library's server, not rebuilt): POST /ad/api/getAd
     * answers the ad of the posted adId from data.json's ads, with a tracking address per event,
     * or 404 when there is none; GET /ad/track records a ping, POST /ad/saveLogs a log upload,
     * GET /ad/cityjson a client IP lookup (answering the caller's address as cip), and GET
     * /ad/records lists what was recorded.
     */
    static void adNetwork(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonElement answer = null;
        synchronized (Server.class) {
            if (path.equals("/ad/api/getAd")) {
                String adId = requestBody(exchange).get("adId").getAsString();
                for (JsonElement element : state.getAsJsonArray("ads")) {
                    JsonObject ad = element.getAsJsonObject().deepCopy();
                    if (adId.equals(ad.get("adId").getAsString())) {
                        for (String[] tracking : AD_TRACKING) {
                            JsonArray urls = new JsonArray();
                            urls.add(ad.get("tracking").getAsString() + "&event=" + tracking[1]);
                            ad.add(tracking[0], urls);
                        }
                        ad.remove("tracking");
                        answer = ad;
                    }
                }
            } else if (path.equals("/ad/track")) {
                JsonObject ping = new JsonObject();
                ping.addProperty("ad", query(exchange, "ad"));
                ping.addProperty("event", query(exchange, "event"));
                adRecords.add(ping);
                answer = ping;
            } else if (path.equals("/ad/saveLogs")) {
                JsonObject upload = new JsonObject();
                upload.addProperty("event", "log");
                upload.addProperty("bytes", exchange.getRequestBody().readAllBytes().length);
                adRecords.add(upload);
                answer = upload;
            } else if (path.equals("/ad/cityjson")) {
                JsonObject lookup = new JsonObject();
                lookup.addProperty("event", "ip");
                lookup.addProperty("cip", exchange.getRemoteAddress().getAddress().getHostAddress());
                adRecords.add(lookup);
                answer = lookup;
            } else if (path.equals("/ad/records")) {
                answer = adRecords;
            }
        }
        byte[] bytes = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The task reports and play reports taken, by "path uid". */
    static final Map<String, JsonArray> reports = new HashMap<>();

    /**
     * A POST records the signed-in user's report (a task report {task_id}, which counts as a read
     * day, a play report {id, cate, playTime, award_type}); a GET answers them.
     */
    static JsonElement report(String path, HttpExchange exchange) throws ApiError {
        String key = path + " " + user(exchange.getRequestHeaders().getFirst("token")).get("uid").getAsString();
        JsonArray taken = reports.computeIfAbsent(key, k -> new JsonArray());
        if (!"POST".equals(exchange.getRequestMethod())) {
            return taken;
        }
        JsonObject body = requestBody(exchange);
        taken.add(body);
        if (path.equals("/yuedu/yuedutask/report")) {
            recordRead(user(exchange.getRequestHeaders().getFirst("token")));
        }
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
        JsonObject reader = signedIn(token);
        String uid = reader.get("uid").getAsString();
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
        pay(reader, coin);
        JsonObject answer = new JsonObject();
        answer.addProperty("coin", coin);
        answer.addProperty("money", 0);
        answer.addProperty("readed", got + 1);
        long start = body.has("start_time") ? body.get("start_time").getAsLong() : System.currentTimeMillis();
        answer.addProperty("waited_time", (System.currentTimeMillis() - start) / 1000);
        answer.addProperty("read_award", count - got - 1);
        answer.addProperty("msg", "阅读奖励");
        return answer;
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
