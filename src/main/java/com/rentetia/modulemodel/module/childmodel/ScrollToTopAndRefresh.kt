/*
 * Scrolls the list to its first item and reloads it through the presenter.
 */
package com.rentetia.modulemodel.module.childmodel

fun scrollToTopAndRefresh(fragment: ChildModelListFragment) {
    fragment.recyclerView.smoothScrollToPosition(0)
    fragment.presenter.refresh()
}
