/*
 * Describes one form field and flattens it into an Android Parcel and back. writeToParcel writes
 * each property in declaration order, and createFromParcel reads them back in exactly that order,
 * so any change to one must be mirrored in the other. The nullable clause and max each carry a 0/1
 * presence flag before their value. The options list is preceded by its count.
 */
package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class Field(
    val id: UUID = generateId(),
    val name: String,
    val required: Boolean,
    val type: FieldType,
    val clause: Clause?,
    val locked: Boolean,
    val label: String?,
    val default: String?,
    val hint: String?,
    val placeholder: String?,
    val options: List<Options>,
    val defaultOption: String?,
    val types: List<String>,
    val max: Int?,
    val positive: String?,
    val negative: String?,
    val `private`: Boolean,
) : Parcelable {


    companion object CREATOR : Parcelable.Creator<Field> {
        private fun generateId(): UUID = UUID.randomUUID()

        override fun createFromParcel(parcel: Parcel): Field {
            // Read order must match writeToParcel exactly, or every later value shifts to the
            // wrong property.
            val id = parcel.readSerializable() as UUID
            val name = parcel.readString()!!
            val required = parcel.readInt() != 0
            // valueOf throws IllegalArgumentException if the stored name is not a FieldType
            // constant.
            val type = FieldType.valueOf(parcel.readString()!!)
            // A 0 flag means no clause was written; otherwise the clause's own data follows
            // inline.
            val clause = if (parcel.readInt() == 0) null else Clause.CREATOR.createFromParcel(parcel)
            val locked = parcel.readInt() != 0
            val label = parcel.readString()
            val default = parcel.readString()
            val hint = parcel.readString()
            val placeholder = parcel.readString()
            val optionsSize = parcel.readInt()
            // Reads the number of Options given by the count written before them, each Options
            // consuming its own data in sequence; a count of 0 yields an empty list.
            val options = MutableList(optionsSize) { Options.CREATOR.createFromParcel(parcel) }
            val defaultOption = parcel.readString()
            val types = parcel.createStringArrayList()!!
            // The flag is read before the value, so for max 5 the stream holds 1 then 5, and for
            // null it holds only 0.
            val max = if (parcel.readInt() == 0) null else parcel.readInt()
            val positive = parcel.readString()
            val negative = parcel.readString()
            val isPrivate = parcel.readInt() != 0

            return Field(
                id,
                name,
                required,
                type,
                clause,
                locked,
                label,
                default,
                hint,
                placeholder,
                options,
                defaultOption,
                types,
                max,
                positive,
                negative,
                isPrivate
            )
        }

        override fun newArray(size: Int): Array<Field?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(name)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeString(type.name)
        if (clause == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            clause.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (locked) 1 else 0)
        parcel.writeString(label)
        parcel.writeString(default)
        parcel.writeString(hint)
        parcel.writeString(placeholder)
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(defaultOption)
        parcel.writeStringList(types)
        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(max)
        }
        parcel.writeString(positive)
        parcel.writeString(negative)
        parcel.writeInt(if (`private`) 1 else 0)
    }
}
