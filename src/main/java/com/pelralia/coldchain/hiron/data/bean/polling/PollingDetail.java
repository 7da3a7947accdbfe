/*
 * Holds the detail of one inspection of a freezer or storage cabinet: asset, client, outlet,
 * channel, policy and check-result fields. As a Parcelable it can be passed between Android
 * components. writeToParcel flattens the fields into a Parcel in a fixed sequence, and the
 * protected Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two must stay aligned slot for slot. Primitive booleans and nullable Boolean flags both
 * travel as single bytes. Most setters return void, but setImages, setVendorProductCode and
 * setUseStatus return this so calls can be chained.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 巡检详情
 */
public class PollingDetail implements Parcelable {
    private String inspectionPerson;//巡检人
    private boolean needReplenishment;//需要补货
    private String address;//地址
    private String assetNumber;//售储柜编号
    private String chipNumber;//芯片编号
    private String clientName;//客户名称
    private String vendorProductCode; //商品编号
    /**
     * Primitive long, so it is 0 until set; it travels through the Parcel with writeLong and
     * readLong.
     */
    private long inspectionTime;//巡检时间
    private boolean goodsNormal;//商品状态
    private String freezerModel;//冰柜型号
    private String remark;//备注
    /**
     * May be null; writeStringList and createStringArrayList carry a null list through the Parcel
     * as null.
     */
    private List<String> images;//图片
    private List<String> shopImages;//门店图片
    private String convenienceStore;//便利店品牌
    private String useStatus;//使用状态
    private String position;//位置
    private String outletsName;//网点名称
    private String purity;//纯净度
    private String outletsAddress;//网点地址
    private String outletsContractPerson;//网点联系人
    private String outletsPhone;//网点联系电话
    private String firstChannelInformationId;//一级渠道id
    private String secondChannelInformationId;//二级渠道id
    private String thirdChannelInformationId;//三级渠道id
    private String brand;//品牌
    private String putOnYear;//投放年份
    private String skuNumber;//商品编号
    private String assetProperties;//资产属性
    private String clientId;//客户id
    private String outletsId;//网点id
    private String freezerType; //冰柜类型
    private String refundPolicy; //退货策略
    private String terminalDeliveryPolicy; //终端送货政策
    private String terminalDeliveryPolicyDescription;//政策说明
    private String rmbDeposit;//设备押金
    private String yearRefund; //年度返点
    private String rmbRefund;//金额
    private String deviceNumber;

    /**
     * Primitive flags such as this one start as false, so "not set" and "false" cannot be told
     * apart.
     */
    private boolean ambrosial; //是否甘醇
    private boolean drain; //是否下水排到管
    /**
     * Nullable Boolean, so in memory it has three states: null, TRUE and FALSE. The Parcel keeps
     * only two of them.
     */
    private Boolean normalOperation;
    private Boolean display; //陈列是通过审核
    private Boolean goodHealth; //产品健康达标
    private Boolean displayMaterial;//陈列物料是否保持完好
    private Boolean waterFull;//是否放满水
    private String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public List<String> getShopImages() {
        return shopImages;
    }

    public void setShopImages(List<String> shopImages) {
        this.shopImages = shopImages;
    }

    public boolean isAmbrosial() {
        return ambrosial;
    }

    public void setAmbrosial(boolean ambrosial) {
        this.ambrosial = ambrosial;
    }

    public String getInspectionPerson() {
        return inspectionPerson;
    }

    public void setInspectionPerson(String inspectionPerson) {
        this.inspectionPerson = inspectionPerson;
    }

    public boolean isNeedReplenishment() {
        return needReplenishment;
    }

