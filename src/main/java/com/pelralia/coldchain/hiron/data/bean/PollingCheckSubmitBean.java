/*
 * Collects what an inspection form submits for one asset: location, photos, placement and product
 * checks, and several yes/no answers. It is a plain bean, not a Parcelable. The screen fills it
 * through setters and then calls canSubmit to check whether the required fields are present.
 */
package com.pelralia.coldchain.hiron.data.bean;

import com.pelralia.coldchain.hiron.util.StringHelper;

import java.util.List;

/**
 * 巡检提交数据
 */

public class PollingCheckSubmitBean {

    private String assetNumber;
    private String address;
    private boolean display;
    /**
     * 经度 default -1
     */
    private double longitude = -1;
    /**
     * 纬度 default -1
     */
    private double latitude = -1;

    /**
     * canSubmit does not check shopImages, so this list may be null or empty when the form is
     * submitted, whereas images must hold at least one photo.
     */
    private List<Photo> shopImages;
    private List<Photo> images;

    /**
     * 摆位
     */
    private String position;
    /**
     * 纯度
     */
    private String purity;
    private String skuNumber;
    /**
     * 是否正常运营（本门店）
     */
    private boolean normalOperation;

    /**
     * 是否实物
     */
    private boolean material;

    /**
     * Returns true only when all of the following hold: assetNumber, address, position, purity and
     * skuNumber all pass StringHelper.isNullOrEmpty as false; both coordinates differ from their
     * default of -1; and images is non-null with at least one entry. The booleans and shopImages
     * are not checked. For example, with all text fields set, longitude 120.1, latitude 30.2 and
     * one image, the result is true; leaving latitude at -1 makes it false. The && chain stops at
     * the first failing test, so a null images list is never sized.
     */
    public Boolean canSubmit() {
        return !StringHelper.isNullOrEmpty(assetNumber) &&
                !StringHelper.isNullOrEmpty(address) &&
                longitude != -1 && latitude != -1 &&
                images != null && images.size() != 0 &&
                !StringHelper.isNullOrEmpty(position) &&
                !StringHelper.isNullOrEmpty(purity) &&
                !StringHelper.isNullOrEmpty(skuNumber);
    }

    public boolean isNormalOperation() {
        return normalOperation;
    }

    public void setNormalOperation(boolean normalOperation) {
        this.normalOperation = normalOperation;
    }

    public boolean isMaterial() {
        return material;
    }

    public void setMaterial(boolean material) {
        this.material = material;
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetNumber(String assetNumber) {
        this.assetNumber = assetNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public List<Photo> getShopImages() {
        return shopImages;
    }

    public void setShopImages(List<Photo> shopImages) {
        this.shopImages = shopImages;
    }

    public List<Photo> getImages() {
        return images;
    }

    public void setImages(List<Photo> images) {
        this.images = images;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * correspond is declared after its accessors; where it sits in the class has no effect on
     * behavior.
     */
    public boolean isCorrespond() {
        return correspond;
    }

    public void setCorrespond(boolean correspond) {
        this.correspond = correspond;
    }

    /**
     * 是否与创客相符（本品牌）
     */
    private boolean correspond;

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

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
