package com.zendenor.utils.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** What a [ConfirmDialog] shows; a null cancel text leaves the cancel button out. */
class ConfirmDialogEntity {
    var cancel: Boolean = true
    var titleColor: Int = 0
    var titleSize: Float = 0f
    var titleIsBold: Boolean = false
    var contentColor: Int = 0
    var contentSize: Float = 0f
    var confirmColor: Int = 0
    var confirmIsBold: Boolean = false
    var cancelColor: Int = 0
    var titleText: String? = null
    var contentText: String? = null
    var cancelText: String? = null
    var confirmText: String? = null

    /** Runs on confirm; the dialog closes when it returns true. */
    var confirmListener: (() -> Boolean)? = null
}

/** A title, a message, a confirm button and an optional cancel button, set up by [init]. */
class ConfirmDialog(private val init: ConfirmDialogEntity.() -> Unit) : DialogFragment() {
    val entity: ConfirmDialogEntity by lazy { ConfirmDialogEntity().apply(init) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = entity.cancel
        return AlertDialog.Builder(requireContext())
            .setTitle(entity.titleText)
            .setMessage(entity.contentText)
            .setPositiveButton(entity.confirmText, null)
            .apply { entity.cancelText?.let { setNegativeButton(it, null) } }
            .create().apply {
                setOnShowListener {
                    getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                        if (entity.confirmListener?.invoke() != false) dismissAllowingStateLoss()
                    }
                }
            }
    }
}
