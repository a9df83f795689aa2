/*
 * Sends every ScaffoldService request through one helper and turns the replies into menus,
 * service-centre cards and home-tab rows. The home tab is the busy path. loadSbpHomeItem emits the
 * cached rows first. With IBaseHelper.isSbpEnabled it nests the header, team, inspection, patrol
 * and workbench replies into pairs, flattens them with four, adds the my-task and alarm sections
 * and hands the result to transformSbpHomeItems. Otherwise it appends sections one at a time into
 * a flat list for SbpHomeItem2Collector. Favourites and edit mode go to the menu and service
 * collectors.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.RouterWorkOrderPath
import com.zendenor.base.entity.InspectionToDoEntity
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.entity.covert
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.repository.CommonRepository
import com.zendenor.net.RequestBuilder.NetWay
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.WorkBenchBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.service.ScaffoldService
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.app.ARouterUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import retrofit2.Call

private typealias E = SbpHomeFragment.Entity
/**
 * The header rows come first, then the same section list in each of the four list slots; four
 * fills it that way.
 */
private typealias Four = Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<E>>, List<E>>, List<E>>, List<E>>
/**
 * The shape four chained combine calls produce: the header list, then four entities, any of which
 * may be null.
 */
private typealias RawFive = Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>?, E?>?, E?>?, E?>?, E?>
/** What combineResources emits: a [Four] that may be null, with the sections and the my-task one. */
private typealias CombinedFive = Pair<Four?, List<E>>
/**
 * CombinedFive with the first part taken as non-null; the cast after combineResources relies on
 * that.
 */
private typealias Five = Pair<Four, List<E>>
/**
 * Five nested once more with the alarm section list last, the shape transformSbpHomeItems takes.
 */
private typealias Six = Pair<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<E>>, List<E>>, List<E>>, List<E>>, List<E>>?, List<E>>

/** The scaffold's requests (ScaffoldService) and the menus, services and home rows built from them. */
class ScaffoldRepository {
    private val service = ScaffoldService::class.java

    /** The shared requests: work-order types and message types. */
    val remoteRepository by lazy { CommonRepository() }

    // Every request goes through here; setNetWay applies the chosen way, ONLY_NET unless the
    // caller passes another.
    private fun <T> request(way: NetWay = NetWay.ONLY_NET, call: (ScaffoldService) -> Call<BaseData<T>>): Flow<Resource<T>> =
        requestBaseByFlow(service, { call(it) }) { setNetWay(way) }

    /** A favourite menu id to its menu; an id no menu has gives null. */
    class MenuItemFilter(private val items: List<HomeMenuAuthBean>) : (Int) -> HomeMenuAuthBean? {
        /**
         * If ids repeat, the first match wins.
         */
        override fun invoke(id: Int): HomeMenuAuthBean? = items.firstOrNull { it.id == id }
    }

    /** A favourite service id to its button, marked as a favourite; an unknown id gives null. */
    class ServiceItemFilter(private val items: List<ServiceCenterBtnEntity>) : (Int) -> ServiceCenterBtnEntity? {
        /**
         * Sets isMyCollect on the list's own element, so the flag also shows through items.
         */
        override fun invoke(id: Int): ServiceCenterBtnEntity? = items.firstOrNull { it.id == id }?.also { it.isMyCollect = true }
    }

    // Emits nothing itself; LoadAllMenuCollector gets this collector and emits the sections.
    fun loadAllMenu(isEdit: Boolean, collectIds: MutableSet<Int>): Flow<Resource<List<HomeMenuEntity>>> = flow {
        // Only the finished reply reaches the collector: it saves the favourites it resolves.
        request { it.getHomeMenuAuthV4() }.filter { it.complete }.collect(LoadAllMenuCollector(this, isEdit, collectIds))
    }

    // A null context falls back to the application context; the work-order types always come from
    // the network.
    fun loadAllService(isEdit: Boolean, collectIds: MutableSet<Int>, context: Context? = null) =
        loadSbpHomeStatus(isEdit, collectIds, NetWay.ONLY_NET, context ?: Utils.getApp())

    fun loadAllServiceOfRegion(isEdit: Boolean, collectIds: MutableSet<Int>, context: Context? = null, regionId: String? = null):
        Flow<Resource<List<SbpHomeFlexForServiceEntity>>> = flow {
        // The region id is sent as its toString text.
        remoteRepository.workOrderTypes(regionId.toString())
            .collect(LoadAllServiceCollector(this, isEdit, this@ScaffoldRepository, context ?: Utils.getApp(), collectIds))
    }

