/*
 * Runs a camera barcode scanner inside a fragment and reports what it decodes. onCreateView
 * inflates the layout, finds the preview, viewfinder and torch views and wraps them in a scan
 * controller. onActivityCreated then configures that controller, and onViewCreated requests the
 * camera and attaches the surface callback. Lifecycle, hide and show events are forwarded to the
 * controller. A result from the camera or from a picked gallery image goes to the attached
 * listener and to the host as an "Action"/"data" bundle, and scanning stays paused until the host
 * sends a bundle containing "rescan".
 */
package com.rentetia.scan.scan

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.scan.R
import com.rentetia.zxing.ViewfinderView
import com.didi.drouter.annotation.Router
import com.zhihu.matisse.MimeType
import kotlinx.coroutines.Job
import unnamed.DensityUtils2
import unnamed.ImageLoaderAdapter
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest
import unnamed.PickerLauncher
import unnamed.BarcodeImageDecoder as QrDecoder
import com.rentetia.zxing.OnScanResultCallback as ScanCallback
import com.rentetia.zxing.ScanCaptureHelper as ScanController
import unnamed.ScanEventListener as ScanResultListener
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import unnamed.onPermissionsResult
import unnamed.requestCamera
import unnamed.requestMediaPermission
import unnamed.requestStoragePermission

/**
 * Implements the scan callback so the controller delivers camera results to onScanResult.
 */
@Router(path = "/scan/fragment2")
class ScanFragment2 : AbsArouterFragment(), ScanCallback {
    /**
     * Set in onAttach only when the hosting context implements the listener type, and cleared in
     * onDetach.
     */
    var listener: ScanResultListener? = null
    private var rootView: View? = null
    private var surfaceView: SurfaceView? = null
    private var viewfinderView: ViewfinderView? = null
    private var torchView: View? = null
    /**
     * Created in initScanViews, so it is null until onCreateView runs; every use goes through a
     * safe call.
     */
    private var scanController: ScanController? = null
    private var coroutineJob: Job? = null
    /**
     * Overwritten from the "pageType" argument in onCreateView; it picks the tip text and how the
     * tip is placed.
     */
    var pageType = 2
    /**
     * Lazy so the arguments are read on first use rather than at construction.
     */
    private val lazyName = lazy { arguments?.getString("name") }
    /**
     * A missing bundle or a missing key both give false.
     */
    private val lazyShowQuestion = lazy { arguments?.getBoolean("showQuestion", false) ?: false }
    private val lazyPermissionHelper = lazy { PermissionDialogController() }

    //扫描区域ID
    private fun getViewfinderViewId(): Int = R.id.viewfinderView

    //预览区域ID
    private fun getSurfaceViewId(): Int = R.id.surfaceView

    //手电筒ID
    private fun getTorchViewId(): Int = R.id.ivTorch

    private fun getName(): String? = lazyName.value

    fun isQuestionShown(): Boolean = lazyShowQuestion.value

    private fun getPermissionHelper(): PermissionDialogController = lazyPermissionHelper.value

    fun showCameraPermissionDenied() {
        ToastUtils.show(com.rentetia.baselibrary.R.string.text_scan_permission_denied)
    }

    /**
     * Proceeds at once without showing any rationale first.
     */
    fun onCameraPermissionRationale(request: PermissionRequest) {
        request.proceed()
    }

    fun showCameraNeverAskAgain() {
        // The app name is formatted into the message, and the dialog is shown on the hosting
        // activity.
        getPermissionHelper().showSettingsDialog(resources.getString(com.rentetia.baselibrary.R.string.permission_camera_never_ask_again, resources.getString(com.rentetia.baselibrary.R.string.app_name)), requireActivity())
    }

