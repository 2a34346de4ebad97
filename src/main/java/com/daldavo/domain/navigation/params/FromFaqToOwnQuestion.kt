/*
 * Passes a category id and a title that prefill the own-question field, as a Parcelable navigation
 * argument. The int is written before the string and read back in that same order.
 */
package com.daldavo.domain.navigation.params

import android.os.Parcel
import android.os.Parcelable

/**
 * Заполнение поля "свой вопрос" в рамках выбора FAQ предзаполнением
 */
data class FromFaqToOwnQuestion(
    val categoryId: Int,
    val title: String,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FromFaqToOwnQuestion> {
        override fun createFromParcel(parcel: Parcel): FromFaqToOwnQuestion {
            // The !! throws if the parcel holds a null string at this position.
            return FromFaqToOwnQuestion(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FromFaqToOwnQuestion?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(title)
    }
}
