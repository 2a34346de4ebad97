/*
 * Holds a list of timeline entries, an optional days-left count and paging metadata, and converts
 * it to and from an Android Parcel. writeToParcel and the Parcel constructor must handle fields in
 * the same order, because a Parcel is a plain stream of values. Each nullable Int is written as a
 * 0/1 presence flag, followed by the value only when it is present. The nested Meta class uses the
 * same flag scheme for its four paging counters. Android rebuilds instances of both classes
 * through their CREATOR companions.
 */
package com.daldavo.domain.models.problem

import android.os.Parcel
import android.os.Parcelable

data class TimelineMetaData(
    val timeline: List<Timeline>,
    val daysLeft: Int?,
    val meta: Meta
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them: count, timeline entries, daysLeft
     * (a 0/1 presence flag, then the value), meta. Reordering one side without the other misreads
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { Timeline.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        Meta.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so the reader knows how many Timeline entries to read back with
        // List(size).
        parcel.writeInt(timeline.size)
        timeline.forEach { it.writeToParcel(parcel, flags) }
        // For example, daysLeft = 5 writes 1 and then 5, while null writes only 0. The reader
        // therefore reads a second int only after a nonzero flag.
        daysLeft?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        meta.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Paging counters, each of which may be absent.
     */
    data class Meta(
        val currentPage: Int?,
        val perPage: Int?,
        val pageCount: Int?,
        val totalCount: Int?
    ) : Parcelable {
        /**
         * Each counter reads a flag and then, only if the flag is nonzero, the value. The order
         * must match writeToParcel: currentPage, perPage, pageCount, totalCount.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            currentPage?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            perPage?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            pageCount?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
            totalCount?.let {
                parcel.writeInt(1)
                parcel.writeInt(it)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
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
     * createFromParcel delegates to the Parcel constructor, so the read order is defined in one
     * place.
     */
    companion object CREATOR : Parcelable.Creator<TimelineMetaData> {
        override fun createFromParcel(parcel: Parcel): TimelineMetaData {
            return TimelineMetaData(parcel)
        }

        override fun newArray(size: Int): Array<TimelineMetaData?> {
            return arrayOfNulls(size)
        }
    }
}
