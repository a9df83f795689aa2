package com.zendenor.approval.vm

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.approval.entity.AnnexEntity
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.approval.entity.DetailOperationEntity
import com.zendenor.base.approval.entity.ApprovalTrackEntity

/** The kinds of form template a DetailFormEntity's templateTypeId names. */
enum class EFormType(val type: Int) {
    /** A list of labelled fields (BasicFormEntity). */
    TEMPLATE(1),

    /** One fixed-shape form (StandardFormEntity). */
    STANDARD(2)
}

/** One labelled field of a template form. */
class BasicFormEntity(val name: String? = null, val value: String? = null)

/** The fixed-shape form: title, content and attachments. */
class StandardFormEntity(val title: String? = null, val content: String? = null, val annexList: List<AnnexEntity>? = null)

/** The standard form in this JSON, or null when there is none or it does not parse. */
fun String?.jsonToStandardFormEntity(): StandardFormEntity? =
    if (isNullOrBlank()) null else runCatching { GsonUtils.fromJson(this, StandardFormEntity::class.java) }.getOrNull()

/** An approval's track and forms while its operation data is still to come. */
class DetailShowViewData(
    val detailTrackList: List<ApprovalTrackEntity>,
    val detailFormList: List<DetailFormEntity>?
) {
    var operation: DetailOperationEntity? = null
}

/** All an approval's detail shows: forms, track, ready-made comments and standard attachments. */
class DetailShowEntity(
    val detailFormList: List<DetailFormEntity>?,
    val detailTrackList: List<ApprovalTrackEntity>,
    val approvalCommentList: List<String>?,
    val standardAnnexList: List<AnnexEntity>?
)
