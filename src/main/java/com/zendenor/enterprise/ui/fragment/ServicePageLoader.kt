/*
 * Gives the fragment a suspend (page, size) loader that fetches services for serviceInfo's id, or
 * an empty id when null.
 */
package com.zendenor.enterprise.ui.fragment

import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.net.entity.Resource

internal fun EnterpriseServiceFragment.servicePageLoader(): suspend (Int, Int) -> Resource<ListResponse<EnterpriseServiceEntity>> =
    { page, size ->
        viewModel.fetchPage(page, size, serviceInfo.id.orEmpty())
    }
