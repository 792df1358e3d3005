/*
 * Shows a medal the user has earned, then plays three SVGA animations and a motion layout
 * transition once the medal image and all three animation assets have finished loading, whether
 * they succeeded or failed. Medal data comes from the intent or is fetched by behavior id through
 * the view model. LiveData observers bind that data, show a shared loading dialog and react to
 * wear toggles. The share, wear and detail buttons each report a click code. On overseas builds
 * sharing opens a popup that may request camera permission, and the grant is routed back to it
 * through onCameraOpen.
 */
package com.rentetia.m.exp.medal

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libuser.model.bean.MedalInfoEntity
import com.rentetia.libutils.LogUtils
import com.rentetia.m.exp.R
import com.rentetia.ui.R as UiR
import com.didi.drouter.annotation.Router
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.KeywordHighlighter
import unnamed.LanguageHelper
import androidx.lifecycle.lifecycleScope
import unnamed.LoadResult
import unnamed.LoadingDialog
import unnamed.LocalizedUrls
import unnamed.MedalBeingAwardBinding
import unnamed.MedalViewModel
import com.opensource.svgaplayer.SVGAVideoEntity
import unnamed.SharePopup
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import unnamed.clickNoRepeat
import unnamed.UserStateManager
import unnamed.WebNavigator
import unnamed.WearPopup
import unnamed.ImageCallback
import unnamed.PosterShareDialog2 as BasePopup

/**
 * 勋章获得页面
 */
@Router(path = "/exp/medal/award")
class MedalBeingAwardActivity : BaseCameraPermissionActivity() {

    /**
     * Assigned in setupContentView; every view access below relies on that having run first.
     */
    lateinit var viewBinding: MedalBeingAwardBinding

    private var flowerVideo: SVGAVideoEntity? = null
    private var lightVideo: SVGAVideoEntity? = null
    private var maisuiVideo: SVGAVideoEntity? = null
    /**
     * Set only by the medal image callbacks in bindMedalInfo, on success or error.
     */
    private var imageLoaded: Boolean = false
    /**
     * Counts finished SVGA decodes, successful or not; playAnimations proceeds only when it equals
     * 3.
     */
    private val loadCounter = AtomicInteger(0)

    private var loadingDialog: LoadingDialog? = null
    private var sharePopup: SharePopup? = null

    /**
     * Each asset gets its own parser so the three decodes run independently.
     */
    val flowerLoader by lazy { SVGAParser(this) }
    val lightLoader by lazy { SVGAParser(this) }
    val maisuiLoader by lazy { SVGAParser(this) }

    /**
     * Falls back to 10 when the extra is missing.
     */
    val behaviorId: Int by lazy { intent.getIntExtra(INTENT_KEY_MEDAL_BEHAVIOR_ID, 10) }
    /**
     * The safe cast yields null when the extra is absent or of another type, and then
     * onAfterCreate fetches by behaviorId instead.
     */
    private val medalInfo: MedalInfoEntity? by lazy { intent.getSerializableExtra(INTENT_KEY_MEDAL_INFO) as? MedalInfoEntity }
    val from: Int by lazy { intent.getIntExtra(INTENT_FROM_KEY, 1) }

    val viewModel by viewModels<MedalViewModel>()

