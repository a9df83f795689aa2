package com.zendenor.work.order.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Dismisses the loading dialog on the main thread.
 */
internal suspend fun CreateOrderAty.dismissDialog() =
    withContext(Dispatchers.Main.immediate) {
        // Dismissing while state is saved is allowed here; a null dialog is skipped.
        this@dismissDialog.loadingDialog?.dismissAllowingStateLoss()
    }
