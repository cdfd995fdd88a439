/*
 * Stand-in for the app's backend servers (the PUB_URL config root, the API-list calls XK-*, the older ZURL
 * calls, the FM calls and the web bundle): a small HTTP server on 127.0.0.1 that keeps its state in memory
 * and computes its answers from the requests. The app is pointed at it by the system property
 * "dongfeng.server" (its root URL). Each area of the app registers its calls from its own *Calls class.
 */
package backend;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class Backend {

    /** The system property that points the app at this server. */
    public static final String SETTING = "dongfeng.server";

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One request: JSON calls carry their code in header.code; form and query fields are merged in params. */
    public static final class Request {
        public String method;
        public String path;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> fileNames = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /** header and body of a JSON call, or null */
        public JSONObject json;
        public String code;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JSONObject jsonBody() {
            JSONObject b = json == null ? null : json.getJSONObject("body");
            return b == null ? new JSONObject() : b;
        }
    }

    public static final class Response {
        public int status = 200;
        public String contentType = "application/json;charset=utf-8";
        public byte[] body;

        public static Response json(Object value) {
            Response r = new Response();
            r.body = (value instanceof String ? (String) value : JSON.toJSONString(value)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Response bytes(String contentType, byte[] body) {
            Response r = new Response();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Response status(int status, String message) {
            Response r = json(message);
            r.contentType = "text/plain;charset=utf-8";
            r.status = status;
            return r;
        }
    }

    private static Backend running;

    private final HttpServer server;
    private final Map<String, Handler> codes = new ConcurrentHashMap<>();
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    /** Settings the calls read (versions, user data ...); tests may change them. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    /** In-memory state of the calls, by area. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** Every request served, oldest first. */
    public final List<Request> log = new ArrayList<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        StartCalls.register(this);
        MapCalls.register(this);
        BridgeCalls.register(this);
        AccountCalls.register(this);
        OldScreenCalls.register(this);
        FmCalls.register(this);
        OldStartCalls.register(this);
        server.start();
    }

    /** Starts the server once per JVM (port 0: any free port) and points the app at it. */
    public static synchronized Backend start(int port) throws IOException {
        if (running == null) {
            running = new Backend(port);
            System.setProperty(SETTING, running.url());
        }
        return running;
    }

    public static Backend get() {
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A JSON call by its header code. */
    public void code(String code, Handler handler) {
        codes.put(code.toUpperCase(), handler);
    }

    /** The call registered for a header code (a test that replaces it puts it back). */
    public Handler handler(String code) {
        return codes.get(code.toUpperCase());
    }

    /** The header codes registered (upper case): the config call lists them as the API list. */
    public java.util.Set<String> codes() {
        return codes.keySet();
    }

    /** A call by path; a path ending in '/' serves everything below it. */
    public void path(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** The header/body answer the new version's calls read. */
    public static JSONObject answer(Object body) {
        JSONObject header = new JSONObject();
        header.put("code", "200");
        header.put("message", "success");
        JSONObject result = new JSONObject();
        result.put("header", header);
        result.put("body", body);
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = read(exchange);
            synchronized (log) {
                log.add(request);
            }
            Handler handler = request.code != null ? codes.get(request.code.toUpperCase()) : null;
            if (handler == null) {
                handler = paths.get(request.path);
            }
            if (handler == null) {
                for (Map.Entry<String, Handler> e : paths.entrySet()) {
                    if (e.getKey().endsWith("/") && request.path.startsWith(e.getKey())) {
                        handler = e.getValue();
                    }
                }
            }
            response = handler == null ? Response.status(404, "no call " + request.code + " " + request.path)
                    : handler.handle(request);
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            r.body = out.toByteArray();
        }
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(r, type.substring(type.indexOf("boundary=") + 9));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.text(), r.params);
        } else if (r.body.length > 0 && r.text().trim().startsWith("{")) {
            try {
                r.json = JSON.parseObject(r.text());
                JSONObject header = r.json.getJSONObject("header");
                r.code = header == null ? null : header.getString("code");
            } catch (RuntimeException notJson) {
                r.json = null;
            }
        }
        if (r.code == null) {
            r.code = r.headers.get("code");
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(Request r, String boundary) {
        byte[] body = r.body;
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                String key = r.files.containsKey(name) ? name + r.files.size() : name;
                r.files.put(key, content);
                r.fileNames.put(key, fileName);
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String name) {
        String key = " " + name + "=\"";
        int i = head.indexOf(key);
        return i < 0 ? null : head.substring(i + key.length(), head.indexOf('"', i + key.length()));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Runs the server alone: java backend.Backend [port] */
    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + backend.url());
        Thread.currentThread().join();
    }
}
