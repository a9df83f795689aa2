/*
 * Joins styled runs into one text view. Link movement is turned on so that their clickable spans
 * receive taps.
 */
package com.zendenor.utils.ui

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.zendenor.utils.entity.CustomSpannableBuilder

/** Shows the runs one after another; their taps work. */
fun TextView.setSpannableBuilders(vararg builders: CustomSpannableBuilder) {
    text = builders.fold(SpannableStringBuilder()) { all, run -> all.append(run.build()) }
    movementMethod = LinkMovementMethod.getInstance()
    // Hides the tap highlight drawn over a pressed run.
    highlightColor = Color.TRANSPARENT
}
