/*
 * Holds the full record for one inspection: asset and device identifiers, client and outlet
 * contact details, channel ids, goods and replenishment flags, remark and shop image lists, and
 * several policy and refund strings. Nearly every field has a plain getter and setter, and a few
 * setters return this for chaining. writeToParcel and the Parcel constructor copy most fields to
 * and from a Parcel in one fixed order with matching types; booleans travel as one byte and string
 * lists through writeStringList. Some fields are left out of that sequence, so an instance rebuilt
 * from a Parcel has them null.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 巡检详情的Detail对象
 *
 */

public class PollingCheckDetail implements Parcelable {
    /**
     * Defaults to 0 when never set; it is the first value in the Parcel layout, so it is also read
     * first.
     */
    private int displayPurity;
    private String inspectionPerson;//巡检人员
    private String address;
    private String assetNumber;
    private boolean needReplenishment;//是否需要补货
    public String getConvenienceStore() {
        return convenienceStore;
    }

    public void setConvenienceStore(String convenienceStore) {
        this.convenienceStore = convenienceStore;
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

    /**
     * Has a getter but no setter in this class, so here it is assigned only in the Parcel
     * constructor.
     */
    private String chipNumber;

    public String getChipNumber() {
        return chipNumber;
    }

    private String clientName;
    /**
     * Kept as a long; it is parcelled right after clientName and read back with readLong at that
     * same position.
     */
    private long inspectionTime;
    private boolean goodsNormal;//货品状态是否正常
    private String freezerModel;//冰柜型号

    private String remark;//备注
    private List<String> images;//备注images

    public String getTerminalDeliveryPolicy() {
        return terminalDeliveryPolicy;
    }

    public void setTerminalDeliveryPolicy(String terminalDeliveryPolicy) {
        this.terminalDeliveryPolicy = terminalDeliveryPolicy;
    }

    /**
     * Not written by writeToParcel, so it is null on any instance rebuilt from a Parcel.
     */
    private String terminalDeliveryPolicy;//终端送货政策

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

    /**
     * Like terminalDeliveryPolicy, these three strings are outside the Parcel sequence and come
     * back null after a Parcel round trip.
     */
    private String rmbDeposit;//保证金￥
    private String yearRefund;//入场费年度返点
    private String rmbRefund;//年度返点金额

    private String useStatus;//设备使用状态

    /**
     * The three channel ids are always parcelled together, in first, second, third order.
     */
    private String firstChannelInformationId;
    private String secondChannelInformationId;
    private String thirdChannelInformationId;

    private String brand;//品牌
    private String assetProperties;//资产属性
    private String putOnYear;//上市年份

    private String outletsName;//网点

    private String deviceType;//设备类型

    private String clientId;//客户ID
    private String outletsId;//网点ID
    /**
     * Has accessors but is not in the Parcel sequence, so its value does not survive parcelling.
     */
    private String deviceNumber;

    private String convenienceStore;//所属便利店

    private String outletsAddress;

    private String outletsContractPerson;

    private String outletsPhone;

    private String freezerType;

    private String refundPolicy;

    /**
     * This is the second string list in the Parcel, written right after images; both lists must
     * keep this relative order on both sides.
     */
    private List<String> shopImages;

    public List<String> getShopImages() {
        return shopImages;
    }

    public void setShopImages(List<String> shopImages) {
        this.shopImages = shopImages;
    }

    public int getDisplayPurity() {
        return displayPurity;
    }

    public void setDisplayPurity(int displayPurity) {
        this.displayPurity = displayPurity;
    }

    public boolean isAmbrosial() {
        return ambrosial;
    }

    public void setAmbrosial(boolean ambrosial) {
        this.ambrosial = ambrosial;
    }

    /**
     * Written as the final byte of the Parcel; a field appended to the layout goes after this byte
     * in both methods.
     */
    private boolean ambrosial;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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
     * Returns this, as do setVendorProductCode and setUseStatus; every other setter returns void.
     */
    public PollingCheckDetail setImages(List<String> images) {
        this.images = images;
        return this;
    }

    private String vendorProductCode;

    public String getVendorProductCode() {
        return vendorProductCode;
    }

    public PollingCheckDetail setVendorProductCode(String vendorProductCode) {
        this.vendorProductCode = vendorProductCode;
        return this;
    }

    /**
     * Leaves every field at its default: null references, 0, 0L and false.
     */
    public PollingCheckDetail() {

    }

    /**
     * Like the refund fields, this description is not parcelled and reads back as null.
     */
    private String terminalDeliveryPolicyDescription;

    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
    }

