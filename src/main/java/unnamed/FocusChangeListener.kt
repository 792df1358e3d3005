/*
 * Callback contract that receives the previous and current j values together.
 */
package unnamed

import androidx.compose.ui.focus.j

interface FocusChangeListener {
    fun onFocusChanged(previous: j, current: j)
}
