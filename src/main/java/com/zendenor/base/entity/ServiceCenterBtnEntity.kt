package com.zendenor.base.entity

import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.R
import com.zendenor.utils.app.ARouterUtil

/** A service button: its id, name, form template, icon, whether it is a favourite, and its tap. */
class ServiceCenterBtnEntity(
    val id: Int,
    val name: String?,
    val formTemplateKey: Int,
    @DrawableRes val icon: Int,
    val isMyCollect: Boolean = false,
    val click: (() -> Unit)? = null,
)

/** The buttons of work-order [types]: a tap opens the creation of a work order of that type. */
fun covert(types: List<WorkOrderTypeBean>): List<ServiceCenterBtnEntity> = types.map { type ->
    ServiceCenterBtnEntity(type.id, type.typeName, type.formTemplateKey ?: 0, R.drawable.base_ic_ticket_type) {
        ARouterUtil.getRouter().build("/work_order/CreateOrderAty")
            .withInt("form_template_id_key", type.formTemplateKey ?: 0)
            .withString("title_key", type.typeName)
            .withString("cy_ticket_type_id_key", type.id.toString())
            .navigation(ActivityUtils.getTopActivity(), ARouterUtil.getNavigationCallback())
    }
}
