/*
 * Checks the all-services screen for a signed-in user. Favourites are read as the texts between
 * the 我的收藏服务 and 报事服务 headings. Up to seven can be saved, an eighth is refused with a toast,
 * cancel drops unsaved removals, and saved picks survive reopening the screen. Picking a region
 * switches the listed services, and the picker still opens when no region is marked default.
 */
package com.zendenor.scaffold

import android.view.View
import com.zendenor.chuanyin.AppRun
import com.zendenor.stub.CommonState
import com.zendenor.scaffold.ui.AllServiceAty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.zendenor.rental.RentalKit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class AllServiceTest {
    private fun favourites(a: AllServiceAty): List<String> {
        val texts = AppRun.texts(a)
        // Both headings must be shown with the first above the second; with nothing between them
        // the list is empty.
        return texts.subList(texts.indexOf("我的收藏服务") + 1, texts.indexOf("报事服务"))
    }

    @Test
    fun sevenFavouritesAreSavedAnEighthIsRefusedAndCancelDropsPicks() {
        MenusKit.login()
        // Three extra work-order types for region 2, with ids 150 to 152 and form keys 250 to 252.
        MenusKit.addTypes(2, "绿化", "电梯", "门禁")
        var a = MenusKit.open<AllServiceAty>("/scaffold/AllServiceAty")
        assertTrue(AppRun.texts(a).containsAll(listOf("B区", "我的收藏服务", "报事服务", "报修", "绿化", "数据分析", "其他服务")))
        assertEquals(emptyList<String>(), favourites(a))

        MenusKit.tap(a.window.decorView, "管理")
        val picks = listOf("报修", "保洁", "绿化", "电梯", "门禁", "工单分析", "工单督办")
        // In edit mode each service is tapped by its label plus the ＋ suffix; these seven fill the
        // limit.
        picks.forEach { MenusKit.tap(a.window.decorView, "$it ＋") }
        MenusKit.tap(a.window.decorView, "工单合并 ＋")
        assertEquals("最多只能收藏七个服务", RentalKit.lastToast())
        MenusKit.tap(a.window.decorView, "保存")
        assertEquals(picks, favourites(a))

        MenusKit.tap(a.window.decorView, "管理")
        MenusKit.tap(a.window.decorView, "报修 －")
        // Removing 报修 and then cancelling must keep it: after reopening the screen, all seven
        // picks are still there.
        MenusKit.tap(a.window.decorView, "取消")
        MenusKit.tap(a.window.decorView, "管理")
        assertTrue(AppRun.texts(a).contains("保存"))
        a.finish()
        a = MenusKit.open("/scaffold/AllServiceAty")
        assertEquals(picks, favourites(a))

        MenusKit.tap(a.window.decorView, "B区")
        MenusKit.pick(a, "C区")
        assertTrue(AppRun.texts(a).containsAll(listOf("C区", "投诉", "安保")))
        AppRun.server.shutdown()
    }

    @Test
    fun withoutADefaultRegionThePickerStillOpens() {
        MenusKit.login()
        // Marks every region as not default, so the screen has no preselected region and the
        // report heading must open the picker.
        CommonState.regions.replaceAll { it + ("isDefault" to 0) }
        val a = MenusKit.open<AllServiceAty>("/scaffold/AllServiceAty")
        a.findViewById<View>(R.id.textViewReport).performClick()
        AppRun.idle()
        MenusKit.pick(a, "C区")
        assertTrue(AppRun.texts(a).containsAll(listOf("C区", "投诉", "安保")))
        AppRun.server.shutdown()
    }
}
