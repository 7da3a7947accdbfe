/*
 * Parcelable subtype of ScanResultInfo that adds no fields of its own. Writing and reading a
 * parcel both go straight to the superclass, and CREATOR makes the framework build this subtype
 * rather than the parent.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;

public class SubmitPollingInfo extends ScanResultInfo {

    public SubmitPollingInfo() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected SubmitPollingInfo(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubmitPollingInfo> CREATOR = new Creator<SubmitPollingInfo>() {
        @Override
        public SubmitPollingInfo createFromParcel(Parcel source) {
            return new SubmitPollingInfo(source);
        }

        @Override
        public SubmitPollingInfo[] newArray(int size) {
            return new SubmitPollingInfo[size];
        }
    };
}
