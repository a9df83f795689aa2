package com.zendenor.utils.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zendenor.utils.app.dp2px

/** The app's title bar: a back arrow and a centred title. */
class CustomTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Asked on a back tap whether the tap closes the screen. */
    interface IOnBackListener {
        fun isBackEnabled(): Boolean
    }

    val tvTitle = TextView(context).apply { gravity = Gravity.CENTER; textSize = 17f }
    val tvBack = TextView(context).apply {
        text = "‹"
        textSize = 26f
        gravity = Gravity.CENTER
        setPadding(dp2px(16), 0, dp2px(16), 0)
    }
    var backListener: IOnBackListener? = null

    init {
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(tvBack, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        tvBack.setOnClickListener {
            if (backListener?.isBackEnabled() != false) (context as? Activity)?.onBackPressed()
        }
    }

    private var rightView: View? = null

    /** Puts [view] at the left end instead of the back arrow. */
    fun setLeftView(view: View?) {
        view ?: return
        tvBack.visibility = GONE
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    /** Puts [view] at the right end in place of the one before; null removes it. */
    fun setRightView(view: View?) {
        rightView?.let { removeView(it) }
        rightView = view ?: return
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp2px(48), MeasureSpec.EXACTLY))
}
