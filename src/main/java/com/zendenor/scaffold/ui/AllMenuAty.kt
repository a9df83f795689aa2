/*
 * Shows every menu section as a titled four-column grid and lets the user edit a set of favourite
 * menu ids. loadData passes the edit flag and the current id set to scaffoldVm.loadAllMenu, and
 * its result drives the status layout; on success showMenus rebuilds the grid. The title-bar text
 * toggles edit mode: entering copies the stored favourites into collectIds, and leaving writes
 * them back through FavoriteStore. Each change of mode or membership asks the status layout to
 * reload, so the buttons are rebuilt from the new state rather than patched in place.
 */
package com.zendenor.scaffold.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.normalPadding
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.config.FavoriteStore
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.scaffold.widget.MenuCenterButton
import com.zendenor.utils.app.getResString
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 全部应用: the favourite menus, then the park's and the property's. A tap opens the menu; in edit
 * mode (管理) it adds or removes a favourite, and 保存 keeps the favourites.
 */
@Route(path = "/scaffold/AllMenuAty")
class AllMenuAty : MultipleStatusBaseAty() {
    private val scaffoldVm: ScaffoldVm by viewModels()
    /**
     * False means a tap opens the menu; true means a tap toggles the menu's id in collectIds. It
     * also decides whether each button's badge is visible.
     */
    private var isEdit = false
    /**
     * A working copy of the favourite ids, refilled from FavoriteStore only when edit mode starts.
     * Being a set, it never holds an id twice.
     */
    private val collectIds = mutableSetOf<Int>()

    /**
     * Lazy, so the view is built with the activity as its context. The same instance goes to the
     * title bar and is relabelled by toggleEdit.
     */
    private val tvManage by lazy {
        TextView(this).apply {
            setText(R.string.scaffold_manage)
            setPadding(normalPadding(), 0, normalPadding(), 0)
            setOnClickListener { toggleEdit() }
        }
    }

    override fun getLayoutRes() = R.layout.scaffold_activity_all_menu

    override fun currentTitle() = getResString(R.string.scaffold_all_menus)

    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(currentTitle())
            rightView { tvManage }
        }
    }

    override suspend fun loadData() {
        scaffoldVm.loadAllMenu(isEdit, collectIds).onResult {
            val layout = getMultipleStatusLayout()
            when {
                it.loading -> layout.showLoading()
                it.netError -> layout.showNetError(it)
                it.failure -> layout.showFailure(it)
                it.success -> {
                    layout.showContent()
                    showMenus(it.data.orEmpty())
                }
            }
        }
    }

    /**
     * The save runs before the flag flips, so leaving edit mode stores the ids the user has just
     * edited. Entering edit mode first clears the set, so stale ids are replaced by the stored
     * list rather than merged with it.
     */
    private fun toggleEdit() {
        if (isEdit) {
            FavoriteStore.saveMenuFavoriteIds(collectIds)
        } else {
            collectIds.clear()
            collectIds.addAll(FavoriteStore.getMenuFavoriteIds())
        }
        isEdit = !isEdit
        tvManage.setText(if (isEdit) R.string.scaffold_save else R.string.scaffold_manage)
        getMultipleStatusLayout().reload()
    }

    private fun showMenus(sections: List<HomeMenuEntity>) {
        val llMenus = findViewById<LinearLayout>(R.id.llMenus)
        // Every reload calls showMenus again, and without this the sections would be appended
        // below the old ones.
        llMenus.removeAllViews()
        sections.forEach { section ->
            llMenus.addView(TextView(this).apply {
                text = section.title
                textSize = 16f
                setPadding(0, normalPadding(), 0, 0)
            })
            val flex = FlexboxLayout(this).apply { flexWrap = FlexWrap.WRAP }
            llMenus.addView(flex, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            flex.addItemView {
                columnNum = 4f
                viewList = section.items.map { item ->
                    MenuCenterButton(this@AllMenuAty).apply {
                        bind(item)
                        // The badge shows only in edit mode: a delete icon when the menu is
                        // already a favourite, an add icon otherwise.
                        resetStatus {
                            setVisible(isEdit)
                            setImageResource(if (item.id in collectIds) android.R.drawable.ic_delete else android.R.drawable.ic_input_add)
                        }
                        setOnClickListener {
                            if (!isEdit) return@setOnClickListener jump()
                            // remove returns false when the id is absent, and only then is it
                            // added, so each tap toggles it. For example, with {3, 7}, a tap on id
                            // 7 leaves {3} and a second tap restores {3, 7}.
                            if (!collectIds.remove(item.id)) collectIds.add(item.id)
                            getMultipleStatusLayout().reload()
                        }
                    }
                }
            }
        }
    }
}
