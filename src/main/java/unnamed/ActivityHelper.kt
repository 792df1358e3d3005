package unnamed

/** The status-bar calls of the activities, which [StatusBarUtils] holds. */
typealias ActivityHelper = StatusBarUtils
