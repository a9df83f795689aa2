/*
 * Looks up a view by id in the fragment's view; requireView throws if no view exists.
 */
package com.zendenor.scaffold.fragment

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

internal class FindViewInitializer<T : View>(
    private val fragment: Fragment,
    @IdRes private val idRes: Int
) : () -> T {
    override fun invoke(): T {
        return fragment.requireView().findViewById(idRes)
    }
}
