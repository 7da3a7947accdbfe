/*
 * Declares a callback taking one model.a.p, the same type that bm's MarkerOptions call returns; o
 * dispatches to it.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface n extends IInterface {
    public abstract void a(com.google.android.gms.maps.model.a.p marker)
            throws RemoteException;
}
