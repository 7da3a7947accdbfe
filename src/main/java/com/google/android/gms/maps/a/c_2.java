/*
 * Declares the two calls of the ILocationSourceDelegate interface and the nested a_2 stub that
 * receives them. Code 1 reads a strong binder and resolves it to a t before calling a(t); code 2
 * calls a() without reading anything. bm passes a c_2 to the map delegate under code 24.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface c_2 extends IInterface {
    public abstract void a(t listener)
            throws RemoteException;

    public abstract void a()
            throws RemoteException;

    public static abstract class a_2 extends com.google.android.gms.internal.bz
            implements c_2 {
        public a_2() {
            attachInterface(this, "com.google.android.gms.maps.internal.ILocationSourceDelegate");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (a(code, data, reply, flags)) {
                return true;
            }
            switch (code) {
                // Codes other than 1 and 2 return false without writing to the reply.
                default:
                    return false;
                case 1: {
                    IBinder binder = data.readStrongBinder();
                    t listener;
                    // A null binder passes null to a(t), so implementations must accept a null
                    // listener.
                    if (binder == null) {
                        listener = null;
                    } else {
                        // Prefer the in-process implementation, otherwise wrap the binder in a proxy.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                        listener = localInterface instanceof t ? (t) localInterface : new u(binder);
                    }
                    a(listener);
                    break;
                }
                // case 2 has no break, but as the last case it falls out of the switch to the
                // shared writeNoException.
                case 2:
                    a();
            }
            reply.writeNoException();
            return true;
        }
    }
}
