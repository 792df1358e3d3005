package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel

interface ActivityFlowHost {
    fun getViewModel(): ViewModel
    /**
     * data is non-null here, unlike the platform callback's nullable Intent.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean
    fun restoreState(savedInstanceState: Bundle?): Boolean
    fun prepareContent()
    fun refresh()
}
