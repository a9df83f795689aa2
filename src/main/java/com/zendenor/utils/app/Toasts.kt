package com.zendenor.utils.app

import com.blankj.utilcode.util.ToastUtils

/** Shows this text as a short toast. */
fun String.showToast() = ToastUtils.showShort(this)
