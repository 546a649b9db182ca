/*
 * Stand-in for the maker's effects server (not in the tree). Answers the app's effect config request
 * (ApiConfig.BEAUTY_FILTER_GENERAL_URL, read by NetRequester into FilterResp.DataBean) and serves the
 * effect zips and icons, all built from the packages under its data folder.
 */
package effects;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * POST /yoka/api/v1/beautyfilter/general: the categories, scenes and beautify/skin/body packs, with
 * url_prefix pointing back at this server. When the app already holds the current config version the
 * answer is ret 3502 (nothing new). GET /effects/zip/&lt;id&gt;.zip and /effects/icon/&lt;id&gt;[_sel].png
 * serve the files.
 */
public class EffectsHandler implements HttpHandler {
    public static final String CONFIG_PATH = "/yoka/api/v1/beautyfilter/general";
    public static final String FILES_PATH = "/effects/";
    /** The app's code for "your config is current". */
    static final int RET_RESOURCE_NEW = 3502;

    private final EffectPacks packs;

    public EffectsHandler(Path effectsDir) {
        this.packs = new EffectPacks(effectsDir);
    }

    /**
     * Registers the effects and the posture handlers on the stand-in server; effectsDir is this
     * folder (stubs/server/effects), whose data/effects and data/posture hold the packs:
     * effects.EffectsHandler.register(server, new File(root, "effects")) in StubServer.start().
     */
    public static void register(HttpServer server, File effectsDir) {
        Path data = effectsDir.toPath().resolve("data");
        EffectsHandler effects = new EffectsHandler(data.resolve("effects"));
        server.createContext(CONFIG_PATH, effects);
        server.createContext(FILES_PATH, effects);
        PostureHandler posture = new PostureHandler(data.resolve("posture"));
        server.createContext(PostureHandler.CONFIG_PATH, posture);
        server.createContext(PostureHandler.FILES_PATH, posture);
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
            int version = packs.configVersion();
            if (EffectPacks.requestInt(exchange, "config_version") == version) {
                EffectPacks.sendJson(exchange, RET_RESOURCE_NEW, "config is current", null);
                return;
            }
            EffectPacks.sendJson(exchange, 0, "", config(version, EffectPacks.baseUrl(exchange, FILES_PATH)));
        } catch (RuntimeException e) {
            EffectPacks.send(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    private Map<String, Object> config(int version, String urlPrefix) throws IOException {
        Properties catalog = packs.catalog();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("configVersion", version);
        data.put("forceUpdate", false);
        data.put("urlPrefix", urlPrefix);
        List<Object> categories = new ArrayList<>();
        for (int categoryId : EffectPacks.intsOf(catalog, "categories")) {
            String key = "category." + categoryId + ".";
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("categoryId", categoryId);
            category.put("remarkName", catalog.getProperty(key + "remarkName", ""));
            category.put("displayName", catalog.getProperty(key + "displayName", ""));
            List<Object> resources = new ArrayList<>();
            for (int id : EffectPacks.intsOf(catalog, key + "resources")) {
                resources.add(resource(id));
            }
            List<Integer> ids = EffectPacks.intsOf(catalog, key + "resources");
            category.put("defaultEffect", catalog.containsKey(key + "defaultEffect")
                    ? EffectPacks.intOf(catalog, key + "defaultEffect") : ids.isEmpty() ? -1 : ids.get(0));
            category.put("resource", resources);
            categories.add(category);
        }
        data.put("category", categories);
        List<Object> scenes = new ArrayList<>();
        for (int sceneId : EffectPacks.intsOf(catalog, "scenes")) {
            String key = "scene." + sceneId + ".";
            Map<String, Object> scene = new LinkedHashMap<>();
            scene.put("sceneId", sceneId);
            List<Integer> recommended = EffectPacks.intsOf(catalog, key + "resources");
            for (int id : recommended) {
                packs.meta(id);
            }
            scene.put("resource", recommended);
            scene.put("icon", recommended.isEmpty() ? "" : "icon/" + recommended.get(0) + ".png");
            scene.put("displayName", catalog.getProperty(key + "displayName", ""));
            scene.put("remarkName", catalog.getProperty(key + "remarkName", ""));
            scene.put("displayWord", catalog.getProperty(key + "displayWord", ""));
            scene.put("backgroundColor", catalog.getProperty(key + "backgroundColor", "#FFFFFF"));
            scene.put("tips", catalog.getProperty(key + "tips", ""));
            scene.put("confidenceLevel", Float.parseFloat(catalog.getProperty(key + "confidenceLevel", "0.9")));
            scene.put("mutexScenes", EffectPacks.intsOf(catalog, key + "mutexScenes"));
            scenes.add(scene);
        }
        data.put("scene", scenes);
        for (String pack : new String[]{"beautify", "skin", "bodyReshape"}) {
            List<Object> resource = new ArrayList<>();
            for (int id : EffectPacks.intsOf(catalog, pack)) {
                packs.meta(id);
                Map<String, Object> effect = new LinkedHashMap<>();
                effect.put("featurePack", "zip/" + id + ".zip");
                resource.add(effect);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("resource", resource);
            data.put(pack, list);
        }
        return data;
    }

    private Map<String, Object> resource(int id) throws IOException {
        Properties meta = packs.meta(id);
        Map<String, Object> resource = new LinkedHashMap<>();
        resource.put("resourceId", id);
        resource.put("detailType", EffectPacks.intOf(meta, "detailType"));
        resource.put("remarkName", meta.getProperty("remarkName", ""));
        resource.put("displayName", meta.getProperty("displayName", ""));
        resource.put("icon", "icon/" + id + ".png");
        resource.put("iconSelected", "icon/" + id + "_sel.png");
        resource.put("version", EffectPacks.intOf(meta, "version"));
        resource.put("featurePack", "zip/" + id + ".zip");
        resource.put("md5", EffectPacks.md5Hex(packs.zip(id)));
        return resource;
    }
}
