package unnamed

/** The route requests, which [RouteNavigator] holds. */
typealias RouteBuilder = RouteNavigator
