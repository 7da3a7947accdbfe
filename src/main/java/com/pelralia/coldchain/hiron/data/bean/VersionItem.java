/*
 * Describes an app version record, carried through a Parcel: platform and type numbers, version
 * strings for iOS and Android, and a download link. The only constructor it declares is the
 * protected Parcel one, so code here obtains instances through CREATOR, and the setters then
 * change fields in place.
 */
package com.pelralia.coldchain.hiron.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionItem implements Parcelable {


    /**
     * platform : 1
     * type : 1
     * iosVersionCode : 1.0.0
     * androidVersionCode : 1.0.0
     * downLoadUrl : 下载路径
     */

    private int platform;
    private int type;
    private String iosVersionCode;
    private String androidVersionCode;
    private String downLoadUrl;

    /**
     * Reads two ints followed by three strings, matching the order writeToParcel uses. Changing
     * the order on one side alone would shift every later value.
     */
    protected VersionItem(Parcel in) {
        platform = in.readInt();
        type = in.readInt();
        iosVersionCode = in.readString();
        androidVersionCode = in.readString();
        downLoadUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(platform);
        dest.writeInt(type);
        dest.writeString(iosVersionCode);
        dest.writeString(androidVersionCode);
        dest.writeString(downLoadUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an item and newArray to allocate an array of the
     * given size.
     */
    public static final Creator<VersionItem> CREATOR = new Creator<VersionItem>() {
        @Override
        public VersionItem createFromParcel(Parcel in) {
            return new VersionItem(in);
        }

        @Override
        public VersionItem[] newArray(int size) {
            return new VersionItem[size];
        }
    };

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIosVersionCode() {
        return iosVersionCode;
    }

    public void setIosVersionCode(String iosVersionCode) {
        this.iosVersionCode = iosVersionCode;
    }

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public void setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * Prints all five fields, with the strings in single quotes. For example:
     * VersionItem{platform=1, type=1, iosVersionCode='1.0.0', androidVersionCode='1.0.0',
     * downLoadUrl='x'}. A null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "VersionItem{" +
                "platform=" + platform +
                ", type=" + type +
                ", iosVersionCode='" + iosVersionCode + '\'' +
                ", androidVersionCode='" + androidVersionCode + '\'' +
                ", downLoadUrl='" + downLoadUrl + '\'' +
                '}';
    }
}
