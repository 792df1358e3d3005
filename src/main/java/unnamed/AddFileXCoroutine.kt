package unnamed

/** Marks a view model that adds picked files in its own coroutine scope. */
interface AddFileXCoroutine
