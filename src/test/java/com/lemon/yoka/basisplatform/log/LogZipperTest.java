/*
 * Zips the log directory and checks that only the .xlog and .logcat files go into the archive,
 * then checks QQ detection and the QQ share intent. QQ counts as installed only once the package
 * manager resolves a plain-text ACTION_SEND to QQ's activity. The share intent carries the actual
 * send intent as its EXTRA_INTENT, in the way a chooser does.
 */
package com.lemon.yoka.basisplatform.log;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogZipperTest {

    @Test
    public void zipsTheLogFilesAndSharesTheZipToQq() throws Exception {
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        File logs = new File(Constants.LOG_DIR);
        logs.mkdirs();
        write(new File(logs, "Fu_20261217.xlog"));
        write(new File(logs, "app.logcat"));
        // notes.txt is the control case: a file with another extension that must be left out of
        // the archive.
        write(new File(logs, "notes.txt"));
        File zip = new File(Constants.LOG_ZIP_DIR, "flog_test.zip");
        zip.getParentFile().mkdirs();

        // blockingFirst waits for the asynchronous zip's first result, and true means the archive
        // was written.
        assertTrue(new LogZipper(zip.getPath()).zipLogsAsync().blockingFirst());
        Set<String> names = new HashSet<>();
        try (ZipFile file = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> e = file.entries(); e.hasMoreElements(); ) {
                // Only base names are compared, so any folder layout inside the zip does not
                // affect the result.
                names.add(new File(e.nextElement().getName()).getName());
            }
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("Fu_20261217.xlog", "app.logcat")), names);

        assertFalse(QqLogShare.isQqInstalled());
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        // Registering a resolver for a text/plain ACTION_SEND is what turns isQqInstalled from
        // false to true.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), qq);
        assertTrue(QqLogShare.isQqInstalled());
        Intent send = QqLogShare.createQqShareIntent(zip.getPath()).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file's content is its own name, so no file is empty and each one has distinct
            // bytes.
            out.write(file.getName().getBytes("UTF-8"));
        }
    }
}
