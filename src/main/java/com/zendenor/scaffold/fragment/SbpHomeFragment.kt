/*
 * Shows the home tab as one grid of rows fed by ScaffoldVm.loadSbpHomeItem. A logged-out user sees
 * an empty state whose tap opens the login page; a logged-in user gets each emitted row list,
 * which replaces the previous one whole. RowAdapter picks a view per row kind. The grid's span
 * lookup lets a lone task button take one of three columns while every other row spans all three.
 * Section rows lay out their children in a wrapping flex box, three per line.
 */
package com.zendenor.scaffold.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexboxLayout
import com.zendenor.base.config.RouterUserPath
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.scaffold.widget.HomeMenuSubTextView
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.findView

/**
 * The home tab: the rows of [ScaffoldVm.loadSbpHomeItem], the cached ones first, then the
 * server's: business rows, the top picture, task sections and task buttons with their counts.
 */
@Route(path = "/scaffold/SbpHomeFragment")
class SbpHomeFragment : LateInitFragment() {
    private val scaffoldVm: ScaffoldVm by viewModels()
    private val rvData by findView<RecyclerView>(R.id.rvData)
    /**
     * Created with the fragment so the span lookup and loadData can read its rows before any data
     * arrives.
     */
    private val adapter = RowAdapter()

    override fun getLayoutId(): Int = R.layout.scaffold_fragment_sbp_home

    override fun MultipleStatusLayout.initContentView() {
        rvData.layoutManager = GridLayoutManager(mContext, SPAN).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // A lone button takes one of SPAN columns, so three sit side by side; picture,
                // section and business rows take the full width. The lookup reads adapter.rows, so
                // it relies on that list matching what the adapter last reported.
                override fun getSpanSize(position: Int) = if (adapter.rows[position] is SbpHomeButton.Entity) 1 else SPAN
            }
        }
        rvData.adapter = adapter
    }

    override suspend fun loadData() {
        // The sections are the user's own: a logged-out user is asked to log in first.
        if (!scaffoldVm.hasLogin()) {
            statusLayout.showEmpty(getString(R.string.scaffold_home_login_first))
            // The listener stays until the next logged-in load clears it.
            statusLayout.setOnClickListener { ARouterUtil.navigation(RouterUserPath.cyLoginPath, mContext) }
            return
        }
        // Clears the login tap set by a logged-out pass, so tapping the content no longer opens
        // the login page.
        statusLayout.setOnClickListener(null)
        scaffoldVm.loadSbpHomeItem(mContext).onResult { resource ->
            val rows = resource.data.orEmpty()
            // Cases are checked top to bottom. Example: a failed cache read is skipped. A later
            // network reply with two rows replaces the list and shows content. A reply with no
            // rows keeps whatever is on screen. Only when nothing is shown and the reply is not a
            // cache read does it become the failure or empty view.
            when {
                resource.loading -> if (adapter.rows.isEmpty()) statusLayout.showLoading()
                // Nothing kept yet: the server's rows follow.
                resource.isReadFromCacheBeforeNet && !resource.success -> Unit
                rows.isNotEmpty() -> {
                    // The setter calls notifyDataSetChanged, so every row is rebound.
                    adapter.rows = rows
                    statusLayout.showContent()
                }
                resource.isReadFromCacheBeforeNet || adapter.rows.isNotEmpty() -> Unit
                resource.failure -> statusLayout.showFailure(resource)
                else -> statusLayout.showEmpty(resource)
            }
        }
    }

    /**
     * Reloads with showLoading false; loadData itself shows the loading view only while no rows
     * are on screen.
     */
    override fun refresh() = reLoadData(showLoading = false)

    /** Back from the login, the user's sections load. */
    override fun resume() {
        // A tab that already has rows is not reloaded on each resume.
        if (adapter.rows.isEmpty() && scaffoldVm.hasLogin()) reLoadData()
    }

    /** A section of task buttons under its title. */
    class Entity(@StringRes val titleId: Int, entities: List<SbpHomeButton.Entity>) : SbpHomeAdapterInf {
        val list: List<SbpHomeButton.Entity> = entities
    }

    class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<SbpHomeAdapterInf> = emptyList()
            set(value) {
                field = value
                // The whole list is swapped with no per-item diff.
                notifyDataSetChanged()
            }

        override fun getItemCount() = rows.size

        /**
         * 0 is the picture, 1 a lone task button, 2 every other row, which is built as a vertical
         * section.
         */
        override fun getItemViewType(position: Int) = when (rows[position]) {
            is SbpHomeImgEntity -> 0
            is SbpHomeButton.Entity -> 1
            else -> 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = when (viewType) {
                0 -> ImageView(parent.context).apply { adjustViewBounds = true }
                1 -> SbpHomeButton(parent.context)
                else -> LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
            }
            // Full width and wrapped height, so each row fills its grid cell.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A bare holder: binding reads holder.itemView each time instead of caching child
            // views.
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val row = rows[position]) {
                is SbpHomeImgEntity -> (view as ImageView).setImageResource(row.imgRes)
                is SbpHomeButton.Entity -> (view as SbpHomeButton).bind(row)
                is Entity -> section(view as LinearLayout, view.context.getString(row.titleId), row.list.map { button ->
                    SbpHomeButton(view.context).also { it.bind(button) }
                })
                is SbpHomeFlexForPropertyEntity -> section(view as LinearLayout, row.title, row.list.map { menu ->
                    HomeMenuSubTextView(view.context).apply {
                        bind(menu)
                        setPadding(0, dp2px(8), 0, dp2px(8))
                    }
                })
            }
        }

        /** [title] over [children], three to a row. */
        private fun section(view: LinearLayout, title: String, children: List<View>) {
            // A recycled section view still holds the previous row's title and children, so it is
            // emptied before rebuilding; each bind creates new child views.
            view.removeAllViews()
            view.addView(TextView(view.context).apply {
                text = title
                textSize = 16f
                setPadding(dp2px(4), dp2px(12), 0, dp2px(4))
            })
            view.addView(FlexboxLayout(view.context).apply {
                flexWrap = com.google.android.flexbox.FlexWrap.WRAP
                // Width 0 with a basis of 1/SPAN makes each child a third of the line, and
                // wrapping starts a new line after three, e.g. five menus give lines of three and
                // two.
                children.forEach { addView(it, FlexboxLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { flexBasisPercent = 1f / SPAN }) }
            })
        }
    }

    private companion object {
        /**
         * Both the grid's column count and the number of children per section line.
         */
        const val SPAN = 3
    }
}
