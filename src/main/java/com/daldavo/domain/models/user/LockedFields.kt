/*
 * Records which profile fields are locked against editing, with one Boolean each for first name,
 * surname, patronymic, email and phone, and makes the set Parcelable. Each flag travels as an int.
 * writeToParcel and the Parcel constructor keep the same five-field order, so a new field must go
 * in at the same position in both.
 */
package com.daldavo.domain.models.user

import android.os.Parcel
import android.os.Parcelable

/**
 * Заблокированные для изменения поля.
 *
 * @property firstName Имя.
 * @property secondName Фамилия.
 * @property patronymic Отчество.
 * @property email Email.
 * @property phone Телефон.
 * */
data class LockedFields(
    val firstName: Boolean,
    val secondName: Boolean,
    val patronymic: Boolean,
    val email: Boolean,
    val phone: Boolean
) : Parcelable {

    /**
     * Any nonzero int reads as true. For example, the ints 1, 0, 0, 1, 0 give firstName and email
     * locked and the other three editable.
     */
    constructor(parcel: Parcel) : this(
        firstName = parcel.readInt() != 0,
        secondName = parcel.readInt() != 0,
        patronymic = parcel.readInt() != 0,
        email = parcel.readInt() != 0,
        phone = parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must mirror the constructor: five ints, 1 for locked and 0 for unlocked.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (firstName) 1 else 0)
        parcel.writeInt(if (secondName) 1 else 0)
        parcel.writeInt(if (patronymic) 1 else 0)
        parcel.writeInt(if (email) 1 else 0)
        parcel.writeInt(if (phone) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LockedFields> {
        override fun createFromParcel(parcel: Parcel): LockedFields {
            return LockedFields(parcel)
        }

        /**
         * newArray only allocates an array of the requested size, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<LockedFields?> {
            return Array(size) {
                null
            }
        }
    }
}
