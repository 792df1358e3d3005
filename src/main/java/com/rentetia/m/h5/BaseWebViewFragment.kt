/*
 * Base for a fragment that shows a WebView page driven by a presenter of type T. It picks files
 * for the page in two ways. openFilePicker uses pickerLauncher, with the system document picker on
 * API 26+ and FilePickerActivity below. pickImages and pickVideos use a media picker whose result
 * comes back in onActivityResult. Every path ends in presenter.onFilesSelected with a Uri array,
 * or null when nothing usable came back. Login and logout events reset cookies and mark a reload,
 * which runs only once the fragment is resumed and visible. The presenter is also paused, resumed
 * and destroyed with the fragment.
 */
package com.rentetia.m.h5

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.view.ViewGroup
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.libutils.LogUtils
import com.rentetia.web.h5.base.WebViewController
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.FileNameUtils
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.PickerLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.VideoDurationFilter
import java.io.File

/**
 * 文件名: BaseWebViewFragment.kt
 * 功能描述: 用于原生框架中webview展示的基类页面
 */
abstract class BaseWebViewFragment<T : WebViewController>: BaseCameraPermissionFragment() {
    /**
     * Set by login or logout events and cleared only when loadIfVisible actually loads, so one
     * hidden event gives exactly one later reload.
     */
    private var pendingReload = false
    /**
     * Request codes used both for the media picker results in onActivityResult and for choosing a
     * picker in onPermissionSkipped.
     */
    val imageRequestCode = 1111
    val videoRequestCode = 1112

    /**
     * Maximum item count passed to pickImages or pickVideos from onPermissionSkipped.
     */
    var selectLimit = 1

