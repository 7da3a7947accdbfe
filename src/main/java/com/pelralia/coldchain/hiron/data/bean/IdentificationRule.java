/*
 * Wraps a single string, xxx, in a Parcelable so it can be passed between Android components.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentificationRule implements Parcelable {

    private String xxx;

    public IdentificationRule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel holds just this one string. It is written through getXxx and read back through
     * setXxx in the constructor, and a null value round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getXxx());
    }

    protected IdentificationRule(Parcel in) {
        setXxx(in.readString());
    }

    public static final Creator<IdentificationRule> CREATOR = new Creator<IdentificationRule>() {
        @Override
        public IdentificationRule createFromParcel(Parcel source) {
            return new IdentificationRule(source);
        }

        @Override
        public IdentificationRule[] newArray(int size) {
            return new IdentificationRule[size];
        }
    };

    public String getXxx() {
        return this.xxx;
    }

    public void setXxx(String xxx) {
        this.xxx = xxx;
    }
}
