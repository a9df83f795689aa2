/*
 * Loads network pictures into image views. load shows the placeholder and records the url as the
 * view's latest. It then fetches and decodes off the main thread in the view's lifecycle scope,
 * and back in that scope shows the bitmap or the error image. With no lifecycle owner behind the
 * view's context, only the placeholder is set.
 */
package com.zendenor.utils.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.zendenor.utils.ui.findLifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.util.WeakHashMap

/** Loads pictures from the net into image views: the placeholder first, the picture or the error image after. */
object ImageLoader {
    class Options {
        internal var placeholderId = 0
        internal var errorId = 0
        fun setPlaceholder(id: Int) { placeholderId = id }
        fun setErrorImage(id: Int) { errorId = id }
    }

    /**
     * Weak keys, so a view that is no longer referenced can be collected without clearing its
     * entry.
     */
    private val latest = WeakHashMap<ImageView, String>()

    /** Shows [url] in [view]; when loads overlap, the last one asked for wins. */
    fun load(view: ImageView, url: String, opts: (Options.() -> Unit)? = null) {
        val options = Options().also { opts?.invoke(it) }
        if (options.placeholderId != 0) view.setImageResource(options.placeholderId)
        latest[view] = url
        if (url.isBlank()) return
        view.context.findLifecycleScope()?.launch {
            val bitmap = withContext(Dispatchers.IO) {
                runCatching {
                    imageClient.newCall(Request.Builder().url(url).build()).execute()
                        .use { r -> r.body?.bytes()?.takeIf { r.isSuccessful }?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
                }.getOrNull()
            }
            // A newer load for this view replaced the url, so this result is stale. If loads of A
            // then B overlap and A finishes last, A is ignored.
            if (latest[view] != url) return@launch
            when {
                bitmap != null -> view.setImageBitmap(bitmap)
                // With no bitmap and no error image set, the view keeps whatever the placeholder
                // step left.
                options.errorId != 0 -> view.setImageResource(options.errorId)
            }
        }
    }
}
