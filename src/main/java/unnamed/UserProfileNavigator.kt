package unnamed

/** The user pages, which [RouteNavigator] holds. */
typealias UserProfileNavigator = RouteNavigator
