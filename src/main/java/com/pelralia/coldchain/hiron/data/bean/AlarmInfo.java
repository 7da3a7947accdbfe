/*
 * Holds one alarm record as thirteen string fields and lets it travel between Android components
 * as a Parcelable. Values go in through setters and come out through getters. writeToParcel
 * flattens them in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The setters for asset number, client name, location address,
 * description, startTime and outletsName return the object so they can be chained, while the later
 * setters return nothing. Values such as temperature, voltage and alarm time are kept as text, so
 * callers parse them if they need numbers.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报警内容列表
 */

public class AlarmInfo implements Parcelable {
    //  assetNumber: 0,创客码
    private String assetNumber;
    //  clientName: 0,客户名称
    private String clientName;
    //  locationAddress: 0,网点位置
    private String locationAddress;
    //  description: 0,网点描述
    private String description;
    //  outletsName: 0,网点名称
    private String outletsName;
    //  power: 0,电量
    private String power;
    //  voltage: 0,电压
    private String voltage;
    //  temp: 0,温度
    private String temp;
    //  deviation: 0,偏移
    private String deviation;
    //  alarmValue: 0,触发数值
    private String alarmValue;
    //  datumAddress: 0,报警基准地址
    private String datumAddress;
    //  alarmTime: 1546409786627,报警时间
    private String alarmTime;

    public String getAssetNumber() {
        return assetNumber;
    }

    public AlarmInfo setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    /**
     * Reads clientName, which is the second string in the Parcel layout; callers reach it only
     * through this getClinetName spelling.
     */
    public String getClinetName() {
        return clientName;
    }

    public AlarmInfo setClinetName(String clinetName) {
        this.clientName = clinetName;
        return this;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public AlarmInfo setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public AlarmInfo setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Builds an empty alarm that is filled through setters; every field starts null.
     */
    public AlarmInfo() {
    }

    /**
     * startTime has no entry in the field comments above, yet it is part of the Parcel layout, as
     * the fifth of thirteen strings, between description and outletsName.
     */
    private String startTime;

    public String getStartTime() {
        return startTime;
    }

    public AlarmInfo setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }


    public String getOutletsName() {
        return outletsName;
    }

    public AlarmInfo setOutletsName(String outletsName) {
        this.outletsName = outletsName;
        return this;
    }

    /**
     * Returns 0 because the Parcel carries only plain strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the thirteen strings in exactly the order writeToParcel wrote them. Since every value
     * is a string, swapping two reads would not fail but would silently move one field's value
     * into another. A field written as null comes back as null.
     */
    protected AlarmInfo(Parcel parcel){
        this.assetNumber = parcel.readString();
        this.clientName = parcel.readString();
        this.locationAddress = parcel.readString();
        this.description = parcel.readString();
        this.startTime = parcel.readString();
        this.outletsName = parcel.readString();

        this.power = parcel.readString();
        this.voltage = parcel.readString();
        this.temp = parcel.readString();
        this.deviation = parcel.readString();
        this.alarmValue = parcel.readString();
        this.datumAddress = parcel.readString();
        this.alarmTime = parcel.readString();

    }
    /**
     * Android calls CREATOR to rebuild AlarmInfo objects, and arrays of them, from a Parcel, for
     * example when one is passed as an Intent extra.
     */
    public static final Creator<AlarmInfo> CREATOR = new Creator<AlarmInfo>() {
        @Override
        public AlarmInfo createFromParcel(Parcel in) {
            return new AlarmInfo(in);
        }

        @Override
        public AlarmInfo[] newArray(int size) {
            return new AlarmInfo[size];
        }
    };

    /**
     * Writes asset number, client name, location address, description, start time and outlets
     * name, then power, voltage, temp, deviation, alarm value, datum address and alarm time. A new
     * field must be added at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assetNumber);
        dest.writeString(this.clientName);
        dest.writeString(this.locationAddress);
        dest.writeString(this.description);
        dest.writeString(this.startTime);
        dest.writeString(this.outletsName);

        dest.writeString(this.power);
        dest.writeString(this.voltage);
        dest.writeString(this.temp);
        dest.writeString(this.deviation);
        dest.writeString(this.alarmValue);
        dest.writeString(this.datumAddress);
        dest.writeString(this.alarmTime);

    }

    /**
     * power and the fields after it use setters that return void, so unlike the setters above they
     * cannot take part in a chain.
     */
    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getDeviation() {
        return deviation;
    }

    public void setDeviation(String deviation) {
        this.deviation = deviation;
    }

    public String getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(String alarmValue) {
        this.alarmValue = alarmValue;
    }

    public String getDatumAddress() {
        return datumAddress;
    }

    public void setDatumAddress(String datumAddress) {
        this.datumAddress = datumAddress;
    }

    /**
     * alarmTime is stored as a String, so any date handling happens in the caller.
     */
    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
}
