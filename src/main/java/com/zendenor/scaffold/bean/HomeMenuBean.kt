/*
 * Turns home menu entries into MainTabData items, choosing a drawable for each numeric menu id.
 * toMainTabData maps the list in order and calls getResIcon for each entry with that entry's own
 * id. getResIcon reads IBaseHelper.useAlternateIcons() on every call, so a change of that flag
 * takes effect the next time the list is mapped, and then looks the id up in one of two fixed
 * tables. The icon depends only on the id argument and that flag.
 */
package com.zendenor.scaffold.bean

import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.widget.MainTabData
import com.zendenor.scaffold.R

// 菜单 id 对应的图标；备用图标组的资源名以 1 结尾
fun HomeMenuAuthBean.getResIcon(id: Int): Int = if (IBaseHelper.useAlternateIcons()) {
    // Alternate table, used while the flag is true; for example id 1 gives ic_tab_visitor1.
    // Matching is by value, so id 22 sitting last does not change its result.
    when (id) {
        1 -> R.mipmap.ic_tab_visitor1
        2 -> R.mipmap.ic_tab_service1
        3 -> R.mipmap.ic_mine_appointment_auth1
        4 -> R.mipmap.ic_mine_auth_enterprise1
        5 -> R.mipmap.ic_icon_home_renzheng1
        6 -> R.mipmap.ic_icon_home_yuyue1
        9 -> R.mipmap.ic_mine_face1
        10 -> R.mipmap.ic_icon_home_tingche1
        11 -> R.mipmap.ic_icon_home_huiyishi1
        12 -> R.mipmap.ic_icon_home_kuaidi1
        13 -> R.mipmap.ic_icon_home_jump_market1
        28 -> R.mipmap.ic_icon_home_box_booking1
        29 -> R.mipmap.ic_icon_home_canteen_booking1
        30 -> R.mipmap.ic_icon_home_parking_apply1
        33 -> R.mipmap.ic_icon_home_vehicle_apply1
        34 -> R.mipmap.ic_icon_home_material_apply1
        35 -> R.mipmap.ic_icon_home_employee_home1
        36 -> R.mipmap.ic_icon_home_move_phone1
        37 -> R.mipmap.ic_icon_home_temporary_apply1
        39 -> R.mipmap.ic_icon_home_convenience_service1
        40 -> R.mipmap.ic_icon_apply_office_room1
        41 -> R.mipmap.scaffold_ic_employee_management1
        42 -> R.mipmap.ic_icon_home_rental1
        43 -> R.mipmap.ic_menu_enterprise_service1
        44 -> R.mipmap.ic_menu_more1
        45 -> R.mipmap.icon_susheshenqing1
        46 -> R.mipmap.icon_cheweiyaohao1
        47 -> R.mipmap.icon_sfkuaidiguanjia
        48 -> R.mipmap.icon_cheweiyindao
        49 -> R.mipmap.icon_leader_car1
        22 -> R.mipmap.ic_icon_material_permit1
        else -> R.drawable.ic_transplant_placeholder_homemenu
    }
} else {
    // Standard table, used while the flag is false; ids absent here, such as 7, 8 or 14, fall
    // through to the shared placeholder drawable, just as they do in the alternate table.
    when (id) {
        1 -> R.mipmap.ic_tab_visitor
        2 -> R.mipmap.ic_tab_service
        3 -> R.mipmap.ic_mine_appointment_auth
        4 -> R.mipmap.ic_mine_auth_enterprise
        5 -> R.mipmap.ic_icon_home_renzheng
        6 -> R.mipmap.ic_icon_home_yuyue
        9 -> R.mipmap.ic_mine_face
        10 -> R.mipmap.ic_icon_home_tingche
        11 -> R.mipmap.ic_icon_home_huiyishi
        12 -> R.mipmap.ic_icon_home_kuaidi
        13 -> R.mipmap.ic_icon_home_jump_market
        28 -> R.mipmap.ic_icon_home_box_booking
        29 -> R.mipmap.ic_icon_home_canteen_booking
        30 -> R.mipmap.ic_icon_home_parking_apply
        33 -> R.mipmap.ic_icon_home_vehicle_apply
        34 -> R.mipmap.ic_icon_home_material_apply
        35 -> R.mipmap.ic_icon_home_employee_home
        36 -> R.mipmap.ic_icon_home_move_phone
        37 -> R.mipmap.ic_icon_home_temporary_apply
        39 -> R.mipmap.ic_icon_home_convenience_service
        40 -> R.mipmap.ic_icon_apply_office_room
        41 -> R.mipmap.scaffold_ic_employee_management
        42 -> R.mipmap.ic_icon_home_rental
        43 -> R.mipmap.ic_menu_enterprise_service
        44 -> R.mipmap.ic_menu_more
        45 -> R.mipmap.icon_susheshenqing
        46 -> R.mipmap.icon_cheweiyaohao
        47 -> R.mipmap.icon_sfkuaidiguanjia
        48 -> R.mipmap.icon_cheweiyindao
        49 -> R.mipmap.icon_leader_car1
        22 -> R.mipmap.ic_icon_material_permit
        else -> R.drawable.ic_transplant_placeholder_homemenu
    }
}

/**
 * Output keeps the input's size and order; an empty list gives an empty list.
 */
fun List<HomeMenuAuthBean>.toMainTabData(): List<MainTabData> = map {
    // A null name becomes an empty string, so MainTabData always receives a non-null string as its
    // third argument.
    MainTabData(it.getResIcon(it.id), it.id, it.name.orEmpty())
}
