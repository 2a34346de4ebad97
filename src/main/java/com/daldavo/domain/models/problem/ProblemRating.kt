/*
 * Wraps a single int rating so it can travel as a Parcelable. writeToParcel writes only that int
 * and createFromParcel reads it back, giving an equal instance.
 */
package com.daldavo.domain.models.problem

import android.os.Parcel
import android.os.Parcelable

data class ProblemRating(
    val rating: Int
) : Parcelable {
    companion object CREATOR: Parcelable.Creator<ProblemRating> {
        override fun createFromParcel(parcel: Parcel): ProblemRating {
            return ProblemRating(
                rating = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ProblemRating?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.rating)
    }
}
