package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.formatText
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same merge as combineResources, one level deeper. A five-level result plus one entity gives the
 * six-level value that transformSbpHomeItems takes. Nothing is emitted unless both inputs are
 * complete.
 */
suspend fun FlowCollector<Resource<Pair<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>>.combineItemResources(
    resource: Resource<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>>,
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
    // The field of resource comes first, then the field of sectionResource.
    val field = resource.field.formatText(suffix = "/*/") + sectionResource.field.formatText()//优先级
    // The entity is appended to a copy of the second list of resource, so first keeps its own.
    // With null data a new list is made.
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
