/*
 * Holds the editable details of one outlet, carrying them through a Parcel. These cover codes,
 * contact data, province, city and region, address, two channel levels and a placement flag. A
 * screen fills the object through plain void setters. writeToParcel then flattens eighteen strings
 * and one byte in a fixed order, which the Parcel constructor reads back, with CREATOR as the
 * entry point Android calls.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EditOutletsInfo implements Parcelable {
    /**
     * Code物理编号
     */
    private String code;
    /**
     * distribute 经销商编号
     */
    private String distribute;
    /**
     * level 渠道等级
     */
    private String level;
    /**
     * isCast 是否投放  0为否  1为是
     */
    private boolean cast;

    /**
     * id and clientId have no field comments. writeToParcel reads them through their getters, and
     * the Parcel constructor stores clientId through its setter; both act exactly like direct
     * field access here.
     */
    private String id;
    private String clientId;
    /**
     * 名称
     */
    private String name;
    /**
     * 便利店
     */
    private String convenienceStore;
    /**
     * 终端电话
     */
    private String phone;
    /**
     * 联系人
     */
    private String contractPerson;
    /**
     * 省份
     */
    private String actualProvince;
    /**
     * 城市
     */
    private String actualCity;
    /**
     * 区域
     */
    private String actualRegion;
    /**
     * 详细地址
     */
    private String address;
    /**
     * 一级渠道信息ID
     */
    private String firstChannelInformationId;
    /**
     * 一级渠道名称
     */
    private String firstChannelName;
    /**
     * 二级渠道信息ID
     */
    private String secondChannelInformationId;
    /**
     * 二级渠道名称
     */
    private String secondChannelName;
    /**
     * 临时 回传省市区 地址
     */
    private String position;

    /**
     * No-arg constructor; every string starts null and cast starts false.
     */
    public EditOutletsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes, in order: code, distribute, level, the cast byte, id, clientId, name, convenience
     * store, phone, contact person, province, city, region, address, the first channel id and
     * name, the second channel id and name, and finally position. A new field must be added at the
     * same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.distribute);
        dest.writeString(this.level);
        // cast is stored as a single byte, 1 for true and 0 for false, and the constructor turns
        // it back into a boolean by comparing with 1.
        dest.writeByte(this.cast ? (byte) 1 : (byte) 0);
        dest.writeString(this.getId());
        dest.writeString(this.getClientId());
        dest.writeString(this.name);
        dest.writeString(this.convenienceStore);
        dest.writeString(this.phone);
        dest.writeString(this.contractPerson);
        dest.writeString(this.actualProvince);
        dest.writeString(this.actualCity);
        dest.writeString(this.actualRegion);
        dest.writeString(this.address);
        dest.writeString(this.firstChannelInformationId);
        dest.writeString(this.firstChannelName);
        dest.writeString(this.secondChannelInformationId);
        dest.writeString(this.secondChannelName);
        dest.writeString(this.position);
    }

    /**
     * Reads the values in the same order writeToParcel wrote them. Because most values are
     * strings, reading them out of order would not fail; it would put values into the wrong
     * fields.
     */
    protected EditOutletsInfo(Parcel in) {
        this.code = in.readString();
        this.distribute = in.readString();
        this.level = in.readString();
        // Only a byte equal to 1 yields true; 0 or any other value yields false. For example, an
        // object written with cast=true holds 1 and reads back as true.
        this.cast = in.readByte() == 1;
        this.id = in.readString();
        this.setClientId(in.readString());
        this.name = in.readString();
        this.convenienceStore = in.readString();
        this.phone = in.readString();
        this.contractPerson = in.readString();
        this.actualProvince = in.readString();
        this.actualCity = in.readString();
        this.actualRegion = in.readString();
        this.address = in.readString();
        this.firstChannelInformationId = in.readString();
        this.firstChannelName = in.readString();
        this.secondChannelInformationId = in.readString();
        this.secondChannelName = in.readString();
        this.position = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDistribute() {
        return distribute;
    }

    public void setDistribute(String distribute) {
        this.distribute = distribute;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isCast() {
        return cast;
    }

    public void setCast(boolean cast) {
        this.cast = cast;
    }

    /**
     * position is written last and read last, so it must stay at the end of both sequences unless
     * both are changed together.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Android calls CREATOR to rebuild an EditOutletsInfo, or an array of them, from a Parcel.
     */
    public static final Creator<EditOutletsInfo> CREATOR = new Creator<EditOutletsInfo>() {
        @Override
        public EditOutletsInfo createFromParcel(Parcel source) {
            return new EditOutletsInfo(source);
        }

        @Override
        public EditOutletsInfo[] newArray(int size) {
            return new EditOutletsInfo[size];
        }
    };

    public String getConvenienceStore() {
        return convenienceStore;
    }

    public void setConvenienceStore(String convenienceStore) {
        this.convenienceStore = convenienceStore;
    }

    public String getActualProvince() {
        return actualProvince;
    }

    public void setActualProvince(String actualProvince) {
        this.actualProvince = actualProvince;
    }

    public String getActualCity() {
        return actualCity;
    }

    public void setActualCity(String actualCity) {
        this.actualCity = actualCity;
    }

    public String getActualRegion() {
        return actualRegion;
    }

    public void setActualRegion(String actualRegion) {
        this.actualRegion = actualRegion;
    }

    /**
     * Each channel level keeps an id and a display name side by side. Setting the id does not
     * change the name, so both must be set to keep the pair consistent.
     */
    public String getFirstChannelInformationId() {
        return firstChannelInformationId;
    }

    public void setFirstChannelInformationId(String firstChannelInformationId) {
        this.firstChannelInformationId = firstChannelInformationId;
    }

    public String getFirstChannelName() {
        return firstChannelName;
    }

    public void setFirstChannelName(String firstChannelName) {
        this.firstChannelName = firstChannelName;
    }

    public String getSecondChannelInformationId() {
        return secondChannelInformationId;
    }

    public void setSecondChannelInformationId(String secondChannelInformationId) {
        this.secondChannelInformationId = secondChannelInformationId;
    }

    public String getSecondChannelName() {
        return secondChannelName;
    }

    public void setSecondChannelName(String secondChannelName) {
        this.secondChannelName = secondChannelName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
