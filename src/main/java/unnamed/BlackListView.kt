package unnamed

/** The blocked-users page as its presenter sees it. */
typealias BlackListView = BlackListContract.View
