/*
 * Opens the department chooser only when the constructor's clickView passes canClick; otherwise
 * the click is ignored.
 */
package com.zendenor.scaffold.ui

import android.view.View
import com.zendenor.utils.ui.canClick

class SafeClickListener(
    private val clickView: View,
    private val allServiceAty: AllServiceAty
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!clickView.canClick()) return
        allServiceAty.chooseDepartment()
    }
}
