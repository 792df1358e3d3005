/*
 * Holds one lazily created, synchronized singleton that fetches the CDN host through
 * OssInfoRepository, caches it in cdnHost and passes it to a callback; dispose clears pending
 * subscriptions.
 */
package unnamed

import io.reactivex.disposables.CompositeDisposable

class CdnHostProvider {

    companion object {
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CdnHostProvider() }

        fun getInstance(): CdnHostProvider = instance

        fun get(): CdnHostProvider = instance
    }

    @JvmField
    val httpClient = OssInfoRepository(CompositeDisposable())

    @JvmField
    var cdnHost = ""

    fun dispose() {
        httpClient.clearDisposables()
    }

    fun fetchCdnHost(callback: CdnHostCallback) {

        // A blank cache triggers a request; a successful reply is cached even when empty, so the
        // next call fetches again.
        if (cdnHost.isNotBlank()) {
            callback.onCdnHost(cdnHost)
            return
        }

        // On failure the callback receives an empty host.
        val disposable = httpClient.fetchOssInfo().subscribe(
            { bean ->
                val host = bean.info?.file?.cdnHost ?: ""
                cdnHost = host
                callback.onCdnHost(host)
            },
            { callback.onCdnHost("") },
        )
        httpClient.addDisposable(disposable)
    }
}
