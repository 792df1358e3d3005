package unnamed

/**
 * Forwards disallow-intercept requests to the attached parent.
 */
class DisallowInterceptListener : Function1<Boolean, Unit> {

    var parent: DisallowInterceptParent? = null
        set(value) {
            field = value
        }

    /**
     * Request disallow intercept
     *
     * @param disallowIntercept 禁止拦截
     */
    fun requestDisallowIntercept(disallowIntercept: Boolean) {
        // Does nothing until a parent is attached; requests made before then are dropped, not
        // queued.
        val p = parent ?: return
        p.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Lets this object be passed wherever a (Boolean) -> Unit callback is expected.
     */
    override fun invoke(p1: Boolean) {
        requestDisallowIntercept(p1)
    }
}
