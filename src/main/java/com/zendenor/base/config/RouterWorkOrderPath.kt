/*
 * Holds route path strings for work order screens, mostly under /base_work_order.
 */
package com.zendenor.base.config

object RouterWorkOrderPath {

    const val orderListPath = "/base_work_order/OrderListAty"
    const val workOrderHandlerPath = "/base_work_order/WorkOrderHandlerAty"
    const val superviseListAty = "/base_work_order/SuperviseListAty"
    const val chooseHandlerPath = "/base_work_order/ChooseHandlerAty"
    /**
     * Differs from chooseHandlerPath only by the trailing 1.
     */
    const val chooseHandler1Path = "/base_work_order/ChooseHandlerAty1"
    /**
     * The only path here under /merge_work_order.
     */
    const val mergeWorkOrderPath = "/merge_work_order/MergeWorkAty"
    const val allReportTypePath = "/base_work_order/AllReportTypeAty"

    const val orderAnalysisPath = "/base_work_order/OrderAnalysisAty"

}
