/*
 * Lets the user crop an image to the width:height ratio passed by start(), then returns the
 * cropped PNG's path to the caller. onInitData hands the source Uri and a cache output file to the
 * crop view, and after a short delay updateCropRect builds a horizontally full, vertically centred
 * rectangle that it shares with the crop view, the overlay line view and cropRect. On confirm,
 * generateCroppedImages draws the crop view into a bitmap on the IO dispatcher, cuts out cropRect
 * and saves it as a PNG. The result goes back as the "appUrl" and "pcUrl" extras; confirm does
 * nothing until cropRect has been set.
 */
package com.rentetia.sdprinter.module.izone.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import unnamed.ActivityCropBinding
import unnamed.ActivityHelper
import unnamed.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import unnamed.DensityUtils
import unnamed.EventTracker
import unnamed.FileUtils as FileDirUtils
import unnamed.LoadingDialog
import unnamed.ViewClickUtils
import java.io.File
import java.io.FileOutputStream

/**
 * 按传入的宽高比裁剪图标的页面
 */
class IzoneCropActivity : BaseCameraPermissionActivity() {

    companion object {

        const val ARG_DATA = "data"

        const val ARG_WIDTH = "width"

        const val ARG_HEIGHT = "height"

        /**
         * The caller gets the result in onActivityResult under requestCode; width and height only
         * set the ratio, not the output size in pixels.
         */
        @JvmStatic
        fun start(
            context: Activity,
            url: Uri,
            width: Int,
            height: Int,
            requestCode: Int
        ) {
            val intent = Intent(context, IzoneCropActivity::class.java).apply {
                putExtra(ARG_DATA, url)
                putExtra(ARG_WIDTH, width)
                putExtra(ARG_HEIGHT, height)
            }
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Null until setupContentView runs, so every access below is null-safe.
     */
    private var binding: ActivityCropBinding? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Rectangle in crop-view pixels, written only by updateCropRect; while it is null,
     * onConfirmClick returns at once.
     */
    private var cropRect: RectF? = null

    private var cropFile: File? = null

    // 初始化 Binding
    override fun setupContentView() {
        binding = ActivityCropBinding.inflate(layoutInflater)
        setContentView(binding?.root)
    }

    override fun getLayoutId(): Int = 2131492914

    // 加载待裁剪图片
    override fun onInitData() {
        val inputUri = intent.getParcelableExtra<Uri>(ARG_DATA)
        // With no source Uri the view stays empty and cropRect stays null, so the confirm button
        // has no effect.
        if (inputUri == null) {
            return
        }

        val context = this
        val imageDir = FileDirUtils.getCacheDir(context, "ImageCache")
        // The timestamp in the name gives each opening of the page its own output file.
        val outputFile = File(imageDir, "avatar_crop_${System.currentTimeMillis()}")
        cropFile = outputFile
        val outputUri = Uri.fromFile(outputFile)

        binding?.cropImageView?.setImageUri(inputUri, outputUri)
        // The delay lets the crop view be measured first; while its width and height are still 0,
        // every edge of the rectangle would come out near 0.
        binding?.cropImageView?.postDelayed({ applyCropSize() }, 300)
    }

    private fun applyCropSize() {
        // Missing extras default to 1 and 1, which gives a square crop.
        updateCropRect(
            intent.getIntExtra(ARG_WIDTH, 1),
            intent.getIntExtra(ARG_HEIGHT, 1)
        )
    }

    override fun initView() {
        initToolbar()
        ActivityHelper.setup(this)
        binding?.cropImageView?.isRotateEnabled = false
    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            setLineVisible(false)
            setLeftIcon(2131689748) { onBackClick() }
            setBackgroundColor(2131101534)
            titleText.apply {
                setText(2131890186)
                setTextColor(ContextCompat.getColor(this@IzoneCropActivity, 2131101567))
            }
            rightBtnText.apply {
                setText(2131890180)
                setTextColor(ContextCompat.getColor(this@IzoneCropActivity, 2131101567))
                setBackgroundResource(2131231056)
                textSize = 13f
                visibility = View.VISIBLE
                ViewClickUtils.setOnSingleClick(this, 1000L) {
                    onConfirmClick()
                }
                // The cast throws ClassCastException if the button's parent does not use margin
                // layout params.
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.height = DensityUtils.dp2px(22f)
                params.rightMargin = DensityUtils.dp2px(15f)
            }
        }
    }

    // icon 的宽高比不变前提下进行裁剪
    fun updateCropRect(imgW: Int, imgH: Int) {
        // Example: 2560 by 260 in a 1080 by 1920 view gives ratio 0.1016 and cropImgHeight 109.69.
        // clipHeight is then 905.16, so the rectangle is (1, 906.16, 1079, 1013.84).
        val ratio = imgH * 1f / imgW
        // 裁剪控件的宽高
        val cropWidth = binding?.cropImageView?.width?.toFloat() ?: 0f
        val cropHeight = binding?.cropImageView?.height?.toFloat() ?: 0f

        val cropImgHeight = cropWidth * ratio
        // 找到对应比例居中的区域
        val clipHeight = (cropHeight - cropImgHeight) / 2
        // The 1 px inset keeps the border lines inside the view's edges.
        val borderWidth = 1f

        val rect = RectF(
            borderWidth,
            clipHeight + borderWidth,
            cropWidth - borderWidth,
            clipHeight + cropImgHeight - borderWidth,
        )
        cropRect = rect

        binding?.cropLineView?.setRect(rect)
        binding?.cropImageView?.setCropRect(cropRect)

        binding?.cropTopView?.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Places the top view 20 dp above the top of the crop window.
            topMargin = (clipHeight - DensityUtils.dp2px(20f)).toInt()
        }
    }

