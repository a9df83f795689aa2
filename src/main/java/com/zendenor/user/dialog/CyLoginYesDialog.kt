/*
 * Builds a centered dialog with a consent line and two buttons, and reports button taps to the
 * host. The consent line joins five text segments: two blue ones open the user agreement and
 * privacy policy URLs from BaseConfig, and the grey ones do nothing when tapped. The two buttons
 * forward their taps to listeners that the host sets through the two setters. The buttons read
 * those listener fields only when tapped, so a listener can be set before or after the view is
 * created.
 */
package com.zendenor.user.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.user.R
import com.zendenor.utils.app.getResString
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.entity.CustomSpannableBuilder
import com.zendenor.utils.entity.toColor
import com.zendenor.utils.ui.setSpannableBuilders
import com.zendenor.utils.ui.setClickDelay

class CyLoginYesDialog : BaseDialog(Gravity.CENTER) {
    private var exitClickListener: OnExitClickListener? = null
    private var viewAgreementClickListener: OnViewAgreementClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_show_yes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 获取布局中的视图
        val textViewTuichu: TextView = view.findViewById(R.id.textViewTuichu)
        val textViewSeeXieyi: TextView = view.findViewById(R.id.textViewSeeXieyi)
        val scaffoldTextView4: TextView = view.findViewById(R.id.scaffold_textview4)
        // The segments are shown in the order they are added: prefix, user agreement, "and",
        // privacy policy, suffix.
        val builderList = mutableListOf<CustomSpannableBuilder>()
        builderList.add(
            agree.toColor(Color.parseColor("#ff333333"), 14) {

            }
        )
        builderList.add(
            userAgreement.toColor(Color.parseColor("#FF2196F3"), 14) {
                RouterJump.openUrl(mContext, BaseConfig.userAgreementUrl2)
            }
        )
        builderList.add(
            and.toColor(Color.parseColor("#ff333333"), 14) {

            }
        )
        builderList.add(
            privacyPolicy.toColor(Color.parseColor("#FF2196F3"), 14) {
                RouterJump.openUrl(mContext, BaseConfig.privacyPolicyUrl2)
            }
        )
        // Unlike the earlier segments, the suffix is given no click handler.
        builderList.add(
            agreeSuffix.toColor(Color.parseColor("#ff333333"), 14)
        )
        scaffoldTextView4.setSpannableBuilders(*builderList.toTypedArray())
        textViewTuichu.setClickDelay(600)
        // The listener is built as an anonymous object so that init can run in the same
        // expression. init stores the button and the dialog and returns the same object for
        // registration.
        textViewTuichu.setOnClickListener (object : View.OnClickListener {
            var err: TextView? = null
            var dialg: CyLoginYesDialog? = null

            fun init(
                    err: TextView?,
                    dialg: CyLoginYesDialog?
            ): View.OnClickListener {
                this.err = err
                this.dialg = dialg
                return this
            }

            // This reads the dialog's exitClickListener at tap time, so a tap does nothing here
            // until setOnExitClickListener has been called.
            override fun onClick(v: View) {
                exitClickListener?.onExitClick()
            }
        }.init(textViewTuichu, this)
        )
        textViewSeeXieyi.setClickDelay(600)
        textViewSeeXieyi.setOnClickListener (object : View.OnClickListener {
            var err: TextView? = null
            var dialg: CyLoginYesDialog? = null

            fun init(
                    err: TextView?,
                    dialg: CyLoginYesDialog?
            ): View.OnClickListener {
                this.err = err
                this.dialg = dialg
                return this
            }

            // As with the exit button, a tap does nothing here until
            // setOnViewAgreementClickListener has supplied a listener.
            override fun onClick(v: View) {
                viewAgreementClickListener?.onViewAgreementClick()
            }
        }.init(textViewSeeXieyi, this)
        )
    }

    // 设置退出按钮的点击监听器
    fun setOnExitClickListener(listener: OnExitClickListener) {
        // Each call replaces the previous listener.
        this.exitClickListener = listener
    }

    // 设置查看协议的点击监听器
    fun setOnViewAgreementClickListener(listener: OnViewAgreementClickListener) {
        this.viewAgreementClickListener = listener
    }

    // 退出按钮的点击监听接口
    fun interface OnExitClickListener {
        fun onExitClick()
    }

    // 查看协议的点击监听接口
    fun interface OnViewAgreementClickListener {
        fun onViewAgreementClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * These fields are set when the dialog is constructed, so onViewCreated can read them even
     * though they are declared after it.
     */
    private val agree = "已阅读"
    private val and = getResString(R.string.base_and)
    private val userAgreement = getResString(R.string.base_user_agreement)
    private val privacyPolicy = getResString(R.string.base_privacy_policy)
    private val agreeSuffix = ",并同意相关内容"
}