    /**
     * Handles both openFilePicker paths. The API split here matches the check in openFilePicker,
     * so each branch reads the result format its own picker returns.
     */
    private val pickerLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            val list = ArrayList<Uri>()
            if (result.resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // 先看是不是仅选了一个文件
                    if (result.data?.data != null) {
                        val contentResolver = requireContext().applicationContext.contentResolver

                        // 保存权限
                        kotlin.runCatching {
                            contentResolver.takePersistableUriPermission(
                                result.data?.data!!,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }

                        list.add(result.data?.data!!)
                    } else {
                        // 再看是不是选了多个文件
                        result.data?.let {
                            val clipData = it.clipData
                            if (clipData != null) {
                                val contentResolver =
                                    requireContext().applicationContext.contentResolver

                                // 遍历所有选中的文件
                                for (i in 0 until clipData.itemCount) {
                                    val item = clipData.getItemAt(i)
                                    val uri = item.uri
                                    // 保存权限
                                    kotlin.runCatching {
                                        contentResolver.takePersistableUriPermission(
                                            uri,
                                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        )
                                    }

                                    list.add(uri)
                                }
                            }
                        }
                    }
                } else {
                    result.data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.resultDataKey)
                        ?.forEach {
                            list.add(Uri.fromFile(File(it.filePath)))
                        }
                }
            }

            // A cancelled pick, or an OK result with no items, reports null rather than an empty
            // array.
            if (list.isNotEmpty()) {
                getPresenter()?.onFilesSelected(list.toTypedArray())
            } else {
                getPresenter()?.onFilesSelected(null)
            }
        }

    /**
     * Images only, with camera capture through the packageName + ".fileprovider" authority. The
     * result arrives in onActivityResult under imageRequestCode.
     */
    private fun pickImages(num: Int) {
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofOnlyImage())
            .countable(true)
            .theme(R.style.Matisse_Zhihu)
            .capture(true)
            .showSingleMediaType(true)
            .captureStrategy(
                FileProviderConfig(
                true, requireContext().packageName + ".fileprovider", "Creality3D")
            )
            .maxSelectable(num)
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(20)
            .autoHideToolbarOnSingleTap(true)
            .forResult(imageRequestCode)
    }

    //获取视频
    private fun pickVideos(num: Int) {
        // Same setup as pickImages but for videos, with an added VideoDurationFilter and the
        // original-file option turned off. The result arrives under videoRequestCode.
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofVideo())
            .countable(true)
            .theme(R.style.Matisse_Zhihu)
            .capture(true)
            .showSingleMediaType(true)
            .captureStrategy(
                FileProviderConfig(
                true, requireContext().packageName + ".fileprovider", "Creality3D")
            )
            .maxSelectable(num)
            .addFilter(VideoDurationFilter(5L, 60L))
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(false)
            .autoHideToolbarOnSingleTap(true)
            .forResult(videoRequestCode)
    }

    private fun loadIfVisible() {
        // All three conditions must hold. Example: a logout while the page is not visible only
        // sets the flag; the load runs on the next onResume or setUserVisibleHint(true) that finds
        // the fragment both resumed and visible.
        if (pendingReload && isResumed && userVisibleHint) {
            pendingReload = false
            loadPage()
        }
    }

    abstract fun getWebView(): X5WebView

    abstract fun getPresenter(): T?

    abstract fun getExtraHeaders(): HashMap<String, String>

    abstract fun loadPage()

    override fun onPermissionSkipped(requestCode: Int) {
        // Request codes other than the two picker codes are ignored.
        if (requestCode == imageRequestCode) {
            pickImages(selectLimit)
        } else if (requestCode == videoRequestCode) {
            pickVideos(selectLimit)
        }
    }

    fun openFilePicker(num: Int) {
        if (Build.VERSION.SDK_INT >= 26) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "*/*"
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Multiple selection is allowed only when num is above 1.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, num > 1)

            // Opens in the app's external Downloads folder when it is available; otherwise the
            // picker uses its own start location.
            val initialUri =
                requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let {
                    Uri.fromFile(it)
                }

            if (initialUri != null) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)
            }
            // A launch failure is printed, and the presenter gets onFilesSelected(null).
            runCatching {
                pickerLauncher.launch(intent)
            }.onFailure {
                it.printStackTrace()
                getPresenter()?.onFilesSelected(null)
            }
            // Returning here keeps the in-app picker below for devices older than API 26.
            return
        }
        // One selection mode when num is 1 and another otherwise. The last folder is remembered
        // under "picker_last_index".
        val properties = FilePickerProperties.Builder()
            .setSelectionMode(if (num == 1) 0 else 1)
            .setSelectionType(0)
            .setExtensions(FileNameUtils.getSupportedExtensions())
            .setLastDirAndSpKey(true, "picker_last_index")
            .build()

        val intent = FilePickerActivity.createIntent(requireContext(), properties)
        pickerLauncher.launch(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the two media picker codes are handled here; any other result goes to super.
        if (requestCode == imageRequestCode || requestCode == videoRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val uris = PickerLauncher.getUriResult(data)
                getPresenter()?.onFilesSelected(uris!!.toTypedArray())
            } else {
                getPresenter()?.onFilesSelected(null)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just while the view exists, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The presenter is destroyed before the WebView leaves its parent. The WebView is detached
        // because a view that still has a parent cannot be added to another ViewGroup.
        getPresenter()?.destroy()
        getWebView().run {
            LogUtils.d("YYYY", "webview removeView")
            (parent as? ViewGroup)?.removeView(this)
        }
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // Both login and logout set the cookies from getExtraHeaders before the reload is
            // requested, so the reloaded page carries the new session.
            LoginEvent.LOGIN_OUT, LoginEvent.LOGIN ->  {
                pendingReload = true
                getPresenter()?.setCookie(getExtraHeaders())
                loadIfVisible()
            }
            else -> {
                //nothing
            }
        }
    }

    override fun onPause() {
        super.onPause()
        getPresenter()?.pause()
    }

    override fun onResume() {
        super.onResume()
        // The presenter resumes first, then any reload deferred while the page was hidden runs.
        getPresenter()?.resume()
        loadIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hint that arrives before onResume does not load, because loadIfVisible also needs
        // isResumed; onResume retries.
        loadIfVisible()
    }
}
