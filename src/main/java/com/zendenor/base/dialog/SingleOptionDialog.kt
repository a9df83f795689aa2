package com.zendenor.base.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zendenor.base.R

/** A titled list of options of which one is picked; confirm hands the pick to [setOnConfirm]'s block. */
class SingleOptionDialog : DialogFragment() {
    private var title: String? = null
    private var options: List<String?> = emptyList()
    private var selected: String? = null
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirm(block: () -> Unit) {
        onConfirm = block
    }

    fun getSelectedOption(): String? = selected

    /** Shows [options] with [selected] picked. */
    fun showOptions(fm: FragmentManager, tag: String, title: String, options: List<String?>, selected: String) {
        this.title = title
        this.options = options
        this.selected = selected
        show(fm, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setSingleChoiceItems(options.map { it.orEmpty() }.toTypedArray(), options.indexOf(selected)) { _, which ->
            selected = options[which]
        }
        .setPositiveButton(R.string.work_order_confirm) { _, _ -> onConfirm?.invoke() }
        .create()
}
