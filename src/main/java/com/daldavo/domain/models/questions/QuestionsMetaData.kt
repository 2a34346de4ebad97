/*
 * Bundles one page of questions with the total question count and paging info, and makes both this
 * class and its nested Meta parcelable. writeToParcel writes the list size, then each question,
 * then the total, then Meta. Creator reads that same sequence back, handing each question to
 * Question.CREATOR and the tail to Meta.CREATOR. Meta stores each of its four optional numbers as
 * a 0/1 flag, followed by the value when it is present.
 */
package com.daldavo.domain.models.questions

import android.os.Parcel
import android.os.Parcelable

data class QuestionsMetaData(
    val questions: List<Question>,
    val totalQuestionsCount: Int,
    val meta: Meta
): Parcelable {
    data class Meta(
        val currentPage: Int?,
        val perPage: Int?,
        val pageCount: Int?,
        val totalCount: Int?
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each field takes one int when null and two when set. For example, currentPage 3 with
            // the rest null writes 1, 3, 0, 0, 0.
            if(currentPage == null) parcel.writeInt(0)
            else{
                parcel.writeInt(1)
                parcel.writeInt(currentPage)
            }
            if(perPage == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(perPage)
            }
            if(pageCount == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(pageCount)
            }
            if(totalCount == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(totalCount)
            }
        }

        class Creator : Parcelable.Creator<Meta> {
            override fun createFromParcel(parcel: Parcel): Meta {
                // Arguments are evaluated left to right, so each flag read is followed at once by
                // its own value read, before the next field's flag.
                return Meta(
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Meta> = Creator()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells createFromParcel how many Question records to read before the
        // total count. An empty list writes just 0.
        parcel.writeInt(questions.size)
        questions.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(totalQuestionsCount)
        meta.writeToParcel(parcel, flags)
    }

    class Creator : Parcelable.Creator<QuestionsMetaData> {
        override fun createFromParcel(parcel: Parcel): QuestionsMetaData {
            val questionsCount = parcel.readInt()
            // Preallocating with the count read avoids resizing. A count of 0 skips the loop and
            // yields an empty list.
            val questions = ArrayList<Question>(questionsCount)
            repeat(questionsCount){
                questions.add(Question.CREATOR.createFromParcel(parcel))
            }
            val totalQuestionsCount = parcel.readInt()
            val meta = Meta.CREATOR.createFromParcel(parcel)

            return QuestionsMetaData(questions, totalQuestionsCount, meta)
        }

        override fun newArray(size: Int): Array<QuestionsMetaData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QuestionsMetaData> = Creator()
    }
}
