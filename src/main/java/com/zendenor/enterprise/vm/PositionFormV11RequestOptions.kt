/*
 * Request options for a CompanyBean-list call that turn off the builder's error toast, so failures
 * show no toast.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import com.zendenor.net.RequestBuilder

internal val PositionFormV11RequestOptions: RequestBuilder<EnterpriseService, BaseData<List<CompanyBean>>, List<CompanyBean>>.() -> Unit
    get() = {
        this.setShowErrorToast(false)
    }
