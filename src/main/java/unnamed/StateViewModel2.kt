/*
 * ViewModel holding a CloudSliceRepository that must be assigned before it is read.
 */
package unnamed

import androidx.lifecycle.ViewModel

class StateViewModel2 : ViewModel() {
    lateinit var state: CloudSliceRepository
}
