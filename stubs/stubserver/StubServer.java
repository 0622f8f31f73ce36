// Stand-in written for this project for the app's servers (ads list, group directory, password reset):
// a JDK HttpServer on 127.0.0.1 working on seed.json, its state kept in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class StubServer {
    private static final String[] GROUP_FIELDS =
            {"groupname", "image", "linked", "groupowner", "ownercontect", "language", "country"};
    private static final String[] ACCOUNT_FIELDS = {"password", "mobileno", "dob", "gender"};
    private static final List<Map<String, String>> accounts = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> ACCOUNTS = Collections.unmodifiableList(accounts);
    private static JSONObject seed;
    private static String base;

    private StubServer() {
    }

    public static synchronized String start() {
        if (base == null) {
            try {
                seed = new JSONObject(new String(resource("seed.json"), StandardCharsets.UTF_8));
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", StubServer::handle);
                // Started from a daemon thread, so its dispatcher thread is a daemon too.
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                base = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("stubs.server", base);
        return base;
    }

    // With the system property stubs.server set, every http(s)://host/path goes to <stubs.server>/host/path.
    public static String route(String url) {
        String server = System.getProperty("stubs.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        for (String scheme : new String[] {"https://", "http://"}) {
            if (url.startsWith(scheme)) {
                return server + "/" + url.substring(scheme.length());
            }
        }
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(exchange.getRequestBody().readAllBytes());
            JSONObject out = new JSONObject();
            if (path.equals("/ads.directory.example/adslist.php")) {
                out.put("adslist", seed.getJSONArray("adslist"));
            } else if (path.equals("/groups.example/category.php")) {
                out.put("category", seed.getJSONArray("category"));
            } else if (path.equals("/groups.directory.example/groups.php")) {
                String id = form.get("categoryid");
                out.put("Groups", groups(g -> g.optString("categoryid").equals(id)));
            } else if (path.equals("/groups.example/searchgroup.php")) {
                String text = lower(form.getOrDefault("text", ""));
                out.put("data", groups(g -> lower(g.optString("groupname")).contains(text)));
            } else if (path.equals("/api.groups.example/groups.php")) {
                out = addGroup(form);
            } else if (path.equals("/api.example/resetpass.php")) {
                Map<String, String> account = new LinkedHashMap<>();
                for (String key : ACCOUNT_FIELDS) {
                    account.put(key, form.getOrDefault(key, ""));
                }
                accounts.add(Collections.unmodifiableMap(account));
                send(exchange, 200, "text/plain", "Password details saved".getBytes(StandardCharsets.UTF_8));
                return;
            } else {
                boolean image = path.matches("/groups\\.example/images/[a-z]+\\.png");
                byte[] png = image ? resource(path.substring("/groups.example/".length())) : null;
                send(exchange, png == null ? 404 : 200, "image/png", png);
                return;
            }
            send(exchange, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, null, null);
        }
    }

    private static JSONObject addGroup(Map<String, String> form) throws Exception {
        JSONArray all = seed.getJSONArray("Groups");
        String link = form.getOrDefault("linked", "");
        int lastId = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (g.optString("linked").equals(link)) {
                return new JSONObject().put("isSuccess", "false")
                        .put("massage", "This group link is already listed");
            }
            lastId = Math.max(lastId, g.optInt("groupid"));
        }
        JSONObject group = new JSONObject()
                .put("categoryid", form.getOrDefault("categoryid", ""))
                .put("groupid", String.valueOf(lastId + 1));
        for (String key : GROUP_FIELDS) {
            group.put(key, form.getOrDefault(key, ""));
        }
        all.put(group);
        return new JSONObject().put("isSuccess", "true").put("massage", "Group added successfully");
    }

    private static JSONArray groups(Predicate<JSONObject> test) throws Exception {
        JSONArray all = seed.getJSONArray("Groups");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (test.test(all.getJSONObject(i))) {
                found.put(all.getJSONObject(i));
            }
        }
        return found;
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body)
            throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
