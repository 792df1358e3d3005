/*
 * Collects a feedback report made of a description, up to a set number of pictures or one video, a
 * chosen device and a chosen G-code file, and hands each piece to FeedbackViewModel. User actions
 * start pickers, the camera or routed screens, each tagged with its own request code;
 * onActivityResult sorts the results by that code and feeds them into the view model. LiveData
 * observers on the view model then redraw the picture list, toasts, the loading dialog, the device
 * card and the success tip. The EventBus registration made in onViewReady is undone in onDestroy,
 * along with the dialogs and the text watcher.
 */
package com.rentetia.moduleaide.module.feedback

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduleaide.R
import com.rentetia.moduleaide.module.feedback.adapter.FeedbackPictureAdapter
import com.rentetia.moduleaide.module.feedback.viewmodel.DeviceReportResultEventBean
import com.didi.drouter.annotation.Router
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountService
import unnamed.BottomListDialog
import unnamed.EditTextTouchListener
import unnamed.FeedbackViewModel
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.FragmentFeedbackBinding
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher
import unnamed.RouteNavigator
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.didi.drouter.api.DRouter
import unnamed.Throttle
import unnamed.VideoDurationFilter
import unnamed.clickWithTrigger

@Router(path = "/aide/feedback2")
class FeedbackFragment : BaseCameraPermissionFragment(), LazyClickListener {

    /**
     * Set in onCreateView, so it must not be read before the view is created.
     */
    lateinit var binding: FragmentFeedbackBinding
    /**
     * Kept in a field so onDestroy can remove the same watcher instance it added.
     */
    private var contentWatcher: TextWatcher? = null
    /**
     * Request codes 0x11 to 0x16 (17 to 22) are distinct, so onActivityResult can tell every
     * picker, camera and routed screen apart.
     */
    private val requestPickImages = 0x11
    private val requestTakePhoto = 0x12
    private val requestPreviewPictures = 0x13
    private val requestPickVideo = 0x14
    private val requestSelectDevice = 0x15
    private val requestSelectGcode = 0x16
    private val questionIdKey = "questionId"
    private val deviceNameKey = "deviceName"

    /**
     * The viewModels delegate is only resolved on first access, which happens when onViewReady
     * runs.
     */
    val viewModel: FeedbackViewModel by lazy { viewModels<FeedbackViewModel>().value }
    /**
     * Lazy because the adapter's size limit comes from viewModel.maxPictures.
     */
    private val pictureAdapter by lazy { createPictureAdapter() }
    /**
     * Built on the first showLoading call and reused after that; onDestroy dismisses it.
     */
    private var pageLoadingDialog: Dialog? = null
    /**
     * Holds the capture helper between launchCamera and the camera result, because
     * onActivityResult reads currentPhotoUri from it.
     */
    private var cameraPhotoHelper: MediaStoreCompat? = null
    private var tipDialog: QMUITipDialog? = null

    /**
     * Called by the loadingState observer to show or hide the shared loading dialog.
     */
    private fun onLoadingStateChanged(visible: Boolean) {
        if (visible) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    /**
     * The adapter starts empty; the pictures observer fills it whenever the view model publishes a
     * new list.
     */
    private fun createPictureAdapter(): FeedbackPictureAdapter {
        return FeedbackPictureAdapter(arrayListOf(), viewModel.maxPictures).apply {
            setOnItemChildClickListener { adapter, view, position ->
                onPictureItemChildClick(adapter, view, position)
            }
        }
    }

    /**
     * Throttle.tryPass drops rapid repeat taps, so one burst of clicks opens only one picker or
     * removes only one picture.
     */
    private fun onPictureItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (Throttle.tryPass()) {
            when (view.id) {
                R.id.feedbackAddItem -> showPickOptions()
                R.id.pictureIv -> previewPictures(position)
                R.id.removeIv -> viewModel.removePicture(position)
            }
        }
    }

