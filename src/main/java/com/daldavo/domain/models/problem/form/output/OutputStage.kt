/*
 * Holds the named steps of one stage, any of which may be null, and carries them through a parcel
 * in the same layout the form uses: a count, then for each entry a key, a presence flag and the
 * step only when the flag is 1.
 */
package com.daldavo.domain.models.problem.form.output

import android.os.Parcel
import android.os.Parcelable

data class OutputStage(
    val steps: MutableMap<String, OutputStep?> = mutableMapOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        LinkedHashMap<String, OutputStep?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                put(parcel.readString()!!, if (parcel.readInt() == 0) null else OutputStep.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(steps.size)
        steps.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(if (value == null) 0 else 1)
            // Nothing follows a 0 flag, so the reader must go straight on to the next key.
            value?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutputStage> {
        override fun createFromParcel(parcel: Parcel): OutputStage {
            return OutputStage(parcel)
        }

        override fun newArray(size: Int): Array<OutputStage?> {
            return arrayOfNulls(size)
        }
    }
}
