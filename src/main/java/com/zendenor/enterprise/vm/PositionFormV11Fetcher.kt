/*
 * Keeps a position id and, invoked with an EnterpriseService, returns the unexecuted
 * getPositionFormV11 call for a CompanyBean list.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import retrofit2.Call

class PositionFormV11Fetcher(private val id: String) {

    suspend operator fun invoke(receiver: EnterpriseService): Call<BaseData<List<CompanyBean>>> {
        return receiver.getPositionFormV11(
            id = id
        )
    }
}
