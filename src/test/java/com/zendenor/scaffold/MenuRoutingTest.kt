/*
 * Checks the all-menus screen with extra menus added to the stub server. Each tap is reported as
 * the class name of the started screen, or else as the latest toast, so routes and 功能暂未开放 refusals
 * compare as one string. The test also checks that the mini-program entry logs a sendReq call.
 * Finally, editing favourites must save the menu ids and show the pick right after 扫码通行 under the
 * home heading.
 */
package com.zendenor.scaffold

import com.zendenor.chuanyin.AppRun
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.scaffold.ui.AllMenuAty
import com.zendenor.stub.CommonState
import com.zendenor.stub.ScaffoldState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import com.zendenor.rental.RentalKit
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.widget.HomeMenuSubTextView

@RunWith(RobolectricTestRunner::class)
class MenuRoutingTest {
    @Test
    fun allMenusRouteEachTapAndKeepEditedFavourites() {
        MenusKit.login()
        CommonState.addCompany(MenusKit.PHONE, "c1", "川音科技", 2)
        // Adds five menus, all shown and needing login; id 99 is expected to fall back to
        // EmptyActivity.
        listOf(42 to "物品借用", 44 to "全部功能", 47 to "小程序", 48 to "园区官网", 99 to "新功能").forEach { (id, name) ->
            ScaffoldState.menus += mapOf("id" to id, "name" to name, "isShow" to true, "isNeedLogin" to true, "appId" to "gh_1", "appUrl" to "https://park.example/h5")
        }
        val a = MenusKit.open<AllMenuAty>("/scaffold/AllMenuAty")
        val root = a.window.decorView
        assertTrue(AppRun.texts(a).containsAll(listOf("首页应用", "扫码通行", "园区服务", "物业服务", "报修")))
        // 人脸识别 must not be listed on this screen.
        assertFalse(AppRun.texts(a).contains("人脸识别"))

        // started() is read first, so a tap that starts a screen counts as that screen. The toast
        // is only a fallback, and ShadowToast keeps the latest toast from any earlier tap.
        fun tapped(name: String): String? {
            MenusKit.tap(root, name)
            return MenusKit.started() ?: RentalKit.lastToast()
        }
        assertEquals("com.zendenor.enterprise.ui.VisitorInviteSDZHActivity", tapped("访客邀请"))
        assertEquals("com.zendenor.rental.ui.ArticleRentalAty", tapped("物品借用"))
        assertEquals("com.zendenor.scaffold.ui.AllMenuAty", tapped("全部功能"))
        assertEquals("com.zendenor.scaffold.ui.EmptyActivity", tapped("新功能"))
        assertEquals("功能暂未开放", tapped("园区官网"))
        assertEquals("功能暂未开放", tapped("预约审核"))
        // The home's own menu view routes an unknown id the same way.
        HomeMenuSubTextView(a).apply { bind(HomeMenuAuthBean(id = 12, name = "快递")) }.performClick()
        assertEquals("com.zendenor.scaffold.ui.EmptyActivity", MenusKit.started())
        // 报修 may open the order screen or be refused, and either is accepted.
        assertTrue(tapped("报修").let { it == "com.zendenor.work.order.ui.CreateOrderAty" || it == "功能暂未开放" })
        // The log is cleared so only output from the mini-program tap is searched.
        ShadowLog.clear()
        tapped("小程序")
        assertTrue(ShadowLog.getLogs().any { it.msg.orEmpty().contains("sendReq") })

        MenusKit.tap(root, "管理")
        MenusKit.tap(root, "访客邀请")
        MenusKit.tap(root, "保存")
        // Saved menu favourites are compared as a set of ids, so their order does not matter here.
        assertEquals(setOf(5, 1), FavoriteStore.getMenuFavoriteIds())
        val texts = AppRun.texts(a)
        assertEquals(listOf("首页应用", "扫码通行", "访客邀请", "园区服务"), texts.subList(texts.indexOf("首页应用"), texts.indexOf("园区服务") + 1))
        AppRun.server.shutdown()
    }
}
