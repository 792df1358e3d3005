/*
 * A Job that also exposes the CancellationException behind its cancellation; the ERROR-level
 * deprecation makes any reference fail to compile.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

@Deprecated(
    message = "This is internal API and may be removed in the future releases",
    level = DeprecationLevel.ERROR,
)
interface CancellableScope : Job {
    val cancellationCause: CancellationException
}
