/*
 * Declares a callback taking one model.a.j object; cc dispatches incoming calls to it.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface cb extends IInterface {
    public abstract void a(com.google.android.gms.maps.model.a.j groundOverlay)
            throws RemoteException;
}
