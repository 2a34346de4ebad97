/*
 * Carries a form's named stages, some possibly null, through Android parcels, with each nested
 * type writing and reading its own part. The layout is the entry count, then for each entry a key,
 * a 0 or 1 presence flag and, only after a 1, the stage.
 */
package com.daldavo.domain.models.problem.form.output

import android.os.Parcel
import android.os.Parcelable

data class OutputAngryForm(
    val stages: MutableMap<String, OutputStage?> = mutableMapOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        LinkedHashMap<String, OutputStage?>().apply {
            val size = parcel.readInt()
            repeat(size) {
                // A flag of 0 maps the key to null without reading any stage data, which keeps
                // later reads aligned.
                put(parcel.readString()!!, if (parcel.readInt() == 0) null else OutputStage.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stages.size)
        stages.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeInt(if (value == null) 0 else 1)
            value?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutputAngryForm> {
        override fun createFromParcel(parcel: Parcel): OutputAngryForm {
            return OutputAngryForm(parcel)
        }

        override fun newArray(size: Int): Array<OutputAngryForm?> {
            return arrayOfNulls(size)
        }
    }
}
