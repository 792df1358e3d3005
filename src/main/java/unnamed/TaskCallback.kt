/*
 * Success and error callbacks for a value; implementers must opt in to OptInMarker.
 */
package unnamed

import kotlin.SubclassOptInRequired

@SubclassOptInRequired(markerClass = [OptInMarker::class])
interface TaskCallback<T> : SuspendableValue<T> {

    fun onSuccess(value: T): Boolean

    fun onError(exception: Throwable): Boolean
}