    /** The all-services sections: work-order types, statistics, other services and the favourites. */
    fun loadSbpHomeStatus(isEdit: Boolean, collectIds: MutableSet<Int>, netWay: NetWay, context: Context):
        Flow<Resource<List<SbpHomeFlexForServiceEntity>>> = flow {
        remoteRepository.workOrderTypes(netWay).collect(LoadAllServiceCollector(this, isEdit, this@ScaffoldRepository, context, collectIds))
    }

    // The name is read from the application context, not the caller's, and a tap opens path; every
    // built-in button uses the same icon.
    private fun button(id: Int, name: Int, path: String) =
        ServiceCenterBtnEntity(id, Utils.getApp().getString(name), -1, R.mipmap.ticket_icon_1, false) { ARouterUtil.navigation(path) }

    // One button under id 1001.
    fun getStatisticsGridList(context: Context): List<ServiceCenterBtnEntity>? =
        listOf(button(1001, R.string.scaffold_order_analysis, RouterWorkOrderPath.orderAnalysisPath))

    // Ids 1002 and 1003, like 1001 listed in serviceCenterItemIds.
    fun getSbpDeviceOtherList(): List<ServiceCenterBtnEntity>? = listOf(
        button(1002, R.string.scaffold_order_supervise, RouterWorkOrderPath.superviseListAty),
        button(1003, R.string.scaffold_order_merge, RouterWorkOrderPath.mergeWorkOrderPath)
    )

    /** The service centre's cards with buttons: work-order types, statistics and other services. */
    fun getFilteredServiceCenterItemEntity(resource: Resource<List<WorkOrderTypeBean>>, context: Context): Resource<List<ServiceCenterItemEntity>> =
        resource.convert(listOf(
            ServiceCenterItemEntity(context.getString(R.string.scaffold_report_services), resource.data?.covert(), maxShowNum = 8),
            ServiceCenterItemEntity(context.getString(R.string.scaffold_data_analysis), getStatisticsGridList(context)),
            ServiceCenterItemEntity(context.getString(R.string.base_other_service), getSbpDeviceOtherList())
        ).filter { !it.list.isNullOrEmpty() })

    fun loadServiceCenterItem(context: Context): Flow<Resource<List<ServiceCenterItemEntity>>> = flow {
        // The cached cards go out on this flow before the request starts.
        loadServiceCenterItemFromCache(true, this@ScaffoldRepository, context)
        // Each network result is mapped to cards; a cache-first read that failed is not passed on.
        remoteRepository.workOrderTypes().map { getFilteredServiceCenterItemEntity(it, context) }.collect(ServiceCenterItemCollector(this))
    }

    /** The cards of one region; the all-regions cache does not stand for it. */
    fun loadServiceCenterItemOfRegion(context: Context, regionId: String?, regionName: String?): Flow<Resource<List<ServiceCenterItemEntity>>> =
        remoteRepository.workOrderTypes(regionId.toString()).map { getFilteredServiceCenterItemEntity(it, context) }

    // ---- home ----

    fun homeItemTypes(): Collection<SbpHomeItemType> = ScaffoldHelper.homeItemTypes()

    // With null data the entity is null too, so a failed count gives no section rather than an
    // empty one.
    private fun <T> entityFlow(way: NetWay, title: Int, call: (ScaffoldService) -> Call<BaseData<T>>, buttons: (T) -> List<SbpHomeButton.Entity>) =
        request(way, call).map { r -> r.convert(r.data?.let { E(title, buttons(it)) }) }

    /** The menus the user may use, as the park's and the property's businesses. */
    fun homeHeaderFlow(netWay: NetWay, context: Context): Flow<Resource<List<SbpHomeFlexForPropertyEntity>>> =
        request(netWay) { it.getHomeMenuAuthV4() }.map { r ->
            r.convert(r.data?.filter { it.isShow }?.partition { it.businessType == 1 }?.let { (property, park) ->
                listOf(
                    SbpHomeFlexForPropertyEntity(context.getString(R.string.scaffold_park_service), park),
                    SbpHomeFlexForPropertyEntity(context.getString(R.string.scaffold_property_service), property)
                )
            })
        }

    fun serviceFlow(netWay: NetWay) = entityFlow(netWay, R.string.scaffold_home_service, { it.loadTeamTodoStatistic() }) {
        listOf(SbpHomeButton.Entity(SbpHomeItemType.TEAM_TODO, R.string.scaffold_team_todo, it.todoNumber?.toString(), path = TODO_PATH))
    }

