/*
 * Carries one freezer's scan and inspection record: device identifiers, the client and outlet it
 * is placed with, three channel levels, its deposit and refund policy, and the checks entered
 * during an inspection. Part of the setters return the object so calls can be chained. canSubmit
 * decides from normalOperation and three inspection text fields whether the record may be
 * submitted, and clone makes a shallow copy. writeToParcel and the Parcel constructor move the
 * record through an Android Parcel in one fixed field order that both must keep in step, and
 * CREATOR is what the platform calls to rebuild it.
 */
package com.pelralia.coldchain.hiron.data.bean.polling;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelralia.coldchain.hiron.data.bean.device.DeviceState;
import com.pelralia.coldchain.hiron.util.StringHelper;

/**
 * 机器码扫码结果
 */
public class ScanResultInfo implements Parcelable, Cloneable {

    private String code;//机身条码
    private String vendorProductCode;//厂商产品代码


    private String clientAddress;//客户端地址
    private String clientId;//客户编码
    private String clientName;//客户名称
    private String phone;//电话号码
    private String contractPerson;//合同人

    /**
     * Travels as a plain int through writeInt and readInt and is printed by toString; nothing in
     * this class checks or interprets its value.
     */
    private int type;
    private String freezerModel;//冰柜型号
    private String outletsName;//网点名称
    private String outletsAddress;//网点地址
    private String outletsContractPerson;//网点联系人
    private String outletsPhone;//网点电话

    private String assetNumber;//资产编号
    private String chipNumber;//芯片号
    private String imsi;//IMSI
    private String deviceNumber;//设备编号

    private String distribute;//配置
    private String level;//级别
    private boolean cast;//是否铁质

    private boolean manualInputPermission;//手动输入权限
    private boolean canUpdate;//能否编辑信息
    private boolean auditStatus;//审核状态

    /**
     * displayPurity and skuNumber are held as text, not numbers; canSubmit only asks StringHelper
     * whether they are empty and never checks their content.
     */
    private String displayPurity;//陈列纯度
    private String skuNumber;//sku数量

    private boolean display;//陈列
    private boolean goodHealth;//是否良品
    private boolean displayMaterial;//陈列材料
    private boolean waterFull;//是否有水

    private String outletsId;//网点编号
    /**
     * The three channel ids start as empty strings instead of null only on objects built with the
     * no-arg constructor; the Parcel constructor overwrites them with whatever was written, which
     * can be null.
     */
    private String firstChannelInformationId = "";//第一级渠道编号
    private String secondChannelInformationId = "";//第二级渠道编号
    private String thirdChannelInformationId = "";//第三级渠道编号
    private String brand;//品牌
    private String assetProperties;//资产属性
    private String putOnYear;//投放年限
    private String firstChannelInformationName;//第一级渠道名字
    private String secondChannelInformationName;//第二级渠道名字
    private String thirdChannelInformationName;//第三级渠道名字
    private String freezerType;//机器类型
    /**
     * Parceled right after freezerType in both directions, but toString does not print it.
     */
    private String deviceType ;
    /**
     * Held by reference, so a clone shares the same DeviceState object with the original; in a
     * parcel it is nested through its own Parcelable implementation.
     */
    private DeviceState deviceUseStatus;//设备使用状态
    private String terminalDeliveryPolicy;//终端投放政策
    private String rmbDeposit;//保证金
    private String yearRefund;//年返
    private String rmbRefund;//元返
    private String terminalDeliveryPolicyDescription;//投放政策描述

    /**
     * Both coordinates stay at 0.0 until set, so a record never given a location still parcels
     * normally and reports 0.0, 0.0.
     */
    private double inspectionLongitude;//巡检经度
    private double inspectionLatitude;//巡检纬度
    private long inspectionTime;//检测时间
    private String remark;//备注
    /**
     * Parceled separately from deviceUseStatus; nothing in this class keeps this id and the
     * DeviceState object in agreement, so callers must set both.
     */
    private String deviceUseStatusId;//设备使用状态--编号

