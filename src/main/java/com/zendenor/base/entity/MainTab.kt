package com.zendenor.base.entity

/** The main screen's tabs, each with the route of its fragment. */
enum class MainChildFragmentType(val path: String) {
    HOME_CY("/scaffold/SbpHomeFragment"),
    SHOPCY("/scaffold/ShopNewFragment"),
    SPACE("/scaffold/SpaceNewFragment"),
    CY_MINE_NEW("/user/CyMineFragment")
}

/**
 * One main tab as a provider lists it: the selected and normal icons, a badge count, and whether
 * the tab's icons take the tab colours.
 */
class MainTabEntity(
    val type: MainChildFragmentType,
    val title: String,
    val selectedIcon: Int,
    val unselectedIcon: Int,
    val badgeCount: Int,
    val useIconColor: Boolean = false
)
