/*
 * Returns the data store file for the given name with a preferences_pb extension.
 */
package unnamed

import android.content.Context
import java.io.File

internal fun Context.preferencesFileFor(name: String): File {
    return this.dataStoreFile("$name.preferences_pb")
}