    private fun onBackClick() {
        onBackPressed()
        // Back reports "2" and a successful confirm reports "1".
        EventTracker.getInstance().reportCropResult("2")
    }

    private fun showLoading() {
        // The dialog is built once and reused on later confirms.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    private fun onConfirmClick() {
        if (cropRect == null) return
        showLoading()
        CoroutineLauncher.launch(lifecycle.coroutineScope) {
            val iconInfo = generateCroppedImages()
            dismissLoading()
            val intent = Intent().apply {
                // Index 0 is the saved file path and index 1 is the second entry of the list.
                putExtra("appUrl", iconInfo[0])
                putExtra("pcUrl", iconInfo[1])
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
            EventTracker.getInstance().reportCropResult("1")
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun saveBitmapToFile(bitmap: Bitmap): String {
        // Saved under filesDir, not the cache folder used for the crop view's output, with a
        // timestamp so earlier icons are not overwritten.
        val photoFile = File(filesDir, "crop_icon_${System.currentTimeMillis()}.png")
        photoFile.createNewFile()
        val out = FileOutputStream(photoFile)
        out.use {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        return photoFile.absolutePath
    }

    /**
     * 将裁剪控件绘制到 bitmap 上
     * 再从 bitmap 中截取裁剪区域
     */
    private suspend fun generateCroppedImages(): ArrayList<String> = CoroutineLauncher.withContext(
        Dispatchers.IO
    ) {
        // 获取裁剪区域
        val clipArea = cropRect ?: RectF()

        // 100 is used only when the binding or the view is null.
        val imageWidth = binding?.cropImageView?.width ?: 100
        val imageHeight = binding?.cropImageView?.height ?: 100
        // 创建与裁剪控件等大的位图
        val bitmap = Bitmap.createBitmap(
            imageWidth,
            imageHeight,
            Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        // 将裁剪控件绘制到 Canvas 上
        binding?.cropImageView?.draw(canvas)

        // 根据 clipArea 从原位图中裁剪出指定区域
        val cropWidth: Int = if (clipArea.width() > bitmap.width) {
            // When the rectangle is wider than the bitmap, the width becomes the space from its
            // left edge to the bitmap's right edge, and never less than 0.
            val left = (bitmap.width - clipArea.left).toInt()
            if (left < 0) {
                0
            } else {
                left
            }
        } else {
            clipArea.width().toInt()
        }
        val cropHeight: Int = if (clipArea.height() > bitmap.height) {
            // Example: ratio 2 in a 1080 by 1920 view gives top -119 and height 2158. The top is
            // clamped to 0, so the height becomes 1920.
            val top = (bitmap.height - clipArea.top.coerceAtLeast(0f)).toInt()
            if (top < 0) {
                0
            } else {
                top
            }
        } else {
            clipArea.height().toInt()
        }

        // Bitmap.createBitmap needs width and height above 0, and x plus width and y plus height
        // within the source bitmap.
        val clippedBitmap = Bitmap.createBitmap(
            bitmap,
            clipArea.left.toInt(),
            clipArea.top.toInt().coerceAtLeast(0),
            cropWidth,
            cropHeight
        )
        // This still runs inside the IO context, so the file write stays off the main thread.
        val appIconUrl = saveBitmapToFile(clippedBitmap)
        // 只提供本地图片路径，pcUrl 为空
        arrayListOf(
            appIconUrl,
            ""
        )
    }

}
