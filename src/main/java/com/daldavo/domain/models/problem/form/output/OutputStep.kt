/*
 * Holds the named blocks of one step and carries them through a parcel as a count, then key and
 * block pairs. Blocks are never null, so no presence flag is written.
 */
package com.daldavo.domain.models.problem.form.output

import android.os.Parcel
import android.os.Parcelable

data class OutputStep(
    val blocks: MutableMap<String, OutputBlock> = mutableMapOf()
) : Parcelable {
    constructor(parcel: Parcel) : this(
        LinkedHashMap<String, OutputBlock>().apply {
            val size = parcel.readInt()
            repeat(size) {
                put(parcel.readString()!!, OutputBlock.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(blocks.size)
        // Each block writes its fields right after its key, so the whole nested tree lands in one
        // flat stream that is read back depth first.
        blocks.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OutputStep> {
        override fun createFromParcel(parcel: Parcel): OutputStep {
            return OutputStep(parcel)
        }

        override fun newArray(size: Int): Array<OutputStep?> {
            return arrayOfNulls(size)
        }
    }
}
