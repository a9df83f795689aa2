/*
 * Supplies the approval screens with network results as flows: the to-do list, region filter
 * options, operation buttons, submitting an approval action, and the detail page. The detail page
 * combines the track, form and operation flows, and parses the form content from JSON before
 * merging. Track loading goes to a lazily created ApprovalBaseRepo, and every other call uses
 * requestBaseByFlow.
 */
package com.zendenor.approval.vm

import com.zendenor.approval.entity.AnnexEntity
import com.zendenor.approval.entity.ApprovalToDoItemEntity
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.approval.entity.DetailOperationEntity
import com.zendenor.approval.entity.OperationButtonEntity
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.approval.vm.ApprovalBaseRepo
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.RegionBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import com.zendenor.base.work.order.entity.TodoFilterOptionEntity
import com.zendenor.net.entity.BodyBuilder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class ApprovalRepository {

    /**
     * Built on the first loadDetailTrack call, the only place it is used.
     */
    private val approvalBaseRepo by lazy { ApprovalBaseRepo() }

    /**
     * 审批详情
     * */
    fun loadDetail(flowSn: String) = loadDetailTrack(flowSn).combine(
        loadDetailForm(flowSn)
    ) { detailTrackResource, detailFormResource ->
        detailTrackResource.map { detailTrackList ->
            DetailShowViewData(detailTrackList, detailFormResource.data)
        }
    }.combine(loadDetailOperation(flowSn)) { detailShowResource, detailOperationResource ->
        detailShowResource.map { detailShowViewData ->
            detailShowViewData.apply {
                // combine emits again whenever any of the three flows emits, and pairs that value
                // with the latest of the others. Only the track resource is mapped, so form and
                // operation add just their data, which may be null. The view data is changed in
                // place here, not copied.
                operation = detailOperationResource.data
            }
        }
    }.map {
        // When the operation data is null, this emits null instead of a DetailShowEntity, so the
        // form and track data are dropped as well.
        it.map { viewData ->
            viewData.operation?.let { op ->
                DetailShowEntity(
                    detailFormList = viewData.detailFormList,
                    detailTrackList = viewData.detailTrackList,
                    approvalCommentList = op.approvalCommentList,
                    standardAnnexList = op.standardAnnexList
                )
            }
        }
    }

    /**
     * 审批 详情界面：表单数据
     * */
    fun loadDetailForm(flowSn: String) = requestBaseByFlow(ApprovalService::class.java, {
        it.getDetailForm(flowSn)
    }).onEach { resource ->
        resource.data?.forEach { detail ->
            if (detail.templateTypeId == EFormType.TEMPLATE.type) {
                // Template content is a JSON array of BasicFormEntity. A parse failure is caught
                // by runCatching and leaves the list null. Because this runs in onEach, downstream
                // collectors get details that are already filled in, and other template types are
                // left untouched.
                detail.basicFormEntityList =
                    runCatching { GsonUtils.fromJson(detail.formTemplateContent, Array<BasicFormEntity>::class.java) }.getOrNull()?.toMutableList()
            } else if (detail.templateTypeId == EFormType.STANDARD.type) {
                // Standard content is parsed into one entity, not a list.
                detail.standardFormEntity = detail.formTemplateContent.jsonToStandardFormEntity()
            }
        }
    }


    /**
     * 审批 详情界面：操作类数据
     * */
    fun loadDetailOperation(flowSn: String) = requestBaseByFlow(ApprovalService::class.java, { it.getDetailOperation(flowSn) })

    /**
     * 审批 详情界面：追根数据
     * */
    fun loadDetailTrack(flowSn: String) = approvalBaseRepo.loadDetailTrack(flowSn)

    /**
     * 审批界面：获取区域过滤选择类型
     * */
    fun loadRegionFilterType() = requestBaseByFlow(CommonService::class.java, { it.getRegionList() }) {
    }.map { resource ->
        resource.map { regionList ->
            regionList.map {
                // Each region becomes one filter option with type 5.
                TodoFilterOptionEntity(type = 5, approvalEntity = it)
            }
        }
    }

    /**
     * 审批界面：待办事项列表
     * */
    fun loadToDoList(
        pageNum: Int,
        pageSize: Int,
        supStatus: Int,
        endTime: String?,
        startTime: String?,
        selectText: String?,
        regionId: String? = null
    ) = requestBaseByFlow(ApprovalService::class.java, {
        // Null filters are passed through to the service as they are.
        it.getToDoList(pageNum, pageSize, supStatus, endTime, startTime, selectText, regionId)
    })

    /**
     * 审批 审核界面：操作数据
     * */
    fun operationButton(flowSn: String?) =
        requestBaseByFlow(ApprovalService::class.java, { it.getOperationButton(flowSn) })

    /**
     * 提交审批
     * */
    fun operationHandle(
        flowSn: String,
        taskId: String,
        approvalComments: String?,
        approveOperate: Int,
        annexList: List<AnnexEntity>,
        transferUserId: Int? = null
    ) = requestBaseByFlow(ApprovalService::class.java, {
        // approvalComments and transferUserId may be null and are still handed to BodyBuilder as
        // entries.
        it.postOperation(
            BodyBuilder.build(
                "flowSn" to flowSn,
                "taskId" to taskId,
                "approvalComments" to approvalComments,
                "approveOperate" to approveOperate,
                "annexList" to annexList,
                "transferUserId" to transferUserId
            )
        )
    })
}
