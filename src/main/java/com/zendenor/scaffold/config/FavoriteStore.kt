/*
 * Keeps two id sets, favourite menus and favourite services, as comma-joined strings in the
 * settings; each getter parses its key back into a set and each saver overwrites the whole string.
 */
package com.zendenor.scaffold.config

import com.zendenor.utils.storage.SpHelper
import com.zendenor.utils.storage.SpUtils

/** The favourite menu and service ids, kept in the settings under the [ScaffoldConfig] keys. */
object FavoriteStore {
    fun getMenuFavoriteIds(): MutableSet<Int> = read(ScaffoldConfig.COLLECT_MENU_IDS_KEY)

    fun saveMenuFavoriteIds(ids: Set<Int>) = write(ScaffoldConfig.COLLECT_MENU_IDS_KEY, ids)

    fun getServiceFavoriteIds(): MutableSet<Int> = read(ScaffoldConfig.COLLECT_SERVICE_IDS_KEY)

    fun saveServiceFavoriteIds(ids: Set<Int>) = write(ScaffoldConfig.COLLECT_SERVICE_IDS_KEY, ids)

    /**
     * Pieces that fail toIntOrNull are dropped, and LinkedHashSet keeps first-seen order without
     * repeats, e.g. "3,x,1,3" reads back as {3, 1}.
     */
    private fun read(key: String): MutableSet<Int> =
        SpHelper.getString(key).orEmpty().split(',').mapNotNullTo(LinkedHashSet()) { it.toIntOrNull() }

    private fun write(key: String, ids: Set<Int>) = SpUtils.putString(key, ids.joinToString(","))
}
