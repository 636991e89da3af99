/*
 * Stand-in for the app's own server (it can't be had): a small working replacement on this
 * machine. It listens at the address of the app's base_url setting (src/main/res/values/config.xml),
 * keeps its state in memory, seeded from data.json beside this file, and answers each endpoint
 * from the request and that state. Every answer is {"code":0,"message":"","data":...}; code 0 is
 * success.
 *
 * Run: java -cp gson.jar stubs/server/Server.java src/main/res/values/config.xml stubs/server/data.json
 */

import com.google.gson.Gson;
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
        state = GSON.fromJson(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8), JsonObject.class);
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
        JsonObject answer = new JsonObject();
        try {
            JsonElement data = route(exchange.getRequestURI().getPath(), exchange);
            answer.addProperty("code", 0);
            answer.addProperty("message", "");
            answer.add("data", data);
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

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
