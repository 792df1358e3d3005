package unnamed

/**
 * What the page's JavaScript bridge (H5BridgeHandler) asks of the screen that shows the page.
 */
interface BaseHandler : H5FragmentCallback {
    fun showToast(text: String)

    fun previewImageString(images: String, index: Int)

    fun reloadPage()

    fun couponActivated()

    fun loadUrl(url: String)

    fun setTitle(title: String)

    fun checkVersion()

    fun onMoreClick()

    fun setHomeData(url: String?)

    fun onCloseState(isClose: Boolean)

    fun onPageFinished(url: String)

    fun onReloadDone()

    fun showLoadingDialog2()

    fun finishWithSuccess()

    fun getFullUrl(): String
}
