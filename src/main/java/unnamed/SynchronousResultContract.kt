package unnamed

import android.content.Context
import android.content.Intent

/**
 * Contract that creates an [Intent] from an input and parses the returned result.
 *
 * @param <I> type of the input required to call the API
 * @param <O> type of the output
 */
public abstract class SynchronousResultContract<I, O> {
    /**
     * Returns null by default, meaning no result is available without launching the intent from
     * createIntent.
     */
    public open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        return null
    }

    public class SynchronousResult<T>
    public constructor(private val value: T) {
        public fun getValue(): T {
            return value
        }
    }

    public abstract fun createIntent(context: Context, `input`: I & Any): Intent

    public abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
