/*
 * Defines a one-method Binder interface that reports whether an FFmpeg command succeeded, with the
 * stub and proxy that carry it between processes. A caller holding an IBinder goes through
 * asInterface, which returns the local object when it lives in the same process and otherwise
 * wraps the binder in a proxy. The proxy marshals the boolean as an int under transaction code 1.
 * The stub's onTransact unmarshals it and calls the subclass's onFinished. Both sides must use the
 * same descriptor string and code, or the enforceInterface check and the switch will not match.
 */
package com.lemon.faceu.common.ffmpeg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IFFmpegCommandCallback extends IInterface {
    void onFinished(boolean success) throws RemoteException;

    /**
     * Subclassed by the receiving side, which implements onFinished; attaching the interface in
     * the constructor is what lets queryLocalInterface find this object again for in-process
     * callers.
     */
    public abstract class FFmpegCommandCallbackStub extends Binder implements IFFmpegCommandCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String DESCRIPTOR = "com.lemon.faceu.common.ffmpeg.IFFmpegCommandCallback";
        /**
         * Code 1 also appears as a literal in onTransact's switch and in the proxy's transact
         * call, so all three must change together.
         */
        static final int TRANSACTION_onFinished = 1;

        public FFmpegCommandCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A local IFFmpegCommandCallback is returned as is, and
         * anything else, including a local object of another type, is wrapped in a new proxy.
         */
        public static IFFmpegCommandCallback asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 1004, new Class[]{IBinder.class}, IFFmpegCommandCallback.class)) {
                return (IFFmpegCommandCallback) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 1004, new Class[]{IBinder.class}, IFFmpegCommandCallback.class);
            } else if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin == null || !(iin instanceof IFFmpegCommandCallback)) {
                    return new FFmpegCommandCallbackProxy(obj);
                }
                return (IFFmpegCommandCallback) iin;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 1005, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 1005, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            // Any nonzero int read below counts as true and only 0 makes it false, so a proxy
            // sending 1 yields true.
            boolean success = true;
            switch (code) {
                case 1:
                    // Throws SecurityException if the parcel was not written with the same
                    // interface token, before any payload is read.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() == 0) {
                        success = false;
                    }
                    onFinished(success);
                    // Written after onFinished returns, so the caller's readException finds no
                    // exception to rethrow.
                    reply.writeNoException();
                    return true;
                // IBinder.INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Lives in the caller's process and forwards each onFinished call across the binder; it
         * keeps no state beyond the remote binder.
         */
        private static class FFmpegCommandCallbackProxy implements IFFmpegCommandCallback {
            public static ChangeQuickRedirect changeQuickRedirect;
            private IBinder mRemote;

            FFmpegCommandCallbackProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lemon.faceu.common.ffmpeg.IFFmpegCommandCallback";
            }

            @Override
            public void onFinished(boolean success) throws RemoteException {
                // z starts true and is cleared only when success is false, so it always equals
                // success and goes on the wire as 1 or 0.
                boolean z = true;
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1006, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1006, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.lemon.faceu.common.ffmpeg.IFFmpegCommandCallback");
                    if (!success) {
                        z = false;
                    }
                    _data.writeInt(z ? 1 : 0);
                    // Flags 0 makes this a blocking two-way call, so it returns only after the
                    // remote side has run onFinished and replied.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are returned in finally, so
                    // a RemoteException from transact or readException does not leak them.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
