/*
 * Declares the twelve calls that bn forwards over the IMapFragmentDelegate binder. One returns an
 * a_2 built from two a_2 wrappers and a bundle, two take a Bundle alone, one takes an a_2 wrapper
 * with GoogleMapOptions and a bundle, one takes an ab callback, and seven take no arguments. bn's
 * b(Bundle) refills the bundle it is given from the reply.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public abstract interface d_2 extends IInterface {
    public abstract com.google.android.gms.a.a_2 a(com.google.android.gms.a.a_2 wrapper1, com.google.android.gms.a.a_2 wrapper2, Bundle bundle)
            throws RemoteException;

    public abstract void a()
            throws RemoteException;

    public abstract void a(Bundle bundle)
            throws RemoteException;

    public abstract void a(com.google.android.gms.a.a_2 wrapper, GoogleMapOptions options, Bundle bundle)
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

    public abstract void e()
            throws RemoteException;

    public abstract void f()
            throws RemoteException;

    public abstract void g()
            throws RemoteException;
}
