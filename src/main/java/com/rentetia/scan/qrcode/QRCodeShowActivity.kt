/*
 * Shows a QR code built from the "qrCode" intent extra and lets the user share it. After layout,
 * the code is rendered to a bitmap sized by the image view's height. On the capture action, the
 * framed QR view is copied to a bitmap, saved, and a copy is animated flying toward the first item
 * of the share list. The share path is cached and regenerated from a fresh capture if the saved
 * file or URI is no longer usable. Both background jobs are cancelled in onDestroy.
 */
package com.rentetia.scan.qrcode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.net.Uri
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.libshare.ShareParamBean
import com.rentetia.scan.R
import com.rentetia.ui.R.color
import com.rentetia.ui.R.mipmap
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.io.File
import kotlinx.coroutines.Job
import unnamed.AppConfig2
import kotlinx.coroutines.Dispatchers
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.FileUtils
import unnamed.LanguageManager
import unnamed.QrCodeGenerator
import unnamed.QrShowBinding
import kotlinx.coroutines.delay
import unnamed.lifecycleAsync
import unnamed.thenLaunch
import kotlinx.coroutines.withContext

/**
 * 二维码显示界面，显示二维码 bitmap，支持分享
 */
@Router(path = "/scan/showCode")
class QRCodeShowActivity : BaseQRCodeActivity() {

    /**
     * Assigned in setupContentView; any access before that call throws.
     */
    private lateinit var viewBinding: QrShowBinding

