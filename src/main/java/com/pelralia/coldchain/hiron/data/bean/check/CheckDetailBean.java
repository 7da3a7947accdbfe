/*
 * Holds one detailed check record and lets it travel between Android components as a Parcelable.
 * writeToParcel flattens every field into a Parcel, and the protected constructor, called by
 * CREATOR, reads them back in exactly the same sequence, since a Parcel carries no field names and
 * only position tells values apart. Strings, the long patrolCheckTime and the int skuNumber go
 * through matching typed calls, the four booleans travel as single bytes, and the two image lists
 * as string lists. The getters and setters read and replace fields directly, with no checks.
 */
package com.pelralia.coldchain.hiron.data.bean.check;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CheckDetailBean implements Parcelable {

    /**
     * Identifier fields for the first and second channel; their display names are kept separately
     * in firstChannelInformationName and secondChannelInformationName.
     */
    private String firstChannelInformationId;
    private String secondChannelInformationId;
    /**
     * The policy, deposit and refund values are all kept as strings, so any amount arrives, is
     * stored and is parceled as text and is never parsed here.
     */
    private String refundPolicy;
    private String terminalDeliveryPolicyDescription;
    private String terminalDeliveryPolicy;
    private String rmbDeposit;
    private String yearRefund;
    private String rmbRefund;

    private String outletsContractPerson;
    private String outletsPhone;
    private String firstChannelInformationName;
    private String secondChannelInformationName;
    private String checkPerson;
    private String address;
    /**
     * Kept as a long and parceled with writeLong and readLong, so the full 64-bit value survives
     * the round trip.
     */
    private long patrolCheckTime;
    private String assetNumber;
    private String deviceNumber;
    private String chipNumber;
    private String clientName;
    private String freezerModel;
    private String brand;
    private String putOnYear;
    private String outletsName;
    private String position;
    /**
     * correspond, display, normalOperation and displayMaterial each travel as one byte, and the
     * reader treats any nonzero byte as true.
     */
    private boolean correspond;
    private String purity;
    /**
     * skuNumber is a plain int and goes through writeInt and readInt right after purity.
     */
    private int skuNumber;
    private boolean display;

    private boolean normalOperation;
    private boolean displayMaterial;

    /**
     * Either list may be null: writeStringList marks a null list and createStringArrayList gives
     * null back, so callers of getImages and getShopImages must handle null as well as an empty
     * list.
     */
    private List<String> images;
    private List<String> shopImages;

    /**
     * outletsAddress and deviceType come last in the Parcel sequence, after shopImages; any field
     * added later must be written and read at the same position in both methods.
     */
    private String outletsAddress;
    private String deviceType;


    /**
     * Rebuilds an instance from a Parcel filled by writeToParcel; each read consumes the next
     * value, so reordering or dropping one line here without the matching change in writeToParcel
     * shifts every later field, for example a string read where the long patrolCheckTime was
     * written.
     */
    protected CheckDetailBean(Parcel in) {
        firstChannelInformationId = in.readString();
        secondChannelInformationId = in.readString();
        refundPolicy = in.readString();
        terminalDeliveryPolicyDescription = in.readString();
        terminalDeliveryPolicy = in.readString();
        rmbDeposit = in.readString();
        yearRefund = in.readString();
        rmbRefund = in.readString();
        outletsContractPerson = in.readString();
        outletsPhone = in.readString();
        firstChannelInformationName = in.readString();
        secondChannelInformationName = in.readString();
        checkPerson = in.readString();
        address = in.readString();
        patrolCheckTime = in.readLong();
        assetNumber = in.readString();
        deviceNumber = in.readString();
        chipNumber = in.readString();
        clientName = in.readString();
        freezerModel = in.readString();
        brand = in.readString();
        putOnYear = in.readString();
        outletsName = in.readString();
        position = in.readString();
        // Example: correspond true was written as byte 1, and 1 != 0 gives true; false was written
        // as 0 and gives false.
        correspond = in.readByte() != 0;
        purity = in.readString();
        skuNumber = in.readInt();
        display = in.readByte() != 0;
        normalOperation = in.readByte() != 0;
        displayMaterial = in.readByte() != 0;
        // createStringArrayList builds a new ArrayList from the parceled strings, so the rebuilt
        // bean does not share list instances with the bean that was written.
        images = in.createStringArrayList();
        shopImages = in.createStringArrayList();
        outletsAddress = in.readString();
        deviceType = in.readString();
    }

    /**
     * Writes in the same order the Parcel constructor reads: 14 strings, the long time, 10
     * strings, a boolean byte, purity, the int skuNumber, two boolean bytes, two string lists,
     * outletsAddress, and deviceType last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstChannelInformationId);
        dest.writeString(secondChannelInformationId);
        dest.writeString(refundPolicy);
        dest.writeString(terminalDeliveryPolicyDescription);
        dest.writeString(terminalDeliveryPolicy);
        dest.writeString(rmbDeposit);
        dest.writeString(yearRefund);
        dest.writeString(rmbRefund);
        dest.writeString(outletsContractPerson);
        dest.writeString(outletsPhone);
        dest.writeString(firstChannelInformationName);
        dest.writeString(secondChannelInformationName);
        dest.writeString(checkPerson);
        dest.writeString(address);
        dest.writeLong(patrolCheckTime);
        dest.writeString(assetNumber);
        dest.writeString(deviceNumber);
        dest.writeString(chipNumber);
        dest.writeString(clientName);
        dest.writeString(freezerModel);
        dest.writeString(brand);
        dest.writeString(putOnYear);
        dest.writeString(outletsName);
        dest.writeString(position);
        // Each flag becomes byte 1 or 0 so that it matches the readByte() != 0 test in the
        // constructor.
        dest.writeByte((byte) (correspond ? 1 : 0));
        dest.writeString(purity);
        dest.writeInt(skuNumber);
        dest.writeByte((byte) (display ? 1 : 0));
        dest.writeByte((byte) (normalOperation ? 1 : 0));
        dest.writeByte((byte) (displayMaterial ? 1 : 0));
        // The two lists follow the three flag bytes written just above and are read back with
        // createStringArrayList at that same position.
        dest.writeStringList(images);
        dest.writeStringList(shopImages);
        dest.writeString(outletsAddress);
        dest.writeString(deviceType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so the Parcel carries no special
        // objects.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to unparcel this class; createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<CheckDetailBean> CREATOR = new Creator<CheckDetailBean>() {
        @Override
        public CheckDetailBean createFromParcel(Parcel in) {
            return new CheckDetailBean(in);
        }

        @Override
        public CheckDetailBean[] newArray(int size) {
            return new CheckDetailBean[size];
        }
    };

    public String getRefundPolicy() {
        return refundPolicy;
    }

    public void setRefundPolicy(String refundPolicy) {
        this.refundPolicy = refundPolicy;
    }

    public String getTerminalDeliveryPolicyDescription() {
        return terminalDeliveryPolicyDescription;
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

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    public boolean isDisplayMaterial() {
        return displayMaterial;
    }

    public void setDisplayMaterial(boolean displayMaterial) {
        this.displayMaterial = displayMaterial;
    }

    public boolean isNormalOperation() {
        return normalOperation;
    }

    public void setNormalOperation(boolean normalOperation) {
        this.normalOperation = normalOperation;
    }

    public String getOutletsPhone() {
        return outletsPhone;
    }

    public void setOutletsPhone(String outletsPhone) {
        this.outletsPhone = outletsPhone;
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

    public String getCheckPerson() {
        return checkPerson;
    }

    public void setCheckPerson(String checkPerson) {
        this.checkPerson = checkPerson;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getPatrolCheckTime() {
        return patrolCheckTime;
    }

    /**
     * Accepts any long; no unit or range is checked before it is stored or parceled.
     */
    public void setPatrolCheckTime(long patrolCheckTime) {
        this.patrolCheckTime = patrolCheckTime;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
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

    public String getFreezerModel() {
        return freezerModel;
    }

    public void setFreezerModel(String freezerModel) {
        this.freezerModel = freezerModel;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPutOnYear() {
        return putOnYear;
    }

    public void setPutOnYear(String putOnYear) {
        this.putOnYear = putOnYear;
    }

    public String getOutletsName() {
        return outletsName;
    }

    public void setOutletsName(String outletsName) {
        this.outletsName = outletsName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isCorrespond() {
        return correspond;
    }

    public void setCorrespond(boolean correspond) {
        this.correspond = correspond;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public int getSkuNumber() {
        return skuNumber;
    }

    /**
     * Stores any int, including negative values; no range is enforced here or when parceling.
     */
    public void setSkuNumber(int skuNumber) {
        this.skuNumber = skuNumber;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * bean and what the next writeToParcel sends.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference as is; null is accepted and is parceled as null.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getShopImages() {
        return shopImages;
    }

    public void setShopImages(List<String> shopImages) {
        this.shopImages = shopImages;
    }
}
