/*
 * Carries a device summary (totals, a grouping type, and week and month percentages) with one
 * DevicesAreaDataItem per subgroup, and passes it between Android components as a Parcelable. The
 * five ints are parcelled first and the item list last, and the Parcel constructor reads them back
 * in that same order.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DevicesAreaData implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 同步在库数
     */
    private int sum;

    /**
     * 类型 0:表示按型号；1:表示按重要型号；2:表示按业务员；3:表示按地区；4:表示按经营类型；
     */
    private int type;

    /**
     * 在用投放数
     */
    private int useSum;

    /**
     * 此周完成比例
     */
    private int weekInspectionPercentage;

    /**
     * 本月完成比例
     */
    private int montyInspectionPercentage;

    /**
     * Per-subgroup rows. The getter returns this same list object, so changes made through the
     * getter show up here.
     */
    private List<DevicesAreaDataItem> list;

    public DevicesAreaData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sum);
        dest.writeInt(this.type);
        dest.writeInt(this.useSum);
        dest.writeInt(this.weekInspectionPercentage);
        dest.writeInt(this.montyInspectionPercentage);
        // writeList stores the size, then each element with its class name. A null list is written
        // as a marker that readArrayList turns back into null.
        dest.writeList(this.list);
    }

    protected DevicesAreaData(Parcel in) {
        this.sum = in.readInt();
        this.type = in.readInt();
        this.useSum = in.readInt();
        this.weekInspectionPercentage = in.readInt();
        this.montyInspectionPercentage = in.readInt();
        // readArrayList needs the DevicesAreaDataItem class loader to resolve the class names
        // stored by writeList, and it returns an ArrayList.
        this.list = in.readArrayList(DevicesAreaDataItem.class.getClassLoader());
    }

    public static final Creator<DevicesAreaData> CREATOR = new Creator<DevicesAreaData>() {
        @Override
        public DevicesAreaData createFromParcel(Parcel source) {
            return new DevicesAreaData(source);
        }

        @Override
        public DevicesAreaData[] newArray(int size) {
            return new DevicesAreaData[size];
        }
    };

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DevicesAreaDataItem> getList() {
        return list;
    }

    public void setList(List<DevicesAreaDataItem> list) {
        this.list = list;
    }

    public int getUseSum() {
        return useSum;
    }

    public void setUseSum(int useSum) {
        this.useSum = useSum;
    }

    public int getWeekInspectionPercentage() {
        return weekInspectionPercentage;
    }

    public void setWeekInspectionPercentage(int weekInspectionPercentage) {
        this.weekInspectionPercentage = weekInspectionPercentage;
    }

    public int getMontyInspectionPercentage() {
        return montyInspectionPercentage;
    }

    public void setMontyInspectionPercentage(int montyInspectionPercentage) {
        this.montyInspectionPercentage = montyInspectionPercentage;
    }
}
