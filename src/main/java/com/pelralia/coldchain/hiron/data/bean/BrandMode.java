/*
 * Carries a brand code and name together with its list of model names, and passes them through a
 * Parcel in the order code, name, models.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrandMode implements Parcelable {

    /**
     * code :
     * name :
     * models : ["","","",""]
     */

    private String code;
    private String name;
    /**
     * models may be null; a null list survives a Parcel round trip as null rather than as an empty
     * list.
     */
    private List<String> models;

    public String getCode() {
        return code;
    }

    public BrandMode setCode(String code) {
        this.code = code;
        return this;
    }

    public String getName() {
        return name;
    }

    public BrandMode setName(String name) {
        this.name = name;
        return this;
    }

    public List<String> getModels() {
        return models;
    }

    /**
     * Keeps the given list reference as it is, so later changes to that list are visible through
     * getModels.
     */
    public BrandMode setModels(List<String> models) {
        this.models = models;
        return this;
    }

    public BrandMode() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        // writeStringList records the list size followed by each string, and createStringArrayList
        // in the Parcel constructor reads that back as a new ArrayList.
        dest.writeStringList(this.models);
    }

    protected BrandMode(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.models = in.createStringArrayList();
    }

    public static final Parcelable.Creator<BrandMode> CREATOR = new Parcelable.Creator<BrandMode>() {
        @Override
        public BrandMode createFromParcel(Parcel source) {
            return new BrandMode(source);
        }

        @Override
        public BrandMode[] newArray(int size) {
            return new BrandMode[size];
        }
    };
}
