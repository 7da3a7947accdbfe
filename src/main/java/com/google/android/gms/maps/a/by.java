/*
 * Receives calls for the IOnCameraMoveStartedListener descriptor. Code 1 reads one int from the
 * data parcel and passes it to the abstract a(int); other codes not taken by the inherited a(...)
 * return false.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class by
        extends com.google.android.gms.internal.bz
        implements bx {
    public by() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnCameraMoveStartedListener");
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
        // Exactly one int is read, so the sender must write that int first, with nothing before
        // it.
        a(data.readInt());
        reply.writeNoException();
        return true;
    }
}
