/*
 * Receives calls for the IOnCameraMoveListener descriptor. Code 1 invokes the abstract a() and
 * then writes a no-exception reply, and other codes not taken by the inherited a(...) return
 * false.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class bw
        extends com.google.android.gms.internal.bz
        implements bv {
    public bw() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnCameraMoveListener");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        if (a(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            default:
                return false;
            case 1:
        }
        // a() runs before writeNoException, so an exception thrown by the subclass skips the
        // success marker.
        a();
        reply.writeNoException();
        return true;
    }
}
