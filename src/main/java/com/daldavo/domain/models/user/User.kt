/*
 * Holds a user's profile, activity counters and consent flags, and lets it be passed through an
 * Android Parcel. writeToParcel and createFromParcel must handle the fields in exactly the same
 * order and encoding, or later fields are misread. hasEmptyRequiredFields checks the contact
 * fields and both agreements.
 */
package com.daldavo.domain.models.user

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class User(
    val id: String,
    val firstName: String,
    val secondName: String,
    val publicFirstName: String,
    val publicSecondName: String,
    val patronymic: String,
    val email: String,
    val phone: String,
    val avatar: Uri?,
    val problemCounter: Int,
    val timelineRecorsCount: Int,
    val totalProblemCounter: Int,
    val totalRecordsCount: Int,
    val totalQuestionCounter: Int,
    val active: Boolean,
    val lockedFields: LockedFields,
    val agree: Boolean,
    val personalDataAgree: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(secondName)
        parcel.writeString(publicFirstName)
        parcel.writeString(publicSecondName)
        parcel.writeString(patronymic)
        parcel.writeString(email)
        parcel.writeString(phone)
        // Writes the avatar with its class name, so null is allowed and is read back as null.
        parcel.writeParcelable(avatar, flags)
        parcel.writeInt(problemCounter)
        parcel.writeInt(timelineRecorsCount)
        parcel.writeInt(totalProblemCounter)
        parcel.writeInt(totalRecordsCount)
        parcel.writeInt(totalQuestionCounter)
        // Booleans are stored as 1 or 0 and read back as "not zero".
        parcel.writeInt(if (active) 1 else 0)
        // LockedFields is written inline with no class header, so it must be read back directly
        // through LockedFields.CREATOR rather than readParcelable.
        lockedFields.writeToParcel(parcel, flags)
        parcel.writeInt(if (agree) 1 else 0)
        parcel.writeInt(if (personalDataAgree) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun hasEmptyRequiredFields(): Boolean {
        val requiredValues = setOf(
            email,
            phone,
        )

        // Example: email "a@b", phone "" and both agreements true gives true. If email and phone
        // are equal, the set holds one element, which does not change the result.
        return requiredValues.any { it.isEmpty() } || !agree || !personalDataAgree
    }

    /**
     * Android finds the unparceling factory through the static CREATOR field, which this
     * companion's name provides.
     */
    companion object CREATOR : Parcelable.Creator<User> {

        override fun createFromParcel(parcel: Parcel): User {
            return User(
                id = parcel.readString()!!,
                firstName = parcel.readString()!!,
                secondName = parcel.readString()!!,
                publicFirstName = parcel.readString()!!,
                publicSecondName = parcel.readString()!!,
                patronymic = parcel.readString()!!,
                email = parcel.readString()!!,
                phone = parcel.readString()!!,
                avatar = parcel.readParcelable(User::class.java.classLoader),
                problemCounter = parcel.readInt(),
                timelineRecorsCount = parcel.readInt(),
                totalProblemCounter = parcel.readInt(),
                totalRecordsCount = parcel.readInt(),
                totalQuestionCounter = parcel.readInt(),
                active = parcel.readInt() != 0,
                lockedFields = LockedFields.CREATOR.createFromParcel(parcel),
                agree = parcel.readInt() != 0,
                personalDataAgree = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
