/*
 * Exercises WebJSActivity from the page's side through Robolectric's WebView shadow: the URL it
 * loads, the title it takes from the chrome client, and the bridge calls it runs when its web view
 * client is handed the bridge's URLs. A second test opens the activity twice with the browser
 * core's ready flag cleared and checks the second copy still holds one web view that loaded the
 * page. A third sends a save with no fileName and checks the activity keeps running. The call
 * helper builds each queued message in the shape the page sends.
 */
package com.lemon.yoka.webjs;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lemon.yoka.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJSActivityTest {
    private static final String PAGE = "https://www.app.example/mobile/feedback/home";

    @Test
    public void loadsThePageAndRunsTheBridgeTasksThePageCalls() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class)
                .putExtra("web_js_activity_arg_page_url", PAGE);
        WebJSActivity activity = Robolectric.buildActivity(WebJSActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(R.id.js_webview_container);
        android.webkit.WebView page = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
        ShadowWebView shadowPage = shadowOf(page);
        // Loading PAGE is recorded before any bridge reply replaces the last loaded URL, so this
        // check has to come first.
        assertEquals(PAGE, shadowPage.getLastLoadedUrl());

        // The title reported through the chrome client is expected in the title view.
        shadowPage.getWebChromeClient().onReceivedTitle(page, "Feedback");
        assertEquals("Feedback", ((TextView) activity.findViewById(R.id.tv_web_title)).getText().toString());

        // the page's bridge: it asks for the queue, then hands it over base64-encoded
        JSONArray queue = new JSONArray()
                .put(call("setPageTitle", new JSONObject().put("pageTitle", "Help"), "cb1"))
                .put(call("getNetwork", new JSONObject(), "cb2"))
                .put(call("LMToggleMenuShare", new JSONObject().put("isShow", "true"), null));
        // The first URL only signals that messages are waiting; the second carries the queue after
        // SCENE_FETCHQUEUE& as base64 of the JSON array's UTF-8 bytes, which the client is
        // expected to decode and run call by call.
        shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://dispatch_message/");
        shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(queue.toString().getBytes("UTF-8"), Base64.NO_WRAP));
        // Draining the main looper lets work the activity posts for these calls run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        // setPageTitle replaces the title the chrome client set: Feedback becomes Help.
        assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_web_title)).getText().toString());
        String answer = shadowPage.getLastLoadedUrl();
        // getNetwork's reply is pushed back into the page as a javascript: URL calling the
        // bridge's handler.
        assertTrue(answer, answer.startsWith("javascript:ToutiaoJSBridge._handleMessageFromToutiao("));
        assertTrue(answer, answer.contains("\"__callback_id\":\"cb2\"") && answer.contains("\"type\""));
        // LMToggleMenuShare with isShow as the string true is expected to show the share button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_web_share).getVisibility());

        // A queue holding only closeWebView finishes the activity, and the check runs at once,
        // with no looper drain.
        shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, "bytedance://private/setresult/SCENE_FETCHQUEUE&"
                + Base64.encodeToString(new JSONArray().put(call("closeWebView", new JSONObject(), null)).toString().getBytes("UTF-8"), Base64.NO_WRAP));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageOpenedAgainBeforeTheBrowserCoreReportsReadyStillLoads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class)
                .putExtra("web_js_activity_arg_page_url", PAGE);
        // Clearing the SDK's static coreInited field makes the activity start as though the
        // browser core were not ready yet.
        ReflectionHelpers.setStaticField(com.tencent.smtt.sdk.QbSdk.class, "coreInited", false);
        Robolectric.buildActivity(WebJSActivity.class, intent).setup();
        // the core is still starting when the user opens the page a second time
        ReflectionHelpers.setStaticField(com.tencent.smtt.sdk.QbSdk.class, "coreInited", false);
        WebJSActivity again = Robolectric.buildActivity(WebJSActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = again.findViewById(R.id.js_webview_container);
        // Exactly one child shows the second start neither added a duplicate web view nor left the
        // container empty.
        assertEquals(1, container.getChildCount());
        assertEquals(PAGE, shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView()).getLastLoadedUrl());
    }

    @Test
    public void aSaveWithoutAFileNameFailsWithoutACrash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebJSActivity.class)
                .putExtra("web_js_activity_arg_page_url", PAGE);
        WebJSActivity activity = Robolectric.buildActivity(WebJSActivity.class, intent).setup().get();
        // the page asks to save with no picture named: the save fails and the page stays
        JsTaskDispatcher.Companion.getInstance().dispatch("LMSave", new JSONObject().put("title", "My look"), activity, null);
        // The test passes when dispatch returns without throwing and the activity is not
        // finishing.
        assertTrue(!activity.isFinishing());
    }

    private static JSONObject call(String func, JSONObject params, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("__msg_type", "call").put("func", func).put("params", params);
        // The callback id is added only when given, so a call without one has no __callback_id key
        // at all.
        return callbackId == null ? message : message.put("__callback_id", callbackId);
    }
}