    public void setNeedReplenishment(boolean needReplenishment) {
        this.needReplenishment = needReplenishment;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isDrain() {
        return drain;
    }

    public void setDrain(boolean drain) {
        this.drain = drain;
    }

    public String getConvenienceStore() {
        return convenienceStore;
    }

    public void setConvenienceStore(String convenienceStore) {
        this.convenienceStore = convenienceStore;
    }

    /**
     * Returns null only on an object that was built with setters and never given this flag. An
     * object rebuilt from a Parcel always returns TRUE or FALSE here.
     */
    public Boolean getNormalOperation() {
        return normalOperation;
    }

    public void setNormalOperation(Boolean normalOperation) {
        this.normalOperation = normalOperation;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public String getSkuNumber() {
        return skuNumber;
    }

    public void setSkuNumber(String skuNumber) {
        this.skuNumber = skuNumber;
    }

    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public Boolean getGoodHealth() {
        return goodHealth;
    }

    public void setGoodHealth(Boolean goodHealth) {
        this.goodHealth = goodHealth;
    }

    public Boolean getDisplayMaterial() {
        return displayMaterial;
    }

    public void setDisplayMaterial(Boolean displayMaterial) {
        this.displayMaterial = displayMaterial;
    }

    public Boolean getWaterFull() {
        return waterFull;
    }

    public void setWaterFull(Boolean waterFull) {
        this.waterFull = waterFull;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public void setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public long getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public boolean isGoodsNormal() {
        return goodsNormal;
    }

    public void setGoodsNormal(boolean goodsNormal) {
        this.goodsNormal = goodsNormal;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the caller's list reference as is and returns this, so the call can be chained with
     * setVendorProductCode or setUseStatus.
     */
    public PollingDetail setImages(List<String> images) {
        this.images = images;
        return this;
    }

    /**
     * Leaves object and Boolean fields null, primitive booleans false and inspectionTime 0;
     * callers fill the fields through the setters.
     */
    public PollingDetail() {
    }

    public String getVendorProductCode() {
        return vendorProductCode;
    }

    public PollingDetail setVendorProductCode(String vendorProductCode) {
        this.vendorProductCode = vendorProductCode;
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inspectionPerson);
        // Primitive booleans are encoded as one byte, 1 for true and 0 for false.
        dest.writeByte(this.needReplenishment ? (byte) 1 : (byte) 0);
        dest.writeString(this.address);
        dest.writeString(this.assetNumber);
        dest.writeString(this.chipNumber);
        dest.writeString(this.clientName);
        dest.writeLong(this.inspectionTime);
        dest.writeByte(this.goodsNormal ? (byte) 1 : (byte) 0);
        dest.writeString(this.freezerModel);
        dest.writeString(this.remark);
        // Both image lists are written as string lists; a null list stays null and an empty list
        // comes back as an empty list.
        dest.writeStringList(this.images);
        dest.writeStringList(this.shopImages);
        dest.writeString(this.vendorProductCode);
        dest.writeString(this.useStatus);
        dest.writeString(this.firstChannelInformationId);
        dest.writeString(this.secondChannelInformationId);
        dest.writeString(this.thirdChannelInformationId);
        dest.writeString(this.brand);
        dest.writeString(this.assetProperties);
        dest.writeString(this.putOnYear);
        // clientName takes a second slot here. The constructor reads both slots into the same
        // field, so the later read wins and keeps the sequence aligned.
        dest.writeString(this.clientName);
        dest.writeString(this.clientId);
        dest.writeString(this.outletsId);
        dest.writeString(this.outletsName);
        dest.writeString(this.convenienceStore);
        dest.writeString(this.outletsAddress);
        dest.writeString(this.outletsContractPerson);
        dest.writeString(this.outletsPhone);
        dest.writeString(this.freezerType);
        dest.writeString(this.deviceType);
        dest.writeString(this.refundPolicy);

        // From this point the sequence mixes bytes and strings, so each write must match the read
        // at the same position in type as well as in field.
        dest.writeByte(this.ambrosial ? (byte) 1 : (byte) 0) ;
        dest.writeString(this.position);
        dest.writeByte(this.drain ? (byte) 1 : (byte) 0);
        // unset (null) flags are written as false
        dest.writeByte(Boolean.TRUE.equals(this.normalOperation) ? (byte) 1 : (byte) 0);
        dest.writeString(this.purity);
        dest.writeString(this.skuNumber);
        // The three flags written after this one use the same null-as-false rule as
        // normalOperation, so for example a null display becomes byte 0.
        dest.writeByte(Boolean.TRUE.equals(this.display) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(this.goodHealth) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(this.displayMaterial) ? (byte) 1 : (byte) 0);
        dest.writeByte(Boolean.TRUE.equals(this.waterFull) ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel step for step. Each readString, readByte or readLong consumes the next
     * slot, and a read of the wrong type or order misaligns everything after it.
     */
    protected PollingDetail(Parcel in) {
        this.inspectionPerson = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 written for each flag.
        this.needReplenishment = in.readByte() != 0;
        this.address = in.readString();
        this.assetNumber = in.readString();
        this.chipNumber = in.readString();
        this.clientName = in.readString();
        this.inspectionTime = in.readLong();
        this.goodsNormal = in.readByte() != 0;
        this.freezerModel = in.readString();
        this.remark = in.readString();
        // createStringArrayList builds a new ArrayList from the written strings, or returns null
        // when a null list was written.
        this.images = in.createStringArrayList();
        this.shopImages = in.createStringArrayList();
        this.vendorProductCode = in.readString();
        this.useStatus = in.readString();
        this.firstChannelInformationId = in.readString();
        this.secondChannelInformationId = in.readString();
        this.thirdChannelInformationId = in.readString();
        this.brand = in.readString();
        this.assetProperties = in.readString();
        this.putOnYear = in.readString();
        // Overwrites the clientName read earlier with the second copy written at the matching
        // position; both copies come from the same field.
        this.clientName = in.readString();
        this.clientId = in.readString();
        this.outletsId = in.readString();
        this.outletsName = in.readString();
        this.convenienceStore = in.readString();
        this.outletsAddress = in.readString();
        this.outletsContractPerson = in.readString();
        this.outletsPhone = in.readString();
        this.freezerType = in.readString();
        this.deviceType = in.readString();
        this.refundPolicy = in.readString();
        this.ambrosial = in.readByte() != 0;
        this.position = in.readString();
        this.drain = in.readByte() != 0;
        // The byte is autoboxed to Boolean, so after unparcelling this flag is never null. A flag
        // that was null before writing comes back as FALSE, for example a null normalOperation is
        // read back as false.
        this.normalOperation = in.readByte() != 0;
        this.purity = in.readString();
        this.skuNumber = in.readString();
        this.display = in.readByte() != 0;
        this.goodHealth = in.readByte() != 0;
        this.displayMaterial = in.readByte() != 0;
        this.waterFull = in.readByte() != 0;
    }

    /**
     * The Android framework looks up this static CREATOR field by name when it unparcels the
     * class, so it must stay public, static and named CREATOR.
     */
    public static final Creator<PollingDetail> CREATOR = new Creator<PollingDetail>() {
        @Override
        public PollingDetail createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads every field from the current
            // position of source.
            return new PollingDetail(source);
        }

        @Override
        public PollingDetail[] newArray(int size) {
            // Only allocates the array; every element is null until the framework fills it.
            return new PollingDetail[size];
        }
    };

    public String getUseStatus() {
        return useStatus;
    }

    /**
     * Returns this, so it can be chained with the other setters that return PollingDetail.
     */
    public PollingDetail setUseStatus(String useStatus) {
        this.useStatus = useStatus;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getOutletsId() {
        return outletsId;
    }

    public void setOutletsId(String outletsId) {
        this.outletsId = outletsId;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAssetProperties() {
        return assetProperties;
    }

    public void setAssetProperties(String assetProperties) {
        this.assetProperties = assetProperties;
    }

    public String getPutOnYear() {
        return putOnYear;
    }

    public void setPutOnYear(String putOnYear) {
        this.putOnYear = putOnYear;
    }

    public String getFirstChannelInformationId() {
        return firstChannelInformationId;
    }

    public void setFirstChannelInformationId(String firstChannelInformationId) {
        this.firstChannelInformationId = firstChannelInformationId;
    }

    public String getSecondChannelInformationId() {
        return secondChannelInformationId;
    }

    public void setSecondChannelInformationId(String secondChannelInformationId) {
        this.secondChannelInformationId = secondChannelInformationId;
    }

    public String getThirdChannelInformationId() {
        return thirdChannelInformationId;
    }

    public void setThirdChannelInformationId(String thirdChannelInformationId) {
        this.thirdChannelInformationId = thirdChannelInformationId;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public void setOutletsName(String outletsName) {
        this.outletsName = outletsName;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public void setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public void setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public void setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
    }


    public String getFreezerType() {
        return freezerType;
    }

    public void setFreezerType(String freezerType) {
        this.freezerType = freezerType;
    }

    public String getRefundPolicy() {
        return refundPolicy;
    }

    public void setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcelled contents hold no file descriptors, so no special
        // handling is needed when marshalling.
        return 0;
    }
}