    /**
     * Starts as true, which makes canSubmit demand skuNumber, inspectionAddress and displayPurity
     * until this is set to false.
     */
    private boolean normalOperation = true;//是否正常运营
    private boolean goodsNormal;//商品摆放是否正常
    private boolean needReplenishment;//是否需要补货物料
    private boolean ambrosial;//是否能喝
    private String position;//摆放位置
    private boolean drain;//是否排水
    /**
     * One of the three fields canSubmit checks; it is parceled right after the auditStatus flag
     * and before the two coordinates.
     */
    private String inspectionAddress;//巡检地址

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Leaves each field at its declared default: null for object fields except the three empty
     * channel ids, false for flags except normalOperation, and zero for numbers.
     */
    public ScanResultInfo() {

    }

    /**
     * Returns true whenever normalOperation is false, whatever the other fields hold; otherwise
     * StringHelper.isNullOrEmpty must report none of skuNumber, inspectionAddress and
     * displayPurity. For example, with normalOperation true, skuNumber "3" and displayPurity "90",
     * an inspectionAddress reported empty makes the inner OR true and the result false; setting
     * normalOperation to false makes that same record return true. The result is boxed, but this
     * code never returns null.
     */
    public Boolean canSubmit() {
        return !normalOperation || !(StringHelper.isNullOrEmpty(skuNumber) || StringHelper.isNullOrEmpty(inspectionAddress) || StringHelper.isNullOrEmpty(displayPurity));
    }

    public boolean isNormalOperation() {
        return normalOperation;
    }

