package com.zendenor.base.entity

import androidx.annotation.DrawableRes
import com.zendenor.base.R
import com.zendenor.utils.app.ARouterUtil

/** A row of the home tab's list. */
interface SbpHomeAdapterInf

/** A service button: id, name, type (-1: none), icon, whether it is a favourite, and its action. */
class ServiceCenterBtnEntity(
    val id: Int,
    val name: String,
    val type: Int,
    @DrawableRes val icon: Int,
    var isMyCollect: Boolean,
    val onClick: () -> Unit
)

/** A card of the service centre: a title over its buttons, at most [maxShowNum] shown. */
class ServiceCenterItemEntity(
    val title: String?,
    val list: List<ServiceCenterBtnEntity>?,
    val maxShowNum: Int? = null,
    val moreText: String? = null,
    val regionText: String? = null,
    val moreClick: (() -> Unit)? = null,
    val regionClick: (() -> Unit)? = null
)

/** A work-order type as a menu carries it. */
class WorkOrderTypeBeanNew(
    val id: String? = null,
    val typeName: String? = null,
    val iconUrl: String? = null,
    val formTemplateKey: Int = 0
)

/** Work-order types as service buttons; a tap opens a new ticket of the type. */
fun List<WorkOrderTypeBean>.covert(): List<ServiceCenterBtnEntity> = map { type ->
    ServiceCenterBtnEntity(type.id, type.typeName.orEmpty(), 1, R.mipmap.ticket_icon_1, false) {
        ARouterUtil.getRouter().build("/work_order/CreateOrderAty").withBoolean("is_login", false)
            .withInt("form_template_id_key", type.formTemplateKey ?: 0).withString("title_key", type.typeName)
            .withString("cy_ticket_type_id_key", type.id.toString()).navigation()
    }
}

/** The user's inspection tasks still to do. */
class InspectionToDoEntity(val todoNumber: Int? = null)

class DataAllIncome
class TotalReportEntity
