/*
 * Returns the same fragment it was built with on every call.
 */
package com.zendenor.scaffold.fragment

import androidx.fragment.app.Fragment

internal class OwnerFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
