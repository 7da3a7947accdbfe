/*
 * Receives calls for the IOnInfoWindowClickListener descriptor. Code 1 reads a strong binder,
 * converts it with model.a.q.a, and calls the abstract a(p) declared by n.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class o
        extends com.google.android.gms.internal.bz
        implements n {
    public o() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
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
        // model.a.q.a is the same converter bm uses for the object it returns from the
        // MarkerOptions call, so both paths yield the same p type.
        a(com.google.android.gms.maps.model.a.q.a(data.readStrongBinder()));
        reply.writeNoException();
        return true;
    }
}
