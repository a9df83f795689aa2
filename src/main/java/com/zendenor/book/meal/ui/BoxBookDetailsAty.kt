/*
 * Shows one centred AlphaTextView with the refresh label as the whole screen and gives its clicks
 * to a SafeClickListener built from the button and this activity.
 */
package com.zendenor.book.meal.ui

import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.zendenor.base.R
import com.zendenor.book.meal.config.BoxModuleHelper
import com.zendenor.utils.widget.AlphaTextView

/** The details of box booking [mId]; its button opens them anew. */
class BoxBookDetailsAty : AppCompatActivity() {
    /**
     * The getter reads the intent on every access, so it returns null when the extra is absent.
     */
    val mId: String? get() = intent.getStringExtra(BoxModuleHelper.KEY_ID)
    val mExtra: String? get() = intent.getStringExtra(BoxModuleHelper.KEY_EXTRA)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val button = AlphaTextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.book_meal_refresh)
        }
        setContentView(button)
        button.setOnClickListener(SafeClickListener(button, this))
    }
}
