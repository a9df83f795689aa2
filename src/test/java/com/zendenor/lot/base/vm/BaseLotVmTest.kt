/*
 * Exercises BaseLotVm's place lists, device, group and scene control, and video calls against the
 * test server. The server knows the phone 13900000001 by the token "lot-token". The place lists
 * are suspending calls run inside runBlocking and read directly. The control calls return launch
 * observers, whose final result is awaited by result. The effect of each control is checked by
 * reading the device detail back afterwards.
 */
package com.zendenor.lot.base.vm

import com.zendenor.chuanyin.AppRun
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.DeviceService
import com.zendenor.lot.base.entity.GroupCtlDetail
import com.zendenor.lot.base.entity.Scene
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseLotVmTest {
    private lateinit var vm: BaseLotVm

    @Before
    fun start() {
        // Registers the token for the phone on the server and saves it in the app, so the VM's
        // requests carry it.
        AppRun.startServer().tokens["lot-token"] = "13900000001"
        ITokenHelper.saveToken("lot-token")
        vm = BaseLotVm(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = AppRun.server.shutdown()

    /** The outcome of a request the VM launches. */
    private fun <T> result(observer: com.zendenor.base.utils.ViewModelLaunchObserver<T>): Resource<T> {
        var last: Resource<T>? = null
        // Only a complete Resource is kept, and earlier states are ignored.
        observer.onResult { if (it.complete) last = it }
        // Idles the looper at most 100 times, stopping once a result has arrived. If none arrives,
        // the !! below throws.
        repeat(100) { if (last == null) AppRun.idle(1) }
        return last!!
    }

    /**
     * Reads the device's "switch" service. single() fails if the device has none or more than one.
     */
    private fun switchOf(id: String) = result(vm.loadDeviceDetail(id)).data!!.services!!.single { it.identifier == "switch" }

    @Test
    fun placesDevicesControlsAndVideo() = runBlocking {
        val region = vm.loadBuildListRegion(AreaFilterEntity("b2"), "r1").data!!
        // Passing b2 marks B栋 as selected. With null, loadBuildListDefault selects only the first
        // building.
        assertEquals(listOf("A栋" to false, "B栋" to true), region.map { it.name to it.isSelected })
        assertEquals(listOf(true, false, false), vm.loadBuildListDefault(null).data!!.map { it.isSelected })
        val floors = vm.loadFloorList(AreaFilterEntity("b1"), AreaFilterEntity("f2")).data!!
        assertEquals(listOf("1F" to false, "2F" to true), floors.map { it.name to it.isSelected })
        val doors = vm.loadDoorList(AreaFilterEntity("b1"), AreaFilterEntity("f1"), listOf(AreaFilterEntity("d2"))).data!!
        assertEquals(listOf("东门" to false, "西门" to true), doors.map { it.name to it.isSelected })

        // Sends the switch with value "1". Reading the detail back shows that the server stored
        // "1".
        val switch = switchOf("light1").apply { controlValue = "1" }
        assertTrue(result(vm.deviceControl(switch)).success)
        assertEquals("1", switchOf("light1").controlValue)

        val camera = result(vm.loadDeviceDetail("cam1")).data!!
        var urls: List<String?> = emptyList()
        // playVideo answers through its callback, so the loop idles until the list arrives. It
        // must hold two URLs, both for cam1 and both with src=camera.
        vm.playVideo(camera) { list, _ -> urls = list }
        repeat(100) { if (urls.isEmpty()) AppRun.idle(1) }
        assertEquals(2, urls.size)
        assertTrue(urls.all { it!!.contains("/iot/v1/video/cam1/") && it.contains("src=camera") })
        vm.stopVideo()
        AppRun.idle()
        assertEquals("camera://cam1", result(vm.loadDeviceDetail("cam1")).data!!.services!!.single { it.identifier == "stop" }.controlValue)
    }

    @Test
    fun unknownDevicesPlacesAndOfflineMembersFail() = runBlocking {
        val unknown = result(vm.deviceControl(DeviceService("light9", "switch", controlValue = "1"), false))
        // The unknown device light9 fails with the message "设备不存在".
        assertEquals("设备不存在" to true, unknown.message to unknown.failure)
        assertTrue(vm.loadFloorList(null, null).failure)

        // With the flags false, group g1 is refused because a member is offline, and light2 keeps
        // "". With true, the command goes through and light2 becomes "1". Scene s1 then sets it
        // back to "0".
        val blocked = result(vm.deviceGroupControl(GroupCtlDetail("g1", "switch", "1"), false, false))
        assertEquals("仓库灯离线", blocked.message)
        assertEquals("", switchOf("light2").controlValue)
        assertTrue(result(vm.deviceGroupControl(GroupCtlDetail("g1", "switch", "1"), true)).success)
        assertEquals("1", switchOf("light2").controlValue)
        assertTrue(result(vm.deviceScenceControl(Scene("s1"), false)).success)
        assertEquals("0", switchOf("light2").controlValue)

        var played: List<String?>? = null
        // For a device without services, the callback receives an empty list at once, with no
        // idling.
        vm.playVideo(DeviceControlEntity("light1", services = emptyList())) { list, _ -> played = list }
        assertEquals(emptyList<String>(), played)
    }
}