    fun showAlbumNeverAskAgain() {
        getPermissionHelper().showSettingsDialog(resources.getString(com.rentetia.baselibrary.R.string.text_scan_album_permission_never_ask, resources.getString(com.rentetia.baselibrary.R.string.app_name)), requireActivity())
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun showMediaNeverAskAgain() {
        getPermissionHelper().showSettingsDialog(resources.getString(com.rentetia.baselibrary.R.string.text_scan_album_permission_never_ask, resources.getString(com.rentetia.baselibrary.R.string.app_name)), requireActivity())
    }

    fun showAlbumPermissionDenied() {
        ToastUtils.show(com.rentetia.baselibrary.R.string.text_scan_album_permission_denied)
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun showMediaPermissionDenied() {
        ToastUtils.show(com.rentetia.baselibrary.R.string.text_scan_album_permission_denied)
    }

    fun onAlbumPermissionRationale(request: PermissionRequest) {
        request.proceed()
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun onMediaPermissionRationale(request: PermissionRequest) {
        request.proceed()
    }

    fun pickImage(requestCodeChoose: Int) {
        // Tells the host that the photo action has started before the picker opens.
        host?.handleBundle(Bundle().apply {
            putString("Action", "photo")
            putBoolean("data", true)
        })
        // Opens a picker for a single image only, with no camera capture. The chosen item comes
        // back through onActivityResult under the given request code.
        PickerLauncher.ofFragment(this@ScanFragment2)
            .choose(MimeType.ofOnlyImage())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(false)
            .autoHideToolbarOnSingleTap(true)
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderAdapter())
            .showSingleMediaType(true)
            .maxOriginalSize(1)
            .originalEnable(true)
            .forResult(requestCodeChoose)
    }

    fun pickImageLegacy(requestCodeChoose: Int) {
        pickImage(requestCodeChoose)
    }

    fun prepareScan() {}

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun pickImageApi33(requestCodeChoose: Int) {
        pickImage(requestCodeChoose)
    }

    // Shift the camera framing so the decode area lines up with the viewfinder box
    private fun adjustViewfinderPosition(viewfinder: ViewfinderView, surface: SurfaceView) {
        // Treats the visible box as 75:68 height to width, so a 680px-wide viewfinder gives a
        // height of 750.
        val viewfinderHeight = viewfinder.width * 75f / 68f
        // Moves up from the view's top by half the extra height: with top 400 and width 680, 400 -
        // (750 - 680) / 2 = 365.
        val realCenterY = viewfinder.top - (viewfinderHeight - viewfinder.width) / 2
        // Half of the surface width left over after the box height: for a 1080px surface, (1080 -
        // 750) / 2 = 165.
        val surfaceMarginY = (surface.width - viewfinderHeight) / 2
        // Passes the difference truncated to an int, 365 - 165 = 200 in the example, as the camera
        // manager's framing offset.
        scanController?.getCameraManager()?.setFramingOffset((realCenterY - surfaceMarginY).toInt())
    }

    private fun updateScanTiptext() {
        val scanTip = getName()
        // A null or blank "name" argument falls back to a generic tip, which depends on whether
        // pageType is 5. Otherwise the name is formatted into the scan-code string.
        val tipText = if (scanTip.isNullOrBlank()) getString(if (pageType == 5) R.string.m_scan_tip else R.string.m_scan_tip2)
        else getString(R.string.m_scan_code, scanTip)
        rootView?.findViewById<AppCompatTextView>(R.id.scanTipTv)?.text = tipText
    }

    /**
     * Getter used only for its side effect: each read repositions the tip under or over the scan
     * rectangle.
     */
    private val rectTipsPosition: Unit
        get() {
            rootView?.findViewById<AppCompatTextView>(R.id.scanTipTv)?.let { tipView ->
                val lp = tipView.layoutParams
                // Without a scan rectangle the getter returns early and leaves the layout
                // untouched.
                val bottomOffset = viewfinderView?.scanRect?.bottom ?: run {
                    return
                }
                // A bottom of 0 or less is skipped, because the rectangle has not been measured
                // yet.
                if (bottomOffset > 0) {
                    if (lp is ConstraintLayout.LayoutParams) {
                        lp.topToTop = R.id.scanLayout
                        // The margin counts from the top of scanLayout. Question page types put
                        // the tip 24dp below the rectangle's bottom, and the others put it 50dp
                        // above it.
                        lp.topMargin = if (isQuestionPageType()) bottomOffset + DensityUtils2.dpToPx(24f) else bottomOffset - DensityUtils2.dpToPx(50f)
                    }
                    // Reassigning the params applies the changed margin.
                    tipView.layoutParams = lp
                }
            }
        }

    fun isQuestionPageType(): Boolean {
        // Because the default pageType is 2, a fragment opened with no arguments counts as a
        // question page.
        return pageType == PAGE_TYPE_9 || pageType == PAGE_TYPE_2 || pageType == PAGE_TYPE_5
    }

    private fun setupClickListeners() {
        rootView?.findViewById<AppCompatTextView>(R.id.scanAlbumTv)?.clickWithTrigger { tv ->
            if (Build.VERSION.SDK_INT >= 34) {
                pickImage(REQUEST_CODE_CHOOSE)
            } else if (Build.VERSION.SDK_INT >= 33) {
                getPermissionHelper().showPermissionDialog(arrayListOf(Manifest.permission.READ_MEDIA_IMAGES))
                requestMediaPermission(REQUEST_CODE_CHOOSE)
            } else {
                getPermissionHelper().showPermissionDialog(arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                requestStoragePermission(REQUEST_CODE_CHOOSE)
            }
        }
        updateScanTiptext()
        // The question button shows only when the "showQuestion" argument is true, and tapping it
        // sends the question-click action to the host.
        rootView?.findViewById<View>(R.id.m_scan_iv_question)?.let { btn ->
            btn.visibility = if (isQuestionShown()) View.VISIBLE else View.GONE
            btn.clickWithTrigger {
                host?.handleBundle(Bundle().apply { putString(KEY_ACTION, FLAG_QUESTION_CLICK) })
            }
        }
    }

    private fun initScanViews() {
        surfaceView = rootView?.findViewById(getSurfaceViewId())
        viewfinderView = rootView?.findViewById(getViewfinderViewId())
        if (getTorchViewId() != 0) {
            // The torch view starts invisible.
            torchView = rootView?.findViewById<View>(getTorchViewId())?.apply { visibility = View.INVISIBLE }
        }
        // The views passed here may be null if the layout lacks them. The fragment registers
        // itself as the result callback.
        scanController = ScanController(activity, surfaceView, viewfinderView, torchView).apply { setOnScanResultCallback(this@ScanFragment2) }
        setupClickListeners()
        postScanRectAdjust()
    }

    fun postScanRectAdjust() {
        // Posting waits for layout, so the viewfinder's scan rectangle has real values when the
        // tip is positioned.
        viewfinderView?.post { rectTipsPosition }
    }

    fun getScanController(): ScanController? = scanController

    override fun receiveMessage(bundle:Bundle){
        // Only the presence of the key matters, not its value.
        if(bundle.containsKey(KEY_RESCAN)){
            restartScanner()
        }
    }

    fun getLayoutId(): Int {
        return R.layout.m_scan_content_fragment2
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView has built the controller. It turns off beep and vibration, uses
        // a 0.75 framing ratio, sets the 45/100 lux thresholds and enables continuous scanning.
        getScanController()?.apply {
            onCreate()
            playBeep(false).vibrate(false).supportVerticalCode(false).framingRectRatio(0.75f).framingRectVerticalOffset(0).tooDarkLux(45f).brightEnoughLux(100f).fullScreenScan(false).continuousScan(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored. Only the first URI is decoded, which matches the picker's
        // limit of one item.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val list = PickerLauncher.getUriResult(data)!!
            if (list.isNotEmpty()) decodeQrFromUri(list[0])
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ScanResultListener) listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no arguments the default is 2. When arguments exist but lack the key, Bundle.getInt
        // gives 0.
        pageType = arguments?.getInt("pageType") ?: 2
        if (canInflate(getLayoutId())) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        // Must run before the view is returned so the controller exists for onActivityCreated and
        // onViewCreated.
        initScanViews()
        return rootView
    }

    private fun canInflate(layout: Int): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the job before the controller releases its resources.
        coroutineJob?.cancel()
        getScanController()?.onDestroy()
    }

    override fun onDetach() {
        // Cleared before super so no result reaches a detached host.
        listener = null
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment pauses the camera, and showing it again resumes it.
        if (isHidden) getScanController()?.onPause() else getScanController()?.onResume()
    }

    override fun onPause() {
        super.onPause()
        getScanController()?.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Dismisses the dialog shown before the request, then hands the result to the permission
        // handler by request code.
        getPermissionHelper().dismissDialogs()
        onPermissionsResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("###### ---- 4")
        getScanController()?.onResume()
    }

    fun decodeQrFromUri(uri: Uri) {
        // Does nothing without a controller. The image is decoded with the controller's own
        // barcode scanner, and the result goes through the same reporting path as a camera hit.
        val qrScanner = getScanController()?.getBarcodeScanner() ?: return
        QrDecoder.decode(requireContext(), uri, qrScanner) { result -> handleScanResult(result) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The camera request starts as soon as the view exists, with an explanatory dialog shown
        // first.
        getPermissionHelper().showPermissionDialog(arrayListOf(Manifest.permission.CAMERA))
        requestCamera()
        // Consumes every touch so nothing behind the fragment receives it.
        view.setOnTouchListener { v: View, event: MotionEvent -> true }
        // Lets the controller receive the preview surface's lifecycle callbacks.
        surfaceView?.holder?.let { holder -> holder.addCallback(getScanController()) }
        // Needs both views, and waits for layout so their widths are measured before the offset is
        // computed.
        surfaceView?.let { sv ->
            viewfinderView?.let { vf -> vf.post { adjustViewfinderPosition(vf, sv) } }
        }
    }

    private fun handleScanResult(result: String) {
        // Pauses the controller but, unlike onScanResult, leaves the camera manager's scan flag
        // unchanged.
        getScanController()?.onPause()
        listener?.onScanStepResult(result)
        host?.handleBundle(Bundle().apply {
            putString(KEY_ACTION, FLAG_SCAN_RESULT)
            putString(KEY_DATA, result)
        })
    }

    override fun onScanResult(result: String): Boolean {
        // Turns off decoding first so further frames are not reported. Then it notifies the
        // listener, pauses and informs the host.
        getScanController()?.getCameraManager()?.setScanEnabled(false)
        listener?.onScanStepResult(result)
        getScanController()?.onPause()
        host?.handleBundle(Bundle().apply {
            putString(KEY_ACTION, FLAG_SCAN_RESULT)
            putString(KEY_DATA, result)
        })
        return true
    }

    private fun restartScanner() {
        // Undoes onScanResult in reverse: it turns decoding back on, restarts preview and decode,
        // and resumes.
        getScanController()?.getCameraManager()?.setScanEnabled(true)
        getScanController()?.restartPreviewAndDecode()
        getScanController()?.onResume()
    }

    companion object {
        const val FLAG_SCAN_RESULT = "ScanResult"
        const val FLAG_QUESTION_CLICK = "questionClick"
        const val KEY_ACTION = "Action"
        const val KEY_DATA = "data"
        const val KEY_RESCAN = "rescan"
        const val PAGE_TYPE_2 = 2
        const val PAGE_TYPE_5 = 5
        const val PAGE_TYPE_9 = 9
        /**
         * Shared by the picker launch and the gallery permission requests.
         */
        private const val REQUEST_CODE_CHOOSE = 1537
    }
}
