package unnamed

/** Told when a Flutter page host resumes. */
interface PageLifecycleListener {
    fun onResumed()
}
