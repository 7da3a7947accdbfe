/*
 * Receives calls for the IOnCircleClickListener descriptor. Code 1 reads a strong binder, turns it
 * into a model.a.g through model.a.h.a, and passes it to the abstract a(g) declared by bz.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class ca
        extends com.google.android.gms.internal.bz
        implements bz {
    public ca() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnCircleClickListener");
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
        // The binder is converted with the same model.a.h.a helper that bm uses for its circle
        // result.
        a(com.google.android.gms.maps.model.a.h.a(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }
}
