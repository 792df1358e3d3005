package unnamed

/**
 * GroupModelListPresenter's name for the page it drives: the tool-works list page's contract.
 */
typealias ModelGroupView2 = ContextProvider
