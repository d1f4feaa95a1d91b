// Stand-in for the app's API server: a small HTTP server on this machine for the endpoints the
// screen calls. It keeps organizations by user id, seeded from stubs/server/seed.json, stores
// uploaded pictures and serves them back. Start: ApiServer [port], 8080 by default.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    private final JsonObject data;
    private final Path uploads;
    private int uploadCount;
    private final HttpServer http;

    public ApiServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("uploads");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on http://localhost:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The organization of a user, or null. */
    public JsonObject organization(String userId) {
        JsonElement org = data.getAsJsonObject("organizations").get(userId);
        return org == null || org.isJsonNull() ? null : org.getAsJsonObject();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (path.startsWith("/files/")) {
            Path file = uploads.resolve(Paths.get(path.substring(7)).getFileName().toString());
            if (Files.isRegularFile(file)) reply(exchange, 200, Files.readAllBytes(file));
            else reply(exchange, 404, new byte[0]);
            return;
        }
        Map<String, String> form = path.equals("/api/ImageUpload") ? null : form(body);
        switch (path) {
            case "/api/GetOrganizationById":
                answer(exchange, 200, "ok", organization(form.get("userid")));
                break;
            case "/api/ModifyOrganization":
                modify(exchange, form);
                break;
            case "/api/ImageUpload":
                upload(exchange, body);
                break;
            case "/api/GetOrganizationLevelList":
                answer(exchange, 200, "ok", page(data.getAsJsonArray("levels"), form));
                break;
            case "/api/GetAreaList":
                answer(exchange, 200, "ok", page(data.getAsJsonArray("provinces"), form));
                break;
            default:
                answer(exchange, 404, "no such endpoint", null);
        }
    }

    /** Stores every field sent; the city and level ids also set their names. */
    private void modify(HttpExchange exchange, Map<String, String> form) throws IOException {
        JsonObject org = null;
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("organizations").entrySet()) {
            if (entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().get("id").getAsString().equals(form.get("id"))) {
                org = entry.getValue().getAsJsonObject();
            }
        }
        if (org == null) {
            answer(exchange, 400, "organization not found", null);
            return;
        }
        for (Map.Entry<String, String> field : form.entrySet()) org.addProperty(field.getKey(), field.getValue());
        if (form.containsKey("cityId")) {
            JsonArray cities = new JsonArray();
            for (JsonElement province : data.getAsJsonArray("provinces")) cities.addAll(province.getAsJsonObject().getAsJsonArray("cities"));
            org.addProperty("city", nameOf(cities, form.get("cityId"), "city"));
        }
        if (form.containsKey("levelId")) org.addProperty("level", nameOf(data.getAsJsonArray("levels"), form.get("levelId"), "level"));
        answer(exchange, 200, "saved", null);
    }

    /** Keeps the one file of a multipart upload and answers the URL that serves it. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
        if (start < 4 || end < 0) {
            answer(exchange, 400, "no file", null);
            return;
        }
        String name = "upload" + ++uploadCount;
        Files.write(uploads.resolve(name), Arrays.copyOfRange(body, start, end));
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + name;
        answer(exchange, 200, "uploaded", new JsonPrimitive(url));
    }

    private static String nameOf(JsonArray items, String id, String nameKey) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return item.getAsJsonObject().get(nameKey).getAsString();
        }
        return null;
    }

    /** Page page_index (from 1) of page_size items. */
    private static JsonArray page(JsonArray items, Map<String, String> form) {
        int size = Integer.parseInt(form.get("page_size"));
        int from = (Integer.parseInt(form.get("page_index")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int k = Math.max(from, 0); k < Math.min(from + size, items.size()); k++) page.add(items.get(k));
        return page;
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String message, JsonElement result) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        json.add("data", result == null ? JsonNull.INSTANCE : result);
        reply(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
