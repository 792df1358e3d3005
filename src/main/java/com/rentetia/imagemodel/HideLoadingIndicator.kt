/*
 * Hides the loading view and frees its space in the layout.
 */
package com.rentetia.imagemodel

import android.view.View

internal fun ImageModelActivity.hideLoadingIndicator() {
    binding.loadingView.visibility = View.GONE
}
