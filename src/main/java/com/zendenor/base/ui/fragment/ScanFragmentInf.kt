package com.zendenor.base.ui.fragment

import com.zendenor.base.bean.QrcodeBean

/** A page that shows what a scanned code names. */
interface ScanFragmentInf {
    fun refreshContent(bean: QrcodeBean)

    /** Whether a back tap may close the page. */
    fun onBack(): Boolean = true
}
