package unnamed

/** The route mirror of a Flutter page host, as a DRouter service (FlutterPageHost). */
interface RouteStatusProvider {
    fun getRouteVersion(routeName: String): Int

    fun getRouteStatus(routeName: String): Int
}
