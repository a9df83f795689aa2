package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.formatText
import kotlinx.coroutines.flow.FlowCollector

/**
 * Nothing is emitted unless both inputs are complete. The whole data of resource becomes first of
 * the result, so the output is one Pair level deeper than the input.
 */
suspend fun FlowCollector<Resource<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>>.combineResources(
    resource: Resource<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>>,
    sectionResource: Resource<SbpHomeFragment.Entity>
) {
    resource.takeIf { it.complete } ?: return
    sectionResource.takeIf { it.complete } ?: return
    val success = resource.success || sectionResource.success//合并策略（只要成功一个就认为成功）
    val state = if (success) ResourceState.Success else ResourceState.Failure
    // If either side succeeded the code is 200, even when the other side failed.
    val httpCode = when {
        success -> 200

        sectionResource.failure -> sectionResource.httpCode//受优先级影响

        else -> resource.httpCode
    }
    // A failed sectionResource supplies the code, message and both toasts, even when the merged state is
    // Success.
    val code = when {
        sectionResource.failure -> sectionResource.code//受优先级影响

        else -> resource.code
    }
    val msg = when {
        sectionResource.failure -> sectionResource.message

        else -> resource.message
    }
    val errorToast = when {
        sectionResource.failure -> sectionResource.errorToast//受优先级影响

        else -> resource.errorToast
    }
    val errorToastWithTag =
        when {
            sectionResource.failure -> sectionResource.errorToastWithTag//受优先级影响

            else -> resource.errorToastWithTag
        }
    val field = resource.field.formatText(suffix = "/*/") + sectionResource.field.formatText()//优先级
    // Example: data (p, [a, b]) plus entity c gives ((p, [a, b]), [a, b, c]). c goes into a copy
    // of the list, so first keeps its own. With null data a new list is started.
    val data = resource.data.let {
        Pair(it, (it?.second?.toMutableList() ?: ArrayList()).also { list ->
            sectionResource.data?.let { entity ->
                list.add(entity)
            }
        })//合并策略（追加第二个结果）
    }
    emit(
        Resource(state,
            data,
            httpCode,
            code,
            msg,
            errorToast,
            errorToastWithTag,
            field = field,
            isReadFromCacheBeforeNet = resource.isReadFromCacheBeforeNet || sectionResource.isReadFromCacheBeforeNet,//合并策略（只要一个从缓存中读取，则认为从缓存中读取）
            actionType = resource.actionType//优先级
        )
    )
}
