/*
 * Holds one form answer: a UUID, a value of any type, and required and visible flags. They are
 * written to a parcel in that fixed order, and the secondary constructor reads them back in the
 * same order.
 */
package com.daldavo.domain.models.problem.form.output

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class OutputField(
    val id: UUID,

    val value: Any?,

    val isRequired: Boolean,

    val isVisible: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as UUID,
        parcel.readValue(OutputField::class.java.classLoader),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeValue(value)
        parcel.writeInt(if (isRequired) 1 else 0)
        parcel.writeInt(if (isVisible) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutputField> {
        override fun createFromParcel(parcel: Parcel): OutputField {
            return OutputField(parcel)
        }

        override fun newArray(size: Int): Array<OutputField?> {
            return arrayOfNulls(size)
        }
    }
}
