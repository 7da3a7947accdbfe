/*
 * Declares the single callback that receives a CameraPosition; bq decodes incoming calls into it.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface bp
        extends IInterface {
    void a(CameraPosition position)
            throws RemoteException;
}
