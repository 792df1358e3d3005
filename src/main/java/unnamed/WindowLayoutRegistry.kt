/*
 * Contract for adding and removing callbacks of ngk values tied to an Android Context.
 */
package unnamed

import android.content.Context

import java.util.concurrent.Executor

interface WindowLayoutRegistry {
    fun registerListener(
        context: Context,
        executor: Executor,
        callback: ValueConsumer<ngk>,
    )

    fun unregisterListener(callback: ValueConsumer<ngk>)
}
