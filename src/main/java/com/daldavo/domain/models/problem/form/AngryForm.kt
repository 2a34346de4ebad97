/*
 * A form model made of a description and an ordered list of Stage entries. writeToParcel writes
 * the description, the stage count and then each stage, and the Parcel constructor reads them back
 * in that order.
 */
package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable

data class AngryForm(
        val description: String,
        val stages: List<Stage>
) : Parcelable {
    /**
     * The !! makes a null description string in the parcel throw a NullPointerException instead of
     * building the form.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            List(parcel.readInt()) { Stage.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeInt(stages.size)
        stages.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AngryForm> {
        override fun createFromParcel(parcel: Parcel): AngryForm {
            return AngryForm(parcel)
        }

        override fun newArray(size: Int): Array<AngryForm?> {
            return arrayOfNulls(size)
        }
    }
}
