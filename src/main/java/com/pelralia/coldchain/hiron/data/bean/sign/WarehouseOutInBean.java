/*
 * Holds a count plus a list of rows, each row a ListBean, and passes both the wrapper and its rows
 * between Android components as Parcels. The wrapper's parcel carries only count; list is neither
 * written nor read there, so it is null on a wrapper rebuilt from a parcel. ListBean parcels all
 * ten of its fields in one fixed order and packs its nullable Boolean into a single byte. Each
 * class exposes a CREATOR that the framework uses to call its Parcel constructor.
 */
package com.pelralia.coldchain.hiron.data.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WarehouseOutInBean implements Parcelable{

    private int count;
    private List<ListBean> list;

    protected WarehouseOutInBean(Parcel in) {
        count = in.readInt();
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }

    /**
     * The protected no-arg constructor leaves count 0 and list null.
     */
    protected WarehouseOutInBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WarehouseOutInBean> CREATOR = new Creator<WarehouseOutInBean>() {
        @Override
        public WarehouseOutInBean createFromParcel(Parcel in) {
            return new WarehouseOutInBean(in);
        }

        @Override
        public WarehouseOutInBean[] newArray(int size) {
            return new WarehouseOutInBean[size];
        }
    };

    /**
     * One row holds seven strings (asset, freezer, brand, approval, client, outlet and address),
     * an inventory time, a creator and a tri-state normalIn flag. Unlike the wrapper's list, the
     * row is Parcelable itself.
     */
    public static class ListBean implements Parcelable {

        private String assetNumber;
        private String freezerModel;
        private String brand;
        private String approvalNum;
        private String clientName;
        private String outletsName;
        private String address;
        private long inventoryTime;
        private String createBy;
        /**
         * Boxed Boolean so it can be null as well as true or false, and the parcel code keeps all
         * three states apart.
         */
        private Boolean normalIn;

        /**
         * The public no-arg constructor leaves every string null, inventoryTime 0 and normalIn
         * null.
         */
        public ListBean(){}

        public ListBean(Parcel in) {
            assetNumber = in.readString();
            freezerModel = in.readString();
            brand = in.readString();
            approvalNum = in.readString();
            clientName = in.readString();
            outletsName = in.readString();
            address = in.readString();
            inventoryTime = in.readLong();
            createBy = in.readString();
            // 0 = null, 1 = true, 2 = false
            byte tmpNormalIn = in.readByte();
            // Any byte other than 0 or 1 decodes as false, not only 2.
            normalIn = tmpNormalIn == 0 ? null : tmpNormalIn == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(assetNumber);
            dest.writeString(freezerModel);
            dest.writeString(brand);
            dest.writeString(approvalNum);
            dest.writeString(clientName);
            dest.writeString(outletsName);
            dest.writeString(address);
            // inventoryTime goes as a long between the seventh and eighth strings, and the
            // constructor reads it at the same spot.
            dest.writeLong(inventoryTime);
            dest.writeString(createBy);
            // For example, normalIn false writes 2, which the constructor reads back as false.
            // Null writes 0 and comes back as null, so a missing flag is not turned into false.
            dest.writeByte((byte) (normalIn == null ? 0 : normalIn ? 1 : 2));
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public Boolean getNormalIn() {
            return normalIn;
        }

        public void setNormalIn(Boolean normalIn) {
            this.normalIn = normalIn;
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

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getApprovalNum() {
            return approvalNum;
        }

        public void setApprovalNum(String approvalNum) {
            this.approvalNum = approvalNum;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getOutletsName() {
            return outletsName;
        }

        public void setOutletsName(String outletsName) {
            this.outletsName = outletsName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getInventoryTime() {
            return inventoryTime;
        }

        public void setInventoryTime(long inventoryTime) {
            this.inventoryTime = inventoryTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
