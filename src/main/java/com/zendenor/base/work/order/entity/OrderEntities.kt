package com.zendenor.base.work.order.entity

/** The code chosen in filter group [key], or null. */
fun Map<Int, TodoFilterOptionEntity>?.selectId(key: Int): String? = this?.get(key)?.code

/** A ticket in a list page. */
class OrderRecordBean(
    val ticketSn: String? = null,
    val taskId: String? = null,
    val ticketTypeId: Int? = null,
    val typeName: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val createdByName: String? = null,
    val createTime: Long? = null
)

/** A ticket with its form data and the people on it. */
class OrderDetailsBean(
    val ticketSn: String? = null,
    val taskId: String? = null,
    val ticketTypeId: Int? = null,
    val typeName: String? = null,
    val formDataId: Int? = null,
    val formData: Map<String, String?>? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val createdByName: String? = null,
    val createTime: Long? = null,
    val handlers: List<ChooseHandlerBean>? = null,
    val cooperators: List<ChooseHandlerBean>? = null
)

/** One step of a ticket's track. */
class OrderTrackBean(
    val operation: String? = null,
    val operatorName: String? = null,
    val remark: String? = null,
    val status: Int? = null,
    val createTime: Long? = null
)

/** An operation the ticket's state allows; [actionKey] also picks the handler list. */
class OrderOperationBean(
    val actionKey: String? = null,
    val actionName: String? = null,
    val nodeId: String? = null,
    val taskId: String? = null
)

/** A person who may handle, assist or supervise a ticket. */
class ChooseHandlerBean(val userId: Int? = null, val userName: String? = null, val phone: String? = null)

/** Ticket counts of a time range. */
class TotalReportBean(
    val total: Int = 0,
    val pending: Int = 0,
    val processing: Int = 0,
    val completed: Int = 0,
    val revoked: Int = 0
)

/** A count by name (ticket type or source). */
class RatioBean(val name: String? = null, val num: Int = 0)

/** Completed tickets and their mean time from creation to completion. */
class EfficacyBean(val completed: Int = 0, val averageMinutes: Double = 0.0)

/** The statistics page: counts by type and by source, and the efficacy. */
class OrderAnalysisBean(
    val typeRatio: List<RatioBean>? = null,
    val sourceRatio: List<RatioBean>? = null,
    val efficacy: EfficacyBean? = null
)
