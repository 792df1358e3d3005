/*
 * Shows captured camera images in three tabbed list pages, lets the user select and delete them in
 * an edit mode, and uploads and saves them as a model. Intent extras seed the activity-scoped
 * ViewModel with the image list, name, id, type and gear, and the tab fragments, delete fragment
 * and both bottom bars all work on that one shared list. A tap on the upload button moves through
 * the UploadStatusIndex states: a count check, an optional confirm dialog, a ViewModel upload
 * whose progress is observed until it reaches 100%, then a save dialog whose result clears draft
 * files and closes the flow. handleBundle reacts to "select" and "back" actions. Leaving the
 * screen goes through handleBack, which either returns the list to the caller or opens
 * ImageModelActivity.
 */
package com.rentetia.imagemodel.imagelist

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.imagemodel.ImageModelActivity
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.rentetia.imagemodel.dialog.CameraCompleteDialog
import com.rentetia.libutils.Utils
import com.didi.drouter.annotation.Router
import java.io.File
import unnamed.ActivityHelper
import unnamed.Analytics
import unnamed.BaseFragmentAdapter
import unnamed.CameraImageListViewModel
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DensityUtils
import unnamed.FileUtils
import unnamed.ImageChecker
import unnamed.ImageListBinding
import unnamed.ImageListEditBottomBinding
import unnamed.ImageListUploadBottomBinding
import unnamed.LoadResult
import unnamed.ModelSaveDialog
import unnamed.RouterNavigator
import unnamed.ToastUtils
import unnamed.onClick

@Router(path = "/imagemodel/imagelist")
class CameraImageListActivity : BaseConfigActivity() {

    /**
     * Index of the last tab the user selected; set by the tab listener.
     */
    private var currentPosition = 0
    /**
     * Created in onAfterCreate. Only a true result from its check lets an upload start, so while
     * it is null no upload can begin.
     */
    private var uploadChecker: ImageChecker? = null
    private lateinit var binding: ImageListBinding
    private lateinit var bottomBinding: ImageListEditBottomBinding
    private lateinit var bottom2Binding: ImageListUploadBottomBinding
    /**
     * Obtained lazily from an activity-scoped ViewModelProvider, so the image list and upload
     * LiveData outlive a configuration change; initView refills the list from the intent only when
     * it is empty.
     */
    val viewModel by lazy { ViewModelProvider(this)[CameraImageListViewModel::class.java] }
    /**
     * Bold delete label, built once on the first updateBottomState call and reused afterwards.
     */
    private var deleteText: SpannableString? = null
    /**
     * The adapter keeps a reference to this same list, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val fragments = ArrayList<BaseFragment>()
    /**
     * One entry per tab page; its size also sets the ViewPager offscreen limit, so all three pages
     * stay alive.
     */
    private val fragmentTypes = arrayListOf("0", "1", "2")
    /**
     * Decides both what a tap on the upload button does and how updateUploadUi draws it.
     */
    private var uploadStatus = UploadStatusIndex.STATUS_START
    /**
     * Both dialogs are created on first use and the same instance is shown on later calls.
     */
    private var saveDialog: ModelSaveDialog? = null
    private var completeDialog: CameraCompleteDialog? = null

    /**
     * Cleared and refilled on each updateBottomState call instead of allocating a new builder.
     */
    private var deleteBuilder: SpannableStringBuilder? = null
    /**
     * Custom result code passed to setResult in returnResult.
     */
    private val resultCode = 34952
    /**
     * Matched in onActivityResult; results for any other request code are ignored.
     */
    private val requestCode = 4369

    /**
     * When present, the draft directory for this id is deleted after a successful save.
     */
    private var draftId: String? = null

