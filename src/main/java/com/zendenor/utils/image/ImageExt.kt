package com.zendenor.utils.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.zendenor.utils.ui.findLifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal val imageClient by lazy { OkHttpClient() }

/** Loads the picture at [url] into this view as a circle, then calls [onLoaded]; a blank or failing url leaves the view as it is. */
fun ImageView.loadCircle(url: String?, onLoaded: () -> Unit = {}) {
    if (url.isNullOrBlank()) return
    context.findLifecycleScope()?.launch {
        val bitmap = withContext(Dispatchers.IO) {
            runCatching {
                imageClient.newCall(Request.Builder().url(url).build()).execute()
                    .use { r -> r.body?.bytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
            }.getOrNull()
        } ?: return@launch
        setImageDrawable(RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true })
        onLoaded()
    }
}
