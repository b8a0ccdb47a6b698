/*
 * Stand-in for the app's server, which can't be had here: a small working replacement on the
 * JDK's HTTP server. It answers the app's "app/...jsp" commands in the envelope the app reads,
 * {"status":"0","data":...} or {"status":"1","message":...}, computing each reply from the
 * parameters and from the data files it ships with (stubserver/<area>.json), which it keeps in
 * memory. Any other path is served from the files folder (stubserver/files/) or from uploads.
 * Run: java stubserver.StubServer [port]  (README has the Maven command).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int DEFAULT_PORT = 8089;

    /** One command of the app's server. Its result becomes "data"; a Raw result is sent as is. */
    public interface Command {
        Object run(Request request) throws Exception;
    }

    /** A failure reply: status "1" with this message. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    /** A reply that is not JSON (a file). */
    public static class Raw {
        final byte[] body;
        final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        /** Uploaded files: file name to content. */
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        /** A parameter, or "" when absent. */
        public String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private final HttpServer http;
    private final Map<String, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> data = new ConcurrentHashMap<>();
    /** Files served by path (uploads, generated packages), beside the shipped files folder. */
    public final Map<String, byte[]> storedFiles = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::handle);
        CoreCommands.register(this);
        BanshiCommands.register(this);
        NewsCommands.register(this);
        StudyCommands.register(this);
        SettingsCommands.register(this);
        ProfileCommands.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String command, Command handler) {
        commands.put(command, handler);
    }

    /** The in-memory copy of stubserver/&lt;area&gt;.json, loaded on first use. */
    public JSONObject data(String area) {
        return data.computeIfAbsent(area, a -> {
            try (InputStream in = StubServer.class.getResourceAsStream(a + ".json")) {
                return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The rows from startSize, at most pageSize of them (all when pageSize is absent). */
    public static <T> List<T> page(List<T> rows, Request request) {
        int start = Math.max(0, request.intParam("startSize", 0));
        int size = request.intParam("pageSize", rows.size());
        List<T> result = new ArrayList<>();
        for (int i = start; i < rows.size() && result.size() < size; i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Request request = new Request();
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            }
            Command command = commands.get(path);
            if (command == null) {
                byte[] file = file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", ("no such command or file: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, contentTypeOf(path), file);
                }
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Object result = command.run(request);
                if (result instanceof Raw) {
                    send(exchange, 200, ((Raw) result).type, ((Raw) result).body);
                    return;
                }
                reply.put("status", "0");
                reply.put("data", result);
                reply.put("message", "");
            } catch (Fail fail) {
                reply.put("status", "1");
                reply.put("message", fail.getMessage());
            }
            send(exchange, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A stored file, or one shipped under stubserver/files/, or null. */
    public byte[] file(String path) throws IOException {
        byte[] stored = storedFiles.get(path);
        if (stored != null) {
            return stored;
        }
        if (path.contains("..")) {
            return null;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("files/" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    private static String contentTypeOf(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".html")) return "text/html;charset=UTF-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                request.files.put(fileName, content);
            } else if (name != null) {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/");
    }
}
