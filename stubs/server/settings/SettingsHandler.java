// Stand-in for the remote-settings server (service/settings/v2): answers the app's settings poll from
// settings.json beside it. A request must name its aid and device platform; the sections of the data file go to the
// platform they are for ("platform", absent = all) and to app versions from their "min_version_code" on.
package settings;

import stub.StubServer;

import stub.ApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;

public class SettingsHandler extends ApiHandler {
    public static final String PATH = "/service/settings/v2/";

    private final File data;

    public SettingsHandler(File dir) {
        this.data = new File(dir, "settings.json");
    }

    @Override
    protected String answer(Map<String, String> params) throws Exception {
        JSONObject reply = new JSONObject();
        String platform = params.get("device_platform");
        if (isEmpty(params.get("aid")) || isEmpty(platform)) {
            return reply.put("ret", 1).put("errmsg", "aid and device_platform are required").toString();
        }
        long versionCode = parseLong(params.get("version_code"));
        JSONObject sections = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getJSONObject("app");
        JSONObject app = new JSONObject();
        for (Iterator<String> it = sections.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject section = sections.getJSONObject(name);
            String forPlatform = section.optString("platform", "");
            if ((!forPlatform.isEmpty() && !forPlatform.equals(platform)) || versionCode < section.optLong("min_version_code", 0)) {
                continue;
            }
            JSONObject copy = withoutRules(section);
            // the image upload domain that the app is given is this server, where the upload stand-in runs
            if (copy.has("domain_config")) {
                copy.getJSONObject("domain_config").put("image_upload_domain", StubServer.start().host());
            }
            app.put(name, copy);
        }
        return reply.put("ret", 0).put("errmsg", "").put("data", new JSONObject().put("app", app)).toString();
    }

    private static JSONObject withoutRules(JSONObject section) throws JSONException {
        JSONObject copy = new JSONObject(section.toString());
        copy.remove("platform");
        copy.remove("min_version_code");
        return copy;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
