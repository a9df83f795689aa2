package com.zendenor.base.bean

/* Replies of the shared endpoints (CommonService). Types that no code reads are kept bare. */

/** A region (area) of the park; isDefault == 1 marks the user's default one. */
class RegionBean(val regionId: Int? = null, val regionName: String? = null, val isDefault: Int? = null)

/** One value of a server enumeration. */
class EnumBean(val value: Int = 0, val label: String? = null)

/** The signed-in user's profile. */
class UserInfo(
    val userId: Int = 0,
    val phone: String? = null,
    val nickname: String? = null,
    val realname: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val isSetPass: Boolean = false
)

/** One resource type of the space list, a page item of CommonService.getSourceTabList. */
class SourceTabDatas(val id: String? = null, val name: String? = null, val imgUrl: String? = null)

class ActivityListEntity2
/** An advertisement slot's picture and the page it opens. */
class AdBean(val code: String? = null, val imgUrl: String? = null, val linkUrl: String? = null)

/** Whether the user agreed to the agreement [code] in its [version]. */
class AgreeMentBean(val code: String? = null, val version: String? = null, val agreed: Boolean = false)
class AnnouncementBean
class AttentionStatusBean
class AttentionUserBean(val releaseSum: Int? = null, val attentionSum: Int? = null, val fanSum: Int? = null)
class AuthBuildsBean
class AuthFollowssBean
class CodeBuildBean
class DefaultBean
class DisCoveryTabData
class EnumValueBean
class GroupBean
class GroupDataBean
class GroupUserBean
class InformationBean
class MergeWorkBean
class MyScoreBean(val pointTotal: Int? = null)
class PayParameters
class QrCodeValueBean
class UserByPhoneEntity
class UserListBean
