/*
 * Shows one reusable toast with a custom centred text view, built lazily and kept in static state.
 * Each show call first makes sure the singleton exists, which stores the application context in
 * the static context field. It then makes sure the ToastHelper exists, builds the layout only if
 * it is missing, and finally sets the text and shows. Width, height, offsets and duration are read
 * only while the toast and its view are being built, so later calls keep the values from the first
 * build and only change the text. Sizes are given in dp and converted by dpToPx, which reads the
 * stored context.
 */
package com.lemon.yoka.uimodule.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthenToastManager {
    /**
     * When PatchProxy.isSupport reports a redirect for a method through this field, that method
     * hands its arguments to PatchProxy.accessDispatch and returns its result (or just returns)
     * without running its own body; every method below starts with this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AuthenToast";
    private static final float TEXT_SIZE = 16.0f;
    private static final int TEXT_COLOR = 0xffffffff;
    private static final int BACKGROUND_COLOR = 0xe6f5695a;
    public static final float DEFAULT_HEIGHT = 50.0f;

    /**
     * Marked volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile AuthenToastManager instance;
    private static ToastHelper toast;
    /**
     * Written by the constructor, so it holds the application context that getInstance passes in;
     * dpToPx and the view building read it.
     */
    private static Context mContext;
    private TextView textView;
    private View toastView;
    /**
     * Sizes in dp; zero means the default size. Only showToastSized sets them.
     */
    private static int mWidth;
    private static int mHeight;

    public AuthenToastManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Creates the singleton once, under a class lock with a second null check, so concurrent
     * callers share one instance. The context of any later call is ignored. Callers ignore the
     * return value and read the static instance field directly.
     */
    private static AuthenToastManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9344, new Class[]{Context.class}, AuthenToastManager.class)) {
            return (AuthenToastManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9344, new Class[]{Context.class}, AuthenToastManager.class);
        }
        if (instance == null) {
            synchronized (AuthenToastManager.class) {
                if (instance == null) {
                    instance = new AuthenToastManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Creates the ToastHelper only on the first call, so only that call's duration counts. Any
     * value other than LENGTH_LONG becomes LENGTH_SHORT: for example, 5 gives a short toast. The
     * bottom gravity set here is replaced by centre gravity once the view is built.
     */
    private static void ensureToast(int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 9345, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, null, changeQuickRedirect, true, 9345, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (toast == null) {
            toast = new ToastHelper(mContext);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration((duration == Toast.LENGTH_LONG) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }

    /**
     * Stores the size before showing. It only affects the layout if the view has not been built
     * yet, and the duration is always short.
     */
    public static void showToastSized(Context context, String text, int xOffset, int yOffset, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, text, new Integer(xOffset), new Integer(yOffset), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 9346, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, text, new Integer(xOffset), new Integer(yOffset), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 9346, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mWidth = width;
        mHeight = height;
        showToast(context, text, Toast.LENGTH_SHORT, xOffset, yOffset);
    }

    public static void showToastAt(Context context, String text, int xOffset, int yOffset) {
        if (PatchProxy.isSupport(new Object[]{context, text, new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, 9347, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, text, new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, 9347, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        showToast(context, text, Toast.LENGTH_SHORT, xOffset, yOffset);
    }

    /**
     * Shows the text in the shared toast, building the view on first use. Offsets apply only when
     * that build happens.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showToast(Context context, String text, int duration, int xOffset, int yOffset) {
        if (PatchProxy.isSupport(new Object[]{context, text, new Integer(duration), new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, 9348, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, text, new Integer(duration), new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, 9348, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Must run before ensureToast and dpToPx, because both read the context field that the
        // constructor sets.
        getInstance(context);

        ensureToast(duration);
        // The view is built once and reused; afterwards only the text changes.
        if (instance.toastView == null || instance.textView == null) {

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setGravity(Gravity.CENTER);

            // Example: with no size given, width 136 dp at density 2.0 is 136 * 2 + 0.5 = 272.5,
            // cast to 272 px.
            instance.textView = new TextView(mContext);
            // A zero width or height falls back to the default size
            LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(
                    dpToPx(mWidth == 0 ? 136f : mWidth), dpToPx(mHeight == 0 ? DEFAULT_HEIGHT : mHeight));
            instance.textView.setLayoutParams(textViewParam);

            instance.textView.setPadding(dpToPx(2f), dpToPx(2f), dpToPx(5f), dpToPx(2f));

            instance.textView.setGravity(Gravity.CENTER);
            instance.textView.setTextColor(0xffffffff);
            // Long text wraps to at most two lines, and the rest is cut off with an ellipsis at
            // the end.
            instance.textView.setMaxLines(2);
            instance.textView.setEllipsize(TextUtils.TruncateAt.END);

            // The one-argument setTextSize takes scaled pixels.
            instance.textView.setTextSize(TEXT_SIZE);

            linearLayout.addView(instance.textView);
            instance.toastView = linearLayout;

            toast.setView(instance.toastView);
            // Replaces the bottom gravity from ensureToast with centre gravity, using this first
            // call's offsets.
            toast.setGravity(Gravity.CENTER, xOffset, yOffset);

            // The background is set on the LinearLayout that the toast now holds, so it covers the
            // padded text area.
            toast.getView().setBackgroundResource(R.drawable.authen_toast_background);
        }
        instance.textView.setText(text);
        toast.show();
    }

    public static int dpToPx(float dps) {
        if (PatchProxy.isSupport(new Object[]{new Float(dps)}, null, changeQuickRedirect, true, 9349, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Float(dps)}, null, changeQuickRedirect, true, 9349, new Class[]{Float.TYPE}, Integer.TYPE);
        }
        // Rounds to the nearest pixel: 2 dp at density 2.75 is 5.5 + 0.5 = 6.0, giving 6. Needs
        // the context field set, so it works only after getInstance has run.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }

    /**
     * Uses the context passed in, not the stored one, and returns the default display's width in
     * pixels.
     */
    public static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9350, new Class[]{Context.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9350, new Class[]{Context.class}, Integer.TYPE);
        }
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
