package com.zendenor.net.entity

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** A JSON request body from pairs; null values are left out. */
object BodyBuilder {
    fun build(vararg pairs: Pair<String, Any?>): RequestBody =
        Gson().toJson(pairs.filter { it.second != null }.toMap())
            .toRequestBody("application/json; charset=utf-8".toMediaType())
}