    fun inspectionFlow(netWay: NetWay) = entityFlow(netWay, R.string.scaffold_home_inspection, { it.getInspectionToDo() }) {
        listOf(SbpHomeButton.Entity(SbpHomeItemType.TO_DO_OF_INSPECTION, R.string.scaffold_pending_verification, it.todoNumber?.toString(), InspectionTodoClick))
    }

    // One reply gives two buttons: patrols to do and patrols waiting to sync.
    fun patrolFlow(netWay: NetWay) = entityFlow(netWay, R.string.scaffold_home_patrol, { it.fetchPatrolData() }) {
        listOf(
            SbpHomeButton.Entity(SbpHomeItemType.TO_DO_OF_PATROL, R.string.scaffold_pending_inspection, it.todoNumber?.toString(), PatrolTodoClick),
            SbpHomeButton.Entity(SbpHomeItemType.WAIT_SYNC_OF_PATROL, R.string.scaffold_to_be_synchronous_inspection, it.waitSyncNumber?.toString(), PatrolWaitSyncClick)
        )
    }

    fun workBenchFlow(netWay: NetWay) = entityFlow(netWay, R.string.scaffold_workbench, { it.fetchWorkBench() }) {
        listOf(SbpHomeButton.Entity(SbpHomeItemType.WORK_ORDER_TODO, R.string.scaffold_work_order_todo, it.todoNumber?.toString(), path = TODO_PATH))
    }

    // Supplies the alarm section, which combineItemResources appends last.
    fun sbpHomeFlow(netWay: NetWay) = entityFlow(netWay, R.string.scaffold_home_alarm, { it.loadAlarmsManageStatistic() }) {
        listOf(SbpHomeButton.Entity(SbpHomeItemType.ALARM, R.string.scaffold_alarm_todo, it.todoNumber?.toString()))
    }

    /** The my-task section from the patrol and inspection counts; null data when no button is enabled. */
    @Suppress("UNCHECKED_CAST")
    fun myTaskFlow(netWay: NetWay): Flow<Resource<E>> = flow<Resource<E?>> {
        // Both requests run together; combine re-runs on each new emission of either, and
        // MyTaskMapCollector turns the pair of counts into the section.
        request(netWay) { it.fetchPatrolData() }.combine(request(netWay) { it.getInspectionToDo() }) { a, b -> a.combine(b) }
            .map { r -> r.convert(MyTaskEntity(r.data?.first, r.data?.second)) }
            .collect(MyTaskMapCollector(this, this@ScaffoldRepository))
    } as Flow<Resource<E>>

    private fun four(r: Resource<RawFive>): Resource<Four> {
        val d = r.data
        // Example: team T, inspection I, patrol null and workbench W give [T, I, W]. The same
        // MutableList fills every slot of Four, so an add through any slot shows in all of them.
        val list = listOfNotNull(d?.first?.first?.first?.second, d?.first?.first?.second, d?.first?.second, d?.second).toMutableList()
        // No header data gives an empty header list.
        val header = d?.first?.first?.first?.first.orEmpty()
        return r.convert(Pair(Pair(Pair(Pair(header, list), list), list), list))
    }

    /** The cached home sources as the rows' nested form: header, then one list of all sections. */
    @Suppress("UNCHECKED_CAST")
    fun loadSbpHomeData(resource: Resource<Pair<Pair<RawFive?, E?>?, E?>>, netWay: NetWay, context: Context): Resource<Six> {
        val f = four(resource.convert(resource.data?.first?.first))
        // The cast holds because four builds its list with toMutableList; adding here also changes
        // the list inside f.data.
        val list = f.data!!.second as MutableList<E>
        resource.data?.first?.second?.let(list::add)
        resource.data?.second?.let(list::add)
        return resource.convert(Pair(Pair(f.data!!, list), list))
    }

    /** The cached item2 sources as one list of sections. */
    @JvmName("loadSbpHomeData2")
    fun loadSbpHomeData(resource: Resource<Pair<Pair<Pair<Pair<E?, E?>?, E?>?, E?>?, E?>>, netWay: NetWay, context: Context): Resource<List<E>> {
        // Null sections are skipped and the nesting order, innermost first, is kept.
        val d = resource.data
        return resource.convert(listOfNotNull(d?.first?.first?.first?.first, d?.first?.first?.first?.second, d?.first?.first?.second, d?.first?.second, d?.second))
    }

