package unnamed

/** The web-page and link routes, which [RouteNavigator] holds. */
typealias WebNavigator = RouteNavigator
