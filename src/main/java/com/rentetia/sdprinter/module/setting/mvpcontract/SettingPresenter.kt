/*
 * Shows the app's cache size and clears the cache on request, doing the disk work in Rx
 * observables whose threads are set by ExtendedRetrofitClient.applySchedulers. start sums the
 * cache directory and the ImageCache disk directory and gives the view the formatted size.
 * doClearCache empties those locations and the web cookies, then shows 0KB and a done message.
 * Each live subscription is kept in a Disposable field so onDestroy can cancel both.
 */
package com.rentetia.sdprinter.module.setting.mvpcontract

import com.rentetia.sdprinter.PrinterApplication
import com.rentetia.sdprinter.R
import com.tencent.smtt.sdk.CookieManager
import unnamed.CacheStateHelper
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import unnamed.FileOpenHelper
import unnamed.FileUtils
import io.reactivex.functions.Function
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import com.rentetia.libnet.ExtendedRetrofitClient
import unnamed.SettingContract

class SettingPresenter(rootView: SettingContract.View): SettingContract.Presenter {

    private val rootView = rootView
    private var cacheSizeDisposable: Disposable? = null
    private var clearCacheDisposable: Disposable? = null
    private var cacheSize = 0.toLong()
    override fun start() {
        loadCacheSize()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        cacheSizeDisposable?.dispose()
        clearCacheDisposable?.dispose()
    }

    override fun doClearCache() {

        // 清除缓存
        rootView.showLoading()
        // Returns while an earlier clear is still undisposed, so only one clear runs at a time.
        if (clearCacheDisposable != null && clearCacheDisposable?.isDisposed == false) return
        clearCacheDisposable = ExtendedRetrofitClient.applySchedulers(Observable.create<Boolean>(ClearCacheEmitter))
                .subscribe(Consumer {
                    rootView.dismissDialog()
                    rootView.setCacheSize("0KB")
                    rootView.showMessage(R.string.text_tips_done_clear_cache)
                },
                        Consumer {
                            rootView.dismissDialog()
                            loadCacheSize()
                        })

        // This runs on every call that gets past the guard, whatever the clear's later outcome.
        CacheStateHelper.getInstance().onCacheCleared(rootView.getActivityContext())
    }

    private fun loadCacheSize() {
        // A size load still running is cancelled so only the newest result reaches the view.
        cacheSizeDisposable?.takeIf { it.isDisposed == false }?.run {
            dispose()
        }

        cacheSizeDisposable = ExtendedRetrofitClient.applySchedulers(Observable.create(CacheSizeEmitter))
                .map(Function { cacheSize = it
                    FileOpenHelper.formatFileSize(cacheSize) })
                .subscribe(Consumer { rootView.setCacheSize(it) },
                        Consumer { rootView.setCacheSize("0KB") } )
    }

    object ClearCacheEmitter : ObservableOnSubscribe<Boolean> {

        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            // The cache directory is emptied, but the ImageCache directory itself is deleted; all
            // cookies in the web view CookieManager are then removed.
            FileUtils.cleanDirectory(PrinterApplication.getInstance().cacheDir)
            FileUtils.deleteFile(FileUtils.getDiskCacheDir(PrinterApplication.getInstance(), "ImageCache"))
            CookieManager.getInstance().removeAllCookie()
            CookieManager.getInstance().removeSessionCookie()
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

    object CacheSizeEmitter : ObservableOnSubscribe<Long> {
        override fun subscribe(emitter: ObservableEmitter<Long>) {
            // Emits a single total: the bytes under cacheDir plus the bytes under the ImageCache
            // disk directory.
            emitter.onNext(FileUtils.getDirSize(PrinterApplication.getInstance().cacheDir)
                        + FileUtils.getDirSize(FileUtils.getDiskCacheDir(PrinterApplication.getInstance(), "ImageCache")))
            emitter.onComplete()
        }
    }
}
