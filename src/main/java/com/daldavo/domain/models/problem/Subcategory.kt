/*
 * Passes a subcategory's id, title, optional icon Uri and description through a Parcel, written
 * and read back in that same order.
 */
package com.daldavo.domain.models.problem

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Subcategory(
    val id: Int,
    val title: String,
    val icon: Uri?,
    val description: String
): Parcelable {
    /**
     * Title and description are asserted non-null, so a parcel holding a null string in either
     * place fails with a NullPointerException. The icon may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(Subcategory::class.java.classLoader),
        parcel.readString()!!,
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeParcelable(icon, flags)
        parcel.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<Subcategory> {
        override fun createFromParcel(parcel: Parcel): Subcategory {
            return Subcategory(parcel)
        }

        override fun newArray(size: Int): Array<Subcategory?> {
            return arrayOfNulls(size)
        }
    }
}
