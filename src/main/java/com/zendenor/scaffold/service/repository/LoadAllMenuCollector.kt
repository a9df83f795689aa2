/*
 * Turns a resource of menu auth beans into home page sections and passes them to the wrapped
 * downstream collector. Shown items with ids 5, 10 or 11 become default candidates. Items with
 * businessType 1 go to the property list when that service is enabled, and the rest go to the park
 * list. Unless showAll is set, stored favorite ids are first pruned against the API ids. Favorite
 * ids are then resolved against the built sections, fall back to the defaults when none match, and
 * form the first section.
 */
package com.zendenor.scaffold.service.repository

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.WorkOrderTypeBeanNew
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.scaffold.service.repository.ScaffoldRepository.MenuItemFilter
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector

/**
 * showAll makes givenSet the favorite id source instead of the store, and also skips pruning the
 * store; givenSet is only read here.
 */
class LoadAllMenuCollector(
    private val downstream: FlowCollector<Resource<List<HomeMenuEntity>>>,
    private val showAll :Boolean,
    private val givenSet : MutableSet<Int>
) : FlowCollector<Resource<List<HomeMenuAuthBean>>> {
    override suspend fun emit(
        resource: Resource<List<HomeMenuAuthBean>>
    ) {
        val result = mutableListOf<HomeMenuEntity>()
        val apiSecondaryMenuData = resource.data
        val fristMenu = mutableListOf<HomeMenuAuthBean>()
        val shownMenus = mutableListOf<HomeMenuAuthBean>()
        val propertyServiceMenus = mutableListOf<HomeMenuAuthBean>()
        val parkServiceMenus = mutableListOf<HomeMenuAuthBean>()
        val customSet = mutableSetOf<Int>()

        // A null or empty list skips all grouping, so only the favorites section is emitted, it is
        // empty, and the store is overwritten with an empty set further down.
        if (!apiSecondaryMenuData.isNullOrEmpty()) {
            val apiMenuIds = apiSecondaryMenuData.map { it.id }
            if(!showAll){
                // 移除接口已不再返回的收藏菜单
                val collectedIds = FavoriteStore.getMenuFavoriteIds()
                // Example: stored {5, 7, 99} with API ids [5, 7, 12] removes 99 and saves {5, 7}.
                // Ids of hidden items stay stored, since only presence in the API list counts
                // here.
                val idsToRemove = collectedIds.filter { it !in apiMenuIds }
                for (id in idsToRemove) {
                    collectedIds.remove(id)
                }
                FavoriteStore.saveMenuFavoriteIds(collectedIds)
            }
            for (menuItem in apiSecondaryMenuData) {
                if (!menuItem.isShow) continue
                when {
                    menuItem.id == 5 && menuItem.isShow -> {
                        // collect is true only when no favorites are stored at this point, which
                        // is after the pruning above.
                        menuItem.collect = FavoriteStore.getMenuFavoriteIds().isEmpty()
                        customSet.add(menuItem.id)
                        fristMenu.add(menuItem)
                    }
                    menuItem.id == 11 && menuItem.isShow-> {
                        menuItem.collect = FavoriteStore.getMenuFavoriteIds().isEmpty()
                        customSet.add(menuItem.id)
                        fristMenu.add(menuItem)
                    }
                    menuItem.id == 10 && menuItem.isShow -> {
                        menuItem.collect = FavoriteStore.getMenuFavoriteIds().isEmpty()
                        customSet.add(menuItem.id)
                        fristMenu.add(menuItem)
                    }
                    menuItem.isShow -> {
                        shownMenus.add(menuItem)
                    }
                }
                // This runs for every shown item, so both section lists can hold the ids 5, 10
                // and 11.
                if (IBaseHelper.isPropertyServiceEnabled() && menuItem.businessType == 1) {
                    // A missing or unparsable businessJson leaves businessModel null, yet the item
                    // is still listed under property services.
                    val workOrderTypeBeanNew: WorkOrderTypeBeanNew? = try {
                        menuItem.businessJson?.let {
                            GsonUtils.fromJson<WorkOrderTypeBeanNew>(it, object : TypeToken<WorkOrderTypeBeanNew>() {}.type)
                        }
                    } catch (e: Exception) {
                        null
                    }
                    menuItem.businessModel = workOrderTypeBeanNew
                    propertyServiceMenus.add(menuItem)
                } else {
                    parkServiceMenus.add(menuItem)
                }
            }
        }
        // This section depends on shownMenus being non-empty, but its contents are
        // parkServiceMenus.
        if (shownMenus.isNotEmpty()) {
            result.add(HomeMenuEntity("园区服务", parkServiceMenus))
        }

        if (IBaseHelper.isPropertyServiceEnabled() && shownMenus.isNotEmpty() && propertyServiceMenus.isNotEmpty()) {
            result.add(HomeMenuEntity("物业服务", propertyServiceMenus))
        }
        val allFilteredMenuItems = mutableListOf<HomeMenuAuthBean>()
        for (section in result) {
            allFilteredMenuItems.addAll(section.items)
        }

        // mapNotNull drops ids that MenuItemFilter maps to null, so favorites pointing to hidden
        // or unlisted items vanish from the output; order follows the set's iteration order.
        val favoriteSet = if (showAll)  givenSet else FavoriteStore.getMenuFavoriteIds()
        val myFavoriteItems = favoriteSet
            .asSequence()
            .mapNotNull(MenuItemFilter(allFilteredMenuItems))
            .toMutableList()
        // 没有可用的收藏时重置为默认菜单
        if (myFavoriteItems.isEmpty()) {
            // This also runs when showAll is true, so the store is overwritten with the shown
            // default ids, for example {5, 10} when item 11 is hidden.
            FavoriteStore.saveMenuFavoriteIds(customSet)
            LogUtils.dTag("tagMenu","重置了")
            myFavoriteItems.addAll(0 ,fristMenu)
        }

        // The true flag marks the favorites section, which always ends up at index 0.
        result.add(0, HomeMenuEntity("首页应用", myFavoriteItems, true))

        downstream.emit(resource.convert(result.toList()))
    }
}
