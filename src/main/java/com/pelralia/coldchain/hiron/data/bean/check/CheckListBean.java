/*
 * Holds the summary row for one checked device, seven values from assetNumber to outletsName, and
 * carries it between Android components as a Parcelable: writeToParcel writes the fields in
 * declaration order, and the protected constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.pelralia.coldchain.hiron.data.bean.check;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 资产巡检设备Bean
 */

public class CheckListBean implements Parcelable {

    private String assetNumber;
    private long patrolCheckTime;
    private String id;
    private String brand;
    private String freezerModel;
    private String clientName;
    private String outletsName;

    /**
     * Reads six strings and one long in the order writeToParcel writes them; the long must be read
     * second, right after assetNumber, or every later value shifts.
     */
    protected CheckListBean(Parcel in) {
        assetNumber = in.readString();
        patrolCheckTime = in.readLong();
        id = in.readString();
        brand = in.readString();
        freezerModel = in.readString();
        clientName = in.readString();
        outletsName = in.readString();
    }

    /**
     * Only patrolCheckTime is written with writeLong; the rest are strings, and any of them may be
     * null, which readString returns as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetNumber);
        dest.writeLong(patrolCheckTime);
        dest.writeString(id);
        dest.writeString(brand);
        dest.writeString(freezerModel);
        dest.writeString(clientName);
        dest.writeString(outletsName);
    }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static field to rebuild instances; newArray only allocates empty slots.
     */
    public static final Creator<CheckListBean> CREATOR = new Creator<CheckListBean>() {
        @Override
        public CheckListBean createFromParcel(Parcel in) {
            return new CheckListBean(in);
        }

        @Override
        public CheckListBean[] newArray(int size) {
            return new CheckListBean[size];
        }
    };

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public long getPatrolCheckTime() {
        return patrolCheckTime;
    }

    public void setPatrolCheckTime(long patrolCheckTime) {
        this.patrolCheckTime = patrolCheckTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public void setOutletsName(String outletsName) {
        this.outletsName = outletsName;
    }
}