    /**
     * Rebuilds the current pictures as picker Items so the picker library's preview screen can
     * show them, starting at the tapped position.
     */
    private fun previewPictures(clickPosition: Int) {
        val picturesState = viewModel.pictures.value ?: return

        val selectedPictures = arrayListOf<Item>()
        // Adding the index to one shared timestamp gives every Item a distinct id within a single
        // call, for example 1000, 1001 and 1002 for three entries.
        picturesState.forEachIndexed { index, bean ->
            if (bean.localUri == null && bean.localPath == null) return@forEachIndexed

            // type 2 is a video entry, which is previewed with its cover
            val item =
                if (bean.type == 2) {
                    Item.valueOf(
                        System.currentTimeMillis() + index,
                        "video",
                        bean.localPath,
                        viewModel.coverUri
                    )
                } else {
                    Item.valueOf(
                        System.currentTimeMillis() + index,
                        "PNG",
                        bean.localPath,
                        bean.localUri
                    )
                }
            selectedPictures.add(item)
        }

        // SelectionSpec is a process-wide singleton, so this cap also applies to any later picker
        // session until another caller resets it.
        SelectionSpec.getInstance().maxSelectable = selectedPictures.size
        val intent = Intent(requireContext(), SelectedPreviewActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "state_selection",
            selectedPictures
        )
        intent.putExtra("extra_default_bundle", bundle)
        intent.putExtra("extra_default_index", clickPosition)
        // The result comes back under requestPreviewPictures, where only the items still in the
        // returned selection are kept.
        startActivityForResult(intent, requestPreviewPictures)
    }

    /**
     * Uses the logged-in user's rightsVideosTime as the video length limit, or 60 seconds when
     * there is no user info or no value.
     */
    private fun getVideoLimitSeconds(): Long {
        val userInfo = LoginConstant.userInfo?.profileUserInfo
        return userInfo?.rightsVideosTime ?: 60L

    }

    /**
     * EventBus registration and the LiveData observers are set up before viewModel.init runs;
     * missing arguments reach init as empty strings.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)

        EventBus.getDefault().register(this)
        observeViewModel()

        initViewModel()
        initContentInput()
        val questionId = arguments?.getString(questionIdKey) ?: ""
        val deviceName = arguments?.getString(deviceNameKey) ?: ""
        viewModel.init(requireContext(), questionId, deviceName)
        // A device name that is known after init fills the device card at once, without waiting
        // for deviceInfoLoadedState.
        if (viewModel.deviceName.isNotBlank()) fillItemModelInfo()

        binding.feedbackPictureRv.adapter = pictureAdapter
        binding.mAideFeedbackdevicetv.clickWithTrigger { onSelectDeviceClick(it) }

        // A device passed in through the arguments is fixed for this screen, so its clear button
        // is hidden.
        if (deviceName.isNotBlank()) {
            binding.deviceSelector.clearIv.isVisible = false
        }
        binding.deviceSelector.clearIv.clickWithTrigger { onClearClick(it) }

        binding.feedbackModelbtn.clickWithTrigger { onSelectVideoClick(it) }

    }

    /**
     * Despite its name, this opens G-code storage; the choice returns under requestSelectGcode.
     */
    private fun onSelectVideoClick(view: AppCompatTextView) {
        RouteNavigator.openGcodeStorage(this, 0, 49, requestSelectGcode)
    }

    private fun onClearClick(view: AppCompatImageView) {
        viewModel.resetForm()
    }

