/*
 * Tests the material release permit module. It covers reaching the application list the way menu
 * 22 does, the paged list and its detail card, and each MaterialPermitApi call through the app's
 * Retrofit against the test server. setUp signs in 13800000001 and registers company c1 for that
 * phone. The second test drives MaterialInfoView directly to show how its region rows follow the
 * region argument.
 */
package com.zendenor.material

import android.app.AlertDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.chuanyin.AppRun
import com.zendenor.material.permit.MaterialPermitApi
import com.zendenor.material.permit.MaterialPermitListAty
import com.zendenor.material.widget.MaterialInfoView
import com.zendenor.net.RetrofitManager
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.stub.CommonState
import com.zendenor.utils.app.ARouterUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MaterialPermitTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppRun.startServer().tokens["tk-permit"] = "13800000001"
        ITokenHelper.saveToken("tk-permit")
        CommonState.addCompany("13800000001", "c1", "川音科技", 2)
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    @Test
    fun menuOpensTheApplicationsAndARowShowsItsCard() {
        // Menu 22's access check, then its route.
        CommonViewModel(app).checkCompanyAuth { if (it) ARouterUtil.navigation("/materialPermit/materialPermitListAty", app) }
        // Navigation happens only inside the check's callback, so the test waits until a started
        // activity is queued.
        AppRun.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val activity = AppRun.start<MaterialPermitListAty>(shadowOf(app).nextStartedActivity)
        val list = activity.findViewById<RecyclerView>(R.id.rvPermit)
        AppRun.idleUntil { list.adapter!!.itemCount > 0 }
        // The first page holds 10 rows. Scrolling to the last row loads the next page, which
        // brings the count to 12.
        assertEquals(10, list.adapter!!.itemCount)
        list.scrollToPosition(9)
        AppRun.idleUntil { list.adapter!!.itemCount > 10 }
        assertEquals(12, list.adapter!!.itemCount)

        // The newest application has three photos and no region; the one before it two photos and B区.
        list.scrollToPosition(0)
        AppRun.idle()
        // Tapping a row opens an AlertDialog. The card is the parent of its tvItemList view, and
        // its texts after the first are compared.
        fun card(row: Int): View {
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            AppRun.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
            return (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.tvItemList).parent as View
        }
        val first = card(0)
        // The newest application has no region, so the region rows are hidden and only the item
        // list text remains.
        assertEquals(listOf("打印机×3、笔记本电脑×1"), AppRun.texts(first).drop(1))
        assertEquals(3, first.findViewById<MultiPhotoView>(R.id.ivPhoto).childCount)
        // Closes the first dialog before the second row is tapped.
        ShadowDialog.getLatestDialog().dismiss()
        val second = card(1)
        assertEquals(listOf("办公椅×2、打印机×1", "区域：", "B区"), AppRun.texts(second).drop(1))
        assertEquals(2, second.findViewById<MultiPhotoView>(R.id.ivPhoto).childCount)

        // The API's other calls through the app's Retrofit.
        val api = RetrofitManager.create(MaterialPermitApi::class.java)
        val items = listOf(mapOf("name" to "投影仪", "count" to 2))
        // An empty itemList is refused with a message. With one item and regionId 1, the response
        // data is the new application's id, which every later call uses.
        val refused = api.applyRelease(BodyBuilder.build("tripTime" to "2030-01-01 10:00", "itemList" to emptyList<Any>())).execute().body()!!
        assertEquals("请填写放行物品", refused.message)
        val id = api.applyRelease(BodyBuilder.build("tripTime" to "2030-01-01 10:00", "itemList" to items, "regionId" to 1)).execute().body()!!.data.toString()
        // The detail joins each item as name×count.
        assertEquals("投影仪×2", api.getApplyDetailV2(id).execute().body()!!.data!!.itemList)
        assertEquals("待审核", api.getReleaseDetail(id).execute().body()!!.data!!.statusName)
        assertEquals(2, api.getSitesByRegion("1").execute().body()!!.data!!.size)
        // Approving with status 2 and then handling at site 101 leave the records "已通过" and "放行",
        // which are read through the flow-based request.
        assertTrue(api.releaseAudit(BodyBuilder.build("id" to id, "status" to 2)).execute().body()!!.data!!.flag!!)
        assertTrue(api.handleRelease(BodyBuilder.build("id" to id, "siteId" to "101")).execute().body()!!.data!!.flag!!)
        // requestBaseByFlow emits earlier states first, so first { complete } waits for the
        // finished one.
        val detail = runBlocking { requestBaseByFlow(MaterialPermitApi::class.java, { it.getApplyDetail(id) }).first { it.complete } }.data!!
        assertEquals(listOf("已通过", "放行"), detail.records!!.map { it.operateName })
        assertEquals("A区1号门", api.getTravelRecordPage(1, 10).execute().body()!!.data!!.list!!.single().siteName)
        assertEquals(2, api.getHandleRecordPage(1, 10).execute().body()!!.data!!.total)
        // 12 applications listed earlier plus the one accepted applyRelease make 13. The refused
        // request adds none.
        assertEquals(13, api.getCompanyReleasePage(1, 20).execute().body()!!.data!!.total)
    }

    @Test
    fun anEmptyRegionHidesTheRegionRowsAndANameShowsThem() {
        val card = MaterialInfoView(app)
        val shown = { listOf(R.id.tvRegionTitle, R.id.tvRegionName).map { card.findViewById<View>(it).visibility } }
        // A null or empty region hides both region rows, while a name shows them. Null photos
        // leave the photo view without children.
        card.bind("2030-01-01 10:00", "投影仪×2", null, "")
        assertEquals(listOf(View.GONE, View.GONE), shown())
        card.bind("2030-01-01 10:00", "投影仪×2", "a.png,b.png", "A区")
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), shown())
        card.bind("2030-01-01 10:00", "投影仪×2", null, null)
        assertEquals(listOf(View.GONE, View.GONE), shown())
        assertEquals(0, card.findViewById<MultiPhotoView>(R.id.ivPhoto).childCount)
    }
}
