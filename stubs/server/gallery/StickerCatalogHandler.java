// Stand-in for the app's sticker catalogue server and its image CDN (prod.service.example, not in the tree), for the
// gallery and share part. It serves the catalogue in stickers/catalog.properties:
//   POST /yoka/api/v1/onlineindex.php      (uid, token, stickervr)  the flavors and their groups, and the catalogue
//        version: the sum of the groups' versions, so a changed group changes it.
//   POST /yoka/api/v1/getchangesticker.php (uid, token, second: group ids)  the stickers of each group asked for, in
//        the order asked.
//   GET  /stickers/<kind>/<id>.png  a sticker, thumbnail, icon or background: a PNG drawn from the id (its colour
//        comes from the id, its size from the kind).
package gallery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

public class StickerCatalogHandler implements HttpHandler {
    public static final String INDEX_PATH = "/yoka/api/v1/onlineindex.php";
    public static final String GROUPS_PATH = "/yoka/api/v1/getchangesticker.php";
    public static final String FILES_PATH = "/stickers/";

    private final Properties catalog = new Properties();

    public StickerCatalogHandler(File stickersDir) throws IOException {
        try (InputStream in = new FileInputStream(new File(stickersDir, "catalog.properties"))) {
            catalog.load(in);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith(FILES_PATH) && "GET".equals(exchange.getRequestMethod())) {
                servePicture(exchange, path.substring(FILES_PATH.length()));
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.equals(INDEX_PATH)) {
                send(exchange, 200, Json.ok(index(exchange)).getBytes(StandardCharsets.UTF_8), "application/json");
            } else if (path.equals(GROUPS_PATH)) {
                send(exchange, 200, Json.ok(groups(Json.array(body, "second"))).getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 404, Json.error(404, "no such API").getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 200, Json.error(1, e.getMessage()).getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }

    /** The catalogue version: the sum of every group's version. */
    int version() {
        int version = 0;
        for (String flavor : list("flavors")) {
            for (String group : list("flavor." + flavor + ".groups")) {
                version += Integer.parseInt(catalog.getProperty("group." + group + ".version", "0"));
            }
        }
        return version;
    }

    String index(HttpExchange exchange) {
        StringBuilder first = new StringBuilder("[");
        StringBuilder second = new StringBuilder("[");
        for (String flavor : list("flavors")) {
            if (first.length() > 1) {
                first.append(',');
                second.append(',');
            }
            first.append("{\"i\":").append(Json.quote(flavor)).append(",\"n\":")
                    .append(Json.quote(catalog.getProperty("flavor." + flavor + ".name", ""))).append(",\"p\":")
                    .append(Json.quote("flavor/" + flavor + ".png")).append('}');
            StringBuilder groups = new StringBuilder("[");
            for (String group : list("flavor." + flavor + ".groups")) {
                if (groups.length() > 1) {
                    groups.append(',');
                }
                groups.append("{\"i\":").append(Json.quote(group)).append(",\"v\":")
                        .append(Json.quote(catalog.getProperty("group." + group + ".version", "0"))).append(",\"n\":")
                        .append(Json.quote(catalog.getProperty("group." + group + ".name", ""))).append(",\"p\":")
                        .append(Json.quote("group/" + group + ".png")).append('}');
            }
            second.append(groups).append(']');
        }
        String urlPrefix = "https://" + exchange.getRequestHeaders().getFirst("Host") + FILES_PATH;
        return "{\"sticker\":{\"stickervr\":" + Json.quote(String.valueOf(version())) + ",\"urlpre\":" + Json.quote(urlPrefix)
                + ",\"background\":[" + Json.quote("background/1.png") + "],\"first\":" + first + "],\"second\":" + second + "]}}";
    }

    String groups(List<String> groupIds) {
        StringBuilder out = new StringBuilder("{\"stickers\":[");
        for (int i = 0; i < groupIds.size(); i++) {
            String group = groupIds.get(i);
            if (catalog.getProperty("group." + group + ".name") == null) {
                throw new IllegalArgumentException("no group " + group);
            }
            if (i > 0) {
                out.append(',');
            }
            out.append('[');
            List<String> stickers = list("group." + group + ".stickers");
            for (int j = 0; j < stickers.size(); j++) {
                String id = stickers.get(j);
                if (j > 0) {
                    out.append(',');
                }
                out.append("{\"i\":").append(Json.quote(id)).append(",\"b\":").append(Json.quote("sticker/" + id + ".png"))
                        .append(",\"s\":").append(Json.quote("thumb/" + id + ".png")).append(",\"n\":")
                        .append(Json.quote(catalog.getProperty("sticker." + id + ".name", id))).append('}');
            }
            out.append(']');
        }
        return out.append("]}").toString();
    }

    void servePicture(HttpExchange exchange, String file) throws IOException {
        String[] parts = file.split("/");
        if (parts.length != 2 || !parts[1].endsWith(".png")) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        String id = parts[1].substring(0, parts[1].length() - 4);
        boolean known = "background".equals(parts[0]) || ("flavor".equals(parts[0]) && list("flavors").contains(id))
                || ("group".equals(parts[0]) && catalog.getProperty("group." + id + ".name") != null)
                || (("sticker".equals(parts[0]) || "thumb".equals(parts[0])) && catalog.getProperty("sticker." + id + ".name") != null);
        if (!known) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        int size = "sticker".equals(parts[0]) ? 128 : "background".equals(parts[0]) ? 256 : 48;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((Math.abs(id.hashCode()) % 360) / 360f, 0.6f, 0.95f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, png.toByteArray(), "image/png");
    }

    List<String> list(String key) {
        String value = catalog.getProperty(key, "").trim();
        return value.isEmpty() ? Arrays.<String>asList() : Arrays.asList(value.split("\\s*,\\s*"));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
