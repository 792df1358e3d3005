package unnamed

/** The bottom menu-list sheet, under the name these screens import. */
typealias ListDialog = BottomListDialog
