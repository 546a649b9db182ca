package com.lemon.yoka.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.mainpage.MainActivity;
import com.lemon.yoka.mainpage.RecordingDevice;
import com.lm.fucamera.camera.CameraV1Controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric as Android would (the manifest's Application, then the launcher
 * activity's MAIN intent), then runs the steps given in -Dstart.steps, separated by ';':
 * open:CLASS | open:ACTION | open:URI, tap:ID, tap:ID=MS (a touch held MS), tap:ID#N (the N-th such view, from 1), type:ID=TEXT, media:FILE (a photo or video put on the device), back, key:NAME, key:NAME=MS (a key held MS), wait:MS.
 * It prints the app's log and writes a PNG of the screen after each step into -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's 1080x1920 screen, the size each PNG is laid out at, with its microphone, video encoder and muxer
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {RecordingDevice.Encoder.class, RecordingDevice.Muxer.class})
public class AppStart {
    private Activity current;
    private int shot;
    private File out;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        RecordingDevice.microphone();
        out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        say("application: " + app.getClass().getName());
        // the user allows what the manifest asks for, as on the permission dialogs of a first run
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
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
                // tap:ID, tap:ID=MS, tap:ID#N, tap:ID#N=MS: the first shown view with that id, or the N-th (from 1)
                int eq = arg.indexOf('='), hash = arg.indexOf('#');
                String name = arg.substring(0, hash >= 0 ? hash : eq >= 0 ? eq : arg.length());
                List<View> views = find(name);
                View v = null;
                if (hash >= 0) {
                    int n = Integer.parseInt(arg.substring(hash + 1, eq < 0 ? arg.length() : eq));
                    if (n >= 1 && n <= views.size()) {
                        v = views.get(n - 1);
                    } else if (!views.isEmpty()) {
                        say("no view " + name + "#" + n + ": there are " + views.size());
                    }
                } else {
                    for (View each : views) {
                        if (each.isShown()) {
                            v = each;
                            break;
                        }
                    }
                    v = v == null && !views.isEmpty() ? views.get(0) : v;
                }
                String why = v == null ? null : untouchable(v);
                if (why != null) {
                    say("can't touch " + arg + ": " + why);
                } else if (v != null) {
                    // a finger down on the screen at the view's centre, held for the given time, then lifted
                    touchScreen(v, eq < 0 ? 100 : Long.parseLong(arg.substring(eq + 1)));
                    settle("tap " + arg);
                }
                return;
            }
            case "type": {
                int eq = arg.indexOf('=');
                List<View> views = find(arg.substring(0, eq));
                View v = views.isEmpty() ? null : views.get(0);
                if (v instanceof TextView) {
                    ((TextView) v).setText(arg.substring(eq + 1));
                    settle("type " + arg);
                } else if (v != null) {
                    say("view " + arg.substring(0, eq) + " takes no text");
                }
                return;
            }
            case "back":
                arg = "BACK";
                // falls through: back is the Back key
            case "key": {
                // key:NAME, key:NAME=MS: the key KEYCODE_NAME, pressed on the window in front and held for MS
                int eq = arg.indexOf('=');
                int code = KeyEvent.keyCodeFromString(eq < 0 ? arg : arg.substring(0, eq));
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    say("no key " + arg);
                } else if (current != null) {
                    pressKey(code, eq < 0 ? 100 : Long.parseLong(arg.substring(eq + 1)));
                    settle(step);
                }
                return;
            }
            case "media":
                putMedia(new File(arg));
                return;
            case "wait":
                frames(current, Long.parseLong(arg));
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
    private void open(Intent intent) throws Exception {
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

    /** Why a finger can't touch the view, or null where it can: its centre must lie on the screen, in sight. */
    private static String untouchable(View v) {
        if (!v.isAttachedToWindow()) {
            return "it is not attached to the window";
        }
        if (!v.isShown()) {
            return "it or a parent is not visible";
        }
        if (!v.isLaidOut()) {
            return "it is not laid out";
        }
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            return "it is of zero size";
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        Rect seen = new Rect();
        if (!v.getGlobalVisibleRect(seen) || !seen.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2)) {
            return "its centre is off the screen or clipped by a parent";
        }
        return null;
    }

    /** Touches the window that holds the view at its centre, through the window's own dispatch, as a finger does. */
    private void touchScreen(View v, long ms) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        Dialog dialog = showingDialog();
        Window.Callback window = dialog != null && v.getRootView() == dialog.getWindow().getDecorView() ? dialog : current;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(current, ms);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Presses a key on the window in front (the dialog showing, else the screen) through its key dispatch, as the
     * device does: down, while held a repeat every key-repeat delay from the key-repeat timeout on (the first a long
     * press), then up, all with the down's time, so the window's tracking gives onKeyDown, onKeyLongPress and onKeyUp.
     */
    private void pressKey(int code, long ms) throws Exception {
        Dialog dialog = showingDialog();
        Window.Callback window = dialog != null ? dialog : current;
        long down = SystemClock.uptimeMillis();
        window.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
        long at = ViewConfiguration.getKeyRepeatTimeout();
        for (int repeat = 1; at < ms; repeat++, at += ViewConfiguration.getKeyRepeatDelay()) {
            frames(current, down + at - SystemClock.uptimeMillis());
            window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, code, repeat, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, repeat == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
        }
        frames(current, down + ms - SystemClock.uptimeMillis());
        window.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
    }

    /**
     * Lets time pass on the main looper. Under Robolectric the shadowed camera is the device and this thread its GPU:
     * every 50 ms, while the camera's preview runs, it delivers a preview frame, and each GL view on the screen runs
     * what was queued for it and draws a frame (as the camera provider tests' CameraRig does).
     */
    public static void frames(Activity activity, long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Camera camera = (Camera) CameraV1Controller.getInstance().getNativeParameters();
            if (camera != null && shadowOf(camera).isPreviewing()) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
            }
            if (activity != null) {
                draw(activity.getWindow().getDecorView());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(50, ms - t), TimeUnit.MILLISECONDS);
        }
    }

    // the app started, the camera and storage allowed, and the camera home open for a second
    public static MainActivity cameraHome() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frames(activity, 1000);
        return activity;
    }

    // a finger down on the view's centre and up 50 ms later
    public static void touch(View view) {
        touchHeld(view, 50);
    }

    // a finger down on the view's centre and up the given time later
    public static void touchHeld(View view, long ms) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    private static final Set<View> SURFACES = new HashSet<>();
    private static final Set<View> UNDRAWN = new HashSet<>();

    private static void draw(View view) throws Exception {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i));
            }
        }
        Object thread = view instanceof GLSurfaceView ? field(GLSurfaceView.class, view, "mGLThread") : null;
        if (thread == null || !view.isAttachedToWindow()) {
            return;
        }
        GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(GLSurfaceView.class, view, "mRenderer");
        if (SURFACES.add(view)) {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, Math.max(view.getWidth(), 720), Math.max(view.getHeight(), 1280));
        }
        List<Runnable> pending;
        synchronized (field(GLSurfaceView.class, null, "sGLThreadManager")) {
            List<Runnable> queue = (List<Runnable>) field(thread.getClass(), thread, "mEventQueue");
            pending = new ArrayList<>(queue);
            queue.clear();
        }
        for (Runnable event : pending) {
            event.run();
        }
        try {
            if (!UNDRAWN.contains(view)) {
                renderer.onDrawFrame(null);
            }
        } catch (RuntimeException e) {
            // the host's limits, e.g. array() of a direct buffer, which ART backs with an array and the JVM does not
            UNDRAWN.add(view);
            say(renderer.getClass().getSimpleName() + " could not draw a frame here, and draws no more: " + e);
        }
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Runs what is due on the main looper, follows any activity the app started, and writes a PNG. */
    private void settle(String what) throws Exception {
        frames(current, 50);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            say("the app started " + next);
            open(next);
            return;
        }
        png(what);
    }

    /** The views with that id name, in layout order: on the dialog showing, else on the screen. */
    private List<View> find(String idName) {
        List<View> found = new ArrayList<>();
        if (current == null) {
            say("no screen is open");
            return found;
        }
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog dialog = showingDialog();
        if (id != 0 && dialog != null) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        if (id != 0 && found.isEmpty()) {
            collect(current.getWindow().getDecorView(), id, found);
        }
        if (found.isEmpty()) {
            say("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The dialog showing over the current screen, if any. */
    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The activity's screen laid out at the phone's 1080x1920 and drawn, as each PNG shows it. */
    public static Bitmap screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        return bmp;
    }

    private void png(String what) {
        if (current == null) {
            return;
        }
        Bitmap bmp = screen(current);
        int w = bmp.getWidth(), h = bmp.getHeight();
        Canvas canvas = new Canvas(bmp);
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
