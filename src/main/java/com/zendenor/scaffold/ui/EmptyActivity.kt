package com.zendenor.scaffold.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.scaffold.R

/** The page of a menu that opens nothing in this app. */
@Route(path = "/scaffold/EmptyActivity")
class EmptyActivity : BaseActivity() {
    override fun bindLayout(): Int = R.layout.scaffold_activity_empty
}
