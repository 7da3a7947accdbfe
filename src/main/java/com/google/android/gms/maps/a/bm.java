/*
 * Implements b_2 by turning each method into a numbered call on the binder that the constructor
 * passes, with the IGoogleMapDelegate descriptor, to the by base class. Each method takes a parcel
 * from h_() and hands each argument to ca.a. It then passes the parcel with a fixed code to a(int,
 * Parcel) when a result is read back, or to b(int, Parcel) otherwise. The methods that return a
 * result read one strong binder from the reply, convert it and recycle the reply before returning.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

// Client-side binder proxy: each call is sent as a transaction to the remote map delegate.
public final class bm
        extends com.google.android.gms.internal.by
        implements b_2 {
    /**
     * Package-private, so only code in this package can create the proxy from a binder it already
     * holds.
     */
    bm(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final com.google.android.gms.maps.model.a.g a(CircleOptions options)
            throws RemoteException {
        // Code 35 carries the options, and model.a.h.a converts the reply's single strong binder
        // into the returned g. The reply is recycled only after that read, because a recycled
        // parcel may be reused.
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, options);
        Parcel reply = a(35, data);
        com.google.android.gms.maps.model.a.g circle = com.google.android.gms.maps.model.a.h.a(reply.readStrongBinder());
        reply.recycle();
        return circle;
    }

    @Override
    public final com.google.android.gms.maps.model.a.p a(MarkerOptions options)
            throws RemoteException {
        // Same shape as the circle call, but with code 11 and model.a.q.a building the returned p;
        // o uses the same converter when a p arrives in a callback.
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, options);
        Parcel reply = a(11, data);
        com.google.android.gms.maps.model.a.p marker = com.google.android.gms.maps.model.a.q.a(reply.readStrongBinder());
        reply.recycle();
        return marker;
    }

    @Override
    public final void a()
            throws RemoteException {
        // With no arguments, the parcel from h_() goes out untouched under code 14 and nothing is
        // read back.
        b(14, h_());
    }

    @Override
    public final void a(com.google.android.gms.a.a_2 wrapper)
            throws RemoteException {
        // This method and b(a_2) send the same kind of wrapper and differ only in code (4 here, 5
        // there), so the code alone picks the remote operation.
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, wrapper);
        b(4, data);
    }

    @Override
    public final void a(ad listener)
            throws RemoteException {
        // Each registration method below writes its one argument and passes it under a code of its
        // own. The codes do not follow declaration order (30, 31, 37, 36, 107 and so on), so a new
        // method must take its code from the receiving side, not from its neighbours.
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(30, data);
    }

    @Override
    public final void a(af listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(31, data);
    }

    @Override
    public final void a(ah listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(37, data);
    }

    @Override
    public final void a(aj listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(36, data);
    }

    @Override
    public final void a(al listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(107, data);
    }

    @Override
    public final void a(ao listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(80, data);
    }

    @Override
    public final void a(aq listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(85, data);
    }

    @Override
    public final void a(as listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(87, data);
    }

    @Override
    public final void a(bp listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // bq implements bp and decodes code 1 into a CameraPosition, so a bq subclass registered
        // here receives positions.
        b(27, data);
    }

    @Override
    public final void a(br listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // bs implements br and answers code 1 by calling a() with no payload.
        b(99, data);
    }

    @Override
    public final void a(bt listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // bu implements bt and, like bs, turns code 1 into a bare a() call.
        b(98, data);
    }

    @Override
    public final void a(bv listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // bw implements bv with the same no-payload handling of code 1.
        b(97, data);
    }

    @Override
    public final void a(bx listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // by implements bx and reads one int for each code 1 call.
        b(96, data);
    }

    @Override
    public final void a(bz listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // ca implements bz and converts the incoming binder with the same model.a.h.a helper used
        // for the circle result above.
        b(89, data);
    }

    @Override
    public final void a(c_2 locationSource)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, locationSource);
        // c_2.a_2 is a stub that handles codes 1 and 2, so a subclass of it can be passed here and
        // called back.
        b(24, data);
    }

    @Override
    public final void a(cb listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // cc implements cb and converts its binder with model.a.k.a.
        b(83, data);
    }

    @Override
    public final void a(cd listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // m implements cd and handles two codes, 1 and 2.
        b(45, data);
    }

    @Override
    public final void a(n listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        // o implements n and converts its binder with model.a.q.a, the converter used by the
        // MarkerOptions call.
        b(32, data);
    }

    @Override
    public final void a(p listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(86, data);
    }

    @Override
    public final void a(r listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(84, data);
    }

    @Override
    public final void a(v listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(28, data);
    }

    @Override
    public final void a(x listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(42, data);
    }

    @Override
    public final void a(z listener)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, listener);
        b(29, data);
    }

    @Override
    public final void a(boolean enabled)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, enabled);
        // The boolean is the only argument; it is sent under code 22 and no reply is read.
        b(22, data);
    }

    @Override
    public final i b()
            throws RemoteException {
        i uiSettings;
        Parcel data = h_();
        // Code 25 goes out with an empty request. Unlike the circle and marker calls, the returned
        // binder is resolved inline: a missing binder gives null, and a bh proxy is used when
        // queryLocalInterface finds no local i.
        Parcel reply = a(25, data);
        IBinder binder = reply.readStrongBinder();
        if (binder == null) {
            uiSettings = null;
        } else {
            // Prefer the in-process implementation, otherwise wrap the binder in a proxy.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            if ((localInterface instanceof i)) {
                uiSettings = (i) localInterface;
            } else {
                uiSettings = new bh(binder);
            }
        }
        reply.recycle();
        return uiSettings;
    }

    @Override
    public final void b(com.google.android.gms.a.a_2 wrapper)
            throws RemoteException {
        Parcel data = h_();
        com.google.android.gms.internal.ca.a(data, wrapper);
        b(5, data);
    }
}
