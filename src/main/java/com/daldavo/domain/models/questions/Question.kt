package com.daldavo.domain.models.questions

import android.os.Parcel
import android.os.Parcelable
import com.daldavo.domain.models.user.Author
import java.time.LocalDateTime

/**
 * Вопрос в ленте вопросов.
 *
 * @property id Идентификатор вопроса.
 * @property author Автор вопроса.
 * @property title Тема вопроса.
 * @property text Текст вопроса.
 * @property date Дата вопроса; null, если сервер её не прислал.
 * @property status Статус вопроса.
 * @property rating Оценка ответа; null, если ответ не оценён.
 * @property activityCount Количество новых событий по вопросу.
 */
data class Question(
    val id: Int,
    val author: Author?,
    val title: String,
    val text: String,
    val date: LocalDateTime?,
    val status: QuestionStatus,
    val rating: Int?,
    val activityCount: Int
) : Parcelable {
    /**
     * Reads in writeToParcel order. author and rating carry a 0/1 presence flag; the status is
     * stored by constant name.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else Author.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as LocalDateTime?,
        QuestionStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (author == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            author.writeToParcel(parcel, flags)
        }
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeSerializable(date)
        parcel.writeString(status.name)
        if (rating == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(rating)
        }
        parcel.writeInt(activityCount)
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }
}
