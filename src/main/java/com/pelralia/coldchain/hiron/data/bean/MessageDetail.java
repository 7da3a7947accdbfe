/*
 * Pairs a message's time and name as two strings and passes them through a Parcel, time first and
 * name second.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageDetail implements Parcelable {



    /**
     * time is kept as a String, so any formatting or parsing is left to the caller.
     */
    private String time;
    private String name;

    public MessageDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes time and then name; the Parcel constructor reads them in the same order. Swapping
     * either side would exchange the two values without raising any error.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.getName());
    }
    protected MessageDetail(Parcel in) {
        this.time = in.readString();
        this.setName(in.readString());
    }
    public static final Parcelable.Creator<MessageDetail> CREATOR = new Parcelable.Creator<MessageDetail>() {
        @Override
        public MessageDetail createFromParcel(Parcel source) {
            return new MessageDetail(source);
        }

        @Override
        public MessageDetail[] newArray(int size) {
            return new MessageDetail[size];
        }
    };


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
