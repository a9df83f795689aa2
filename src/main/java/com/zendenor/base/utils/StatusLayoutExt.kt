package com.zendenor.base.utils

import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource

/* Status views for a finished request, with its message. */

/** The empty view, with the request's message when [withMessage]. */
fun MultipleStatusLayout.showEmpty(resource: Resource<*>, withMessage: Boolean = true) =
    showEmpty(if (withMessage) resource.message else null)

fun MultipleStatusLayout.showFailure(resource: Resource<*>) = showFailure(resource.message)

fun MultipleStatusLayout.showNetError(resource: Resource<*>) = showNetError(resource.message)
