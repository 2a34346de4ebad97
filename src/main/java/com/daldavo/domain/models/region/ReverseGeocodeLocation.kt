/*
 * Carries a user's location as an immutable value that can cross Android Parcel boundaries:
 * district id, city name and address. writeToParcel writes the three fields in a fixed order. The
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * order, so the two must always change together.
 */
package com.daldavo.domain.models.region

import android.os.Parcel
import android.os.Parcelable

/**
 * Данные местоположения пользователя.
 *
 * @property districtId Идентификатор района местоположения пользователя.
 * @property cityName Наименование города местоположения пользователя.
 * @property address Адрес местоположения пользователя.
 */
data class ReverseGeocodeLocation(
    val districtId: Int,
    val cityName: String,
    val address: String,
) : Parcelable {

    /**
     * Reads in write order: one int, then two strings. A null string in the parcel fails the !!
     * check and throws instead of producing an instance.
     */
    constructor(parcel: Parcel) : this(
        districtId = parcel.readInt(),
        cityName = parcel.readString()!!,
        address = parcel.readString()!!,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The field order here must match the Parcel constructor exactly, because Parcel stores no
        // field names.
        dest.writeInt(districtId)
        dest.writeString(cityName)
        dest.writeString(address)
    }

    companion object CREATOR : Parcelable.Creator<ReverseGeocodeLocation> {

        override fun createFromParcel(parcel: Parcel): ReverseGeocodeLocation {
            return ReverseGeocodeLocation(parcel)
        }

        override fun newArray(size: Int): Array<ReverseGeocodeLocation?> {
            return Array(size) {
                null
            }
        }
    }
}
