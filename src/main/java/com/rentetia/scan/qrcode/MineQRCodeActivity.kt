/*
 * Shows the current user's QR code card, filled from a user object and a QR text passed as intent
 * extras, and lets the user share or capture it. The QR bitmap is generated in a lifecycle
 * coroutine once the image view has been laid out. A capture snapshots the card view, hands the
 * bitmap to saveQrImageAsync, and animates a temporary copy of the card shrinking onto the first
 * share item. Share parameters are built lazily around a saved image path, which is re-created
 * whenever the stored path no longer points to usable content.
 */
package com.rentetia.scan.qrcode

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.imagego.core.R as CoreR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libshare.ShareParamBean
import com.rentetia.scan.R
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import java.io.File
import unnamed.AppConfig3
import unnamed.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Job
import unnamed.DensityUtils2
import unnamed.FileUtils
import unnamed.QrCodeGenerator
import unnamed.QrCodeShowBinding
import unnamed.ScreenUtils
import unnamed.lifecycleAsync
import unnamed.thenLaunch

@Router(path = "/scan/showMineCode")
class MineQRCodeActivity : BaseQRCodeActivity() {
    /**
     * Assigned in setupContentView; because it is lateinit, any read before that throws.
     */
    private lateinit var viewBinding: QrCodeShowBinding

    /**
     * Built once on the first getShareParam call and then reused, even if imagePath changes
     * afterwards.
     */
    private var shareParam: ShareParamBean? = null
    /**
     * Holds either a plain file path or a URI string; getImagePath tells them apart by whether
     * parsing yields a scheme.
     */
    private var imagePath: String? = null
    /**
     * True while the capture animation runs, so a second showCapturedBitmap call is ignored until
     * the overlay is removed.
     */
    private var capturing = false
    private var captureJob: Job? = null
    private var animJob: Job? = null
    private var userInfo: SimpleUserInfo? = null


    private fun getImagePath(): String {
        if (imagePath == null) {
            imagePath = saveQrCodeToFile(captureViewToBitmap(viewBinding.qrCodeShowBgIv)).absolutePath
        } else {
            imagePath?.toUri()?.also {uri ->
                if (uri.scheme != null) {
                    if (!FileUtils.isUriValid(uri)) {
                        imagePath = saveQrCodeToFile(captureViewToBitmap(viewBinding.qrCodeShowBgIv)).absolutePath
                    }
                } else {
                    val file = File(imagePath!!)
                    if (!file.exists() || file.length() <= 0L) {
                        imagePath = saveQrCodeToFile(captureViewToBitmap(viewBinding.qrCodeShowBgIv)).absolutePath
                    }
                }
            }
        }
        return imagePath.orEmpty()
    }

    /**
     * One snapshot is used for both the save and the animation, so both show the same image.
     */
    fun captureQrCode() {
        val bitmap = captureViewToBitmap(viewBinding.qrCodeShowBgIv)
        saveQrImageAsync(bitmap)
        showCapturedBitmap(bitmap)
    }

    fun getShareParam(): ShareParamBean {
        if (shareParam == null) {
            // The three empty strings go with the image path; the getImagePath call may capture
            // and write a file here.
            shareParam = ShareParamBean("", "", "", getImagePath())
        }
        return shareParam!!
    }
    private fun setupToolbar() {
        initTitleBar()
        // The !! throws if initTitleBar leaves no title bar.
        val tb = getTitleBar()!!
        tb.setTitle(resources.getString(R.string.m_scan_mine_qr_code))
        tb.setLineVisible(true)
        tb.setBackgroundColor(UiR.color.transparent)
    }

    override fun setupContentView() {
        val binding = QrCodeShowBinding.inflate(LayoutInflater.from(this))
        this.viewBinding = binding
        setContentView(binding.root)
    }

