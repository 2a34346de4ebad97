/*
 * Flattens a timeline entry into a Parcel and rebuilds it in the same order: id, parentId, text,
 * author, date, the attachment list and subtitle. Optional parentId and author get a presence
 * flag, and the date goes through Java serialization. Attachments are stored as a count followed
 * by each item. Because the order is shared, the constructor and writeToParcel must change
 * together.
 */
package com.daldavo.domain.models.problem

import android.os.Parcel
import android.os.Parcelable
import com.daldavo.domain.models.file.Attachment
import com.daldavo.domain.models.user.Author
import java.time.LocalDateTime
import kotlinx.parcelize.parcelableCreator

data class Timeline(
    val id: Int,
    val parentId: Int?,
    val text: String,
    val author: Author?,
    val date: LocalDateTime?,
    val attachments: List<Attachment>,
    val subtitle: String?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() },
        parcel.readString()!!,
        parcel.readInt().let { if(it == 0) null else Author.createFromParcel(parcel) },
        parcel.readSerializable() as LocalDateTime?,
        ArrayList<Attachment>().apply {
            repeat(parcel.readInt()) {
                // Attachments are rebuilt through the parcelize creator. The loop runs as many
                // times as the count written before them, so an empty list reads nothing more.
                add(parcelableCreator<Attachment>().createFromParcel(parcel))
            }
        },
        parcel.readString(),
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    // Nullable parentId and author are preceded by a presence flag (0/1)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if(parentId == null)
            parcel.writeInt(0)
        else
            parcel.run {
                writeInt(1)
                writeInt(parentId)
            }
        parcel.writeString(text)
        if(author == null)
            parcel.writeInt(0)
        else
            parcel.run {
                writeInt(1)
                // The author is written inline without a class name. That is why the constructor
                // reads it with Author.createFromParcel rather than readParcelable.
                author.writeToParcel(parcel, flags)
            }
        parcel.writeSerializable(date)
        parcel.writeInt(attachments.size)
        attachments.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<Timeline> {
        override fun createFromParcel(parcel: Parcel): Timeline {
            return Timeline(parcel)
        }

        override fun newArray(size: Int): Array<Timeline?> {
            return arrayOfNulls(size)
        }
    }
}
