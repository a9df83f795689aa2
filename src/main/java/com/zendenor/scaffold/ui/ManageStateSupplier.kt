/*
 * Reports whether the activity is currently in favorites edit mode.
 */
package com.zendenor.scaffold.ui

internal class ManageStateSupplier(
    private val allServiceAty: AllServiceAty
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return allServiceAty.isEdit
    }
}
