package com.lemon.yoka.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric as Android would (the manifest's Application, then the launcher
 * activity's MAIN intent), then runs the steps given in -Dstart.steps, separated by ';':
 * open:CLASS | open:ACTION | open:URI, tap:ID, type:ID=TEXT, media:FILE (a photo or video put on the device), back, wait:MS.
 * It prints the app's log and writes a PNG of the screen after each step into -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private Activity current;
    private int shot;
    private File out;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        say("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(main);
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("${")) {
                continue;
            }
            say("step: " + step);
            run(step);
        }
        if (current != null) {
            say("closing " + current.getClass().getName());
        }
    }

    private void run(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "open":
                open(intentFor(arg));
                return;
            case "tap": {
                View v = find(arg);
                if (v != null) {
                    v.performClick();
                    settle("tap " + arg);
                }
                return;
            }
            case "type": {
                int eq = arg.indexOf('=');
                View v = find(arg.substring(0, eq));
                if (v instanceof TextView) {
                    ((TextView) v).setText(arg.substring(eq + 1));
                    settle("type " + arg);
                } else if (v != null) {
                    say("view " + arg.substring(0, eq) + " takes no text");
                }
                return;
            }
            case "back":
                if (current != null) {
                    current.onBackPressed();
                    settle("back");
                }
                return;
            case "media":
                putMedia(new File(arg));
                return;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(arg), TimeUnit.MILLISECONDS);
                settle("wait " + arg);
                return;
            default:
                say("unknown step: " + step);
        }
    }

    /** Puts a photo or video on the device, as a camera would: the file in DCIM/Camera and its media store row. */
    private void putMedia(File from) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File to = new File(dir, from.getName());
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        boolean video = from.getName().toLowerCase().endsWith(".mp4");
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, to.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, to.getName());
        row.put(MediaStore.MediaColumns.SIZE, to.length());
        row.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
        row.put(MediaStore.Images.ImageColumns.BUCKET_ID, String.valueOf(dir.getPath().toLowerCase().hashCode()));
        RuntimeEnvironment.getApplication().getContentResolver().insert(
                video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        say("put on the device: " + to.getPath());
    }

    private Intent intentFor(String arg) {
        if (arg.contains("://") || arg.startsWith("uoka:")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(arg));
        }
        if (Character.isUpperCase(arg.charAt(arg.lastIndexOf('.') + 1)) && arg.contains(".")) {
            return new Intent().setClassName(RuntimeEnvironment.getApplication(), arg);
        }
        return new Intent(arg);
    }

    /** Opens an intent the way the system would: resolve it against the manifest, then create the activity. */
    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                say("nothing in the manifest opens " + intent);
                return;
            }
            cn = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            intent.setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            say(cn.getClassName() + " is not in the build yet: could not open it");
            return;
        }
        say("opening " + cn.getClassName());
        try {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            current = c.get();
        } catch (Throwable t) {
            say("could not open " + cn.getClassName() + ": " + t);
            t.printStackTrace(System.out);
            return;
        }
        settle("open " + cls.getSimpleName());
    }

    /** Runs what is due on the main looper, follows any activity the app started, and writes a PNG. */
    private void settle(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            say("the app started " + next);
            open(next);
            return;
        }
        png(what);
    }

    private View find(String idName) {
        if (current == null) {
            say("no screen is open");
            return null;
        }
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = showingDialog();
        View v = id == 0 || dialog == null ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (v == null && id != 0) {
            v = current.getWindow().getDecorView().findViewById(id);
        }
        if (v == null) {
            say("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        return v;
    }

    /** The dialog showing over the current screen, if any. */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void png(String what) {
        if (current == null) {
            return;
        }
        View root = current.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            // a dialog is its own window above the screen: dim the screen and draw it centred
            canvas.drawColor(0x99000000);
            View dv = dialog.getWindow().getDecorView();
            dv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            dv.layout(0, 0, dv.getMeasuredWidth(), dv.getMeasuredHeight());
            canvas.translate((w - dv.getMeasuredWidth()) / 2f, (h - dv.getMeasuredHeight()) / 2f);
            dv.draw(canvas);
        }
        File f = new File(out, String.format("%02d-%s.png", ++shot, what.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream fo = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);
            say("screen: " + f.getPath());
        } catch (Exception e) {
            say("could not write " + f + ": " + e);
        }
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }
}