    public void setNormalOperation(boolean normalOperation) {
        this.normalOperation = normalOperation;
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

    public String getDisplayPurity() {
        return displayPurity;
    }

    public void setDisplayPurity(String displayPurity) {
        this.displayPurity = displayPurity;
    }

    public String getSkuNumber() {
        return skuNumber;
    }

    public void setSkuNumber(String skuNumber) {
        this.skuNumber = skuNumber;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isGoodHealth() {
        return goodHealth;
    }

    public void setGoodHealth(boolean goodHealth) {
        this.goodHealth = goodHealth;
    }

    public boolean isDisplayMaterial() {
        return displayMaterial;
    }

    public void setDisplayMaterial(boolean displayMaterial) {
        this.displayMaterial = displayMaterial;
    }

    public boolean isWaterFull() {
        return waterFull;
    }

    public void setWaterFull(boolean waterFull) {
        this.waterFull = waterFull;
    }

    public String getConvenienceStore() {
        return convenienceStore;
    }

    public void setConvenienceStore(String convenienceStore) {
        this.convenienceStore = convenienceStore;
    }

    /**
     * Declared among the accessors but parceled like the other fields, between outletsName and
     * outletsAddress; toString does not print it.
     */
    private String convenienceStore;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean getDrain() {
        return drain;
    }

    public void setDrain(boolean drain) {
        this.drain = drain;
    }

    public boolean isGoodsNormal() {
        return goodsNormal;
    }

    public void setGoodsNormal(boolean goodsNormal) {
        this.goodsNormal = goodsNormal;
    }

    public boolean isNeedReplenishment() {
        return needReplenishment;
    }

    public void setNeedReplenishment(boolean needReplenishment) {
        this.needReplenishment = needReplenishment;
    }

    public boolean isAmbrosial() {
        return ambrosial;
    }

    public void setAmbrosial(boolean ambrosial) {
        this.ambrosial = ambrosial;
    }

    /**
     * The class never fills this itself, so it stays 0 until setInspectionTime is called or a
     * parcel supplies a value.
     */
    public long getInspectionTime() {
        return inspectionTime;
    }

    public void setInspectionTime(long inspectionTime) {
        this.inspectionTime = inspectionTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDeviceUseStatusId() {
        return deviceUseStatusId;
    }

    public void setDeviceUseStatusId(String deviceUseStatusId) {
        this.deviceUseStatusId = deviceUseStatusId;
    }

    public String getInspectionAddress() {
        return inspectionAddress;
    }

    public void setInspectionAddress(String inspectionAddress) {
        this.inspectionAddress = inspectionAddress;
    }

    public double getInspectionLongitude() {
        return inspectionLongitude;
    }

    public void setInspectionLongitude(double inspectionLongitude) {
        this.inspectionLongitude = inspectionLongitude;
    }

    public double getInspectionLatitude() {
        return inspectionLatitude;
    }

    public void setInspectionLatitude(double inspectionLatitude) {
        this.inspectionLatitude = inspectionLatitude;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    /**
     * This setter and the others from setAssetNumber through setOutletsPhone return this, so they
     * chain, as in info.setAssetNumber(a).setChipNumber(b); the remaining setters return void and
     * end a chain.
     */
    public ScanResultInfo setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
        return this;
    }

    public String getChipNumber() {
        return chipNumber;
    }

    public ScanResultInfo setChipNumber(String chipNumber) {
        this.chipNumber = chipNumber;
        return this;
    }

    public String getImsi() {
        return imsi;
    }

    public ScanResultInfo setImsi(String imsi) {
        this.imsi = imsi;
        return this;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public ScanResultInfo setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
        return this;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public ScanResultInfo setClientAddress(String clientAddress) {
        this.clientAddress = clientAddress;
        return this;
    }

    public String getClientId() {
        return clientId;
    }

    public ScanResultInfo setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public String getClientName() {
        return clientName;
    }

    public ScanResultInfo setClientName(String clientName) {
        this.clientName = clientName;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public ScanResultInfo setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public ScanResultInfo setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
        return this;
    }

    public int getType() {
        return type;
    }

    public ScanResultInfo setType(int type) {
        this.type = type;
        return this;
    }

    public String getFreezerModel() {
        return freezerModel;
    }

    public ScanResultInfo setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
        return this;
    }

    public String getVendorProductCode() {
        return vendorProductCode;
    }

    public ScanResultInfo setVendorProductCode(String vendorProductCode) {
        this.vendorProductCode = vendorProductCode;
        return this;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public ScanResultInfo setOutletsName(String outletsName) {
        this.outletsName = outletsName;
        return this;
    }

    public String getOutletsAddress() {
        return outletsAddress;
    }

    public ScanResultInfo setOutletsAddress(String outletsAddress) {
        this.outletsAddress = outletsAddress;
        return this;
    }

    public String getOutletsContractPerson() {
        return outletsContractPerson;
    }

    public ScanResultInfo setOutletsContractPerson(String outletsContractPerson) {
        this.outletsContractPerson = outletsContractPerson;
        return this;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public ScanResultInfo setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
        return this;
    }

    /**
     * Builds a one-line dump of most identity, client, outlet, policy, channel and inspection
     * fields. It leaves out code, distribute, level, cast, deviceType, convenienceStore, position,
     * drain, ambrosial, normalOperation, displayPurity, skuNumber and the four display flags, so
     * those values never appear in its output although they are parceled.
     */
    @Override
    public String toString() {
        return "ScanResultInfo{" +
                "clientId='" + clientId + '\'' +
                ", clientName='" + clientName + '\'' +
                ", clientAddress='" + clientAddress + '\'' +
                ", contractPerson='" + contractPerson + '\'' +
                ", phone='" + phone + '\'' +
                ", outletsId='" + outletsId + '\'' +
                ", outletsName='" + outletsName + '\'' +
                ", outletsAddress='" + outletsAddress + '\'' +
                ", outletsContractPerson='" + outletsContractPerson + '\'' +
                ", outletsPhone='" + outletsPhone + '\'' +
                ", assetNumber='" + assetNumber + '\'' +
                ", chipNumber='" + chipNumber + '\'' +
                ", deviceNumber='" + deviceNumber + '\'' +
                ", brand='" + brand + '\'' +
                ", freezerModel='" + freezerModel + '\'' +
                ", assetProperties='" + assetProperties + '\'' +
                ", putOnYear='" + putOnYear + '\'' +
                ", freezerType='" + freezerType + '\'' +
                ", deviceUseStatus=" + deviceUseStatus +
                ", terminalDeliveryPolicy='" + terminalDeliveryPolicy + '\'' +
                ", rmbDeposit='" + rmbDeposit + '\'' +
                ", yearRefund='" + yearRefund + '\'' +
                ", rmbRefund='" + rmbRefund + '\'' +
                ", terminalDeliveryPolicyDescription='" + terminalDeliveryPolicyDescription + '\'' +
                ", firstChannelInformationId='" + firstChannelInformationId + '\'' +
                ", secondChannelInformationId='" + secondChannelInformationId + '\'' +
                ", thirdChannelInformationId='" + thirdChannelInformationId + '\'' +
                ", firstChannelInformationName='" + firstChannelInformationName + '\'' +
                ", secondChannelInformationName='" + secondChannelInformationName + '\'' +
                ", thirdChannelInformationName='" + thirdChannelInformationName + '\'' +
                ", imsi='" + imsi + '\'' +
                ", vendorProductCode='" + vendorProductCode + '\'' +
                ", type=" + type +
                ", manualInputPermission=" + manualInputPermission +
                ", canUpdate=" + canUpdate +
                ", auditStatus=" + auditStatus +
                ", inspectionAddress='" + inspectionAddress + '\'' +
                ", inspectionLongitude=" + inspectionLongitude +
                ", inspectionLatitude=" + inspectionLatitude +
                ", deviceUseStatusId='" + deviceUseStatusId + '\'' +
                ", goodsNormal=" + goodsNormal +
                ", needReplenishment=" + needReplenishment +
                ", inspectionTime=" + inspectionTime +
                ", remark='" + remark + '\'' +
                '}';
    }

    /**
     * super.clone copies each field value into a new instance, so strings and the deviceUseStatus
     * reference are shared rather than duplicated. Reassigning a field on the copy leaves the
     * original alone, but a change made inside the shared DeviceState is seen through both.
     */
    @Override
    public ScanResultInfo clone() {
        try {
            ScanResultInfo scanResultInfo = (ScanResultInfo) super.clone();
            return scanResultInfo;
        } catch (Exception e) {
            // The class implements Cloneable, so Object.clone does not throw
            // CloneNotSupportedException here; if any exception did reach this catch, the trace is
            // printed and the caller gets null instead of an exception.
            e.printStackTrace();
        }
        return null;
    }

    public String getOutletsId() {
        return outletsId;
    }

    public void setOutletsId(String outletsId) {
        this.outletsId = outletsId;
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

    public String getFirstChannelInformationName() {
        return firstChannelInformationName;
    }

    public void setFirstChannelInformationName(String firstChannelInformationName) {
        this.firstChannelInformationName = firstChannelInformationName;
    }

    public String getSecondChannelInformationName() {
        return secondChannelInformationName;
    }

    public void setSecondChannelInformationName(String secondChannelInformationName) {
        this.secondChannelInformationName = secondChannelInformationName;
    }

    public String getThirdChannelInformationName() {
        return thirdChannelInformationName;
    }

    public void setThirdChannelInformationName(String thirdChannelInformationName) {
        this.thirdChannelInformationName = thirdChannelInformationName;
    }

    public String getFreezerType() {
        return freezerType;
    }

    public void setFreezerType(String freezerType) {
        this.freezerType = freezerType;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it also reach any clone
     * that shares it.
     */
    public DeviceState getDeviceUseStatus() {
        return deviceUseStatus;
    }

    public void setDeviceUseStatus(DeviceState deviceUseStatus) {
        this.deviceUseStatus = deviceUseStatus;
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

    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
    }

    public void setTerminalDeliveryPolicyDescription(String terminalDeliveryPolicyDescription) {
        this.terminalDeliveryPolicyDescription = terminalDeliveryPolicyDescription;
    }

    public boolean isManualInputPermission() {
        return manualInputPermission;
    }

    public void setManualInputPermission(boolean manualInputPermission) {
        this.manualInputPermission = manualInputPermission;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public boolean isAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(boolean auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * Reports no special contents, since nothing written by writeToParcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back position by
     * position. A Parcel carries no field names, so adding, removing or moving one write without
     * the matching read shifts every later value onto the wrong field. Strings go through
     * writeString, which accepts null, and each boolean becomes one byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // code leads the parcel, so it is the first value the constructor reads.
        dest.writeString(code);
        dest.writeString(distribute);
        dest.writeString(level);
        dest.writeByte((byte) (cast ? 1 : 0));
        dest.writeString(clientId);
        dest.writeString(clientName);
        dest.writeString(clientAddress);
        dest.writeString(contractPerson);
        dest.writeString(phone);
        dest.writeString(outletsId);
        dest.writeString(outletsName);
        dest.writeString(convenienceStore);
        dest.writeString(outletsAddress);
        dest.writeString(outletsContractPerson);
        dest.writeString(outletsPhone);

        dest.writeString(assetNumber);
        dest.writeString(chipNumber);
        dest.writeString(deviceNumber);
        dest.writeString(brand);
        dest.writeString(freezerModel);
        dest.writeString(assetProperties);
        dest.writeString(putOnYear);
        dest.writeString(freezerType);
        dest.writeString(deviceType);

        // writeParcelable also records the DeviceState class so the reader can find its creator; a
        // null deviceUseStatus is written as null and comes back as null.
        dest.writeParcelable(deviceUseStatus, flags);
        dest.writeString(terminalDeliveryPolicy);
        dest.writeString(rmbDeposit);
        dest.writeString(yearRefund);
        dest.writeString(rmbRefund);
        dest.writeString(terminalDeliveryPolicyDescription);

        // Channel data goes ids first and then names, each from the first level to the third; the
        // constructor follows the same six-step order.
        dest.writeString(firstChannelInformationId);
        dest.writeString(secondChannelInformationId);
        dest.writeString(thirdChannelInformationId);
        dest.writeString(firstChannelInformationName);
        dest.writeString(secondChannelInformationName);
        dest.writeString(thirdChannelInformationName);

        dest.writeString(imsi);
        dest.writeString(vendorProductCode);
        dest.writeInt(type);
        // The three permission and review flags take one byte each, in the order
        // manualInputPermission, canUpdate, auditStatus.
        dest.writeByte((byte) (manualInputPermission ? 1 : 0));
        dest.writeByte((byte) (canUpdate ? 1 : 0));
        dest.writeByte((byte) (auditStatus ? 1 : 0));

        dest.writeString(inspectionAddress);
        // Longitude goes before latitude; both are doubles, so swapping the order on only one side
        // would exchange the coordinates without any error.
        dest.writeDouble(inspectionLongitude);
        dest.writeDouble(inspectionLatitude);

        dest.writeString(deviceUseStatusId);

        dest.writeByte((byte) (goodsNormal ? 1 : 0));
        dest.writeByte((byte) (needReplenishment ? 1 : 0));
        dest.writeByte((byte) (ambrosial ? 1 : 0));
        // Written as a full 64-bit long, so the stored value comes back unchanged.
        dest.writeLong(inspectionTime);
        dest.writeString(remark);
        dest.writeString(position);
        dest.writeByte((byte) (drain ? 1 : 0));
        // normalOperation travels in the parcel, so a rebuilt record keeps the input canSubmit
        // reads from it.
        dest.writeByte((byte) (normalOperation ? 1 : 0));

        // The display-check group comes last, so these six values are the final reads in the
        // Parcel constructor.
        dest.writeString(displayPurity);
        dest.writeString(skuNumber);
        dest.writeByte((byte) (display ? 1 : 0));
        dest.writeByte((byte) (goodHealth ? 1 : 0));
        dest.writeByte((byte) (displayMaterial ? 1 : 0));
        dest.writeByte((byte) (waterFull ? 1 : 0));
    }

    /**
     * Rebuilds a record by reading values in exactly the order writeToParcel wrote them, and is
     * reached through CREATOR. Field initializers run before this body, so the empty channel ids
     * and the true normalOperation are set first and then replaced by the parceled values.
     */
    protected ScanResultInfo(Parcel in) {
        code = in.readString();
        distribute = in.readString();
        level = in.readString();
        // cast is decoded with == 1 while the later flags use != 0; writeToParcel only ever writes
        // 1 or 0, so both forms give the same result for bytes it produced.
        cast = in.readByte() == 1;
        clientId = in.readString();
        clientName = in.readString();
        clientAddress = in.readString();
        contractPerson = in.readString();
        phone = in.readString();
        outletsId = in.readString();
        outletsName = in.readString();
        convenienceStore = in.readString();
        outletsAddress = in.readString();
        outletsContractPerson = in.readString();
        outletsPhone = in.readString();

        assetNumber = in.readString();
        chipNumber = in.readString();
        deviceNumber = in.readString();
        brand = in.readString();
        freezerModel = in.readString();
        assetProperties = in.readString();
        putOnYear = in.readString();
        freezerType = in.readString();
        deviceType = in.readString();
        // The DeviceState class loader is passed so the nested object's class can be resolved when
        // the parcel is read back; a null written earlier is returned as null.
        deviceUseStatus = in.readParcelable(DeviceState.class.getClassLoader());
        terminalDeliveryPolicy = in.readString();
        rmbDeposit = in.readString();
        yearRefund = in.readString();
        rmbRefund = in.readString();
        terminalDeliveryPolicyDescription = in.readString();

        firstChannelInformationId = in.readString();
        secondChannelInformationId = in.readString();
        thirdChannelInformationId = in.readString();
        firstChannelInformationName = in.readString();
        secondChannelInformationName = in.readString();
        thirdChannelInformationName = in.readString();

        imsi = in.readString();
        vendorProductCode = in.readString();
        type = in.readInt();
        manualInputPermission = in.readByte() != 0;
        canUpdate = in.readByte() != 0;
        auditStatus = in.readByte() != 0;

        inspectionAddress = in.readString();
        inspectionLongitude = in.readDouble();
        inspectionLatitude = in.readDouble();

        deviceUseStatusId = in.readString();

        goodsNormal = in.readByte() != 0;
        needReplenishment = in.readByte() != 0;
        ambrosial = in.readByte() != 0;
        inspectionTime = in.readLong();
        remark = in.readString();
        position = in.readString();
        drain = in.readByte() != 0;
        normalOperation = in.readByte() != 0;

        displayPurity = in.readString();
        skuNumber = in.readString();
        display = in.readByte() != 0;
        goodHealth = in.readByte() != 0;
        displayMaterial = in.readByte() != 0;
        waterFull = in.readByte() != 0;
    }

    /**
     * The platform looks up this public static field named CREATOR to unmarshal a ScanResultInfo,
     * for example from a Bundle; createFromParcel hands the work to the Parcel constructor.
     */
    public static final Creator<ScanResultInfo> CREATOR = new Creator<ScanResultInfo>() {
        @Override
        public ScanResultInfo createFromParcel(Parcel in) {
            return new ScanResultInfo(in);
        }

        @Override
        public ScanResultInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null, which the platform then
            // fills when reading a typed array.
            return new ScanResultInfo[size];
        }
    };
}
