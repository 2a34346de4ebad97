/*
 * Pairs a subcategory id with its title and parcels them as an int followed by a string, which
 * Creator reads back in the same order.
 */
package com.daldavo.domain.models.questions

import android.os.Parcel
import android.os.Parcelable

data class QuestionSubcategory(
    val id: Int,
    val title: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<QuestionSubcategory> {
        override fun createFromParcel(parcel: Parcel): QuestionSubcategory {
            return QuestionSubcategory(
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<QuestionSubcategory?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionSubcategory> = Creator()
    }
}
