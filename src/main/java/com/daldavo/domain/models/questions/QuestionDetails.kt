/*
 * Holds the full details of one question and lets Android pass them through a Parcel.
 * writeToParcel writes the fields in a fixed order, with a 0/1 flag before each nullable value.
 * Creator.createFromParcel reads them back in that same order, so the two methods must always
 * change together.
 */
package com.daldavo.domain.models.questions

import android.os.Parcel
import android.os.Parcelable
import com.daldavo.domain.models.user.Author
import java.time.LocalDateTime

data class QuestionDetails(
    val id: Int,
    val author: Author?,
    val title: String,
    val question: String,
    val answer: String,
    val date: LocalDateTime?,
    val status: QuestionStatus,
    val rating: Int?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // A leading 0 marks a missing author. A 1 is followed by the author's own parcel data,
        // which Author.CREATOR reads back in createFromParcel.
        if(author == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(question)
        parcel.writeString(answer)
        parcel.writeSerializable(date)
        // Status is written by its enum name, so renaming a QuestionStatus constant makes valueOf
        // throw on a name it no longer knows.
        parcel.writeString(status.name)
        if(rating == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(rating)
        }
    }

    class Creator: Parcelable.Creator<QuestionDetails> {
        override fun createFromParcel(parcel: Parcel): QuestionDetails {
            // Arguments are read in exactly the order writeToParcel wrote them. For example, a
            // null rating appears as a single 0, and a rating of 5 appears as 1 then 5.
            return QuestionDetails(
                parcel.readInt(),
                if(parcel.readInt() == 0) null else {
                    Author.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as LocalDateTime?,
                QuestionStatus.valueOf(parcel.readString()!!),
                if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<QuestionDetails?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionDetails> = Creator()
    }
}
