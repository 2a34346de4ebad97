/*
 * Holds a named stage and its ordered steps, parcelled as the name, then the step count, then each
 * step in turn.
 */
package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable

data class Stage(
    val name: String,
    val steps: List<Step>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Stage> {
        override fun createFromParcel(parcel: Parcel): Stage {
            val name = parcel.readString()!!
            val stepCount = parcel.readInt()
            // Builds exactly stepCount steps, each reading its own data from the parcel in
            // sequence; a count of 0 gives an empty list.
            val steps = MutableList(stepCount) {
                Step.CREATOR.createFromParcel(parcel)
            }

            return Stage(
                name,
                steps
            )
        }

        override fun newArray(size: Int): Array<Stage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // The count goes first so createFromParcel knows how many steps to read.
        parcel.writeInt(steps.size)
        steps.forEach { it.writeToParcel(parcel, flags) }
    }
}
