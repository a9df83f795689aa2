package com.zendenor.base.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zendenor.base.R

/**
 * A loading dialog: a spinner with [text] while work runs; [show] with an icon turns it into a
 * result shown for a while, after which it closes and [onShown] runs.
 */
class LoadingDialog : DialogFragment() {
    var text: String? = null
    var onShown: (() -> Unit)? = null
    private val handler = Handler(Looper.getMainLooper())

    fun showLoading(fm: FragmentManager, text: String) {
        this.text = text
        isCancelable = false
        show(fm, "LoadingDialog")
    }

    fun setCancelEnabled(enabled: Boolean) {
        isCancelable = enabled
    }

    /** Shows [text] with [icon] for [durationMs] ms, then closes. */
    fun show(text: String, @DrawableRes icon: Int, durationMs: Long) {
        this.text = text
        view?.findViewById<TextView>(R.id.tvLoadingText)?.text = text
        view?.findViewById<View>(R.id.pbLoading)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.ivLoadingIcon)?.apply { setImageResource(icon); visibility = View.VISIBLE }
        handler.postDelayed({
            dismissAllowingStateLoss()
            onShown?.invoke()
        }, durationMs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.base_dialog_loading, container, false).apply {
            findViewById<TextView>(R.id.tvLoadingText).text = text
        }
}
