/*
 * Collects the relative request paths for the patrol, work-ticket, visitor, enterprise-user and
 * common-notice services as compile-time string constants, each keyed by its first path segment
 * (patrol, tik, vit, ent, common). No path has a host or a leading slash, so each only forms a
 * full address once joined to a base. Segments in braces, such as {taskSn}, {ticketSn}, {taskId}
 * or {ticket-sn}, are placeholders that a caller must replace with a real value before sending,
 * and the caller's placeholder name must match the one in the string exactly. Many ticket actions
 * come in pairs: a single-task form that puts {ticketSn} and {taskId} in the path, and a batch
 * form ending with the same action word but carrying no placeholders. Several paths also exist
 * side by side in v1, v2 or v3 forms, so picking a constant also picks the API version.
 */
package com.zendenor.base.work.order.api

/**
 * As an object it has exactly one instance, and because every member is a const val, each string
 * is copied into the calling code at compile time. Changing a value here therefore only reaches
 * callers once they are rebuilt. Callers read the paths by name, for example OrderApi.ACCEPT_TASK.
 */
object OrderApi {

    /**
     * Sits under patrol-ops and has no placeholders, so the target ticket can only be identified
     * by whatever the caller sends alongside the path.
     */
    const val WORK_TICKET = "patrol/v1/patrol-ops/work-ticket"

    /**
     * The list uses the plural segment patrol-datas, while the single-task detail path below uses
     * the singular patrol-data followed by a {taskSn} segment.
     */
    const val PATROL_TASK_LIST = "patrol/v1/app/patrol-datas"

    /**
     * The {taskSn} segment must be replaced before the request is sent. For example, a taskSn of
     * P001 gives patrol/v1/app/patrol-data/P001. PATROL_ACCEPT_TASK, PATROL_DISPATCH and
     * PATROL_OPERATIONS use the same placeholder name.
     */
    const val PATROL_TASK_DETAILS = "patrol/v1/app/patrol-data/{taskSn}"

    /** 巡检轨迹 */
    const val WORK_DETAIL = "patrol/v1/app/patrol-data/sign-tracks"

    /** 巡更签到 */
    const val PATROL_SIGN_ON_LINE = "patrol/v1/patrol-ops/sign-online"

    /** 巡更评价 */
    const val PATROL_EVALUATE_TASK = "patrol/v1/patrol-ops/evaluate"

    /** 离线巡更签到 */
    const val PATROL_SIGN_OFF_LINE = "patrol/v1/patrol-ops/sign-offline"

    /** 提交巡更结果 */
    const val PATROL_SIGN_COMPLETE = "patrol/v1/patrol-ops/complete"

    /** 巡更汇报 */
    const val SUBMIT_WORK = "patrol/v1/patrol-ops/work-result"

    /** 巡更接单 */
    const val PATROL_ACCEPT_TASK = "patrol/v1/patrol-ops/{taskSn}/tasks/{taskId}/accept"

    /** 巡更派单 */
    const val PATROL_DISPATCH = "patrol/v1/patrol-ops/{taskSn}/tasks/{taskId}/dispatch"

    /** 巡检上传坐标 */
    const val PATROL_SIGN_POSITIONS = "patrol/v1/app/patrol-data/position-info"

    /** 巡更接受/拒绝转交 */
    const val PATROL_ACCEPT_OR_REJECT_ORDER = "patrol/v1/app/patrol-ops/tasks/reassign-accept-reject"

    /** 巡更转交 */
    const val PATROL_RESSIGN_REAGREE = "patrol/v1/app/patrol-ops/tasks/reassign"

    /** 巡更流程轨迹点 */
    const val PATROL_OPERATIONS = "patrol/v1/patrol-ops/operations/{taskSn}"

    /** 访客集体分页查询 */
    const val COLLECTIVE_PAGE = "vit/v1/app/visitor/collective-page"

    /** 巡更类型列表 */
    const val LOAD_PATROL_TYPES_LIST = "patrol/v1/patrol-types/list"

    /** 巡检点绑定 */
    const val BIND_NFC = "patrol/v1/patrol-base/positions-bind"

    /** 巡检点分页 */
    const val NFC_BIND_LIST = "patrol/v1/app/patrol-base/positions-page"

    /** 巡检点分页V2 */
    const val NFC_BIND_LIST_V2 = "patrol/v2/app/patrol-base/positions-page"

