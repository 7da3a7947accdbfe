/*
 * Implements e over the binder with the IMapViewDelegate descriptor, using the same call pattern
 * as bn but with its own code numbering. For example, a(Bundle) uses code 2 here, b(Bundle) uses
 * code 7, and a(ab) uses code 9 rather than 12. The only method that returns a value is e(), which
 * reads one strong binder from the reply and wraps it as an a_2.
 */
package com.google.android.gms.maps.a;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

// Client-side binder proxy for the remote map view delegate.
public final class bo
        extends com.google.android.gms.internal.by
        implements e {
    bo(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IMapViewDelegate");
    }

    @Override
    public final void a()
            throws RemoteException {
        b(3, h_());
    }

    @Override
    public final void a(Bundle bundle)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, bundle);
        b(2, data);
    }

    @Override
    public final void a(ab callback)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, callback);
        b(9, data);
    }

    @Override
    public final void b()
            throws RemoteException {
        b(4, h_());
    }

    @Override
    public final void b(Bundle bundle)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, bundle);
        // As in bn, the caller's bundle is both sent and refilled in place; when the marker is
        // zero, the bundle keeps what it had.
        Parcel reply = a(7, data);
        // A non-zero marker means the reply carries updated bundle contents.
        if (reply.readInt() != 0) {
            bundle.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void c()
            throws RemoteException {
        b(5, h_());
    }

    @Override
    public final void d()
            throws RemoteException {
        b(6, h_());
    }

    @Override
    public final com.google.android.gms.a.a_2 e()
            throws RemoteException {
        // No arguments are written, so the parcel from h_() goes straight out under code 8; the
        // reply is recycled after its binder is converted.
        Parcel reply = a(8, h_());
        com.google.android.gms.a.a_2 view = com.google.android.gms.a.a_2.a_3.a(reply.readStrongBinder());
        reply.recycle();
        return view;
    }

    @Override
    public final void f()
            throws RemoteException {
        b(12, h_());
    }

    @Override
    public final void g()
            throws RemoteException {
        b(13, h_());
    }
}
