package com.zendenor.scaffold

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.stub.CommonState
import com.zendenor.utils.app.ARouterUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** A signed-in user on a fresh stand-in server, and taps on what the screens show. */
object MenusKit {
    const val PHONE = "13800000005"

    fun login() = AppRun.startServer().also {
        it.tokens["menus-token"] = PHONE
        ITokenHelper.saveToken("menus-token")
        FavoriteStore.saveMenuFavoriteIds(emptySet())
        FavoriteStore.saveServiceFavoriteIds(emptySet())
        rebindRouter()
    }

    /** Work-order types of region [regionId] beside the stand-in's own. */
    fun addTypes(regionId: Int, vararg names: String) = names.forEachIndexed { i, name ->
        CommonState.ticketTypes += mapOf(
            "id" to 150 + i, "typeName" to name, "iconUrl" to null, "formTemplateKey" to 250 + i, "status" to 2, "regionIds" to listOf(regionId)
        )
    }

    /** Opens [path] through ARouter as the app does and starts the screen it asks for. */
    fun <T : Activity> open(path: String): T {
        ARouterUtil.getRouter().build(path).navigation(RuntimeEnvironment.getApplication())
        return AppRun.start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /** The class name of the screen started last, if any. */
    fun started(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    /** ARouter keeps the Application and main-thread handler of the first test that started it: this test's take their place. */
    private fun rebindRouter() = Class.forName("com.alibaba.android.arouter.launcher._ARouter").run {
        getDeclaredField("mContext").apply { isAccessible = true }.set(null, RuntimeEnvironment.getApplication())
        getDeclaredField("mHandler").apply { isAccessible = true }.set(null, Handler(Looper.getMainLooper()))
    }

    /** Taps the innermost shown view whose text is [text] (or the clickable view around it). */
    fun tap(root: View, text: String) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val view = find(root) { it is TextView && it.text.toString() == text }.first()
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        AppRun.idle()
    }

    fun find(root: View, match: (View) -> Boolean): List<View> = when {
        !root.isShown -> emptyList()
        match(root) -> listOf(root)
        root is ViewGroup -> (0 until root.childCount).flatMap { find(root.getChildAt(it), match) }
        else -> emptyList()
    }

    /** Picks [option] in the shown option dialog and confirms it. */
    fun pick(activity: FragmentActivity, option: String) {
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last().dialog as AlertDialog
        val list = dialog.listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == option }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.idle()
    }
}
