/*
 * Wraps a list of ConvenienceStoresItem so the whole list can travel in one Parcel; each element
 * is written and rebuilt through ConvenienceStoresItem's own Parcelable code.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConvenienceStores implements Parcelable {
    private List<ConvenienceStoresItem> list;

    public List<ConvenienceStoresItem> getList() {
        return list;
    }

    public void setList(List<ConvenienceStoresItem> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    /**
     * This is the only constructor, so instances come from a Parcel; createTypedArrayList uses
     * ConvenienceStoresItem.CREATOR and returns null if writeTypedList was given a null list.
     */
    protected ConvenienceStores(Parcel in) {
        this.list = in.createTypedArrayList(ConvenienceStoresItem.CREATOR);
    }

    public static final Creator<ConvenienceStores> CREATOR = new Creator<ConvenienceStores>() {
        @Override
        public ConvenienceStores createFromParcel(Parcel source) {
            return new ConvenienceStores(source);
        }

        @Override
        public ConvenienceStores[] newArray(int size) {
            return new ConvenienceStores[size];
        }
    };
}
