/*
 * Composable that looks up a string resource id in the current LocalContext's resources.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun stringResource(@StringRes id: Int): String {
    return LocalContext.current.resources.getString(id)
}
