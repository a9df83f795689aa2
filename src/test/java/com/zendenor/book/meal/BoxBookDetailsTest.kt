/*
 * Starts BoxBookDetailsAty with a booking id and an extra. The test taps the top view of its
 * content. It then checks that the next started activity is the same screen with the same two
 * extras.
 */
package com.zendenor.book.meal

import android.content.Intent
import com.zendenor.book.meal.config.BoxModuleHelper
import com.zendenor.book.meal.ui.BoxBookDetailsAty
import com.zendenor.chuanyin.AppRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoxBookDetailsTest {
    @Test
    fun buttonOpensTheSameBookingsDetailsAgain() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, BoxBookDetailsAty::class.java).putExtra(BoxModuleHelper.KEY_ID, "b7").putExtra(BoxModuleHelper.KEY_EXTRA, "午餐")
        val details = AppRun.start<BoxBookDetailsAty>(intent)
        // The click goes to the first child of the content frame, which is the layout's root view.
        details.window.decorView.findViewById<android.view.View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0).performClick() }
        val next = shadowOf(details).nextStartedActivity
        assertEquals(BoxBookDetailsAty::class.java.name, next.component!!.className)
        assertEquals("b7" to "午餐", next.getStringExtra(BoxModuleHelper.KEY_ID) to next.getStringExtra(BoxModuleHelper.KEY_EXTRA))
    }
}
