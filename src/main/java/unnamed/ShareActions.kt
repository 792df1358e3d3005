package unnamed

import com.rentetia.libshare.ShareParamBean

/**
 * What a screen does with its poster share: show the poster of [T], pass on the permission the
 * poster asked for, and close it.
 */
interface ShareActions<T> {

    fun sharePoster(shareParam: ShareParamBean, data: T)

    /** The request code that the poster passes to its permission callback. */
    fun getRequestCode(): Int

    /** The permission asked with [getRequestCode] was granted: the pending share goes on. */
    fun onPermissionGranted()

    fun dismiss()
}
