/*
 * Bundles the values of one scan submission, an asset number, a time as a long, an address, and a
 * longitude and latitude, as a Parcelable with chainable setters. writeToParcel and the Parcel
 * constructor must agree on both the order and the type of each field (string, long, string,
 * double, double), because a Parcel carries no field names or type tags to recover from a
 * mismatch.
 */
package com.pelralia.coldchain.hiron.data.bean.fastpolling;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitScanInfo implements Parcelable {
    public String getAssetNumber() {
        return assetNumber;
    }

    public SubmitScanInfo setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public long getInspectionTime() {
        return inspectionTime;
    }

    public SubmitScanInfo setInspectionTime(long inspectionTime) {
        this.inspectionTime = inspectionTime;
        return this;
    }

    public String getInspectionAddress() {
        return inspectionAddress;
    }

    public SubmitScanInfo setInspectionAddress(String inspectionAddress) {
        this.inspectionAddress = inspectionAddress;
        return this;
    }

    public double getLongitude() {
        return longitude;
    }

    public SubmitScanInfo setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public SubmitScanInfo setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public SubmitScanInfo() {

    }

    private String assetNumber;
    /**
     * Primitive fields default to 0 and 0.0 when their setters are never called, and those zeros
     * are written to the Parcel like any other value.
     */
    private long inspectionTime;
    private String inspectionAddress;
    private double longitude;
    private double latitude;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assetNumber);
        // Written with writeLong so the full 64-bit value survives; the reader must use readLong
        // at this same position.
        dest.writeLong(this.inspectionTime);
        dest.writeString(this.inspectionAddress);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
    }

    /**
     * Mirrors writeToParcel field for field; a null address or asset number round-trips as null.
     */
    protected SubmitScanInfo(Parcel in) {
        this.assetNumber = in.readString();
        this.inspectionTime = in.readLong();
        this.inspectionAddress = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    public static final Parcelable.Creator<SubmitScanInfo> CREATOR = new Parcelable.Creator<SubmitScanInfo>() {
        @Override
        public SubmitScanInfo createFromParcel(Parcel source) {
            return new SubmitScanInfo(source);
        }

        @Override
        public SubmitScanInfo[] newArray(int size) {
            return new SubmitScanInfo[size];
        }
    };
}
