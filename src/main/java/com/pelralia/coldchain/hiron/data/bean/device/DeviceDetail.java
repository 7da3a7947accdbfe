/*
 * Bundles a client's info, a device's info and an outlet's info into one object that can pass
 * through an Android Parcel. Each part is written as its own Parcelable, carrying its class name
 * and then its own fields. The reading constructor must take the three parts in the order client,
 * device, outlet, matching writeToParcel.
 */
package com.pelralia.coldchain.hiron.data.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

/*设备详情*/
public class DeviceDetail implements Parcelable {
    private ClientInfo clientInfo;//用户信息
    private DeviceInfo deviceInfo;//设备信息
    private OutletsInfo outletsInfo;//网点信息
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    /**
     * Setters return this for chaining; any part may be left null.
     */
    public DeviceDetail setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DeviceDetail setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public DeviceDetail() {
    }

    public OutletsInfo getOutletsInfo() {
        return outletsInfo;
    }

    public DeviceDetail setOutletsInfo(OutletsInfo outletsInfo) {
        this.outletsInfo = outletsInfo;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are passed unchanged to each part's own writeToParcel.
        dest.writeParcelable(this.clientInfo, flags);
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeParcelable(this.outletsInfo, flags);
    }

    protected DeviceDetail(Parcel in) {
        // Each read uses the part's own class loader so the nested type can be found; a part
        // written as null comes back as null.
        this.clientInfo = in.readParcelable(ClientInfo.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        this.outletsInfo = in.readParcelable(OutletsInfo.class.getClassLoader());
    }

    public static final Creator<DeviceDetail> CREATOR = new Creator<DeviceDetail>() {
        @Override
        public DeviceDetail createFromParcel(Parcel source) {
            return new DeviceDetail(source);
        }

        @Override
        public DeviceDetail[] newArray(int size) {
            return new DeviceDetail[size];
        }
    };
}
