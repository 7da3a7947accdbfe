/*
 * Declares eight calls with the same shape as e, with bc instead of ab as the callback type and
 * without f() and g(). As in e, the no-argument e() returns an a_2.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface h extends IInterface {
    public abstract void a()
            throws RemoteException;

    public abstract void a(Bundle bundle)
            throws RemoteException;

    public abstract void a(bc callback)
            throws RemoteException;

    public abstract void b()
            throws RemoteException;

    public abstract void b(Bundle bundle)
            throws RemoteException;

    public abstract void c()
            throws RemoteException;

    public abstract void d()
            throws RemoteException;

    public abstract com.google.android.gms.a.a_2 e()
            throws RemoteException;
}
