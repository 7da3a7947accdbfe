/*
 * Wraps a list of DevicesStatistics name-value entries and passes it between Android components as
 * a Parcelable.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Statistics implements Parcelable {

    /**
     * Package-private, so other classes in this package can read or replace the list without going
     * through the accessors.
     */
    List<DevicesStatistics> data;

    public List<DevicesStatistics> getData() {
        return data;
    }

    public Statistics setData(List<DevicesStatistics> data) {
        this.data = data;
        return this;
    }

    public Statistics() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the size and then each entry without its class name, which is why
        // the constructor reads them back through DevicesStatistics.CREATOR. A null list comes
        // back as null.
        dest.writeTypedList(this.data);
    }

    protected Statistics(Parcel in) {
        this.data = in.createTypedArrayList(DevicesStatistics.CREATOR);
    }

    public static final Creator<Statistics> CREATOR = new Creator<Statistics>() {
        @Override
        public Statistics createFromParcel(Parcel source) {
            return new Statistics(source);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    };
}