    public void setTerminalDeliveryPolicyDescription(String terminalDeliveryPolicyDescription) {
        this.terminalDeliveryPolicyDescription = terminalDeliveryPolicyDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value's position here is its only identity in the Parcel, so reordering, adding or
     * removing a line needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.displayPurity);
        dest.writeString(this.inspectionPerson);
        // The reader treats any nonzero byte as true, so the 1 and 0 written here map back
        // exactly.
        dest.writeByte(this.needReplenishment ? (byte) 1 : (byte) 0);
        dest.writeString(this.address);
        dest.writeString(this.assetNumber);
        dest.writeString(this.chipNumber);
        dest.writeString(this.clientName);
        dest.writeLong(this.inspectionTime);
        dest.writeByte(this.goodsNormal ? (byte) 1 : (byte) 0);
        dest.writeString(this.freezerModel);
        dest.writeString(this.remark);
        // A null list is written as a marker that createStringArrayList turns back into null
        // rather than into an empty list.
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
        // clientName is written a second time here, after putOnYear; the constructor reads it
        // again at the matching position, so both occurrences must stay or go together.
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
        dest.writeByte(this.ambrosial ? (byte) 1 : (byte) 0);
    }

    /**
     * Mirrors writeToParcel with the same order and types, using readByte() != 0 for each boolean.
     * For example, needReplenishment true is written as byte 1 in third place and read back as 1
     * != 0, which is true.
     */
    protected PollingCheckDetail(Parcel in) {
        this.displayPurity = in.readInt();
        this.inspectionPerson = in.readString();
        this.needReplenishment = in.readByte() != 0;
        this.address = in.readString();
        this.assetNumber = in.readString();
        this.chipNumber = in.readString();
        this.clientName = in.readString();
        this.inspectionTime = in.readLong();
        this.goodsNormal = in.readByte() != 0;
        this.freezerModel = in.readString();
        this.remark = in.readString();
        // Rebuilt as ArrayList instances; a list written as null comes back null, so callers of
        // getImages must allow for that.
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
        // Second read of clientName; it replaces the value read earlier with the same string, and
        // removing it would shift every later field by one.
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
    }

    public String getUseStatus() {
        return useStatus;
    }

    public PollingCheckDetail setUseStatus(String useStatus) {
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

    /**
     * The platform uses this to rebuild instances and arrays from a Parcel; createFromParcel
     * delegates to the protected constructor above.
     */
    public static final Creator<PollingCheckDetail> CREATOR = new Creator<PollingCheckDetail>() {
        @Override
        public PollingCheckDetail createFromParcel(Parcel source) {
            return new PollingCheckDetail(source);
        }

        @Override
        public PollingCheckDetail[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; it fills nothing.
            return new PollingCheckDetail[size];
        }
    };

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

    /**
     * Kept as a string, not a number, so no parsing happens here and any text is accepted.
     */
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

    /**
     * The outlet address, contact person and phone are parcelled consecutively in that order,
     * after convenienceStore.
     */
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

    /**
     * Unlike rmbRefund and yearRefund, refundPolicy is parcelled, so it survives a Parcel round
     * trip.
     */
    public String getRefundPolicy() {
        return refundPolicy;
    }

    public void setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
    }
}
