package com.zendenor.enterprise.entity

import java.io.Serializable

/**
 * A visitor invite or appointment: who visits, where (a company address), as whom, for how long and
 * why (enum values with their labels), who invited, and when it was made.
 */
class VisitBean(
    val id: String? = null,
    val visitorName: String? = null,
    val visitorPhone: String? = null,
    val companyAddressId: String? = null,
    val companyAddress: String? = null,
    val visitorIdentity: Int = 0,
    val visitorIdentityName: String? = null,
    val passingLimit: Int = 0,
    val passingLimitName: String? = null,
    val visitReason: Int = 0,
    val visitReasonName: String? = null,
    val inviterName: String? = null,
    val createTime: Long = 0
) : Serializable

class QrDetailsBean

/**
 * A company and the user's authentication with it: authStatus 1 waiting for review, 2 authenticated,
 * 3 refused, null never applied. As a review record it also carries the applicant and the time.
 */
class CompanyAuthBean(
    val id: String? = null,
    val companyId: String? = null,
    val companyName: String? = null,
    val authStatus: Int? = null,
    val realName: String? = null,
    val refuseReason: String? = null,
    val createTime: Long = 0
) : Serializable {
    val isAuthed: Boolean get() = authStatus == 2
    val isAuthWaiting: Boolean get() = authStatus == 1
}

/** One enterprise service of a type: title, the offering company, pictures and its dates. */
data class EnterpriseServiceEntity(
    val id: String,
    val title: String,
    val typeId: String,
    val companyName: String,
    val pictureUrl: String?,
    val sonPicture: String?,
    val position: Int,
    val startTime: String?,
    val CoseStartTime: Long,
    val ADoseTime: Long
)

class BillDetailsBean

/** A type of enterprise service. */
class ServiceTypeEntity(val id: String? = null, val name: String? = null) : Serializable

/** An address (building and floor) of the user's company that a visitor can be invited to. */
class CompanyAddressBean(val id: String? = null, val address: String? = null)

/**
 * A dormitory application (actionType 1 check-in, 2 check-out, 3 change): status 1 waiting,
 * 2 approved, 3 refused, 4 cancelled by the applicant.
 */
class DormApplyBean(
    val id: Int = 0,
    val actionType: Int = 0,
    val status: Int = 0,
    val reason: String? = null,
    val expectLeaveTimeStr: String? = null,
    val refuseReason: String? = null,
    val createTime: Long = 0
)
