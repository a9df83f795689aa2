/*
 * Shows a single-choice list in an AlertDialog and reports the pick on OK. Call showOptions first:
 * it stores the title, the options and the current pick in fields and then shows the fragment, and
 * onCreateDialog builds the dialog from those fields. A tap on a row updates the stored pick at
 * once. Only OK runs the confirm listener, which reads the pick through selectedOption.
 */
package com.zendenor.base.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Picks one of a list of options; confirm hands the pick to the confirm listener. */
class SingleOptionDialog : DialogFragment() {
    private var title: String? = null
    private var options: List<String?> = emptyList()
    private var selected: String? = null
    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    fun selectedOption(): String? = selected

    /** Shows [options] under [title] with [selected] picked. */
    fun showOptions(fm: FragmentManager, tag: String, title: String, options: List<String?>, selected: String) {
        this.title = title
        this.options = options
        this.selected = selected
        show(fm, tag)
    }

    /**
     * Null options show as empty rows, and a pick that is not in the list gives index -1, so no
     * row starts checked; with options [A, B] and pick B, row 1 starts checked.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(options.map { it.orEmpty() }.toTypedArray(), options.indexOf(selected)) { _, which ->
                selected = options[which]
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm?.invoke() }
            .create()
}
