/*
 * Declares four calls, each taking a single listener of a different type (au, aw, ay, ba) and
 * returning nothing.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface f extends IInterface {
    public abstract void a(au listener)
            throws RemoteException;

    public abstract void a(aw listener)
            throws RemoteException;

    public abstract void a(ay listener)
            throws RemoteException;

    public abstract void a(ba listener)
            throws RemoteException;
}
