/*
 * Checks QQShareActivity's image share. With the QQ client installed, it starts QQ for a result
 * and turns QQ's answer into a ShareListener call. Without the client, it reports an error at
 * once. Both cases must end with the activity finishing, and the listener is handed over through
 * ShareCallbackHolder before the activity is created.
 */
package com.lemon.share.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lemon.share.ShareCallbackHolder;
import com.lemon.share.ShareListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QQShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each callback appends a marker, so the string shows which callbacks ran and in what order.
     */
    final StringBuilder results = new StringBuilder();
    final ShareListener listener = new ShareListener() {
        public void onSuccess() { results.append("success;"); }
        public void onError(int resultCode, String message) { results.append("error ").append(resultCode).append(';'); }
        public void onCancel() { results.append("cancel;"); }
        public void onFailure() { results.append("failure;"); }
    };

    /**
     * Only create() is run, so everything checked afterwards happens in the activity's onCreate.
     */
    ActivityController<QQShareActivity> share(String imagePath) {
        // The holder is shared by all tests, so the listener of the current test instance is set
        // again each time.
        ShareCallbackHolder.getInstance().setListener(listener);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QQShareActivity.class)
                .putExtra(QQShareConstants.KEY_TYPE, QQShareConstants.TYPE_IMAGE)
                .putExtra(QQShareConstants.KEY_APP_ID, "app")
                .putExtra(QQShareConstants.KEY_FILE_PATH, imagePath);
        return Robolectric.buildActivity(QQShareActivity.class, intent).create();
    }

    @Test
    public void anImageGoesToTheQQClientAndItsAnswerEndsTheShare() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = QQShareConstants.PACKAGE_QQ;
        // The activity looks for the QQ package, so installing it in the shadow package manager
        // lets the share go ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        File image = folder.newFile("shot.jpg");

        QQShareActivity activity = share(image.getPath()).get();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QQShareConstants.PACKAGE_QQ, sent.intent.getPackage());
        // The QQ intent is expected to carry the share type as req_type 5 and the image path as
        // imageLocalUrl.
        assertEquals(5, sent.intent.getIntExtra("req_type", 0));
        assertEquals(image.getPath(), sent.intent.getStringExtra("imageLocalUrl"));

        // The request code is the one the activity used, so the result answers the activity's own
        // request.
        activity.onActivityResult(sent.requestCode, Activity.RESULT_OK, new Intent());
        assertEquals("success;", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheQQClientTheShareFailsAndTheScreenCloses() throws Exception {
        QQShareActivity activity = share(folder.newFile("shot.jpg").getPath()).get();

        // No QQ package is installed in this test, so nothing is started and the listener gets
        // error code 2.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("error 2;", results.toString());
        assertTrue(activity.isFinishing());
    }
}
