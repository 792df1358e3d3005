/*
 * Runs the screen for creating a circle. The user enters a name and a description, picks a
 * category and a color, attaches one picture from the camera or the album, and can add a location
 * before submitting. The activity is the view for a presenter built in initView: it passes
 * selections, picker results and the submit to the presenter, and the presenter calls back
 * (hideLoading, onColorChanged, showGroupInfo, setDenyState and others) to redraw. Submit is
 * enabled only while there is a picture and both trimmed text fields are non-empty. On success the
 * created group is returned to the caller with RESULT_OK.
 */
package com.rentetia.m.group.module.create

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.GroupInfoBean
import com.didi.drouter.annotation.Router
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.SelectedPreviewActivity
import kotlinx.coroutines.delay
import unnamed.BottomListDialog
import unnamed.CirclePostCreatePresenter
import kotlinx.coroutines.Job
import unnamed.CopyrightDialog
import unnamed.DensityUtils2
import unnamed.EditTextTouchListener
import unnamed.FileProviderConfig
import unnamed.FormatUtils
import unnamed.GroupView3
import unnamed.CirclePostCreateContract as ICircleCreatePresenter
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MGroupCreateActivityBinding
import unnamed.MessageDialog2
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import com.zhihu.matisse.internal.entity.SelectionSpec
import unnamed.ToastDialog
import unnamed.clickWithTrigger
import unnamed.lifecycleAsync
import unnamed.thenLaunch

/**
 * Registers the screen under this route path, so other screens can open it by path instead of by
 * class.
 */
