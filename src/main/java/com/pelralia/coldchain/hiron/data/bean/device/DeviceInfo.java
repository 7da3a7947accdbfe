/*
 * Carries the details of one device, such as temperature, position, identity numbers, status
 * strings and several policy and money values, as plain fields that can cross an Android Parcel.
 * The Parcel layout is positional: writeToParcel and the Parcel constructor list the same values
 * in the same order, and the order in which the fields are declared plays no part. Adding a field
 * means adding one write and one read at matching positions in both methods. A mismatch shifts
 * every later value into the wrong field or reads a double where a string was written. Setters use
 * two styles: some return this for chaining, and the others return nothing.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/*设备信息*/
public class DeviceInfo implements Parcelable {
    private double temp;/*温度*/
    private String terminalSN;/*终端SN号*/
    private String locationAddress;/*位置地址*/
    private String deviceNumber;/*设备编号*/
    private String assetNumber;/*资产编号*/
    private String putOnYear;/*投放年度*/
    private String freezerModel;/*冰柜型号*/
    private String assetsClass;/*资产种类*/
    private String online;/*在线状态*/
    private int deviceState;/*设备状态*/
    private String power;/*用电情况*/
    /**
     * Written and read as doubles at positions 12 and 13 of the Parcel layout.
     */
    private double latitude;/*终端纬度*/
    private double longitude;/*经度*/
    private String chipNumber;//芯片号
    private String refundPolicy;//回收政策
    private String terminalDeliveryPolicyDescription;//终端投放政策描述
    private String terminalDeliveryPolicy;//终端投放政策
    /**
     * The deposit and refund amounts are held as strings, so no parsing or rounding happens here
     * and the text passes through unchanged.
     */
    private String rmbDeposit;//保证金
    private String yearRefund;//年累积回款
    private String rmbRefund;//累积回款
    /**
     * Parcelled as an int right after refundPolicy and read back at the same position.
     */
    private int deviation;
    private String brand;   //品牌
    private String assetProperties; //资产性质
    private String useStatus;   //使用状态

    public double getTemp() {
        return temp;
    }

    /**
     * Returns nothing, so it cannot be chained; only setChipNumber, setRefundPolicy and
     * setDeviation return this.
     */
    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getTerminalSN() {
        return terminalSN;
    }

    public void setTerminalSN(String terminalSN) {
        this.terminalSN = terminalSN;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getPutOnYear() {
        return putOnYear;
    }

    public void setPutOnYear(String putOnYear) {
        this.putOnYear = putOnYear;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getAssetsClass() {
        return assetsClass;
    }

    public void setAssetsClass(String assetsClass) {
        this.assetsClass = assetsClass;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public DeviceInfo() {
    }

    public String getChipNumber() {
        return chipNumber;
    }

    /**
     * Returns this for chaining, e.g. info.setChipNumber(c).setRefundPolicy(p).setDeviation(d).
     */
    public DeviceInfo setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
        return this;
    }

    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
    }

    public void setTerminalDeliveryPolicyDescription(String terminalDeliveryPolicyDescription) {
        this.terminalDeliveryPolicyDescription = terminalDeliveryPolicyDescription;
    }

    public String getTerminalDeliveryPolicy() {
        return terminalDeliveryPolicy;
    }

    public void setTerminalDeliveryPolicy(String terminalDeliveryPolicy) {
        this.terminalDeliveryPolicy = terminalDeliveryPolicy;
    }

    public String getRmbDeposit() {
        return rmbDeposit;
    }

    public void setRmbDeposit(String rmbDeposit) {
        this.rmbDeposit = rmbDeposit;
    }

    public String getYearRefund() {
        return yearRefund;
    }

    public void setYearRefund(String yearRefund) {
        this.yearRefund = yearRefund;
    }

    public String getRmbRefund() {
        return rmbRefund;
    }

    public void setRmbRefund(String rmbRefund) {
        this.rmbRefund = rmbRefund;
    }

    @Override
    public String toString() {
        // Lists 19 of the 24 fields; the two policy values, the deposit and both refund totals are
        // not printed. deviation is quoted like the strings, so a value of 3 prints as
        // deviation='3'.
        return "DeviceInfo{" +
                "temp=" + temp +
                ", terminalSN='" + terminalSN + '\'' +
                ", locationAddress='" + locationAddress + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", assetNumber='" + assetNumber + '\'' +
                ", putOnYear='" + putOnYear + '\'' +
                ", freezerModel='" + freezerModel + '\'' +
                ", assetsClass='" + assetsClass + '\'' +
                ", online='" + online + '\'' +
                ", deviceState=" + deviceState +
                ", power='" + power + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", chipNumber='" + chipNumber + '\'' +
                ", refundPolicy='" + refundPolicy + '\'' +
                ", deviation='" + deviation + '\'' +
                ", brand='" + brand + '\'' +
                ", assetProperties='" + assetProperties + '\'' +
                ", useStatus='" + useStatus + '\'' +
                '}';
    }

    public String getRefundPolicy() {
        return refundPolicy;
    }

    public DeviceInfo setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
        return this;
    }

