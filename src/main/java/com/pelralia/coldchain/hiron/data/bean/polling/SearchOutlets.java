/*
 * Holds a list of outlet search results together with a current outlet and carries both through an
 * Android Parcel. The list is written first with writeList and read back with readArrayList, then
 * the current outlet is nested with writeParcelable, and the constructor reads them in that same
 * order.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchOutlets implements Parcelable {


    private List<SearchOutletsItem> list;
    private SearchOutletsItem nowOutlets;
    public SearchOutlets() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList sends each element through writeValue, so each item must be a type a Parcel
        // can write, and a null list is written as null.
        dest.writeList(list);
        dest.writeParcelable(nowOutlets,flags);
    }

    protected SearchOutlets(Parcel in) {
        // readArrayList rebuilds the list as an ArrayList using the item class loader; a null list
        // written earlier comes back as null.
        list = in.readArrayList(SearchOutletsItem.class.getClassLoader());
        nowOutlets = in.readParcelable(SearchOutletsItem.class.getClassLoader());
    }

    public static final Creator<SearchOutlets> CREATOR = new Creator<SearchOutlets>() {
        @Override
        public SearchOutlets createFromParcel(Parcel in) {
            return new SearchOutlets(in);
        }

        @Override
        public SearchOutlets[] newArray(int size) {
            return new SearchOutlets[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public SearchOutletsItem getNowOutlets() {
        return nowOutlets;
    }

    public void setNowOutlets(SearchOutletsItem nowOutlets) {
        this.nowOutlets = nowOutlets;
    }

    public List<SearchOutletsItem> getList() {
        return list;
    }

    public void setList(List<SearchOutletsItem> list) {
        this.list = list;
    }
}
