/*
 * Declares the ten calls that bo forwards over the IMapViewDelegate binder. Compared with d_2, it
 * lacks the two methods taking a_2 wrappers, and its e() returns an a_2 instead of nothing; bo
 * reads that value from the reply.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public abstract interface e extends IInterface {
    public abstract void a()
            throws RemoteException;

    public abstract void a(Bundle bundle)
            throws RemoteException;

    public abstract void a(ab callback)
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

    public abstract void f()
            throws RemoteException;

    public abstract void g()
            throws RemoteException;
}
