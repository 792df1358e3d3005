/*
 * Runs a camera barcode scanner, with a photo picked from the album as a second source, and hands
 * any decoded text to the host activity. onCreateView reads pageType and calls initScanner, which
 * finds the preview, viewfinder and torch views and builds a ScanCaptureHelper that reports back
 * through onScanResult. onActivityCreated then configures that helper, and onViewCreated attaches
 * it to the surface holder. Camera and album results both pause the scanner and go to the
 * ScanEventListener host, and a "rescan" message starts scanning again. Album access uses a
 * permission path chosen by API level, and request code 1537 ties the picker launch to
 * onActivityResult.
 */
package com.rentetia.scan.scan

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.UnderlineSpan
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
import unnamed.BarcodeImageDecoder
import kotlinx.coroutines.Job
import unnamed.DensityUtils2
import unnamed.DialogFactory
import unnamed.ImageLoaderAdapter
import com.rentetia.zxing.OnScanResultCallback
import unnamed.ScanEventListener
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest
import unnamed.PickerLauncher
import com.rentetia.zxing.ScanCaptureHelper
import unnamed.ScanContentFragmentBinding
import unnamed.ScanFragmentPermissionsDispatcher
import unnamed.ScreenUtils2
import com.didi.drouter.api.DRouter
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.zhihu.matisse.R as MatisseR

@Router(path = "/scan/fragment")
class ScanFragment : AbsArouterFragment(), OnScanResultCallback {

    /**
     * Inflated without a parent on first access, and it needs a context, so it must not be read
     * before onAttach.
     */
    val binding: ScanContentFragmentBinding by lazy { createBinding() }
    private val permissionHelper: PermissionDialogController by lazy { createPermissionHelper() }

    /**
     * Set only when the attached context implements ScanEventListener and cleared in onDetach;
     * while it is null, scan results reach no one.
     */
    private var listener: ScanEventListener? = null
    private var surfaceView: SurfaceView? = null
    private var viewfinderView: ViewfinderView? = null
    private var torchView: View? = null
    private var scanManager: ScanCaptureHelper? = null
    private var coroutineJob: Job? = null
    /**
     * Overwritten in onCreateView from the "pageType" argument, and used only by setupTipViews to
     * choose the tip layout.
     */
    private var pageType = 2

    companion object {
        /**
         * Stores pageType under the same "pageType" key that onCreateView reads back.
         */
        fun newInstance(pageType: Int) = ScanFragment().apply { arguments = Bundle().apply { putInt("pageType", pageType) } }

        private fun ScanFragment.createBinding(): ScanContentFragmentBinding {
            return ScanContentFragmentBinding.inflate(LayoutInflater.from(requireContext()))
        }

        private fun ScanFragment.createPermissionHelper() = PermissionDialogController()

        /**
         * Starts the same album permission flow as onTipClick.
         */
        private fun onAlbumClick(fragment: ScanFragment, textView: AppCompatTextView) {
            fragment.requestAlbumPermission()
        }

        private fun onTipClick(fragment: ScanFragment, textView: AppCompatTextView) {
            fragment.requestAlbumPermission()
        }

        private fun showHelpDialog(fragment: ScanFragment, textView: AppCompatTextView) {
            // Dialog type 3 comes from the DialogFactory service resolved through DRouter, and the
            // back key or a tap outside can close it.
            DRouter.build(DialogFactory::class.java).getService().createDialog(fragment.requireContext(), 3).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                show()
            }
        }

        // Aligns the camera framing with the position of the viewfinder on screen.
        private fun adjustViewfinder(scanView: ViewfinderView, previewView: SurfaceView, fragment: ScanFragment) {
            // Example: a viewfinder 680 wide at top 300 gives targetWidth 750 and verticalStart
            // 265, and a 1080-wide preview gives horizontalMargin 165, so the offset passed on is
            // 100.
            val targetWidth = scanView.width * 75.0f / 68.0f
            val verticalStart = scanView.top - (targetWidth - scanView.width) / 2
            val horizontalMargin = (previewView.width - targetWidth) / 2
            fragment.scanManager?.getCameraManager()?.setFramingOffset((verticalStart - horizontalMargin).toInt())
        }

        // Consumes all touches on the scan page.
        private fun onScanTouch(view: View, event: MotionEvent): Boolean = true

        private fun updateTipMargin(fragment: ScanFragment) {
            val statusLabel = fragment.binding.statusText
            val params = statusLabel.layoutParams
            // Read inside a posted call, because scanRect has no usable bottom until the
            // viewfinder is laid out; a null or non-positive value leaves the layout unchanged.
            val scanRectBottom = fragment.viewfinderView?.scanRect?.bottom
            if (scanRectBottom == null || scanRectBottom <= 0) {
                return
            }
            if (params is ConstraintLayout.LayoutParams) {
                params.topToTop = R.id.scanLayout
                // Puts the status text 24dp below the bottom of the scan rectangle, measured from
                // the top of scanLayout.
                params.topMargin = scanRectBottom + DensityUtils2.dp2px(24.0f)
            }
            statusLabel.layoutParams = params
        }

