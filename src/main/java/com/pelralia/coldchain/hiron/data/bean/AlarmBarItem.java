/*
 * Carries one bar of an alarm chart between screens as a Parcelable, writing name, then level,
 * then alarmNum into the parcel. The protected constructor reads them back in that same order.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报警柱状图的一根柱子：区域名称、区域级别和报警数
 */
public class AlarmBarItem implements Parcelable {

    private String name;
    private int level;
    private int alarmNum;

    public AlarmBarItem() {
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getAlarmNum() {
        return alarmNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.level);
        dest.writeInt(this.alarmNum);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing one side without the other
     * scrambles the values.
     */
    protected AlarmBarItem(Parcel in) {
        this.name = in.readString();
        this.level = in.readInt();
        this.alarmNum = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild the item, or an array of items, from a
     * parcel.
     */
    public static final Parcelable.Creator<AlarmBarItem> CREATOR = new Parcelable.Creator<AlarmBarItem>() {
        @Override
        public AlarmBarItem createFromParcel(Parcel source) {
            return new AlarmBarItem(source);
        }

        @Override
        public AlarmBarItem[] newArray(int size) {
            return new AlarmBarItem[size];
        }
    };
}
