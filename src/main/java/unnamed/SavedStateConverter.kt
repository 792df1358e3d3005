/*
 * Internal Compose Saver subtype that adds no members.
 */
package unnamed

import androidx.compose.runtime.saveable.Saver

internal interface SavedStateConverter<Original, Saveable : Any> : Saver<Original, Saveable>
