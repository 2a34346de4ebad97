/*
 * Carries one problem report between Android components through hand-written Parcelable code.
 * writeToParcel puts every field into the parcel in one fixed order, and CREATOR.createFromParcel
 * reads them back in that same order, so a change to one side must be mirrored on the other. The
 * optional author is preceded by an int flag, each list by its size, the status by its constant
 * name and the date by Java serialization.
 */
package com.daldavo.domain.models.problem

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.user.Author
import java.time.LocalDateTime
import kotlinx.parcelize.parcelableCreator

/**
 * Covers the unchecked casts of the Uri lists read back in createFromParcel.
 */
@Suppress("UNCHECKED_CAST")
data class Problem(
    val author: Author?,
    val identity: Int,
    val attachments: List<DomainFile>,
    val title: String,
    val text: String,
    val messageCount: Int,
    val incidentImages: List<Uri>,
    val developerImages: List<Uri>,
    val status: ProblemStatus,
    val district: String?,
    val city: String?,
    val address: String,
    val rating: Int,
    val timelineRecordsCount: Int,
    val recordsCount: Int,
    val date: LocalDateTime?,
    val inboundMessageCount: Int,
    val approved: Boolean,
    val demands: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Problem> {
        /**
         * The read order must match writeToParcel exactly. Each readString()!! throws if a
         * non-null field arrives as null, and valueOf throws on a status name that no constant
         * has.
         */
        override fun createFromParcel(parcel: Parcel): Problem {
            return Problem(
                author = if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
                identity = parcel.readInt(),
                attachments = List(parcel.readInt()) { parcelableCreator<DomainFile>().createFromParcel(parcel) },
                title = parcel.readString()!!,
                text = parcel.readString()!!,
                messageCount = parcel.readInt(),
                // Images are read as-is; null entries are not rejected
                incidentImages = List(parcel.readInt()) { parcel.readParcelable<Uri>(Problem::class.java.classLoader) } as List<Uri>,
                developerImages = List(parcel.readInt()) { parcel.readParcelable<Uri>(Problem::class.java.classLoader) } as List<Uri>,
                status = ProblemStatus.valueOf(parcel.readString()!!),
                district = parcel.readString(),
                city = parcel.readString(),
                address = parcel.readString()!!,
                rating = parcel.readInt(),
                timelineRecordsCount = parcel.readInt(),
                recordsCount = parcel.readInt(),
                date = parcel.readSerializable() as LocalDateTime?,
                inboundMessageCount = parcel.readInt(),
                approved = parcel.readInt() != 0,
                demands = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Problem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 and then the author's own fields, or 0 alone; the reader checks this int before
        // calling Author.CREATOR.
        if (author != null) {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(identity)
        // The count comes first so that List(size) on the reading side knows how many files
        // follow. For example, two attachments write 2 and then each file's fields.
        parcel.writeInt(attachments.size)
        for (file in attachments) {
            file.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeInt(messageCount)
        parcel.writeInt(incidentImages.size)
        for (uri in incidentImages) {
            // writeParcelable also records the class, which readParcelable resolves with Problem's
            // class loader.
            parcel.writeParcelable(uri, flags)
        }
        parcel.writeInt(developerImages.size)
        for (uri in developerImages) {
            parcel.writeParcelable(uri, flags)
        }
        // Stored by name, so renaming a ProblemStatus constant makes valueOf fail for parcels
        // holding the old name.
        parcel.writeString(status.name)
        parcel.writeString(district)
        parcel.writeString(city)
        parcel.writeString(address)
        parcel.writeInt(rating)
        parcel.writeInt(timelineRecordsCount)
        parcel.writeInt(recordsCount)
        // A null date is written as null and read back as null.
        parcel.writeSerializable(date)
        parcel.writeInt(inboundMessageCount)
        // Stored as 1 or 0; the reader treats any nonzero value as true.
        parcel.writeInt(if (approved) 1 else 0)
        parcel.writeString(demands)
    }
}
