/*
 * Options for a V13 position-form request that disable the error toast, and the getter builds a
 * new lambda each read.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import com.zendenor.net.RequestBuilder

internal val PositionFormV13RequestOptions: RequestBuilder<EnterpriseService, BaseData<List<CompanyBean>>, List<CompanyBean>>.() -> Unit
    get() = {
        this.setShowErrorToast(false)
    }
