/*
 * Holds the fields of a leave submission and, when invoked on an EnterpriseService, packs them
 * into one request body for leaveAdd, returning a Retrofit call typed with AddStayBean.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class LeaveAddRequest(
        private val expectLeaveTimeStr: String,
        private val reason: String,
        private val remark: String,
        private val imageJson: String,
        private val dormTypeId: Int,
) {
    suspend operator fun invoke(receiver: EnterpriseService): Call<BaseData<AddStayBean>> {
        // Each pair's key becomes a body field name, dormTypeId stays an Int, and imageJson goes
        // in as a string the caller has already built.
        return receiver.leaveAdd(
            BodyBuilder.build(
                "expectLeaveTimeStr" to expectLeaveTimeStr,
                "reason" to reason,
                "remark" to remark,
                "imageJson" to imageJson,
                "dormTypeId" to dormTypeId
            )
        )
    }
}
