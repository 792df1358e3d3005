/*
 * On release, passes a result's image to the target's onSuccess or onError according to the result
 * type. DefaultFactory builds one dispatcher per target and result.
 */
package unnamed

internal class ResultDispatcher(
    private val target: DrawableViewItem,
    private val result: ImageResult
) : Releasable {

    override fun release() {
        when (result) {
            is SuccessImageResult -> target.onSuccess(result.image)
            is ErrorResult -> target.onError(result.image)
        }
    }

    class DefaultFactory : Releasable.Factory {

        override fun create(target: DrawableViewItem, result: ImageResult): Releasable = ResultDispatcher(target, result)
    }
}
