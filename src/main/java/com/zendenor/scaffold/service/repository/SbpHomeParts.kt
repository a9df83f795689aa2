package com.zendenor.scaffold.service.repository

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.entity.InspectionToDoEntity
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.WorkBenchBean
import com.zendenor.utils.app.ARouterUtil
import kotlinx.coroutines.flow.FlowCollector

/** The views of a home button that the reset styles change. */
class SbpHomeButtonViewHolder(val root: View) {
    val tvComponentNum: TextView = root.findViewById(R.id.tvComponentNum)
    val tvName: TextView = root.findViewById(R.id.tvName)
}

/** The my-task counts: patrol (to do, waiting to sync) and inspection (to do). */
class MyTaskEntity(val patrol: WorkBenchBean?, val inspection: InspectionToDoEntity?)

/** The to-do list, where patrol and inspection tasks are handled. */
internal const val TODO_PATH = "/work_order/WorkOrderToDoAty"

object PatrolWaitSyncClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        ARouterUtil.navigation(TODO_PATH, context)
    }
}

object PatrolTodoClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        ARouterUtil.navigation(TODO_PATH, context)
    }
}

object InspectionTodoClick : (Context) -> Unit {
    override fun invoke(context: Context) {
        ARouterUtil.navigation(TODO_PATH, context)
    }
}

/** A cache read that fails only means nothing is kept yet: it is logged and the network follows. */
class SbpHomeItemCacheErrorHandler<T>(private val repository: ScaffoldRepository) : suspend FlowCollector<T>.(Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<T>, error: Throwable) {
        LogUtils.w(repository.javaClass.simpleName, "home cache", error)
    }
}

/** Passes the service-centre cards on; a cache miss is not passed. */
class ServiceCenterItemCollector(
    private val downstream: FlowCollector<Resource<List<ServiceCenterItemEntity>>>
) : FlowCollector<Resource<List<ServiceCenterItemEntity>>> {
    override suspend fun emit(value: Resource<List<ServiceCenterItemEntity>>) {
        if (!value.isReadFromCacheBeforeNet || value.success) downstream.emit(value)
    }
}
