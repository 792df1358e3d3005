package unnamed

/** The app's page routes, which [RouteNavigator] holds. */
typealias AppRouter = RouteNavigator
