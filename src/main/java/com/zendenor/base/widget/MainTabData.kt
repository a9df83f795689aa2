package com.zendenor.base.widget

/** A menu as a tab: its icon, id and name. */
class MainTabData(val icon: Int, val id: Int, val name: String)
