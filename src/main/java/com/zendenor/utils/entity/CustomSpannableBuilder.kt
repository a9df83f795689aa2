package com.zendenor.utils.entity

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

/** One run of text in a colour and size (dp), tappable when [onClick] is given. */
class CustomSpannableBuilder(
    private val text: String,
    private val color: Int,
    private val size: Int,
    private val showUnderline: Boolean,
    private val onClick: (() -> Unit)?
) {
    fun build(): SpannableString = SpannableString(text).apply {
        if (onClick != null) setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick.invoke()
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = showUnderline
            }
        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(AbsoluteSizeSpan(size, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/** This text as a run in the colour int [color] and [size] dp. */
fun String.toColor(color: Int, size: Int, showUnderline: Boolean = false, onClick: (() -> Unit)? = null) =
    CustomSpannableBuilder(this, color, size, showUnderline, onClick)
