/*
 * Exercises two main tabs of the launched app. The mall tab has three pages, each switching the
 * root background colour. The space tab pages its list from the server, shows an empty view when
 * the server has no spaces, and returns to content after a pull on that empty view. setUp starts
 * the server and launches the app for each test. openTab selects a main tab and returns its one
 * fragment, and pull triggers a refresh and idles until the given condition holds.
 */
package com.zendenor.scaffold

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.chuanyin.AppRun
import com.zendenor.scaffold.fragment.ShopCyNew
import com.zendenor.scaffold.fragment.SpaceFragment
import com.zendenor.stub.CommonState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TabsTest {
    /**
     * Assigned again in setUp before every test.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        AppRun.startServer()
        activity = AppRun.launch() as FragmentActivity
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    /**
     * single() fails if the tab produced no fragment of type T, or more than one.
     */
    private inline fun <reified T> openTab(index: Int): T {
        AppRun.mainTabs(activity).getTabAt(index)!!.select()
        AppRun.idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun pull(layout: SmartRefreshLayout, done: () -> Boolean) {
        // autoRefresh starts the refresh from code. The main looper is then advanced two seconds
        // of clock time before waiting on done.
        layout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppRun.idleUntil(done)
    }

    @Test
    fun mallTabSwitchesItsThreePagesAndTheirBackground() {
        val view = openTab<ShopCyNew>(1).requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        // Each tab's custom view must hold exactly one text.
        assertEquals(listOf("运营活动", "灵感公园", "政策资讯"), (0 until tabs.tabCount).map { AppRun.texts(tabs.getTabAt(it)!!.customView!!).single() })
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        fun background() = (view.findViewById<View>(R.id.clRoot).background as ColorDrawable).color
        val app = RuntimeEnvironment.getApplication()
        // Visiting 2, 0, then 1 makes every selection a change of page. Only page 0 uses white,
        // and the others use c9.
        for (page in listOf(2, 0, 1)) {
            tabs.getTabAt(page)!!.select()
            AppRun.idle()
            assertEquals(page, pager.currentItem)
            assertEquals(app.getColor(if (page == 0) R.color.white else R.color.c9), background())
        }
    }

    @Test
    fun spaceTabPagesOnAndShowsItsEmptyViewWhenTheServerHasNone() {
        val fragment = openTab<SpaceFragment>(2)
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvData)
        val count = { rv.adapter!!.itemCount }
        // The first page brings 10 items. Scrolling to the last one loads the next page, which
        // brings the total to 12.
        AppRun.idleUntil { count() > 0 }
        assertEquals(10, count())
        rv.scrollToPosition(9)
        AppRun.idleUntil { count() > 10 }
        assertEquals(12, count())

        // Copied before clearing so three of them can be put back later.
        val spaces = ArrayList(CommonState.spaces)
        CommonState.spaces.clear()
        val status = fragment.statusLayout
        // A pull on the list's own refresh layout must end on the empty view with no items.
        pull(fragment.requireView().findViewById(R.id.refreshLayout)) { status.isEmptyShowing() }
        assertTrue(status.isEmptyShowing())
        assertEquals(0, count())

        CommonState.spaces += spaces.take(3)
        // The empty view has its own refresh layout. Pulling it with three spaces on the server
        // must switch the status layout back to CONTENT.
        pull(status.findViewById(R.id.refreshLayoutForEmpty)) { count() > 0 }
        assertEquals(MultipleStatusLayout.CONTENT, status.currentType)
        assertEquals(3, count())
    }
}
