package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.CompanyBean
import com.zendenor.net.RequestBuilder

/**
 * 公司列表请求配置
 */
internal val CompanyListRequestConfigurer:
    RequestBuilder<EnterpriseService, BaseData<List<CompanyBean>>, List<CompanyBean>>.() -> Unit =
    {
        setShowLoading(false)
    }
