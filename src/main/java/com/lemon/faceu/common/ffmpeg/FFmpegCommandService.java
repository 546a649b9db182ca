/*
 * Runs FFmpeg command lines through a native entry point inside a bound service and exposes them
 * to clients over a binder. A client binds, then calls execute with a command string and a
 * callback. The first call sets a process-wide flag, runs the command on an RxJava I/O thread and
 * reports success through the callback. Once set, the flag stays set for the life of the process.
 * Clients can read the flag with isDirty, get the pid with getPid and end the process with exit.
 */
package com.lemon.faceu.common.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.media.widget.MediaNativeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicBoolean;

public class FFmpegCommandService extends Service {

    static final String TAG = "ffmpeg";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * It is static, so every binder call in the process shares it. Only execute's compareAndSet
     * writes it, and isDirty reads it.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    static {
        // There is no catch here, so a missing library fails class initialization rather than
        // being logged as in FuFFmpeg.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("fumedia");
    }

    /**
     * onBind hands this stub to every client. Each method first checks for a Robust patch
     * redirect; when one applies, the method returns the patch's result instead of running its own
     * body.
     */
    protected FFmpegApi.Stub binder = new FFmpegApi.Stub() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean execute(final String command, final IFFmpegCommandCallback callback) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{command, callback}, this, changeQuickRedirect, false, 929, new Class[]{String.class, IFFmpegCommandCallback.class}, Boolean.TYPE)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{command, callback}, this, changeQuickRedirect, false, 929, new Class[]{String.class, IFFmpegCommandCallback.class}, Boolean.TYPE);
            }
            // Only the first command in this process is accepted; later calls are refused.
            boolean tryUse = running.compareAndSet(false, true);
            // execute returns true as soon as the work is queued, not when the command ends. The
            // command's own result arrives only through callback.onFinished.
            if (tryUse) {
                // just(true) only carries a trigger. observeOn moves the blocking native run off
                // the calling binder thread onto the I/O scheduler.
                Observable.just(true).observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void accept(Boolean val) throws Exception {
                                dispatchCommand(val);
                            }

                            public void dispatchCommand(Boolean val) {
                                if (PatchProxy.isSupport(new Object[]{val}, this, changeQuickRedirect, false, 933, new Class[]{Boolean.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{val}, this, changeQuickRedirect, false, 933, new Class[]{Boolean.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    // If the client's binder is gone, onFinished throws
                                    // RemoteException, which is logged and dropped; the flag stays
                                    // set.
                                    callback.onFinished(executeCommand(command));
                                } catch (RemoteException e) {
                                    Logger2.errorWithTrace(TAG, "failed to call calback:", e);
                                }
                            }
                        });
            }
            return tryUse;
        }


        @Override
        public int getPid() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Integer.TYPE);
            }
            return android.os.Process.myPid();
        }

        @Override
        public boolean isDirty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // This stays true from the first accepted execute onward, even after that command has
            // finished.
            return running.get();
        }

        @Override
        public void exit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Void.TYPE);
                return;
            }
            // Ends the whole process; the flag is false again only in a fresh process.
            System.exit(0);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private boolean executeCommand(final String command) {
        if (PatchProxy.isSupport(new Object[]{command}, this, changeQuickRedirect, false, 928, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{command}, this, changeQuickRedirect, false, 928, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        // Splits on each single space, so "-i in.mp4 out.mp3" gives 3 arguments and argc 3. A
        // doubled space yields an empty argument, and a path containing spaces cannot be passed as
        // one argument.
        String[] cmd = command.split(" ");
        try {
            int ret = MediaNativeUtils.executeFFmpegCmd(cmd.length, cmd);
            // Only a native return of 0 counts as success; any other code or a thrown exception
            // gives false.
            if (ret == 0) {
                result = true;
            }
        } catch (Exception e) {
            Logger2.errorWithTrace(TAG, "failed to excute cmd:" + command, e);
        }
        return result;
    }
}
