/*
 * Builds a dialog from a layout. DialogBuilder gathers settings through chainable setters, and
 * show hands the builder to a BuilderDialogFragment, which applies them over its lifecycle.
 * onCreate sets the style and cancelability, onCreateView inflates the layout and fills in texts,
 * onViewCreated wires the confirm view and runs the convert listener, and onStart sizes and places
 * the window. The builder lives only in a field, so a fragment that the system re-creates has no
 * builder and closes itself.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.R

/**
 * A dialog made from a layout: texts set by view id, window width, style, gravity and whether a tap
 * outside closes it; the convert listener wires the content view once it exists.
 */
class DialogBuilder(private val context: Context) {
    @LayoutRes internal var layoutId = 0
    /**
     * Keyed by view id, so a second setText for the same id replaces the first; texts are applied
     * in insertion order.
     */
    internal val texts = LinkedHashMap<Int, CharSequence>()
    internal var fullWidth = false
    @StyleRes internal var style = 0
    internal var cancelable = true
    internal var gravity = Gravity.CENTER
    /**
     * Runs after the texts and the confirm listener are set, so it may change either of them.
     */
    internal var convert: ((DialogFragment, View, DialogBuilder) -> Unit)? = null
    internal var onDismiss: ((DialogInterface?) -> Unit)? = null
    internal var onConfirm: ((DialogFragment) -> View.OnClickListener)? = null

    fun setLayoutId(@LayoutRes id: Int) = apply { layoutId = id }
    fun setText(@IdRes id: Int, text: CharSequence) = apply { texts[id] = text }
    fun setFullWidth() = apply { fullWidth = true }
    fun setStyle(@StyleRes style: Int) = apply { this.style = style }
    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
    fun setGravity(gravity: Int) = apply { this.gravity = gravity }

    /** The usual dialog: full width. */
    fun applyDefaults() = setFullWidth()

    fun setConvertListener(listener: (dialog: DialogFragment, contentView: View, helper: DialogBuilder) -> Unit) =
        apply { convert = listener }

    fun setOnDismissListener(listener: (DialogInterface?) -> Unit) = apply { onDismiss = listener }

    /** The click listener of the confirm view (id tvConfirm), made for the dialog shown. */
    fun setOnConfirmListener(listener: (DialogFragment) -> View.OnClickListener) = apply { onConfirm = listener }

    /** Shows the dialog over the activity of the builder's context. */
    fun show(type: DialogType): DialogFragment {
        var host: Context? = context
        // Unwraps wrappers until a FragmentActivity turns up, for example a theme wrapper around
        // the activity; the context must lead to one, or the cast below fails.
        while (host !is FragmentActivity && host is ContextWrapper) host = host.baseContext
        val dialog = BuilderDialogFragment()
        dialog.builder = this
        dialog.type = type
        dialog.show((host as FragmentActivity).supportFragmentManager, "DialogBuilder")
        return dialog
    }
}

class BuilderDialogFragment : DialogFragment() {
    internal var builder: DialogBuilder? = null
    internal var type = DialogType.BASE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog re-created by the system has lost its builder.
        val b = builder ?: return dismissAllowingStateLoss()
        // STYLE_NO_TITLE with style 0 keeps DialogFragment's default theme.
        setStyle(STYLE_NO_TITLE, b.style)
        isCancelable = b.cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = builder ?: return null
        // Ids that are missing from the layout are skipped.
        return inflater.inflate(b.layoutId, container, false).also { view ->
            b.texts.forEach { (id, text) -> view.findViewById<TextView>(id)?.text = text }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        builder?.let { b ->
            b.onConfirm?.let { view.findViewById<View>(R.id.tvConfirm)?.setOnClickListener(it(this)) }
            b.convert?.invoke(this, view, b)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        builder?.onDismiss?.invoke(dialog)
    }

    override fun onStart() {
        super.onStart()
        val b = builder ?: return
        dialog?.window?.apply {
            // The window is sized here, once it exists: full width or wrapped across, and always
            // wrapped in height.
            setLayout(if (b.fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // DialogType.BOTTOM overrides the builder's gravity.
            setGravity(if (type == DialogType.BOTTOM) Gravity.BOTTOM else b.gravity)
        }
    }
}
