/*
 * Configures an AddStayBean request to show its loading indicator, and the getter returns a fresh
 * lambda on each read.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.AddStayBean
import com.zendenor.base.bean.BaseData
import com.zendenor.net.RequestBuilder

internal val AddStayRequestOptions: RequestBuilder<EnterpriseService, BaseData<AddStayBean>, AddStayBean>.() -> Unit
    get() = {
        this.setShowLoading(true)
    }
