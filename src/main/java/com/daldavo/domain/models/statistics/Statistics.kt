/*
 * Holds two counters, system participants and solved problems, and makes them Parcelable.
 * writeToParcel and the Parcel constructor move the two ints in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.daldavo.domain.models.statistics

import android.os.Parcel
import android.os.Parcelable

/**
 * Статистика счетчиков.
 *
 * @property personCount Счетчик количества участников системы.
 * @property solvedProblemsCount Счетчик разрешенных проблем.
 */
data class Statistics(
    val personCount: Int,
    val solvedProblemsCount: Int
) : Parcelable {

    /**
     * Both values are plain ints, so only the read order ties this to writeToParcel. Swapping one
     * side would silently swap the two counts rather than fail.
     */
    constructor(parcel: Parcel) : this(
        personCount = parcel.readInt(),
        solvedProblemsCount = parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(personCount)
        parcel.writeInt(solvedProblemsCount)
    }

    companion object CREATOR : Parcelable.Creator<Statistics> {
        override fun createFromParcel(parcel: Parcel): Statistics {
            return Statistics(parcel)
        }

        override fun newArray(size: Int): Array<Statistics?> {
            return Array<Statistics?>(size) {
                null
            }
        }
    }

}
