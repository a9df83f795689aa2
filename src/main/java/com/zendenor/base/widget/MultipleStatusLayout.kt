package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.zendenor.base.R

/**
 * Shows one of: the content, loading, empty, failure or net-error view. Status views are made when
 * first shown; [setOnViewCreatedListener] hears of each (type [EMPTY] for the empty view).
 */
open class MultipleStatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    companion object {
        const val CONTENT = 0
        const val EMPTY = 1
        const val LOADING = 2
        const val FAILURE = 3
        const val NET_ERROR = 4
    }

    private var content: View? = null
    private val statusViews = HashMap<Int, View>()
    private var emptyLayoutId = 0
    private var errorLayoutId = 0
    private var onViewCreated: ((type: Int, layoutId: Int, view: View) -> Unit)? = null
    private var loadData: (() -> Unit)? = null
    private var statusCreator: ((type: Int) -> View)? = null
    private var statusStyle: ((View) -> Unit)? = null
    var currentType = CONTENT
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (content == null && childCount > 0) content = getChildAt(0)
    }

    fun setContentView(view: View) {
        content?.let { removeView(it) }
        content = view
        addView(view, 0)
    }

    fun setEmptyViewLayoutId(layoutId: Int) { emptyLayoutId = layoutId }

    /** The layout of the failure and net-error views (it may hold tvStatusMessage and tvStatusRetry). */
    fun setErrorViewLayoutId(layoutId: Int) { errorLayoutId = layoutId }

    fun setOnViewCreatedListener(listener: (type: Int, layoutId: Int, view: View) -> Unit) { onViewCreated = listener }

    /** What [reload] and the retry buttons run. */
    fun setLoadData(block: () -> Unit) { loadData = block }

    fun reload() { loadData?.invoke() }

    /** Loads again, showing the loading view first when [showLoading]. */
    fun reload(forceLoad: Boolean, showLoading: Boolean) {
        if (showLoading) showLoading()
        reload()
    }

    /** Whether a refresh may start: not while loading. */
    fun canRefresh() = !isLoadingShowing()

    fun isContentShowing() = currentType == CONTENT
    fun isEmptyShowing() = currentType == EMPTY
    fun isLoadingShowing() = currentType == LOADING

    @JvmOverloads
    fun showContent(showAnim: Boolean = true) = switchTo(CONTENT, null)
    @JvmOverloads
    fun showLoading(withAnimation: Boolean = true) = switchTo(LOADING, null)
    fun showEmpty(message: String? = null) = switchTo(EMPTY, message)
    fun showFailure(message: String? = null) = switchTo(FAILURE, message)
    fun showNetError(message: String? = null) = switchTo(NET_ERROR, message)

    /** The status views (by type) come from [creator]. */
    fun setStatusViews(creator: (type: Int) -> View) {
        statusCreator = creator
    }

    /** The status views of the status layout: a spinner while loading, the message, retry after a failure. */
    fun statusFactory(context: Context): (Int) -> View = { type ->
        LayoutInflater.from(context).inflate(R.layout.base_layout_status, this, false).apply {
            findViewById<View>(R.id.pbStatus).visibility = if (type == LOADING) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvStatusMessage).setText(statusText(type))
            findViewById<View>(R.id.tvStatusRetry).apply {
                visibility = if (type == FAILURE || type == NET_ERROR) View.VISIBLE else View.GONE
                setOnClickListener { reload() }
            }
        }
    }

    /** The new look: grey messages on [background], the views filling the layout when [fill]. */
    fun applyNewUiStyle(context: Context, fill: Boolean, @ColorInt background: Int) =
        applyStyle(fill, background, ContextCompat.getColor(context, R.color.c12))

    /** The classic look: black messages on [background], the views filling the layout when [fill]. */
    fun applyClassicStyle(context: Context, fill: Boolean, @ColorInt background: Int) =
        applyStyle(fill, background, ContextCompat.getColor(context, R.color.black))

    private fun applyStyle(fill: Boolean, background: Int, textColor: Int) {
        statusStyle = { view ->
            view.setBackgroundColor(background)
            view.findViewById<TextView>(R.id.tvStatusMessage)?.setTextColor(textColor)
            if (!fill) view.layoutParams.height = LayoutParams.WRAP_CONTENT
        }
    }

    private fun statusText(type: Int) = when (type) {
        LOADING -> R.string.base_status_loading
        EMPTY -> R.string.base_status_empty
        NET_ERROR -> R.string.base_status_net_error
        else -> R.string.base_status_failure
    }

    private fun switchTo(type: Int, message: String?) {
        currentType = type
        content?.visibility = if (type == CONTENT) View.VISIBLE else View.GONE
        statusViews.values.forEach { it.visibility = View.GONE }
        if (type == CONTENT) return
        val view = statusViews.getOrPut(type) { createStatusView(type) }
        view.visibility = View.VISIBLE
        if (message != null) view.findViewById<TextView>(R.id.tvStatusMessage)?.text = message
    }

    private fun createStatusView(type: Int): View {
        val view = statusCreator?.invoke(type) ?: if (type == EMPTY && emptyLayoutId != 0) {
            LayoutInflater.from(context).inflate(emptyLayoutId, this, false)
        } else if ((type == FAILURE || type == NET_ERROR) && errorLayoutId != 0) {
            LayoutInflater.from(context).inflate(errorLayoutId, this, false).apply {
                findViewById<View>(R.id.tvStatusRetry)?.setOnClickListener { reload() }
            }
        } else LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            if (type == LOADING) addView(ProgressBar(context))
            addView(TextView(context).apply {
                id = R.id.tvStatusMessage
                gravity = Gravity.CENTER
                text = context.getString(
                    when (type) {
                        LOADING -> R.string.base_status_loading
                        EMPTY -> R.string.base_status_empty
                        NET_ERROR -> R.string.base_status_net_error
                        else -> R.string.base_status_failure
                    }
                )
            })
            if (type == FAILURE || type == NET_ERROR) addView(TextView(context).apply {
                id = R.id.tvStatusRetry
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
                setText(R.string.base_status_retry)
                setOnClickListener { reload() }
            })
        }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        statusStyle?.invoke(view)
        onViewCreated?.invoke(type, if (type == EMPTY) emptyLayoutId else 0, view)
        return view
    }

    /** Shows this layout in its current state. */
    fun show() { visibility = View.VISIBLE }

    /** After [delayMillis]: the content again, its data loaded anew. */
    fun showContent(showAnim: Boolean, delayMillis: Long) = postDelayed({ showContent(showAnim); reload() }, delayMillis)

    /** After [delayMillis]: loads again, showing the loading view first when [showLoading]. */
    fun refresh(showLoading: Boolean, delayMillis: Long) = postDelayed({ reload(true, showLoading) }, delayMillis)
}
