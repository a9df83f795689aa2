/*
 * Builds the home screen's "my task" section from each task-count resource. One button is added
 * for each of three types that the repository currently enables: patrol waiting sync, patrol to-do
 * and inspection to-do. Each button's badge is taken from the resource's data. The converted
 * resource is then passed to the wrapped collector. Buttons always keep this fixed order, whatever
 * order homeItemTypes returns.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.FlowCollector

internal class MyTaskMapCollector(
    private val collector: FlowCollector<Resource<SbpHomeFragment.Entity?>>,
    private val repository: ScaffoldRepository,
) : FlowCollector<Resource<MyTaskEntity>> {
    /**
     * The list is rebuilt on every emission, and homeItemTypes() is asked again for each check, so
     * a type enabled or disabled between emissions shows up on the next one.
     */
    override suspend fun emit(value: Resource<MyTaskEntity>) {
        val itemEntityList = ArrayList<SbpHomeButton.Entity>()

        if (repository.homeItemTypes().contains(SbpHomeItemType.WAIT_SYNC_OF_PATROL)) {
            // The badge is the count as text, so a waitSyncNumber of 3 shows "3". It is null when
            // data, patrol or the count is missing, which lets a button appear before any counts
            // are loaded.
            itemEntityList.add(
                SbpHomeButton.Entity(
                    type = SbpHomeItemType.WAIT_SYNC_OF_PATROL,
                    title = R.string.scaffold_to_be_synchronous_inspection,
                    messageCount = value.data?.patrol?.waitSyncNumber?.toString(),
                    listener = PatrolWaitSyncClick,
                )
            )
        }
        if (repository.homeItemTypes().contains(SbpHomeItemType.TO_DO_OF_PATROL)) {
            itemEntityList.add(
                SbpHomeButton.Entity(
                    type = SbpHomeItemType.TO_DO_OF_PATROL,
                    title = R.string.scaffold_pending_inspection,
                    messageCount = value.data?.patrol?.todoNumber?.toString(),
                    listener = PatrolTodoClick,
                )
            )
        }
        if (repository.homeItemTypes().contains(SbpHomeItemType.TO_DO_OF_INSPECTION)) {
            itemEntityList.add(
                SbpHomeButton.Entity(
                    type = SbpHomeItemType.TO_DO_OF_INSPECTION,
                    title = R.string.scaffold_pending_verification,
                    messageCount = value.data?.inspection?.todoNumber?.toString(),
                    listener = InspectionTodoClick,
                )
            )
        }

        // The "my task" section is only emitted when at least one button is enabled.
        collector.emit(
            value.convert(
                data = itemEntityList.toList()
                    .takeIf { it.isNotEmpty() }
                    ?.let {
                        SbpHomeFragment.Entity(
                            titleId = R.string.my_task,
                            entities = it,
                        )
                    },
            )
        )
    }
}
