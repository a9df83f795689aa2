package com.zendenor.base.work.order

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.chuanyin.AppRun
import com.zendenor.net.config.ITokenHelper
import com.zendenor.net.entity.Resource
import com.zendenor.stub.OrderState
import com.zendenor.stub.OrderTask
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Shared steps of the work-order tests: a signed-in user, waiting for results, stored tickets. */
object OrderKit {
    const val PHONE = "13800000009"

    fun signIn() {
        AppRun.server.tokens["t-$PHONE"] = PHONE
        ITokenHelper.saveToken("t-$PHONE")
    }

    fun <T> await(live: LiveData<Resource<T>>): Resource<T> {
        var last: Resource<T>? = null
        live.observeForever { last = it }
        AppRun.idleUntil { last?.complete == true }
        return last!!
    }

    fun <T> await(obs: ViewModelLaunchObserver<T>): Resource<T> {
        var last: Resource<T>? = null
        obs.onResult { last = it }
        AppRun.idleUntil { last?.complete == true }
        return last!!
    }

    /** Runs [block] on the main thread, idling it until done (a blocked main thread would stall LiveData). */
    fun <T> onMain(block: suspend () -> T): T {
        var result: Result<T>? = null
        MainScope().launch { result = runCatching { block() } }
        AppRun.idleUntil { result != null }
        return result!!.getOrThrow()
    }

    /** A resumed owner for the calls that observe with one. */
    fun owner(): LifecycleOwner = object : LifecycleOwner {
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
    }

    /** A stored ticket of type 101 in region 2 with the given status. */
    fun ticket(sn: String, status: Int, createTime: Long = System.currentTimeMillis()): OrderTask =
        OrderTask("ticket", sn, 101, "报修", null, 2, PHONE, createTime).also { it.status = status; OrderState.tasks += it }
}