@Router(path = "/group/create")
class CircleCreateActivity :
    BaseCameraPermissionActivity(),
    GroupView3,
    LazyClickListener {

    companion object {}

    /**
     * Assigned in initView; any use before that, such as onAfterCreate running first, throws
     * because the property is lateinit.
     */
    lateinit var presenter: ICircleCreatePresenter
    private lateinit var tagAdapter: CircleCatAdapter
    private lateinit var colorsAdapter: CircleColorAdapter
    /**
     * Both watchers are kept in fields so onDestroy can detach the same instances it attached.
     */
    private var titleWatcher: TextWatcher? = null
    private var descWatcher: TextWatcher? = null
    private var loadingDialog: Dialog? = null
    /**
     * Holds the pending auto-close of a non-deny failure dialog. It is cancelled and replaced each
     * time such a dialog is shown, and cancelled again in onDestroy.
     */
    private var coroutineJob: Job? = null
    private var disposable: ToastDialog? = null
    private var resultDialog: CopyrightDialog? = null
    /**
     * Kept from onCameraOpen so handleCameraResult can read the URI of the photo just taken. If it
     * is null, the camera result is dropped.
     */
    private var imagePicker: MediaStoreCompat? = null

    /**
     * These four codes route results in onActivityResult. Preview results have no branch there, so
     * they go to super.
     */
    private val previewRequestCode = 601
    private val matisseRequestCode = 602
    private val pickerRequestCode = 603
    private val locationRequestCode = 604

    override fun setupContentView() {
        setContentView(binding.root)
    }

    /**
     * Both limits are measured with FormatUtils.getWeightedLength using weight 1, not with plain
     * String.length.
     */
    private var maxTitleLength = 30

    private var maxDescLength = 1000

    override fun getLayoutId(): Int = R.layout.m_group_create_activity

    /**
     * Lazy, so the first access in setupContentView inflates the layout. Every later access
     * returns that same binding.
     */
    val binding: MGroupCreateActivityBinding by lazy { MGroupCreateActivityBinding.inflate(layoutInflater) }

    override fun onAfterCreate() {
        // Relies on initView having already created and assigned the presenter.
        presenter.start()
    }

    override fun initView() {
        // The presenter is created before initRecyclerViews because both adapters are built from
        // the presenter's category and color lists. Registering it as a lifecycle observer lets it
        // follow this activity's lifecycle.
        val circlePresenter = CirclePostCreatePresenter(this)
        addLifecycleObserver(circlePresenter)
        presenter = circlePresenter

        initToolbar()
        initRecyclerViews()
        initListeners()
    }

    fun initRecyclerViews() {
        // Screen width minus 160dp, split into five. For example, on a 1080px screen where
        // dp2px(160f) is 480, each color item is (1080 - 480) / 5 = 120px.
        val itemW = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(160f)) / 5f
        val itemPadding = DensityUtils2.dp2px(35f)

        tagAdapter = CircleCatAdapter(presenter.getCatList()).apply {
            setOnItemChildClickListener { a, _, p ->
                a.getItem(p) ?: return@setOnItemChildClickListener
                presenter.selectCat(p)
            }
        }
        val catView = binding.catRecyclerView
        catView.itemAnimator = null
        catView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val catSpace = DensityUtils2.dp2px(7f)
        // gap before every item except the first
        catView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = catSpace
                }
            }
        })
        catView.adapter = tagAdapter

        // The float width is truncated to whole pixels. It is used both as the color item size and
        // as the row height, so the row fits one item exactly.
        val colorH = itemW.toInt()

        colorsAdapter = CircleColorAdapter(presenter.getColorList(), colorH).apply {
            setOnItemChildClickListener { a, _, i ->
                a.getItem(i) ?: return@setOnItemChildClickListener
                presenter.selectColor(i)
            }
        }
        val colorView = binding.colorRecyclerView
        colorView.itemAnimator = null
        colorView.layoutParams.height = colorH
        colorView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // gap before every item except the first
        colorView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = itemPadding
                }
            }
        })
        colorView.adapter = colorsAdapter
    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            setLeftClickListener { view ->
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
            setTitle(R.string.m_group_text_circle_title)
            setLineVisible(true)
            // Restyles the title bar's right button as the submit button, with its own background,
            // a 28dp height and a 15dp right margin.
            rightBtnText.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_without_gradient_btn)
            rightBtnText.layoutParams.height = DensityUtils2.dp2px(28f)
            val lp = rightBtnText.layoutParams as ConstraintLayout.LayoutParams?
            lp?.rightMargin = DensityUtils2.dp2px(15f)
            rightBtnText.visibility = View.VISIBLE
            rightBtnText.text = getString(com.rentetia.baselibrary.R.string.text_submit)
            // Reads the trimmed name and description at click time, each null if the field has no
            // text. Checking them is left to presenter.submit.
            rightBtnText.clickWithTrigger(800L) {
                val b = binding
                val title = b.nameEditView.text?.trim()?.toString()
                val desc = b.desEditView.text?.trim()?.toString()
                presenter.submit(title, desc)
            }
            rightBtnText.textSize = 13f

            // Starts disabled. hideLoading and the two text watchers enable it once a picture, a
            // name and a description all exist.
            setSubmitEnabled(false)
        }
    }

    private fun initListeners() {
        binding.locationTextTv.setOnClickListener(this)
        binding.locationVTextTv.setOnClickListener(this)
        binding.picImageIv.setOnClickListener(this)
        binding.picAddLayout.setOnClickListener(this)
        binding.picClear.setOnClickListener(this)
        binding.nameEditView.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL) {
                KeyboardUtils.hideSoftInputFromView(view)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        titleWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The length is checked on trimmed text but truncation runs on the raw text. The
                // setText call fires this watcher again, and that second pass falls into the else
                // branch, so the submit state is still refreshed after a cut.
                if (FormatUtils.getWeightedLength(s.toString().trim(), 1) > maxTitleLength) {
                    binding.nameEditView.setText(FormatUtils.truncateWeighted(s.toString(), maxTitleLength, 1))
                    val b = binding
                    // setText puts the cursor at the start, so the cursor is moved back to the end
                    // of the shortened text.
                    b.nameEditView.setSelection(b.nameEditView.text.toString().length)
                } else {
                    setSubmitEnabled(presenter.getPictureList().isNotEmpty() && binding.nameEditView.text?.trim().toString().length > 0 && binding.desEditView.text?.trim().toString().length > 0)
                }
            }
        }
        binding.nameEditView.addTextChangedListener(titleWatcher)

        descWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The counter is only updated in the else branch. After a truncation, the
                // re-entrant call made by setText shows the shortened count.
                val count = FormatUtils.getWeightedLength(s.toString().trim(), 1)
                if (count > maxDescLength) {
                    binding.desEditView.setText(FormatUtils.truncateWeighted(s.toString(), maxDescLength, 1))
                    val b = binding
                    b.desEditView.setSelection(b.desEditView.text.toString().length)
                } else {
                    refreshDescCount(count)
                    setSubmitEnabled(presenter.getPictureList().isNotEmpty() && binding.nameEditView.text?.trim().toString().length > 0 && binding.desEditView.text?.trim().toString().length > 0)
                }
            }
        }
        binding.desEditView.addTextChangedListener(descWatcher)
        // Sets the counter's starting text, since the watcher only runs after the first edit.
        binding.desCountTv.text = "0/$maxDescLength"

        binding.desEditView.setOnTouchListener(EditTextTouchListener(binding.desEditView))
    }

    fun refreshDescCount(len: Int) {
        binding.desCountTv.text = "$len/$maxDescLength"
    }

    override fun onColorChanged(old: Int, current: Int) {
        // Moves the category adapter's selection. An index of -1 means no row, so it is skipped.
        // Only the old and new rows are rebound, not the whole list.
        tagAdapter.setSelectedIndex(current)
        if (old != -1) tagAdapter.notifyItemChanged(old)
        if (current != -1) tagAdapter.notifyItemChanged(current)
    }

    override fun onColorPreview(old: Int, current: Int) {
        // Moves the color adapter's selection, rebinding only the two affected rows, with -1
        // meaning no row.
        colorsAdapter.setSelectedPosition(current)
        if (old != -1) colorsAdapter.notifyItemChanged(old)
        if (current != -1) colorsAdapter.notifyItemChanged(current)
    }

    override fun setSubmitEnabled(isEnable: Boolean) {
        // Besides enabling or disabling the button, switches its text color between two color
        // resources so the state can be seen.
        getTitleBar()?.rightBtnText?.isEnabled = isEnable
        if (isEnable) {
            getTitleBar()?.rightBtnText?.setTextColor(resources.getColor(com.rentetia.ui.R.color.white))
        } else {
            getTitleBar()?.rightBtnText?.setTextColor(resources.getColor(com.rentetia.ui.R.color.caaaaaa))
        }
    }

    override fun showLoading() {
        // Created on first use and reused afterwards. Back can cancel it, but a touch outside does
        // not.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    override fun dismissDialog() {
        // Only hides the loading dialog; the result dialogs are handled separately.
        loadingDialog?.dismiss()
    }

    override fun hideLoading() {
        // After each presenter operation, re-applies the submit rule and switches between the
        // empty add area and the thumbnail. Only the first picture is shown, using localUri when
        // present and localPath otherwise.
        val hasPic = presenter.getPictureList().isNotEmpty()
        setSubmitEnabled(
            hasPic &&
                binding.nameEditView.text?.trim().toString().length > 0 &&
                binding.desEditView.text?.trim().toString().length > 0
        )
        if (presenter.getPictureList().isEmpty()) {
            binding.picAddLayout.visibility = View.VISIBLE
            binding.picShowLayout.visibility = View.GONE
        } else {
            binding.picAddLayout.visibility = View.GONE
            binding.picShowLayout.visibility = View.VISIBLE
            ImageLoader.showRound(
                if (presenter.getPictureList()[0].localUri == null) presenter.getPictureList()[0].localPath else presenter.getPictureList()[0].localUri,
                binding.picImageIv,
                DensityUtils2.dp2px(5f),
                RoundType.ALL,
                com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_120x120,
            )
        }
    }

    override fun showGroupInfo(item: GroupInfoBean?) {
        // Cannot be cancelled, so its button is the only way out. That button returns the group
        // (which may be null) as the "createSuccess" extra with RESULT_OK and finishes.
        dismissDialog()
        val message = resources.getString(com.rentetia.baselibrary.R.string.m_group_text_circle_create_sucess)
        val tip = resources.getString(R.string.m_group_text_circle_create_tip)
        val ok = resources.getString(com.rentetia.baselibrary.R.string.text_next_ok)
        val successRes = com.rentetia.ui.R.mipmap.ic_success_dialog

        CopyrightDialog(this, tip, message, successRes, null, null, ok, { dialog, which ->
            dialog.dismiss()
            val intent = Intent()
            intent.putExtra("createSuccess", item)
            setResult(Activity.RESULT_OK, intent)
            finish()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
            .apply {
                setButtonBackground(R.drawable.bg_00c651)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
            .show()
    }

    override fun setDenyState(deny: Boolean) {
        dismissDialog()
        // Returns early while a failure dialog is still showing, so failures never stack up.
        if (resultDialog?.isShowing == true) {
            return
        }
        val failure = resources.getString(R.string.m_group_text_circle_create_fail)
        // With deny, the dialog shows an extra tip and an OK button, and pressing it finishes the
        // screen. Without deny, the tip and button text are empty and the dialog closes itself.
        val tip = if (deny) {
            resources.getString(R.string.m_group_text_circle_dialog_tip_more)
        } else {
            ""
        }
        val ok = if (deny) {
            resources.getString(com.rentetia.baselibrary.R.string.text_next_ok)
        } else {
            ""
        }
        val failRes = R.mipmap.m_group_ic_create_fail

        resultDialog = CopyrightDialog(this, tip, failure, failRes, null, null, ok, { dialog, which ->
            dialog.dismiss()
            if (deny) {
                finish()
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
        resultDialog?.setButtonBackground(R.drawable.bg_00c651)
        resultDialog?.setCancelable(true)
        resultDialog?.setCanceledOnTouchOutside(false)
        resultDialog?.show()
        if (!deny) {
            // Cancels any earlier timer first, so only the latest dialog's two-second close is
            // pending.
            coroutineJob?.cancel()
            // closes the failure dialog on its own after a short wait
            coroutineJob = lifecycleAsync {
                delay(2000L)
            }.thenLaunch {
                resultDialog?.cancel()
            }
        }
    }

    override fun selectDefault(defaultIndex: Int) {
        // Full refresh, used when the presenter sets the starting category rather than moving an
        // existing selection.
        tagAdapter.setSelectedIndex(defaultIndex)
        tagAdapter.notifyDataSetChanged()
    }

    override fun selectIndex(defaultIndex: Int) {
        // Full refresh of the color row for the starting selection.
        colorsAdapter.setSelectedPosition(defaultIndex)
        colorsAdapter.notifyDataSetChanged()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun onError(code: Int, errorMsg: String) {
        // Shows an error built from the code and message, then redraws the category list from the
        // adapter's current selection.
        showToast(RetrofitThrowable.create(code, errorMsg))
        tagAdapter.notifyDataSetChanged()
    }

    override fun onAddressSelected(address: String) {
        // An empty address switches the icon to the no-location image and clears the text.
        if (address.length > 0) {
            binding.locationVTextTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.m_group_item_address), null, null, null)
            binding.locationTextTv.text = address
        } else {
            binding.locationVTextTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, com.rentetia.baselibrary.R.mipmap.m_group_post_location_no), null, null, null)
            binding.locationTextTv.text = ""
        }
    }

    override fun onCameraOpen(requestCodeChoose: Int) {
        // Capture results always come back under pickerRequestCode. The authority must match a
        // FileProvider declared in the manifest, or the capture URI cannot be created.
        val capturer = MediaStoreCompat(this)
        capturer.setCaptureStrategy(FileProviderConfig(true, "$packageName.fileprovider", "ExampleMaker"))
        capturer.dispatchCaptureIntent(this, pickerRequestCode)
        imagePicker = capturer
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each known request code goes to its handler and returns. Any other code, including
        // preview, falls through to super.
        if (requestCode == matisseRequestCode) {
            handleAlbumResult(resultCode, data)
            return
        }
        if (requestCode == pickerRequestCode) {
            handleCameraResult(resultCode, data)
            return
        }
        if (requestCode == locationRequestCode) {
            handleLocationResult(resultCode, data)
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val title = binding.nameEditView.text?.toString()?.trim()
        val desc = binding.desEditView.text?.toString()?.trim()
        // Asks for confirmation only when the trimmed name or description is non-empty; a picture
        // alone does not trigger it. The title bar's back button also goes through this check.
        if (title?.isNotEmpty() == true || desc?.isNotEmpty() == true) {
            val message = resources.getString(R.string.m_group_text_exit_circle)
            val tip = resources.getString(R.string.m_group_text_circle_dialog_tip_exit)
            val ok = resources.getString(com.rentetia.baselibrary.R.string.text_confirm)
            MessageDialog2(
                this,
                tip,
                message,
                null,
                { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                },
                ok,
                { dialog, which ->
                    dialog.dismiss()
                    finish()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                },
            ).show()
        } else {
            super.onBackPressed()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Each view in initListeners has this activity as its listener. The interface's own
        // onClick runs first, and then the click is recorded for tracking.
        super<LazyClickListener>.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onLazyClick(view: View) {
        when (view.id) {
            R.id.picAddLayout -> showPickDialog()
            R.id.picImageIv -> openPreview(0)
            R.id.picClear -> presenter.clearPicture()
            // Both location views open the same search screen, whose result comes back under
            // locationRequestCode.
            R.id.locationTextTv, R.id.locationVTextTv -> RouteNavigator.instance.openLocationSearch(this, locationRequestCode)
        }
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Opens the album picker whatever the request code is.
        openImagePicker()
    }

    override fun onDestroy() {
        // Closes dialogs and cancels the timer before detaching the watchers and the editor
        // listener, so no callback touches views after super.onDestroy.
        resultDialog?.dismiss()
        disposable?.dismissAndNotify()
        loadingDialog?.dismiss()
        coroutineJob?.cancel()
        binding.nameEditView.removeTextChangedListener(titleWatcher)
        binding.desEditView.removeTextChangedListener(descWatcher)
        binding.nameEditView.setOnEditorActionListener(null)
        super.onDestroy()
    }

    fun showPickDialog() {
        val takePhoto = resources.getString(com.rentetia.baselibrary.R.string.text_camera)
        val selectAlbum = resources.getString(com.rentetia.baselibrary.R.string.text_choose_from_album)
        val items = arrayListOf<LibDialogCommonItemBean>().apply {
            // The list order must match the when branch below: position 0 asks for camera
            // permission and position 1 asks for album permission.
            add(LibDialogCommonItemBean(0, 0, takePhoto))
            add(LibDialogCommonItemBean(0, 0, selectAlbum))
        }
        BottomListDialog(this).showList(items, { dialog, i ->
            dialog.dismiss()
            when (i) {
                0 -> requestCameraPermission(0, null)
                1 -> requestPicturePermission(1)
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, i)
        })
    }

    fun openImagePicker() {
        // Images only, one selection, no camera inside the picker, four columns, with originals up
        // to the given size. The result comes back under matisseRequestCode.
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .addFilter(GifSizeFilter())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(false)
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(matisseRequestCode)
    }

    fun handleAlbumResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        // Only the first selected URI reaches the presenter, and maxSelectable(1) in
        // openImagePicker limits the picker to one.
        val selected = PickerLauncher.getUriResult(data)
        val result = selected.map { pictureUri ->
            PictureInfoBean(pictureUri, "")
        }
        presenter.addPicture(result[0])
    }

    fun handleCameraResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        // Uses the URI recorded by the MediaStoreCompat from onCameraOpen. The result intent's
        // data is not read.
        val uri = imagePicker?.getCurrentPhotoUri() ?: return
        val result = PictureInfoBean(uri, "")
        presenter.addPicture(result)
    }

    fun handleLocationResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        var item: EditPostLocationInfoBean? = null
        // Missing extras default to 0.0 or an empty string. With no data at all, a null location
        // is passed, which the presenter receives as is.
        if (data != null) {
            val lng = data.getDoubleExtra("location_lng", 0.0)
            val lat = data.getDoubleExtra("location_lat", 0.0)
            val countryName = data.getStringExtra("location_country") ?: ""
            val provinceName = data.getStringExtra("location_province") ?: ""
            val cityName = data.getStringExtra("location_city") ?: ""
            val districtName = data.getStringExtra("location_district") ?: ""
            val poiName = data.getStringExtra("location_poiname") ?: ""
            item = EditPostLocationInfoBean(lng, lat, countryName, provinceName, cityName, districtName, poiName)
        }
        presenter.setLocation(item)
    }

    fun openPreview(index: Int) {
        val list = ArrayList<Item>()
        var newIndex = 0
        // Keeps only type 0 entries that have a URI or a non-empty path, and maps the requested
        // index to its place in that filtered list. For example, with pictures [A type 0 with URI,
        // B type 1, C type 0 with path] and index 2, the list is [A, C] and newIndex is 1.
        for ((i, entry) in presenter.getPictureList().withIndex()) {
            if (entry.type == 0) {
                if (entry.localUri == null) {
                    if (!entry.localPath.isNullOrEmpty()) {
                        list.add(Item.valueOf("PNG", entry.localPath, entry.localUri))
                    }
                } else {
                    list.add(Item.valueOf("PNG", entry.localPath, entry.localUri))
                }
            }
            if (i == index) {
                newIndex = if (list.isNotEmpty()) list.size - 1 else 0
            }
        }
        val config = SelectionSpec.getInstance()
        // SelectionSpec is a shared singleton. It is filled in here only when no image engine is
        // set yet, which happens when the preview opens before the picker has ever run; the
        // one-item limit is forced every time.
        if (config.imageEngine == null) {
            val selectionConfig = SelectionSpec.getInstance()
            selectionConfig.orientation = 1
            selectionConfig.imageEngine = ImageLoaderEngine()
            selectionConfig.originalable = true
            selectionConfig.autoHideToolbar = true
            selectionConfig.countable = true
            selectionConfig.themeId = com.zhihu.matisse.R.style.Matisse_Zhihu
        }
        SelectionSpec.getInstance().maxSelectable = 1
        val intent = Intent(this, SelectedPreviewActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("state_selection", list)
        intent.putExtra("extra_default_bundle", bundle)
        intent.putExtra("extra_default_index", newIndex)
        // The preview's result comes back under previewRequestCode, which onActivityResult passes
        // to super.
        startActivityForResult(intent, previewRequestCode)
    }

    /**
     * Gives the presenter the activity as its Context.
     */
    override fun getActivityContext(): Context = this
}