    /**
     * Does nothing when no user info came with the intent; VIP users also get a 50dp avatar and a
     * changed shape.
     */
    fun bindUserInfo() {
        userInfo?.let(mget@{user ->
            viewBinding.ivAvatar.setTag(CoreR.id.load_image_size, "w_150,h_150")
            ImageLoader.loadImage(user.avatarUrl, viewBinding.ivAvatar,
                placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default)
            viewBinding.tvNickName.text = user.nickName
            viewBinding.levelView.showLevel(user.level)
            viewBinding.ivModeler.visibility = if (user.isModeler()) View.VISIBLE else View.GONE

            if (user.isVip()) {
                viewBinding.ivVip.visibility = View.VISIBLE
                val p = viewBinding.ivAvatar.layoutParams
                p.width = DensityUtils2.dp2px(50f)
                p.height = DensityUtils2.dp2px(50f)
                viewBinding.ivAvatar.setShapeSum(6)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.m_scan_activity_mine_qr
    }

    override fun initView() {
        // The type check keeps a missing or differently typed extra from causing a
        // ClassCastException.
        intent.getSerializableExtra("userInfo").takeIf {
            it is SimpleUserInfo
        }?.also {
            userInfo = it as SimpleUserInfo
        }
        setupToolbar()
        bindUserInfo()
        viewBinding.setConfig(AppConfig3.config())
        // Posting waits for layout so the view's measured height can size the bitmap, with 100dp
        // as the fallback when the height is still 0.
        intent.getStringExtra("qrCode")?.also { msg ->
            viewBinding.ivQrCode.post {
                // 生成二维码
                val size = viewBinding.ivQrCode.run { if (measuredHeight > 0) measuredHeight else DensityUtils2.dp2px(100f) }
                // Cancelling the previous job means only the latest generation result reaches the
                // image view.
                captureJob?.cancel()
                captureJob = lifecycleAsync {
                    QrCodeGenerator.generate(this@MineQRCodeActivity, msg, size)
                }.thenLaunch {
                    // A null result leaves the image view as it was.
                    it?.also {
                        viewBinding.ivQrCode.setImageBitmap(it)
                    }
                }
            }
        }
        setupShareList(viewBinding.qrCodeShareRv)
    }

    fun showCapturedBitmap(bitmap: Bitmap) {
        if (capturing) return
        capturing = true
        // Posted so the card and the share list are laid out before their window positions are
        // read.
        viewBinding.qrCodeShowBgIv.post {
            // 复制二维码卡片，先缩小再平移缩放到第一个分享项的位置
            val anim1Location = IntArray(2)
            viewBinding.qrCodeShowBgIv.getLocationInWindow(anim1Location)
            val anim2Location = IntArray(2)
            // If the first share item has no view holder yet, its location stays 0,0.
            viewBinding.qrCodeShareRv.findViewHolderForLayoutPosition(0)?.itemView?.getLocationInWindow(anim2Location)
            val factor = DensityUtils2.dp2px(8f)
            // The overlay is the card plus an 8dp white border on each side, and the negative
            // margin offsets keep the border around the card's on-screen position.
            val w = viewBinding.qrCodeShowBgIv.width + factor * 2
            val h = viewBinding.qrCodeShowBgIv.height + factor * 2
            val targetHeight = DensityUtils2.dp2px(50f)
            val imgTmpView = QMUIRadiusImageView(this)
            imgTmpView.setBorderWidth(factor)
            imgTmpView.borderColor = ContextCompat.getColor(imgTmpView.context, UiR.color.white)
            imgTmpView.setImageBitmap(bitmap)
            imgTmpView.layoutParams = FrameLayout.LayoutParams(w, h).also {
                it.marginStart = anim1Location[0] - factor
                it.topMargin = anim1Location[1] - factor
            }
            (window.decorView as ViewGroup).addView(imgTmpView)

            // offsetY is the card's vertical centre; e.g. top 200, h 416, item y 1500, 50dp =
            // 150px gives endVertical 1500 + 150 − 408 = 1242.
            val offsetY = anim1Location[1] + h / 2
            val endVertical = (anim2Location[1] + targetHeight - offsetY).toFloat()
            // The horizontal shift treats the overlay as centred on screen; e.g. 75 + 24 + 40 −
            // 540 = −401 with a 1080px screen and the item at x 40.
            val horizontal = targetHeight / 2 + factor + anim2Location[0] - ScreenUtils.getScreenWidth() / 2
            val anim1 = AnimatorSet()
            anim1.play(ObjectAnimator.ofFloat(imgTmpView, "scaleX", 1f, 0.6f)).with(ObjectAnimator.ofFloat(imgTmpView, "scaleY", 1f, 0.6f))
            val anim2 = AnimatorSet()
            anim2.
            play(ObjectAnimator.ofFloat(imgTmpView, "translationX", imgTmpView.translationX, horizontal.toFloat())).
            with(ObjectAnimator.ofFloat(imgTmpView, "translationY", imgTmpView.translationY, endVertical)).
            with(ObjectAnimator.ofFloat(imgTmpView, "scaleX", 0.6f, 0.05f)).
            with(ObjectAnimator.ofFloat(imgTmpView, "scaleY", 0.6f,  0.05f))
            animJob?.cancel()
            animJob = lifecycleAsync {
                // Views are started and removed on the main dispatcher. The 800ms delay covers the
                // 400ms shrink plus a 400ms hold, and the final 250ms delay matches the move
                // before cleanup.
                withContext(AppDispatchers.main()) {
                    anim1.setDuration(400).start()
                    delay(800L)
                    anim2.setDuration(250).start()
                    delay(250L)
                    capturing = false
                    (window.decorView as ViewGroup).removeView(imgTmpView)
                }
            }.thenLaunch {  }
        }
    }

    /**
     * Cancelling both jobs keeps a pending QR result or animation step from touching views after
     * destroy.
     */
    override fun onDestroy() {
        captureJob?.cancel()
        animJob?.cancel()
        super.onDestroy()
    }

    override fun getShareMenuStyle(): Int {
        return 1
    }

    /**
     * Request code 11001 triggers a capture; 11002 needs a non-null Int param, and a null param
     * returns silently. Other codes are ignored.
     */
    override fun performShareAction(requestCodeChoose: Int, param: Any?) {
        when (requestCodeChoose) {
            11001 -> {
                captureQrCode()
            }

            11002 -> {
                val item = param ?: return
                //调用通用分享
                getShareProvider().onShareSelected(item as Int, getShareParam())
            }
        }
    }

    companion object
}
