/*
 * Provides shared behaviour for activities that host a web page, leaving the parameter map, the
 * web view, the controller and the reload step to subclasses. Lifecycle calls are forwarded to the
 * controller. onCreate registers for login events and network callbacks, and onDestroy removes
 * them again. A login or logout updates cookies at once but reloads through onWebReady only while
 * the activity is resumed, otherwise on the next onResume. Image, video and file selections all
 * end in the controller's onFilesSelected, with null when nothing was chosen.
 */
package com.rentetia.web.h5.base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.view.ViewGroup
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.weight.webview.X5WebView
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.libutils.LogUtils
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R
import java.io.File
import org.greenrobot.eventbus.ThreadMode
import unnamed.DownloadNameHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.NetworkListener
import unnamed.PickerLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.VideoDurationFilter
import unnamed.SoftInputResizer
import unnamed.CallbackRegistry
import unnamed.X5WebViewController

abstract class BaseWebViewActivity : BaseCameraPermissionActivity() {
    /**
     * The limit used when onPermissionSkipped opens a picker; subclasses set it through
     * setMaxSelectCount before requesting permission.
     */
    private var maxSelectCount = 1

    /**
     * Set by a login change and cleared by reloadIfPending; a reload needs both this flag and
     * resumed.
     */
    private  var pendingLoginRefresh = false
    private  var resumed = false

    /**
     * These serve as both the permission request code and the picker result code, so
     * onPermissionSkipped and onActivityResult can tell images from videos.
     */
    val imageRequestCode = 1111
    val videoRequestCode = 1112

    // 网络状态监听，Wi-Fi状态变化时更新Cookie
    private val networkListener = object : NetworkListener {
        // Edits the map returned by getCommonParams in place and pushes cookies only when the
        // Wi-Fi value changed, for example from "false" to "true".
        override fun onNetworkChanged(isWifi: Boolean) {
            val commonParams = getCommonParams()
            if (commonParams["__CXY_IS_WIFI_"] != isWifi.toString()) {
                commonParams["__CXY_IS_WIFI_"] = isWifi.toString()
                getWebController()?.setCookie(commonParams)
            }
        }

        override fun onDisconnected() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SoftInputResizer.attach(this)
        EventBus.getDefault().register(this)
        // Each registration here has a matching removal in onDestroy.
        CallbackRegistry.addCallback(networkListener)
    }

