// Stand-in for the app's upload-token server and its CDN (prod.service.example and the qiniu-style store, not in the
// tree), for the gallery and share part: the video share link is made by uploading the video and its cover.
//   POST /yoka/api/v1/guest/uploadtoken  ({"business": b, "meta": {"filetype": "mp4" | "jpg"}})  names a new file
//        (v/<n>.mp4 for a video, p/<n>.jpg for a picture) and issues the upload token for it, in the store's form
//        "accessKey:sign:policy": the policy names bucket:key and a deadline an hour on, the sign is an HMAC-SHA1 of
//        it with this server's own secret. It answers the file name, the token, the file's URL and the share page.
//   POST /cdn/upload  (multipart: token, key, file)  checks the token against the key and its deadline, keeps the
//        bytes and answers the key and the bytes' MD5.
//   GET  /cdn/<key>  the bytes kept; GET /share/video/home?url=..&cover=.. a page showing the shared video.
package gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UploadTokenHandler implements HttpHandler {
    public static final String TOKEN_PATH = "/yoka/api/v1/guest/uploadtoken";
    public static final String CDN_PATH = "/cdn/";
    public static final String UPLOAD_PATH = "/cdn/upload";
    public static final String SHARE_PATH = "/share/video/home";
    static final String ACCESS_KEY = "stubserver";
    static final String BUCKET = "share";
    static final long VALID_SECONDS = 3600;

    private final byte[] secret = new byte[32];
    private final AtomicLong issued = new AtomicLong();
    /** key -> bytes of each file kept */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();

    public UploadTokenHandler() {
        new SecureRandom().nextBytes(secret);
    }

    public Map<String, byte[]> storedFiles() {
        return stored;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = StickerCatalogHandler.readAll(exchange.getRequestBody());
        String host = "https://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals(TOKEN_PATH)) {
                String fileType = Json.string(new String(body, StandardCharsets.UTF_8), "filetype");
                if (!"mp4".equals(fileType) && !"jpg".equals(fileType)) {
                    sendJson(exchange, 200, Json.error(1, "filetype must be mp4 or jpg"));
                    return;
                }
                String key = ("mp4".equals(fileType) ? "v/" : "p/") + issued.incrementAndGet() + "_"
                        + Long.toHexString(System.nanoTime()) + "." + fileType;
                String data = "{\"filename\":" + Json.quote(key) + ",\"qiniutoken\":" + Json.quote(token(key))
                        + ",\"url\":" + Json.quote(host + CDN_PATH + key) + ",\"shareurlpre\":" + Json.quote(host + SHARE_PATH + "?") + "}";
                sendJson(exchange, 200, Json.ok(data));
            } else if (path.equals(UPLOAD_PATH) && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange, body);
            } else if (path.startsWith(CDN_PATH) && stored.containsKey(path.substring(CDN_PATH.length()))) {
                String key = path.substring(CDN_PATH.length());
                StickerCatalogHandler.send(exchange, 200, stored.get(key), key.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
            } else if (path.equals(SHARE_PATH)) {
                String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
                String page = "<html><body><video controls src=\"" + CDN_PATH + "v/" + param(query, "url") + "\" poster=\"" + CDN_PATH
                        + "p/" + param(query, "cover") + "\"></video></body></html>";
                StickerCatalogHandler.send(exchange, 200, page.getBytes(StandardCharsets.UTF_8), "text/html");
            } else {
                StickerCatalogHandler.send(exchange, 404, new byte[0], "text/plain");
            }
        } catch (GeneralSecurityException e) {
            sendJson(exchange, 500, Json.error(500, e.getMessage()));
        }
    }

    /** accessKey:sign:policy for one key, good for an hour. */
    String token(String key) throws GeneralSecurityException {
        long deadline = System.currentTimeMillis() / 1000 + VALID_SECONDS;
        String policy = base64("{\"scope\":" + Json.quote(BUCKET + ":" + key) + ",\"deadline\":" + deadline + "}");
        return ACCESS_KEY + ":" + base64(sign(policy)) + ":" + policy;
    }

    void upload(HttpExchange exchange, byte[] body) throws IOException, GeneralSecurityException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            sendJson(exchange, 400, "{\"error\":\"multipart body expected\"}");
            return;
        }
        Map<String, byte[]> parts = Multipart.parse(body, boundary.group(1));
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        String[] pieces = token.split(":");
        if (pieces.length != 3 || !pieces[0].equals(ACCESS_KEY) || !pieces[1].equals(base64(sign(pieces[2])))) {
            sendJson(exchange, 401, "{\"error\":\"bad token\"}");
            return;
        }
        String policy = new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8);
        long deadline = Long.parseLong(Json.string(policy, "deadline"));
        if (!(BUCKET + ":" + key).equals(Json.string(policy, "scope")) || deadline < System.currentTimeMillis() / 1000) {
            sendJson(exchange, 401, "{\"error\":\"token not for this key or expired\"}");
            return;
        }
        if (file == null) {
            sendJson(exchange, 400, "{\"error\":\"no file\"}");
            return;
        }
        stored.put(key, file);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(file)) {
            md5.append(String.format("%02x", b));
        }
        sendJson(exchange, 200, "{\"hash\":" + Json.quote(md5.toString()) + ",\"key\":" + Json.quote(key) + "}");
    }

    byte[] sign(String policy) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret, "HmacSHA1"));
        return mac.doFinal(policy.getBytes(StandardCharsets.UTF_8));
    }

    static String base64(String text) {
        return base64(text.getBytes(StandardCharsets.UTF_8));
    }

    static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    static String param(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        StickerCatalogHandler.send(exchange, status, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }
}
