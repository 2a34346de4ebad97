package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable

/**
 * One choice of a select or radio field: label is shown, value is sent.
 */
data class Options(
    val label: String,
    val value: String
) : Parcelable {
    /**
     * Reads label, then value, the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Options> {
        override fun createFromParcel(parcel: Parcel): Options {
            return Options(parcel)
        }

        override fun newArray(size: Int): Array<Options?> {
            return arrayOfNulls(size)
        }
    }
}
