// Stand-in for the app's upgrade server (updates.example, not in the tree), for the web, settings, upgrade part.
// It holds one APK and its version (upgrade/upgrade.properties beside this file) and serves two paths:
//   GET /check_version/v6/?update_version_code=N...  the check: "data" describes the held APK (its md5
//       and a download_url back to this server) when its version code is above the client's, else "data" is {}.
//   GET /upgrade/<apk name>                            the APK's bytes.
package web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;

public class UpgradeHandler implements HttpHandler {
    public static final String CHECK_PATH = "/check_version/v6/";
    public static final String APK_PATH = "/upgrade/";

    private final Properties release = new Properties();
    private final File apk;
    private final String apkMd5;

    /** dataDir holds upgrade.properties (version_name, version_code, title, whats_new, force_update, apk) and the APK. */
    public UpgradeHandler(File dataDir) throws IOException {
        try (InputStream in = new FileInputStream(new File(dataDir, "upgrade.properties"))) {
            release.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        apk = new File(dataDir, release.getProperty("apk"));
        try {
            apkMd5 = WebParams.hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath())));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public int versionCode() {
        return Integer.parseInt(release.getProperty("version_code"));
    }

    public String apkMd5() {
        return apkMd5;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(APK_PATH)) {
            if (!path.substring(APK_PATH.length()).equals(apk.getName())) {
                WebParams.sendJson(exchange, 404, "{\"message\":\"no such file\"}");
                return;
            }
            WebParams.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
            return;
        }
        Map<String, String> params = WebParams.read(exchange);
        int clientCode;
        try {
            clientCode = Integer.parseInt(params.get("update_version_code"));
        } catch (NumberFormatException e) {
            WebParams.sendJson(exchange, 200, "{\"message\":\"error\",\"reason\":\"update_version_code missing\"}");
            return;
        }
        String data = "{}";
        if (versionCode() > clientCode) {
            String code = String.valueOf(versionCode());
            String self = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
            data = "{\"tip_version_code\":" + WebParams.quote(code)
                    + ",\"tip_version_name\":" + WebParams.quote(release.getProperty("version_name"))
                    + ",\"real_version_code\":" + WebParams.quote(code)
                    + ",\"real_version_name\":" + WebParams.quote(release.getProperty("version_name"))
                    + ",\"title\":" + WebParams.quote(release.getProperty("title"))
                    + ",\"whats_new\":" + WebParams.quote(release.getProperty("whats_new"))
                    + ",\"download_url\":" + WebParams.quote(self + APK_PATH + apk.getName())
                    + ",\"force_update\":" + WebParams.quote(release.getProperty("force_update", "0"))
                    + ",\"pre_download\":\"1\""
                    + ",\"md5\":" + WebParams.quote(apkMd5) + "}";
        }
        WebParams.sendJson(exchange, 200, "{\"message\":\"success\",\"data\":" + data + "}");
    }
}
