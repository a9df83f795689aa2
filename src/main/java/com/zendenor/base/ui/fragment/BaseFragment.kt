package com.zendenor.base.ui.fragment

import androidx.fragment.app.Fragment

/** The app's fragments; a tab host calls [refresh] on a second quick reselect. */
abstract class BaseFragment : Fragment() {

    open fun refresh() {}

    /** The id a pager adapter keys this fragment by, one per instance. */
    open fun getStableId(): Long = System.identityHashCode(this).toLong()
}
