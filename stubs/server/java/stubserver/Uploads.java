package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stored files: the OSS client PUTs objects to {bucket}/{key} (path style) and anyone reads them
 * back with GET; multipart uploads (user/file/upload) are kept under files/{id}/{name}. Web pages
 * the app opens under the web base (agreements, rules, activities) answer a plain page.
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
        if (data == null && (path.endsWith(".html") || path.startsWith("web/") || path.startsWith("app/"))) {
            String page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path
                    + "</h3><p>本页面由本地服务提供。</p></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (data == null) StubServer.send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        else StubServer.send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }
}
