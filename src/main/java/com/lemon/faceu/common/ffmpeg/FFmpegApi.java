/*
 * Defines a Binder contract for running a command string with a callback, stopping the service,
 * reading its process id and asking whether it is dirty, together with the Stub and Proxy classes
 * that carry those calls between processes. A client passes an IBinder to Stub.asInterface and
 * gets the Stub itself when the binder lives in the same process, or a Proxy wrapping it
 * otherwise. Each Proxy method writes the interface token and its arguments into a Parcel, sends a
 * numbered transaction and reads the reply. Stub.onTransact checks the token, calls the concrete
 * implementation and writes the reply in the same order. Transaction numbers and argument order
 * must match on both sides.
 */
package com.lemon.faceu.common.ffmpeg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface FFmpegApi extends IInterface {

    /**
     * Service-side base class: a concrete subclass implements the four interface methods, and the
     * Binder framework delivers each incoming call to onTransact.
     */
    public static abstract class Stub extends Binder implements FFmpegApi {
        /**
         * Interface token written at the start of every Proxy call and checked by enforceInterface
         * in onTransact, so both processes must use the same string or the calls are rejected.
         */
        private static final String DESCRIPTOR = "com.lemon.faceu.common.ffmpeg.IFFmpegApi";
        /**
         * Transaction codes; onTransact's switch and the Proxy methods repeat these numbers as
         * literals, so all three places must be changed together.
         */
        static final int TRANSACTION_execute = 4;
        static final int TRANSACTION_exit = 3;
        static final int TRANSACTION_getPid = 1;
        static final int TRANSACTION_isDirty = 2;
        /**
         * When a patch is registered here, PatchProxy.isSupport routes the checking method to it;
         * asInterface, onTransact and the Proxy calls all test this before doing their own work.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it and same-process callers skip Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static FFmpegApi asInterface(IBinder obj) {
            // If a patch is registered, its result replaces the lookup below.
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 998, new Class[]{IBinder.class}, FFmpegApi.class)) {
                return (FFmpegApi) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 998, new Class[]{IBinder.class}, FFmpegApi.class);
            } else if (obj == null) {
                return null;
            } else {
                // A binder from this process hands back this Stub directly; a remote binder yields
                // null here and is wrapped in a Proxy.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (iin == null || !(iin instanceof FFmpegApi)) {
                    return new Proxy(obj);
                }
                return (FFmpegApi) iin;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            // A patch can take over the whole dispatch, including its boolean result.
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 999, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, 999, new Class[]{Integer.TYPE, Parcel.class, Parcel.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            switch (code) {
                case 1:
                    // enforceInterface throws if the caller wrote a different token, before any
                    // method of the implementation runs.
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = getPid();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    _result = true;
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result3 = isDirty();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 or 0; Proxy reads any nonzero value as true.
                    reply.writeInt(_result3 ? 1 : 0);
                    _result = true;
                    break;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    exit();
                    reply.writeNoException();
                    _result = true;
                    break;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy.execute writes them: the command
                    // string first, then the callback binder, which is turned back into a callback
                    // interface.
                    boolean _result4 = execute(data.readString(), IFFmpegCommandCallback.FFmpegCommandCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    _result = true;
                    break;
                // This is the descriptor query code defined by IBinder; it is answered with
                // DESCRIPTOR and no token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    _result = true;
                    break;
                default:
                    // Any other code falls back to Binder's default handling, which reports it as
                    // not handled.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }

        private static class Proxy implements FFmpegApi {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Remote binder that every call is sent through; asBinder also returns it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public int getPid() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1000, new Class[0], Integer.TYPE)).intValue();
                }
                // Parcels come from a pool and are recycled in finally, so they go back even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(1, _data, _reply, 0);
                    // readException rethrows an exception the service wrote into the reply; it
                    // must run before the result is read because onTransact writes the
                    // no-exception marker first.
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDirty() throws RemoteException {
                boolean _result = false;
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1001, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1001, new Class[0], Boolean.TYPE)).booleanValue();
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void exit() throws RemoteException {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1002, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1002, new Class[0], Void.TYPE);
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean execute(String cmd, IFFmpegCommandCallback callback) throws RemoteException {
                boolean _result = false;
                if (PatchProxy.isSupport(new Object[]{cmd, callback}, this, changeQuickRedirect, false, 1003, new Class[]{String.class, IFFmpegCommandCallback.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{cmd, callback}, this, changeQuickRedirect, false, 1003, new Class[]{String.class, IFFmpegCommandCallback.class}, Boolean.TYPE)).booleanValue();
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(cmd);
                    // A null callback is sent as a null binder, so the service side reads no
                    // callback object.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 makes a two-way call that blocks until the service replies.
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    boolean execute(String cmd, IFFmpegCommandCallback callback) throws RemoteException;

    void exit() throws RemoteException;

    int getPid() throws RemoteException;

    boolean isDirty() throws RemoteException;
}
