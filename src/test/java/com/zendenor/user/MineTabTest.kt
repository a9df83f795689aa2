/*
 * Checks the Mine tab's header and menus and the MineVm calls against a server started by AppRun.
 * setUp registers two users and logs the first one in through RegisterRepository, so the token is
 * stored before the app launches. Both await helpers poll by idling the looper until a result is
 * complete, and return the last value even if it is not complete.
 */
package com.zendenor.user

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.config.BaseConfig
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.entity.Resource
import com.zendenor.stub.CommonState
import com.zendenor.stub.TabsState
import com.zendenor.stub.UserState
import com.zendenor.user.ui.CyMineFragment
import com.zendenor.user.vm.MineVm
import com.zendenor.user.vm.repository.RegisterRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    private val phone = "13800000021"

    @Before
    fun setUp() {
        AppRun.startServer()
        // The second user exists so that follow pairs can point at a real account.
        UserState.addUser("13800000022", UserTestKit.enc("pass123"))
        UserState.addUser(phone, UserTestKit.enc("pass123"), "小川", 1)
        runBlocking { RegisterRepository().login(phone, "pass123").first { it.complete } }
    }

    @After
    fun tearDown() = AppRun.server.shutdown()

    @Test
    fun mineTabShowsTheUserWithPointsCountsAndMenus() {
        TabsState.points[phone] = 35
        TabsState.releases[phone] = mutableListOf("一", "二")
        // The phone follows one account and is followed by two, giving 1 关注 and 2 粉丝.
        TabsState.follows += setOf(phone to "13800000022", "13800000022" to phone, "13900000000" to phone)
        val activity = AppRun.launch() as FragmentActivity
        AppRun.mainTabs(activity).getTabAt(3)!!.select()
        AppRun.idle()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<CyMineFragment>().single()
        val rows = fragment.requireView().findViewById<RecyclerView>(R.id.rvData).adapter!!
        // Waits for rows with up to 251 one-step idles, then idles twice more so the header can
        // finish binding.
        for (i in 0..250) if (rows.itemCount == 0) AppRun.idle(1)
        AppRun.idle(2)
        val texts = AppRun.texts(fragment.requireView())
        assertEquals(listOf("小川", "积分 35", "2\n发布", "1\n关注", "2\n粉丝", "企业认证", "访客记录", "物品租赁", "我的工单"), texts.take(9))

        val header = fragment.requireView().findViewById<RecyclerView>(R.id.rvData).getChildAt(0)
        ShadowToast.reset()
        (header.findViewById<android.view.ViewGroup>(R.id.llStats).getChildAt(1) as TextView).performClick()
        AppRun.idle()
        assertEquals("功能暂未开放", UserTestKit.toastText())
    }

    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        var last: Resource<T>? = null
        // The observer is never removed. It keeps receiving later values for the rest of the test.
        observeForever { last = it }
        // Tries 250 times. If nothing was ever emitted, the `last!!` after the loop throws.
        repeat(250) { if (last?.complete == true) return last!!; AppRun.idle(1) }
        return last!!
    }

    private fun <T> com.zendenor.base.utils.ViewModelLaunchObserver<T>.await(): Resource<T> {
        var last: Resource<T>? = null
        onResult { last = it }
        repeat(250) { if (last?.complete == true) return last!!; AppRun.idle(1) }
        return last!!
    }

    @Test
    fun mineVmCallsChangeTheServersState() {
        val vm = MineVm(UserTestKit.app)
        // Switching to a company the user is not certified for is refused with a message.
        assertEquals("未认证该企业", vm.companyChange("c1").await().message)
        assertFalse(vm.seeBoardPermission().await().data!!.flag!!)
        CommonState.addCompany(phone, "c1", "甲公司", 2)
        // Once the company is added, the switch succeeds and stores the id in BaseConfig.
        assertTrue(vm.companyChangeChuanYin("c1", 3).await().success)
        assertEquals("c1", BaseConfig.companyId)

        // The uploaded key k1 must then be what loadHeadImg resolves into a file URL.
        vm.uploadIng("k1")
        assertTrue(vm.uploadImg.await().success)
        vm.loadHeadImg()
        assertTrue(vm.loadImg.await().data!!.url!!.endsWith("/files/k1"))
        assertEquals("k2", vm.getloadHeadImg("k2").await().data!!.fileKey)

        // Changes the nickname on the server, which the next assertion reads from UserState.
        vm.updateUserInfo("大川", 2, null)
        assertTrue(vm.updateUserInfo.await().success)
        assertEquals("大川", UserState.users[phone]!!.nickname)
        assertEquals(listOf("甲公司"), vm.getUserCompanyList2().await().data!!.map { it.companyName })
    }
}
