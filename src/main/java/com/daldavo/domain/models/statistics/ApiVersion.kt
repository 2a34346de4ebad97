package com.daldavo.domain.models.statistics

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Данные о версии API.
 *
 * @property valid Актуальность версии API.
 * @property message Сообщение в случае устаревания версии API.
 * @property link Ссылка для загрузки обновленной версии приложения.
 */
data class ApiVersion(
    val valid: Boolean,
    val message: String,
    val link: Uri
) : Parcelable {

    /**
     * Must mirror the writeToParcel order: flag, message, link. The flag travels as 1 or 0, so any
     * non-zero value reads as true.
     */
    constructor(parcel: Parcel) : this(
        valid = parcel.readInt() != 0,
        message = parcel.readString()!!,
        link = parcel.readParcelable(ApiVersion::class.java.classLoader)!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (valid) 1 else 0)
        parcel.writeString(message)
        // The Uri is written as a nested Parcelable and read back with this class's class loader.
        parcel.writeParcelable(link, flags)
    }

    companion object CREATOR : Parcelable.Creator<ApiVersion> {

        override fun createFromParcel(parcel: Parcel): ApiVersion {
            return ApiVersion(parcel)
        }

        override fun newArray(size: Int): Array<ApiVersion?> {
            return Array(size) {
                null
            }
        }
    }
}
