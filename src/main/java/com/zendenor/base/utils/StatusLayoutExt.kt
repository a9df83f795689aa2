package com.zendenor.base.utils

import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.net.entity.Resource

/* Status views for a finished request, with its message. */

/** The empty view with the message of [resource]. */
fun MultipleStatusLayout.showEmpty(resource: Resource<*>, refreshable: Boolean = false) = showEmpty(resource.message)

fun MultipleStatusLayout.showFailure(resource: Resource<*>) = showFailure(resource.message)

fun MultipleStatusLayout.showNetError(resource: Resource<*>) = showNetError(resource.message)
