/*
 * Sets the activity's layout and then runs its setup hooks, and can close the soft keyboard when a
 * touch lands outside the focused text input.
 */
package com.zendenor.base.ui

import android.os.Bundle
import android.view.MotionEvent
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.KeyboardUtils

/** The app's activities: the layout, then [setup] and [initClickListener]. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun bindLayout(): Int

    open fun setup() {}

    open fun initClickListener() {}

    /** A touch outside the focused input closes the keyboard. */
    open fun touchOutsideDismissKeyBoard(): Boolean = false

    /** Closing the keyboard that way also clears the input's focus. */
    open fun keyBoardDismiss2clearFocus(): Boolean = false

    fun getHostActivity(): BaseActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout goes in before setup so that setup and the click listeners can find its
        // views.
        setContentView(bindLayout())
        setup()
        initClickListener()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val focus = currentFocus
        if (ev.action == MotionEvent.ACTION_DOWN && touchOutsideDismissKeyBoard() && focus is EditText) {
            val location = IntArray(2).also { focus.getLocationOnScreen(it) }
            // Both sides use screen coordinates: an input at (100, 200) sized 300 by 80 spans x
            // 100 to 400, so a touch at x 450 is outside.
            val inside = ev.rawX >= location[0] && ev.rawX <= location[0] + focus.width &&
                ev.rawY >= location[1] && ev.rawY <= location[1] + focus.height
            if (!inside) {
                KeyboardUtils.hideSoftInput(focus)
                if (keyBoardDismiss2clearFocus()) focus.clearFocus()
            }
        }
        // The touch is passed on in every case, so closing the keyboard does not swallow it.
        return super.dispatchTouchEvent(ev)
    }
}
