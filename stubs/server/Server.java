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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    static synchronized JsonElement route(String path, HttpExchange exchange) throws ApiError {
        switch (path) {
            case "/yuedu/account/api/user":
                return user(exchange.getRequestHeaders().getFirst("token"));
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

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
