/*
 * Shows one imported gallery picture in a zoomable GL view, draws it through a GPU effect renderer
 * that the camera middleware drives, lets the user hold a touch to compare with the unedited
 * picture, and saves the edited result as a JPEG. onAttach builds the picture loader and renderer
 * and registers them with the middleware, and initView then hooks up EXIF reading, touch, matrix
 * and layout listeners. The first layout change that finds a non-zero picture size attaches the
 * renderer to the surface and sizes the view. On edit completion a bitmap is captured through
 * RxJava on the main thread and stored in sourceBitmap. SavePictureTask then watermarks and writes
 * it on a background thread and reports through onSaveSuccess or onSaveFailed.
 */
package com.lemon.yoka.albumimport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.plugin.camera.capture.GpuImageRenderer;
import com.lemon.faceu.plugin.camera.capture.GpuImageRenderer.ImageSource;
import com.lemon.faceu.plugin.camera.middleware.EffectStatus;
import com.lemon.faceu.plugin.camera.middleware.EffectStatusListener;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.decorate.WaterMarkLoader;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.view.zoom.ZoomGLSurfaceView;
import com.lm.camerabase.utils.DetectFlagsHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryPictureFragment
        extends GalleryFragment {
    /**
     * Redirect slot read by the PatchProxy checks in this class's own methods; each anonymous
     * inner class declares its own slot for its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "GalleryPictureFragment";
    /**
     * Marks viewHeight as not measured yet; it stays at this value until initView reads the real
     * screen height.
     */
    public static final int UNSET_VALUE = -1;
    /**
     * Both picture sizes start at the screen size; the layout-change listener replaces them with
     * the rotation-corrected picture size before the renderer is attached.
     */
    public int pictureWidth = FuUtil.getScreenWidth();
    public int pictureHeight = FuUtil.getScreenHeight();
    /**
     * Reads the picture at mPicturePath and gives rotation, width, height and the decoded image to
     * the layout listener and the renderer's image source.
     */
    private GalleryPictureLoader pictureInfo;
    private GpuImageRenderer effectRenderer;
    private ImageButton compareButton;
    /**
     * Set in initView from the EXIF make and model; stays false when EXIF can't be read.
     */
    private boolean isOwnCapture;
    /**
     * Set in initView to the real screen height, then kept equal to the root view's latest
     * non-zero height by the global layout listener; getViewHeight subtracts the bar height from
     * it.
     */
    private int viewHeight = UNSET_VALUE;
    private View rootView2;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Set when the fragment is hidden and cleared when it is shown again.
     */
    private boolean needsRefresh;
    /**
     * One-way latch, so the layout-change listener attaches the renderer and sizes the view once
     * only, on the first layout with a usable picture size.
     */
    private boolean sizeApplied;
    /**
     * Capture subscription started by onEditComplete, kept so releaseResource can dispose of it;
     * null until a save begins.
     */
    private Disposable subscription;
    /**
     * Id of the view that got the last ACTION_DOWN, so the long-press runnable can report whether
     * the compare button or the picture was held.
     */
    private int pressedViewId;
    /**
     * Touch-down position keyed by view id; ACTION_MOVE measures from it to cancel a pending long
     * press.
     */
    private SparseArray<PointF> touchPoints;
    /**
     * True while the unedited picture is shown; a release ends compare only when this is set.
     */
    private boolean originalCompareEnabled;
    /**
     * Rendered bitmap handed from the capture consumer to SavePictureTask, which reads it on its
     * background thread.
     */
    private Bitmap sourceBitmap;
    private String savedPath;
    /**
     * The eleven fields hold strengths 0 to 10 of imageEditing, saved when compare starts and
     * written back when it ends.
     */
    private float savedStrength0;
    private float savedStrength1;
    private float savedStrength2;
    private float savedStrength3;
    private float savedStrength4;
    private float savedStrength5;
    private float savedStrength6;
    private float savedStrength7;
    private float savedStrength8;
    private float savedStrength9;
    private float savedStrength10;
    /**
     * Finishes renderer setup once the GL view has been laid out, because the view size and the
     * picture size must both be known first.
     */
    private android.view.View.OnLayoutChangeListener layoutChangeListener = new android.view.View.OnLayoutChangeListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // When PatchProxy.isSupport reports a redirect for this method id, the call is handed
            // to PatchProxy.accessDispatch and the body is skipped; the same guard opens every
            // method below.
            if (PatchProxy.isSupport(new Object[] {view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop),
                    Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}, this, changeQuickRedirect, false, 5098, new Class[] {View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                    Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop),
                        Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}, this, changeQuickRedirect, false, 5098, new Class[] {View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // After the first successful setup, later layout passes change nothing.
            if (sizeApplied) {
                return;
            }

            Logger2.debug(TAG, "onLayoutChange: " + "width=" + glPictureView.getWidth() + " height=" + glPictureView.getHeight() + " mPictureWidth=" + pictureWidth + " mPictureHeight=" + pictureHeight);

            // Swap width and height for pictures rotated by a quarter turn
            long rotation = pictureInfo.getRotation();
            // For example, a 4000x3000 picture stored with rotation 90 ends up with pictureWidth
            // 3000 and pictureHeight 4000, which matches how it is shown upright.
            if ((rotation == 90) || (rotation == 270)) {
                pictureWidth = pictureInfo.getHeight();
                pictureHeight = pictureInfo.getWidth();
            } else {
                pictureWidth = pictureInfo.getWidth();
                pictureHeight = pictureInfo.getHeight();
            }

            // A zero size returns without setting sizeApplied, so the next layout change tries
            // again.
            if ((pictureWidth == 0) || (pictureHeight == 0)) {
                Logger2.error(TAG, "onLayoutChange: " + "mPictureWidth=" + pictureWidth + " mPictureHeight=" + pictureHeight);
                return;
            }

            Logger2.info(TAG, "onLayoutChange: " + "mPictureWidth=" + pictureWidth + " mPictureHeight=" + pictureHeight);

            sizeApplied = true;
            initRender();

            // The view gets the oriented picture size only after initRender has attached the
            // renderer to it.
            glPictureView.setSize(pictureWidth, pictureHeight);
        }
    };

    /**
     * Posted 200 ms after a touch-down. If it runs, it reports the compare event with type
     * "button" for the compare button or "long_press" for the picture, then switches to the
     * unedited view.
     */
    private Runnable longPressRunnable = new Runnable() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5103, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5103, new Class[0], Void.TYPE);
                return;
            }
            String eventValue = (pressedViewId == R.id.ib_compare) ? "button" : "long_press";
            Map<String, String> eventMap = new HashMap<>(1);
            eventMap.put("type", eventValue);
            StatsManager.getInstance().sendEvent("click_album_edit_page_original", eventMap, new ReportChannel[] {
                    ReportChannel.TOUTIAO});

            setOriginalCompare(true);
        }
    };
    /**
     * Image source the renderer pulls the picture from; it returns what the loader decodes, null
     * included.
     */
    private ImageSource renderCallback = new ImageSource() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImageSource.ImageInfo getImageInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5094, new Class[0], ImageSource.ImageInfo.class)) {
                return (ImageSource.ImageInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5094, new Class[0], ImageSource.ImageInfo.class);
            }
            ImageSource.ImageInfo imageInfo = pictureInfo.decodeImage();
            // A failed decode still returns null to the renderer. The unsupported-picture toast
            // goes through View.post so it runs on the UI thread whatever thread called this; no
            // toast is shown before initView has set rootView2.
            if (imageInfo == null && rootView2 != null) {
                rootView2.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5095, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5095, new Class[0], Void.TYPE);
                            return;
                        }
                        Toast.makeText(FuCore.getInstance().getContext(), FuCore.getInstance().getContext().getString(R.string.str_do_not_support_pic), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return imageInfo;
        }
    };
    /**
     * Called by the middleware with the current effect list. It applies every enabled effect with
     * a non-zero id and merges the detection flags of enabled effects into one renderer detect
     * config.
     */
    private EffectStatusListener effectStatusCallback = new EffectStatusListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEffectStatus(List<EffectStatus> statusList) {
            if (PatchProxy.isSupport(new Object[] {statusList}, this, changeQuickRedirect, false, 5097, new Class[] {List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {statusList}, this, changeQuickRedirect, false, 5097, new Class[] {List.class}, Void.TYPE);
                return;
            }
            StringBuilder detectFlags = new StringBuilder();
            for (EffectStatus status : statusList) {
                // Flags are joined with a trailing separator: enabled effects with flags "A" and
                // "B" give "A|B|", and disabled or flagless effects add nothing.
                if (!status.isDisable() && (!StringUtils.isEmpty(status.getDetectFlags()))) {
                    detectFlags.append(status.getDetectFlags());
                    detectFlags.append("|");
                }

                if (!status.isDisable() && (status.getEffectID() != 0)) {
                    applyInternalEffect(status.getType(), status.getEffectID());
                }
            }
            String flags = detectFlags.toString();
            Logger2.info(TAG, "getEffectStatus: " + flags);
            // An empty list or no enabled flags passes an empty string to parseFlags.
            effectRenderer.setDetectConfig(DetectFlagsHelper.parseFlags(flags));
        }
    };

    /**
     * Only the touch-point map is built here; the loader and renderer need the attached context
     * and are created in onAttach.
     */
    public GalleryPictureFragment() {
        touchPoints = new SparseArray<>();
    }

    /**
     * Builds the loader before the renderer, since renderCallback reads pictureInfo. The renderer
     * becomes the middleware's effect callback, and effectStatusCallback receives the effect list.
     * mPicturePath, cameraMiddleware and imageEditing come from the superclass and must be set by
     * then.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[] {activity}, this, changeQuickRedirect, false, 5079, new Class[] {Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {activity}, this, changeQuickRedirect, false, 5079, new Class[] {Activity.class}, Void.TYPE);
            return;
        }
        super.onAttach(activity);
        pictureInfo = new GalleryPictureLoader(getContext(), mPicturePath);
        effectRenderer = new GpuImageRenderer(FuApplication.getInstance(), cameraMiddleware, imageEditing, renderCallback);
        cameraMiddleware.setEffectCallback(effectRenderer);
        cameraMiddleware.setEffectStatusListener(effectStatusCallback);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] {rootView, savedInstanceState}, this, changeQuickRedirect, false, 5080, new Class[] {View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {rootView, savedInstanceState}, this, changeQuickRedirect, false, 5080, new Class[] {View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The superclass call comes first because it supplies glPictureView, which is used below.
        super.initView(rootView, savedInstanceState);
        rootView2 = rootView;
        compareButton = (ImageButton)rootView.findViewById(R.id.ib_compare);
        compareButton.setVisibility(View.VISIBLE);

        // Starts from the full real screen height; the global layout listener narrows it to the
        // root view's height once layout happens.
        viewHeight = FuUtil.getRealHeightByContext(FuCore.getInstance().getContext());

        // Pictures taken by the app's own camera carry its make and model in EXIF
        isOwnCapture = false;
        // An IOException is logged and leaves isOwnCapture false.
        try {
            ExifInterface exif = new ExifInterface(mPicturePath);
            String exifID = exif.getAttribute(ExifInterface.TAG_MAKE);
            String exifType = exif.getAttribute(ExifInterface.TAG_MODEL);
            // A missing attribute reads as null, which makes the equals test false.
            isOwnCapture = ("Lemon".equals(exifID)) && ("Uoka".equals(exifType));
        } catch (IOException e) {
            Logger2.errorWithTrace(TAG, "initView: getExifFailed!", e);
        }

        // Sends every zoom or pan matrix from the view to the renderer, so the rendered picture
        // follows the gesture.
        glPictureView.setOnMatrixUpdateListener(new ZoomGLSurfaceView.OnMatrixUpdateListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMatrixUpdated(Matrix matrix) {
                if (PatchProxy.isSupport(new Object[] {matrix}, this, changeQuickRedirect, false, 5099, new Class[] {Matrix.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] {matrix}, this, changeQuickRedirect, false, 5099, new Class[] {Matrix.class}, Void.TYPE);
                    return;
                }
                effectRenderer.setTransformMatrix(matrix);
            }
        });

        // Tracks the root view's height across layouts, ignoring passes that report zero, so
        // getViewHeight reflects the space actually given to the fragment.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5100, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5100, new Class[0], Void.TYPE);
                    return;
                }
                int viewHeight = rootView2.getHeight();
                if ((viewHeight != 0) && (GalleryPictureFragment.this.viewHeight != viewHeight)) {
                    GalleryPictureFragment.this.viewHeight = viewHeight;
                }
            }
        };

        // Both touch listeners return false, so the zoom view and the button still handle the
        // event themselves after the compare logic has seen it.
        glPictureView.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[] {v, event}, this, changeQuickRedirect, false, 5101, new Class[] {View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[] {v, event}, this, changeQuickRedirect, false, 5101, new Class[] {View.class, MotionEvent.class}, Boolean.TYPE);
                }
                handleCompareTouch(v, event);
                return false;
            }
        });

        compareButton.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[] {v, event}, this, changeQuickRedirect, false, 5102, new Class[] {View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean)PatchProxy.accessDispatch(new Object[] {v, event}, this, changeQuickRedirect, false, 5102, new Class[] {View.class, MotionEvent.class}, Boolean.TYPE);
                }
                handleCompareTouch(v, event);
                return false;
            }
        });

        // The global layout listener is removed in onDetach and the layout-change listener in
        // onDestroyView.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        glPictureView.addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Turns a press on the picture or the compare button into a compare gesture: a press held 200
     * ms without moving starts compare, and release or cancel ends it.
     */
    private void handleCompareTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[] {v, event}, this, changeQuickRedirect, false, 5081, new Class[] {View.class, MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {v, event}, this, changeQuickRedirect, false, 5081, new Class[] {View.class, MotionEvent.class}, Void.TYPE);
            return;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            pressedViewId = v.getId();
            touchPoints.put(v.getId(), new PointF(event.getX(), event.getY()));
            // A release within 200 ms removes this runnable before it runs, so a short tap never
            // shows the unedited picture.
            v.postDelayed(longPressRunnable, 200L);
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            v.removeCallbacks(longPressRunnable);
            // Removing the callback only stops a pending start; when compare is already showing,
            // it has to be switched off here.
            if (originalCompareEnabled) {
                setOriginalCompare(false);
            }
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            PointF point = touchPoints.get(v.getId());
            // Example: a press at (100, 100) that moves to (125, 135) moves 35 px in y, more than
            // 30, so the long press is cancelled. Movement after compare has started doesn't end
            // it; only release or cancel does.
            float moveThreshold = 30;
            if ((Math.abs(event.getX() - point.x) > moveThreshold) || (Math.abs(event.getY() - point.y) > moveThreshold)) {
                v.removeCallbacks(longPressRunnable);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Switches between the edited and the unedited picture. Calls must alternate true and false,
     * because each true call overwrites the saved strengths with the current ones.
     */
    private void setOriginalCompare(boolean enable) {
        if (PatchProxy.isSupport(new Object[] {new Byte(enable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5082, new Class[] {Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {new Byte(enable ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5082, new Class[] {Boolean.TYPE}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "originalCompare() called with: " + "enable = [" + enable + "]");
        originalCompareEnabled = enable;

        for (EffectStatus status : cameraMiddleware.getEffectStatuses()) {
            int effectType = status.getType();
            int effectID = status.getEffectID();
            // Effects of type 3 or 15 and entries with id 0 are left as they are; every other
            // effect is turned off while comparing and back on after.
            if ((effectType != 3) && (effectType != 15) && (effectID != 0)) {
                cameraMiddleware.setEffectEnabled(status.getPath(), !enable);
            }
        }

        // Remember the current strengths and show the defaults while comparing
        if (enable) {
            savedStrength0 = imageEditing.getStrength(0);
            savedStrength1 = imageEditing.getStrength(1);
            savedStrength2 = imageEditing.getStrength(2);
            savedStrength3 = imageEditing.getStrength(3);
            savedStrength4 = imageEditing.getStrength(4);
            savedStrength5 = imageEditing.getStrength(5);
            savedStrength6 = imageEditing.getStrength(6);
            savedStrength7 = imageEditing.getStrength(7);
            savedStrength8 = imageEditing.getStrength(8);
            savedStrength9 = imageEditing.getStrength(9);
            savedStrength10 = imageEditing.getStrength(10);

            imageEditing.setStrength(0, imageEditing.getDefaultStrength(0));
            imageEditing.setStrength(1, imageEditing.getDefaultStrength(1));
            imageEditing.setStrength(2, imageEditing.getDefaultStrength(2));
            imageEditing.setStrength(3, imageEditing.getDefaultStrength(3));
            imageEditing.setStrength(4, imageEditing.getDefaultStrength(4));
            imageEditing.setStrength(5, imageEditing.getDefaultStrength(5));
            imageEditing.setStrength(6, imageEditing.getDefaultStrength(6));
            imageEditing.setStrength(7, imageEditing.getDefaultStrength(7));
            imageEditing.setStrength(8, imageEditing.getDefaultStrength(8));
            imageEditing.setStrength(9, imageEditing.getDefaultStrength(9));
            imageEditing.setStrength(10, imageEditing.getDefaultStrength(10));
        } else {
            imageEditing.setStrength(0, savedStrength0);
            imageEditing.setStrength(1, savedStrength1);
            imageEditing.setStrength(2, savedStrength2);
            imageEditing.setStrength(3, savedStrength3);
            imageEditing.setStrength(4, savedStrength4);
            imageEditing.setStrength(5, savedStrength5);
            imageEditing.setStrength(6, savedStrength6);
            imageEditing.setStrength(7, savedStrength7);
            imageEditing.setStrength(8, savedStrength8);
            imageEditing.setStrength(9, savedStrength9);
            imageEditing.setStrength(10, savedStrength10);
        }
        // The view renders only when dirty (see initRender), so the new strengths and effect
        // states appear only after this request.
        glPictureView.requestRender();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5083, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5083, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();

        // Undoes the listener that initView added to the same root view's tree observer.
        rootView2.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void finishWithResult(boolean retrieving) {
        if (PatchProxy.isSupport(new Object[] {new Byte(retrieving ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5084, new Class[] {Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {new Byte(retrieving ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 5084, new Class[] {Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Releases the renderer before the superclass finishes the result.
        effectRenderer.onDestroy();
        super.finishWithResult(retrieving);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5085, new Class[0], Void.TYPE);
            return;
        }

        // Removes the layout listener and releases the renderer before the superclass tears down
        // the view.
        glPictureView.removeOnLayoutChangeListener(layoutChangeListener);
        effectRenderer.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5086, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    private void initRender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5087, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5087, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "initRender() called");
        // The renderer is attached only after the first usable layout, and it redraws only on
        // requestRender, for example from the compare toggle.
        effectRenderer.setSurfaceView(glPictureView);
        glPictureView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Starts the save: the renderer's capture stream delivers the edited bitmap, and
     * SavePictureTask writes it to disk.
     */
    @Override
    public void onEditComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5088, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5088, new Class[0], Void.TYPE);
            return;
        }
        Action onComplete = new Action() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
            }
        };

        // Any capture error is routed to onSaveFailed.
        Consumer onLoadFailed = new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onLoadFailed(Throwable t) {
                if (PatchProxy.isSupport(new Object[] {t}, this, changeQuickRedirect, false, 5104, new Class[] {Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] {t}, this, changeQuickRedirect, false, 5104, new Class[] {Throwable.class}, Void.TYPE);
                    return;
                }
                onSaveFailed();
            }

            @Override
            public void accept(Object o) throws Exception {
                onLoadFailed((Throwable)o);
            }
        };
        Consumer onBitmapLoaded = new Consumer() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onBitmapLoaded(@NonNull Bitmap bitmap) throws Exception {
                if (PatchProxy.isSupport(new Object[] {bitmap}, this, changeQuickRedirect, false, 5096, new Class[] {Bitmap.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] {bitmap}, this, changeQuickRedirect, false, 5096, new Class[] {Bitmap.class}, Void.TYPE);
                    return;
                }

                // Stored in a field because SavePictureTask reads sourceBitmap on its background
                // thread.
                sourceBitmap = bitmap;
                new SavePictureTask().execute();
            }

            @Override
            public void accept(@NonNull Object o) throws Exception {
                onBitmapLoaded((Bitmap)o);
            }
        };
        // Both schedulers are the main thread, so the consumers run there and the task is started
        // from the UI thread. The Disposable is kept so releaseResource can stop delivery.
        subscription = effectRenderer.captureBitmap().doOnComplete(onComplete).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onBitmapLoaded, onLoadFailed);
    }

    /**
     * True when the picture's width-to-height ratio is larger than the screen width over the
     * usable view height. Example: screen width 1080 and view height 1800 give 0.6, and a
     * 3000x4000 picture gives 0.75, so the result is true.
     */
    private boolean isScreenWiderThanPicture(int width, int height) {
        if (PatchProxy.isSupport(new Object[] {new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5089, new Class[] {Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[] {new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 5089, new Class[] {Integer.TYPE, Integer.TYPE},
                    Boolean.TYPE);
        }
        return (((float)FuUtil.getScreenWidth() / getViewHeight()) < ((float)width / height));
    }

    private int getViewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5090, new Class[0], Integer.TYPE)) {
            return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5090, new Class[0], Integer.TYPE);
        }
        // The bar height dimension comes back in pixels as a float and is cut to an int. While
        // viewHeight is still UNSET_VALUE, the result is negative.
        return viewHeight - (int)(FuCore.getInstance().getContext().getResources().getDimension(R.dimen.gallery_bar_height));
    }

    @Override
    public void releaseResource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5091, new Class[0], Void.TYPE);
            return;
        }
        // subscription stays null until onEditComplete runs, hence the check.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5092, new Class[0], Void.TYPE);
            return;
        }
        super.onFragmentVisible();
        // The flag set in onFragmentInvisible is cleared when the fragment is shown again.
        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    @Override
    public void onFragmentInvisible(FuFragment fv) {
        if (PatchProxy.isSupport(new Object[] {fv}, this, changeQuickRedirect, false, 5093, new Class[] {FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {fv}, this, changeQuickRedirect, false, 5093, new Class[] {FuFragment.class}, Void.TYPE);
            return;
        }
        super.onFragmentInvisible(fv);
        needsRefresh = true;
    }

    /**
     * Saves sourceBitmap off the UI thread in doInBackground and reports the path or null on the
     * UI thread through onPostExecute.
     */
    public class SavePictureTask
            extends AsyncTask<Void, Void, String> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap bitmapToSave;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... voids) {
            return saveBitmapToFile(voids);
        }

        @Override
        protected void onPostExecute(String result) {
            onSaveFinished(result);
        }

        public String saveBitmapToFile(Void... params) {
            if (PatchProxy.isSupport(new Object[] {params}, this, changeQuickRedirect, false, 5105, new Class[] {Void[].class}, String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[] {params}, this, changeQuickRedirect, false, 5105, new Class[] {Void[].class}, String.class);
            }
            try {
                // A fragment no longer attached to an activity gives null, which onSaveFinished
                // treats as failure.
                if (getActivity() == null) {
                    return null;
                }
                // With no user watermark the captured bitmap is saved as is; otherwise BitmapUtil
                // draws the watermark on it according to previewMode.
                Bitmap waterMark = WaterMarkLoader.loadUserWaterMark();
                if (waterMark == null) {
                    bitmapToSave = sourceBitmap;
                } else {
                    bitmapToSave = BitmapUtil.drawWatermark(sourceBitmap, waterMark, previewMode);
                }

                String fileName = IOUtil.generateYokaFileName();
                String filePath = IOUtil.getGalleryPath(false);
                // The full path is kept in savedPath as well as being returned.
                savedPath = filePath + "/" + fileName + ".jpg";

                // The gallery directory is created before the write, so a missing folder does not
                // make the save fail.
                StringUtils.mkdirs(filePath);
                boolean result = BitmapUtil.saveBitmapToFile(bitmapToSave, new File(savedPath), Bitmap.CompressFormat.JPEG);

                // The media scan runs on savedPath whether or not the write succeeded.
                FuStorageUtil.scanFile(savedPath);
                return (result ? savedPath : null);
            }

            catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread. Success needs both a non-null path and
         * AlbumImportUtil.isGalleryPathSupported(); anything else calls onSaveFailed.
         */
        public void onSaveFinished(String result) {
            if (PatchProxy.isSupport(new Object[] {result}, this, changeQuickRedirect, false, 5106, new Class[] {String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] {result}, this, changeQuickRedirect, false, 5106, new Class[] {String.class}, Void.TYPE);
                return;
            }
            if (result != null && AlbumImportUtil.isGalleryPathSupported()) {
                onSaveSuccess();
            } else {
                onSaveFailed();
            }
        }
    }
}
