/*
 * Checks under Robolectric that ARouter resolves the host modules' providers and that the DingTalk
 * share screen reports how a share ended. Providers are fetched by route path, and the message
 * provider also by its interface type. The share test starts a new activity once for each error
 * code and reads the newest toast after each one.
 */
package com.zendenor.chuanyin

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.zendenor.book.meal.config.IBookMealModuleProvider
import com.zendenor.chuanyin.ddshare.DDShareActivity
import com.zendenor.entrance.config.IEntranceProvider
import com.zendenor.message.config.IMessageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HostProvidersTest {
    /**
     * Builds and navigates an ARouter route. For a provider route the result is the provider
     * object itself, which the caller then casts.
     */
    private fun find(path: String) = ARouter.getInstance().build(path).navigation()

    @Test
    fun theHostProvidersAreFoundByPathAndByType() {
        val message = find("/message_host/imessageproviderimpl") as IMessageProvider
        assertEquals(9 to true, message.messageType() to message.isDefaultEnabled())
        // The identity check (===) requires the lookup by type to return the very object that the
        // lookup by path returned.
        assertTrue(ARouter.getInstance().navigation(IMessageProvider::class.java) === message)
        assertTrue(find("/bookMeal_host/IBookMealModuleProvider") is IBookMealModuleProvider)
        assertTrue(find("/entrance_host/IEntranceProviderImpl") is IEntranceProvider)
    }

    @Test
    fun theDingTalkShareScreenSaysHowTheShareEndedAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Codes 0, -2 and -1 map in that order to the three toast texts asserted below. Each run
        // builds a fresh activity from an intent carrying "errCode".
        val texts = listOf(0, -2, -1).map { code ->
            val intent = Intent(app, DDShareActivity::class.java).putExtra("errCode", code)
            val activity = Robolectric.buildActivity(DDShareActivity::class.java, intent).setup().get()
            // The activity must already be finishing once setup returns, right after it shows its
            // toast.
            assertTrue(activity.isFinishing)
            ShadowToast.getTextOfLatestToast()
        }
        assertEquals(listOf("分享成功", "分享取消", "分享失败"), texts)
    }
}
