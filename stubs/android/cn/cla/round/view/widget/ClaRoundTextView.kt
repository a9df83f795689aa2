// Stand-in for the cn.cla.round.view round-view library (not served by any registry): a TextView with round per-state backgrounds.
package cn.cla.round.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.cla.round.view.entity.ClaRoundViewBuilder
import cn.cla.round.view.inf.ClaRoundStateType

open class ClaRoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private val round = ClaRoundBackground(this)

    fun setClaBackground(type: ClaRoundStateType = ClaRoundStateType.NORMAL, builder: ClaRoundViewBuilder.() -> Unit) =
        round.set(type, builder)
}
