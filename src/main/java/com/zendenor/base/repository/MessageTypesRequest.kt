/*
 * Turns a network mode into a configuration block for a message-type RequestBuilder.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.vm.service.CommonService
import com.zendenor.net.RequestBuilder
import com.zendenor.net.RequestBuilder.NetWay

/**
 * Curried, so calling it with a NetWay returns a receiver lambda to apply to the builder later.
 */
val messageTypesRequest: (way: NetWay) -> (RequestBuilder<CommonService, BaseData<List<MessageTypeBean>>, List<MessageTypeBean>>.() -> Unit) =
    { way ->
        {
            setNetWay(way)
        }
    }
