/*
 * Gives dialog fragments a shared frame. A subclass supplies only a layout id, which onCreateView
 * inflates. onStart then stretches the window to full width, wraps its height and places it at the
 * gravity passed to the constructor.
 */
package com.zendenor.utils.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment

/** A dialog of the layout [getLayoutRes], placed at [gravity] on the screen. */
abstract class BaseDialog(private val gravity: Int) : DialogFragment() {
    lateinit var mContext: Context

    abstract fun getLayoutRes(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set only here, so reading it before the fragment is attached throws.
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(gravity)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
