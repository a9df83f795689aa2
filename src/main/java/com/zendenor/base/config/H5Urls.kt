package com.zendenor.base.config

import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import kotlinx.coroutines.flow.first

private var h5Urls: List<H5UrlEntity>? = null

/**
 * The configured H5 pages. The list is asked of the server once and kept; [force] asks again.
 * A failed request gives the kept list (null before the first success).
 */
suspend fun loadH5UrlsBlock(force: Boolean): List<H5UrlEntity>? {
    if (!force) h5Urls?.let { return it }
    val resource = requestBaseByFlow(CommonService::class.java, { it.h5Urls() }) { setShowErrorToast(false) }
        .first { it.complete }
    if (resource.success) h5Urls = resource.data
    return h5Urls
}