    public int getDeviation() {
        return deviation;
    }

    public DeviceInfo setDeviation(int deviation) {
        this.deviation = deviation;
        return this;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 24 values: three doubles, two ints and nineteen strings, in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // temp goes first as a double, so the reading constructor must begin with readDouble or
        // every later value is misread.
        dest.writeDouble(this.temp);
        dest.writeString(this.terminalSN);
        dest.writeString(this.locationAddress);
        dest.writeString(this.deviceNumber);
        dest.writeString(this.assetNumber);
        dest.writeString(this.putOnYear);
        dest.writeString(this.freezerModel);
        dest.writeString(this.assetsClass);
        dest.writeString(this.online);
        // deviceState is an int at the tenth position, between the online and power strings.
        dest.writeInt(this.deviceState);
        dest.writeString(this.power);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.chipNumber);
        dest.writeString(this.refundPolicy);
        // deviation sits between refundPolicy and brand, at the same position as in the
        // constructor's reads.
        dest.writeInt(this.deviation);
        dest.writeString(this.brand);
        dest.writeString(this.assetProperties);
        dest.writeString(this.useStatus);
        // The policy text, the deposit and the two refund strings take the last five positions,
        // after useStatus.
        dest.writeString(this.terminalDeliveryPolicyDescription);
        dest.writeString(this.terminalDeliveryPolicy);
        dest.writeString(this.rmbDeposit);
        dest.writeString(this.yearRefund);
        dest.writeString(this.rmbRefund);
    }

    /**
     * Rebuilds an instance by reading values in writeToParcel's order. It reads exactly 24 values,
     * so anything later in the same Parcel, such as the next part of a DeviceDetail, starts right
     * where this stops.
     */
    protected DeviceInfo(Parcel in) {
        this.temp = in.readDouble();
        this.terminalSN = in.readString();
        this.locationAddress = in.readString();
        this.deviceNumber = in.readString();
        this.assetNumber = in.readString();
        this.putOnYear = in.readString();
        this.freezerModel = in.readString();
        this.assetsClass = in.readString();
        this.online = in.readString();
        this.deviceState = in.readInt();
        this.power = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.chipNumber = in.readString();
        this.refundPolicy = in.readString();
        this.deviation = in.readInt();
        // brand, assetProperties and useStatus are read after deviation; the policy and refund values follow.
        this.brand= in.readString();
        this.assetProperties = in.readString();
        this.useStatus = in.readString();
        this.terminalDeliveryPolicyDescription = in.readString();
        this.terminalDeliveryPolicy = in.readString();
        this.rmbDeposit = in.readString();
        this.yearRefund = in.readString();
        this.rmbRefund = in.readString();
    }

    /**
     * Parcel uses this to rebuild DeviceInfo objects, for example through DeviceDetail's
     * readParcelable, and uses newArray to make a typed array of the requested size.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel source) {
            return new DeviceInfo(source);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getBrand() {
        return brand;
    }

    /**
     * Returns nothing, like most setters here; brand sits at position 17 of the Parcel layout.
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAssetProperties() {
        return assetProperties;
    }

    public void setAssetProperties(String assetProperties) {
        this.assetProperties = assetProperties;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }
}
