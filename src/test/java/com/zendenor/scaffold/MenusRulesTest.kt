/*
 * Checks that the menu and service collectors drop saved favourite ids that a load no longer
 * serves. Each test writes ids to FavoriteStore, pushes a successful Resource through a
 * collector's emit, and then reads two things: what the callback received and what the store was
 * rewritten to. The store is shared state between the setup and the assertions.
 */
package com.zendenor.scaffold

import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.net.entity.Resource
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.scaffold.service.repository.LoadAllMenuCollector
import com.zendenor.scaffold.service.repository.LoadAllServiceCollector
import com.zendenor.scaffold.service.repository.ScaffoldRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MenusRulesTest {
    /**
     * Every menu is shown, and 5, 10, 11, 20 and 21 are the only ids a load serves.
     */
    private val menus = listOf(5, 10, 11, 20, 21).map { HomeMenuAuthBean(id = it, name = "m$it", isShow = true) }

    private fun favouriteMenus(): List<Int> = runBlocking {
        var first: List<Int>? = null
        // The callback records the item ids of the first group. emit is awaited inside
        // runBlocking, so `first` is set by the time the block returns, unless the callback was
        // never called.
        LoadAllMenuCollector({ first = it.data!![0].items.map { m -> m.id } }, false, mutableSetOf()).emit(Resource.success(menus))
        first!!
    }

    @Test
    fun menuFavouritesLoseIdsNoLongerServedAndFallBackToTheDefaults() {
        // 99 is not among the served ids, so only 21 survives in both the result and the store.
        FavoriteStore.saveMenuFavoriteIds(setOf(21, 99))
        assertEquals(listOf(21), favouriteMenus())
        assertEquals(setOf(21), FavoriteStore.getMenuFavoriteIds())
        // When no saved id survives, the first three served ids (5, 10, 11) are shown and also
        // written back.
        FavoriteStore.saveMenuFavoriteIds(setOf(99))
        assertEquals(listOf(5, 10, 11), favouriteMenus())
        assertEquals(setOf(5, 10, 11), FavoriteStore.getMenuFavoriteIds())
    }

    @Test
    fun serviceFavouritesKeepTheServiceCentresOwnIdsWhenPruned() = runBlocking {
        // Only type 101 is served. 109 is pruned, but 1001 stays, and its entry appears after the
        // served type as 工单分析.
        FavoriteStore.saveServiceFavoriteIds(setOf(101, 109, 1001))
        var names: List<String>? = null
        val types = listOf(WorkOrderTypeBean(id = 101, typeName = "报修"))
        LoadAllServiceCollector({ names = it.data!![0].itemList.map { b -> b.name } }, false, ScaffoldRepository(), RuntimeEnvironment.getApplication(), mutableSetOf())
            .emit(Resource.success(types))
        assertEquals(setOf(101, 1001), FavoriteStore.getServiceFavoriteIds())
        assertEquals(listOf("报修", "工单分析"), names)
    }
}
