package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.formatText
import kotlinx.coroutines.flow.FlowCollector

/**
 * Appends the inspection section to the home sections (the item2 chain appends the my-task section
 * with it too). The patrol and workbench steps do the same for their sections.
 */
internal suspend fun appendInspectionSection(
    collector: FlowCollector<Resource<List<SbpHomeFragment.Entity>>>,
    v1: Resource<List<SbpHomeFragment.Entity>>,
    v2: Resource<SbpHomeFragment.Entity>
) {
    // Emit only once both sources have completed
    if (!v1.complete || !v2.complete) {
        return
    }
    val success = v1.success || v2.success
    val resourceState = if (success) ResourceState.Success else ResourceState.Failure
    // A success from either source reports 200; otherwise the status comes from v2 if it failed,
    // else from v1.
    val httpCode = if (success) 200 else if (v2.failure) v2.httpCode else v1.httpCode
    // Error fields prefer v2 whenever it failed, even if the merged state is success.
    val code = if (v2.failure) v2.code else v1.code
    val message = if (v2.failure) v2.message else v1.message
    val errorToast = if (v2.failure) v2.errorToast else v1.errorToast
    val errorToastWithTag = if (v2.failure) v2.errorToastWithTag else v1.errorToastWithTag
    val field = "${v1.field.formatText(prefix = null, suffix = "/*/")}${v2.field.formatText(suffix = null)}"
    // A copy of the first source's list is extended, so a source that completes again adds to it once
    val list = v1.data?.toMutableList() ?: mutableListOf()
    // v2's entity is appended after v1's entries; when both data are null the list is empty.
    v2.data?.also { list.add(it) }
    val readCache = v1.isReadFromCacheBeforeNet || v2.isReadFromCacheBeforeNet
    val newResource: Resource<List<SbpHomeFragment.Entity>> = Resource(
        resourceState,
        list,
        httpCode,
        code,
        message,
        errorToast,
        errorToastWithTag,
        readCache,
        field = field,
        actionType = v1.actionType,
    )
    collector.emit(newResource)
}
