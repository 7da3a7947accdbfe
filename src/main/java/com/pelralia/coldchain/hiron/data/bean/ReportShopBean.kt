/*
 * Carries one outlet's id, name, phone, contact person and address as strings, and flattens them
 * into a Parcel so Android can hand the object between components, with CREATOR rebuilding it.
 */
package com.pelralia.coldchain.hiron.data.bean

import android.os.Parcel
import android.os.Parcelable

data class ReportShopBean(
        var outletsId: String,
        var outletsName: String,
        var outletsPhone: String,
        var outletsContractPerson: String,
        var outletsAddress: String
): Parcelable {

    /**
     * This order is the Parcel layout: createFromParcel reads five strings by position, so adding
     * or reordering a field needs matching changes in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(outletsId)
        parcel.writeString(outletsName)
        parcel.writeString(outletsPhone)
        parcel.writeString(outletsContractPerson)
        parcel.writeString(outletsAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportShopBean> {
        override fun createFromParcel(parcel: Parcel): ReportShopBean {
            return ReportShopBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<ReportShopBean?> {
            return arrayOfNulls(size)
        }
    }
}