        /**
         * Album results come here; they pause the scanner but, unlike onScanResult, do not switch
         * off scanning in the camera manager.
         */
        private fun handleScanResult(fragment: ScanFragment, text: String) {
            fragment.scanManager?.onPause()
            fragment.listener?.onScanStepResult(text)
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Only a bundle with a "rescan" key has an effect; any other message is ignored.
        if (bundle.containsKey("rescan")) {
            restartScan()
        }
    }

    private fun initScanner() {
        // Runs from onCreateView, before onActivityCreated, so scanManager already exists when
        // onActivityCreated configures it.
        surfaceView = binding.root.findViewById(getSurfaceId())
        viewfinderView = binding.root.findViewById(getViewfinderId())
        val torchId = getTorchId()
        // A torch id of 0 skips the lookup and leaves torchView null; otherwise the torch starts
        // out invisible.
        if (torchId != 0) {
            torchView = binding.root.findViewById(torchId)
            torchView?.visibility = View.INVISIBLE
        }
        scanManager = ScanCaptureHelper(activity, surfaceView, viewfinderView, torchView).apply {
            setOnScanResultCallback(this@ScanFragment)
        }
        setupTipViews()
        adjustTipMargin()
        LogUtils.e("Scan_step_1")
    }

    private fun adjustTipMargin() {
        // Posted so that updateTipMargin runs after layout, when scanRect can be read.
        viewfinderView?.post { updateTipMargin(this) }
    }

    private fun getTorchId(): Int = R.id.ivTorch

    private fun getSurfaceId(): Int = R.id.surfaceView

    private fun getViewfinderId(): Int = R.id.viewfinderView

    private fun setupTipViews() {
        when (pageType) {
            // Page types 9, 2 and 8 place the status text under scanTipLine2; type 5 uses the
            // title bar for album access; every other value shows the in-device code tip and an
            // underlined help link.
            9, 2, 8 -> {
                binding.statusText.let { view ->
                    val params = view.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = R.id.scanTipLine2
                    (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        (ScreenUtils2.getScreenWidth() * 0.75f * 0.5f + DensityUtils2.dp2px(10.0f)).toInt()
                    view.requestLayout()
                    view.setText(R.string.m_scan_tip2)
                }
            }
            5 -> {
                binding.resultText.visibility = View.GONE
                // Type 5 turns the host title bar's right button into the album entry, and nothing
                // happens if there is no host or title bar.
                host?.findTitleBar()?.rightBtnText?.let { textView ->
                    textView.text = resources.getString(BaseR.string.m_scan_album_text)
                    textView.visibility = View.VISIBLE
                    textView.clickWithTrigger { onAlbumClick(this, it) }
                }
            }
            else -> {
                binding.statusText.text = getString(R.string.m_scan_code_inner_device)
                binding.hintText.text = SpannedString(
                    SpannableStringBuilder().apply {
                        val sizeSpan = UnderlineSpan()
                        // The builder is new, so start is 0 and the underline covers the whole
                        // appended string.
                        val start = length
                        append(getString(R.string.m_scan_how_to_find_code))
                        setSpan(sizeSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    },
                )
                binding.hintText.visibility = View.VISIBLE
                binding.hintText.clickWithTrigger { showHelpDialog(this, it) }
            }
        }
        // On every page type, tapping resultText starts the album permission flow.
        binding.resultText.clickWithTrigger { onTipClick(this, it) }
    }

    private fun scanAlbumImage(uri: Uri) {
        // Decoding runs only when the helper exposes a scanner, and decoded text goes through
        // handleScanResult.
        scanManager?.getBarcodeScanner()?.let { scanner ->
            BarcodeImageDecoder.decode(requireContext(), uri, scanner) { text ->
                handleScanResult(this, text)
            }
        }
    }

    /**
     * Undoes what onScanResult did: it turns scanning back on, restarts preview and decoding, and
     * resumes the helper.
     */
    private fun restartScan() {
        scanManager?.getCameraManager()?.setScanEnabled(true)
        scanManager?.restartPreviewAndDecode()
        scanManager?.onResume()
    }

    fun requestAlbumPermission() {
        when {
            // On API 34 and above the picker opens at once, with no runtime permission request.
            Build.VERSION.SDK_INT >= 34 -> openAlbumPicker(1537)

            Build.VERSION.SDK_INT >= 33 -> {
                // The explanation dialog is shown before the system request, and
                // onRequestPermissionsResult or the granted callback dismisses it.
                permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.READ_MEDIA_IMAGES))
                ScanFragmentPermissionsDispatcher.onAlbumPermissionGrantedApi33WithPermissionCheck(this, 1537)
            }

            else -> {
                permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                ScanFragmentPermissionsDispatcher.onAlbumPermissionGrantedWithPermissionCheck(this, 1537)
            }
        }
    }

