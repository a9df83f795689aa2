package com.zendenor.base.ui.fragment

/** Stands in a tab whose fragment this build does not have. */
class EmptyFragment : BaseFragment()
