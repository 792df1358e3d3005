/*
 * Screen for adding child model files and other files to an existing model group, picking texture
 * files for listed models, renaming or deleting entries and submitting the batch for upload. Files
 * come from the system document picker on Android 8.0 and later, or from FilePickerActivity on
 * older versions, and onActivityResult routes each result by request code into AddGroupViewModel
 * or into this fragment's texture path. The view model publishes lists, database entities,
 * progress codes and events as LiveData; the fragment renders them in one shared adapter and turns
 * entities into ModelFileManagerService intents. tabIndex picks which list the adapter shows,
 * uploadName and the adapter's selected file carry the texture target from the row click to the
 * picker result, and uploadSubmitted decides whether leaving the screen sends a discard request.
 */
package com.rentetia.modulemodel.module.addgroup

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.text.Html
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.text.inSpans
import androidx.core.text.underline
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.filepicker.FilePickerActivity
import com.rentetia.filepicker.model.FileItem
import com.rentetia.filepicker.model.FilePickerProperties
import com.rentetia.iofile.utils.EglTypeIndex
import com.rentetia.iofile.utils.SupportFileType
import com.rentetia.jni.MeshFileAnalysis
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.modulemodel.R as ModelR
import com.rentetia.modulemodel.flieserver.ModelFileManagerService
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.modulemodel.module.addgroup.adapter.AddGroupFileAdapter
import com.rentetia.ui.CircularProgressView
import com.rentetia.ui.R as UiR
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import unnamed.AddGroupViewModel
import unnamed.ConfigManager
import unnamed.AppDispatchers
import unnamed.RouteNavigator
import unnamed.MessageDialog2
import unnamed.DialogHelper
import unnamed.PermissionUtils
import unnamed.EditTextDialog2
import unnamed.PicturePreviewLauncher
import unnamed.ItemListDialog
import unnamed.SoftKeyboardObserver
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MModelFragmentAddChildBinding
import unnamed.ModelTracker
import unnamed.FileUtils
import com.rentetia.libutils.NetworkUtils
import unnamed.LoginManager
import unnamed.PackagePurchaseDialog
import unnamed.FormatUtils
import unnamed.ZipArchiveHelper
import unnamed.launchTask
import unnamed.lifecycleAsync
import unnamed.setThrottleClick
import unnamed.switchContext
import unnamed.thenLaunch

/**
 * Implements LazyClickListener so that onLazyClick handles both the add-file area and the submit
 * button registered in onViewReady.
 */
class AddChildModelFragment : BaseFragment(), LazyClickListener {
    /**
     * Assigned only in createContentView, so every view access in this class assumes that method
     * has already run.
     */
    private lateinit var viewBinding: MModelFragmentAddChildBinding

    /**
     * Zip progress dialog: a new one is built each time the view model emits -2, and it is closed
     * by the codes 100 and above, -1, -3 and -4.
     */
    private var loadingDialog: DialogHelper.DialogWrapper? = null
    /**
     * 0 shows the model-file list and 1 shows the other-file list; setupTabs and the tab clicks
     * change it.
     */
    private var tabIndex = 0
    /**
     * Set by the adapter's upload click. importFromUri uses it as the full destination path for
     * the copied texture, and uploadTexture sends it as the "name" extra.
     */
    private var uploadName: String? = null
    private var spaceNotEnoughDialog: MessageDialog2? = null
    private var priceDialog: PackagePurchaseDialog? = null
    private var adapter: AddGroupFileAdapter<DataBindBaseViewHolder>? = null
    /**
     * Generic loading dialog, separate from loadingDialog; it is driven by the
     * "loading"/"hideLoading" messages and by importFromUri.
     */
    private var uploadDialog: Dialog? = null

    private var nameEditDialog: EditTextDialog2? = null

    /**
     * Last view that gained focus; adjustForKeyboard measures it and the keyboard-hidden callback
     * clears its focus.
     */
    private var focusedView: View? = null
    private var keyboardHelper: SoftKeyboardObserver? = null
    private var keyboardListener: SoftKeyboardObserver.KeyboardListener? = null
    /**
     * Scroll position from the last scroll applied by adjustForKeyboard; it is reset only by being
     * overwritten, not when the keyboard hides.
     */
    private var scrollOffset = 0

    /**
     * Becomes true only in submitUpload; while false, onDestroyView asks the service to discard
     * the pending files.
     */
    private var uploadSubmitted = false

    /**
     * Only chooses which success toast submitUpload shows.
     */
    private var groupType = ModelGroupType.NORMAL

    /**viewModel实例*/
    val viewModel: AddGroupViewModel by viewModels()

