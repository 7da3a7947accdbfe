/*
 * Holds one sign record (asset number, brand name, freezer model and sign time) and passes it
 * between Android components as a Parcel. The protected Parcel constructor is the only
 * constructor, and it reads fields in the order writeToParcel writes them. CREATOR lets the
 * framework call it.
 */
package com.pelralia.coldchain.hiron.data.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class SignRecordBean implements Parcelable {

    private String assetNumber;
    private String brandName;
    private String freezerModel;
    /**
     * Kept as a long and carried with writeLong and readLong, so its full 64-bit value survives
     * the round trip.
     */
    private long signTime;

    protected SignRecordBean(Parcel in) {
        assetNumber = in.readString();
        brandName = in.readString();
        freezerModel = in.readString();
        signTime = in.readLong();
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public long getSignTime() {
        return signTime;
    }

    public void setSignTime(long signTime) {
        this.signTime = signTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetNumber);
        dest.writeString(brandName);
        dest.writeString(freezerModel);
        // The three strings come first, then the long, and the constructor reads them back in the
        // same sequence.
        dest.writeLong(signTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignRecordBean> CREATOR = new Creator<SignRecordBean>() {
        @Override
        public SignRecordBean createFromParcel(Parcel in) {
            return new SignRecordBean(in);
        }

        @Override
        public SignRecordBean[] newArray(int size) {
            return new SignRecordBean[size];
        }
    };
}
