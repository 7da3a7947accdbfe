/*
 * Implements d_2 by passing each call over the binder with the IMapFragmentDelegate descriptor,
 * using the same pattern as bm. Arguments go through ca.a in parameter order; a(int, Parcel) is
 * used where a reply is read and b(int, Parcel) otherwise. The seven no-argument methods differ
 * only in their codes (5, 6, 7, 8, 9, 15, 16). Only two methods read the reply: one returns an a_2
 * built from a strong binder, and b(Bundle) copies state back into the caller's bundle.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

// Client-side binder proxy for the remote map fragment delegate.
public final class bn
        extends com.google.android.gms.internal.by
        implements d_2 {
    bn(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final com.google.android.gms.a.a_2 a(com.google.android.gms.a.a_2 wrapper1, com.google.android.gms.a.a_2 wrapper2, Bundle bundle)
            throws RemoteException {
        // The three arguments are written in parameter order, and parcels are read back in the
        // order they were written, so reordering these calls would mismatch the values.
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, wrapper1);
        com.google.android.gms.internal.ca.a(data, wrapper2);
        com.google.android.gms.internal.ca.a(data, bundle);
        Parcel reply = a(4, data);
        // a_2.a_3.a turns the returned binder into the a_2 result, and the reply is recycled only
        // after that binder has been read.
        com.google.android.gms.a.a_2 result = com.google.android.gms.a.a_2.a_3.a(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void a()
            throws RemoteException {
        b(5, h_());
    }

    @Override
    public final void a(Bundle bundle)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, bundle);
        b(3, data);
    }

    @Override
    public final void a(com.google.android.gms.a.a_2 wrapper, GoogleMapOptions options, Bundle bundle)
            throws RemoteException {
        // Code 2 carries the wrapper, the map options and the bundle, and no reply is read.
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, wrapper);
        com.google.android.gms.internal.ca.a(data, options);
        com.google.android.gms.internal.ca.a(data, bundle);
        b(2, data);
    }

    @Override
    public final void a(ab callback)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, callback);
        b(12, data);
    }

    @Override
    public final void b()
            throws RemoteException {
        b(6, h_());
    }

    @Override
    public final void b(Bundle bundle)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, bundle);
        // The same bundle object is both input and output: its contents are written first, then
        // overwritten in place from the reply, so the caller sees the result in the object it
        // passed.
        Parcel reply = a(10, data);
        // A non-zero marker means the reply carries updated bundle contents.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void c()
           throws RemoteException {
        b(7, h_());
    }

    @Override
    public final void d()
            throws RemoteException {
        b(8, h_());
    }

    @Override
    public final void e()
            throws RemoteException {
        b(9, h_());
    }

    @Override
    public final void f()
            throws RemoteException {
        b(15, h_());
    }

    @Override
    public final void g()
            throws RemoteException {
        b(16, h_());
    }
}
