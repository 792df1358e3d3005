/*
 * Asks the fragment to adjust its layout for the keyboard, passing true.
 */
package com.rentetia.modulemodel.module.addgroup

class ToggleLoading(private val fragment: AddChildModelFragment) {
    suspend operator fun invoke(unit: Unit) {
        fragment.adjustForKeyboard(true)
    }
}
