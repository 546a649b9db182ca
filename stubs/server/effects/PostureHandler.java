/*
 * Stand-in for the maker's posture server (not in the tree). Answers the app's posture catalogue
 * request (ApiConfig.POSTURE_URL, read by NetPostureRequest into PostureResp) and serves the posture
 * packs and icons, all built from the packs under its data folder.
 */
package effects;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * POST /yoka/api/v1/posture: checked_id, config_version, url_prefix (this server) and the
 * category_list with each posture's icons, version and pack. GET /posture/zip/&lt;id&gt;.zip and
 * /posture/icon/&lt;id&gt;[_sel].png serve the files.
 */
public class PostureHandler implements HttpHandler {
    public static final String CONFIG_PATH = "/yoka/api/v1/posture";
    public static final String FILES_PATH = "/posture/";

    private final EffectPacks packs;

    public PostureHandler(Path postureDir) {
        this.packs = new EffectPacks(postureDir);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(FILES_PATH) && packs.serveFile(exchange, path.substring(FILES_PATH.length()))) {
                return;
            }
            if (!path.equals(CONFIG_PATH)) {
                EffectPacks.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            EffectPacks.requestInt(exchange, "config_version");
            EffectPacks.sendJson(exchange, 0, "", catalogue(EffectPacks.baseUrl(exchange, FILES_PATH)));
        } catch (RuntimeException e) {
            EffectPacks.send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    private Map<String, Object> catalogue(String urlPrefix) throws IOException {
        Properties catalog = packs.catalog();
        Map<String, Object> data = new LinkedHashMap<>();
        List<Object> categories = new ArrayList<>();
        int firstId = -1;
        for (int categoryId : EffectPacks.intsOf(catalog, "categories")) {
            String key = "category." + categoryId + ".";
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("category_id", categoryId);
            category.put("remark_name", catalog.getProperty(key + "remarkName", ""));
            category.put("display_name", catalog.getProperty(key + "displayName", ""));
            List<Object> resources = new ArrayList<>();
            for (int id : EffectPacks.intsOf(catalog, key + "resources")) {
                Properties meta = packs.meta(id);
                Map<String, Object> resource = new LinkedHashMap<>();
                resource.put("resource_id", id);
                resource.put("remark_name", meta.getProperty("remarkName", ""));
                resource.put("icon", "icon/" + id + ".png");
                resource.put("icon_selected", "icon/" + id + "_sel.png");
                resource.put("version", EffectPacks.intOf(meta, "version"));
                resource.put("feature_pack", "zip/" + id + ".zip");
                resources.add(resource);
                firstId = firstId == -1 ? id : firstId;
            }
            category.put("resource_list", resources);
            categories.add(category);
        }
        data.put("checked_id", catalog.containsKey("checkedId") ? EffectPacks.intOf(catalog, "checkedId") : firstId);
        data.put("config_version", packs.configVersion());
        data.put("url_prefix", urlPrefix);
        data.put("category_list", categories);
        return data;
    }
}
