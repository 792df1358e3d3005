package unnamed

/** The click gate that LazyClickListener asks: the app's one Throttle. */
typealias AntiShakeUtils = Throttle
