package unnamed

/**
 * What a web page tells the screen that hosts it: its title, the load progress, the end of
 * loading, and its requests to pick files, images or videos (limit = how many may be picked).
 * CommonWebActivity overrides the second names; each first name passes the call on to it.
 */
interface H5FragmentCallback {
    fun onTitleChanged(title: String) = onReceivedTitle(title)

    fun onProgressChanged(progress: Int) = onLoadProgress(progress)

    fun onPageFinished() {}

    fun onPickFiles(limit: Int) = onFileChooser(limit)

    fun onImagePicked(limit: Int) = onPickImage(limit)

    fun onVideoPicked(limit: Int) = onPickVideo(limit)

    fun onReceivedTitle(title: String) {}

    fun onLoadStarted() {}

    fun onLoadProgress(progress: Int) {}

    fun onFileChooser(count: Int) {}

    fun onPickImage(count: Int) {}

    fun onPickVideo(count: Int) {}
}