    override fun onDestroy() {
        CallbackRegistry.removeCallback(networkListener)
        // The controller is destroyed first, then the view from createWebView is taken out of its
        // parent; the safe cast skips a view with no ViewGroup parent.
        getWebController()?.destroy()
        // 如果webview已经存在，先删除它
        createWebView()?.let {
            LogUtils.d("YYYY", "webview removeView")
            (it.parent as? ViewGroup)?.removeView(it)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Both login and logout set cookies from a freshly built
     * parameter map and mark a reload; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                getWebController()?.setCookie(getCommonParams())
                pendingLoginRefresh = true
                reloadIfPending()
            }
            LoginEvent.LOGIN_OUT -> {
                pendingLoginRefresh = true
                getWebController()?.setCookie(getCommonParams())
                reloadIfPending()
            }
            else -> {}
        }
    }
    /**
     * Opens the picker that matches the request code with the stored limit; other codes do
     * nothing.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        when (requestCode) {
            imageRequestCode -> openImagePicker(maxSelectCount)
            videoRequestCode -> openVideoPicker(maxSelectCount)
        }
    }

    /**
     * The result returns through onActivityResult with imageRequestCode, and the capture file
     * provider authority is built from the package name.
     */
    fun openImagePicker(maxSelectable: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofOnlyImage())
            .countable(true)
            .theme(R.style.Matisse_Zhihu)
            .capture(true)
            .showSingleMediaType(true)
            .captureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "Example3D"))
            .maxSelectable(maxSelectable)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(20)
            .autoHideToolbarOnSingleTap(true)
            .forResult(imageRequestCode)
    }

    /**
     * Uses the same setup as openImagePicker but for videos only, with the duration filter added
     * and original output disabled; results return with videoRequestCode.
     */
    fun openVideoPicker(maxSelectable: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofVideo())
            .countable(true)
            .theme(R.style.Matisse_Zhihu)
            .capture(true)
            .showSingleMediaType(true)
            .captureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "Example3D"))
            .maxSelectable(maxSelectable)
            .addFilter(VideoDurationFilter(5, 60))
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(false)
            .autoHideToolbarOnSingleTap(true)
            .forResult(videoRequestCode)
    }

    fun setMaxSelectCount(count: Int) {
        maxSelectCount = count
    }

    /**
     * On Android 8 and above the system document picker is used. maxCount only decides whether
     * multiple selection is allowed, and the app's own downloads folder is the start location when
     * it exists. If launching throws, the controller gets null, so the page's request still
     * receives an answer. Older versions use FilePickerActivity in single mode when maxCount is 1.
     */
    fun openFileChooser(maxCount: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8+：系统文件选择器
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
                val downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                downloadDir?.let {
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(it))
                }
            }
            try {
                fileChooserLauncher.launch(intent)
            } catch (t: Throwable) {
                t.printStackTrace()
                getWebController()?.onFilesSelected(null)
            }
        } else {
            val properties = FilePickerProperties.Builder()
                .setSelectionMode(if (maxCount == 1) 0 else 1)
                .setSelectionType(0)
                .setExtensions(DownloadNameHelper.getFileExtensions())
                .setLastDirAndSpKey(true, "picker_last_index")
                .build()
            val intent = FilePickerActivity.createIntent(this, properties)
            fileChooserLauncher.launch(intent)
        }
    }

    /**
     * networkListener edits the returned map before passing it to setCookie.
     */
    abstract fun getCommonParams(): HashMap<String, String>

    /**
     * reloadIfPending calls this to reload the page after a login change.
     */
    abstract fun onWebReady()
    /**
     * onDestroy also uses this to find the view to detach.
     */
    abstract fun createWebView(): X5WebView?

    abstract fun getWebController(): X5WebViewController?

    private val fileChooserLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        val uris = mutableListOf<Uri>()
        // The launcher is registered in a property initializer, so registration happens during
        // construction, before the activity starts, as the result API requires. A result that is
        // not OK leaves the list empty, and the controller then receives null.
        if (result.resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A single pick arrives in data, while a multiple pick leaves data null and fills
                // clipData; for example, three documents give three URIs in order.
                val oneUri = result.data?.data
                if (oneUri != null) {
                    val resolver = applicationContext.contentResolver
                    // takePersistableUriPermission throws when the grant cannot be persisted;
                    // runCatching ignores that, and the URI is still passed on.
                    runCatching {
                        resolver.takePersistableUriPermission(
                            oneUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    uris.add(oneUri)
                } else {
                    result.data?.clipData?.let { clip ->
                        val resolver = applicationContext.contentResolver
                        for (i in 0 until clip.itemCount) {
                            val uri = clip.getItemAt(i).uri
                            runCatching {
                                resolver.takePersistableUriPermission(
                                    uri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                                )
                            }
                            uris.add(uri)
                        }
                    }
                }
            } else {
                // The in-app picker returns file paths, which are turned into file URIs.
                val list = result.data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.getResultDataKey())
                if (list != null) {
                    for (fileItem in list) {
                        uris.add(Uri.fromFile(File(fileItem.filePath)))
                    }
                }
            }
        }

        if (uris.isNotEmpty()) {
            getWebController()?.onFilesSelected(uris.toTypedArray())
        } else {
            getWebController()?.onFilesSelected(null)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the media picker codes are handled here. On RESULT_OK the picker's URI list is
        // forwarded as an array, and any other result sends null; other codes go to the
        // superclass.
        when (requestCode) {
            imageRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectedUris = PickerLauncher.getUriResult(data)
                    getWebController()?.onFilesSelected(selectedUris!!.toTypedArray())
                } else {
                    getWebController()?.onFilesSelected(null)
                }
            }
            videoRequestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectedUris = PickerLauncher.getUriResult(data)
                    getWebController()?.onFilesSelected(selectedUris!!.toTypedArray())
                } else {
                    getWebController()?.onFilesSelected(null)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // resumed gates reloadIfPending, so a login event that arrives while paused waits for
        // onResume.
        resumed = false
        getWebController()?.pause()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        getWebController()?.resume()
        reloadIfPending()
    }

    fun reloadIfPending() {
        if (pendingLoginRefresh && resumed) {
            // The flag is cleared before onWebReady, so one pending change produces one reload.
            pendingLoginRefresh = false
            onWebReady()
        }
    }

}
