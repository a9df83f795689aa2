package com.zendenor.scaffold.config

import com.blankj.utilcode.util.SPUtils
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.utils.app.ARouterUtil

/**
 * The scaffold's switches, read from the host's [ScaffoldProvider]; each may be overridden by a
 * setting (key "scaffold_flag_" + name), as [com.zendenor.base.config.IBaseHelper] does.
 */
object ScaffoldHelper {
    private val provider: ScaffoldProvider by lazy {
        ARouterUtil.getRouter().build("/scaffold_host/ScaffoldProviderImpl").navigation() as? ScaffoldProvider
            ?: ScaffoldProviderDefaultImpl()
    }

    private fun flag(name: String, default: Boolean) = SPUtils.getInstance().getBoolean("scaffold_flag_$name", default)

    fun setFlag(name: String, value: Boolean) = SPUtils.getInstance().put("scaffold_flag_$name", value, true)

    /** The new home style: top picture, then restyled task buttons with their badges. */
    fun shouldLoadSbpHomeButtons(): Boolean = flag("sbpHomeUseNewUi", provider.sbpHomeUseNewUi())

    fun useSbpHomeTop2Image(): Boolean = flag("appHomeUseNewUi", provider.appHomeUseNewUi())

    fun showServiceCenterBackground(): Boolean = shouldLoadSbpHomeButtons()

    fun useCyEntrance(): Boolean = provider.appUseNewQrCode()

    /** The home buttons the host enables (the my-task section). */
    fun homeItemTypes(): List<SbpHomeItemType> = provider.getSbpHomeItem()

    /** Makes sure the provider is loaded before a cache read builds its flows on it. */
    fun prepareCache() {
        provider
    }
}
