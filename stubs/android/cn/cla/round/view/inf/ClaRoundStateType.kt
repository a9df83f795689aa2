// Stand-in for the cn.cla.round.view round-view library (not served by any registry): the view states a round background can be set for.
package cn.cla.round.view.inf

import android.R

enum class ClaRoundStateType(internal val state: Int) {
    NORMAL(0),
    ACTIVATED(R.attr.state_activated)
}
