/*
 * The visitor invite form. The name and phone are read from text fields at submit time. Identity,
 * passing limit, visit reason and floor are chosen in list dialogs, and the chosen values go into
 * viewModel.visitorBody. The enum lists and company addresses are loaded in setup. An empty
 * address list blocks inviting with a dialog. submit checks every field in order and sends
 * visitorBody through the view model. When opened with an earlier invite, the form and the body
 * are filled from it first.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.RegexUtils
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.CompanyAddressBean
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.enterprise.vm.VisitorInviteViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.showToast
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.initTitleBar
import kotlinx.coroutines.launch

/**
 * The visitor invite form: the visitor's name and phone, and pickers for identity, passing limit,
 * visit reason and the address (floor) of the user's company, filled from the server. Opened with
 * an earlier invite ([inviteDetail]) it starts from that invite's values.
 */
@Route(path = "/enterprise/VisitorInviteActivity")
class VisitorInviteSDZHActivity : BaseActivity() {
    val viewModel by viewModels<VisitorInviteViewModel>()

    /**
     * This is null when the extra is missing or is not a VisitBean, and then the form starts
     * empty.
     */
    val inviteDetail: VisitBean? by lazy { intent.getSerializableExtra("visitor_recorder_key") as? VisitBean }

    /** The title bar's link to the visitor records. */
    val titleRightView: View? by lazy {
        TextView(this).apply {
            text = "访客记录"
            setPadding(24, 0, 24, 0)
            setOnClickListener { ARouterUtil.navigation("/enterprise/visitorsRecordAty", this@VisitorInviteSDZHActivity) }
        }
    }

    /**
     * This stays an empty map until the enum load succeeds. Until then every enum picker only
     * toasts that there are no options.
     */
    private var enums: Map<String, List<EnumBean>> = emptyMap()
    /**
     * null means the addresses have not loaded or the load failed. An empty list means the user's
     * company has no floors set.
     */
    private var addresses: List<CompanyAddressBean>? = null

    override fun bindLayout(): Int = R.layout.enterprise_activity_visitor_invite

    override fun setup() {
        initTitleBar(findViewById(R.id.titleBar)) {
            title("邀请访客")
            onLeftClick(BackPressHandler(this@VisitorInviteSDZHActivity))
            rightView(TitleBarViewFactory(this@VisitorInviteSDZHActivity))
        }
        // Prefilling runs before the server loads, so the earlier invite's labels show
        // immediately.
        inviteDetail?.let { fillFrom(it) }
        lifecycleScope.launch {
            viewModel.loadEnums().data?.let { enums = it }
            val resource = viewModel.loadAddresses()
            // A failed load leaves addresses null, so the dialog is not shown. Tapping the floor
            // then opens an empty picker, which only toasts.
            if (resource.success) addresses = resource.data.orEmpty()
            if (addresses?.isEmpty() == true) showEmptyFloorDialog()
        }
    }

    override fun initClickListener() {
        pick(R.id.tvVisitorAuthor, "visitorIdentity") { IdentitySelector(this, it) }
        pick(R.id.tvThroughLimit, "passingLimit") { PassingLimitSelector(this, it) }
        pick(R.id.tvThingInput, "visitReason") { VisitReasonSelector(this, it) }
        findViewById<View>(R.id.tvFloorInput).setOnClickListener {
            // Each address becomes a pair of label and id, with nulls turned into empty strings.
            // The selector maps the picked index back to its id.
            val list = addresses.orEmpty().map { it.address.orEmpty() to it.id.orEmpty() }
            if (addresses?.isEmpty() == true) showEmptyFloorDialog()
            else showPicker("到访楼层", list.map { it.first }, CompanyAddressSelector(this, list))
        }
        findViewById<View>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    /**
     * The enum list is looked up by name at tap time, so values that load later are used. The same
     * list goes to the selector and to the dialog, so index n in the dialog is entry n for the
     * selector. The dialog title is the label's hint.
     */
    private fun pick(viewId: Int, enumName: String, selector: (List<EnumBean>) -> (String, Int) -> Unit) {
        val label = findViewById<TextView>(viewId)
        label.setOnClickListener {
            val list = enums[enumName].orEmpty()
            showPicker(label.hint?.toString().orEmpty(), list.map { it.label.orEmpty() }, selector(list))
        }
    }

    private fun showPicker(title: String, items: List<String>, onPick: (String, Int) -> Unit) {
        // With no items, no dialog opens. The user gets a toast instead.
        if (items.isEmpty()) return "暂无可选项".showToast()
        AlertDialog.Builder(this).setTitle(title)
            .setItems(items.toTypedArray()) { _, which -> onPick(items[which], which) }.show()
    }

    private fun showEmptyFloorDialog() {
        ConfirmDialog(EmptyFloorConfirmDialog("提示", "您所在的企业暂未设置楼层，无法邀请访客，请联系企业管理员", this))
            .show(supportFragmentManager, "EmptyFloorConfirmDialog")
    }

    private fun fillFrom(bean: VisitBean) {
        findViewById<EditText>(R.id.etVisitorName).setText(bean.visitorName)
        findViewById<EditText>(R.id.etVisitorPhone).setText(bean.visitorPhone)
        // These go straight into the body that submit sends, so an unchanged prefilled form
        // invites with the earlier invite's choices.
        viewModel.visitorBody.apply {
            companyAddressId = bean.companyAddressId.orEmpty()
            visitorIdentity = bean.visitorIdentity
            passingLimit = bean.passingLimit
            visitReason = bean.visitReason
        }
        findViewById<TextView>(R.id.tvFloorInput).text = bean.companyAddress
        findViewById<TextView>(R.id.tvVisitorAuthor).text = bean.visitorIdentityName
        findViewById<TextView>(R.id.tvThroughLimit).text = bean.passingLimitName
        findViewById<TextView>(R.id.tvThingInput).text = bean.visitReasonName
    }

    private fun submit() {
        val body = viewModel.visitorBody
        // Name and phone are copied in at submit time. The other fields were already set by the
        // pickers or by fillFrom.
        body.visitorName = findViewById<EditText>(R.id.etVisitorName).text.toString().trim()
        body.visitorPhone = findViewById<EditText>(R.id.etVisitorPhone).text.toString().trim()
        // The first failing check gives the toast. 0 or an empty id means not chosen. For example,
        // a valid name and phone with identity 0 reports the identity first, even when the reason
        // and floor are also missing.
        val problem = when {
            body.visitorName.isEmpty() -> "请输入访客姓名"
            // The phone must pass utilcode's simple mobile-number check.
            !RegexUtils.isMobileSimple(body.visitorPhone) -> "请输入正确的手机号"
            body.visitorIdentity == 0 -> "请选择访客身份"
            body.passingLimit == 0 -> "请选择通行时限"
            body.visitReason == 0 -> "请选择来访事由"
            body.companyAddressId.isEmpty() -> "请选择到访楼层"
            else -> null
        }
        if (problem != null) return problem.showToast()
        lifecycleScope.launch {
            // The form closes only when the server accepts the invite. On failure the input stays.
            if (viewModel.sendInvite().success) {
                "邀请已发送".showToast()
                finish()
            }
        }
    }
}
