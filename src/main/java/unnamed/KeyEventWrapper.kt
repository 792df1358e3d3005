package unnamed

import android.view.KeyEvent

/**
 * Inline value wrapper for an Android KeyEvent; unboxed uses pass the KeyEvent itself.
 */
@JvmInline
value class KeyEventWrapper(val nativeKeyEvent: KeyEvent)
