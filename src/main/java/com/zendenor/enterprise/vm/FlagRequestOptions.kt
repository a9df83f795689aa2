/*
 * Configures a FlagBean request to show a loading indicator with a submit-wait label and a loading
 * delay of 500L.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.enterprise.R
import com.zendenor.net.RequestBuilder
import com.zendenor.utils.app.getResString

/**
 * The label comes from getResString inside the lambda, so it is looked up each time the options
 * are applied, not when the file loads.
 */
internal val FlagRequestOptions: RequestBuilder<EnterpriseService, BaseData<FlagBean>, FlagBean>.() -> Unit
    get() = {
        this.setShowLoading(true)
        this.setLoadingText(getResString(R.string.base_wait_for_submit))
        this.setLoadingDelay(500L)
    }
