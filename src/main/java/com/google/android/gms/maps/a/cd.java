/*
 * Declares two callbacks, a() with no argument and a(m) taking one model.a.m object; m dispatches
 * codes 1 and 2 to them.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface cd extends IInterface {
    public abstract void a()
            throws RemoteException;

    public abstract void a(com.google.android.gms.maps.model.a.m building)
            throws RemoteException;
}
