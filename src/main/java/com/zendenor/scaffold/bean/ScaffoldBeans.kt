package com.zendenor.scaffold.bean

import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.WorkOrderTypeBeanNew

/* Replies of ScaffoldService and the rows built from them. */

/**
 * A main menu: [isShow] marks a menu the user may use; [businessType] 1 is a work-order menu whose
 * [businessJson] holds its type ([businessModel] once parsed); [appId] / [appUrl] name a mini
 * program or web page.
 */
class HomeMenuAuthBean(
    val id: Int = 0,
    val name: String? = null,
    val isShow: Boolean = false,
    var collect: Boolean = false,
    val businessType: Int? = null,
    val businessJson: String? = null,
    var businessModel: WorkOrderTypeBeanNew? = null,
    val isNeedLogin: Boolean = true,
    val appId: String? = null,
    val appUrl: String? = null
)

/** A section of the all-menus page. */
class HomeMenuEntity(val title: String, val items: List<HomeMenuAuthBean>, val isFavorite: Boolean = false)

/** A section of the all-services page. */
class SbpHomeFlexForServiceEntity(
    val title: String,
    val itemList: List<ServiceCenterBtnEntity>,
    val isFavorite: Boolean = false
)

/** A business row of the home tab with its sub-businesses. */
class SbpHomeFlexForPropertyEntity(val title: String, val list: List<HomeMenuAuthBean>) : SbpHomeAdapterInf

/** The picture row at the top of the home tab. */
class SbpHomeImgEntity(val imgRes: Int) : SbpHomeAdapterInf

/** Ticket, patrol or workbench counts of the user. */
class WorkBenchBean(val todoNumber: Int? = null, val waitSyncNumber: Int? = null)

/** The user's team or alarm counts. */
class TeamStatisticEntity(val todoNumber: Int? = null)

/** A zombie (long-parked) car. */
class JsCarBean(val id: Int = 0, val plate: String? = null, val parkingLot: String? = null, val days: Int? = null)

/** The user whose phone was set. */
class UserPhoneBean(val userId: Int = 0, val phone: String? = null, val nickname: String? = null, val gender: Int? = null)

class ApprovalNumberEntity
class DataBoardBean
class EnterpriseServiceEntity

/** The ids of the service centre's own buttons (statistics and other services), kept as favourites. */
val serviceCenterItemIds: Set<Int> = setOf(1001, 1002, 1003)
