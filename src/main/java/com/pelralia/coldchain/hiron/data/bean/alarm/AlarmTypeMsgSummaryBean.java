/*
 * Carries two ints, noRead and type, as a Parcelable: writeToParcel writes noRead then type, and
 * the protected constructor, reached through CREATOR, reads them back in that same order.
 */
package com.pelralia.coldchain.hiron.data.bean.alarm;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmTypeMsgSummaryBean implements Parcelable {

    private int noRead;
    private int type;

    /**
     * Reading type before noRead would silently swap the two values, because a Parcel holds no
     * field names and only position tells them apart.
     */
    protected AlarmTypeMsgSummaryBean(Parcel in) {
        noRead = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noRead);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        // Zero, because neither field is a file descriptor.
        return 0;
    }

    public static final Creator<AlarmTypeMsgSummaryBean> CREATOR = new Creator<AlarmTypeMsgSummaryBean>() {
        @Override
        public AlarmTypeMsgSummaryBean createFromParcel(Parcel in) {
            return new AlarmTypeMsgSummaryBean(in);
        }

        @Override
        public AlarmTypeMsgSummaryBean[] newArray(int size) {
            return new AlarmTypeMsgSummaryBean[size];
        }
    };

    public int getNoRead() {
        return noRead;
    }

    public void setNoRead(int noRead) {
        this.noRead = noRead;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
