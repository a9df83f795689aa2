package com.zendenor.base.work.order.ui

/**
 * @Desc: Function0<kotlin.Unit> lambda proxy delegating invoke to the Activity.
 */
class RefreshHandlersLambda(private val aty: ChooseHandlerAty1) : () -> Unit {
    /**
     * Reads the current handlers from the activity and passes them straight back to its setter.
     */
    override fun invoke() {
        aty.setHandlers(aty.collectHandlers())
    }
}
