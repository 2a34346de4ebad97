package com.daldavo.domain.models.questions

import android.os.Parcel
import android.os.Parcelable

/**
 * Вопрос в списке FAQ.
 *
 * @property id Идентификатор вопроса.
 * @property question Текст вопроса.
 * @property usefulVotes Сколько раз ответ сочли полезным.
 * @property uselessVotes Сколько раз ответ сочли бесполезным.
 */
data class Faq(
    val id: Int,
    val question: String,
    val usefulVotes: Int,
    val uselessVotes: Int
) : Parcelable {
    /**
     * Reads in writeToParcel order: id, question, useful, then useless votes. Both counters are
     * ints, so swapping them on one side raises no error.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(question)
        parcel.writeInt(usefulVotes)
        parcel.writeInt(uselessVotes)
    }

    companion object CREATOR : Parcelable.Creator<Faq> {
        override fun createFromParcel(parcel: Parcel): Faq {
            return Faq(parcel)
        }

        override fun newArray(size: Int): Array<Faq?> {
            return arrayOfNulls(size)
        }
    }
}