    /**
     * Every observer uses the fragment as lifecycle owner, so updates stop once the fragment is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.pictures.observe(this) { pictureAdapter.setNewData(it as List<MultiItemEntity>) }
        viewModel.errorMessageState.observe(this) { text -> showToast(text) }
        viewModel.loadingState.observe(this) { visible -> onLoadingStateChanged(visible) }
        viewModel.successMessageState.observe(this) { showTipDialog(it!!) }
        viewModel.deviceInfoLoadedState.observe(this) { fillItemModelInfo() }
    }

    /**
     * An Int is read as a string resource id; any other value is cast to String.
     */
    fun showTipDialog(any: Any?) {
        val any1 = if (any is Int) {
            resources.getString(any)
        } else {
            any as String
        }

        tipDialog = QMUITipDialog.Builder(requireContext())
            .setTipWord(any1)
            .create()
        tipDialog?.show()

        // The tip stays up for 1.5 seconds. The work then switches to the main thread to log a
        // tracking event and, if this fragment sits inside a bottom sheet, to close that sheet.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1500)
            withContext(Dispatchers.Main) {
                DRouter.build(AccountService::class.java).getService()
                    ?.trackEvent(hashMapOf("name" to "feedBackFresh", "param" to "true"))
                if (parentFragment is BottomSheetDialogFragment) {
                    (parentFragment as BottomSheetDialogFragment?)?.dismiss()
                }
            }
        }
    }

    /**
     * The G-code result is handled first and returns early, whatever its resultCode, so it never
     * reaches the when below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestSelectGcode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val bean = data.getSerializableExtra("gCode")
                if (bean != null && bean is BaseSimpleGCodeBean) {
                    viewModel.selectGcode(requireContext(), bean)
                    fillGcodeInfo()
                }
            }
            return
        }

        when (requestCode) {
            requestPickImages -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Each returned uri becomes a PictureInfoBean with an empty second field, and
                    // the whole batch is added in one call.
                    val selectedPictures = PickerLauncher.getUriResult(data)
                    val picturesState =
                        ArrayList<PictureInfoBean>(selectedPictures.size)
                    for (index in selectedPictures.indices) {
                        picturesState.add(PictureInfoBean(selectedPictures[index], ""))
                    }
                    viewModel.addPictures(picturesState)
                }
            }

            requestTakePhoto -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The uri comes from the helper saved in launchCamera; nothing is added if the
                    // helper or its uri is null.
                    cameraPhotoHelper?.currentPhotoUri?.let { viewModel.addPicture(it, "") }
                }
            }

            requestPreviewPictures -> {
                if (resultCode == Activity.RESULT_OK) {
                    data ?: return
                    val clickedBean = ArrayList<PictureInfoBean>()
                    val bundle = data.getBundleExtra("extra_result_bundle")
                    if (bundle != null) {
                        // Each returned item is matched back to an existing bean by a non-empty
                        // localPath or else by uri, and items with no match are skipped.
                        // setPictures then replaces the list, so pictures that are no longer
                        // selected drop out.
                        val clickedItem =
                            bundle.getParcelableArrayList<Item>("state_selection") as ArrayList<Item>
                        clickedItem.forEach { item ->
                            val pictures = viewModel.pictures.value ?: return@forEach
                            val bean = pictures.find {
                                (!item.localPath.isNullOrEmpty() && it.localPath == item.localPath) ||
                                    (item.uri != null && it.localUri == item.uri)
                            } ?: return@forEach
                            clickedBean.add(bean)
                        }
                        viewModel.setPictures(clickedBean)
                    }
                }
            }

            requestPickVideo -> {
                handleVideoResult(resultCode, data)
            }

            requestSelectDevice -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The device arrives as a JSON string under "info"; a missing or blank value
                    // leaves the current device unchanged.
                    val deviceJson = data.getStringExtra("info")
                    if (!deviceJson.isNullOrBlank()) {
                        viewModel.parseDeviceInfo(requireContext(), data.getStringExtra("info")!!)
                    }
                }
            }
        }
    }

    /**
     * Maps the code to an action. requestTakePhoto (18) submits the form, 2 opens the video
     * picker, and any other code, including the 1 sent for the photo option, opens the image
     * picker.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == requestTakePhoto) {
            viewModel.submit()
        } else if (requestCode == 2) {
            openVideoPicker()
        } else {
            openImagePicker()
        }
    }

    /**
     * Ignores the request code and always starts the still-photo capture.
     */
    override fun onCameraOpen(requestCodeChoose: Int) {
        launchCamera()
    }

    override fun onClick(v: View?) {
        // Names the LazyClickListener implementation outright, as the super call needs one
        // interface chosen.
        super<LazyClickListener>.onClick(v)
    }

    /**
     * The checks run in order: first the weighted length, then the blank test. The trimmed text
     * must pass both before toReadLocalStorage is called with requestTakePhoto, the code that
     * onPermissionSkipped turns into submit.
     */
    override fun onLazyClick(v: View) {
        if (v.id == R.id.submitBtn) {
            val content = binding.feedbackContentEdit.text.toString().trim()
            if (FormatUtils.getWeightedLength(content, 1) > viewModel.maxDescriptionLength) {
                showToast(
                    String.format(
                        getString(R.string.m_aide_text_tips_feedback_content_length),
                        viewModel.maxDescriptionLength
                    )
                )
                return
            }
            if (content.isBlank()) {
                showToast(R.string.m_aide_text_feedback_contact_tip)
                return
            }
            toReadLocalStorage(requestTakePhoto, null)
        }
    }

    private fun handleVideoResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Only the first uri is used; the video picker allows one selection.
            val videoUri = PickerLauncher.getUriResult(data)[0]
            generateVideoCover(videoUri)
        }
    }

    /**
     * Allows only as many images as the view model reports free slots. Camera capture inside the
     * picker saves through the app's FileProvider authority, built as the package name plus
     * ".fileprovider".
     */
    private fun openImagePicker() {
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofOnlyImage())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .originalEnable(true)
            .maxSelectable(viewModel.getRemainingPictureSlots())
            .spanCount(4)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    requireContext().packageName + ".fileprovider",
                    "Creality3D"
                )
            )
            .minSelectable(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .showSingleMediaType(true)
            .maxOriginalSize(0x0A)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestPickImages)
    }

    /**
     * Picks a single video. The same limitSeconds feeds both the duration filter for gallery
     * videos and the capture configuration for recording.
     */
    private fun openVideoPicker() {
        val limitSeconds = getVideoLimitSeconds()
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofVideo())
            .originalEnable(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    activity?.packageName + ".fileprovider",
                    "Creality3D",
                    limitSeconds.toInt()
                )
            )
            .maxSelectable(1)
            .addFilter(VideoDurationFilter(3, limitSeconds))
            .spanCount(4)
            .minSelectable(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .showSingleMediaType(false)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestPickVideo)
    }

    /**
     * The helper builds the capture intent and starts it under requestTakePhoto; the saved helper
     * later supplies the photo uri.
     */
    private fun launchCamera() {
        cameraPhotoHelper = MediaStoreCompat(activity).also { helper ->
            helper.setCaptureStrategy(
                FileProviderConfig(
                    true,
                    "${activity?.packageName}.fileprovider",
                    "Creality3D"
                )
            )
            helper.dispatchCaptureIntent(
                requireContext(),
                requestTakePhoto
            )
        }
    }

    /**
     * Runs on the IO dispatcher. If no frame can be read, a blank 200 by 200 bitmap becomes the
     * cover. The cover is written as a PNG at quality 100 into the cache "thumbnail" folder, and
     * the file name carries a timestamp to keep it unique.
     */
    private fun generateVideoCover(videoUri: Uri) {
        lifecycleScope.launch(Dispatchers.IO) {
            val videoInfo = extractVideoFrame(videoUri)
            val frame = videoInfo?.first ?: Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)

            val coverFilePath =
                FileUtils.getCacheDirPath(requireContext(), "thumbnail")

            val fileCover =
                File(coverFilePath, "feedback_frame_cover_" + System.currentTimeMillis() + ".png")
            if (fileCover.exists()) fileCover.delete()
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(fileCover)
                frame.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                fos?.close()
            }

            // The view model only receives the cover, its size and the duration when the file was
            // actually written; the duration may be null.
            withContext(Dispatchers.Main) {
                if (fileCover.exists()) {
                    viewModel.setCover(
                        videoUri,
                        fileCover, frame.width, frame.height, videoInfo?.second
                    )
                }
            }
        }
    }

    /**
     * Any exception inside runCatching makes the result null. The descriptor is closed by use and
     * the retriever is released in finally, even when a read fails. METADATA_KEY_DURATION gives
     * the length in milliseconds as a string.
     */
    private fun extractVideoFrame(videoUri: Uri) =
        runCatching {
            val descriptor = activity?.contentResolver?.openFileDescriptor(videoUri, "r") ?: return@runCatching null
            descriptor.use { pfd ->
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(pfd.fileDescriptor)
                    val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    Pair(retriever.getFrameAtTime(), duration)
                } finally {
                    retriever.release()
                }
            }
        }.getOrNull()

    /**
     * Data binding observes LiveData through this fragment and sends layout clicks, including the
     * submit button, to onClick.
     */
    private fun initViewModel() {
        binding.lifecycleOwner = this
        binding.setViewModel(viewModel)
        binding.setClickListener(this)
    }

    private fun initContentInput() {
        contentWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Text over the weighted limit is cut to the limit and written back through
            // viewModel.description. The caret then moves to the end of the field's current text
            // so typing continues after it.
            override fun afterTextChanged(s: Editable) {
                if (FormatUtils.getWeightedLength(
                        s.toString()
                            .trim(),
                        1
                    ) > viewModel.maxDescriptionLength
                ) {
                    val maxLength: String = FormatUtils.truncateWeighted(
                        s.toString(),
                        viewModel.maxDescriptionLength,
                        1
                    )
                    viewModel.description = maxLength
                    binding.feedbackContentEdit.setSelection(binding.feedbackContentEdit.text.toString().length)
                }
            }
        }
        binding.feedbackContentEdit.addTextChangedListener(contentWatcher)
        // EditTextTouchListener is attached to the same field it takes, so touches on the
        // description box go through it.
        binding.feedbackContentEdit.setOnTouchListener(EditTextTouchListener(binding.feedbackContentEdit))
    }

    /**
     * Routes to the device selection screen through the common activity, with login required; the
     * choice returns under requestSelectDevice.
     */
    private fun onSelectDeviceClick(view: AppCompatTextView) {
        val intent = CommonActivity.buildIntent("", "/device/select/for/log")
        val request = DRouter.build("/common/activity")
            .putExtras(intent.extras ?: Bundle.EMPTY)

        RouteNavigator.routeWithLogin(
            this,
            request,
            requestSelectDevice,
            true
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.m_aide_activity_feedback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without a parent and becomes the fragment's root view.
        binding = FragmentFeedbackBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Undoes the EventBus registration from onViewReady and removes the watcher added in
     * initContentInput before the fragment goes away.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        tipDialog?.dismiss()
        dismissLoading()
        binding.feedbackContentEdit.removeTextChangedListener(contentWatcher);
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Events whose isFeedback flag is set are ignored, and the rest
     * go to the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DeviceReportResultEventBean) {
        if (bean.isFeedback) {
            return
        }

        viewModel.onReportResult(bean)
    }

    private fun showPickOptions() {
        // type 0 entries are images; the photo option is offered only while image slots remain
        val addNeedShowTake =
            (viewModel.pictures.value?.count { it.type == 0 }
                ?: 0) < (viewModel.maxPictures - 1)

        // The photo option is listed only while addNeedShowTake holds. For example, with
        // maxPictures at 4 it is offered only while fewer than 3 images are present; otherwise the
        // video option is the only entry.
        val data: ArrayList<LibDialogCommonItemBean> =
            if (addNeedShowTake) {
                arrayListOf(
                    LibDialogCommonItemBean(name = getString(com.rentetia.baselibrary.R.string.text_3D_title)),
                    LibDialogCommonItemBean(name = getString(com.rentetia.ui.R.string.feed_back_select_video))
                )
            } else {
                arrayListOf(
                    LibDialogCommonItemBean(name = getString(com.rentetia.ui.R.string.feed_back_select_video))
                )
            }

        showListDialog(requireContext(), data)
    }

    private fun showListDialog(
        context: Context,
        data: ArrayList<LibDialogCommonItemBean>
    ) {
        // Positions map onto the list built in showPickOptions. In a two-item list, 0 asks for
        // permission code 1 (pictures) and 1 asks for code 2 (video). In the one-item list, 0 is
        // the video entry and asks for code 2.
        BottomListDialog(context).show(data) { dialog, position ->
            dialog.dismiss()
            if (position == 0) {
                if (data.size == 1) requestPicturePermission(2) else requestPicturePermission(1)
            } else if (position == 1) {
                requestPicturePermission(2)
            }
        }
    }

    private fun dismissLoading() {
        pageLoadingDialog?.dismiss()
    }

    /**
     * The dialog can be cancelled with the back button but not by touching outside it.
     */
    private fun showLoading() {
        if (null == pageLoadingDialog) {
            pageLoadingDialog = LoadingDialog(requireContext()).also {
                it.setCancelable(true)
                it.setCanceledOnTouchOutside(false)
            }
        }
        pageLoadingDialog?.show()
    }

    /**
     * Fills the device card from the view model. The size text and its icon appear only when
     * sizeText is not blank.
     */
    private fun fillItemModelInfo() {
        binding.deviceSelector.itemRootLayout.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius5_f5)

        binding.deviceSelector.nameTv.text = viewModel.aliasName
        binding.deviceSelector.itemModelSizeTv.text = viewModel.sizeText
        binding.deviceSelector.itemModelSizeTv.isVisible = viewModel.sizeText.isNotBlank()
        binding.deviceSelector.itemModelSizeIv.isVisible = viewModel.sizeText.isNotBlank()
        binding.deviceSelector.idTv.text = "ID: " + viewModel.deviceName
        ImageLoader.showRound(viewModel.thumbnail, binding.deviceSelector.thumbnailIv, 5)

        var deviceTypeName = viewModel.deviceTypeName
        // When the type name is blank, internalName is used instead; the value "0000" is then
        // treated as empty, and the type label hides when the result is blank.
        if (deviceTypeName.isBlank()) {
            deviceTypeName = viewModel.internalName
        }
        if (deviceTypeName == "0000") deviceTypeName = ""
        binding.deviceSelector.deviceTypeTv.text = deviceTypeName
        binding.deviceSelector.deviceTypeTv.isVisible = deviceTypeName.isNotBlank()
    }

    /**
     * Shows the chosen G-code's thumbnail, name and slicing device; every field reads through
     * null-safe calls, so a missing selection leaves them empty.
     */
    private fun fillGcodeInfo() {
        binding.modelSelector.itemRootLayout.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_radius5_f5)

        ImageLoader.showRound(viewModel.selectedGcode?.thumbnail, binding.modelSelector.thumbnailIv, 5)

        binding.modelSelector.nameTv.text = viewModel.selectedGcode?.name
        binding.modelSelector.sliceDeviceTv.text = viewModel.selectedGcode?.sliceDevice?.name
        // The material line and its icon appear only for the FDM slice type and are hidden for
        // every other type.
        if (viewModel.selectedGcode?.sliceDevice?.type == SliceType.FDM.v) {
            binding.modelSelector.boxNumTv.isVisible = true
            binding.modelSelector.itemModelSizeIv2.isVisible = true
            binding.modelSelector.boxNumTv.text = viewModel.selectedGcode?.material?.name
        } else {
            binding.modelSelector.itemModelSizeIv2.isVisible = false
            binding.modelSelector.boxNumTv.isVisible = false
        }
    }
}
