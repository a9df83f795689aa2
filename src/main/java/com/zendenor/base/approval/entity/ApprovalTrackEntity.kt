package com.zendenor.base.approval.entity

/** One step of an approval's track: the node, who acted, what they did and said, and when. */
class ApprovalTrackEntity(
    val nodeName: String? = null,
    val operatorName: String? = null,
    val operateName: String? = null,
    val comment: String? = null,
    val time: String? = null
)
