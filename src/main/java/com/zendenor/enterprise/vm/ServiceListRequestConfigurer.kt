/*
 * Configures the enterprise service list request so it shows neither a loading indicator nor an
 * error toast, and registers mock data for it. The mock block builds a ListResponse whose entries
 * are generated per index, with fields alternating between even and odd indices.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.zendenor.net.RequestBuilder

/**
 * 企业服务列表请求配置：关闭两个开关，并提供模拟数据
 */
internal val ServiceListRequestConfigurer:
    RequestBuilder<EnterpriseService, BaseData<ListResponse<EnterpriseServiceEntity>>, ListResponse<EnterpriseServiceEntity>>.() -> Unit =
    {
        setShowLoading(false)
        setShowErrorToast(false)
        mockData {
            // ListResponse.mock passes each index i to this lambda, which builds one entity per
            // index; i % 2 picks the variant, so i = 3 gets position 1.
            ListResponse.mock { i ->
                EnterpriseServiceEntity(
                    "$i",
                    "这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题${i}这是标题$i",
                    "$i",
                    "这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名${i}这是公司名$i",
                    pictureUrl =  when (i % 2) {
                        0 -> "http://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png"
                        else -> "'"
                    },
                    sonPicture =  when (i % 2) {
                        // Odd indices get an empty sonPicture, so the mock includes entries with
                        // no sub-picture.
                        0 -> "https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo.jpg"
                        else -> ""
                    },
                    position = i % 2,
                    startTime =  when (i % 2) {
                        // Even indices leave startTime null; odd indices carry a status text
                        // instead.
                        0 -> null
                        else -> "报名中"
                    } ,

                    CoseStartTime = System.currentTimeMillis() ,

                    ADoseTime = System.currentTimeMillis()
                )
            }
        }
    }
