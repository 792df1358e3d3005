/*
 * A job bound to the given parent at construction that marks itself as scoped and completes
 * exceptionally with any exception it is handed. Whether it handles exceptions is decided once, by
 * searching its ancestors.
 */
package unnamed

import kotlinx.coroutines.Job

@PublishedApi
internal open class ScopedJob constructor(parent: Job) :
    JobUtilsKt(true),
    ExceptionHandlerWithOptIn {
    init {
        initParentJob(parent)
    }
    /**
     * Runs after the init block because initializers run in source order, so parentHandle is
     * already set when the search starts.
     */
    override val handlesException = parentHandlesException()

    // Walks up the chain of parent jobs and reports whether any of them handles exceptions
    fun parentHandlesException(): Boolean {
        var parentJob = (parentHandle as? ChildHandleNode)?.job ?: return false
        while (true) {
            if (parentJob.handlesException) return true
            parentJob = (parentJob.parentHandle as? ChildHandleNode)?.job ?: return false
        }
    }

    override fun isScopedCoroutine() = true
    override fun handleException(exception: Throwable) = makeCompleting(CompletedExceptionally(exception))
}