    /** 巡检系统列表 */
    const val DEVICE_SYSTEM_TYPES_LIST = "patrol/v1/patrol-base/devicesystem-list"

    // ================================ 工单 ================================

    /** 工单接单 */
    const val ACCEPT_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/accept"

    /** 批量接单 */
    const val ACCEPT_TASK2 = "tik/v1/ticket-ops/tasks/accept"

    /** 工单接受/拒绝转交 */
    const val TASKS_ACCEPT_OR_REJECT_ORDER = "tik/v1/app/ticket-ops/tasks/reassign-accept-reject"

    /** 工单转交 */
    const val PATROL_DISPATCH_REAGREE = "tik/v1/app/ticket-ops/tasks/reassign"

    /** 工单分派 */
    const val PATROL_DISPATCH_REAGREE1 = "tik/v1/ticket-ops/tasks/distribute"

    /** 开始处理 */
    const val BEGIN_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/beginDeal"

    /** 批量开始处理 */
    const val BEGIN_TASK2 = "tik/v1/ticket-ops/tasks/beginDeal"

    /** 作废工单 */
    const val UN_DO = "tik/v1/ticket-ops/{ticketSn}/tasks/cancel"

    /** 批量作废工单 */
    const val UN_DO2 = "tik/v1/ticket-ops/tasks/cancel"

    /** 提交 */
    const val COMPLETE_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/complete"

    /** 批量提交 */
    const val COMPLETE_TASK2 = "tik/v1/ticket-ops/tasks/complete"

    /** 工单审核/驳回 */
    const val VERIFY_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/verify"

    /** 批量工单审核/驳回 */
    const val VERIFY_TASK2 = "tik/v1/ticket-ops/tasks/verify"

    /** 根据key查询可预置的回复 */
    const val QUICK_REPLY = "tik/v1/ticket-ops/reply/{quickReplyKey}"

    /** 评价 */
    const val EVALUATE_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/evaluate"

    /** 批量评价 */
    const val EVALUATE_TASK2 = "tik/v1/ticket-ops/tasks/evaluate"

    /** 派单 */
    const val DISPATCH_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/dispatch"

    /** 批量派单 */
    const val DISPATCH_TASK2 = "tik/v1/ticket-ops/tasks/dispatch"

    /** 暂挂 */
    const val HANG_UP = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/hangup"

    /** 批量挂起 */
    const val HANG_UP2 = "tik/v1/ticket-ops/tasks/hangup"

    /** 挂起取消 */
    const val HANG_DOWN = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/unhangup"

    /** 批量挂起取消 */
    const val HANG_DOWN2 = "tik/v1/ticket-ops/tasks/unhangup"

    /** 工单回访 */
    const val RETURN_VISIT_TASK = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/returnvisit"

    /** 批量工单回访 */
    const val RETURN_VISIT_TASK2 = "tik/v1/ticket-ops/tasks/returnvisit"

    /** 取消接单 */
    const val TASKS_CANCLE_RECEIVE = "tik/v1/ticket-ops/tasks/cancel-receive"

    /** 取消指派 */
    const val TASKS_CANCLE_ASSIGN = "tik/v1/ticket-ops/tasks/cancel-assign"

    /** 按工单类型id提交工单 */
    const val SUBMIT_ORDER = "tik/v1/ticket-ops/{ticketTypeId}"

    /** 按工单类型统计 */
    const val ORDER_TYPE_RATIO = "tik/v1/app/report/type-num"

    /** 按工单渠道分组统计 */
    const val ORDER_SOURCE_RATIO = "tik/v1/app/report/source-num"

    /** 时效统计 */
    const val ORDER_AVERAGE_TIME = "tik/v1/app/report/efficacy"

    /**
     * Although it sits among the ticket paths, this one goes to the ent service at version v2
     * rather than to tik. It has no placeholders, so any company filter has to travel outside the
     * path.
     */
    const val APPROVAL_USER_LIST = "ent/v2/company-user/user/bycompany/list"

    /** 新建工单 */
    const val SUBMIT_ORDER2 = "tik/v1/ticket-ops"

    /** 工单备注 */
    const val COMMENT_TASK = "tik/v1/ticket-ops/{ticketSn}/comment"

    /** 消息通知列表 */
    const val MESSAGE_LIST = "tik/v1/message-notice"