    /** The home rows: the cached ones first, then the server's. */
    fun loadSbpHomeItem(context: Context): Flow<Resource<List<SbpHomeAdapterInf>>> = flow {
        // Every home request goes to the network; cached rows are emitted separately beforehand.
        val way = NetWay.ONLY_NET
        if (IBaseHelper.isSbpEnabled) {
            loadSbpHomeItemFromCache(true, this@ScaffoldRepository, context)
            // Each combine nests the earlier result one level deeper, giving RawFive after the
            // workbench step; combine waits for the first emission of every source, then re-emits
            // on any later one.
            homeHeaderFlow(way, context).combine(serviceFlow(way)) { a, b -> a.combine(b) }
                .combine(inspectionFlow(way)) { a, b -> a.combine(b) }
                .combine(patrolFlow(way)) { a, b -> a.combine(b) }
                .combine(workBenchFlow(way)) { a, b -> a.combine(b) }
                .map { four(it) }
                .combineTransform<Resource<Four>, Resource<E>, Resource<CombinedFive>>(myTaskFlow(way)) { a, b -> combineResources(a, b) }
                .map { @Suppress("UNCHECKED_CAST") (it as Resource<Five>) }
                .combineTransform<Resource<Five>, Resource<E>, Resource<Six>>(sbpHomeFlow(way)) { a, b -> combineItemResources(a, b) }
                .transformSbpHomeItems(this, this@ScaffoldRepository, way, context)
        } else {
            loadSbpHomeItem2FromCache(true, this@ScaffoldRepository, context)
            // The team section starts the list, and null data gives an empty one; each following
            // step appends one section only once both sides are complete.
            serviceFlow(way).map { r -> r.convert<E, List<E>>(listOfNotNull(r.data).toMutableList()) }
                .combineTransform<Resource<List<E>>, Resource<E>, Resource<List<E>>>(inspectionFlow(way)) { v1, v2 -> appendInspectionSection(this, v1, v2) }
                .combineTransform<Resource<List<E>>, Resource<E>, Resource<List<E>>>(patrolFlow(way)) { v1, v2 -> appendPatrolSection(this, v1, v2) }
                .combineTransform<Resource<List<E>>, Resource<E>, Resource<List<E>>>(workBenchFlow(way)) { v1, v2 -> appendWorkBenchSection(this, v1, v2) }
                .combineTransform<Resource<List<E>>, Resource<E>, Resource<List<E>>>(myTaskFlow(way)) { v1, v2 -> appendInspectionSection(this, v1, v2) }
                .catch(SbpHomeItemCacheErrorHandler(this@ScaffoldRepository))
                .collect(SbpHomeItem2Collector(this, this@ScaffoldRepository, way, context))
        }
    }

    // ---- other requests ----

    fun getRemoveJsCar(licensePlate: String, name: String?, phone: String?, remark: String) = request {
        it.getRemoveJsCar(BodyBuilder.build("licensePlate" to licensePlate, "name" to name, "phone" to phone, "remark" to remark))
    }

    fun getJsCarList(plate: String?, pageNum: Int, pageSize: Int) = request { it.getJsCarList(plate, pageNum, pageSize) }

    fun getUserPhone(userId: Int, phone: String, gender: Int, nickname: String, password: String, phoneCaptcha: String) = request {
        it.getUserPhone(BodyBuilder.build(
            "userId" to userId, "phone" to phone, "gender" to gender, "nickname" to nickname, "password" to password, "phoneCaptcha" to phoneCaptcha
        ))
    }

    fun messageTest(phone: String, smsCode: String) = request { it.messageTest(phone, smsCode) }

    fun pushTest(deviceId: String) = request { it.pushTest(deviceId) }

    fun seeBoardPermission() = request { it.seeBoardPermission() }

    fun seeBoardPermissionLeaderCar() = request { it.seeBoardPermissionLeaderCar() }

    // Always the app home slot; getHomeDataCombine takes any slot.
    fun advertisement() = request { it.advertisement(AD_CODE) }

    fun agreeStatusCode(code: String, version: String?) = request { it.agreeStatusCode(code, version) }

    /** The home aggregate: the advertisement of [adCode] with the board permission. */
    fun getHomeDataCombine(adCode: String) =
        request { it.advertisement(adCode) }.combine(seeBoardPermission()) { ad, board -> ad.combine(board) }

    companion object {
        /** The advertisement slot of the app's home. */
        const val AD_CODE = "app_home"
    }
}
