package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the stand-in backend: its parameters from the query, a form body (fields whose
 * text is JSON are parsed), a JSON body or a multipart body (files kept in {@link #files}), and the
 * login token (header, query or member named token). See DECISIONS.md for the wire format.
 */
final class Req {

    /** Thrown by a handler to answer a failure envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final String path;
    final JsonObject p = new JsonObject();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> fileNames = new LinkedHashMap<>();
    final State st;
    String token;
    byte[] body = new byte[0];

    Req(State st, String path) {
        this.st = st;
        this.path = path;
    }

    static Req read(State st, HttpExchange ex, String path) throws IOException {
        Req r = new Req(st, path);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.form(q);
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (!"PUT".equals(ex.getRequestMethod())) {
            if (type.startsWith("multipart/")) r.multipart(ex.getRequestHeaders().getFirst("Content-Type"));
            else if (type.contains("json") || (r.body.length > 0 && r.body[0] == '{')) r.json(new String(r.body, StandardCharsets.UTF_8));
            else if (r.body.length > 0) r.form(new String(r.body, StandardCharsets.UTF_8));
        }
        r.token = ex.getRequestHeaders().getFirst("token");
        if ((r.token == null || r.token.isEmpty()) && r.p.has("token")) r.token = r.s("token");
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void json(String text) {
        JsonElement e = JsonParser.parseString(text);
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) p.add(m.getKey(), m.getValue());
    }

    private void form(String text) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            field(k, v);
        }
    }

    private void field(String k, String v) {
        String t = v.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            try {
                p.add(k, JsonParser.parseString(t));
                return;
            } catch (RuntimeException notJson) {
                // plain text that starts with a bracket
            }
        }
        p.addProperty(k, v);
    }

    private void multipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) boundary = boundary.substring(0, semi);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name");
            if (name == null) continue;
            String fileName = attr(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else {
                field(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    // ---- parameters ----

    boolean has(String k) {
        return p.has(k) && !p.get(k).isJsonNull() && !(p.get(k).isJsonPrimitive() && p.get(k).getAsString().isEmpty());
    }

    String s(String k) {
        if (!has(k)) return null;
        JsonElement e = p.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    String s(String k, String def) {
        String v = s(k);
        return v == null ? def : v;
    }

    /** The first of the given names that is present. */
    String any(String... names) {
        for (String n : names) if (has(n)) return s(n);
        return null;
    }

    int i(String k, int def) {
        String v = s(k);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k, double def) {
        String v = s(k);
        if (v == null) return def;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    JsonArray arr(String k) {
        if (!has(k)) return new JsonArray();
        JsonElement e = p.get(k);
        if (e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        for (String part : e.getAsString().split(",")) if (!part.trim().isEmpty()) a.add(part.trim());
        return a;
    }

    JsonObject obj(String k) {
        return has(k) && p.get(k).isJsonObject() ? p.get(k).getAsJsonObject() : null;
    }

    /** The logged-in user; code 3 when the request carries no live login. */
    JsonObject user() {
        JsonObject u = st.userByToken(token);
        if (u == null) throw new Fail(3, "登录过期，请重新登录");
        return u;
    }

    /** A required parameter. */
    String need(String k, String what) {
        String v = s(k);
        if (v == null) throw new Fail(2, "请填写" + what);
        return v;
    }
}
