/*
 * Holds a summary of one past inspection: inspector, asset number and time, plus brand, freezer
 * model, client name and outlet name. As a Parcelable it can be passed between Android components.
 * writeToParcel writes the eight fields in one fixed order and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that order, so any new field must be added at the
 * same position in both.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 历史巡检
 */
public class PollingRecord implements Parcelable {
    private String inspectionPerson;//巡检人
    private String assetNumber;//售储柜编号
    /**
     * Primitive long, so it is 0 until set.
     */
    private long inspectionTime;//巡检时间
    private String id;
    private String brand;//品牌
    private String freezerModel;//冰柜型号
    private String clientName;//客户名称
    private String outletsName;//网点名称

    /**
     * Exposes the Creator, which is declared further down.
     */
    public static Creator<PollingRecord> getCREATOR() {
        // Returns the single static instance declared below, not a new one.
        return CREATOR;
    }

    public String getInspectionPerson() {
        return inspectionPerson;
    }

    public void setInspectionPerson(String inspectionPerson) {
        this.inspectionPerson = inspectionPerson;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public long getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Leaves the strings null and inspectionTime 0 until the setters are called.
     */
    public PollingRecord() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inspectionPerson);
        dest.writeString(this.assetNumber);
        dest.writeLong(this.inspectionTime);
        dest.writeString(this.id);
        dest.writeString(this.brand);
        dest.writeString(this.freezerModel);
        dest.writeString(this.clientName);
        dest.writeString(this.outletsName);
    }

    /**
     * Reads the slots in exactly the order writeToParcel wrote them; a change in either method's
     * order would swap values between fields.
     */
    protected PollingRecord(Parcel in) {
        this.inspectionPerson = in.readString();
        this.assetNumber = in.readString();
        this.inspectionTime = in.readLong();
        this.id = in.readString();
        this.brand = in.readString();
        this.freezerModel = in.readString();
        this.clientName = in.readString();
        this.outletsName = in.readString();
    }

    /**
     * The framework finds this field by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<PollingRecord> CREATOR = new Creator<PollingRecord>() {
        @Override
        public PollingRecord createFromParcel(Parcel source) {
            return new PollingRecord(source);
        }

        @Override
        public PollingRecord[] newArray(int size) {
            return new PollingRecord[size];
        }
    };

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

    @Override
    public int describeContents() {
        // Returning 0 means the contents hold no file descriptors.
        return 0;
    }
}
