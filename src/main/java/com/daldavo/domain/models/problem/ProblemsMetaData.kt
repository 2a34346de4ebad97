/*
 * Moves a page of problems, two record totals and pagination details through an Android Parcel.
 * writeToParcel and the Parcel constructor mirror each other field by field: the problem count,
 * each problem, totalTimelineRecordsCount, totalRecordsCount, then the nested Meta. A change to
 * one order must be made in the other. Meta stores its four optional Ints as a presence flag
 * followed by the value.
 */
package com.daldavo.domain.models.problem

import android.os.Parcel
import android.os.Parcelable

class ProblemsMetaData(
    val problems: List<Problem>,
    val totalTimelineRecordsCount: Int,
    val totalRecordsCount: Int,
    val meta: Meta
): Parcelable {
    constructor(parcel: Parcel) : this(
        ArrayList<Problem>().apply {
            // The count written first by writeToParcel sets how many problems are read. A list of
            // three is stored as 3 followed by three problem records, and an empty list as a lone
            // 0.
            repeat(parcel.readInt()) {
                Problem.createFromParcel(parcel).also { problem ->
                    add(problem)
                }
            }
        },
        parcel.readInt(),
        parcel.readInt(),
        Meta.createFromParcel(parcel)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(problems.size)
        problems.forEach {
            it.writeToParcel(parcel, flags)
        }
        writeInt(totalTimelineRecordsCount)
        writeInt(totalRecordsCount)
        meta.writeToParcel(parcel, flags)
    }

    data class Meta(
        val currentPage: Int?,
        val perPage: Int?,
        val pageCount: Int?,
        val totalCount: Int?
    ): Parcelable {
        /**
         * Each flag is read first. A flag of 0 yields null without reading a value, and any other
         * flag reads the next Int. So a current page of 2 arrives as 1, 2, and a missing page
         * arrives as 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { if(it == 0) null else parcel.readInt() },
            parcel.readInt().let { if(it == 0) null else parcel.readInt() },
            parcel.readInt().let { if(it == 0) null else parcel.readInt() },
            parcel.readInt().let { if(it == 0) null else parcel.readInt() }
        )

        override fun describeContents(): Int {
            return 0
        }

        // Each nullable value is written as a presence flag (0/1) followed by the value
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if(currentPage == null)
                parcel.writeInt(0)
            else
                parcel.run {
                    writeInt(1)
                    writeInt(currentPage)
                }
            if(perPage == null)
                parcel.writeInt(0)
            else
                parcel.run {
                    writeInt(1)
                    writeInt(perPage)
                }
            if(pageCount == null)
                parcel.writeInt(0)
            else
                parcel.run {
                    writeInt(1)
                    writeInt(pageCount)
                }
            if(totalCount == null)
                parcel.writeInt(0)
            else
                parcel.run {
                    writeInt(1)
                    writeInt(totalCount)
                }
        }

        companion object CREATOR : Parcelable.Creator<Meta> {
            override fun createFromParcel(parcel: Parcel): Meta {
                return Meta(parcel)
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Named CREATOR so the outer class exposes the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ProblemsMetaData> {
        override fun createFromParcel(parcel: Parcel): ProblemsMetaData {
            return ProblemsMetaData(parcel)
        }

        override fun newArray(size: Int): Array<ProblemsMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
