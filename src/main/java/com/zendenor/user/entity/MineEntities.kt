package com.zendenor.user.entity

import com.zendenor.base.bean.AttentionUserBean
import com.zendenor.base.bean.DelegateEntity
import com.zendenor.base.bean.MyScoreBean
import com.zendenor.base.bean.UserInfo
import com.zendenor.user.widget.StatItem

/** One item of the mine page. */
interface MineAdapterEntity

/** The mine page's data: the profile, points, release/follow/fan counts and the menus. */
class MineCombineData(
    val userInfo: UserInfo? = null,
    val scoreBean: MyScoreBean? = null,
    val attentionUserBean: AttentionUserBean? = null,
    val listMenuBean: List<MenuBean>? = null
)

/** One menu of the mine page: its name and the route it opens. */
class MenuBean(val name: String? = null, val path: String? = null)

/** The mine page's header: the profile, points and the three counts. */
class DelegateUserEntityCY(
    val userInfo: UserInfo?,
    val scoreBean: MyScoreBean?,
    val stats: List<StatItem>,
    val delegate: DelegateEntity
) : MineAdapterEntity

class DelegateMenuEntity(val menuBean: MenuBean) : MineAdapterEntity

/** An image file: its key and address. */
class HeadImgBean(val fileKey: String? = null, val url: String? = null)