    /** 消息通知状态 */
    const val MESSAGE_NOTICE_STATUS = "tik/v1/message-notice/{id}"

    /** 工单记录列表 */
    const val ORDER_RECORD_LIST = "tik/v1/app/ticket-datas"

    /** 待接单工单列表 */
    const val ORDER_RECORD_LIST1 = "tik/v1/app/distribute-ticket-list"

    /** 获取督办记录 */
    const val SUP_RECORD_LIST = "tik/v1/ticket-datas/sup-record"

    /** 查看工单详情 */
    const val ORDER_DETAILS = "tik/v1/ticket-datas/{ticket-sn}"

    /** 根据工单任务id查督办人员 */
    const val SUPERVISE_PERSON = "tik/v1/ticket-ops/supervise-person/{taskId}"

    /** 按区域查询工单类型列表 */
    const val Task_type_list_region = "tik/v1/app/ticket-type-list/by-region"

    /** 工单数据 */
    const val ORDER_DETAILS2 = "tik/v1/ticket-datas"

    /** 查看工单详情V2 */
    const val ORDER_V2_DETAILS2 = "tik/v2/ticket-datas"

    /** 根据工单任务id查督办人员V2 */
    const val SUPERVISE_PERSON_V2 = "tik/v2/ticket-ops/supervise-person"

    /** 工单轨迹 */
    const val ORDER_TRACKS = "tik/v1/app/ticket-datas/tracks/{ticketSn}"

    /** 工单轨迹 */
    const val ORDER_TRACKS2 = "tik/v1/app/ticket-datas/tracks"

    /** 工单轨迹V2 */
    const val ORDER_V2_TRACKS2 = "tik/v2/app/ticket-datas/tracks"

    /** 工单轨迹V3 */
    const val ORDER_V3_TRACKS2 = "tik/v3/app/tik/ticket-datas/tracks"

    /** 协助人员列表回显 */
    const val LOAD_HANDLER_LIST = "tik/v1/ticket-ops/ticket-person/{taskId}"

    /** 协助人员 */
    const val LOAD_HANDLER_LIST2 = "tik/v1/ticket-ops/ticket-person"

    /** 协助人员V2 */
    const val LOAD_HANDLER_LIST22 = "tik/v2/ticket-ops/ticket-person"

    /** 根据工单编号获取所有操作 */
    const val ORDER_OPERATIONS = "tik/v1/ticket-ops/operations/{ticketSn}"

    /** 工单操作 */
    const val ORDER_OPERATIONS2 = "tik/v1/ticket-ops/operations"

    /** 工单操作V3 */
    const val ORDER_OPERATIONSV2 = "tik/v3/ticket-ops/operations"

    /** 转移协助人员 */
    const val LOAD_HANDLER_LIST3 = "tik/v1/ticket-ops/ticket-person/transfer"

    /** 转移协助人员V2 */
    const val LOAD_HANDLER_LISTv22 = "tik/v2/ticket-ops/ticket-person/transfer"

    /**
     * Uses the common prefix instead of tik, so the unread count comes from a different service
     * than the one that serves MESSAGE_LIST and MESSAGE_NOTICE_STATUS.
     */
    const val NOTICE_COUNT = "common/v1/message-notices/unread-count"

    /** 根据任务id查询联合处理人员 */
    const val JOINT_HANDLER_LIST = "tik/v1/ticket-ops/joint-person/{taskId}"

    /**
     * This is the same path as JOINT_HANDLER_LIST with the trailing {taskId} segment removed. It
     * follows the pattern of LOAD_HANDLER_LIST and LOAD_HANDLER_LIST2, so picking this constant
     * means no task id is written into the path.
     */
    const val JOINT_HANDLER_LIST2 = "tik/v1/ticket-ops/joint-person"

    /** 追加协办 */
    const val ADD_COPROCESSOR = "tik/v1/ticket-ops/{ticketSn}/tasks/{taskId}/add-coprocessor"

    /** 批量追加协办 */
    const val ADD_COPROCESSOR2 = "tik/v1/ticket-ops/tasks/add-coprocessor"

    /** 删除智能助手消息 */
    const val ORDER_OPERATIONS_DEL_BING = "tik/v1/app/ticket-assistant/del/{assistantFlowSn}"

    /** 工单汇总报表 */
    const val TOTAL_REPORT = "tik/v1/ticket-datas/total-report"

}
