/*
 * Receives calls for the IOnIndoorStateChangeListener descriptor and dispatches them to cd. Code 1
 * calls a() with no payload; code 2 reads a strong binder, converts it with model.a.n.a and calls
 * a(m).
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class m
        extends com.google.android.gms.internal.bz
        implements cd {
    public m() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnIndoorStateChangeListener");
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
                a();
                break;
            // Unlike the single-method stubs, both cases break to reach the shared
            // writeNoException, while codes other than 1 and 2 return false first.
            case 2:
                a(com.google.android.gms.maps.model.a.n.a(data.readStrongBinder()));
                break;
        }
        reply.writeNoException();
        return true;
    }
}
