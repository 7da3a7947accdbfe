/*
 * Holds one report row as three strings and lets Android pass it between components as a Parcel,
 * writing the fields in declaration order and reading them back in the same order.
 */
package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcel
import android.os.Parcelable

data class ReportItemBean(
        var item: String,
        var sales: String,
        var displayLayer: String
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(item)
        parcel.writeString(sales)
        parcel.writeString(displayLayer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportItemBean> {
        override fun createFromParcel(parcel: Parcel): ReportItemBean {
            // Reads are positional, so they must match writeToParcel's order: item, sales, then
            // displayLayer.
            return ReportItemBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ReportItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
