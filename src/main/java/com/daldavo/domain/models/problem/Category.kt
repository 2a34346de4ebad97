package com.daldavo.domain.models.problem

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Категория проблемы.
 *
 * @property id Идентификатор категории.
 * @property title Название категории.
 * @property comment Пояснение к категории.
 * @property iosIcon Ссылка на иконку для iOS.
 * @property androidIcon Ссылка на иконку для Android.
 * @property subcategories Подкатегории.
 */
data class Category(
    val id: Int,
    val title: String,
    val comment: String,
    val iosIcon: Uri?,
    val androidIcon: Uri?,
    val subcategories: List<Subcategory>
) : Parcelable {
    /**
     * Reads in writeToParcel order: id, title, comment, both icons, then the subcategory count and
     * that many Subcategories.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readParcelable(Category::class.java.classLoader),
        parcel.readParcelable(Category::class.java.classLoader),
        List(parcel.readInt()) { Subcategory.CREATOR.createFromParcel(parcel) }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(comment)
        // A null icon is written as a null marker and reads back as null.
        parcel.writeParcelable(iosIcon, flags)
        parcel.writeParcelable(androidIcon, flags)
        parcel.writeInt(subcategories.size)
        subcategories.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
