/*
 * Runs the effect once remembered and keeps its result, then disposes and clears that result when
 * forgotten; abandoning does nothing.
 */
package unnamed

class DisposableEffectHandler(
    private val effect: DisposableEffectScope.() -> DisposableEffectResult
) : RememberObserver {
    private var disposable: DisposableEffectResult? = null

    override fun onRemembered() {
        disposable = EffectScopeProvider.disposableEffectScope().effect()
    }

    override fun onForgotten() {
        disposable?.dispose()
        disposable = null
    }

    override fun onAbandoned() {
    }
}
