/*
 * Fills an ImageView with a circle-cropped avatar in one of three ways: a URI image with a
 * generated letter image as fallback, a generated image from name initials, or a bundled default
 * drawable.
 */
package com.daldavo.mobile.utils.extensions

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.daldavo.core.images.AvatarGenerator
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R

fun ImageView.setAvatar(avatar: Uri, firstLetter: String) {
    // A two-character string is kept whole and a one-character string keeps its only character, so
    // "AB" stays "AB" and "Anna" gives an empty string.
    val letter = when (firstLetter.length) {
        2 -> firstLetter
        1 -> firstLetter.first().toString()
        else -> ""
    }

    // The generated 200-sized amber image is shown only when loading the URI fails.
    GlideExtended
        .with(this)
        .load(avatar)
        .error(
            AvatarGenerator.avatarImage(
                context,
                200,
                firstLetters = letter,
                backgroundColor = context.getColor(R.color.color_amber)
            )
        )
        .circleCrop()
        .into(this)
}

fun ImageView.setAvatarPlaceholder(firstName: String?, secondName: String?) {
    // A null or empty name gives a null letter for that position.
    Glide
        .with(this)
        .load(
            AvatarGenerator.avatarImage(
                context,
                200,
                firstLetter = firstName?.firstOrNull(),
                secondLetter = secondName?.firstOrNull(),
                backgroundColor = context.getColor(R.color.color_amber)
            )
        ).circleCrop()
        .into(this)
}

fun ImageView.setDefaultAvatar() {
    Glide
        .with(this)
        .load(R.drawable.ic_avatar)
        .circleCrop()
        .into(this)
}
