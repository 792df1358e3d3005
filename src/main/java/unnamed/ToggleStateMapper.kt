package unnamed

import androidx.compose.ui.state.ToggleableState

/** Maps a [Boolean] to [ToggleableState.On] or [ToggleableState.Off]. */
fun toToggleableState(value: Boolean): ToggleableState =
    if (value) ToggleableState.On else ToggleableState.Off
