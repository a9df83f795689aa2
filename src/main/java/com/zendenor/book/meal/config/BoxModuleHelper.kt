package com.zendenor.book.meal.config

import android.content.Context
import android.content.Intent
import com.zendenor.book.meal.ui.BoxBookDetailsAty

object BoxModuleHelper {
    const val KEY_ID = "key_id"
    const val KEY_EXTRA = "key_string_extra"

    /** Opens the details of box booking [id], with its [extra]. */
    fun launchBoxBookDetailsAty(context: Context, id: String?, extra: String?) {
        context.startActivity(Intent(context, BoxBookDetailsAty::class.java).putExtra(KEY_ID, id).putExtra(KEY_EXTRA, extra))
    }
}
