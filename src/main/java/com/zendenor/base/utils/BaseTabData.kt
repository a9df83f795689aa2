package com.zendenor.base.utils

import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.EmptyFragment

/** A tab's name and its fragment, made when first shown; an unavailable fragment shows empty. */
open class BaseTabData(val name: String, private val fragment: Lazy<BaseFragment?>?) {
    fun getFragment(): BaseFragment = fragment?.value ?: empty
    private val empty by lazy { EmptyFragment() }
}
