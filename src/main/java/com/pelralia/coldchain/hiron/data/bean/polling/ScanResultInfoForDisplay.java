/*
 * Wraps a single image name so it can be passed between Android components as a Parcelable;
 * writeToParcel writes that one string, and the Parcel constructor, reached through CREATOR, reads
 * it back.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanResultInfoForDisplay implements Parcelable, Cloneable {

    private String imageName;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public ScanResultInfoForDisplay() {
    }

    /**
     * Reads imageName as the only value in the parcel, matching the single writeString in
     * writeToParcel; a null name comes back as null.
     */
    protected ScanResultInfoForDisplay(Parcel in) {
        imageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResultInfoForDisplay> CREATOR = new Creator<ScanResultInfoForDisplay>() {
        @Override
        public ScanResultInfoForDisplay createFromParcel(Parcel in) {
            return new ScanResultInfoForDisplay(in);
        }

        @Override
        public ScanResultInfoForDisplay[] newArray(int size) {
            return new ScanResultInfoForDisplay[size];
        }
    };
}