    override fun setupContentView() {
        viewBinding = MedalBeingAwardBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    /**
     * Returns 0 because no layout resource is used; the view comes from the binding in
     * setupContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCameraOpen(type: Int) {
        // The elvis binds tighter than ==, so with no popup yet, type is compared with -1.
        if (type == sharePopup?.getRequestCode() ?: -1) {
            getSharePopup()?.onPermissionGranted()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail button and the wear popup both open web pages with 1 as the last argument, so
        // returning with request code 1 refreshes the medal.
        if (requestCode == 1) {
            viewModel.refresh()
        }
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK, the same result as the close icon in the title bar.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        sharePopup?.dismiss()
        super.onDestroy()
    }

    override fun onAfterCreate() {
        viewModel.getMedalInfoLiveData().observe(this) { observeEntityValue(it) }
        viewModel.getWearResultLiveData().observe(this) { observeWearValue(it) }
        viewModel.getWearStateLiveData().observe(this) { observeWearBtnValue(it) }

        // This first attempt runs when the activity is first resumed; if the assets are not ready
        // yet, it returns early and the load callbacks try again.
        this.lifecycleScope.launchWhenResumed { playAnimations() }
        // Resets the counter before the three decodes that increment it.
        loadCounter.set(0)
        loadSvga(flowerLoader, "medal_flower.svga")
        loadSvga(lightLoader, "medal_light.svga")
        loadSvga(maisuiLoader, "medal_maisui.svga")
        // Medal data passed in the intent takes priority over a network load.
        if (medalInfo != null) {
            viewModel.setMedalInfo(medalInfo!!)
        } else {
            viewModel.loadMedalInfo(behaviorId)
        }
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.apply {
            setBackgroundColor(UiR.color.transparent)
            titleText.visibility = View.GONE
            setLeftIcon(UiR.mipmap.ic_white_close) {
                viewModel.reportClick(from, 5)
                setResult(RESULT_OK)
                finish()
            }
        }

        viewBinding.flowerSvga.setCallback(object : SVGACallback {
            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onFinished() {
                // Only the flower is hidden when it finishes; the light loops and the maisui view
                // keeps its last frame.
                viewBinding.flowerSvga.visibility = View.INVISIBLE
            }

            override fun onPause() {
            }
        })
        viewBinding.shareButton.clickNoRepeat {
            // Overseas builds show the share popup. Other builds copy a link whose id joins
            // medalIdStr and the user id with an underscore, e.g. "42_1001". Click code 1 is
            // reported in both cases, even when no medal info is present.
            if (AppConfig.isOverseas) {
                viewModel.getMedalInfo()?.let {
                    getSharePopup()?.showShare(it)
                }
            } else {
                viewModel.getMedalInfo()?.let {
                    //直接复制内容，弹出toast提示
                    KeywordHighlighter.copyToClipboard(this, LocalizedUrls.getMedalShareUrl(AppConfig.isOverseas, "${it.medalIdStr}_${LoginConstant.loginTokenInfo?.userId}"))
                    showToast(R.string.m_exp_medal_share_url_success)
                }
            }
            viewModel.reportClick(from, 1)
        }

        viewBinding.wearButton.clickNoRepeat {
            // isWearing is read after toggleWear, so the reported code, 3 or 2, follows whatever
            // state toggleWear leaves.
            viewModel.toggleWear()
            if (viewModel.isWearing()) {
                viewModel.reportClick(from, 3)
            } else {
                viewModel.reportClick(from, 2)
            }
        }

        viewBinding.detailButton.clickNoRepeat {
            // Builds the same id string as the share link and opens it as a web page.
            val url = Uri.parse(LocalizedUrls.getMedalShareUrl(AppConfig.isOverseas, "${viewModel.getMedalInfo()?.medalIdStr}_${LoginConstant.loginTokenInfo?.userId}"))
            WebNavigator.openWebPage(this, "", url, 1)
            viewModel.reportClick(from, 4)
        }
    }

    private fun observeEntityValue(state: LoadResult<*>) {
        when (state) {
            is LoadResult.Loading -> {
                showLoading()
            }
            is LoadResult.Success -> {
                dismissLoading()
                (state.data as MedalInfoEntity?)?.let {
                    bindMedalInfo(it)
                }
            }
            is LoadResult.Error -> {
                dismissLoading()
                showToast(state.message)
                // Without medal data the page cannot show anything, so a load error closes it.
                finish()
            }
        }
    }

    private fun observeWearValue(state: LoadResult<*>) {
        when (state) {
            is LoadResult.Loading -> {
                showLoading()
            }
            is LoadResult.Success -> {
                dismissLoading()
                // Only a literal true counts as success; false or null data opens the wear popup
                // instead.
                if (state.data == true) {
                    if (viewModel.isWearing()) {
                        showToast(getString(R.string.m_exp_medal_tip_wear_success))
                    } else {
                        showToast(getString(R.string.m_exp_medal_tip_unwear_success))
                    }
                    updateWearButton()
                } else {
                    showWearPopup()
                }
            }
            is LoadResult.Error -> {
                dismissLoading()
                showToast(state.message)
            }
        }
    }

    private fun observeWearBtnValue(state: LoadResult<*>) {
        // Only Success updates the button; Loading and Error are ignored.
        when (state) {
            is LoadResult.Success -> {
                updateWearButton()
            }
            else -> {}
        }
    }

    private fun showLoading() {
        // The dialog is created once and reused. Back can cancel it, but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, delayMillis = 0L).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    fun updateWearButton() {
        val textRes = if (viewModel.isWearing()) R.string.m_exp_medal_to_unwear else R.string.m_exp_medal_to_wear
        viewBinding.wearButton.setText(textRes)
    }

    fun showWearPopup() {
        // The first lambda dismisses the dialog and opens the wear rules page. The second reports
        // which popup button was pressed.
        WearPopup(this, 2, { dialog, _ ->
            dialog.dismiss()
            WebNavigator.openWebPage(this, "", Uri.parse(LocalizedUrls.getMedalWearUrl(AppConfig.isOverseas)), 1)
        }) { which, type ->
            reportPopupClick(which, type)
        }.show()
    }

    fun reportPopupClick(which: Int, type: Int) {
        // JSONObject.put can throw JSONException, so tracking is skipped rather than allowed to
        // crash.
        try {
            val jsonObj = JSONObject()
            jsonObj.put("click_type", type)
            jsonObj.put("source", which)
            UserStateManager.track("wear_medal_popups_click", jsonObj)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    fun loadSvga(loader: SVGAParser, assetName: String) {
        loader.decodeFromAssets(assetName, SvgaLoadCallback(assetName))
    }

    fun playAnimations() {
        // waits for the medal image and all three svga assets
        if (!imageLoaded || loadCounter.get() != 3) return
        // A call that arrives while the activity is not resumed returns here without playing.
        if (lifecycle.currentState != Lifecycle.State.RESUMED) return

        // Resetting makes later calls, such as a second image callback or a rebind after refresh,
        // return early. Only three more decodes would reach 3 again, and decodes start only in
        // onAfterCreate.
        loadCounter.set(0)

        // A null video, from a failed or unmatched decode, is simply skipped.
        flowerVideo?.let {
            viewBinding.flowerSvga.visibility = View.VISIBLE
            viewBinding.flowerSvga.playVideo(it)
        }

        lightVideo?.let {
            if (!viewBinding.lightSvga.isAnimating) {
                // The -1 argument plays the light video in a loop, and the check avoids restarting
                // it while it is already running.
                viewBinding.lightSvga.playVideo(it, -1)
            }
        }

        maisuiVideo?.let {
            viewBinding.maisuiSvga.playVideo(it)
        }

        // Jumping to start first replays the transition from the beginning each time.
        viewBinding.motionLayout.jumpToState(R.id.start)
        viewBinding.motionLayout.transitionToEnd()
    }

    fun bindMedalInfo(info: MedalInfoEntity) {
        viewBinding.medalName.text = info.getName(LanguageHelper.getCurrentLanguage())

        val desc = info.getDesc(LanguageHelper.getCurrentLanguage())
        // Falls back to the level description when the localized description is blank.
        viewBinding.medalDesc.text = if (desc.isBlank()) info.getLevelMedalDesc(LanguageHelper.getCurrentLanguage()) else desc

        updateWearButton()

        // Error and success both mark the image as done, so a failed icon never blocks the
        // animations.
        ImageLoader.loadImage(
            source = info.icon,
            view = viewBinding.medalIcon,
            listener = object : ImageCallback {
                override fun onError(error: String) {
                    LogUtils.d("Medal", "load Medal picture failed")
                    imageLoaded = true
                    playAnimations()
                }

                override fun onSuccess(drawable: Drawable?) {
                    LogUtils.d("Medal", "load Medal picture success")
                    imageLoaded = true
                    playAnimations()
                }
            }
        )
    }

    fun getSharePopup(): SharePopup? {
        // The popup is built once and reused, so onCameraOpen can reach the same instance that
        // requested permission.
        if (sharePopup == null) {
            sharePopup = SharePopup(this, object : BasePopup.PermissionCallback {
                override fun onRequest(requestCode: Int) {
                    requestCameraPermission(requestCode, null)
                }
            })
        }
        return sharePopup
    }

    /**
     * Routes each decoded video to its field by asset name. A name outside the three leaves every
     * field unchanged but still counts toward the total.
     */
    private inner class SvgaLoadCallback(
        private val name: String
    ) : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            when (name) {
                "medal_flower.svga" -> flowerVideo = videoItem
                "medal_light.svga" -> lightVideo = videoItem
                "medal_maisui.svga" -> maisuiVideo = videoItem
            }
            loadCounter.incrementAndGet()
            playAnimations()
        }

        override fun onError() {
            // Failures still count, so one bad asset cannot stall playAnimations; its video just
            // stays null.
            loadCounter.incrementAndGet()
            playAnimations()
        }
    }

    companion object {
        const val INTENT_KEY_MEDAL_INFO = "medalInfo"
        const val INTENT_KEY_MEDAL_BEHAVIOR_ID = "medalBehaviorId"
        private const val INTENT_FROM_KEY = "from"
    }
}
