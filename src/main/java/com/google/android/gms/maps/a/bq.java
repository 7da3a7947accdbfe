/*
 * Receives calls for the IOnCameraChangeListener descriptor. Code 1 carries a CameraPosition,
 * which is read from the data parcel with CameraPosition.CREATOR and passed to the abstract
 * a(CameraPosition) that subclasses implement.
 */
package com.google.android.gms.maps.a;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class bq
        extends com.google.android.gms.internal.bz
        implements bp {
    public bq() {
        attachInterface(this, "com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // When the inherited a(...) returns true, the method returns true without dispatching.
        if (a(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            default:
                return false;
            // case 1 is empty, so it leaves the switch and reaches the dispatch below, while every
            // other code hits default and returns false.
            case 1:
        }
        a(com.google.android.gms.internal.ca.a(data, CameraPosition.CREATOR));
        // The call succeeded, so writeNoException marks the reply as carrying no error.
        reply.writeNoException();
        return true;
    }
}
