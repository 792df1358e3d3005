package unnamed

/** The page routes, which [RouteNavigator] holds. */
typealias RouterNavigator = RouteNavigator
