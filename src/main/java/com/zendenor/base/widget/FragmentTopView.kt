/*
 * Builds a horizontal top bar for a fragment screen whose children are created lazily and added in
 * a fixed order (title, cart label, scan, message, settings), each only when its XML flag is set.
 * The init block reads the styleable attributes, adds the chosen views, pads between them and then
 * calls changeColor once so the starting colors match the bg_alpha_percent value. Callers then
 * drive the look through changeColor as a 0..1 fraction: above 0.2 the icons and title use their
 * plain colors, otherwise they are tinted with c11. The background alpha follows the same
 * fraction.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.R
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorWithAlpha
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.ViewStyler
import com.zendenor.utils.ui.findFragmentActivity
import com.zendenor.utils.ui.findLifecycleScope
import com.zendenor.utils.ui.getTinted
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaImageButton
import com.zendenor.utils.widget.AlphaTextView
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * Children are added in a fixed order, and gravity END packs them against the end edge, so with
 * few children they sit at the right in a left-to-right layout.
 */
class FragmentTopView(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvTitle by lazyNone { TextView(context) }

    /**
     * Resolves to null when the view's context is not a ViewModelStoreOwner.
     */
    private val commonVm by lazy {
        (this.context as? ViewModelStoreOwner)?.let { ViewModelProvider(it).get(CommonViewModel::class.java) }
    }

    /**
     * Starts as a detached TextView and points at the inflated tvCards only once tvACart has been
     * created, so text set earlier goes to the detached view.
     */
    private var tvCards = TextView(context)

    /**
     * With weight 1 this takes the free width of the row.
     */
    private val tvACart by lazyNone {
        ConstraintLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
                weight = 1f
                // The negative start margin pulls the view 130dp back over whatever comes before
                // it in the row.
                marginStart = -dp(130)
            }

            LayoutInflater.from(context)
                .inflate(R.layout.view_tvcards, this, true)
                .let { tvCards = it.findViewById<AlphaTextView>(R.id.tvCards) }

            tvCards.safeClick {
                LiveEventBus.get<Boolean>("IS_REFRESH_ACART").post(true)
            }
        }
    }

    /**
     * Built the same way as tvACart, but as a single styled text view instead of an inflated
     * layout.
     */
    private val tvACart2: AlphaTextView by lazyNone {
        AlphaTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
                weight = 1f
                marginStart = -dp(130)
            }

            textSize = 16f
            setTextColor(context.colorWithAlpha(R.color.c1))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            safeClick {
                LiveEventBus.get<Boolean>("IS_REFRESH_ACART").post(true)
            }
        }
    }

    private val ivMessage by lazyNone {
        MessageCountView(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setBackgroundResource(R.color.transparent)
            setDrawable(context.getTinted(R.drawable.ic_message, R.color.c11))
        }
    }

    /**
     * Kept as an explicit Lazy so other methods can test isInitialized(). Only the init block
     * touches value without that check, and only when show_scan is true, so it exists exactly when
     * that flag was set.
     */
    private val ivScan: Lazy<AlphaImageButton> = lazyNone {
        AlphaImageButton(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            setBackgroundResource(R.color.transparent)
            setImageDrawable(context.getTinted(R.drawable.icon_40dp, R.color.c11))
            scaleType = ImageView.ScaleType.CENTER
            safeClick {
                // A logged-out user or a user who has already granted camera access is routed at
                // once. Only a logged-in user without the permission sees the explanation dialog
                // first.
                if (!IBaseHelper.isLoggedIn()) {
                    RouterJump.navigate(context, me = true, order = false, bonus = false)
                } else if (PermissionUtils.isGranted("android.permission.CAMERA")) {
                    RouterJump.navigate(context, me = true, order = false, bonus = false)
                } else {
                    showCameraPermissionDialog()
                }
            }
        }
    }

    private val ivSetting by lazyNone {
        AlphaImageButton(context).apply {
            layoutParams = LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(R.color.transparent)
            setImageDrawable(context.getTinted(R.drawable.svg_setting, R.color.c11))
            safeClick {
                ARouterUtil.navigation("/setting/SettingsAty")
            }
        }
    }


    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        // Adds 8dp on top and 3dp at the bottom to whatever padding came from XML, before
        // ViewStyler is applied.
        setPadding(paddingStart, paddingTop + dp(8), paddingEnd, paddingBottom + dp(3))
        ViewStyler.applyStyle(this)

        context.obtainStyledAttributes(attrs, R.styleable.FragmentTopView).apply {
            val alphaPercent = getFloat(R.styleable.FragmentTopView_bg_alpha_percent, 1f)
            val showMessage = getBoolean(R.styleable.FragmentTopView_show_message, false)
            val showACart = getBoolean(R.styleable.FragmentTopView_show_tvacart, false)

            val showScan = getBoolean(R.styleable.FragmentTopView_show_scan, false)
            val showSetting = getBoolean(R.styleable.FragmentTopView_show_setting, false)

            val homeTitle = getString(R.styleable.FragmentTopView_home_title) ?: context.getString(R.string.home_title)
            val showHomeTitle = getBoolean(R.styleable.FragmentTopView_show_home_title, false)

            // All attribute values are copied into locals above, so the TypedArray is recycled
            // before any view is built.
            recycle()

            if (showHomeTitle) {
                tvTitle.text = homeTitle
                addView(tvTitle)
            }

            // The cart label needs both the XML flag and IBaseHelper.isCartVisible() at
            // construction time.
            if (showACart && IBaseHelper.isCartVisible()) {
                addView(tvACart)
            }

            if (showScan) addView(ivScan.value)

            if (showMessage) addView(ivMessage)

            if (showSetting) addView(ivSetting)

            // Spacing between children: none before the first and none after the last
            val pd = dp(7.5f)
            // With pd = 7.5dp and three children, the first gains 7.5dp at the end only, the
            // middle one gains it on both sides, and the last gains it at the start only. A single
            // child gets nothing.
            children.forEachIndexed { index, view ->
                val ps = if (index == 0) 0 else pd
                val pe = if (index == childCount - 1) 0 else pd
                view.setPadding(view.paddingStart + ps, view.paddingTop, view.paddingEnd + pe, view.paddingBottom)
            }

            // bg_alpha_percent defaults to 1, so by default the title is black, the icons are
            // untinted and the background is opaque.
            changeColor(alphaPercent)
        }
    }

    /**
     * Returns without showing anything when no FragmentActivity is found above this view.
     */
    private fun showCameraPermissionDialog() {
        val activity = this.findFragmentActivity() ?: return
        val tag = ConfirmDialog::class.java.simpleName
        // Drop a dialog left over under the same tag before showing a new one
        val existing = activity.supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
        // commit() only schedules the removal, so the old dialog can still report isAdded right
        // after it.
        existing?.let {
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
        // If an old dialog was still added, this call only removes it, and the next tap shows a
        // fresh one.
        if (activity.isFinishing || existing?.isAdded == true) {
            return
        }
        hideKeyboard(activity)
        ConfirmDialog {
            titleText = "相机权限使用说明"
            contentText = "当您进行相机拍摄时，如扫一扫、上传头像拍照功能，需要获取您的相机授权。若不授权，您将无法使用相机进行拍摄、扫描，但不影响App其他功能使用"
            confirmText = "知道了"
            cancelText = null
            // Refreshes the H5 URLs in the view's lifecycle scope, if one is found, and navigates
            // without waiting for that refresh.
            confirmListener = {
                this@FragmentTopView.findLifecycleScope()?.launch {
                    BaseConfig.initH5Urls(true)
                }
                RouterJump.navigate(context, me = true, order = false, bonus = false)
                true
            }
        }.show(activity.supportFragmentManager, tag)
    }

    /**
     * Reading ivMessage and tvACart here creates them if the init block did not. Creating tvACart
     * also repoints tvCards at the inflated label.
     */
    fun bind(lifecycleOwner: LifecycleOwner, regionName: String? = null) {
        if (ivMessage.isVisible) {
            tvCards.text = regionName
        }

        if (IBaseHelper.isCartHidden()) {
            tvACart.visibility = View.GONE
        }

        LogUtils.dTag("saiofnasifjknsiof", "执行了999999999")
    }

    /**
     * A fraction of 0.5 gives 127.5, which becomes 127. A fraction of 1 gives exactly 255.
     */
    fun changeBackColorAlpha(@FloatRange(0.0, 1.0) percent: Float) {
        val alpha = (percent * 255)
        // mutate() keeps the alpha change from reaching other views that share the same drawable
        // state. Nothing happens when there is no background.
        this.background?.mutate()?.alpha = if (alpha >= 255f) 255 else alpha.toInt()
    }

    fun changeColor(@FloatRange(0.0, 1.0) percent: Float) {
        // Touching tvTitle, ivMessage and ivSetting here creates them even when they were never
        // added. ivScan is guarded so it is not built as a side effect.
        if (percent > 0.2) {
            tvTitle.setTextColor(R.color.black.resolveColor())
            ivMessage.setSrc(R.drawable.ic_message)
            if (ivScan.isInitialized()) ivScan.value.setImageResource(R.drawable.ic_scan)
            ivSetting.setImageResource(R.drawable.svg_setting)
        } else {
            val tintColor = R.color.c11
            tvTitle.setTextColor(tintColor.resolveColor())
            ivMessage.setDrawable(context.getTinted(R.drawable.ic_message, tintColor))
            if (ivScan.isInitialized()) ivScan.value.setImageDrawable(context.getTinted(R.drawable.ic_scan, tintColor))
            ivSetting.setImageDrawable(context.getTinted(R.drawable.svg_setting, tintColor))
        }
        changeBackColorAlpha(percent)
    }

    /**
     * Shows up on screen only once tvACart has been created; before that it updates the detached
     * placeholder.
     */
    fun refreshDataValue(regionName: String) {
        tvCards.text = regionName
    }

    /**
     * Works only when show_scan was set. It edits the existing layout params object in place:
     * weight 1 with an 8dp start margin, and the icon drawn from the start edge.
     */
    fun setScanGravityStart() {
        if (ivScan.isInitialized()) {
            (ivScan.value.layoutParams as? LinearLayout.LayoutParams)?.apply {
                weight = 1f
                marginStart = dp(8)
                ivScan.value.scaleType = ImageView.ScaleType.FIT_START
            }
        }
    }

    /**
     * Does nothing when the scan button was never created.
     */
    fun showScan(show: Boolean) {
        if (ivScan.isInitialized()) ivScan.value.setVisible(show)
    }


}
