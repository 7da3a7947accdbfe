/*
 * Plain holder with public fields and no logic, the same shape as MarkerAggregator.ClusterItem but
 * with the Google Maps LatLng type.
 */
package com.pelralia.coldchain.hiron.util.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * What a Google map marker of a device carries in its tag: its position, its index in the loaded
 * location list and the texts shown when it is selected.
 */
public class MarkerInfo {

    public LatLng latLng;

    public String title;

    /**
     * Position of the device in the full location list, including devices without coordinates.
     */
    public int index;

    public String assetNumber;

    public String freezerModel;

    public String lastInspectionTime;

    public String address;
}
