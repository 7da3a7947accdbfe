/*
 * Declares a callback taking one com.google.android.gms.maps.model.a.p, the same parameter type as
 * n's single method.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface p extends IInterface {
    public abstract void a(com.google.android.gms.maps.model.a.p marker)
            throws RemoteException;
}
