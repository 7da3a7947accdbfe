/*
 * Holds six alarm values for one device as strings and passes them between Android components as a
 * Parcelable. Setters return the same instance so calls can be chained, and toString prints all
 * six fields. writeToParcel and the Parcel constructor handle the fields in one fixed order, and
 * CREATOR relies on that order to rebuild a copy.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceAlarmInfo implements Parcelable {

    /**
     * 电量告警
     */
    private String powerAlarm;
    /**
     * 震动告警
     */
    private String quakeAlarm;
    /**
     * 开关门告警
     */
    private String doorMagneticAlarm;
    /**
     * 环境温度告警
     */
    private String tempAlarm;
    /**
     * 位置告警
     */
    private String positionAlarm;
    /**
     * Alarm value with no note of its own. It is parcelled last, after positionAlarm, and printed
     * last by toString.
     */
    private String inspectionAlarm;
    public String getPowerAlarm() {
        return powerAlarm;
    }

    /**
     * Returns this so calls can be chained. For example, new
     * DeviceAlarmInfo().setPowerAlarm(a).setTempAlarm(b) sets two fields and leaves the other four
     * null.
     */
    public DeviceAlarmInfo setPowerAlarm(String powerAlarm) {
        this.powerAlarm = powerAlarm;
        return this;
    }

    public String getQuakeAlarm() {
        return quakeAlarm;
    }

    public DeviceAlarmInfo setQuakeAlarm(String quakeAlarm) {
        this.quakeAlarm = quakeAlarm;
        return this;
    }

    public String getDoorMagneticAlarm() {
        return doorMagneticAlarm;
    }

    public DeviceAlarmInfo setDoorMagneticAlarm(String doorMagneticAlarm) {
        this.doorMagneticAlarm = doorMagneticAlarm;
        return this;
    }

    public String getTempAlarm() {
        return tempAlarm;
    }

    public DeviceAlarmInfo setTempAlarm(String tempAlarm) {
        this.tempAlarm = tempAlarm;
        return this;
    }

    public String getPositionAlarm() {
        return positionAlarm;
    }

    public DeviceAlarmInfo setPositionAlarm(String positionAlarm) {
        this.positionAlarm = positionAlarm;
        return this;
    }

    public DeviceAlarmInfo() {
    }

    @Override
    public String toString() {
        return "DeviceAlarmInfo{" +
                "powerAlarm='" + powerAlarm + '\'' +
                ", quakeAlarm='" + quakeAlarm + '\'' +
                ", doorMagneticAlarm='" + doorMagneticAlarm + '\'' +
                ", tempAlarm='" + tempAlarm + '\'' +
                ", positionAlarm='" + positionAlarm + '\'' +
                ", inspectionAlarm='" + inspectionAlarm + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six strings in the order power, quake, door, temperature, position,
        // inspection. The Parcel constructor reads by position, not by name. Adding, removing or
        // reordering a field here needs the same change there, or every later value lands in the
        // wrong field. A null string is written and read back as null.
        dest.writeString(this.powerAlarm);
        dest.writeString(this.quakeAlarm);
        dest.writeString(this.doorMagneticAlarm);
        dest.writeString(this.tempAlarm);
        dest.writeString(this.positionAlarm);
        dest.writeString(this.inspectionAlarm);
    }

    protected DeviceAlarmInfo(Parcel in) {
        this.powerAlarm = in.readString();
        this.quakeAlarm = in.readString();
        this.doorMagneticAlarm = in.readString();
        this.tempAlarm = in.readString();
        this.positionAlarm = in.readString();
        this.inspectionAlarm = in.readString();
    }

    /**
     * Android calls this to rebuild single instances, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<DeviceAlarmInfo> CREATOR = new Parcelable.Creator<DeviceAlarmInfo>() {
        @Override
        public DeviceAlarmInfo createFromParcel(Parcel source) {
            return new DeviceAlarmInfo(source);
        }

        @Override
        public DeviceAlarmInfo[] newArray(int size) {
            return new DeviceAlarmInfo[size];
        }
    };

    public String getInspectionAlarm() {
        return inspectionAlarm;
    }

    public DeviceAlarmInfo setInspectionAlarm(String inspectionAlarm) {
        this.inspectionAlarm = inspectionAlarm;
        return this;
    }
}
