package com.zendenor.base.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.widget.MultipleStatusLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A fragment whose layout sits in a [MultipleStatusLayout] ([statusLayout]); [loadData] runs the
 * first time the fragment resumes, and again on [reLoadData].
 */
abstract class LateInitFragment : BaseFragment() {
    lateinit var statusLayout: MultipleStatusLayout
        private set
    lateinit var mContext: Context
        private set
    private var loaded = false

    val mActivity: FragmentActivity get() = requireActivity()

    /** The owner of the view's lifecycle. */
    val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner

    abstract fun getLayoutId(): Int

    /** Sets up the status layout itself (status views, background) before the content goes in. */
    open fun MultipleStatusLayout.customStatusLayout() {}

    open fun MultipleStatusLayout.initContentView() {}

    open suspend fun loadData() {}

    /** Runs on every resume after the first load. */
    open fun resume() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        statusLayout = MultipleStatusLayout(requireContext())
        statusLayout.customStatusLayout()
        statusLayout.setContentView(inflater.inflate(getLayoutId(), statusLayout, false))
        statusLayout.setLoadData { viewLifecycleOwner.lifecycleScope.launch { loadData() } }
        loaded = false
        return statusLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusLayout.initContentView()
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loaded = true
            viewLifecycleOwner.lifecycleScope.launch { loadData() }
        } else resume()
    }

    override fun refresh() {}

    /** Loads again, showing the loading view first when [showLoading], after [delayMillis]. */
    open fun reLoadData(showLoading: Boolean = true, scrollTop: Boolean = false, delayMillis: Long = 0L) {
        if (showLoading) statusLayout.showLoading()
        viewLifecycleOwner.lifecycleScope.launch {
            delay(delayMillis)
            loadData()
        }
    }

    fun getHostContext(): Context? = context

    fun getLogTag(): String = javaClass.simpleName
}
