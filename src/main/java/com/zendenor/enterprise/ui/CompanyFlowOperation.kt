package com.zendenor.enterprise.ui

/** The steps of the company authentication wizard. */
interface CompanyFlowOperation {
    fun nextPager()

    fun prePager()

    /** Starts authenticating the picked company: the next step. */
    fun startAuth() = nextPager()
}
