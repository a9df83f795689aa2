/*
 * Turns home-page resources into one flat adapter list for the downstream collector.
 * SbpHomeItemCollector reads the nested pair type that combineItemResources emits, and
 * SbpHomeItem2Collector reads a flat section list; both drop entries with no children. When
 * ScaffoldHelper says buttons should not load, the rows are sent once. Otherwise every child
 * becomes a small button with the shared name and count styles, a top picture is added, and the
 * list plus the buttons is sent again through HomeFlowCollector each time the combined status and
 * message-type flows emit.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class SbpHomeItemCollector(
    private val downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val repository: ScaffoldRepository,
    private val netWay: RequestBuilder.NetWay,
    private val context: Context
) : FlowCollector<Resource<Pair<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>> {

    override suspend fun emit(value: Resource<Pair<Pair<Pair<Pair<Pair<Pair<List<SbpHomeFlexForPropertyEntity>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>, List<SbpHomeFragment.Entity>>?, List<SbpHomeFragment.Entity>>>) {

        //首先将信息整合成适配器列
        val list = ArrayList<SbpHomeAdapterInf>().apply {
            // Six firsts reach the business list; the section lists paired at each inner level are
            // not read, and only value.data.second supplies sections.
            value.data?.first?.first?.first?.first?.first?.first
                //只显示包含子业务的业务
                ?.filter { it.list.isNotEmpty() }
                ?.let { addAll(it) }
        }
        //这里在内部移除空子业务的业务
        val sections = value.data?.second?.filter { it.list.isNotEmpty() }
        //不满足条件时不再请求，直接作为主页数据
        if (!ScaffoldHelper.shouldLoadSbpHomeButtons()) {
            // Business rows come first, then the sections, sent once with the state of value; the
            // status and message flows are not collected on this path.
            list.addAll(sections ?: emptyList())
            downstream.emit(
                value.convert(list.toList())
            )
            return
        }
        //为小按钮设置样式
        val buttons = sections?.flatMap { it.list }?.onEach {
            it.resetNameStyle = ResetNameStyleHolder.nameStyle
            it.numMaxSize = 24
            it.resetNumStyle = ResetNumStyleHolder.numStyle
        }
        // Here the picture follows the business rows, unlike the item2 form, where it is the first
        // row.
        if (ScaffoldHelper.useSbpHomeTop2Image()){
            list.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top2))
        }else list.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top))

        val emptySet = mutableSetOf<Int>()
        // combine emits only after both flows have emitted, then again on each new value.
        // HomeFlowCollector ignores the pair and uses each emission only as a trigger. collect
        // suspends until both flows finish, so this emit does not return before then.
        combine(
            repository.loadSbpHomeStatus(false, emptySet, netWay, context),
            repository.remoteRepository.messageTypes(1, netWay)
        ) { first, second -> first to second }
            .collect(
                HomeFlowCollector(
                    list = list,
                    downstream = downstream,
                    resource = value,
                    context = context,
                    buttons = buttons
                )
            )
    }
}

/**
 * The item2 form of [SbpHomeItemCollector]: the sections come as one flat list, with no business
 * rows, and the top picture, when shown, is always the first row.
 */
class SbpHomeItem2Collector(
    private val downstream: FlowCollector<Resource<List<SbpHomeAdapterInf>>>,
    private val repository: ScaffoldRepository,
    private val netWay: RequestBuilder.NetWay,
    private val context: Context
) : FlowCollector<Resource<List<SbpHomeFragment.Entity>>> {

    override suspend fun emit(value: Resource<List<SbpHomeFragment.Entity>>) {
        val returnList = ArrayList<SbpHomeAdapterInf>()
        val data = value.data?.filter { it.list.isNotEmpty() }
        // Old layout passes the filtered entities through, keeping the incoming resource state.
        if (!ScaffoldHelper.shouldLoadSbpHomeButtons()) {
            returnList.addAll(data ?: emptyList())
            downstream.emit(value.convert(returnList.toList()))
        } else {
            val itemList: List<SbpHomeButton.Entity>? = data?.flatMap { it.list }
            itemList?.forEach {
                it.resetNameStyle = ResetNameStyleHolder.nameStyle
                it.numMaxSize = 24
                it.resetNumStyle = ResetNumStyleHolder.numStyle
            }
            // The top picture is added without checking useSbpHomeTop2Image.
            returnList.add(SbpHomeImgEntity(R.mipmap.scaffold_ic_sbp_home_top))
            val typeIds = mutableSetOf<Int>()
            // Each combined emission resends returnList plus the styled buttons, as in
            // SbpHomeItemCollector.
            repository.loadSbpHomeStatus(false, typeIds, netWay, context)
                .combine(repository.remoteRepository.messageTypes(1, netWay)) { first, second -> first to second }
                .collect(HomeFlowCollector(returnList, downstream, value, context, itemList))
        }
    }
}
