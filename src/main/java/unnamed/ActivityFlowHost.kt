/*
 * Contract for a host that hands out a ViewModel, takes activity results and saved bundles, and
 * prepares and refreshes content.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel

interface ActivityFlowHost {
    fun getViewModel(): ViewModel
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    fun restoreState(bundle: Bundle): Boolean
    fun prepareContent()
    fun refresh()
}
