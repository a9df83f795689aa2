/*
 * Three steps of the company authentication wizard, hosted by CompanyAuthFlowAty. They share the
 * activity-scoped EnterpriseViewModel. Step 1 lists companies through CompanyAdapter, which
 * receives the host as a CompanyFlowOperation. The picked company is kept in the activity's
 * companyAuthBean, which steps 2 and 3 read. Step 2 submits the real name and moves on with
 * nextPager. Step 3 leaves the wizard.
 */
package com.zendenor.enterprise.ui

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.ui.fragment.LateInitFragment
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.enterprise.R
import com.zendenor.enterprise.ui.fragment.CompanyAdapter
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.showToast
import kotlinx.coroutines.launch

/** Step 1: the park's companies; tapping one that is not authenticated or waiting goes on to step 2. */
class CompanyAuthFlowOneF : LateInitFragment() {
    companion object {
        fun newInstance(): BaseFragment = CompanyAuthFlowOneF()
    }

    private val viewModel by activityViewModels<EnterpriseViewModel>()
    private val adapter by lazy {
        // The cast gives null when the host activity does not implement CompanyFlowOperation.
        CompanyAdapter(requireContext(), activity as? CompanyFlowOperation).apply {
            // Each row shows the company name and its status text from authStatusText, so
            // companies never applied to show an empty status.
            onItemBind = { holder, bean, _ ->
                holder.setText(R.id.tvCompanyName, bean.companyName)
                holder.setText(R.id.tvAuthStatus, authStatusText(bean.authStatus))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_list

    override fun MultipleStatusLayout.initContentView() {
        findViewById<RecyclerView>(R.id.rvList).linear(adapter)
    }

    override suspend fun loadData() {
        statusLayout.showLoading()
        val resource = viewModel.loadAuthCompanies()
        statusLayout.showList(resource, resource.data) { adapter.refreshData(it) }
    }
}

/** Step 2: the applicant's real name for the picked company, then the submission. */
class CompanyAuthFlowTwoF : LateInitFragment() {
    companion object {
        fun newInstance(): BaseFragment = CompanyAuthFlowTwoF()
    }

    private val viewModel by activityViewModels<EnterpriseViewModel>()
    /**
     * This is null when the fragment is hosted elsewhere. Step 2 then shows no company, and submit
     * does nothing.
     */
    private val flow get() = activity as? CompanyAuthFlowAty

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_auth_submit

    override fun MultipleStatusLayout.initContentView() {
        findViewById<TextView>(R.id.btnSubmit).setOnClickListener { submit() }
    }

    /**
     * Loading is the same as refreshing the company name, so a company picked in step 1 after this
     * page was created appears on resume.
     */
    override suspend fun loadData() = resume()

    override fun resume() {
        statusLayout.findViewById<TextView>(R.id.tvCompanyName).text = flow?.companyAuthBean?.companyName
    }

    private fun submit() {
        // Without a picked company id the tap is ignored.
        val companyId = flow?.companyAuthBean?.companyId ?: return
        val realName = statusLayout.findViewById<EditText>(R.id.etRealName).text.toString().trim()
        // A name that is blank after trimming gets a toast and is not sent.
        if (realName.isEmpty()) return "请输入真实姓名".showToast()
        viewLifecycleOwner.lifecycleScope.launch {
            // The wizard advances only after a successful submission.
            if (viewModel.submitCompanyAuth(companyId, realName).success) flow?.nextPager()
        }
    }
}

/** Step 3: the submission is waiting for review; the review records are a tap away. */
class CompanyAuthFlowThreeF : LateInitFragment() {
    companion object {
        fun newInstance(): BaseFragment = CompanyAuthFlowThreeF()
    }

    override fun getLayoutId(): Int = R.layout.enterprise_fragment_auth_result

    override fun MultipleStatusLayout.initContentView() {
        findViewById<TextView>(R.id.btnRecords).setOnClickListener {
            // Opens the review records and then closes the wizard, so Back does not return to this
            // result page.
            ARouterUtil.navigation("/enterprise/CompanyAuthListAty", context)
            activity?.finish()
        }
        findViewById<TextView>(R.id.btnFinish).setOnClickListener { activity?.finish() }
    }

    override suspend fun loadData() = resume()

    override fun resume() {
        statusLayout.findViewById<TextView>(R.id.tvCompanyName).text = (activity as? CompanyAuthFlowAty)?.companyAuthBean?.companyName
    }
}

/**
 * Shared by the wizard and the record list. Status 1, 2 and 3 map to waiting, authenticated and
 * refused. null or any other value gives an empty string, so a company never applied to shows
 * nothing.
 */
internal fun authStatusText(status: Int?): String = when (status) {
    1 -> "审核中"
    2 -> "已认证"
    3 -> "已拒绝"
    else -> ""
}
