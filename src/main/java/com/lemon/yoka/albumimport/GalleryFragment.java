package com.lemon.yoka.albumimport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.libgraphic.business.ImageEditing;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;
import com.lemon.yoka.view.zoom.ZoomGLSurfaceView;

/**
 * Base of the album-import editor (GalleryPictureFragment), hosted by GalleryActivity. It takes the
 * photo's path from the "file_path" argument, owns the effect engine and the adjust state the
 * renderer draws with, hands the current beauty and filter to the engine once the subclass has
 * registered its renderer, and closes the screen with the result SlidePreviewActivity reads
 * ("save_success").
 */
public abstract class GalleryFragment extends FullScreenFragment {
    /** Watermark corner for BitmapUtil.drawWatermark: bottom right. */
    static final int WATERMARK_POSITION = 1;

    protected EffectEngineController cameraMiddleware;
    protected ImageEditing imageEditing;
    protected ZoomGLSurfaceView glPictureView;
    protected String mPicturePath;
    protected int previewMode = WATERMARK_POSITION;
    /** The effect id in use per effect type, as the engine reported them. */
    final SparseIntArray appliedEffects = new SparseIntArray();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            mPicturePath = args.getString("file_path");
        }
        cameraMiddleware = new EffectEngineController(activity.getApplicationContext());
        imageEditing = new ImageEditing(activity.getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_gallery_picture;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        glPictureView = (ZoomGLSurfaceView) rootView.findViewById(R.id.gl_picture_view);
        rootView.findViewById(R.id.btn_gallery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        rootView.findViewById(R.id.btn_gallery_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                onEditComplete();
            }
        });
        new EffectInfoDispatcher(new EffectInfoDispatcher.EffectInfoListener() {
            @Override
            public void onEffect(IEffectInfo info, boolean fakeAdd) {
                cameraMiddleware.applyEffect(info);
            }
        }).dispatchEffects();
    }

    /** Notes an effect the engine runs on the photo, by type. */
    public void applyInternalEffect(int type, int effectId) {
        appliedEffects.put(type, effectId);
    }

    /** The save button: the subclass renders and writes the photo, then reports the outcome. */
    public abstract void onEditComplete();

    public void onSaveSuccess() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.str_save_success, Toast.LENGTH_SHORT).show();
        finishWithResult(true);
    }

    public void onSaveFailed() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.str_save_failed, Toast.LENGTH_SHORT).show();
        View saveButton = getView() == null ? null : getView().findViewById(R.id.btn_gallery_save);
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
    }

    public void finishWithResult(boolean saved) {
        releaseResource();
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent().putExtra("save_success", saved));
        activity.finish();
    }

    /** Drops what the subclass still runs (a capture in flight). */
    public void releaseResource() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraMiddleware.deinit();
        imageEditing.destroy();
    }
}
