/*
 * A Compose host that receives its UI content through setContent.
 */
package unnamed

import androidx.compose.runtime.Composable

interface ComposeHost : tf3 {

    fun setContent(content: @Composable () -> Unit)
}
