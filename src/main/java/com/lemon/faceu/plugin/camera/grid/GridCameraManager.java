/*
 * Keeps one shared grid-recording session: the chosen GridTemplate, a list of clip paths with one
 * slot per template cell, and a composing flag. setGridStruct starts a session by resetting the
 * slots and deleting whatever is in the grid cache directory. Each clip passed to add() is stored
 * in a slot, and the template and slots go to a new GridVideoComposer, whose callback reports back
 * through notifyComposeSuccess or notifyComposeFailed. The one ComposeListener hears start,
 * success and failure. composing is set on start and cleared on either outcome, and add() ignores
 * clips while it is set.
 */
package com.lemon.faceu.plugin.camera.grid;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridCameraManager {
    public static final String TAG = "GridCameraManager";
    /**
     * Declared volatile so that the double-checked locking in getInstance shows other threads a
     * fully built instance.
     */
    static volatile GridCameraManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    GridTemplate gridStruct;
    /**
     * Number of cells in gridStruct, copied by setGridStruct; it is also the size of paths.
     */
    int count;
    /**
     * Slot in paths that recordPath writes; setGridStruct resets it to 0.
     */
    int index;
    /**
     * One entry per cell, holding "" until a clip is recorded for that cell; the list itself is
     * handed to each GridVideoComposer.
     */
    List<String> paths;
    ComposeListener listener;
    /**
     * True from notifyComposeStart until success or failure is reported; add() drops clips while
     * it is true.
     */
    boolean composing;
    /**
     * Forwards the composer's outcome to the notify methods, so either outcome clears composing
     * and reaches the listener.
     */
    GridVideoComposer.ComposeCallback composeCallback = new GridVideoComposer.ComposeCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onComposeSucceeded(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2817, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2817, new Class[]{String.class}, Void.TYPE);
            } else {
                GridCameraManager.this.notifyComposeSuccess(path);
            }
        }

        @Override
        public void onComposeFailed() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2818, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "compose video failed");
            GridCameraManager.this.notifyComposeFailed();
        }
    };

    public static GridCameraManager getInstance() {
        // As in the other guarded methods here, when PatchProxy.isSupport returns true the call
        // goes to PatchProxy.accessDispatch and the body below does not run.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2805, new Class[0], GridCameraManager.class)) {
            return (GridCameraManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2805, new Class[0], GridCameraManager.class);
        }
        // The outer check avoids locking once the instance exists; the inner check, under the
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GridCameraManager.class) {
                if (instance == null) {
                    instance = new GridCameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is held, and a new call replaces the previous one; each notify method
     * checks for null, so callbacks are dropped after clearListener.
     */
    public void setListener(ComposeListener composeListener) {
        this.listener = composeListener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void setGridStruct(GridTemplate gridTemplateStruct) {
        if (PatchProxy.isSupport(new Object[]{gridTemplateStruct}, this, changeQuickRedirect, false, 2806, new Class[]{GridTemplate.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridTemplateStruct}, this, changeQuickRedirect, false, 2806, new Class[]{GridTemplate.class}, Void.TYPE);
            return;
        }
        // A null template is ignored, leaving the current template, slots and cache as they were.
        if (gridTemplateStruct == null) {
            return;
        }
        this.gridStruct = gridTemplateStruct;
        count = this.gridStruct.getCount();
        index = 0;
        // Example: a template whose getCount() is 4 gives paths ["", "", "", ""] with index 0.
        this.paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.paths.add("");
        }
        // Every new template clears GRID_CACHE_DIR, so files from an earlier session do not stay
        // behind.
        deleteCachedFiles();
    }

    public GridTemplate getGridStruct() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], GridTemplate.class)) {
            return (GridTemplate) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], GridTemplate.class);
        }
        // Falls back to GridTemplates.getTemplate(0) through setGridStruct, so the slots are reset
        // and the cache is cleared as well.
        if (this.gridStruct == null) {
            setGridStruct(GridTemplates.getTemplate(0));
            Logger2.error(TAG, "gridStruct is null");
        }
        return this.gridStruct;
    }

    public void deleteCachedFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE);
            return;
        }
        String[] list = new File(Constants.GRID_CACHE_DIR).list();
        // File.list() returns null when the directory is missing or unreadable, and an empty
        // directory gives length 0; both cases leave nothing to delete.
        if (list == null || list.length == 0) {
            return;
        }
        // Names are emitted on the main thread but delivered on the io scheduler, so deletion runs
        // off the main thread and this method returns before the files are gone.
        Observable.fromArray(list).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void accept(Object file) throws Exception {
                deleteFile((String) file);
            }

            public void deleteFile(String filePath) {
                if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 2816, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 2816, new Class[]{String.class}, Void.TYPE);
                } else {
                    // list() gives bare names, so the directory is joined back on to form the full
                    // path.
                    IOUtil.safeDeleteFile(Constants.GRID_CACHE_DIR + "/" + filePath);
                }
            }
        });
    }

    public void add(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 2809, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 2809, new Class[]{String.class}, Void.TYPE);
        } else if (!this.composing) {
            recordPath(filePath);
        }
    }

    void startComposing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2810, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2810, new Class[0], Void.TYPE);
        } else {
            // A new composer is made on each call and given the shared paths list; its results
            // come back through composeCallback.
            new GridVideoComposer(this.gridStruct, this.paths, this.composeCallback).compose();
        }
    }

    /**
     * Composes the current slots again without recording a clip; the listener hears onComposeStart
     * first.
     */
    public void compose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2811, new Class[0], Void.TYPE);
            return;
        }
        notifyComposeStart();
        startComposing();
    }

    void recordPath(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 2812, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 2812, new Class[]{String.class}, Void.TYPE);
        } else if (this.count == 1 && !this.gridStruct.isCircular()) {
            notifyComposeSuccess(videoPath);
        } else {
            notifyComposeStart();
            this.paths.set(this.index, videoPath);
            startComposing();
        }
    }

    void notifyComposeStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2813, new Class[0], Void.TYPE);
            return;
        }
        // The flag is set before the listener runs, so an add() made from inside onComposeStart is
        // already ignored.
        this.composing = true;
        if (this.listener != null) {
            this.listener.onComposeStart();
        }
    }

    void notifyComposeSuccess(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 2814, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 2814, new Class[]{String.class}, Void.TYPE);
            return;
        }
        this.composing = false;
        if (this.listener != null) {
            this.listener.onComposeSuccess(videoPath);
        }
    }

    void notifyComposeFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2815, new Class[0], Void.TYPE);
            return;
        }
        this.composing = false;
        if (this.listener != null) {
            this.listener.onComposeFailed();
        }
    }

    /**
     * These methods are called directly from the notify methods, on whatever thread calls those.
     */
    public interface ComposeListener {
        void onComposeStart();

        void onComposeFailed();

        void onComposeSuccess(String videoPath);
    }
}
