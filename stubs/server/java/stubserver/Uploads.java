package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stored files: the OSS client PUTs objects to {bucket}/{key} (path style) and anyone reads them
 * back with GET; multipart uploads (user/file/upload) are kept under files/{id}/{name}; the seed's
 * pictures are files of the stand-in's data. Web pages the app opens under the web base (agreements,
 * rules, activities, help answers, the hash-route pages at "/") answer a plain page.
 */
final class Uploads {

    private Uploads() {
    }

    static void serve(State st, HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        // The OSS client may send "//key" (no bucket before the key), which a URI reads as an authority.
        path = ex.getRequestURI().toString().replaceAll("[?#].*$", "").replaceAll("^/+", "");
        if ("PUT".equals(method)) {
            byte[] body = Req.readAll(ex.getRequestBody());
            synchronized (st) {
                st.blobs.put(path, body);
            }
            System.out.println("[server] stored " + path + " (" + body.length + " bytes)");
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
            StubServer.send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (st) {
            data = st.blobs.get(path);
            // an object stored without its bucket is read under {bucket}/{key} too
            for (String k : st.blobs.keySet()) if (data == null && path.endsWith("/" + k)) data = st.blobs.get(k);
        }
        // the seed's pictures (files/seed/{name}) are the picture files of stubserver/seed
        InputStream seed = data == null && path.startsWith("files/seed/") ? Uploads.class.getResourceAsStream("/stubserver/seed/" + path.substring(11)) : null;
        if (seed != null) data = Req.readAll(seed);
        if (data == null && (path.isEmpty() || path.endsWith(".html") || path.startsWith("web/") || path.startsWith("app/"))) {
            // a help answer's page shows its title and content; "/" is the page the hash-route links (#/...) open
            JsonObject help;
            synchronized (st) {
                help = st.find("help_contents", "url", st.baseUrl + path);
            }
            String title = help != null ? help.get("title").getAsString() : "/" + path;
            String text = help != null ? help.get("content").getAsString() : "本页面由本地服务提供。";
            String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + text + "</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (data == null) StubServer.send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        else StubServer.send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }
}
