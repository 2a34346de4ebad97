/*
 * Carries a non-null problem category and subcategory to the angry form as a Parcelable navigation
 * argument. Both are written without presence flags, category first and then subcategory.
 * createFromParcel reads them in that same order, so reordering either side would misread the
 * parcel.
 */
package com.daldavo.domain.navigation.params

import android.os.Parcel
import android.os.Parcelable
import com.daldavo.domain.models.problem.Category
import com.daldavo.domain.models.problem.Subcategory

data class FromSubcategoryToAngryForm(
	val category: Category,
	val subcategory: Subcategory,
): Parcelable {
	companion object CREATOR : Parcelable.Creator<FromSubcategoryToAngryForm> {
		override fun createFromParcel(parcel: Parcel): FromSubcategoryToAngryForm {
			return FromSubcategoryToAngryForm(
				Category.createFromParcel(parcel),
				Subcategory.createFromParcel(parcel)
			)
		}

		override fun newArray(size: Int): Array<FromSubcategoryToAngryForm?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		category.writeToParcel(parcel, flags)
		subcategory.writeToParcel(parcel, flags)
	}
}
