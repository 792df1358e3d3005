package unnamed

typealias ActivityHelper = StatusBarUtils
