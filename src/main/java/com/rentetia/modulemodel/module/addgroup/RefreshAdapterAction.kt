/*
 * Redraws all rows of the fragment's list adapter and refreshes its texture dialog, yielding null
 * when no adapter exists.
 */
package com.rentetia.modulemodel.module.addgroup

import unnamed.CoroutineScopeProvider

class RefreshAdapterAction(private val fragment: AddChildModelFragment) {
    suspend operator fun invoke(scope: CoroutineScopeProvider): Unit? {
        fragment.modelListAdapter?.notifyDataSetChanged()
        return fragment.modelListAdapter?.refreshTextureDialog()
    }
}
