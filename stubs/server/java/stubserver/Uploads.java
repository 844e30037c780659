package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stored files: the OSS client PUTs objects to {bucket}/{key} (path style) and anyone reads them
 * back with GET; multipart uploads (user/file/upload) are kept under files/{id}/{name}.
 */
final class Uploads {

    private Uploads() {
    }

    static void serve(State st, HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if ("PUT".equals(method)) {
            byte[] body = Req.readAll(ex.getRequestBody());
            synchronized (st) {
                st.blobs.put(path, body);
            }
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
            StubServer.send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (st) {
            data = st.blobs.get(path);
        }
        if (data == null) StubServer.send(ex, 404, "text/plain", ("no such file: " + path).getBytes(StandardCharsets.UTF_8));
        else StubServer.send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }
}
