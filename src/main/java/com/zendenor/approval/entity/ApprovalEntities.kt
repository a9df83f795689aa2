package com.zendenor.approval.entity

import com.zendenor.approval.vm.BasicFormEntity
import com.zendenor.approval.vm.StandardFormEntity

/* Replies of the approval endpoints (ApprovalService). */

/** An attachment: its file name and address. */
class AnnexEntity(val name: String? = null, val url: String? = null)

/** One approval waiting for (or handled by) the user. */
class ApprovalToDoItemEntity(
    val flowSn: String? = null,
    val taskId: String? = null,
    val title: String? = null,
    val applicantName: String? = null,
    val createTime: String? = null,
    val regionId: Int? = null,
    val regionName: String? = null,
    val statusName: String? = null
)

/**
 * One form of an approval: [formTemplateContent] is JSON whose shape [templateTypeId] names
 * (EFormType); the repository parses it into [basicFormEntityList] or [standardFormEntity].
 */
class DetailFormEntity(
    val formName: String? = null,
    val templateTypeId: Int? = null,
    val formTemplateContent: String? = null
) {
    var basicFormEntityList: MutableList<BasicFormEntity>? = null
    var standardFormEntity: StandardFormEntity? = null
}

/** What the detail screen offers for its operations: ready-made comments and standard attachments. */
class DetailOperationEntity(
    val approvalCommentList: List<String>? = null,
    val standardAnnexList: List<AnnexEntity>? = null
)

/** The user's pending task of an approval and the operations (approveOperate codes) it allows. */
class OperationButtonEntity(val taskId: String? = null, val buttonList: List<OperationButton>? = null)

class OperationButton(val approveOperate: Int = 0, val name: String? = null)
