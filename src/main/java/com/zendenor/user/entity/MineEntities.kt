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

/** One menu of the mine page. */
class MenuBean

/** The mine page's header: the profile, points and the three counts. */
class DelegateUserEntityCY(
    val userInfo: UserInfo?,
    val scoreBean: MyScoreBean?,
    val stats: List<StatItem>,
    val delegate: DelegateEntity
) : MineAdapterEntity

class DelegateMenuEntity(val menuBean: MenuBean) : MineAdapterEntity
