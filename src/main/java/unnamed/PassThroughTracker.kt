/*
 * Stateless TrackerInterceptor singleton for places that need an interceptor but no change to the
 * tracker.
 */
package unnamed

/**
 * 原样返回传入的 tracker
 */
object PassThroughTracker : TrackerInterceptor {

  override fun track(tracker: Tracker2): Tracker2 {
    return tracker
  }
}
