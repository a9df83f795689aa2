// Stand-in for the cn.cla.round.view round-view library (not served by any registry): a ConstraintLayout with round per-state backgrounds.
package cn.cla.round.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cla.round.view.entity.ClaRoundViewBuilder
import cn.cla.round.view.inf.ClaRoundStateType

open class ClaRoundConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private val round = ClaRoundBackground(this)

    fun setClaBackground(type: ClaRoundStateType = ClaRoundStateType.NORMAL, builder: ClaRoundViewBuilder.() -> Unit) =
        round.set(type, builder)
}
