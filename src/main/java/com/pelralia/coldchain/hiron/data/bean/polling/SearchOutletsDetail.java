/*
 * Holds one outlet freezer's details and lets Android pass them between components as a Parcel.
 * The details are model, asset number, brand, address, device type, inspection flag, last
 * inspector and time, cabinet temperature and terminal serial. writeToParcel and the Parcel
 * constructor form a pair: each field is written and read back in the same fixed order, and
 * CREATOR is how the framework reaches that constructor. The getters and setters are plain field
 * accessors with no checks or defaults.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchOutletsDetail implements Parcelable{

    private String freezerModel;//冰柜型号
    private String assetNumber;//资产编号
    private String brand;
    private String locationAddress;//地址
    private int deviceType;
    private boolean inspection;
    private String lastInspectionPerson;//上次巡检人

    private String lastInspectionTime;//上次巡检时间

    private float temp1;//柜温
    private String terminalSN;

    /**
     * The no-arg constructor leaves every string null, deviceType 0, inspection false and temp1
     * 0.0.
     */
    public SearchOutletsDetail() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.freezerModel);
        dest.writeString(this.assetNumber);
        dest.writeString(this.brand);
        dest.writeString(this.locationAddress);
        dest.writeInt(this.deviceType);
        // The flag travels as one byte, 1 for true and 0 for false; the Parcel constructor treats
        // any nonzero byte as true.
        dest.writeByte(this.isInspection() ? (byte) 1 : (byte) 0);
        // Write order differs from declaration order, with lastInspectionPerson going last after
        // terminalSN. The Parcel constructor must read in exactly this sequence, or values shift
        // into the wrong fields.
        dest.writeString(this.lastInspectionTime);
        dest.writeFloat(this.getTemp1());
        dest.writeString(this.getTerminalSN());
        dest.writeString(this.lastInspectionPerson);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, so a new field has to be added at
     * the same position in both methods.
     */
    protected SearchOutletsDetail(Parcel in) {
        this.freezerModel = in.readString();
        this.assetNumber = in.readString();
        this.brand = in.readString();
        this.locationAddress = in.readString();
        this.deviceType = in.readInt();
        this.setInspection(in.readByte() != 0);
        this.lastInspectionTime = in.readString();
        this.setTemp1(in.readFloat());
        this.setTerminalSN(in.readString());
        this.lastInspectionPerson = in.readString();
    }

    /**
     * Lets Android rebuild single instances and arrays of this class from a Parcel.
     */
    public static final Creator<SearchOutletsDetail> CREATOR = new Creator<SearchOutletsDetail>() {
        @Override
        public SearchOutletsDetail createFromParcel(Parcel source) {
            return new SearchOutletsDetail(source);
        }

        @Override
        public SearchOutletsDetail[] newArray(int size) {
            return new SearchOutletsDetail[size];
        }
    };

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public void setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public boolean isInspection() {
        return inspection;
    }

    public void setInspection(boolean inspection) {
        this.inspection = inspection;
    }

    public float getTemp1() {
        return temp1;
    }

    public void setTemp1(float temp1) {
        this.temp1 = temp1;
    }

    public String getTerminalSN() {
        return terminalSN;
    }

    public void setTerminalSN(String terminalSN) {
        this.terminalSN = terminalSN;
    }

    public String getLastInspectionPerson() {
        return lastInspectionPerson;
    }

    public void setLastInspectionPerson(String lastInspectionPerson) {
        this.lastInspectionPerson = lastInspectionPerson;
    }
}
