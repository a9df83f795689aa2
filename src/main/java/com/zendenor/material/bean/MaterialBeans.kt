package com.zendenor.material.bean

/* Replies of the release-permit endpoints (MaterialPermitApi). */

/** One release application in a page: its goods, trip time, region and status. */
class ReleaseRecordBean(
    val id: String? = null,
    val applyNo: String? = null,
    val companyName: String? = null,
    val tripTime: String? = null,
    val itemList: String? = null,
    val regionName: String? = null,
    val status: Int? = null,
    val statusName: String? = null
)

/** One release application in full: [photo] holds the photo addresses, comma separated. */
class RecordDetailEntity(
    val id: String? = null,
    val applyNo: String? = null,
    val companyName: String? = null,
    val tripTime: String? = null,
    val itemList: String? = null,
    val photo: String? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val siteName: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    val records: List<HandleRecordEntity>? = null
)

/** One step done to an application: back-out, audit or release at a site. */
class HandleRecordEntity(
    val id: String? = null,
    val releaseId: String? = null,
    val applyNo: String? = null,
    val operateName: String? = null,
    val operatorName: String? = null,
    val remark: String? = null,
    val siteName: String? = null,
    val time: String? = null
)

/** A release site (gate) and its region. */
class SiteEntity(val id: String? = null, val siteName: String? = null, val regionId: Int? = null)
