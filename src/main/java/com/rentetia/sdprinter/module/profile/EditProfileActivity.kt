/*
 * Hosts a profile editing dialog and supplies it with one picked image. initView shows the lazily
 * built dialog. Its two photo options request picture permission under the album or camera request
 * code, and onPermissionSkipped opens the image picker with that same code. onActivityResult hands
 * the chosen image back, and the code carried through this round trip decides whether the dialog
 * previews or opens it. When the dialog reports completion, the activity finishes with RESULT_OK.
 */
package com.rentetia.sdprinter.module.profile

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.zhihu.matisse.MimeType
import unnamed.ImageLoaderEngine
import unnamed.FileProviderConfig
import unnamed.PicUploadService
import unnamed.PhotoLinkView
import unnamed.PickerLauncher

/**
 * Shows the profile edit dialog over an empty layout and feeds it images picked from the album
 * or the camera.
 */
class EditProfileActivity : BaseCameraPermissionActivity() {
    /**
     * Both codes pass unchanged through the permission request, the picker launch and the activity
     * result, so they must stay distinct.
     */
    val albumRequestCode = 20
    val cameraRequestCode = 21
    private val editDialog by lazy { createDialog(this) }

    private fun getDialog(): PhotoLinkView? = editDialog

    companion object {
        private fun finishWithOk(activity: EditProfileActivity) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        private fun requestAlbumAccess(activity: EditProfileActivity) {
            activity.requestPicturePermission(activity.albumRequestCode)
        }

        private fun requestCameraAccess(activity: EditProfileActivity) {
            activity.requestPicturePermission(activity.cameraRequestCode)
        }

        private fun createDialog(activity: EditProfileActivity): PicUploadService {
            return PicUploadService(activity).apply {
                editable = false
                // Completion ends the activity with RESULT_OK and no result Intent.
                completedListener = { finishWithOk(activity) }
                showPhotoOptions(
                    { requestAlbumAccess(activity) },
                    { requestCameraAccess(activity) }
                )
                setResultCallback { newUserBg -> ignoreBoolean(newUserBg) }
            }
        }

        @Suppress("UNUSED_PARAMETER")
        private fun ignoreBoolean(value: Boolean) = Unit
    }

    override fun setupContentView() {
        setContentView(FrameLayout(this))
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {
        getDialog()?.show()
    }

    /**
     * The album and camera paths open this same picker, which also offers capture, and only the
     * request code differs.
     */
    private fun launchImagePicker(requestCode: Int) {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .showSingleMediaType(false)
            .capture(true)
            .captureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "ExampleMaker"))
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .addFilter(GifSizeFilter())
            .imageEngine(ImageLoaderEngine())
            .autoHideToolbarOnSingleTap(true)
            .maxOriginalSize(10)
            .originalEnable(true)
            .forResult(requestCode)
    }

    private fun handlePickerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed pick returns without touching the dialog.
        if (resultCode != Activity.RESULT_OK) return
        // Only the first returned URI is used; an empty result gives null and the method returns
        // early.
        val picPath = PickerLauncher.getUriResult(data).map { uri ->
            PictureInfoBean(uri, "")
        }.firstOrNull()?.localUri?.toString() ?: return
        // Code 20 previews the path in the dialog, code 21 opens it, and any other code does
        // nothing.
        when (requestCode) {
            albumRequestCode -> getDialog()?.previewUrl(picPath)
            cameraRequestCode -> getDialog()?.openUrl(picPath)
        }
    }

    override fun onPermissionSkipped(requestCode: Int) {
        when (requestCode) {
            // Any other code is ignored here, so only these two requests start the picker.
            albumRequestCode, cameraRequestCode -> launchImagePicker(requestCode)
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The superclass sees every result before the two picker codes are routed.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            albumRequestCode, cameraRequestCode -> handlePickerResult(requestCode, resultCode, data)
        }
    }
}
