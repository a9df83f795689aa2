/*
 * Checks the meeting module's provider, found through its ARouter path, together with the room
 * helpers it uses. The first test reads the provider's switches and merges a page of resource rows
 * with meeting room details from the test server. It then binds the merged rows through the
 * provider's delegates and reads the price each row shows. The other tests check the price and
 * reserve-time texts written into a plain TextView.
 */
package com.zendenor.meeting

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.chuanyin.AppRun
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate2
import com.zendenor.meeting.adapter.MeetingRoomItemDelegate
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.config.IMeetingModuleProvider
import com.zendenor.meeting.widget.ReserveLayoutSDZH
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.ARouterUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeetingProviderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each access looks the route up again.
     */
    private val provider get() = ARouterUtil.navigation("/meeting_host/IMeetingModuleProvider") as IMeetingModuleProvider

    @Test
    fun providerFoundByRouteGivesTheCqcyAnswersAndMergesRoomDetails() {
        val p = provider
        assertTrue(p.isSupportWholeDay() && p.showEmergencyContactAtMeetRoomDetail())
        assertEquals(View.GONE, p.visibleReserveTimeView())
        assertTrue(p.getMeetingDetailsReserveView(app) is ReserveLayoutSDZH)
        assertEquals(listOf(MeetingInfoItemDelegate2::class, MeetingRoomItemDelegate::class), p.resourceListDelegate().map { it::class })

        AppRun.startServer().tokens["meeting-token"] = "13800000031"
        ITokenHelper.saveToken("meeting-token")
        // A page of resources with ids 1, 2 and 5 and a total of 4. After the merge, ids 1 and 2
        // become MeetingListBean rows named by the server, id 5 stays a ResourceMngListBean, and
        // the total stays 4.
        val page = Resource.success(ListResponse(listOf(1, 2, 5).map { ResourceMngListBean(it, "r$it", 1) }, 4))
        val merged = ArrayList<Resource<ListResponse<BaseRoomAdapterInf>>>()
        // The merge answers through its callback, and single() below requires exactly one answer.
        runBlocking { p.getResourceListMerge(1, 10, BaseRoomRepository(), page, 1) { merged += it } }
        val rows = merged.single().data!!.list!!
        assertEquals(listOf("一号会议室", "二号会议室"), rows.filterIsInstance<MeetingListBean>().map { it.name })
        assertEquals("r5", (rows[2] as ResourceMngListBean).name)
        assertEquals(4, merged.single().data!!.total)

        val adapter = object : MyBaseAdapter<BaseRoomAdapterInf>(app) {
            // convertHolder throws, so any row that no delegate accepts fails the test.
            override fun convertHolder(parent: ViewGroup) = error("every row has a delegate")
        }
        p.resourceListDelegate().forEach { adapter.addDelegate(it) }
        adapter.refreshData(rows)
        // Each row gets a holder created for its view type and bound at its position, and then its
        // tvPrice text is read.
        val prices = rows.indices.map { i ->
            adapter.createViewHolder(FrameLayout(app), adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
                .itemView.findViewById<TextView>(R.id.tvPrice).text.toString()
        }
        // The two meeting rooms show hourly prices, and the resource row shows an empty price.
        assertEquals(listOf("120元/小时", "60元/小时", ""), prices)
        AppRun.server.shutdown()
    }

    @Test
    fun roomProviderSetsThePriceAndUnitInTheirColoursAndSizes() {
        val tv = TextView(app)
        IBaseRoomInfoProviderHelper.setItemMeetingPrice(tv, MeetingListBean(1, "一号会议室", true, "120"))
        val text = tv.text as Spanned
        assertEquals("120元/小时", text.toString())
        // Gives the colour and the size of the single spans that cover character i.
        fun at(i: Int) = text.getSpans(i, i + 1, ForegroundColorSpan::class.java).single().foregroundColor to
            text.getSpans(i, i + 1, AbsoluteSizeSpan::class.java).single().size
        // Character 0, a digit, is colour_f55f4e at size 16. Character 4 lies in the unit "元/小时"
        // and is c17 at size 12.
        assertEquals(app.getColor(com.zendenor.chuanyin.R.color.color_f55f4e) to 16, at(0))
        assertEquals(app.getColor(com.zendenor.chuanyin.R.color.c17) to 12, at(4))
        // A room marked false with price "0" shows "免费" instead of a price.
        IBaseRoomInfoProviderHelper.setItemMeetingPrice(tv, MeetingListBean(3, "洽谈室", false, "0"))
        assertEquals("免费", tv.text.toString())
    }

    @Test
    fun reserveTimeTextsByStatus() {
        val tv = TextView(app)
        fun text(period: Period) = provider.setReserveTimeAdapterData(tv, period).let { tv.text.toString() }
        // Expired wins over booked, and booked wins over free, even when the later flags are also
        // set. "免费" appears whenever isFree is set, even with price "8". Otherwise the price gets
        // a ¥ and drops trailing zeros: "12.50" gives "¥12.5", and an empty Period gives "¥0".
        assertEquals("已过期", text(Period(isExpired = true, isBooked = true, isFree = true)))
        assertEquals("已预定", text(Period(isBooked = true, isFree = true)))
        assertEquals("免费", text(Period(isFree = true, price = "8")))
        assertEquals("¥12.5", text(Period(price = "12.50")))
        assertEquals("¥0", text(Period()))
    }
}
