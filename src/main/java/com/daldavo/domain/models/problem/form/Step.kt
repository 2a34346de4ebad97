/*
 * Models a named step holding a description and an ordered list of Block items, made Parcelable.
 * writeToParcel emits name, description, a block count and then each block's fields, and CREATOR
 * rebuilds the Step by reading them in that same order.
 */
package com.daldavo.domain.models.problem.form

import android.os.Parcel
import android.os.Parcelable

data class Step(val name: String, val description: String, val blocks:List<Block>): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Step> = object : Parcelable.Creator<Step> {
            override fun createFromParcel(parcel: Parcel): Step {
                return Step(
                    name = parcel.readString()!!,
                    description = parcel.readString()!!,
                    blocks = mutableListOf<Block>().apply {
                        // The count tells how many blocks follow; for example, 2 means two Block
                        // reads, and 0 yields an empty list.
                        val blockSize = parcel.readInt()
                        for (i in 0 until blockSize) { add(Block.CREATOR.createFromParcel(parcel)) }
                    }
                )
            }

            override fun newArray(size: Int): Array<Step?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        // The count comes before the blocks because blocks are written inline without class names
        // or end markers.
        parcel.writeInt(blocks.count())
        blocks.forEach { it.writeToParcel(parcel, flags) }
    }
}
