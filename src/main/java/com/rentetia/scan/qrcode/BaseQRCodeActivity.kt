/*
 * Base activity for QR code screens. It captures a view as a bitmap, saves it to the cache or the
 * gallery, and shows a horizontal share menu. Subclasses supply the menu style and
 * performShareAction. A tapped share item goes straight to performShareAction on API 33 and later.
 * On older versions it goes through a storage permission dialog and a PermissionUtils request.
 * Item id 11 uses request code 11001, and every other item uses 11002 along with its id.
 * Permission results go to PermissionUtils, and activity results go first to SharePanelPresenter.
 */
package com.rentetia.scan.qrcode

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.menu.CommonMenuAdapter
import com.rentetia.baselibrary.model.bean.SimpleInfoBean
import com.rentetia.libutils.ImageUtils
import com.rentetia.libutils.LogUtils
import java.io.File
import kotlinx.coroutines.Job
import unnamed.DensityUtils2
import unnamed.FileUtils
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest
import unnamed.PermissionUtils
import unnamed.ScreenUtils2
import unnamed.SharePanelPresenter
import unnamed.ThirtyShareDialog
import unnamed.lifecycleAsync
import unnamed.thenLaunch

abstract class BaseQRCodeActivity : BaseActivity() {

    /**
     * Set only when the gallery save returns a File. It stays null when the save returns a Uri.
     */
    private var sharedFilePath: String? = null
    /**
     * Once true, later saveQrImageAsync calls skip writing to the gallery again.
     */
    private var imageSaved = false
    private var saveJob: Job? = null

    private var shareMenuAdapter: CommonMenuAdapter? = null
    private var shareProvider: ThirtyShareDialog? = null
    private val permissionHelper by lazy { PermissionDialogController() }

    /**
     * 保存二维码到本地
     */
    fun saveQrCodeToFile(qrShareBitMap: Bitmap): File {
        // Every call writes to the same cache path, replacing the previous image. A null cache
        // file throws here.
        val file = FileUtils.getCacheFile(this, "ImageCache/qr_code.png")
        ImageUtils.saveBitmapToFileMaxQuality(
            qrShareBitMap, file!!, Bitmap.CompressFormat.PNG, recycle = false
        )
        return file
    }

    /**
     * 获取或创建分享提供者 避免反复创建对象
     */
    fun getShareProvider(): ThirtyShareDialog {
        // The dialog is created and registered as a lifecycle observer only once, so the observer
        // is never added twice.
        if (shareProvider == null) {
            shareProvider = ThirtyShareDialog(this)
            addLifecycleObserver(shareProvider!!)
        }
        return shareProvider!!
    }

    /**
     * 设置分享列表
     */
    fun setupShareList(shareRv: RecyclerView) {
        val provider = getShareProvider()
        val shareList = provider.buildShareItems()
        // The available width is split evenly across the items. For example, a 1080 px screen
        // minus 120 px (40dp at density 3), shared by 6 items, gives 160 px each. The list size is
        // the divisor.
        val width = (ScreenUtils2.getScreenWidth() - DensityUtils2.dpToPx(40f)) / shareList.size
        val shareMenuAdapter = CommonMenuAdapter(width, shareList, com.rentetia.ui.R.color.c666666)
        shareMenuAdapter.setShareType(getShareMenuStyle())
        // 给 RecyclerView 添加点击监听器
        shareMenuAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = adapter.getItem(position)
            // A click acts only when the item is a SimpleInfoBean and the clicked child is
            // itemLayout.
            if (item is SimpleInfoBean) {
                if (view.id == R.id.itemLayout) {
                    // Item 11 passes a null param. Every other item passes its id, so
                    // performShareAction can tell the targets apart.
                    if (item.id == 11) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            performShareAction(11001, null)
                        } else {
                            // The explanatory dialog is shown before the system request and closed
                            // in onRequestPermissionsResult.
                            permissionHelper.showPermissionDialog(arrayListOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE))
                            PermissionUtils.requestPermissions(this, 11001, null)
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            performShareAction(11002, item.id)
                        } else {
                            permissionHelper.showPermissionDialog(arrayListOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE))
                            PermissionUtils.requestPermissions(this, 11002, item.id)
                        }
                    }
                }
            }
        }
        // The local adapter shadows the field. Storing it here keeps the configured instance for
        // the RecyclerView below.
        this.shareMenuAdapter = shareMenuAdapter

        shareRv.layoutManager = LinearLayoutManager(shareRv.context, LinearLayoutManager.HORIZONTAL, false)
        shareRv.adapter = this.shareMenuAdapter
    }

    /**
     * 捕获View并转换为Bitmap
     */
    fun captureViewToBitmap(cl: View): Bitmap {
        // Uses the measured size, so the view must already be measured. A zero width or height
        // makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(cl.measuredWidth, cl.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        cl.draw(canvas)
        canvas.setBitmap(null) // 释放Canvas对Bitmap的引用
        return bitmap
    }

    /**
     * 异步保存图片到画廊
     */
    fun saveQrImageAsync(qrShareBitMap: Bitmap) {
        // Cancels any pending save, so only the latest request runs.
        saveJob?.cancel()

        val lifecycleAsync = lifecycleAsync {
            if (!imageSaved) {
                val result = ImageUtils.saveBitmapToGallery(
                    bitmap = qrShareBitMap,
                    format = Bitmap.CompressFormat.PNG,
                    quality = 100,
                    recycle = false
                )
                // A File counts as saved only if it exists and is non-empty. A Uri counts only if
                // FileUtils finds it valid. Any other result leaves imageSaved false.
                when (result) {
                    is File -> {
                        sharedFilePath = result.absolutePath
                        imageSaved = FileUtils.isFileExists(result) && result.length() > 0
                    }
                    is Uri -> {
                        imageSaved = FileUtils.isUriValid(result)
                    }
                }
            }
        }
        // The Job is kept so a later save or onDestroy can cancel it.
        saveJob = lifecycleAsync.thenLaunch { }
    }

    abstract fun getShareMenuStyle(): Int

    abstract fun performShareAction(requestCodeChoose: Int, param: Any?)

    fun handlePermissionRequest(request: PermissionRequest) {
        // Continues the pending system request without showing an extra rationale.
        request.proceed()
    }

    fun retryPermissionRequest(requestCodeChoose: Int, param: Any?) {
        // Retries by calling performShareAction with the same request code and param.
        performShareAction(requestCodeChoose, param)
    }

    /**
     * 显示存储权限永久拒绝提示
     */
    fun showStorageNeverAskAgain() {
        permissionHelper.showSettingsDialog(
            resources.getString(R.string.permission_storage_never_ask_again), this)
    }


    /**
     * 显示存储权限被拒绝提示
     */
    fun showStorageDeniedToast() {
        showToast(R.string.permission_storage_denied)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Closes the explanatory dialog before PermissionUtils dispatches on the request code and
        // grant results.
        permissionHelper.dismissDialogs()
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * 处理分享结果回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val handleActivityResult = SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)
        // When the share presenter consumed the result, it is not passed on to super.
        if (handleActivityResult) {
            LogUtils.d("---  share callback")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Cancels a running gallery save, so it does not continue after the activity is destroyed.
        saveJob?.cancel()
        super.onDestroy()
    }
}
