package unnamed

/** A page that shows a loading dialog; [cancelable]: back closes it and cancels the work. */
interface LoadingView {
    fun showLoading(cancelable: Boolean = true)
}
