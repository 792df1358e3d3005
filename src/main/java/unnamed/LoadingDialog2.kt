package unnamed

/** The delayed-show loading dialog, under the name these screens import. */
typealias LoadingDialog2 = LoadingDialog
