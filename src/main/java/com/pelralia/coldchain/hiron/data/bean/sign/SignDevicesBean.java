/*
 * Holds a signed device's brand name, asset number and freezer model and passes them between
 * Android components as a Parcel. writeToParcel writes the three strings in the order the Parcel
 * constructor reads them, and CREATOR is the framework's way into that constructor. The accessors
 * are plain field access.
 */
package com.pelralia.coldchain.hiron.data.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class SignDevicesBean implements Parcelable {

    private String brandName;
    private String assetNumber;
    private String freezerModel;

    protected SignDevicesBean(Parcel in) {
        brandName = in.readString();
        assetNumber = in.readString();
        freezerModel = in.readString();
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the constructor: brandName, assetNumber, then freezerModel.
        // Because all three are strings, swapping two lines would not fail; each value would land
        // in the other field.
        dest.writeString(brandName);
        dest.writeString(assetNumber);
        dest.writeString(freezerModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignDevicesBean> CREATOR = new Creator<SignDevicesBean>() {
        @Override
        public SignDevicesBean createFromParcel(Parcel in) {
            return new SignDevicesBean(in);
        }

        @Override
        public SignDevicesBean[] newArray(int size) {
            return new SignDevicesBean[size];
        }
    };
}
