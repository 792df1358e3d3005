/*
 * Shares one WindowLayoutListener per Context among any number of callbacks, registering that
 * listener with the WindowLayoutComponent only when the first callback for the context arrives.
 * callbackContexts maps each callback back to its context so unregisterListener can find the
 * listener. When the last callback of a context is removed, the listener is unregistered from the
 * component and dropped. Both maps are read and changed only while the lock is held.
 */
package unnamed

import android.content.Context

import androidx.window.extensions.layout.WindowLayoutComponent

import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

class WindowLayoutRegistryImpl(val component: WindowLayoutComponent) : WindowLayoutRegistry {

    val lock: ReentrantLock = ReentrantLock()

    val contextListeners: MutableMap<Context, WindowLayoutListener> = mutableMapOf()

    val callbackContexts: MutableMap<ValueConsumer<ngk>, Context> = mutableMapOf()

    override fun registerListener(
        context: Context,
        executor: Executor,
        callback: ValueConsumer<ngk>,
    ) {
        lock.withLock {
            val listener = contextListeners[context]
            // A context that already has a listener only gains the callback; the component is not
            // registered a second time.
            if (listener != null) {
                listener.addListener(callback)
                callbackContexts[callback] = context
            } else {
                val listener = WindowLayoutListener(context = context)
                contextListeners[context] = listener
                callbackContexts[callback] = context
                listener.addListener(callback)
                // The component is registered last, after the maps and the listener already hold
                // the callback.
                component.addWindowLayoutInfoListener(context, listener)
            }
        }
    }

    override fun unregisterListener(callback: ValueConsumer<ngk>) {
        lock.withLock {
            // Unknown callbacks are ignored.
            val context = callbackContexts[callback] ?: return
            val listener = contextListeners[context] ?: return@withLock
            listener.removeListener(callback)
            callbackContexts.remove(callback)
            // the component listener is dropped once no callback is left for its context
            if (listener.isEmpty()) {
                contextListeners.remove(context)
                component.removeWindowLayoutInfoListener(listener)
            }
        }
    }
}
