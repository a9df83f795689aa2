/*
 * Wraps each page's layout in a MultipleStatusLayout and loads its data in the lifecycle scope.
 * BaseActivity.onCreate gets the layout from bindLayout, which here is the subclass's
 * getLayoutRes, and passes it to setContentView, which builds the wrapper. statusLayout is
 * therefore set only from that point on. Setup then runs initView before the first loadData.
 */
package com.zendenor.base.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.widget.MultipleStatusLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** An activity whose layout sits in a [MultipleStatusLayout]; [loadData] runs once it is set up. */
abstract class MultipleStatusBaseAty : BaseActivity() {
    private lateinit var statusLayout: MultipleStatusLayout

    abstract fun getLayoutRes(): Int

    open fun currentTitle(): String = ""

    /** The colour resource behind the status views. */
    open fun otherViewBgColor(): Int = android.R.color.white

    open fun initView() {}

    open suspend fun loadData() {}

    final override fun bindLayout(): Int = getLayoutRes()

    override fun setContentView(layoutResID: Int) {
        statusLayout = MultipleStatusLayout(this)
        statusLayout.setContentView(LayoutInflater.from(this).inflate(layoutResID, statusLayout, false))
        statusLayout.setBackgroundColor(ContextCompat.getColor(this, otherViewBgColor()))
        // The wrapper's reload callback launches loadData again, so loadData runs on the first
        // setup and on every such reload.
        statusLayout.setLoadData { launchScope { loadData() } }
        super.setContentView(statusLayout)
    }

    override fun setup() {
        initView()
        launchScope { loadData() }
    }

    fun getMultipleStatusLayout(): MultipleStatusLayout = statusLayout

    fun getAty(): BaseActivity = this

    fun getHostContext(): Context = this

    fun launchScope(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)
}
