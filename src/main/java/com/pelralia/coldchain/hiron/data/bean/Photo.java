/*
 * Carries a photo's name and its path or address between screens as a Parcelable, writing name
 * first and then photoPath.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 照片：文件名和本地路径或网络地址
 */
public class Photo implements Parcelable {

    private String name;
    private String photoPath;

    public Photo() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.photoPath);
    }

    /**
     * Reads name and then photoPath, the order writeToParcel writes them; reordering only one side
     * swaps the name and the path.
     */
    protected Photo(Parcel in) {
        this.name = in.readString();
        this.photoPath = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild photos, and arrays of them, from a
     * parcel.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