    override fun setupContentView() {
        viewBinding = QrShowBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int =
        R.layout.m_scan_activity_qr_show

    /**
     * Requires initTitleBar to have set titleBar, otherwise the !! throws; a missing "qr_title"
     * extra gives an empty title.
     */
    override fun initView() {
        initTitleBar()
        titleBar!!.apply {
            setTitle(intent.getStringExtra("qr_title") ?: "")
            titleText.setTextColor(ContextCompat.getColor(this@QRCodeShowActivity, color.white))
            leftBackIcon.setImageResource(mipmap.ic_white_close)
            setBackgroundColor(color.transparent)
        }

        val content = intent.getStringExtra("qrCode")
        // Without the extra, no QR code is generated and the image view stays empty.
        if (content != null) {
            // 布局完成后再取 imageView 高度，作为二维码 bitmap 的尺寸参考
            viewBinding.imageView.post {
                loadQrCode(content)
            }
        }

        viewBinding.setVisible(AppConfig2.featureFlags.visibleState())
        viewBinding.titleView.text = Html.fromHtml(getString(R.string.m_scan_code_hint))
        // The dp values are converted to pixels for the current density before being applied as
        // margins.
        if (!LanguageManager.isChinese()) {
            // 非中文时调整提示文案的边距与对齐方式
            val params = viewBinding.titleView.layoutParams as? ConstraintLayout.LayoutParams
            params?.topMargin = DensityUtils.dp2px(10)
            params?.bottomMargin = DensityUtils.dp2px(15)
            params?.leftMargin = DensityUtils.dp2px(18)
            params?.rightMargin = DensityUtils.dp2px(18)
            viewBinding.titleView.layoutParams = params
            viewBinding.titleView.gravity = Gravity.START
        }
        setupShareList(viewBinding.recyclerView)
    }

    override fun getShareMenuStyle(): Int {
        return 2
    }

    /**
     * Prevents overlapping fly animations: set in showFlyAnimation and cleared only when
     * runFlyAnimation's coroutine finishes.
     */
    private var animating = false

    /**
     * For the share-selected code, param must be an Int, or the cast throws; a null param is
     * ignored, and other codes do nothing.
     */
    override fun performShareAction(requestCodeChoose: Int, param: Any?) {
        when (requestCodeChoose) {
            11001 -> captureQrCode()
            11002 -> {
                if (param != null) {
                    getShareProvider().onShareSelected(param as Int, getShareParam())
                }
            }
        }
    }

    /**
     * 捕捉二维码生成 bitmap
     */
    private fun captureQrCode() {
        // 截取二维码图片
        val cutBitmap: Bitmap = captureViewToBitmap(viewBinding.frameLayout)

        // 保存二维码图片
        saveQrImageAsync(cutBitmap)

        // 播放图片飞出动画
        showFlyAnimation(cutBitmap)
    }

    private fun showFlyAnimation(cutBitmap: Bitmap) {
        // The post defers the start so frameLayout's window location and size are measured before
        // they are read.
        if (!animating) {
            animating = true
            viewBinding.frameLayout.post {
                runFlyAnimation(cutBitmap)
            }
        }
    }

    /**
     * Kept so a new request and onDestroy can cancel the running work.
     */
    private var loadJob: Job? = null
    private var animationJob: Job? = null

    override fun onDestroy() {
        loadJob?.cancel()
        animationJob?.cancel()

        super.onDestroy()
    }

    // 获取二维码图片保存路径
    private var imagePath: String? = null
    private fun getImagePath(): String {
        val path = imagePath
        if (path == null) {
            val cutBitmap: Bitmap = captureViewToBitmap(viewBinding.frameLayout)
            // 保存二维码图片
            imagePath = saveQrCodeToFile(cutBitmap).absolutePath
        } else {
            val uri = Uri.parse(path)
            if (uri.scheme != null) {
                if (!FileUtils.isUriValid(uri)) {
                    val cutBitmap: Bitmap = captureViewToBitmap(viewBinding.frameLayout)
                    // 保存二维码图片
                    imagePath = saveQrCodeToFile(cutBitmap).absolutePath
                }
            } else {
                val file = File(path)
                if (!file.exists() || file.length() <= 0L) {
                    val cutBitmap: Bitmap = captureViewToBitmap(viewBinding.frameLayout)
                    // 保存二维码图片
                    imagePath = saveQrCodeToFile(cutBitmap).absolutePath
                }
            }
        }

        return imagePath ?: ""
    }

    private var shareParam: ShareParamBean? = null
    /**
     * Built once, so the image path is validated only on the first share; later shares reuse the
     * same bean.
     */
    private fun getShareParam(): ShareParamBean {
        if (shareParam == null) {
            shareParam = ShareParamBean("", "", "", getImagePath())
        }
        return shareParam!!
    }

    /**
     * The view's height is used as the bitmap size, so this must run after layout. A null bitmap
     * leaves the image unchanged.
     */
    private fun loadQrCode(content: String) {
        loadJob?.cancel()
        loadJob = lifecycleAsync {
            QrCodeGenerator.createQrCodeBitmap(this, content, viewBinding.imageView.height)
        }.thenLaunch { bitmap ->
            if (bitmap != null)
                viewBinding.imageView.setImageBitmap(bitmap)
        }
    }

    private fun runFlyAnimation(bitmap: Bitmap) {
        val startRectArray = IntArray(2) { 0 }
        viewBinding.frameLayout.getLocationInWindow(startRectArray)
        val endRectArray = IntArray(2) { 0 }
        // If the first share item is not laid out, the end point stays at (0,0) in window
        // coordinates.
        val viewHolder = viewBinding.recyclerView.findViewHolderForLayoutPosition(0)
        if (viewHolder != null) {
            viewHolder.itemView.getLocationInWindow(endRectArray)
        }

        val imagePadding = DensityUtils2.dp2px(8f)
        // Each side grows by the white border. For example, a 600px frame with a 24px padding
        // gives 648px.
        val imageWidth: Int = viewBinding.frameLayout.width + imagePadding * 2
        val imageHeight: Int = viewBinding.frameLayout.height + imagePadding * 2
        val gapSpace = DensityUtils2.dp2px(50f)

        val animView = QMUIRadiusImageView(this).apply {
            borderWidth = imagePadding
            borderColor = ContextCompat.getColor(context, color.white)
            setImageBitmap(bitmap)
        }

        val imageLp = FrameLayout.LayoutParams(imageWidth, imageHeight).apply {
            // 移动图片位置到内容布局测量的位置
            marginStart = startRectArray[0] - imagePadding  // 得到二维码图片位置
            topMargin = startRectArray[1] - imagePadding
        }
        animView.layoutParams = imageLp

        // 将二维码图片添加到 DecorView 中
        val decor = window.decorView as ViewGroup
        decor.addView(animView)

        // 计算动画移动图片位置
        val destinationX: Float = endRectArray[0] - animView.translationX - imageLp.marginStart
        // Translation is still 0 here, so this is the offset from the view's margin origin to the
        // target item.
        val destinationY: Float = endRectArray[1] - animView.translationY - imageLp.topMargin
        // Scaling uses the view's centre as pivot, so at 0.1 scale the visible left edge moves in
        // by 0.45 of the width. For example, with w=648 and gap=150: destinationX − 291.6 − 42.6.
        val finalX = destinationX - 0.9f * imageWidth / 2f - (gapSpace - imageWidth * 0.1f) / 2f
        // For example, with h=648 and gap=150: destinationY − 583.2 + 150.
        val finalY = destinationY - imageHeight * 0.9f + gapSpace      // 移动到分享列表第一项位置

        // 第一段缩放动画
        val moveAnimationSet1 = AnimatorSet().apply {
            // The first stage shrinks both axes from 1 to 0.6 in place.
            play(ObjectAnimator.ofFloat(animView, "scaleX", 1f, 0.6f))
                .with(ObjectAnimator.ofFloat(animView, "scaleY", 1f, 0.6f))
        }
        // 第二段缩放
        val scaleAnimator = ObjectAnimator.ofFloat(animView, "scaleX", 0.6f, 0.1f)
        val scaleAnimator2 = ObjectAnimator.ofFloat(animView, "scaleY", 0.6f, 0.1f)
        // 位置动画
        val translateAnimator = ObjectAnimator.ofFloat(animView, "translationX",
            animView.translationX, finalX)
        val translateAnimator2 = ObjectAnimator.ofFloat(animView, "translationY",
            animView.translationY, finalY)
        // 移动到分享列表第一项
        val moveAnimationSet2 = AnimatorSet().apply {
            // Movement and the shrink from 0.6 to 0.1 run together, so the image reaches the share
            // item while it shrinks.
            play(translateAnimator).with(translateAnimator2)
                .with(scaleAnimator)
                .with(scaleAnimator2)
        }

        animationJob?.cancel()
        // Stage one runs for 400ms, but the wait is 800ms, leaving a 400ms pause before stage two.
        // The 250ms wait matches stage two's duration, so cleanup happens once it ends.
        animationJob = lifecycleAsync {
            withContext(Dispatchers.Main) {
                // 1. 第一段缩小动画，缩放到仅剩原始大小的 0.6 大小
                moveAnimationSet1.duration = 400L
                moveAnimationSet1.start()
                // 2. 等待二维码图片播放缩小动画完成
                delay(800L)
                // 3. 第二段移动动画，图片移动到分享列表第一项位置并继续缩小
                moveAnimationSet2.duration = 250L
                moveAnimationSet2.start()

                // 4. 等待动画执行完毕
                delay(250L)
                // If the job is cancelled, this line is skipped, so the flag stays set and the
                // copy stays in the decor view.
                animating = false
                // 移除飞行的二维码图片
                (window.decorView as ViewGroup).removeView(animView)
            }
        }.thenLaunch {
        }
    }

    companion object

}
