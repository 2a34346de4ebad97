/*
 * Models a static element of a form as an Android Parcelable. It holds display content, a
 * StaticType, optional title and Clause, an optional reverse-geocode Uri, optional field names and
 * two flags. writeToParcel writes the properties in a fixed order, and CREATOR.createFromParcel
 * reads them back in exactly that order, so the two must change together.
 */
package com.daldavo.domain.models.problem.form

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * The id defaults to a random UUID, so each newly built element gets its own id, while one rebuilt
 * from a Parcel keeps the id that was written.
 */
data class StaticElement(val id: UUID = generateId(), val content: String, val type: StaticType, val title: String?, val clause: Clause?, val reverseGeocodeUrl: Uri?, val districtField: String?, val cityNameField: String?, val addressField: String?, val xField: String?, val yField: String?, val zField: String?, val `private`: Boolean, val required: Boolean): Parcelable {
    companion object {
        private fun generateId(): UUID {
            return UUID.randomUUID()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<StaticElement> = object : Parcelable.Creator<StaticElement> {
            override fun createFromParcel(parcel: Parcel): StaticElement {
                return StaticElement(
                    id = parcel.readSerializable() as UUID,
                    content = parcel.readString()!!,
                    type = enumValueOf(parcel.readString()!!),
                    title = parcel.readString(),
                    clause = if (parcel.readInt() == 0) null else Clause.CREATOR.createFromParcel(parcel),
                    reverseGeocodeUrl = parcel.readParcelable(StaticElement::class.java.classLoader),
                    districtField = parcel.readString(),
                    cityNameField = parcel.readString(),
                    addressField = parcel.readString(),
                    xField = parcel.readString(),
                    yField = parcel.readString(),
                    zField = parcel.readString(),
                    `private` = parcel.readInt() != 0,
                    required = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<StaticElement?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeString(content)
        parcel.writeString(type.name)
        parcel.writeString(title)
        // The clause is written inline behind a 0/1 marker rather than through writeParcelable, so
        // no class name is stored and the reader must call Clause.CREATOR directly.
        if (clause == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            clause.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(reverseGeocodeUrl, flags)
        parcel.writeString(districtField)
        parcel.writeString(cityNameField)
        parcel.writeString(addressField)
        parcel.writeString(xField)
        parcel.writeString(yField)
        parcel.writeString(zField)
        // Booleans are stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (`private`) 1 else 0)
        parcel.writeInt(if (required) 1 else 0)
    }
}
