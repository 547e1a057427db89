/*
 * Answers each request with JSON from answer(), chosen by the last path segment whatever the HTTP
 * method. Users are held in a map keyed by user id and are lost on stop. handle is synchronized,
 * so only one request at a time touches that map, and an empty body counts as an empty object.
 * Unknown endpoints and refused payouts give 400 with an error body, while other refusals give 200
 * with label or status false. Codes are EC plus the zero-padded user count, so the first user gets
 * EC0001.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (api.example and rewards.example), which can't be reached from
 * here: the six POST endpoints of ApiService on the JDK's HTTP server, with its users in memory.
 * Start it with {@code java backend.BackendServer <port>}; the app's base URL is then
 * {@code http://localhost:<port>/api/v1/}.
 */
public class BackendServer {

    /** Coins credited to a friend whose referral code a new user gives. */
    static final int REFERRAL_COINS = 10;

    private static class User {
        String code;
        int coins;
        final List<Map<String, Object>> referrals = new ArrayList<>();
        final List<Map<String, Object>> payouts = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final Map<String, User> users = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in at http://localhost:" + backend.getPort() + "/api/v1/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject in = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                JsonObject.class);
        Map<String, Object> out = answer(path.substring(path.lastIndexOf('/') + 1), in == null ? new JsonObject() : in);
        byte[] body = gson.toJson(out == null ? map("error", "Bad request") : out).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(out == null ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The answer to a request, or null for an HTTP error. */
    private Map<String, Object> answer(String endpoint, JsonObject in) {
        switch (endpoint) {
            case "signin.php": {
                User user = users.get(text(in, "userId"));
                return user == null ? map("label", "false") : map("label", "true", "code", user.code, "count", user.coins);
            }
            case "register.php": {
                String userId = text(in, "userId");
                String friendCode = text(in, "accessKey");
                User friend = null;
                for (User other : users.values()) {
                    if (other.code.equals(friendCode)) {
                        friend = other;
                    }
                }
                if (userId.isEmpty() || !friendCode.isEmpty() && friend == null) {
                    return map("label", "false");
                }
                User user = users.get(userId);
                if (user == null) {
                    user = new User();
                    user.code = String.format("EC%04d", users.size() + 1);
                    users.put(userId, user);
                    if (friend != null) {
                        friend.coins += REFERRAL_COINS;
                        friend.referrals.add(map("referredId", userId, "amount", REFERRAL_COINS, "status", "true"));
                    }
                }
                return map("label", "true", "code", user.code, "count", user.coins);
            }
            case "videoReward.php": {
                User user = users.get(text(in, "userId"));
                if (user == null) {
                    return map("status", "false");
                }
                user.coins = in.get("coins").getAsInt();
                return map("status", "true");
            }
            case "rewardRequest.php": {
                User user = users.get(text(in, "id"));
                int coins = in.has("coins") ? in.get("coins").getAsInt() : 0;
                if (user == null || text(in, "phone").isEmpty() || coins <= 0 || coins > user.coins) {
                    return null;
                }
                user.coins -= coins;
                user.payouts.add(map("requestedDate", System.currentTimeMillis() / 1000, "amount", coins,
                        "status", "Pending", "paidDate", 0));
                return map("id", text(in, "id"), "email", text(in, "id"), "phone", text(in, "phone"),
                        "code", user.code, "coins", user.coins, "level", in.get("level").getAsInt());
            }
            case "rewardHistory.php":
            case "redeemHistory.php": {
                User user = users.get(text(in, "title"));
                List<Map<String, Object>> items = user == null ? null
                        : endpoint.equals("rewardHistory.php") ? user.referrals : user.payouts;
                return items == null || items.isEmpty() ? map("status", "false") : map("status", "true", "items", items);
            }
            default:
                return null;
        }
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
