/*
 * Pairs a placeholder text for the holiday list with a flag saying whether that list is active,
 * and makes the pair Parcelable. A matching write and read pair, used by CREATOR, keeps the text
 * first and the flag second.
 */
package com.daldavo.domain.models.support

import android.os.Parcel
import android.os.Parcelable

/**
 * Заглушка с текстом для списка праздничных дней.
 *
 * @property text Текст заглушки.
 * @property active Значение активности списка праздничных дней.
 */
data class HolidaysDummy(
    val text: String,
    val active: Boolean,
) : Parcelable {

    /**
     * The flag is read back as an int, and any nonzero value becomes true.
     */
    constructor(parcel: Parcel) : this(
        text = parcel.readString()!!,
        active = parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // The flag is stored as an int, 1 for true and 0 for false, matching the read in the
        // Parcel constructor.
        parcel.writeInt(if (active) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<HolidaysDummy> {
        override fun createFromParcel(parcel: Parcel): HolidaysDummy {
            return HolidaysDummy(parcel)
        }

        override fun newArray(size: Int): Array<HolidaysDummy?> {
            return Array(size) {
                null
            }
        }
    }
}
