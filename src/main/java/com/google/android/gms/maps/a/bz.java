/*
 * Declares a callback that takes one model.a.g object; ca dispatches incoming calls to it.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface bz extends IInterface {
    public abstract void a(com.google.android.gms.maps.model.a.g circle)
            throws RemoteException;
}
