package com.zendenor.base.bean

/** What a scanned code names. */
class QrcodeBean(val id: String? = null)
