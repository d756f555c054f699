/*
 * Part of the stand-in for the vendor's back-end server (see VendorServer): one HTTP request and
 * its answer.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

/**
 * The parameters of a request (query, form, multipart parts, path variables, JSON body) and the
 * answer a route gives.
 */
final class Call {
    private static final Gson GSON = new Gson();

    final State state;
    final String baseUrl;
    private final HttpExchange exchange;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();
    private final byte[] body;
    int status = 200;
    String answer = "";
    byte[] bytes;
    String contentType = "application/json; charset=utf-8";

    Call(HttpExchange exchange, State state, String baseUrl) throws IOException {
        this.exchange = exchange;
        this.state = state;
        this.baseUrl = baseUrl;
        this.body = readAll(exchange.getRequestBody());
        decode(exchange.getRequestURI().getRawQuery());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(type.substring(type.indexOf("boundary=") + 9));
        }
    }

    String path() {
        return exchange.getRequestURI().getPath();
    }

    String method() {
        return exchange.getRequestMethod();
    }

    void pathVariable(String name, String value) {
        params.put(name, value);
    }

    /**
     * A query, form, text-part or path parameter; null when absent.
     */
    String param(String name) {
        return params.get(name);
    }

    String param(String name, String defaultValue) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JsonObject json() {
        JsonObject json = GSON.fromJson(body(), JsonObject.class);
        return json == null ? new JsonObject() : json;
    }

    byte[] file(String part) {
        return files.get(part);
    }

    String fileName(String part) {
        return fileNames.get(part);
    }

    /**
     * The account the Authorization token names; otherwise the call ends with HTTP 401.
     */
    State.Account user() {
        State.Account account = state.verify(header("Authorization"));
        if (account == null) {
            error(401, "token超时");
            throw new Halt();
        }
        return account;
    }

    void json(int status, Object value) {
        this.status = status;
        this.answer = GSON.toJson(value);
    }

    void ok(Object value) {
        json(200, value);
    }

    /**
     * A v3.0 answer: {"state":..,"message":..} plus the payload under key when key is not null.
     */
    void state(int state, String message, String key, Object data) {
        Map<String, Object> answer = obj("state", state, "message", message);
        if (key != null) {
            answer.put(key, data);
        }
        json(200, answer);
    }

    void stateOk(String key, Object data) {
        state(0, "成功", key, data);
    }

    /**
     * A v3.1 failure: the HTTP status and {"error":{"code":..,"msg":..}}.
     */
    void error(int code, String msg) {
        json(code, obj("error", obj("code", code, "msg", msg)));
    }

    void text(int status, String text) {
        this.status = status;
        this.answer = text;
        this.contentType = "text/plain; charset=utf-8";
    }

    void bytes(byte[] data, String type) {
        this.bytes = data;
        this.contentType = type;
    }

    /**
     * Fails the call with a v3.1 error unless the condition holds.
     */
    void require(boolean condition, int code, String msg) {
        if (!condition) {
            error(code, msg);
            throw new Halt();
        }
    }

    /**
     * Fails a v3.0 call with state 1 and the message unless the condition holds.
     */
    void requireState(boolean condition, String message) {
        if (!condition) {
            state(1, message, null, null);
            throw new Halt();
        }
    }

    /**
     * A JSON object from alternating keys and values, in that order.
     */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private void decode(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                files.put(name, bytes);
                fileNames.put(name, fileName);
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Ends a route early; the answer is already set.
     */
    static final class Halt extends RuntimeException {
    }
}
