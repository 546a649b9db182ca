/*
 * Drives the JsTaskDispatcher singleton directly with five bridge calls against one live
 * WebJSActivity, checking a side effect of each in turn. It checks the reply sent for a callback
 * id, a picture file in the gallery, the share panel, the share data held for a menu share, and
 * the screen a deep link starts. All calls share the activity and the dispatcher, so they run in
 * this order within one test, after the app's main-process start-up has run.
 */
package com.lemon.yoka.webjs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.Base64;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.webjs.share.ClientShareManager;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JsTaskDispatcherTest {
    @Test
    public void getInfoAnswersSaveStoresThePictureShareOpensThePanelMenuShareHoldsTheShareAndDeepLinkOpensItsScreen() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class)
                .putExtra("web_js_activity_arg_page_url", "https://www.app.example/mobile/activity");
        WebJSActivity activity = Robolectric.buildActivity(WebJSActivity.class, intent).setup().get();
        // The page is the platform WebView inside the SDK's WebView wrapper, the first child of
        // the container; Robolectric's shadow on it records what was loaded, which is how replies
        // to the page are seen.
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup)
                activity.findViewById(com.lemon.yoka.R.id.js_webview_container)).getChildAt(0)).getView();
        JsTaskDispatcher dispatcher = JsTaskDispatcher.Companion.getInstance();
        dispatcher.dispatch("LMGetInfo", new JSONObject(), activity, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        // The reply reaches the page as a loaded URL, so the last loaded URL has to carry the JSON
        // with the same callback id, cb1.
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("\"__callback_id\":\"cb1\"") && answer.contains("\"deviceInfo\""));

        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The fileName is a data URI holding a 4x4 red PNG, not a file path.
        String fileName = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        dispatcher.dispatch("LMSave", new JSONObject().put("fileName", fileName), activity, null);
        // The expected file sits in the gallery folder, named by FuUtil.md5 of the whole data URI
        // plus .jpg; the save finishes later, so the loop polls up to 250 times at 20 ms, about
        // five seconds, draining the main looper each time.
        File saved = new File(IOUtil.getGalleryPath(false), FuUtil.md5(fileName) + ".jpg");
        for (int i = 0; i < 250 && !saved.isFile(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved.getPath(), saved.isFile());

        dispatcher.dispatch("LMShare", new JSONObject().put("fileName", fileName).put("title", "My look"), activity, null);
        assertEquals(android.view.View.VISIBLE, activity.getShareItemsLayout().getVisibility());
        // After LMShare the dispatcher's current task type is expected to be 2 while the share
        // panel is visible.
        assertEquals(Integer.valueOf(2), dispatcher.getCurrentTaskType());

        // The last argument, spring, ends up as the share manager's project here, alongside the
        // pageUrl taken from the params.
        dispatcher.dispatch("LMMenuShare", new JSONObject().put("shareType", "url").put("pageUrl", "https://www.app.example/s/1").put("title", "Try it"), activity, "spring");
        assertEquals("https://www.app.example/s/1", ClientShareManager.getInstance().getShareData().pageUrl);
        assertEquals("spring", ClientShareManager.getInstance().getProject());

        // The deep link's query holds the page URL percent-encoded; the checks expect it decoded
        // into the started intent's extra under the same key the activity was opened with.
        dispatcher.dispatch("LMJumpToDeepLink", new JSONObject().put("deepLink", "yoka://web?web_js_activity_arg_page_url=https%3A%2F%2Fwww.app.example%2Fhelp"), activity, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent is matched by its action string rather than by a component.
        assertEquals("com.lemon.yoka.open.web.webjs.WebJSActivity", opened.getAction());
        assertEquals("https://www.app.example/help", opened.getStringExtra("web_js_activity_arg_page_url"));
    }
}
