/*
 * A card view that shows a titled grid of service buttons for a ServiceCenterItemEntity. The init
 * block inflates the layout, reads the title from XML, and wires the "more" and region labels to
 * the callbacks of whatever entity is bound. bind stores the entity, sets the header texts, trims
 * the list to maxShowNum with a trailing "all types" button, and fills the FlexboxLayout with
 * ServiceCenterButton children, or with a fixed-height placeholder text when nothing remains.
 * resetFlex lets callers adjust the flex container directly.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.R
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getChildViews
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.showOrHide
import com.google.android.flexbox.FlexboxLayout

class ServiceCenterItemView constructor(
    context: Context, attr: AttributeSet? = null,
) : ConstraintLayout(context, attr) {
    /**
     * Stays null until bind is called, so taps on the more and region labels do nothing before the
     * first bind; after that they use the callbacks of the latest bound entity.
     */
    private var entity: ServiceCenterItemEntity? = null

    private val tvTitle by lazyNone { findViewById<TextView>(R.id.tvTitle) }
    private val tvRegion by lazyNone { findViewById<TextView>(R.id.tvRegion) }
    private val tvRegionImgView by lazyNone { findViewById<ImageView>(R.id.tvRegionImgView) }
    private val tvMore by lazyNone { findViewById<TextView>(R.id.tvMore) }
    private val flexLayout by lazyNone { findViewById<FlexboxLayout>(R.id.flexLayout) }

    /**
     * Built once and reused by every bind that trims the list, so its click always opens the
     * all-types screen through jumpToAll.
     */
    private val allBtn: ServiceCenterBtnEntity by lazyNone {
        ServiceCenterBtnEntity(
            -1,
            context.getString(R.string.all_types),
            -1,
            R.drawable.svg_type_all,
            true,
        ) { jumpToAll() }
    }

    init {
        setBackgroundResource(R.drawable.bg_c11_r8)
        isFocusable = false
        isClickable = false

        inflate(context, R.layout.base_layout_service_center_item, this)
        // The XML title is only a default; bind replaces it when the entity carries a non-blank
        // title. The attribute array is recycled right after reading.
        val arr = context.obtainStyledAttributes(attr, R.styleable.ServiceCenterItemView)
        val title = arr.getString(R.styleable.ServiceCenterItemView_service_title) ?: ""
        arr.recycle()

        tvMore.safeClick {
            entity?.moreClick?.invoke()
        }

        tvRegion.safeClick {
            entity?.regionClick?.invoke()
        }
        tvTitle.text = title
        // The region label and its icon start hidden, and only bind shows them.
        tvRegion.visibility = View.GONE
        tvRegionImgView.visibility = View.GONE
    }

    /**
     * Runs the block with the flex container as receiver, so callers can change its settings or
     * children without exposing the field.
     */
    fun resetFlex(block: FlexboxLayout.() -> Unit) {
        block.invoke(flexLayout)
    }

    fun bind(entity: ServiceCenterItemEntity) {
        this.entity = entity
        var list = entity.list
        val max = entity.maxShowNum
        val title = entity.title
        if (list.isNullOrEmpty()) {
            visibility = GONE
            list = emptyList()
        }
        visibility = VISIBLE
        if (!title.isNullOrBlank()) {
            tvTitle.text = title
        }
        tvMore.setText(entity.moreText)
        tvMore.showOrHide(!entity.moreText.isNullOrBlank(), View.INVISIBLE)

        tvRegion.text = entity.regionText
        tvRegion.showOrHide(!entity.regionText.isNullOrBlank(), View.INVISIBLE)
        tvRegionImgView.showOrHide(!entity.regionText.isNullOrBlank(), View.INVISIBLE)

        // When the list is longer than max, the last visible slot becomes the all button. For
        // example, max 8 with 10 items keeps items 0 to 6 and appends allBtn, giving 8 entries.
        // With max 0, take(-1) throws, so max must be at least 1 here.
        if (max != null) {
            if (list.size > max) {
                list = list.take(max - 1).toMutableList()
                //添加全部
                list.add(allBtn)
            }
        }
        if (list.isNullOrEmpty()) {
            //显示空样式
            flexLayout.removeAllViews()
            // The placeholder is given a fixed 97dp height so the card keeps its shape when empty.
            val noDataTextView = TextView(context).apply {
                text = "暂无数据"
                textSize = 14f
                gravity = Gravity.CENTER

                val height = 97.dp
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
            }

            flexLayout.addView(noDataTextView)
        } else {
            flexLayout.removeAllViews()

            val childViews = flexLayout.getChildViews()

            // 创建子 View 列表
            val beans = mutableListOf<ServiceCenterButton>()

            if (list.isNotEmpty()) {
                // Reconciles child count with item count. More items than children creates new
                // buttons, and fewer hides the trailing children. For example, 5 items and 7
                // children hides indices 6 and 5.
                val needChildNum = list.size - childViews.size
                if (needChildNum > 0) {
                    for (i in 0 until needChildNum) {
                        childViews.add(ServiceCenterButton(context))
                    }
                }

                // 隐藏掉不需要的 item
                if (needChildNum < 0) {
                    val absNum = kotlin.math.abs(needChildNum)
                    for (i in 0 until absNum) {
                        val index = childViews.size - 1 - i
                        if (index >= 0) {
                            childViews[index].visibility = View.GONE
                        }
                    }
                }

                // 更新 childViews 中的数据
                for (i in list.indices) {
                    // Assumes every child is a ServiceCenterButton; any other view type fails this
                    // cast.
                    val childView = childViews[i] as ServiceCenterButton
                    val model = list[i]

                    childView.bind(model)
                    childView.visibility = View.VISIBLE

                    beans.add(childView)
                }
            }

            flexLayout.addItemView {
                // The grid uses 3 columns on large layouts and 4 otherwise.
                if (IBaseHelper.isLargeLayout()) {
                    this.columnNum = 3f
                    this.viewList = beans
                } else {
                    this.columnNum = 4f
                    this.viewList = beans
                }
            }
        }

    }

    private fun jumpToAll() {
        ARouterUtil.navigation(
            "/base_work_order/AllReportTypeAty"
        )
    }
}
