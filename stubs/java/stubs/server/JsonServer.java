/*
 * Subclasses register their routes in their constructors; start then binds an ephemeral loopback
 * port, serves on a cached pool of daemon threads and returns the port, and port() needs start to
 * have run. dispatch collapses repeated slashes and takes the first route, in registration order,
 * whose method matches and whose pattern matches the whole path, so an earlier pattern wins over a
 * broader later one. The body is read as a JSON object, with an empty or non-object body becoming
 * an empty object, and the handler runs while holding this server's own monitor, so handlers never
 * overlap with each other or with a subclass's synchronized test methods. A Failure is sent as its
 * status and body, any other exception as 500 with its text, and a null answer as {}.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the vendor's HTTP servers: the base of the SKM, IDMP and Notify stand-ins. A plain
 * JDK HttpServer on 127.0.0.1 with JSON in and out (Gson, field names as the app's models name
 * them), routes by method and path pattern, and errors as the real servers send them: a status
 * code with a {title, message} body.
 */
abstract class JsonServer {

    static final Gson GSON = new GsonBuilder().create();
    static final SecureRandom RANDOM = new SecureRandom();

    final Logger log = Logger.getLogger("stubs.server." + getClass().getSimpleName());
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    /** One request as a handler sees it. */
    static final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        final JsonObject body;

        Call(HttpExchange exchange, Matcher path, Map<String, String> query, JsonObject body) {
            this.exchange = exchange;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String auth() {
            return exchange.getRequestHeaders().getFirst("Authorization");
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String param(int group) {
            return path.group(group);
        }

        String str(String name) {
            return JsonServer.str(body, name);
        }
    }

    /** A reply other than 200: thrown by handlers, sent as {title, message}. */
    static final class Failure extends RuntimeException {
        final int code;
        /** The whole answer, when a reply carries more than {title, message}; else null. */
        final JsonObject body;

        Failure(int code, String message) {
            this(code, message, null);
        }

        Failure(int code, String message, JsonObject body) {
            super(message);
            this.code = code;
            this.body = body;
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** Path patterns are regular expressions; a trailing slash is optional. */
    final void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex + "/?"), handler));
    }

    final synchronized int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::dispatch);
        server.start();
        return server.getAddress().getPort();
    }

    final synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    final int port() {
        return server.getAddress().getPort();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        int code = 200;
        Object answer;
        try {
            Route found = null;
            Matcher matcher = null;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(method) && m.matches()) {
                    found = route;
                    matcher = m;
                    break;
                }
            }
            if (found == null) {
                throw new Failure(404, "No such endpoint: " + method + " " + path);
            }
            JsonObject body = readBody(exchange.getRequestBody());
            synchronized (this) {
                answer = found.handler.handle(new Call(exchange, matcher,
                        query(exchange.getRequestURI().getRawQuery()), body));
            }
        } catch (Failure failure) {
            code = failure.code;
            answer = failure.body != null ? failure.body : error(failure.getMessage());
        } catch (Exception e) {
            code = 500;
            answer = error(String.valueOf(e));
        }
        String json = answer == null ? "{}" : GSON.toJson(answer);
        log.info(method + " " + path + " -> " + code + " " + json);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = JsonParser.parseString(text);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    // Helpers for building and reading JSON.

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("title", "Error");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject message(String title, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject res(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("res", value);
        return o;
    }

    static String str(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name) instanceof JsonNull) {
            return null;
        }
        JsonElement e = o.get(name);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
    }

    static String require(Call call, String name) {
        String value = call.str(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "Missing field: " + name);
        }
        return value;
    }

    static int intParam(Call call, String name, int fallback) {
        String value = call.query.get(name);
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad number: " + name);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** A 24-hex-digit document id, as the real servers' ids look. */
    static String newDocId() {
        return hex(randomBytes(12));
    }

    static String newToken() {
        return hex(randomBytes(24));
    }

    /** A random numeric code of the given number of digits, with no leading zero. */
    static String newCode(int digits) {
        int low = (int) Math.pow(10, digits - 1);
        return String.valueOf(low + RANDOM.nextInt(9 * low));
    }

    static String isoDate(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    static String now() {
        return isoDate(System.currentTimeMillis());
    }
}
