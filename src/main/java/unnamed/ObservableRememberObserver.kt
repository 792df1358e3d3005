package unnamed

import androidx.compose.runtime.RememberObserver

/**
 * An observable version of [RememberObserver].
 */
interface ObservableRememberObserver : RememberObserver
