/*
 * Holds the fields of one block, keyed by name, and carries them through a parcel as a count
 * followed by key and field pairs. Fields are never null here, so no presence flag is written.
 */
package com.daldavo.domain.models.problem.form.output

import android.os.Parcel
import android.os.Parcelable

data class OutputBlock(
    val fields: MutableMap<String, OutputField> = mutableMapOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        LinkedHashMap<String, OutputField>().apply {
            val size = parcel.readInt()
            repeat(size) {
                // Entries go into a LinkedHashMap, so the read order, which matches the write
                // order, is kept.
                put(parcel.readString()!!, OutputField.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fields.size)
        fields.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutputBlock> {
        override fun createFromParcel(parcel: Parcel): OutputBlock {
            return OutputBlock(parcel)
        }

        override fun newArray(size: Int): Array<OutputBlock?> {
            return arrayOfNulls(size)
        }
    }
}
