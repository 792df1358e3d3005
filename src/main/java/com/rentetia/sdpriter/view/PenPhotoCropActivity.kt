/*
 * Hosts a fixed-aspect crop screen that start() launches for a result with an image Uri and a
 * width and height. onAfterCreate hands the image to the crop view; after a delay, applyCropSize
 * turns the width/height ratio into a centred rectangle that both the overlay and the image view
 * use. Confirming shows a non-cancelable loading dialog, renders the crop view into a bitmap and
 * cuts out cropRect. It then saves that region as a PNG and returns its path in the "url" extra
 * before finishing. The binding, cropRect and loadingDialog fields carry state between these
 * steps.
 */
package com.rentetia.sdpriter.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope

import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.ui.R

import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.CropLayoutBinding
import unnamed.DensityUtils
import unnamed.FileUtils
import unnamed.LoadingDialog
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

class PenPhotoCropActivity : BaseCameraPermissionActivity() {


    /**
     * This is set in setupContentView; while it is null, every ?. access in the other methods does
     * nothing.
     */
    private var binding: CropLayoutBinding? = null

    /**
     * Output target handed to the crop image view; the confirmed result is written separately, by
     * writeBitmapToCache.
     */
    private var cropFile: File? = null

    /**
     * Null until applyCropSize runs; in that case cropAndSaveAsync falls back to an empty RectF.
     */
    private var cropRect: RectF? = null

    private var loadingDialog: LoadingDialog? = null


    override fun getLayoutId(): Int {
        return com.rentetia.sdpriter.R.layout.m_pc_image_crop
    }

    /**
     * 提交
     */
    fun onConfirmClick(view: AppCompatTextView) {
        showLoading()

        // The lifecycle scope runs on the main thread and is cancelled when the activity is
        // destroyed; if that happens, no result is set.
        lifecycle.coroutineScope.launch {
            // Suspends while the snapshot is cut and written off the main thread, so the dialog is
            // hidden only once the path exists.
            val url = cropAndSaveAsync()
            hideLoading()

            val intent = Intent()
            intent.putExtra("url", url)
            this@PenPhotoCropActivity.setResult(RESULT_OK, intent)
            this@PenPhotoCropActivity.finish()
        }

    }

    /**
     * Fits a rect with the given aspect ratio to the crop view's full width and centres it
     * vertically, shrinking it 1 px per side. For 80 x 50 on a 1080x1920 view, scaleH is 0.625,
     * realH is 675 and top is 622.5, which gives the rect (1, 623.5, 1079, 1296.5).
     */
    fun applyCropSize(width: Int, height: Int) {
        val scaleH = height * 1.0f / width
        val w = binding?.cropImage?.width?.toFloat() ?: 0f
        val h = binding?.cropImage?.height?.toFloat() ?: 0f
        val realH = w * scaleH
        val top = (h - realH) / 2

        val s = 1.0f
        cropRect = RectF(0f + s, top + s, w - s, realH + top - s)
        binding?.cropLine?.setRect(cropRect!!)
        binding?.cropImage?.setCropRect(cropRect)

        binding?.sizeText?.let {
            it.text = (width.toString() + " x " + height + "mm")
            val params = it.layoutParams as ConstraintLayout.LayoutParams
            // This puts the size label 30 dp above the rect's top: at density 3, a top of 622.5
            // gives a margin of 532.
            params.topMargin = (top - DensityUtils.dp2px(30f)).toInt()
        }
    }


    override fun onAfterCreate() {
        val uri: Uri? = intent.getParcelableExtra("data")

        if (uri != null) {
            val filePath: File? = File(FileUtils.getDiskCacheDir(this, "ImageCache"))
            // The timestamp keeps each output file name distinct.
            cropFile = File(filePath, "avatar_crop_" + System.currentTimeMillis())
            val out: Uri = Uri.fromFile(cropFile)
            binding?.cropImage?.setImageUri(uri, out)

            // applyCropSize reads the crop view's width and height, which are 0 before layout, so
            // it is run 300 ms later rather than here.
            binding?.cropImage?.postDelayed({
                applyIntentSize()
            }, 300)

        }
    }

