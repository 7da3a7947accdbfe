/*
 * Holds the identifiers of one scanned device as five strings and lets the app pass it between
 * Android components as a Parcelable. The setters return the same instance, so all fields can be
 * filled in one chained expression. writeToParcel and the Parcel constructor are a pair that must
 * walk the five fields in the same order, because a Parcel keeps values by position, not by name.
 */
package com.pelralia.coldchain.hiron.data.bean.fastpolling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 根据扫描条形码或者二维码返回的对象
 *
 *
 */

public class FastScanDevice implements Parcelable {
    private String assetNumber;
    private String chipNumber;
    private String imsi;
    private String deviceNumber;

    public String getAssetNumber() {
        return assetNumber;
    }

    /**
     * Returns this rather than void so calls such as new
     * FastScanDevice().setAssetNumber(a).setImsi(b) can be chained.
     */
    public FastScanDevice setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public FastScanDevice setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
        return this;
    }

    public String getImsi() {
        return imsi;
    }

    public FastScanDevice setImsi(String imsi) {
        this.imsi = imsi;
        return this;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public FastScanDevice setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    public FastScanDevice() {

    }

    public String getTerminalSN() {
        return terminalSN;
    }

    public FastScanDevice setTerminalSN(String terminalSN) {
        this.terminalSN = terminalSN;
        return this;
    }

    /**
     * Declared after its accessors but written and read last in the Parcel, after deviceNumber.
     */
    private String terminalSN;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assetNumber);
        dest.writeString(this.chipNumber);
        dest.writeString(this.imsi);
        dest.writeString(this.deviceNumber);
        dest.writeString(this.terminalSN);
    }

    /**
     * Reads assetNumber, chipNumber, imsi, deviceNumber and terminalSN in exactly the order
     * writeToParcel wrote them; a string written as null comes back as null.
     */
    protected FastScanDevice(Parcel in) {
        this.assetNumber = in.readString();
        this.chipNumber = in.readString();
        this.imsi = in.readString();
        this.deviceNumber = in.readString();
        this.terminalSN = in.readString();
    }

    public static final Parcelable.Creator<FastScanDevice> CREATOR = new Parcelable.Creator<FastScanDevice>() {
        @Override
        public FastScanDevice createFromParcel(Parcel source) {
            return new FastScanDevice(source);
        }

        @Override
        public FastScanDevice[] newArray(int size) {
            return new FastScanDevice[size];
        }
    };
}
