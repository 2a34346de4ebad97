package com.daldavo.domain.models.user

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Автор.
 *
 * @property id Идентификатор автора.
 * @property firstName Имя автора.
 * @property secondName Фамилия автора.
 * @property midName Отчество автора.
 * @property avatar Ссылка на аватарку автора.
 */
data class Author(
    val id: String,
    val firstName: String,
    val secondName: String,
    val midName: String,
    val avatar: Uri?
) : Parcelable {

    /**
     * Order mirrors writeToParcel: id, first, second and middle names, then avatar. The four
     * strings are non-null when written, so !! holds.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString()!!,
        firstName = parcel.readString()!!,
        secondName = parcel.readString()!!,
        midName = parcel.readString()!!,
        avatar = parcel.readParcelable(Author::class.java.classLoader)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(secondName)
        parcel.writeString(midName)
        // A null avatar is written as a null marker and read back as null, so the constructor
        // applies no !! to it.
        parcel.writeParcelable(avatar, flags)
    }

    companion object CREATOR : Parcelable.Creator<Author> {

        override fun createFromParcel(parcel: Parcel): Author {
            return Author(parcel)
        }

        override fun newArray(size: Int): Array<Author?> {
            return Array(size) {
                null
            }
        }
    }

    /**
     * Первые буквы имени и фамилии. Если одно из них пустое, первая буква другого; если пусты
     * оба, пустая строка.
     * */
    val firstLetters: String get() = if (firstName.isEmpty() || secondName.isEmpty()) {
        (firstName + secondName).take(1)
    } else {
        "${firstName.first()}${secondName.first()}"
    }
}
