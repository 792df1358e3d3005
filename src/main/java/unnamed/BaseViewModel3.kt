package unnamed

import androidx.lifecycle.ViewModel

/**
 * ViewModel of a paged list: the list screen asks it for the first page again or for the next one.
 */
abstract class BaseViewModel3 : ViewModel() {
    open fun refresh() {}

    open fun loadMore() {}
}
