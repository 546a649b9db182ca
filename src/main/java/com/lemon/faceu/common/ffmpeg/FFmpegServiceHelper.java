/*
 * Runs one FFmpeg command inside a bound service process and reports whether it succeeded as an
 * Observable<Boolean>. Subscribing on the main thread binds FFmpegCommandService. The connection
 * callback records the service's process id and passes the command, together with a binder
 * callback, to execute; the finish callback, a binder failure or a disconnect that will not be
 * retried emits the result. Three one-element arrays are shared by every callback: the current
 * connection, the service pid and a rebind flag. With them a refused start or a dead binder can
 * kill the process and bind again, and doFinally releases whatever binding and process are still
 * recorded.
 */
package com.lemon.faceu.common.ffmpeg;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.SubjectWrapper;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

public class FFmpegServiceHelper {
    /**
     * Robust fills this in when a hot patch is loaded; while it is null, every
     * PatchProxy.isSupport check in this class falls through to the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Observable<Boolean> checkFFmpegService(final String command) {
        if (PatchProxy.isSupport(new Object[]{command}, (Object)null, changeQuickRedirect, true, 963, new Class[]{String.class}, Observable.class)) {
            return (Observable)PatchProxy.accessDispatch(new Object[]{command}, (Object)null, changeQuickRedirect, true, 963, new Class[]{String.class}, Observable.class);
        } else {
            // set when the service should be bound again after it went away
            final boolean[] rebind = new boolean[]{false};
            // One-element arrays let the anonymous callbacks below replace these values, which
            // plain captured locals could not. A null connection means nothing is bound, so any
            // later unbind call does nothing.
            final ServiceConnection[] connection = new ServiceConnection[]{null};
            // -1 means no known service process, and killProcess skips it.
            final int[] servicePid = new int[]{-1};
            return SubjectWrapper.toObservable(new SubjectWrapper<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void subscribe() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 967, new Class[0], Void.TYPE);
                    } else {
                        // The same intent is reused when onServiceDisconnected binds again, so a
                        // retry reaches the same service with the same action.
                        final Intent intent = new Intent(FuCore.getInstance().getContext(), FFmpegCommandService.class);
                        intent.setAction(FFmpegApi.class.getName());
                        // The service calls this through the binder once the command has ended,
                        // which can be long after execute has returned.
                        final IFFmpegCommandCallback.FFmpegCommandCallbackStub callback = new IFFmpegCommandCallback.FFmpegCommandCallbackStub() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onFinished(boolean success) throws RemoteException {
                                if (PatchProxy.isSupport(new Object[]{success ? (byte)1 : 0}, this, changeQuickRedirect, false, 968, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{success ? (byte)1 : 0}, this, changeQuickRedirect, false, 968, new Class[]{Boolean.TYPE}, Void.TYPE);
                                } else {
                                    // The result is emitted first, then the binding and the worker
                                    // process are released. Nulling the connection and resetting
                                    // the pid keep doFinally from unbinding or killing a second
                                    // time.
                                    dispatchNext(success);
                                    FFmpegServiceHelper.unbindService(connection[0]);
                                    connection[0] = null;
                                    FFmpegServiceHelper.killProcess(servicePid[0]);
                                    servicePid[0] = -1;
                                }

                            }
                        };
                        connection[0] = new ServiceConnection() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onServiceConnected(ComponentName name, IBinder binder) {
                                if (PatchProxy.isSupport(new Object[]{name, binder}, this, changeQuickRedirect, false, 969, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{name, binder}, this, changeQuickRedirect, false, 969, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE);
                                } else {
                                    // Cleared before getPid so that, if that call throws, the
                                    // shared pid is -1 rather than the value from an earlier
                                    // connection.
                                    servicePid[0] = -1;
                                    FFmpegApi api = FFmpegApi.Stub.asInterface(binder);

                                    try {
                                        servicePid[0] = api.getPid();
                                        // execute only reports whether the command was accepted;
                                        // the real result arrives later through
                                        // callback.onFinished.
                                        boolean started = api.execute(command, callback);
                                        // On a refused start the process is killed, and the system
                                        // then reports a disconnect. Because rebind is set,
                                        // onServiceDisconnected binds again instead of emitting
                                        // false. Every refusal leads to one more bind and one more
                                        // execute attempt.
                                        if (!started) {
                                            FFmpegServiceHelper.killProcess(servicePid[0]);
                                            servicePid[0] = -1;
                                            rebind[0] = true;
                                        }
                                    } catch (DeadObjectException e) {
                                        rebind[0] = true;
                                    } catch (RemoteException e) {
                                        // Any other binder failure counts as a failed command.
                                        dispatchNext(false);
                                        FFmpegServiceHelper.unbindService(connection[0]);
                                        connection[0] = null;
                                        FFmpegServiceHelper.killProcess(servicePid[0]);
                                        servicePid[0] = -1;
                                    }

                                }
                            }

                            @Override
                            public void onServiceDisconnected(ComponentName name) {
                                if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 970, new Class[]{ComponentName.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 970, new Class[]{ComponentName.class}, Void.TYPE);
                                } else {
                                    // The process behind this connection is gone, so its pid is
                                    // cleared and the old binding released before deciding whether
                                    // to retry.
                                    servicePid[0] = -1;
                                    FFmpegServiceHelper.unbindService(connection[0]);
                                    connection[0] = null;
                                    // Example: execute returns false, pid 1234 is killed and
                                    // rebind becomes true. Here the flag is cleared, the
                                    // connection is set back to this same object and the service
                                    // is bound again, which leads to a fresh onServiceConnected
                                    // with a new pid.
                                    if (rebind[0]) {
                                        rebind[0] = false;
                                        connection[0] = this;
                                        FuCore.getInstance().getContext().bindService(intent, connection[0], Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                                    } else {
                                        // A disconnect with no retry pending counts as a failed
                                        // command.
                                        dispatchNext(false);
                                    }

                                }
                            }
                        };
                        // BIND_AUTO_CREATE starts the service if it is not running, and
                        // BIND_IMPORTANT asks the system to treat its process as important to the
                        // caller. Because of subscribeOn below, this runs on the main thread.
                        FuCore.getInstance().getContext().bindService(intent, connection[0], Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                    }
                }
            }).doFinally(new io.reactivex.functions.Action() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 966, new Class[0], Void.TYPE);
                    } else {
                        // Runs on completion, error or disposal. The unbind and kill calls use the
                        // last recorded connection and pid, which the callbacks have already
                        // nulled or reset wherever they released them themselves.
                        rebind[0] = false;
                        FFmpegServiceHelper.unbindService(connection[0]);
                        FFmpegServiceHelper.killProcess(servicePid[0]);
                    }

                }
            }).unsubscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    /**
     * Skips the -1 sentinel. Any exception from the kill is logged and not rethrown, so cleanup
     * paths keep going.
     */
    private static void killProcess(int pid) {
        if (PatchProxy.isSupport(new Object[]{pid}, (Object)null, changeQuickRedirect, true, 964, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pid}, (Object)null, changeQuickRedirect, true, 964, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (pid != -1) {
            try {
                android.os.Process.killProcess(pid);
            } catch (Exception e) {
                Logger2.errorWithTrace("ffmpeg", "failed to kill service:" + pid, e);
            }

        }
    }

    /**
     * Skips a null connection. Unbinding a connection the system no longer holds throws
     * IllegalArgumentException, which is logged here instead of escaping into a callback.
     */
    private static void unbindService(ServiceConnection connection) {
        if (PatchProxy.isSupport(new Object[]{connection}, (Object)null, changeQuickRedirect, true, 965, new Class[]{ServiceConnection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{connection}, (Object)null, changeQuickRedirect, true, 965, new Class[]{ServiceConnection.class}, Void.TYPE);
        } else if (connection != null) {
            try {
                FuCore.getInstance().getContext().unbindService(connection);
            } catch (Exception e) {
                Logger2.errorWithTrace("ffmpeg", "failed to unbind service", e);
            }

        }
    }
}
