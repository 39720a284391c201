/*
 * Stand-in for the freight platform's backend, which can't be had: a small working replacement
 * written for this app from its callers. It keeps its state in memory, answers only the paths
 * that the app calls, and speaks the app's wire format: a request body is the AES text that
 * ProfileNetManager.getMapData makes (or a plain JSON map); a reply is
 * {"code","message","data","retAESJsonStr"}, where retAESJsonStr is the AES of
 * {"code","message","data"}, with the app's one key (Constants.AES_KEY).
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=standin.StandInServer [-Dexec.args=PORT]
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidxtbdcargoowner.utils.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    /** One endpoint: takes the decrypted request map, answers a Reply. */
    public interface Endpoint {
        Reply handle(JSONObject request);
    }

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Files served back by GET: uploads and images, by path without the leading slash. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> answered = new ConcurrentHashMap<>();
    public final Store store = new Store();
    public final LoginApi login = new LoginApi(this);
    public final WalletApi wallet = new WalletApi(this);
    public final OrderApi orders = new OrderApi(this);
    public final WaybillApi waybills = new WaybillApi(this);
    public final MineApi mine = new MineApi(this);

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server on the loopback port (0 = a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        log("listening on " + server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Stores a file under a path and returns that path, relative to the base URL. */
    public String putFile(String path, byte[] content) {
        files.put(path, content);
        return path;
    }

    /** How many requests the path has answered so far (tests wait on it). */
    public int answered(String path) {
        AtomicInteger count = answered.get(path);
        return count == null ? 0 : count.get();
    }

    /** A request value as text: "" when absent. */
    static String text(JSONObject request, String key) {
        String value = request.getString(key);
        return value == null ? "" : value.trim();
    }

    /** A positive whole number from the text, else the default. */
    static int positive(String text, int otherwise) {
        try {
            int value = Integer.parseInt(text.trim());
            return value > 0 ? value : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * One page of rows by the request's pageNum and pageSize (default 1 and 10), with the page
     * counts the screens read; lastPage is the number of pages (0 when there are no rows).
     */
    static <T> JSONObject page(JSONObject request, List<T> rows, Function<T, Object> toRow) {
        int pageNum = positive(text(request, "pageNum"), 1);
        int pageSize = positive(text(request, "pageSize"), 10);
        int pages = (rows.size() + pageSize - 1) / pageSize;
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            list.add(toRow.apply(rows.get(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("total", rows.size());
        data.put("pages", pages);
        data.put("lastPage", pages);
        data.put("list", list);
        return data;
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                byte[] file = files.get(path);
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "image/png");
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                sendJson(exchange, upload(body, contentType).toPlainJson());
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                log("POST /" + path + " -> 404");
                send(exchange, 404, new byte[0], "text/plain");
                return;
            }
            JSONObject request = readRequest(new String(body, StandardCharsets.UTF_8));
            Reply reply = endpoint.handle(request);
            log("POST /" + path + " " + request + " -> " + reply.code + " " + reply.message);
            sendJson(exchange, reply.toEnvelope());
            answered.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        } catch (RuntimeException e) {
            log("POST /" + path + " failed: " + e);
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** The body is a plain JSON map, or the AES text of one (maybe JSON-quoted). */
    static JSONObject readRequest(String body) {
        String text = body.trim();
        if (text.isEmpty()) {
            return new JSONObject();
        }
        if (text.startsWith("{")) {
            return JSON.parseObject(text);
        }
        if (text.startsWith("\"")) {
            text = JSON.parseObject(text, String.class);
        }
        return JSON.parseObject(decrypt(text));
    }

    /** uploadFile/doUpload: keeps the multipart part "file" and answers its path. */
    private Reply upload(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"file\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            String fileName = name.find() ? name.group(1).replaceAll("[^A-Za-z0-9._-]", "_") : "file";
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String path = putFile("upload/" + System.nanoTime() + "_" + fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            log("upload " + path + " (" + content.length() + " bytes)");
            JSONObject data = new JSONObject();
            data.put("path", path);
            return Reply.ok("上传成功", data);
        }
        return Reply.fail(1, "没有上传文件");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Constants.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("body is not the app's AES text", e);
        }
    }
}