    fun openAlbumPicker(requestCode: Int) {
        PickerLauncher
            .ofFragment(this)
            .choose(MimeType.ofOnlyImage())
            .theme(MatisseR.style.Matisse_Zhihu)
            .countable(true)
            .capture(false)
            .showSingleMediaType(true)
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderAdapter())
            .originalEnable(true)
            .maxOriginalSize(1)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    /**
     * Called by the dispatcher once permission is granted; it closes the explanation dialog before
     * the picker opens.
     */
    fun onAlbumPermissionGranted(requestCode: Int) {
        permissionHelper.dismissDialogs()
        openAlbumPicker(requestCode)
    }

    @TargetApi(33)
    fun onAlbumPermissionGrantedApi33(requestCode: Int) {
        permissionHelper.dismissDialogs()
        openAlbumPicker(requestCode)
    }

    fun showAlbumPermissionDeniedLegacy() {
        ToastUtils.show(BaseR.string.text_scan_album_permission_denied)
    }

    @TargetApi(33)
    fun showAlbumPermissionDenied() {
        ToastUtils.show(BaseR.string.text_scan_album_permission_denied)
    }

    /**
     * The rationale step proceeds straight away without showing any extra explanation.
     */
    fun onRationaleRequest(request: PermissionRequest) {
        request.proceed()
    }

    @TargetApi(33)
    fun onRationaleRequestApi33(request: PermissionRequest) {
        request.proceed()
    }

    fun showAlbumPermissionNeverAsk() {
        // The message is filled in with the app name, and the dialog it goes into points the user
        // to system settings.
        val message = resources.getString(
            BaseR.string.text_scan_album_permission_never_ask,
            resources.getString(BaseR.string.app_name),
        )
        permissionHelper.showSettingsDialog(message, requireActivity())
    }

    @TargetApi(33)
    fun showAlbumPermissionNeverAskApi33() {
        val message = resources.getString(
            BaseR.string.text_scan_album_permission_never_ask,
            resources.getString(BaseR.string.app_name),
        )
        permissionHelper.showSettingsDialog(message, requireActivity())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Continuous scanning stays on, so the helper keeps decoding until onScanResult switches
        // scanning off; 0.75 is the same ratio setupTipViews uses for its margin.
        scanManager?.run {
            onCreate()
            playBeep(false)
                .vibrate(false)
                .supportVerticalCode(false)
                .framingRectRatio(0.75f)
                .framingRectVerticalOffset(0)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .fullScreenScan(false)
                .continuousScan(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1537 is handled; the !! throws if the picker
        // returns no list, an empty list is ignored, and only the first URI is decoded, which
        // matches maxSelectable(1).
        if (requestCode == 1537 && resultCode == Activity.RESULT_OK) {
            PickerLauncher.getUriResult(data)!!.takeIf { it.isNotEmpty() }?.let { uriList ->
                val uri = uriList[0]
                scanAlbumImage(uri)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ScanEventListener leaves listener null.
        if (context is ScanEventListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // getInt returns 0 when the key is missing, so the fallback of 2 applies only when there
        // are no arguments at all.
        pageType = arguments?.getInt("pageType") ?: 2
        initScanner()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineJob?.cancel()
        // Releases the helper's resources when the fragment is destroyed.
        scanManager?.onDestroy()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Hiding or showing a fragment does not call onPause or onResume, so the camera is paused and
     * resumed here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isHidden) {
            scanManager?.onPause()
        } else {
            scanManager?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        scanManager?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The explanation dialog is closed before the dispatcher sends the result to the granted,
        // denied or never-ask callbacks.
        permissionHelper.dismissDialogs()
        ScanFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        LogUtils.e("Scan_step_4")
        scanManager?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnTouchListener { v, event -> onScanTouch(v, event) }
        // The helper follows the surface holder's lifecycle from here, so the camera tracks
        // whether the preview surface exists.
        surfaceView?.holder?.addCallback(scanManager)
        surfaceView?.let { previewView ->
            viewfinderView?.let { scanView ->
                scanView.post { adjustViewfinder(scanView, previewView, this) }
            }
        }
    }

    override fun onScanResult(text: String?): Boolean {
        // Scanning is switched off first so that continuous scanning does not send a second result
        // before the pause; a null text is passed to the listener as it is.
        scanManager?.getCameraManager()?.setScanEnabled(false)
        listener?.onScanStepResult(text)
        scanManager?.onPause()
        return true
    }
}
