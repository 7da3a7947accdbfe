/*
 * Declares ten calls with the same shape as d_2, except that the three-argument void call takes
 * StreetViewPanoramaOptions instead of GoogleMapOptions and the callback type is bc instead of ab.
 * Unlike d_2, it has no f() or g(), and its a_2-returning call takes the same two wrappers and
 * bundle.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

public abstract interface g extends IInterface {
    public abstract com.google.android.gms.a.a_2 a(com.google.android.gms.a.a_2 wrapper1, com.google.android.gms.a.a_2 wrapper2, Bundle bundle)
            throws RemoteException;

    public abstract void a()
            throws RemoteException;

    public abstract void a(Bundle bundle)
            throws RemoteException;

    public abstract void a(com.google.android.gms.a.a_2 wrapper, StreetViewPanoramaOptions options, Bundle bundle)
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

    public abstract void e()
            throws RemoteException;
}