    private fun applyIntentSize() {
        // Missing extras default to 1, which yields a square crop.
        val width = intent.getIntExtra("width", 1)
        val height = intent.getIntExtra("height", 1)
        applyCropSize(width, height)

    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun setupToolbar() {
        initTitleBar()
        getTitleBar()?.apply{
            setLineVisible(false)
            setLeftIcon(R.mipmap.icon_back_white) {
                onBackClick(it)
            }
            // 设置透明背景
            setBackgroundColor(R.color.transparent)
            rightBtnText.apply {
                setText(com.rentetia.baselibrary.R.string.text_confirm)
                setTextColor(ContextCompat.getColor(this@PenPhotoCropActivity, R.color.white))
                setBackgroundResource(R.drawable.bg_selector_btn_gradient_radius_15)
                setTextSize(13f)
                visibility = View.VISIBLE
                val params: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
                params.height = DensityUtils.dp2px(22f)
                params.rightMargin = DensityUtils.dp2px(15f)

                clickWithTrigger(1000L) {
                    onConfirmClick(it)
                }
            }
        }
    }

    override fun initView() {
        setupToolbar()
        StatusBarUtils.setTransparentStatusBar(this)

        binding?.cropImage?.setRotateEnabled(false)

    }


    fun showLoading() {
        // The dialog is created once and then reused; neither touching outside it nor pressing
        // back dismisses it while the crop is saving.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }


    private fun writeBitmapToCache(bitmap: Bitmap): String {
        val file = File(filesDir, "crop_icon_" + System.currentTimeMillis() + ".png")
        file.createNewFile()
        // use closes the stream even if compress throws; PNG is lossless, so the quality value of
        // 100 has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    suspend fun cropAndSaveAsync(): String {
        return withContext(Dispatchers.IO) {
            val cropRect = cropRect ?: RectF()
            // Snapshot of the crop view at its own size, falling back to 100x100 when there is no
            // binding.
            val bitmap = Bitmap.createBitmap(
                binding?.cropImage?.width ?: 100,
                binding?.cropImage?.height ?: 100,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            // Views must be drawn on the main thread, so this switches there and suspends until
            // the snapshot is drawn.
            withContext(Dispatchers.Main) { binding?.cropImage?.draw(canvas) }

            // 裁剪区域超出位图时只取位图剩余部分，且不小于 0
            val bitmapWidth =
                if (cropRect.width() > bitmap.width) (bitmap.width - cropRect.left).toInt().coerceAtLeast(0) else cropRect.width().toInt()
            // A dimension larger than the bitmap shrinks to what remains past the rect's left or
            // non-negative top, never below 0. With a 1080x1920 snapshot and the rect (1, 623.5,
            // 1079, 1296.5), neither clamp applies: the width is 1078 and the height 673.
            val bitmapHeight =
                if (cropRect.height() > bitmap.height) (bitmap.height - cropRect.top.coerceAtLeast(0f)).toInt().coerceAtLeast(0) else cropRect.height().toInt()

            // Copies the region starting at the truncated left and top, which is x 1 and y 623 in
            // the example above.
            val cropBitmap = Bitmap.createBitmap(
                bitmap,
                cropRect.left.toInt(),
                cropRect.top.toInt().coerceAtLeast(0),
                bitmapWidth,
                bitmapHeight
            )
            val url = writeBitmapToCache(cropBitmap)
            return@withContext url
        }
    }



    override fun setupContentView() {
        binding = CropLayoutBinding.inflate(layoutInflater)
        setContentView(binding?.root)
    }

    companion object {
        /**
         * 启动 PenPhotoCropActivity 的静态方法
         *
         * @param context 启动来源 Activity
         * @param url 图片 URI
         * @param with 裁剪宽度
         * @param height 裁剪高度
         * @param code 请求码
         */
        @JvmStatic
        fun start(
            context: Activity, url: Uri, with: Int,
            height: Int, code: Int
        ) {
            // These extra keys must match the ones read in onAfterCreate and applyIntentSize.
            val intent = Intent(context, PenPhotoCropActivity::class.java)
            intent.putExtra("data", url)
            intent.putExtra("width", with)
            intent.putExtra("height", height)
            // The saved path comes back through onActivityResult as the "url" extra, with
            // RESULT_OK.
            context.startActivityForResult(intent, code)
        }
    }

}
