/*
 * Keeps a position id and, invoked with an EnterpriseService, returns the unexecuted
 * getPositionFormV12 call for a CompanyBean list.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import retrofit2.Call

class PositionFormV12Fetcher(private val id: String) {

    suspend operator fun invoke(receiver: EnterpriseService): Call<BaseData<List<CompanyBean>>> {
        return receiver.getPositionFormV12(
            id = id
        )
    }
}
