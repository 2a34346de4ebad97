package com.daldavo.domain.models.questions

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Категория вопросов.
 *
 * @property id Идентификатор категории.
 * @property title Название категории.
 * @property icon Ссылка на иконку.
 * @property subcategories Подкатегории.
 */
data class QuestionCategory(
    val id: Int,
    val title: String,
    val icon: Uri?,
    val subcategories: List<QuestionSubcategory>
) : Parcelable {
    /**
     * Reads in writeToParcel order: id, title, icon, then the subcategory count and that many
     * subcategories.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(QuestionCategory::class.java.classLoader),
        List(parcel.readInt()) { QuestionSubcategory.CREATOR.createFromParcel(parcel) }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        // A null icon is written as a null marker and reads back as null.
        parcel.writeParcelable(icon, flags)
        parcel.writeInt(subcategories.size)
        subcategories.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<QuestionCategory> {
        override fun createFromParcel(parcel: Parcel): QuestionCategory {
            return QuestionCategory(parcel)
        }

        override fun newArray(size: Int): Array<QuestionCategory?> {
            return arrayOfNulls(size)
        }
    }
}
