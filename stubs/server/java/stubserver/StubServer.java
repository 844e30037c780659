package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend (the real one can't be had): plain JDK HTTP server on
 * 127.0.0.1, state in memory ({@link State}), seeded from stubserver/seed.json. Serves the paths
 * of MallService, the old stack's CarLib paths and the OSS/multipart uploads; one class per area
 * registers its paths. Start: {@code java -cp <test classes + gson> stubserver.StubServer [port]}.
 */
public final class StubServer {

    /** One served path: answers the payload members (the envelope's code and msg are added). */
    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = new State(baseUrl());
        UserApi.register(this);
        CatalogApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        CouponApi.register(this);
        MiscApi.register(this);
        OldApi.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server with fresh seeded state; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[server] listening on " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a handler under each given path (with or without a leading '/'). */
    void on(Handler h, String... paths) {
        for (String p : paths) routes.put(p.startsWith("/") ? p.substring(1) : p, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+$", "");
        try {
            Handler h = routes.get(path);
            if ("PUT".equals(ex.getRequestMethod()) || (h == null && "GET".equals(ex.getRequestMethod()))) {
                Uploads.serve(state, ex, path);
                return;
            }
            if (h == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject out;
            synchronized (state) {
                Req r = Req.read(state, ex, path);
                try {
                    out = h.handle(r);
                    if (out == null) out = new JsonObject();
                    if (!out.has("code")) out.addProperty("code", 0);
                    if (!out.has("msg")) out.addProperty("msg", "成功");
                } catch (Req.Fail f) {
                    out = new JsonObject();
                    out.addProperty("code", f.code);
                    out.addProperty("msg", f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[server] " + path + " failed: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
