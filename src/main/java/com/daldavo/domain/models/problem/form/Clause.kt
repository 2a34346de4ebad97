/*
 * A pair of string values together with an expression string. writeToParcel writes value1, value2
 * and then expression, and the Parcel constructor reads them back in that same order.
 */
package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable

data class Clause(
        val value1: String,
        val value2: String,
        val expression: String
) : Parcelable {
    /**
     * Each read uses !!, so a null string in the parcel throws a NullPointerException instead of
     * building a Clause.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value1)
        parcel.writeString(value2)
        parcel.writeString(expression)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Clause> {
        override fun createFromParcel(parcel: Parcel): Clause {
            return Clause(parcel)
        }

        override fun newArray(size: Int): Array<Clause?> {
            return arrayOfNulls(size)
        }
    }
}
