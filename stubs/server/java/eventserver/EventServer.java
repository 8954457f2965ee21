// Stand-in for the event's web server (the PHP scripts under URLS.BASEURL), which can't be had
// here. JDK HttpServer + Gson: state in memory, seeded from stubs/server/data.json; every answer is
// computed from that state and the request. Start alone: see README.md.
package eventserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.logging.Logger;

public class EventServer {

    static final Logger LOG = Logger.getLogger("eventserver");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: the script called, its form, query-string and multipart text fields, and its files. */
    public static class Req {
        public final String script;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String script) {
            this.script = script;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private final HttpServer http;
    private final Map<String, Function<Req, Object>> scripts = new HashMap<>();
    /** Files the app uploaded, served back under /files/. */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final JsonObject db;

    public EventServer(int port) throws IOException {
        db = JsonParser.parseString(new String(Files.readAllBytes(dataFile()), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Polls.register(this);
        Notes.register(this);
        Menu.register(this);
        Feed.register(this);
        Showcase.register(this);
        Notifications.register(this);
        Info.register(this);
        Agenda.register(this);
        Account.register(this);
    }

    private static Path dataFile() {
        Path here = Paths.get("stubs/server/data.json");
        return Files.exists(here) ? here : Paths.get(System.getProperty("eventserver.data", "data.json"));
    }

    public static EventServer start(int port) throws IOException {
        EventServer server = new EventServer(port);
        server.http.start();
        LOG.info("event server on " + server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's URLS.BASEURL points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api_v1/";
    }

    /** A stored file name as the address it is served at; "" (no file) and a full address stay as they are. */
    public String fileUrl(String name) {
        if (name.isEmpty() || name.startsWith("http")) return name;
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
    }

    /** A user's first and last name, or "" for no user. */
    static String fullName(JsonObject user) {
        return user == null ? "" : user.get("user_first_name").getAsString() + " " + user.get("user_last_name").getAsString();
    }

    /** The time now as the data stores it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    void on(String script, Function<Req, Object> handler) {
        scripts.put(script, handler);
    }

    JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    /** The next free numeric id of a table's rows under the given key. */
    String nextId(String table, String key) {
        int max = 0;
        for (JsonElement row : table(table)) max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        return String.valueOf(max + 1);
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "false");
        answer.addProperty("error", error);
        answer.addProperty("message", error);
        return answer;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            // An upload is served under /files/ or under the scripts' base, doubled slashes ignored.
            String upload = path.replaceAll("//+", "/").replaceFirst("^/(files|api_v1)/", "");
            if (uploads.containsKey(upload)) {
                send(exchange, 200, "image/jpeg", uploads.get(upload));
                return;
            }
            if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                send(exchange, 200, "image/png", Placeholder.png(path));
                return;
            }
            if (path.endsWith(".pdf")) {
                send(exchange, 200, "application/pdf", Placeholder.pdf(path));
                return;
            }
            Req req = new Req(path.substring(path.lastIndexOf('/') + 1));
            parseForm(exchange.getRequestURI().getRawQuery(), req);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            }
            Function<Req, Object> handler = scripts.get(req.script);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no script " + req.script).getBytes(StandardCharsets.UTF_8));
                return;
            }
            LOG.info(req.script + " " + req.params);
            send(exchange, 200, "application/json", GSON.toJson(handler.apply(req)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Req req) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                req.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + ("application/json".equals(type) ? "; charset=utf-8" : ""));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
