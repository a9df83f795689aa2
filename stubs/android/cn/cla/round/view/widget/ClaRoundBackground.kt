// Stand-in for the cn.cla.round.view round-view library (not served by any registry): per-state backgrounds and text colours of a round view.
package cn.cla.round.view.widget

import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView
import cn.cla.round.view.entity.ClaRoundViewBuilder
import cn.cla.round.view.inf.ClaRoundStateType

internal class ClaRoundBackground(private val view: View) {
    private val states = LinkedHashMap<ClaRoundStateType, ClaRoundViewBuilder>()

    fun set(type: ClaRoundStateType, builder: ClaRoundViewBuilder.() -> Unit) {
        states[type] = ClaRoundViewBuilder().apply(builder)
        // Specific states go first: a StateListDrawable takes the first entry that matches.
        val ordered = states.entries.sortedBy { it.key == ClaRoundStateType.NORMAL }
        view.background = StateListDrawable().apply {
            ordered.forEach { (t, b) -> addState(if (t.state == 0) intArrayOf() else intArrayOf(t.state), b.background()) }
        }
        val colored = ordered.filter { it.value.textColor != null }
        if (view is TextView && colored.isNotEmpty()) {
            view.setTextColor(ColorStateList(
                colored.map { if (it.key.state == 0) intArrayOf() else intArrayOf(it.key.state) }.toTypedArray(),
                colored.map { it.value.textColor!! }.toIntArray()
            ))
        }
    }
}