    /**
     * Only RESULT_OK for this activity's request code is handled: the returned key_data_list
     * replaces the shared list, then every tab fragment receives a "select" action so it redraws
     * from the new contents.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val list = data?.getSerializableExtra("key_data_list") as ArrayList<CameraInfoBean>
                // Clearing and refilling keeps the list object the ViewModel already holds instead
                // of assigning a new one.
                viewModel.imageList.clear()
                viewModel.imageList.addAll(list)
                fragments.forEach {
                    (it as CameraImageListFragment).handleAction(Bundle().apply {
                        this.putString("action", "select")
                    })
                }
            }
        }
    }


    /**
     * All three bindings are inflated up front, but only the main one becomes the content view;
     * the two bottom bars are swapped into bottomLayout later as the mode changes.
     */
    override fun setupContentView() {
        binding = ImageListBinding.inflate(layoutInflater)
        bottomBinding = ImageListEditBottomBinding.inflate(layoutInflater)
        bottom2Binding = ImageListUploadBottomBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initView() {
        initTitleBar()
        ActivityHelper.setupWindow(this)
        initTabSegment()
        viewModel.setName(intent?.getStringExtra("key_data_name") ?: "")
        // The upload bar is added before setupViewPager, which removes it again when the screen
        // opens on any position other than 4.
        binding.bottomLayout.addView(bottom2Binding.root)
        initToolbar()
        // The starter must put an ArrayList of CameraInfoBean under key_data_list; the non-null
        // cast depends on it.
        val list = intent?.getSerializableExtra("key_data_list") as ArrayList<CameraInfoBean>
        if (viewModel.imageList.isEmpty()) viewModel.imageList.addAll(list)
        // The list is sorted by angle before the pages are built from it.
        viewModel.imageList.sortBy { it.angle }
        setupViewPager()
        viewModel.setModelId(intent.getStringExtra("key_data_id"))
        // Type and gear default to 1 and 2 when missing; type 1 later demands 24 images for upload
        // and any other type 12.
        viewModel.setModelType(intent.getIntExtra("key_data_model", 1))
        viewModel.setGear(intent.getIntExtra("key_data_gear", 2))
        draftId = intent.getStringExtra("key_data_draft_id")
    }

    /**
     * 提示图形tab
     */
    private fun initTabSegment() {
        binding.viewPager.setNoScroll(false)
        val segment = binding.tabSegment
        // Tabs are bound to the ViewPager here, but their titles are added later in
        // setupViewPager.
        segment.setupWithViewPager(binding.viewPager, false)
        segment.setHasIndicator(true)
        segment.setMode(0)
        segment.setIndicatorDrawable(ContextCompat.getDrawable(segment.context!!, com.rentetia.baselibrary.R.drawable.bg_indicator_fliter))
        segment.setIndicatorBottomOffset(DensityUtils.dp2px(15.0f))
        segment.setItemSpaceInScrollMode(DensityUtils.dp2px(25.0f))
        segment.setTabTextSize(DensityUtils.dp2px(15.0f))
        segment.setTabSelectTextSize(DensityUtils.dp2px(16.0f))
        // Normal and selected tabs share one colour, so the selected tab stands out only by its
        // larger text size and the bold face from TabTypefaceProvider.
        segment.setDefaultNormalColor(ContextCompat.getColor(segment.context!!, com.rentetia.ui.R.color.textNormalColor))
        segment.setDefaultSelectedColor(ContextCompat.getColor(segment.context!!, com.rentetia.ui.R.color.textNormalColor))
        segment.setTypefaceProvider(TabTypefaceProvider())
        segment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {

            }

            override fun onTabReselected(index: Int) {

            }

            override fun onTabSelected(index: Int) {
                currentPosition = index
            }

            override fun onTabUnselected(index: Int) {

            }
        })
    }

    override fun onAfterCreate() {
        super.onAfterCreate()

        // Toggles every image to the inverse of the checkbox's current state. Because the box is
        // checked only when all images are selected, a fully selected list becomes fully
        // unselected and any other state becomes fully selected; the delete fragment and bottom
        // bar are then redrawn.
        bottomBinding.selectAllLayout.onClick {
             viewModel.imageList.forEach {
                 it.isSelect = bottomBinding.selectAllCb.isChecked.not()
             }
            refreshDelFragment()
            updateBottomState()
        }

        // The number of selected images is shown in the delete confirmation text.
        bottomBinding.deleteTv.onClick {
            val count = viewModel.imageList.filter { it.isSelect }.size
            showDeleteDialog(count)
        }

        // editMode must hold a value before the toolbar's edit button is tapped, because that
        // handler reads it with !!.
        viewModel.editMode.value = false
        binding.uploadingLayout.onClick {
        }

        uploadChecker = ImageChecker(this)

        // Upload progress drives the counter, progress bar and final state change; an error moves
        // to STATUS_ERROR, where the next tap re-runs the check and upload.
        viewModel.uploadProgress.observe(this) {
            when(it) {
                is LoadResult.Success -> {
                    // Null data counts as 0.
                    val uploadSize = it.data ?: 0
                    // Guards the division by the list size below.
                    if (viewModel.imageList.isNotEmpty()) {
                        // The shown count is the reported value plus one. Example with 24 images:
                        // a reported 11 shows 12/24 and 12*100/24 = 50; a reported 23 gives
                        // 24*100/24 = 100, which opens the save dialog and sets STATUS_SUCCESS.
                        // Integer division rounds down, so 1 of 24 shows 4.
                        val progress = (uploadSize + 1) * 100 / viewModel.imageList.size
                        binding.progressTv.text = "${uploadSize + 1}/${viewModel.imageList.size}"
                        binding.progressBar.progress = progress
                        if (progress >= 100) {
                            showSaveDialog()
                            uploadStatus = UploadStatusIndex.STATUS_SUCCESS
                            updateUploadUi()
                        }
                    }
                }
                is LoadResult.Error -> {
                    val errorMsg = it.message
                    // A null error message shows an empty toast text.
                    ToastUtils.show(errorMsg ?: "")
                    uploadStatus = UploadStatusIndex.STATUS_ERROR
                    updateUploadUi()
                }
                else -> Unit
            }
        }

        // Starts selected to match the STATUS_START look drawn by updateUploadUi.
        bottom2Binding.uploadTv.isSelected = true
        bottom2Binding.uploadTv.onClick {
            // STATUS_START and STATUS_ERROR run the same check-and-start path, so an error allows
            // a retry; STATUS_UPLOADING asks to cancel and STATUS_SUCCESS reopens the save dialog.
            when(uploadStatus) {
                UploadStatusIndex.STATUS_ERROR -> {
                    // The required count passed to checkImages is 24 for model type 1 and 12 for
                    // any other type.
                    val num  = if (viewModel.modelType == 1) {
                        24
                    } else {
                        12
                    }
                    val imageTotalStatus = uploadChecker?.checkImages(viewModel.imageList, num)
                    // Only true proceeds; false, or null from a missing checker, leaves the state
                    // unchanged.
                    when (imageTotalStatus) {
                        true -> {
                            // When completeTipFlag is 0 the user first confirms in the complete
                            // dialog, whose confirm calls startUpload; otherwise the upload starts
                            // directly.
                            if (Analytics.dataAnalytics.completeTipFlag == 0) {
                                showCompleteDialog()
                            } else {
                                startUpload()
                            }
                        }
                        else -> Unit
                    }
                }
                UploadStatusIndex.STATUS_START -> {
                    val num  = if (viewModel.modelType == 1) {
                        24
                    }  else {
                        12
                    }
                    val imageTotalStatus = uploadChecker?.checkImages(viewModel.imageList, num)
                    // 满足模型上传条件
                    when (imageTotalStatus) {
                        true -> {
                            if (Analytics.dataAnalytics.completeTipFlag == 0) {
                                showCompleteDialog()
                            } else {
                                startUpload()
                            }
                        }
                        else -> Unit
                    }
                }
                // Confirming the cancel dialog calls cancelUpload on the ViewModel and then leaves
                // through handleBack.
                UploadStatusIndex.STATUS_UPLOADING -> {
                    showUploadCancelDialog()
                }
                // 成功 保存
                UploadStatusIndex.STATUS_SUCCESS -> {
                    showSaveDialog()
                }
            }
        }

        // Save results finish the whole flow on success; on failure the screen stays open for
        // another try.
        viewModel.saveResult.observe(this) {
            when (it) {
                is LoadResult.Loading -> {

                }
                is LoadResult.Success -> {
                    val point = it.data ?: 0
                    // A reward toast appears only when the returned point count is above zero.
                    if (point> 0) {
                        showToast(getString(com.rentetia.baselibrary.R.string.m_task_text_reward_photo_model, point))
                    }
                    // On success the image list is opened through the router, the first
                    // ImageModelActivity found is finished, draft files are removed and the upload
                    // state is set to 1, then this screen finishes.
                    RouterNavigator.openImageList(this, -1)
                    finishImageModelActivity()
                    draftId?.let { id ->
                        FileUtils.deleteDir(Analytics.dataAnalytics.getDraftPath(this, id))
                    }
                    Analytics.dataAnalytics.setUploadState(1)
                    finish()
                }
                is LoadResult.Error -> {
                    val errorMsg = it.message
                    ToastUtils.show(errorMsg ?: "")
                    // The upload state is set to 1 on failure as well.
                    Analytics.dataAnalytics.setUploadState(1)
                }
            }
        }

        viewModel.loadData()

    }


    fun setupViewPager() {
        binding.viewPager.setOffscreenPageLimit(fragmentTypes.size)
        // The adapter wraps the fragments list before it is filled; notifyDataSetChanged below
        // makes it pick up the three new pages.
        val adapter = BaseFragmentAdapter(supportFragmentManager, fragments)
        binding.viewPager.adapter = adapter
        fragments.clear()
        // Each type string creates a CameraImageListFragment whose "type" argument is the matching
        // int 0, 1 or 2; any other string adds no page.
        fragmentTypes.forEach {
            when(it) {
                "0" -> {
                    val f = CameraImageListFragment()
                    val b = Bundle().apply {
                        this.putInt("type", 0)
                    }
                    f.arguments = b
                    fragments.add(f)
                }
                "1" -> {
                    val f = CameraImageListFragment()
                    val b = Bundle().apply {
                        this.putInt("type", 1)
                    }
                    f.arguments = b
                    fragments.add(f)
                }
                "2" -> {
                    val f = CameraImageListFragment()
                    val b = Bundle().apply {
                        this.putInt("type", 2)
                    }
                    f.arguments = b
                    fragments.add(f)
                }
            }
        }
        adapter.notifyDataSetChanged()

        // One tab is added per entry of the string array, independent of how many fragments were
        // created.
        val strings = resources.getStringArray(R.array.m_imagemodel_image_type)
        strings.forEach {
            val tab = QMUISmoothTagSegment.Tab(it)
            binding.tabSegment.addTab(tab)
        }
        binding.tabSegment.notifyDataChanged()

        val position = intent.getIntExtra("key_data_position", 0)
        // Position 4 opens on the first page and keeps the upload bar; any other position selects
        // that page and empties bottomLayout, so no upload button is shown.
        if (position == 4) {
            // 全部
            binding.viewPager.currentItem = 0
        } else {
            binding.viewPager.currentItem = position
            binding.bottomLayout.removeAllViews()
        }

    }



    override fun handleBundle(bundle: Bundle) {
        super.handleBundle(bundle)
        if (bundle.containsKey("action")) {
            // "select" redraws the bottom bar and "back" leaves through handleBack(true); any
            // other action value is ignored.
            when (bundle.get("action")) {
                "select" -> {
                    updateBottomState()
                }
                "back" -> {
                    handleBack(true)
                }
            }

        }
    }

    /**
     * 是否存在 ImageModelActivity
     */
    fun hasImageModelActivity(): Boolean {
        // True when the list from Utils.getActivityList holds at least one ImageModelActivity.
        val activities = Utils.getActivityList().filterIsInstance<ImageModelActivity>()
        return activities.isNotEmpty()
    }

    fun finishImageModelActivity() {
        // Only the first ImageModelActivity found is finished.
        for (activity in Utils.getActivityList()) {
            if (activity is ImageModelActivity) {
                activity.finish()
                break
            }
        }
    }

    /**
     * Does nothing until the "del" fragment has been added; otherwise it tells it to redraw its
     * selection.
     */
    fun refreshDelFragment() {
        val delFragment = supportFragmentManager.findFragmentByTag("del")
        delFragment?.let {
            (it as CameraImageDelListFragment).handleAction(Bundle().apply {
                this.putString("action", "select")
            })
        }
    }

    fun initToolbar() {
        val actionBar = titleBar
        actionBar?.let {
            actionBar.leftBackIv.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            actionBar.leftBackIv.onClick {
                onBackPressed()
            }
            actionBar.setTitle(R.string.m_imagemodel_image_title)

            actionBar.rightBtnTv.visibility = View.VISIBLE
            actionBar.rightBtnTv.setText(com.rentetia.baselibrary.R.string.text_edit)
            // Flips editMode and rebuilds the bottom area. Edit mode shows the delete bar and the
            // del fragment in contentFl in place of the tabs and pager; leaving it restores the
            // upload bar, tabs and pager and tells each tab fragment to redraw, since selections
            // or deletions may have changed the list.
            actionBar.rightBtnTv.onClick {
                viewModel.editMode.value = viewModel.editMode.value!!.not()
                actionBar.rightBtnTv.setText(if (viewModel.editMode.value!!) {
                    com.rentetia.ui.R.string.cancel_text
                } else {
                    com.rentetia.baselibrary.R.string.text_edit
                })
                bottomBinding.editBar.setVisibility(
                    if (viewModel.editMode.value!!) View.VISIBLE else View.GONE
                )

                // Cleared first so the handler leaves exactly one of the two bars attached.
                binding.bottomLayout.removeAllViews()

                if (viewModel.editMode.value!!) {
                    binding.bottomLayout.addView(bottomBinding.root)
                    binding.contentFl.setVisibility(View.VISIBLE)
                    binding.tabSegment.setVisibility(View.GONE)
                    binding.viewPager.setVisibility(View.GONE)
                    showDelFragment()
                    updateBottomState()
                } else {
                    binding.bottomLayout.addView(bottom2Binding.root)
                    binding.contentFl.setVisibility(View.GONE)
                    binding.tabSegment.setVisibility(View.VISIBLE)
                    binding.viewPager.setVisibility(View.VISIBLE)
                    fragments.forEach {
                        (it as CameraImageListFragment).handleAction(Bundle().apply {
                            this.putString("action", "select")
                        })
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.m_imagemodel_list



    fun showCompleteDialog() {
        // The confirm listener is set once at creation and always calls startUpload.
        if (completeDialog == null) {
            val dialog = CameraCompleteDialog(this, viewModel.gear)
            dialog.setOnConfirmListener {
                startUpload()
            }
            completeDialog = dialog
        }
        completeDialog?.show()
    }

    enum class UploadStatusIndex(val index: Int) {
        STATUS_START(0),
        STATUS_UPLOADING(1),
        STATUS_SUCCESS(2),
        STATUS_ERROR(3)
    }

    /**
     * Entering edit mode starts with nothing selected.
     */
    fun showDelFragment() {
        viewModel.imageList.forEach {
            it.isSelect = false
        }

        val delFragment = supportFragmentManager.findFragmentByTag("del")
        // First use adds the fragment under the tag "del" so later lookups find it; later uses
        // show it if hidden and send a select action to redraw.
        if (delFragment == null) {
            val fragment = CameraImageDelListFragment()
            supportFragmentManager.beginTransaction().replace(R.id.contentFl, fragment, "del").commit()
        } else {
            if (delFragment.isHidden) {
                supportFragmentManager.beginTransaction().show(delFragment).commit()
            }
            (delFragment as CameraImageDelListFragment).handleAction(Bundle().apply {
                this.putString("action", "select")
            })
        }

    }

    /**
     * 更新下方按钮状态
     */
    fun updateBottomState() {
        val selectSize = viewModel.imageList.filter { it.isSelect }.size
        // Example: 3 of 3 selected checks the box; 2 of 3, or an empty list, leaves it unchecked.
        bottomBinding.selectAllCb.isChecked = selectSize == viewModel.imageList.size && selectSize != 0
        val deleteString = getString(com.rentetia.baselibrary.R.string.delete)

        if (deleteText == null) {
            deleteBuilder = SpannableStringBuilder()

            deleteText = SpannableString(deleteString).also {
                it.setSpan(StyleSpan(Typeface.BOLD), 0, deleteString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        // Rebuilt on each call from the bold label, with the count appended when anything is
        // selected: 2 selected shows the label followed by (2) with the button enabled, while 0
        // shows the bare label with the button disabled.
        deleteBuilder?.clear()

        deleteBuilder?.append(deleteText)
        if (selectSize == 0) {
            bottomBinding.deleteTv.isEnabled = false
            bottomBinding.deleteTv.text = deleteBuilder
        } else {
            bottomBinding.deleteTv.isEnabled = true
            deleteBuilder?.append("($selectSize)")
            bottomBinding.deleteTv.text = deleteBuilder
        }

        val inactivityList = viewModel.imageList

        // An empty list, such as after deleting every image, leaves the screen through handleBack.
        if (inactivityList.isEmpty()) {
            handleBack()
        }

    }

    fun showDeleteDialog(number: Int) {
        val content = String.format(getString(R.string.m_imagemodel_del_tip), number)
        //取消
        val left = getString(com.rentetia.ui.R.string.cancel_text)
        //删除
        val right = getString(com.rentetia.baselibrary.R.string.text_del)
        // Confirming deletes the file at each selected image's url, drops the selected items from
        // the list, redraws, and may leave the screen through updateBottomState when the list is
        // now empty.
        val delDialog = CommonDialog(this,
            content,
            leftText = left,
            leftClickListener = { dialog, which -> dialog.dismiss() },
            rightText = right,
            rightClickListener = { dialog, which ->
                viewModel.imageList.forEach {
                    if (it.isSelect) {
                        FileUtils.deleteFile(File(it.url))
                    }
                }
                viewModel.imageList.removeIf { it.isSelect }
                refreshDelFragment()
                updateBottomState()
                dialog.dismiss()
            }
        )
        // The dialog can be closed only through its two buttons.
        delDialog.setCancelable(false)
        delDialog.setCanceledOnTouchOutside(false)

        // When the dialog has a message view, its text is centred with 23dp margins above and
        // below.
        val layoutParams = delDialog.messageView
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.CENTER
            (layoutParams.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(23f)
            (layoutParams.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils.dp2px(23f)
        }

        delDialog.show()
    }

    private fun showUploadCancelDialog() {
        // The message includes the total number of images in the list.
        val content = String.format(getString(R.string.m_imagemodel_model_upload_cancel_tip), viewModel.imageList.size)
        //取消
        val left = getString(com.rentetia.ui.R.string.cancel_text)
        //完成
        val right = getString(R.string.m_imagemodel_model_done)
        val cancelDialog = CommonDialog(this,
            content,
            leftText = left,
            leftClickListener = { dialog, which -> dialog.dismiss() },
            rightText = right,
            rightClickListener = { dialog, which ->
                dialog.dismiss()
                viewModel.cancelUpload()
                handleBack()
            }
        )
        cancelDialog.setCancelable(false)
        cancelDialog.setCanceledOnTouchOutside(false)

        val layoutParams = cancelDialog.messageView
        if (layoutParams != null) {
            layoutParams.gravity = Gravity.CENTER
            (layoutParams.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dp2px(23f)
            (layoutParams.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtils.dp2px(23f)
        }

        cancelDialog.show()
    }

    /**
     * 更新上传ui状态
     */
    fun updateUploadUi() {
        // Only STATUS_UPLOADING shows the uploading overlay; the button is selected in
        // STATUS_START and STATUS_SUCCESS and unselected in STATUS_UPLOADING and STATUS_ERROR.
        when(uploadStatus) {
            UploadStatusIndex.STATUS_ERROR -> {
                bottom2Binding.uploadTv.isSelected = false
                bottom2Binding.uploadTv.setText(R.string.m_imagemodel_error)
                binding.uploadingLayout.setVisibility(View.GONE)
            }
            UploadStatusIndex.STATUS_START -> {
                bottom2Binding.uploadTv.isSelected = true
                bottom2Binding.uploadTv.setText(R.string.m_imagemodel_model_upload_cancel)
                binding.uploadingLayout.setVisibility(View.GONE)
            }
            UploadStatusIndex.STATUS_UPLOADING -> {
                bottom2Binding.uploadTv.isSelected = false
                bottom2Binding.uploadTv.setText(R.string.m_imagemodel_model_upload_cancel)
                binding.uploadingLayout.setVisibility(View.VISIBLE)
            }
            UploadStatusIndex.STATUS_SUCCESS -> {
                bottom2Binding.uploadTv.isSelected = true
                bottom2Binding.uploadTv.setText(R.string.m_imagemodel_success)
                binding.uploadingLayout.setVisibility(View.GONE)
            }
        }

    }

    fun startUpload() {
        // The state is set before upload is called, so the button and overlay switch at once;
        // every image is flagged isUpload first.
        uploadStatus = UploadStatusIndex.STATUS_UPLOADING
        updateUploadUi()

        viewModel.imageList.forEach {
            it.isUpload = true
        }
        viewModel.upload(this)
    }

    fun returnResult() {
        // Without a model id, the list goes back to the caller under key_data_list with the custom
        // resultCode, not RESULT_OK, so the caller must compare against this value. With an id,
        // ImageModelActivity is started with the current type, gear, list and id.
        if (viewModel.modelId == null) {
            val intent = Intent()
            intent.putExtra("key_data_list", viewModel.imageList)
            setResult(resultCode, intent)
        } else {
            ImageModelActivity.startWithOptions(
                this,
                viewModel.modelType,
                viewModel.gear,
                viewModel.imageList,
                viewModel.modelId!!
            )
        }
    }

    private fun handleBack(isBack: Boolean = false) {
        // isBack comes from a "back" action in handleBundle: the list is always returned or passed
        // on, and the screen finishes only when an ImageModelActivity exists.
        if (isBack) {
            returnResult()
            if (hasImageModelActivity()) {
                finish()
            }
        } else {
            // Back press or upload cancel: with an ImageModelActivity present, or with no model
            // id, returnResult runs before finishing; with an id and no ImageModelActivity the
            // screen finishes without returning or starting anything.
            if (hasImageModelActivity() || viewModel.modelId == null) {
                returnResult()
                finish()

            } else {
                finish()
            }
        }
    }

    /**
     * Every back press goes through handleBack instead of the default finish.
     */
    override fun onBackPressed() {
        handleBack()
    }

    /**
     * 显示完成上传窗口
     */
    private fun showSaveDialog() {
        // The save listener stores the entered name and outsource willingness in the ViewModel;
        // the dialog is refilled with the current name each time it is shown.
        if (saveDialog == null) {
            val dialog = ModelSaveDialog(this)
            dialog.setOnSaveListener { name, outSourceWillingness ->
                viewModel.setName(name)
                viewModel.setOutsourceWillingness(outSourceWillingness)
            }
            saveDialog = dialog
        }
        saveDialog?.setName(viewModel.name)
        saveDialog?.show()
    }

    companion object

    /**
     * tab 选中加粗
     */
    private class TabTypefaceProvider : QMUISmoothTagSegment.TypefaceProvider {
        /**
         * Returns no custom typeface; only the selected tab is drawn bold.
         */
        override fun getTypeface(): Typeface? = null

        override fun isNormalTabBold() = false

        override fun isSelectedTabBold() = true
    }
}
