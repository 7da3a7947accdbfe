/*
 * Carries an order number plus a list of per-brand counts, and passes between Android components
 * as a Parcel. The parcel holds only orderNum: writeToParcel writes it and the Parcel constructor
 * reads it back. brands is not part of the parcel, so it is null on an instance built from one.
 * The only constructor is the protected Parcel one.
 */
package com.pelralia.coldchain.hiron.data.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignDetailBean implements Parcelable{

    private String orderNum;
    private List<BrandsBean> brands;

    protected SignDetailBean(Parcel in) {
        orderNum = in.readString();
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public List<BrandsBean> getBrands() {
        return brands;
    }

    public void setBrands(List<BrandsBean> brands) {
        this.brands = brands;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild this class from a Parcel through the protected constructor.
     */
    public static final Creator<SignDetailBean> CREATOR = new Creator<SignDetailBean>() {
        @Override
        public SignDetailBean createFromParcel(Parcel in) {
            return new SignDetailBean(in);
        }

        @Override
        public SignDetailBean[] newArray(int size) {
            return new SignDetailBean[size];
        }
    };

    /**
     * Per-brand quantities (deliverNumber, signNumber, number) with plain accessors. It is not
     * Parcelable, so it cannot be written into a parcel on its own.
     */
    public static class BrandsBean {

        private int deliverNumber;
        private String brand;
        private int signNumber;
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getSignNumber() {
            return signNumber;
        }

        public void setSignNumber(int signNumber) {
            this.signNumber = signNumber;
        }

        public int getDeliverNumber() {
            return deliverNumber;
        }

        public void setDeliverNumber(int deliverNumber) {
            this.deliverNumber = deliverNumber;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }
    }
}
