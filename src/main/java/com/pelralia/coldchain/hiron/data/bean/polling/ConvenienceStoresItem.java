/*
 * Carries one convenience store between screens as a Parcelable. The local selection flag travels
 * in the parcel too, so the receiving screen sees which store was chosen. The parcel holds name,
 * then the flag as one byte.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 便利店
 */
public class ConvenienceStoresItem implements Parcelable {

    private String name;
    private boolean flag;//是否为当前选中的便利店，只在本地标记

    public ConvenienceStoresItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
    }

    protected ConvenienceStoresItem(Parcel in) {
        this.name = in.readString();
        // Only the byte 1 reads back as true.
        this.flag = in.readByte() == 1;
    }

    /**
     * Android looks up this static CREATOR field to rebuild stores, and arrays of them, from a
     * parcel.
     */
    public static final Parcelable.Creator<ConvenienceStoresItem> CREATOR = new Parcelable.Creator<ConvenienceStoresItem>() {
        @Override
        public ConvenienceStoresItem createFromParcel(Parcel source) {
            return new ConvenienceStoresItem(source);
        }

        @Override
        public ConvenienceStoresItem[] newArray(int size) {
            return new ConvenienceStoresItem[size];
        }
    };
}
