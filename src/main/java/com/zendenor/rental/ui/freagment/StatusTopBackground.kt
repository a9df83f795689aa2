package com.zendenor.rental.ui.freagment

import cn.cla.round.view.entity.ClaRoundViewBuilder
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.order.topColor

/** The background of the handle detail's top: the colour of the rental's status. */
internal class StatusTopBackground(private val entity: HandleDetailEntity) : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) = builder.setBgColor(entity.status.topColor)
}
