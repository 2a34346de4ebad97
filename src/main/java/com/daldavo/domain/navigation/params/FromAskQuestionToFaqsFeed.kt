/*
 * Carries an optional question category and subcategory as a navigation argument sent through an
 * Android Parcel. writeToParcel writes each field as an int flag, 0 for null and 1 for present,
 * followed by that object's own data. createFromParcel reads them back in the same order, so the
 * two methods must change together.
 */
package com.daldavo.domain.navigation.params

import android.os.Parcel
import android.os.Parcelable
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory

/**
Список FAQ в рамках подкатегории вопроса, на который пользователь хочет задать вопрос
 */
data class FromAskQuestionToFaqsFeed(
    val category: QuestionCategory?,
    val subcategory: QuestionSubcategory?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FromAskQuestionToFaqsFeed> {
        override fun createFromParcel(parcel: Parcel): FromAskQuestionToFaqsFeed {
            // Fields are read in write order: a flag of 0 gives null, and any other value means
            // the nested object's data follows.
            return FromAskQuestionToFaqsFeed(
                if (parcel.readInt() == 0) null else QuestionCategory.createFromParcel(parcel),
                if (parcel.readInt() != 0) QuestionSubcategory.CREATOR.createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<FromAskQuestionToFaqsFeed?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Without the flag, the reader could not tell an absent category from one whose data
        // starts here.
        if (category == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        if (subcategory == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subcategory.writeToParcel(parcel, flags)
        }
    }
}
