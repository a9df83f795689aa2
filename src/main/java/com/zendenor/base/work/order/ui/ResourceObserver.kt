/*
 * Forwards each Resource<FlagBean> pushed to this Observer to the activity's handleFlagResource.
 */
package com.zendenor.base.work.order.ui

import androidx.lifecycle.Observer
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.Resource

/**
 * @Desc: Observer<Resource<FlagBean>> delegating observation to the Activity.
 */
class ResourceObserver(private val aty: ChooseHandlerAty1) : Observer<Resource<FlagBean>> {
    /**
     * No filtering here; every value, whatever its state, reaches the activity.
     */
    override fun onChanged(value: Resource<FlagBean>) { aty.handleFlagResource(value) }
}
