package com.zendenor.base.entity

/* Entities of the shared endpoints (CommonService) and base config. Types that no code reads are kept bare. */

/** A work-order (ticket) type; formTemplateKey is the form a new ticket of this type fills. */
class WorkOrderTypeBean(
    val id: Int = 0,
    val typeName: String? = null,
    val iconUrl: String? = null,
    val formTemplateKey: Int? = null
)

/** A company the user belongs to; authStatus 2 is authenticated. */
class UserCompanyBean(val companyId: String? = null, val companyName: String? = null, val authStatus: Int? = null)

/** A configured H5 page: its name and URL. */
class H5UrlEntity(val name: String? = null, val configurationValue: String? = null)

class GenderEntity(val code: Int, val name: String)

class MessageTypeBean
class ActivityItemBean
class DeviceEntity
class DirectUploadEntity
class OffSetOfficeEntity
class OrgEntity
class OssToken
class PostEntity
class PresidentEntity
class ResourceNodeEntity
class WorkLocationEntity
