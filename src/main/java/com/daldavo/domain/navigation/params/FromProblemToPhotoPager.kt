/*
 * Holds the attachment Uris and a starting position for the photo pager opened from a problem.
 * writeToParcel stores the position, then the list size, then each Uri. createFromParcel reads the
 * size first so it knows how many Uris follow.
 */
package com.daldavo.domain.navigation.params

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * Переход из заявки во вью-пейджер, чтобы посмотреть вложения
 */
data class FromProblemToPhotoPager(
	val position: Int,
	val files: List<Uri>,
): Parcelable {
	companion object CREATOR : Parcelable.Creator<FromProblemToPhotoPager> {
		override fun createFromParcel(parcel: Parcel): FromProblemToPhotoPager {
			val position = parcel.readInt()
			// For example, a list of 3 files writes 3 here, so the loop reads exactly three Uris.
			val size = parcel.readInt()
			val files = (0 until size).map {
				parcel.readParcelable<Uri>(FromProblemToPhotoPager::class.java.classLoader)
			}

			// readParcelable yields nullable elements, hence the cast to List<Uri>.
			@Suppress("UNCHECKED_CAST")
			return FromProblemToPhotoPager(
				position,
				files as List<Uri>
			)
		}

		override fun newArray(size: Int): Array<FromProblemToPhotoPager?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(position)
		parcel.writeInt(files.size)
		files.forEach { parcel.writeParcelable(it, flags) }
	}
}
