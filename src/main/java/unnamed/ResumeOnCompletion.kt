package unnamed

// Resumes the continuation with the job's final state once the handler is invoked.
class ResumeOnCompletion<T>(
    @JvmField val continuation: CancellableContinuation2<T>
) : JobBoundHandle() {
    override fun isCompleted(): Boolean = false

    /**
     * A failed job resumes the continuation with its cause. Any other state resumes with the job's
     * successful result.
     */
    override fun cancelInternal(cause: Throwable?) {
        val state = job.currentState()
        if (state is CompletedExceptionally) {
            continuation.resumeWith(Result.failure(state.cause))
        } else {
            continuation.resumeWith(Result.success(state.successfulResult()))
        }
    }
}
