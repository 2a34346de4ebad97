/*
 * A form block holding named fields and static elements keyed by string, plus a display order,
 * content and a private flag. Elements can be looked up by a dotted "section.key" path, or by key
 * with a fallback to the toLowerCamelCase form of that key. In the Parcel layout, each map is
 * written as a count followed by key/value pairs, and the type is stored by its enum name.
 */
package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable
import com.daldavo.core.extensions.String.toLowerCamelCase

data class Block(
        val name: String,
        val type: BlockType,
        val fields: Map<String, Field>,
        val staticContent: Map<String, StaticElement>,
        val order: List<String>,
        val content: String,
        val private: Boolean
) : Parcelable {
    /**
     * For example, "x.y" gives section "x" and key "y". A name without a dot uses the whole name
     * for both. getValue throws if the key is missing. The cast is unchecked, so a wrong T fails
     * only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> findElement(name: String?): T? {
        name?.let {
            val section: String = it.split(".").first()
            val key: String = it.split(".").last()
            when (section) {
                ContentType.Field.type -> return fields.getValue(key) as T
                ContentType.StaticContent.type -> return staticContent.getValue(key) as T
            }
        }
        return null
    }

    /**
     * The exact key is tried first, then the toLowerCamelCase form of the key. Null is returned
     * only when neither is present.
     */
    fun searchField(key: String): Field? {
        return when {
            fields.containsKey(key) -> fields[key]
            fields.containsKey(key.toLowerCamelCase()) -> fields[key.toLowerCamelCase()]
            else -> null
        }
    }

    fun searchStaticElement(key: String): StaticElement? {
        return when {
            staticContent.containsKey(key) -> staticContent[key]
            staticContent.containsKey(key.toLowerCamelCase()) -> staticContent[key.toLowerCamelCase()]
            else -> null
        }
    }

    /**
     * BlockType.valueOf throws if the stored name is not a constant. If associate meets duplicate
     * keys, the last pair wins.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            BlockType.valueOf(parcel.readString()!!),
            (0 until parcel.readInt()).associate {
                Pair(parcel.readString()!!, Field.CREATOR.createFromParcel(parcel))
            },
            (0 until parcel.readInt()).associate {
                Pair(parcel.readString()!!, StaticElement.CREATOR.createFromParcel(parcel))
            },
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeInt(fields.size)
        fields.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
        parcel.writeInt(staticContent.size)
        staticContent.forEach { (key, value) ->
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(order)
        parcel.writeString(content)
        // The reader treats any nonzero int as true.
        parcel.writeInt(if (private) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Block> {
        override fun createFromParcel(parcel: Parcel): Block {
            return Block(parcel)
        }

        override fun newArray(size: Int): Array<Block?> {
            return arrayOfNulls(size)
        }
    }
}
