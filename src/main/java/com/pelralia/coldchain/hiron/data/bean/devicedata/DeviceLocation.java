/*
 * Describes one device's position, asset details and display values, and passes part of them
 * between Android components as a Parcelable. Only latitude, longitude, asset number, model, last
 * inspection time and deviceType go through the parcel. A copy rebuilt through CREATOR therefore
 * holds the single-space default for locationAddress and null for channelInformationColor. Some
 * setters return this for chaining; others return void.
 */
package com.pelralia.coldchain.hiron.data.bean.devicedata;

import android.os.Parcel;
import android.os.Parcelable;

/*
{

    latitude: "",  //纬度
    longitude: "",  //经度
    assetNumber: "",  //资产编号
    freezerModel: "", //冰柜型号
    lastInspectionTime: ""  //最近检测时间
}
*/

public class DeviceLocation implements Parcelable {

    /**
     * 纬度
     */
    private float latitude;
    /**
     * 经度
     */
    private float longitude;
    /**
     * 资产类型：0箱体；1主板
     */
    private int deviceType;
    /**
     * 资产编号
     */
    private String assetNumber;

    /**
     * 冰柜型号
     */
    private String freezerModel;

    /**
     * 最近检测时间
     */
    private String lastInspectionTime;

    /**
     * 位置说明
     */
    private String locationAddress = " ";

    /**通道信息颜色*/
    private String channelInformationColor;

    public DeviceLocation() {
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the field declaration order:
     * deviceType comes last. The locationAddress initializer still runs here, so that field stays
     * a single space.
     */
    protected DeviceLocation(Parcel in) {
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.assetNumber = in.readString();
        this.freezerModel = in.readString();
        this.lastInspectionTime = in.readString();
        this.deviceType = in.readInt();
    }


    public String getChannelInformationColor() {
        return channelInformationColor;
    }

    public void setChannelInformationColor(String channelInformationColor) {
        this.channelInformationColor = channelInformationColor;
    }

    /**
     * Coordinates are floats, which hold about seven significant digits. A value such as
     * 116.397128 may therefore come back as 116.39713.
     */
    public float getLatitude() {
        return latitude;
    }

    public DeviceLocation setLatitude(float latitude) {
        this.latitude = latitude;
        return this;
    }

    public float getLongitude() {
        return longitude;
    }

    public DeviceLocation setLongitude(float longitude) {
        this.longitude = longitude;
        return this;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six values in the order latitude, longitude, assetNumber, freezerModel,
        // lastInspectionTime, deviceType. The Parcel constructor must mirror any change to this
        // order.
        dest.writeFloat(this.latitude);
        dest.writeFloat(this.longitude);
        dest.writeString(this.assetNumber);
        dest.writeString(this.freezerModel);
        dest.writeString(this.lastInspectionTime);
        dest.writeInt(this.deviceType);
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public DeviceLocation setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public DeviceLocation setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
        return this;
    }

    public String getLastInspectionTime() {
        return lastInspectionTime;
    }

    public DeviceLocation setLastInspectionTime(String lastInspectionTime) {
        this.lastInspectionTime = lastInspectionTime;
        return this;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    /**
     * locationAddress starts as a single space rather than null, so a caller that never sets it
     * still gets a non-null string. This setter can replace it with any value, null included.
     */
    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<DeviceLocation> CREATOR = new Creator<DeviceLocation>() {
        @Override
        public DeviceLocation createFromParcel(Parcel source) {
            return new DeviceLocation(source);
        }

        @Override
        public DeviceLocation[] newArray(int size) {
            return new DeviceLocation[size];
        }
    };
}
