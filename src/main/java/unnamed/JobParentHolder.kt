package unnamed

import kotlinx.coroutines.Job

/**
 * A Job that takes a parent through initParentJob; ERROR-level deprecation makes every use fail to
 * compile.
 */
@Deprecated(message = "This is internal API and may be removed in the future releases", level = DeprecationLevel.ERROR)
public interface JobParentHolder : Job {
    public abstract fun initParentJob(parentJob: jje)
}
