/*
 * A value-and-label pair for choice lists, passed between screens as a Parcelable; the parcel
 * carries sort as an int, then name.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选项：sort 为提交的值，name 为显示的文字
 */
public class State implements Parcelable {

    private int sort;
    private String name;

    /**
     * The only public constructor, so a State built in code always gets both its value and its
     * label.
     */
    public State(int sort, String name) {
        this.sort = sort;
        this.name = name;
    }

    public int getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sort);
        dest.writeString(this.name);
    }

    /**
     * Reads sort and then name, matching writeToParcel; swapping either order breaks the round
     * trip.
     */
    protected State(Parcel in) {
        this.sort = in.readInt();
        this.name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild State objects from a parcel.
     */
    public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
        @Override
        public State createFromParcel(Parcel source) {
            return new State(source);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };
}
