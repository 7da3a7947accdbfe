/*
 * Holds one temperature reading with its time and passes it through a Parcel as a float followed
 * by a long.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Temperature implements Parcelable {

    private float temp;
    private long time;

    @Override
    public int describeContents() {
        return 0;
    }

    public float getTemp() {
        return temp;
    }

    /**
     * Setters return this, so a reading can be built as new
     * Temperature().setTemp(4.5f).setTime(t).
     */
    public Temperature setTemp(float temp) {
        this.temp = temp;
        return this;
    }

    public long getTime() {
        return time;
    }

    public Temperature setTime(long time) {
        this.time = time;
        return this;
    }

    /**
     * Produces a debug string; for example, a reading of 4.5 at time 1000 prints as
     * Temperature{temp=4.5, time=1000}.
     */
    @Override
    public String toString() {
        return "Temperature{" +
                "temp=" + temp +
                ", time=" + time +
                '}';
    }

    /**
     * Writes the float and then the long. The Parcel constructor must read them in that same
     * order, or the bytes would be read as the wrong types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.temp);
        dest.writeLong(this.time);
    }

    public Temperature() {
    }

    protected Temperature(Parcel in) {
        this.temp = in.readFloat();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<Temperature> CREATOR = new Parcelable.Creator<Temperature>() {
        @Override
        public Temperature createFromParcel(Parcel source) {
            return new Temperature(source);
        }

        @Override
        public Temperature[] newArray(int size) {
            return new Temperature[size];
        }
    };
}
