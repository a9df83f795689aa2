/*
 * Holds a leave id and a refusal reason and, when invoked on an EnterpriseService, builds a
 * two-field body for leaveCancle.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.TypeBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class LeaveCancelRequest(
        private val id: Int,
        private val refuseReason: String,
) {
    suspend operator fun invoke(receiver: EnterpriseService): Call<BaseData<TypeBean>> {
        // The Retrofit call is only created here, and executing it is left to the caller.
        return receiver.leaveCancle(
            BodyBuilder.build(
                "id" to id,
                "refuseReason" to refuseReason
            )
        )
    }
}