    // 服务端配置的空间阈值（MB）换算为字节
    private val insufficientSpaceBytes by lazy {
        (ConfigManager.getInstance().getServerConfig()?.settings?.insufficientSpace ?: 0) * 1048576L
    }


    companion object {}



    /**
     * Without arguments the fragment falls back to NORMAL and an empty GroupModelItemBean, so
     * currentGroup is set before any click handler or tracker call reads its id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        groupType = arguments?.getSerializable("groupType") as ModelGroupType? ?: ModelGroupType.NORMAL
        val group = arguments?.getSerializable("groupInfo") as? GroupModelItemBean
            ?: GroupModelItemBean()
        viewModel.currentGroup = group
    }

    /**
     * A view losing focus does not reset focusedView; only a newly focused view replaces it.
     */
    private val focusListener = View.OnFocusChangeListener { v, hasFocus ->
        if (hasFocus) {
            focusedView = v
        }
    }

    /**
     * On the IME "next" action the scroll is recomputed with invisible = true, so the current
     * scrollOffset is counted. Returning false leaves the keyboard's default next-field handling
     * in place.
     */
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            lifecycleAsync { }.thenLaunch {
                adjustForKeyboard(true)
            }
        }
        false
    }

    /**
     * Imports the "addChildList" argument only when there is no saved state, so a recreated
     * fragment does not import the same files twice. The first element decides the type: a
     * FileItem list goes to importFileItems, a Uri list to importUris, and an empty list or any
     * other element type is ignored. The unchecked casts assume the list holds a single type.
     */
    override fun onLazyLoad() {
        if (getSavedState() == null) {
            val serializable = arguments?.getSerializable("addChildList")
            if (serializable is ArrayList<*>) {
                if (serializable.size > 0) {
                    val first = serializable[0]
                    if (first is FileItem) {
                        @Suppress("UNCHECKED_CAST")
                        viewModel.importFileItems(serializable as ArrayList<FileItem>)
                        return
                    }
                    if (first is Uri) {
                        @Suppress("UNCHECKED_CAST")
                        viewModel.importUris(serializable as ArrayList<Uri>)
                    }
                }
            }
        }
    }


    /**
     * The keyboard observer is installed only for single-item pricing. The minimum-height
     * adjustment is posted so that it runs after the scroll view has a measured height.
     */
    override fun onViewReady(view: View) {
        if (viewModel.pricingTypeData.value?.v == PricingType.TYPE_SINGLE.v) {
            setupKeyboardListener()
        }
        viewBinding.addChildScrollView.post {
            adjustMinHeight()
        }

        titleBarHost?.titleBar?.setRightIcon(R.mipmap.m_devices_icon_question_grey, object : LazyClickListener {
            override fun onLazyClick(v: View) {
                showTextureHintDialog()
            }
        })
        viewBinding.modelAddLayout.setOnClickListener(this)
        // Package pricing whose price is not confirmed yet labels the button "next step"; every
        // other case labels it "upload".
        viewBinding.addGroupSubmitLayout.addGroupSubmitBtn.setText(
            if (viewModel.pricingTypeData.value?.v == PricingType.TYPE_PACKAGE.v && !viewModel.isPriceConfirmed()) {
                R.string.text_next_step
            } else {
                ModelR.string.m_model_upload_text
            }
        )
        viewBinding.addGroupSubmitLayout.addGroupSubmitBtn.setOnClickListener(this)
        initModelList()
        setupTabs()

        // Accepted-format hint with a highlighted details part; tapping anywhere on it opens the
        // texture hint sheet.
        viewBinding.addGroupListTip.text = buildSpannedString {
            append(getString(ModelR.string.m_model_accepted_formats))
            color(ContextCompat.getColor(requireActivity(), UiR.color.c00C651)) {
                append(getString(ModelR.string.m_model_upload_details))
            }
        }
        viewBinding.addGroupListTip.setThrottleClick {
            showTextureHintDialog()
        }

        // Low-storage warning that includes the current available storage and ends with an
        // underlined link to the buy-space page. The map lookup falls back to "6" as well, so the
        // source passed is "6" either way.
        viewBinding.lowStorageTv.text = buildSpannedString {
            append(
                getString(
                    ModelR.string.m_model_tip_low_cloud_storage_space,
                    " ${LoginConstant.nowAvailableStorage()} "
                )
            )
            color(ContextCompat.getColor(requireContext(), UiR.color.cFD7630)) {
                underline {
                    inSpans(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            val map = HashMap<String, String>()
                            map["source"] = "6"
                            RouteNavigator.toBuySpacePage(requireContext(), map["source"] ?: "6")
                        }
                    }) {
                        append(getString(UiR.string.m_devices_go_to_see))
                    }
                }
            }
        }
        // Without LinkMovementMethod the ClickableSpan above would not receive taps.
        viewBinding.lowStorageTv.movementMethod = LinkMovementMethod.getInstance()

        // Both lists refresh through refreshList, which shows the list for the selected tab. A
        // change to the hidden tab's list therefore still reloads the visible list and its count.
        viewModel.modelListLive.observe(viewLifecycleOwner) {
            refreshList()
        }
        viewModel.otherModelListLive.observe(viewLifecycleOwner) {
            refreshList()
        }

        // Entities built by the view model are passed on to the service with isShowSub cleared:
        // model files as "model_add_pre" and other files as "other_upload".
        viewModel.modelDbEntityLive.observe(viewLifecycleOwner) { model ->
            model.isShowSub = false
            sendAddPreService(model)
        }
        viewModel.otherDbEntityLive.observe(viewLifecycleOwner) { model ->
            model.isShowSub = false
            sendOtherUploadService(model)
        }
        // One integer stream carries both progress and status codes: 100 or more, -1 and -3 close
        // the zip dialog, -2 opens it, and -4 shows a parse-failure toast before closing. Every
        // other value, including 0–99 and unlisted negatives, goes to updateProgress; for example
        // 42 sets the ring and label to 42.
        viewModel.messageCodeLive.observe(viewLifecycleOwner) { progress ->
            when {
                progress >= 100 -> loadingDialog?.dismiss()
                progress == -1 -> loadingDialog?.dismiss()
                progress == -2 -> showZipProgressDialog()
                progress == -3 -> loadingDialog?.dismiss()
                progress == -4 -> {
                    showToast(getString(ModelR.string.m_model_parsing_failed))
                    loadingDialog?.dismiss()
                }

                else -> updateProgress(progress)
            }
        }
        viewModel.messageObjectLive.observe(viewLifecycleOwner) { msg ->
            showToast(msg)
        }
        // This stream carries control words rather than text to show; strings other than "loading"
        // and "hideLoading" are ignored here.
        viewModel.toastMessageLive.observe(viewLifecycleOwner) {
            if (it == "loading") {
                showLoading()
            } else if (it == "hideLoading") {
                dismissLoading()
            }
        }

        // A non-null ready event starts the upload, which also finishes the host activity.
        viewModel.uploadReadyEvent().observe(viewLifecycleOwner) { ready ->
            if (ready != null) {
                submitUpload(viewModel.currentGroup.id)
            }
        }
        // The triple's parts are passed in order as total price, minimum price and size.
        viewModel.priceEvent().observe(viewLifecycleOwner) { triple ->
            showPriceDialog(triple.first, triple.second, triple.third)
        }
        // Every emission shows the space dialog, whatever value it carries.
        viewModel.refreshSignalData.observe(viewLifecycleOwner) {
            showSpaceNotEnoughDialog()
        }
    }

    /**
     * The dialog is built once and reused. Its right button opens the buy-space page with source
     * "6" and then closes the dialog.
     */
    private fun showSpaceNotEnoughDialog() {
        if (spaceNotEnoughDialog == null) {
            spaceNotEnoughDialog = MessageDialog2(
                requireContext(),
                getString(R.string.tip_space_not_enough_msg),
                getString(R.string.tip_space_not_enough),
                rightText = getString(R.string.text_buy_space),
                rightClickListener = { _, _ ->
                    RouteNavigator.toBuySpacePage(this, "6")
                    spaceNotEnoughDialog?.dismiss()
                }
            )
        }
        spaceNotEnoughDialog?.show()
    }

    /**
     * Observes keyboard visibility on addChildCl. When the keyboard hides, focus is cleared and
     * the content scroll goes back to the top; when it shows, the focused field is scrolled into
     * view. The listener is kept in a field so onDestroyView can remove it.
     */
    private fun setupKeyboardListener() {
        keyboardHelper = SoftKeyboardObserver(viewBinding.addChildCl)
        keyboardListener = object : SoftKeyboardObserver.KeyboardListener {
            override fun onKeyboardHidden() {
                focusedView?.clearFocus()
                viewBinding.addChildCl.scrollTo(0, 0)
            }

            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                adjustForKeyboard()
            }
        }
        keyboardListener?.let { keyboardHelper?.addListener(it) }
    }


    /**
     * Overlap is the bottom of the focused view in window coordinates minus the bottom of the
     * visible frame. scrollTo is absolute and the measured location already includes the current
     * scroll, so invisible = true adds scrollOffset back. Example: a field bottom at 1500 and a
     * visible bottom at 1200 scroll to 300. On "next" with offset 300, a field at 1250 gives 1250
     * − 1200 + 300 = 350. When the overlap is 0 or less, or no view has focus, nothing changes.
     */
    fun adjustForKeyboard(invisible: Boolean = false) {
        focusedView?.apply {
            val rect = Rect()
            viewBinding.addChildCl.getWindowVisibleDisplayFrame(rect)
            val location = IntArray(2)
            getLocationInWindow(location)
            val viewBottom = location[1] + this.height
            val overlap = viewBottom - rect.bottom + if (invisible) scrollOffset else 0
            if (overlap > 0) {
                scrollOffset = overlap
                viewBinding.addChildCl.scrollTo(0, overlap)
            }
        }
    }

    /**
     * Makes the content at least as tall as the scroll viewport, so the scroll back to 0 on
     * keyboard hide starts from a layout that fills the screen.
     */
    private fun adjustMinHeight() {
        viewBinding.addChildCl.minHeight = viewBinding.addChildScrollView.height
    }

    /**
     * Both tabs set tabIndex and restyle through updateTabs; the final call applies the initial
     * state (tab 0).
     */
    private fun setupTabs() {
        viewBinding.modelFileTabTv.setThrottleClick {
            tabIndex = 0
            updateTabs()
        }
        viewBinding.otherFileTabTv.setThrottleClick {
            tabIndex = 1
            updateTabs()
        }
        updateTabs()
    }

    /**初始化列表*/
    fun initModelList() {
        // One adapter serves both tabs. A row's upload action stores the name it passes as
        // uploadName and then opens the texture picker. A tap on the menu icon opens the
        // edit/delete menu, and a tap on the file icon previews the local cover when one exists.
        adapter = object : AddGroupFileAdapter<DataBindBaseViewHolder>(
            requireActivity(),
            arrayListOf(),
            ModelR.layout.m_model_item_add_group_upload_child
        ) {}.apply {
            uploadClickListener = { name ->
                uploadName = name
                pickTextureFile()
            }
            setOnItemChildClickListener { quickAdapter, view, position ->
                val item = quickAdapter.getItem(position)
                if (item is ModelFileInfoBean) {
                    when (view.id) {
                        ModelR.id.modelFileMenuIv -> {
                            showItemMenu(position, item)
                        }

                        ModelR.id.modelFileIcon -> {
                            if (item.localCoverPath.isNotBlank()) {
                                PicturePreviewLauncher.openPreview(
                                    0,
                                    item.localCoverPath,
                                    this@AddChildModelFragment.activity
                                )
                            }
                        }
                    }
                }
            }
        }
        // Drag reordering works only because the same ItemTouchHelper is attached to the list and
        // also handed to the adapter through enableDragItem.
        viewBinding.modelListRv.let {
            it.isNestedScrollingEnabled = false
            it.layoutManager = LinearLayoutManager(requireContext())
            val callback = ItemDragAndSwipeCallback(adapter)
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(it)
            adapter?.enableDragItem(itemTouchHelper)
            it.adapter = adapter
        }
    }

    /**
     * Swaps selection and bold style between the two tabs. The drag hint shows only on the model
     * tab and mModelTvHint only on the other tab; the list is then reloaded for the chosen tab.
     */
    fun updateTabs() {
        if (tabIndex == 0) {
            viewBinding.modelFileTabTv.isSelected = true
            viewBinding.otherFileTabTv.isSelected = false
            viewBinding.modelFileTabTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            viewBinding.otherFileTabTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            viewBinding.addGroupListDrayTv.visibility = View.VISIBLE
            viewBinding.mModelTvHint.visibility = View.GONE
        } else {
            viewBinding.modelFileTabTv.isSelected = false
            viewBinding.otherFileTabTv.isSelected = true
            viewBinding.otherFileTabTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            viewBinding.modelFileTabTv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            viewBinding.mModelTvHint.visibility = View.VISIBLE
            viewBinding.addGroupListDrayTv.visibility = View.GONE
        }
        refreshList()
    }

    /**
     * Hands the selected tab's current LiveData value to the adapter, null included, and then
     * updates the count hint.
     */
    fun refreshList() {
        if (tabIndex == 0) {
            adapter?.setNewData(viewModel.modelListLive.value)
        } else {
            adapter?.setNewData(viewModel.otherModelListLive.value)
        }
        updateListHint()
    }

    /**
     * On the model tab a non-empty list shows the list container and the count and hides the
     * format tip; an empty list reverses that. The other tab toggles only the count line and
     * leaves the container and the tip as the model tab last left them.
     */
    fun updateListHint() {
        if (tabIndex == 0) {
            val count = viewModel.modelListLive.value?.size ?: 0
            if (count > 0) {
                viewBinding.addGroupListFl.visibility = View.VISIBLE
                viewBinding.modelListHintTv.visibility = View.VISIBLE
                setCountText(viewBinding.modelListHintTv, count, 0)
                viewBinding.addGroupListTip.visibility = View.GONE
            } else {
                viewBinding.addGroupListFl.visibility = View.GONE
                viewBinding.modelListHintTv.visibility = View.GONE
                viewBinding.addGroupListTip.visibility = View.VISIBLE
            }
        } else {
            val count = viewModel.otherModelListLive.value?.size ?: 0
            if (count > 0) {
                viewBinding.modelListHintTv.visibility = View.VISIBLE
                setCountText(viewBinding.modelListHintTv, count, 1)
            } else {
                viewBinding.modelListHintTv.visibility = View.GONE
            }
        }
    }

    /**
     * type 0 uses the model-count string and any other type uses the other-file string; the
     * formatted string is parsed as HTML, so markup in the resource is rendered.
     */
    fun setCountText(view: AppCompatTextView, curCount: Int?, type: Int) {
        if (type == 0) {
            val text = requireActivity().getString(ModelR.string.m_model_count_title, curCount)
            view.text = Html.fromHtml(text)
            return
        }
        val text = requireActivity().getString(ModelR.string.m_model_other_count_title, curCount)
        view.text = Html.fromHtml(text)
    }

    /**
     * Tracker codes used in this class: "2" for add, "3" for submit, and "1" for back in
     * receiveMessage.
     */
    override fun onLazyClick(v: View) {
        when (v.id) {
            ModelR.id.modelAddLayout -> {
                launchFilePicker()
                ModelTracker.instance.trackAddChild(viewModel.currentGroup.id, "2")
            }

            ModelR.id.addGroupSubmitBtn -> {
                onSubmitClick()
                ModelTracker.instance.trackAddChild(viewModel.currentGroup.id, "3")
            }
        }
    }

    /**
     * Android 8.0 and later use the system document picker (request 605). Older versions open
     * FilePickerActivity (request 602), limited to every extension listed in SupportFileType and
     * remembering the last folder under "picker_last_index".
     */
    fun launchFilePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            launchDocumentPicker(605)
            return
        }
        val types = arrayListOf<String>().apply {
            SupportFileType.entries.forEach {
                this@apply.addAll(it.value)
            }
        }
        val properties = FilePickerProperties.Builder()
            .setSelectionMode(1)
            .setSelectionType(0)
            .setExtensions(types.toTypedArray())
            .setLastDirAndSpKey(true, "picker_last_index")
            .build()
        startActivityForResult(
            FilePickerActivity.createIntent(requireContext(), properties!!),
            602
        )
    }

    /**
     * Texture counterpart of launchFilePicker: request 607 on Android 8.0 and later, otherwise
     * FilePickerActivity with the extension "all" and request 608.
     */
    private fun pickTextureFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            launchDocumentPicker(607)
            return
        }
        val properties = FilePickerProperties.Builder()
            .setSelectionMode(0)
            .setSelectionType(0)
            .setExtensions(arrayOf("all"))
            .setLastDirAndSpKey(true, "picker_last_index")
            .build()
        startActivityForResult(
            FilePickerActivity.createIntent(requireContext(), properties!!),
            608
        )
    }

    /**
     * Opens any openable document type, with multiple selection and the app's external Downloads
     * folder as the start location. On Android 10 and later without storage permission, the STL
     * type value is added as a content query. If the picker cannot be started, the error is
     * swallowed and nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun launchDocumentPicker(requestCode: Int) {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                if (!PermissionUtils.hasStoragePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    putExtra(Intent.EXTRA_CONTENT_QUERY, EglTypeIndex.TYPE_STL.value)
                }
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                val path = requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                path?.let {
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(path))
                }
            }
            startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            // 无法打开文件选择器时忽略
        }
    }


    /**
     * Request codes: 605 model documents, 607 texture document, 602 legacy model files, 608 legacy
     * texture files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            605 -> handleDocumentResult(0, resultCode, data)
            607 -> handleDocumentResult(1, resultCode, data)
            602 -> handleFileItemsResult(resultCode, data)
            608 -> handleLegacyFilePickerResult(resultCode, data)
        }
    }

    /**
     * A single data URI takes priority over clipData. Persistable read permission is requested for
     * each URI, and a failure there is ignored so the URI is still imported. Mode 0 imports every
     * URI as a model file; mode 1 imports a texture only when exactly one URI was picked, so a
     * multi-selection is dropped.
     */
    private fun handleDocumentResult(
        mode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val uris = arrayListOf<Uri>()
        when {
            data?.data != null -> {
                val resolver = context?.applicationContext?.contentResolver
                runCatching {
                    resolver?.takePersistableUriPermission(
                        data.data!!,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
                uris.add(data.data!!)
            }

            data?.clipData != null -> {
                val resolver = context?.applicationContext?.contentResolver
                val clipData = data.clipData
                for (i in 0 until clipData!!.itemCount) {
                    val uri = clipData.getItemAt(i).uri
                    runCatching {
                        resolver?.takePersistableUriPermission(
                            uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    uris.add(uri)
                }
            }
        }

        if (mode == 0) {
            if (uris.isNotEmpty()) {
                viewModel.importUris(uris)
            }
        } else if (uris.size == 1) {
            uris.firstOrNull()?.let {
                importFromUri(it)
            }
        }
    }

    /**
     * Legacy picker result for model files; a null or empty list is ignored.
     */
    private fun handleFileItemsResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val models = data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.resultExtraKey())
        if (!models.isNullOrEmpty()) {
            viewModel.importFileItems(models)
        }
    }

    /**
     * Legacy texture result; it goes to this fragment's importFileItems rather than the view
     * model's.
     */
    private fun handleLegacyFilePickerResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val models = data?.getParcelableArrayListExtra<FileItem>(FilePickerActivity.resultExtraKey())
        if (!models.isNullOrEmpty()) {
            importFileItems(models)
        }
    }

    /** 将选中的贴图文件复制到待上传路径，名称一致时再上传 */
    private fun importFromUri(uri: Uri) {
        // Runs on the IO dispatcher. The display-name column index is clamped to 0 if the column
        // is missing. The picked file is copied only if its name equals the file name in
        // uploadName and that file does not exist yet. For example, a target ending in "a.png"
        // accepts a picked "a.png", while "b.png" or an existing target shows the parse-failure
        // toast. An .mtl copy refreshes the selected model's fileList from MeshFileAnalysis before
        // the texture upload starts. An empty cursor does nothing.
        lifecycleScope.launchTask(AppDispatchers.io) {
            requireActivity().contentResolver.query(uri, null, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val displayName = cursor.getString(max(cursor.getColumnIndex("_display_name"), 0))
                    val file = File(getUploadName() ?: "")
                    if (displayName == file.name && !file.exists()) {
                        requireActivity().contentResolver.openInputStream(uri)?.use { stream ->
                            FileOutputStream(file).use { output ->
                                stream.copyTo(output)
                            }
                            if (FileUtils.getFileExtension(file.path) == "mtl") {
                                adapter?.selectedFile?.let { bean ->
                                    bean.fileList = MeshFileAnalysis.getAssociateFileList(bean.absolutePath)!!
                                        .mapTo(arrayListOf()) { it.path }
                                }
                            }
                        }
                        switchContext(AppDispatchers.main) {
                            showLoading()
                        }
                        uploadTexture()
                    } else {
                        switchContext(AppDispatchers.main) {
                            showToast(getString(ModelR.string.m_model_parsing_failed))
                        }
                    }
                }
            }
        }
    }

    /**
     * Only whether the list is empty matters here; the upload itself reads uploadName and the
     * adapter's selected file.
     */
    private fun importFileItems(files: ArrayList<FileItem>) {
        lifecycleScope.launchTask(AppDispatchers.io) {
            if (files.isNotEmpty()) {
                uploadTexture()
            }
        }
    }

    /**
     * Does nothing when the adapter has no selected file; otherwise the selected model is turned
     * into a database entity and sent as a "texture_upload" request.
     */
    private fun uploadTexture() {
        val name = uploadName ?: ""
        adapter?.selectedFile?.let {
            sendTextureUploadService(name, viewModel.buildDbModel(it, false))
        }
    }


    /**提交逻辑处理*/
    fun onSubmitClick() {
        // Only the model-file list is checked, so files on the other tab alone cannot be
        // submitted. On Wi-Fi the upload goes straight to the view model; on any other connection
        // the user must confirm first.
        val data = viewModel.modelListLive.value
        if (data.isNullOrEmpty()) {
            showToast(ModelR.string.m_model_tips_no_model_files)
        } else {
            if (NetworkUtils.isWifiConnected()) {
                viewModel.submit()
            } else {
                showUploadNetworkDialog()
            }
        }
    }

    /**显示移动网络上传确认弹框*/
    fun showUploadNetworkDialog() {
        // The left button only closes the dialog; the right button closes it and submits through
        // the mobile-data path.
        val dialog = MessageDialog2(requireContext(),
            resources.getString(ModelR.string.m_model_net_dialog_upload_with_mobile_hint),
            "",
            resources.getString(ModelR.string.m_model_net_dialog_cancel_upload_text),
            { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
            resources.getString(ModelR.string.m_model_net_dialog_submit_upload_text),
            { dialogInterface, _ ->
                dialogInterface.dismiss()
                viewModel.submitWithMobileData()
            })
        dialog.show()
    }

    /**
     * loading弹框
     */
    fun showLoading() {
        // Built once and reused; back can cancel it but a touch outside cannot.
        if (uploadDialog == null) {
            uploadDialog = LoadingDialog(requireContext())
            uploadDialog?.setCancelable(true)
            uploadDialog?.setCanceledOnTouchOutside(false)
        }
        uploadDialog?.show()
    }

    /**
     * 取消loading弹框
     */
    fun dismissLoading() {
        uploadDialog?.dismiss()
    }


    /**
     * Index 0 renames and index 1 deletes, each behind a login check with code 3. On delete the
     * row leaves the adapter even when the login check fails; in that case no delete request
     * reaches the service.
     */
    fun showItemMenu(pos: Int, item: ModelFileInfoBean) {
        val list: MutableList<LibDialogCommonItemBean> =
            arrayListOf(
                LibDialogCommonItemBean(name = getString(R.string.m_model_text_edit)),
                LibDialogCommonItemBean(name = getString(ModelR.string.m_model_delete_child))
            )
        val dialog = ItemListDialog(requireContext())
        dialog.showItems(list) { dialogInterface, which ->
            dialogInterface.dismiss()
            if (which == 0) {
                if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                    showNameDialog(pos, item)
                }
            } else if (which == 1) {
                if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                    sendDeleteService(viewModel.buildDbModel(item, false))
                }
                adapter?.remove(pos)
            }
        }
    }

    /**
     * The dialog is reused, but its confirm listener is set again on every call so it acts on the
     * current position and model. Invalid input keeps the dialog open and shows the error; valid
     * input replaces the name and redraws only that row.
     */
    fun showNameDialog(pos: Int, model: ModelFileInfoBean) {
        if (nameEditDialog == null) {
            nameEditDialog = EditTextDialog2(requireActivity())
        }
        nameEditDialog?.let { dialog ->
            dialog.setRightClickListener { dialogInterface, _ ->
                val inputStr = nameEditDialog?.getInputText()?.trim()
                val error = checkName(inputStr)
                if (!error.isNullOrEmpty()) {
                    showToast(error)
                    return@setRightClickListener
                }
                dialogInterface.dismiss()
                model.name = inputStr ?: ""
                adapter?.notifyItemChanged(pos)
            }
            dialog.setInputText(model.name)
            dialog.show()
        }
    }

    /** 校验名称，返回错误提示，合法时返回 null */
    fun checkName(name: String?): String? {
        // A null or empty name gives the "not empty" message. A weighted length above 30 gives the
        // length message with the limit 30, and any other name passes with null.
        if (!name.isNullOrEmpty()) {
            if (FormatUtils.getWeightedLength(name, 1) > 30) {
                return resources.getQuantityString(ModelR.plurals.m_model_text_tips_name_length, 30, 30)
            }
            return null
        }
        return getString(ModelR.string.m_model_text_tips_name_not_empty)
    }

    fun showTextureHintDialog() {
        // Bottom sheet at full width and 85% of the screen height with a half-dim background,
        // closed by its close icon.
        val customDialog = DialogHelper.create(requireActivity())
            .setLayoutRes(ModelR.layout.m_model_dialog_texture_hint)
            .setWidthPercent(1f).setHeightPercent(0.85f)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        customDialog.findView<View>(ModelR.id.m_model_iv_close).setThrottleClick {
            customDialog.dismiss()
        }
        customDialog.show()
    }

    private fun showZipProgressDialog() {
        // A new full-screen dialog replaces the reference on each call. Its cancel button asks
        // ZipArchiveHelper to stop the running archive task.
        loadingDialog = DialogHelper.create(requireActivity())
            .setLayoutRes(ModelR.layout.m_model_dialog_zip)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setGravity(Gravity.CENTER)
            .build()
        loadingDialog?.setCancelable(true)
        loadingDialog?.setCanceledOnTouchOutside(true)
        loadingDialog?.findView<View>(ModelR.id.tvCancel)?.setThrottleClick {
            ZipArchiveHelper.cancelProgress()
        }
        loadingDialog?.show()
    }

    /**
     * Read from the IO coroutine in importFromUri.
     */
    fun getUploadName(): String? {
        return uploadName
    }

    override fun getLayoutId(): Int {
        return ModelR.layout.m_model_fragment_add_child
    }

    /**
     * Leaving without a submitted upload sends a discard request keyed by this fragment's
     * hashCode. The other steps close dialogs and detach the keyboard listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoading()
        if (!uploadSubmitted) {
            sendDiscardService()
        }
        spaceNotEnoughDialog?.dismiss()
        keyboardListener?.let { keyboardHelper?.removeListener(it) }
        priceDialog?.dismiss()
        nameEditDialog?.dismiss()
    }

    /**
     * Discard request; submitUpload sends the view model's hashCode instead of the fragment's.
     */
    fun sendDiscardService() {
        val intent = Intent(context?.applicationContext, ModelFileManagerService::class.java).apply {
            action = "model_discard"
            putExtra("hashCode", hashCode())
        }
        activity?.startService(intent)
    }

    override fun onResume() {
        super.onResume()
        // A threshold of 0 (no server value) keeps the banner hidden. Otherwise the server's
        // megabytes are scaled by 1048576, so 500 becomes 524288000 bytes, and the banner shows
        // when that much storage is not available. The check repeats on every resume, so returning
        // from the buy-space page updates it.
        if (insufficientSpaceBytes != 0L && !LoginConstant.isEnableStorageAvailable(insufficientSpaceBytes)) {
            viewBinding.lowStorageLayout.visibility = View.VISIBLE
        } else {
            viewBinding.lowStorageLayout.visibility = View.GONE
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Inflated without attaching to the container; the base fragment attaches the returned
        // root.
        viewBinding = MModelFragmentAddChildBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * The four senders below differ only in the action string and extras; the service tells
     * requests apart by the action string.
     */
    private fun sendAddPreService(model: ModelFileDBEntity) {
        val intent = Intent(context?.applicationContext, ModelFileManagerService::class.java).apply {
            action = "model_add_pre"
            putExtra("model", model)
        }
        activity?.startService(intent)
    }

    /**
     * Request for entities from the other-file list.
     */
    private fun sendOtherUploadService(model: ModelFileDBEntity) {
        val intent = Intent(context?.applicationContext, ModelFileManagerService::class.java).apply {
            action = "other_upload"
            putExtra("model", model)
        }
        activity?.startService(intent)
    }

    /**
     * Delete request, called from the item menu.
     */
    fun sendDeleteService(model: ModelFileDBEntity) {
        val intent = Intent(context?.applicationContext, ModelFileManagerService::class.java).apply {
            action = "model_add_del"
            putExtra("model", model)
        }
        activity?.startService(intent)
    }

    fun sendTextureUploadService(name: String, model: ModelFileDBEntity) {
        // Uses requireActivity, so unlike the other senders it throws if the fragment is detached;
        // it is reached from the IO coroutine in importFromUri.
        val intent = Intent(requireActivity().applicationContext, ModelFileManagerService::class.java).apply {
            action = "texture_upload"
            putExtra("model", model)
            putExtra("name", name)
        }
        requireActivity().startService(intent)
    }

    private fun updateProgress(progress: Int) {
        // Updates the ring and the numeric label in the zip dialog; when no dialog exists both
        // calls do nothing.
        loadingDialog?.findView<CircularProgressView>(ModelR.id.progressBar)?.setProgress(progress)
        loadingDialog?.findView<AppCompatTextView>(ModelR.id.m_model_tv_progress)?.text =
            progress.toString()
    }

    /** 设置价格 */
    fun showPriceDialog(totalPrice: Long, minPrice: Long, size: Int) {
        // Built once; its callback passes the entered price to the view model. Each call sets the
        // total, opens the package price editor and sets the minimum before showing.
        if (priceDialog == null) {
            priceDialog = PackagePurchaseDialog(requireActivity() as BaseActivity) {
                viewModel.updatePrice(it)
            }
        }
        priceDialog?.setTotalPrice(totalPrice)
        priceDialog?.showPackagePriceEdit()
        priceDialog?.setMinPrice(minPrice)
        priceDialog?.show()
    }

    fun submitUpload(groupId: String) {
        // Starts the upload keyed by the view model's hashCode and sets uploadSubmitted, so
        // onDestroyView skips the discard. Then it closes the loading dialog, shows the success
        // toast for the group type and finishes the activity.
        val intent = Intent(context?.applicationContext, ModelFileManagerService::class.java).apply {
            action = "model_upload"
            putExtra("hashCode", viewModel.hashCode())
        }
        activity?.startService(intent)
        this.uploadSubmitted = true
        dismissLoading()
        if (groupType == ModelGroupType.MOON) {
            showToast(ModelR.string.m_model_tips_add_moon_file_success)
        } else {
            showToast(ModelR.string.m_model_tips_add_model_file_succ)
        }

        this.activity?.finish()
    }

    /**
     * The host forwards back presses as an "Action" bundle; this finishes the activity and records
     * tracker code "1".
     */
    override fun receiveMessage(bundle: Bundle) {
        super.receiveMessage(bundle)
        when (bundle.getString("Action")) {
            "onBackPressed" -> {
                this.activity?.finish()
                ModelTracker.instance.trackAddChild(viewModel.currentGroup.id, "1")
            }
        }
    }
}
