/*
 * Receives calls for the IOnGroundOverlayClickListener descriptor. Code 1 reads a strong binder,
 * converts it with model.a.k.a, and passes it to the abstract a(j) declared by cb.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class cc
        extends com.google.android.gms.internal.bz
        implements cb {
    public cc() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnGroundOverlayClickListener");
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
        // This stub uses model.a.k.a rather than the model.a.h.a helper of the circle stub,
        // matching the j parameter type of cb.
        a(com.google.android.gms.maps.model.a.k.a(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }
}
