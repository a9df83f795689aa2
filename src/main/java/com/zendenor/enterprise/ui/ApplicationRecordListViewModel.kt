package com.zendenor.enterprise.ui

import android.app.Application
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.enterprise.vm.AddStayRequestOptions
import com.zendenor.enterprise.vm.LeaveAddRequest
import com.zendenor.enterprise.vm.LeaveCancelRequest
import com.zendenor.enterprise.vm.enterpriseRequest

/** The user's dormitory applications of one kind, and adding and cancelling a check-out application. */
class ApplicationRecordListViewModel(app: Application) : BaseViewModel(app) {
    companion object {
        const val ACTION_TYPE_ENTER = 1
        const val ACTION_TYPE_CHECKOUT = 2
        const val ACTION_TYPE_REPLACEMENT = 3

        /** The staff dormitory, the type that check-out applications are made for. */
        const val DORM_TYPE_STAFF = 1
    }

    suspend fun loadPage(actionType: Int, page: Int, size: Int) =
        awaitResource(enterpriseRequest({ loadDormApplyPage(actionType, page, size) }))

    suspend fun addLeave(expectLeaveTimeStr: String, reason: String, remark: String) = awaitResource(
        enterpriseRequest({ LeaveAddRequest(expectLeaveTimeStr, reason, remark, "[]", DORM_TYPE_STAFF)(this) }, AddStayRequestOptions)
    )

    suspend fun cancelLeave(id: Int, reason: String) =
        awaitResource(enterpriseRequest({ LeaveCancelRequest(id, reason)(this) }))
}
