/*
 * Presents the form for editing an existing model and keeps it in sync with an activity-scoped
 * EditGroupViewModel. The view model's LiveData and bindable properties drive the UI: each update
 * either restores a card's normal background or applies the highlighted one, and sometimes scrolls
 * to the card or opens a dialog. Picture input passes through a fixed chain: a helper or editor
 * callback asks for a permission, onPermissionSkipped or onCameraOpen launches a picker, camera or
 * cropper, and onActivityResult routes the result by request code back into the view model or a
 * helper. Submitting runs validateAndSubmit, which collects tags, checks the custom-price reason
 * and calls buildAndSubmit. Validation and confirmation events from the view model then lead
 * either to highlighted fields or to a confirm dialog that calls submitWithoutCheck. The helpers
 * and the property callback are created in onViewReady, and the callback is detached in
 * onDestroyView.
 */
package com.rentetia.modulemodel.module.editgroup

import android.app.Activity.RESULT_OK
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.Observable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.util.IntentRequest
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CopyrightLicense
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.modulemodel.module.addgroup.OriginalChoosePicActivity
import com.rentetia.modulemodel.module.addgroup.SourceModelHelper
import com.rentetia.modulemodel.module.addgroup.view.CategorySwitchDialog
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.rentetia.modulemodel.module.addgroup.view.UpLoadWebBean
import com.rentetia.modulemodel.module.editgroup.viewmodel.EditGroupViewModel
import com.rentetia.tag.AddTagViewHelper
import com.rentetia.ui.CircularProgressView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.Item
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.AppConfig
import unnamed.AppDispatchers
import unnamed.BindingVariables
import unnamed.CoverListHelper
import unnamed.DescriptionEditDialog
import unnamed.DialogHelper
import unnamed.FileProviderConfig
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.FileDownloader
import unnamed.GifCoverDialog
import com.bumptech.glide.gifdecoder.GifHeaderParser
import unnamed.HomeCoverHelper
import unnamed.ImageLoaderEngine
import unnamed.LazyClickListener
import unnamed.LicenseHelper
import unnamed.MessageDialog2
import unnamed.ModelTracker
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import unnamed.PickerLauncher
import unnamed.PictureListHelper
import unnamed.RegexInputFilter
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.UriFileResolver
import unnamed.ViewDataBindingBase
import unnamed.launchTask
import unnamed.setOnClickAvoidRapidly

/**
 * Implements LazyClickListener so that clicks bound through the layout's click-listener variable
 * reach onLazyClick, which dispatches by view id; onClick passes each click to that interface's
 * default and then to analytics tracking.
 */
class EditModelDescFragment : BaseCameraPermissionFragment(), LazyClickListener {

    /**
     * Helper for the multi-picture cover list. It is created in setupPictureHelpers and stays null
     * before that, so every use goes through a safe call.
     */
    private var coverListHelper: CoverListHelper? = null

    /**
     * Helper for the single home cover, created with a capacity of 1 in setupPictureHelpers.
     */
    private var homeCoverHelper: HomeCoverHelper? = null

    /**
     * The binding is inflated on the first read of `binding` and then reused, so createContentView
     * and every later access see the same view tree.
     */
    private val bindingLazy = lazy { inflateBinding() }
    /**
     * The view model is resolved from the activity's ViewModelProvider, so it is shared across the
     * activity and outlives this fragment's view.
     */
    private val viewModelLazy = lazy { createViewModel() }
    /**
     * The license helper is built only when the license layout is first clicked, and it attaches
     * to binding.root at that point.
     */
    private val licenseHelperLazy = lazy { createLicenseHelper() }
    private val binding get() = bindingLazy.value
    private val viewModel get() = viewModelLazy.value
    private val licenseHelper get() = licenseHelperLazy.value

    /**
     * The storage-full and rejection dialogs are created once and cached, so repeated triggers
     * show the same instance.
     */
    private var spaceNotEnoughDialog: MessageDialog2? = null
    private var noPassDialog: MessageDialog2? = null
    private var categorySwitchDialog: CategorySwitchDialog? = null
    private var imageListHelper: PictureListHelper? = null
    /**
     * The callback is kept in a field so onDestroyView can unregister exactly the instance that
     * was added.
     */
    private var propertyChangedCallback: Observable.OnPropertyChangedCallback? = null

    /**
     * A null selection is passed on as an empty category id rather than skipped.
     */
    private fun onCategoryPicked(data: CategoryInfoBean?) {
        viewModel.selectCategory(data?.categoryId ?: "")
    }

    /**
     * The dialog is built once, but initData runs on every open, so each reopening reflects the
     * current category list and selection.
     */
    private fun showCategoryDialog() {
        if (categorySwitchDialog == null) {
            categorySwitchDialog = CategorySwitchDialog(requireActivity()).apply {
                confirm = { data -> onCategoryPicked(data) }
            }
        }
        categorySwitchDialog?.apply {
            initData(viewModel.categories, viewModel.category)
            show()
        }
    }

    /**
     * A non-negative value shows the progress area and writes i into both the ring and the label,
     * so 100 shows a full ring and the text "100". A negative value hides the area with INVISIBLE,
     * which keeps its layout space. If no loading dialog exists, the safe calls make this a no-op.
     */
    internal fun updateGifProgress(i: Int) {
        if (i >= 0) {
            gifProgressDialog?.findView<View>(com.rentetia.model.R.id.m_model_progress)?.visibility = View.VISIBLE
            gifProgressDialog?.findView<CircularProgressView>(R.id.progressBar)?.progress = i
            gifProgressDialog?.findView<AppCompatTextView>(R.id.m_model_tv_progress)?.text = i.toString()
        } else {
            gifProgressDialog?.findView<View>(com.rentetia.model.R.id.m_model_progress)?.visibility = View.INVISIBLE
        }
    }

    /**
     * Ignores the inflater and container and returns the lazily inflated binding root, so the
     * first call here triggers inflation.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    /**
     * The view model outlives the view and the callback's body touches binding, so the callback is
     * removed before super tears the view down.
     */
    override fun onDestroyView() {
        propertyChangedCallback?.let { viewModel.removeOnPropertyChangedCallback(it) }
        propertyChangedCallback = null
        super.onDestroyView()
    }

    // Fragment 函数,传入预布局id
    override fun getLayoutId(): Int = R.layout.m_model_fragment_upload_desc

    // 初始化视图
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // 设置绑定变量
        binding.lifecycleOwner = this
        // Binds the view model and this fragment as click listener; layout click bindings then
        // arrive in onLazyClick.
        binding.setViewModel(viewModel)
        binding.setClickListener(this)

        // Builds the clickable suffix: a colour span plus a ClickableSpan over the whole string,
        // and tapping it opens the original-work protocol tip.
        val original = getString(R.string.m_model_original)
        val suffixSpan = SpannableString(original)
        suffixSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)), 0, suffixSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val linkColor = ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)
        val linkBgColor = ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.transparent)
        val originalClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showProtocolDialog(ModelUseProtocolDialog.Type.MODEL_ORIGINAL_TIP)
            }

            // Sets the link colour, makes the highlight background transparent and drops the
            // underline, so the span is drawn like coloured text rather than a default link.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                ds.bgColor = linkBgColor
                ds.isUnderlineText = false
            }
        }
        suffixSpan.setSpan(originalClickSpan, 0, suffixSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // 设置协议内容
        val protocolStr = getString(R.string.m_model_agree_des_1)
        // The protocol sentence is the agreement text, a space, and the clickable suffix.
        val spanStr = SpannableStringBuilder(protocolStr)
        spanStr.append(" ")
        spanStr.append(suffixSpan)
        // Without LinkMovementMethod the TextView would not forward taps to the ClickableSpan.
        binding.includeAddSubmit.protocolTv.movementMethod = LinkMovementMethod.getInstance()
        // The text is handed to the binding's hint variable, and the layout decides which view
        // shows it.
        binding.setHint(spanStr)

        // 监听文本改变
        binding.includeName.nameEditView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Only non-empty text restores the normal background; clearing the field does not
            // re-apply the highlight.
            override fun afterTextChanged(s: Editable?) {
                if (s?.isNotEmpty() == true) {
                    binding.includeName.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
                }
            }
        })

        // Maps bindable property changes to card resets. Registration and license changes reset
        // the source card only when isSourceValid() holds; category and the two LCD properties
        // reset their cards unconditionally.
        propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (propertyId == BindingVariables.registration) {
                    if (viewModel.isSourceValid()) {
                        binding.includeSource.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
                    }
                } else if (propertyId == BindingVariables.category) {
                    binding.includeModelType.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
                } else if (propertyId == BindingVariables.isLcd || propertyId == BindingVariables.lcdType) {
                    binding.includeType.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
                } else if (propertyId == BindingVariables.license) {
                    if (viewModel.isSourceValid()) {
                        binding.includeSource.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
                    }
                }
            }
        }.also { viewModel.addOnPropertyChangedCallback(it) }

        // The emitted list is ignored; onRegistrationChanged re-checks validity through the view
        // model.
        viewModel.selectedPicturesData.observe(viewLifecycleOwner) {
            onRegistrationChanged(it)
        }

        binding.includeAddSubmit.optionLayout.setOnClickAvoidRapidly {
            onPriceLayoutClick(it)
        }

        binding.includeAddSubmit.submitBtn.setOnClickAvoidRapidly { button ->
            onSubmitClick(button)
        }

        // Creates both picture helpers before the observers below forward picture data to them;
        // the forwarding uses safe calls, so an update reaching a null helper would be dropped.
        setupPictureHelpers()

        sourceModelHelper = SourceModelHelper(requireActivity(), binding.includeSource.recyclerview)

        viewModel.pictureListData.observe(viewLifecycleOwner) { pics ->
            onCoverPicsUpdated(pics)
        }
        viewModel.pictureData.observe(viewLifecycleOwner) { pic ->
            onCoverPicAdded(pic)
        }
        viewModel.shareFlagData.observe(viewLifecycleOwner) { isShare ->
            onShareChanged(isShare)
        }
        viewModel.refreshSignalData.observe(viewLifecycleOwner) { noSpace ->
            onStorageFull(noSpace)
        }
        viewModel.validationErrorData.observe(viewLifecycleOwner) { data ->
            highlightInvalidFields(data)
        }
        // A null event is ignored; any other list goes to onModelValidCheck.
        viewModel.validCheckLive.observe(viewLifecycleOwner) {
            onModelValidCheck(it ?: return@observe)
        }
        viewModel.pricingTypeData.observe(viewLifecycleOwner) { pcType ->
            onPricingTypeChanged(pcType)
        }

        // Web 编辑器
        binding.includeContent.descEditTv.setOnClickAvoidRapidly { view ->
            onWebEditorClick(view)
        }
        binding.includeContent.descContentTv.setOnClickAvoidRapidly { view ->
            onWebEditorOpenClick(view)
        }

        binding.includeSource.sourceAddTv.setOnClickAvoidRapidly { view ->
            onSourceModelClick(view)
        }
        // Wires the description editor: the multi-image and single-image requests each ask for
        // picture permission under their own request code, and save writes the result back through
        // onWebContentUpdated.
        webEditorHelper = DescriptionEditDialog(requireActivity())
        webEditorHelper?.apply {
            takePhoto = {
                onInsertImageRequest()
            }
            toLinkPhotoNeeds = {
                onInsertSingleImageRequest()
            }
            save = { data ->
                onWebContentUpdated(data)
            }
        }

        binding.includeContent.descCoverView.setOnClickAvoidRapidly { view ->
            onNoOpClick(view)
        }

        binding.includeContent.descTipsTv.setOnClickAvoidRapidly { view ->
            onFirstTipsClick(view)
        }

        binding.includeAddPicHome.picTipsTv.setOnClickAvoidRapidly { view ->
            onPicTipsClick(view)
        }

        binding.includePrice.modelSingleEt.apply {
            // Appends a filter with pattern ^[0-9]*$ after any filters already on the field, so
            // earlier ones, such as a length limit from the layout, still apply.
            filters = filters?.plus(RegexInputFilter("^[0-9]*$"))
        }

        viewModel.loadingStateLive.observe(viewLifecycleOwner) {
            onShowOriginalEvent(it)
        }

        // Null states are skipped, and only the Success branch acts.
        viewModel.netStateLive.observe(viewLifecycleOwner) { data ->
            onNetStateChanged(data ?: return@observe)
        }

        // Seeds the source adapter with the current origins before observing, because the observer
        // refreshes only on non-empty lists.
        sourceModelHelper?.homeAdapter?.setNewData(viewModel.origins)
        viewModel.originsData.observe(viewLifecycleOwner) { data ->
            onSourceListChanged(data)
        }

        // If the model was already loaded, for example when the view is recreated, fill the UI now
        // instead of waiting for the next network success.
        if (viewModel.originalBean != null) {
            updateModelInfoUi()
        }

        binding.mDevicesClose.setOnClickAvoidRapidly { view ->
            onDeviceHintCloseClick(view)
        }

        // On every edit of the price field, the reason block's visibility follows
        // hasCustomPrice().
        binding.includePrice.modelSingleEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.toString() != null) {
                    binding.includePrice.clReson.isGone = !hasCustomPrice()
                }
            }
        })
        // Entering any reason text restores the price card's normal background.
        binding.includePrice.mModelEtReason.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null && p0.toString().isNotEmpty()) {
                    binding.includePrice.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
                }
            }
        })
    }

    /**
     * The list argument is unused; the decision rests only on viewModel.isSourceValid().
     */
    private fun onRegistrationChanged(it: ArrayList<*>?) {
        if (viewModel.isSourceValid()) {
            binding.includeSource.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
        }
    }

    private fun onDeviceHintCloseClick(view: AppCompatImageView) {
        binding.mDevicesClHint.isVisible = false
    }


    /**
     * Empty emissions leave the adapter untouched, so it keeps the previous data. Non-empty ones
     * reload from viewModel.origins rather than from the emitted list.
     */
    private fun onSourceListChanged(it: ArrayList<*>) {
        if (it.isNotEmpty()) {
            sourceModelHelper?.homeAdapter?.setNewData(viewModel.origins)
        }
    }

    /**
     * Only a Success whose data equals true refreshes the model UI; false, null or any non-Boolean
     * payload does nothing, as do Error and Loading.
     */
    private fun onNetStateChanged(it: NetLiveData<*>) {
        when (it) {
            is NetLiveData.Error -> {

            }

            is NetLiveData.Success -> {
                (it.data == true).let { haveContent ->
                    if (haveContent) {
                        updateModelInfoUi()
                    }
                }
            }

            is NetLiveData.Loading -> {

            }

            else -> {}
        }
    }

    private fun onSourceModelClick(view: AppCompatTextView) {
        sourceModelHelper?.showSourceDialog()
    }

    /**
     * The multi-image insert request uses webImageRequestCode, and onPermissionSkipped then opens
     * the picker with a limit of 20.
     */
    private fun onInsertImageRequest() {
        requestPicturePermission(webImageRequestCode)
    }

    /**
     * The single-image request uses webSingleImageRequestCode, and the picker limit is 1.
     */
    private fun onInsertSingleImageRequest() {
        requestPicturePermission(webSingleImageRequestCode)
    }

    /**
     * The description becomes the saved content, or empty when nothing is returned. Stored image
     * URLs are replaced only when the returned list is non-empty, so an empty list keeps the old
     * images; null URLs are stored as "". The card resets only if the text is non-blank and
     * containsMeaningfulText accepts it.
     */
    private fun onWebContentUpdated(data: UpLoadWebBean?) {
        viewModel.desc = data?.content ?: ""
        data?.urlList?.takeIf { it.isNotEmpty() }?.let { list ->
            viewModel.descImages().clear()
            viewModel.descImages().addAll(list.map { it.url ?: "" })
        }
        if (viewModel.desc.isNotBlank() && viewModel.containsMeaningfulText(viewModel.desc)) {
            binding.includeContent.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
        }
    }

    private fun onNoOpClick(view: View) {

    }

    private fun onFirstTipsClick(view: AppCompatTextView) {
        showTipsDialog()
    }

    /**
     * A new dialog is built on each call: full width, bottom-anchored, 50% dim; its close icon
     * only dismisses it.
     */
    private fun showTipsDialog() {
        val tipsDialog = DialogHelper.create(requireActivity())
            .setLayoutRes(R.layout.m_model_dialog_tips_des)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        tipsDialog.findView<View>(R.id.ivClose).setOnClickAvoidRapidly { view ->
            onTipsCloseClick(tipsDialog, view)
        }

        tipsDialog.show()
    }

    private fun onTipsCloseClick(tipsDialog: DialogHelper.DialogWrapper, view: View) {
        tipsDialog.dismiss()
    }

    private fun onPicTipsClick(view: AppCompatTextView) {
        showPicTipsDialog()
    }

    /**
     * Same bottom sheet as showTipsDialog, with its illustration loaded into the image view
     * through Glide.
     */
    private fun showPicTipsDialog() {
        val tipsDialog = DialogHelper.create(requireActivity())
            .setLayoutRes(R.layout.m_model_dialog_tips_pic)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()

        val imageView = tipsDialog.findView<AppCompatImageView>(R.id.m_model_imageview18)
        Glide.with(imageView.context)
            .asDrawable()
            .load(R.mipmap.m_model_dialog_tips_pic_1)
            .into(imageView)

        tipsDialog.findView<View>(R.id.ivClose).setOnClickAvoidRapidly { view ->
            onPicTipsCloseClick(tipsDialog, view)
        }

        tipsDialog.show()
    }

    private fun onPicTipsCloseClick(tipsDialog: DialogHelper.DialogWrapper, it: View) {
        tipsDialog.dismiss()
    }

    /**
     * A fresh AddTagViewHelper is created on every call from updateModelInfoUi and preloaded with
     * the names of the model's current tags; with no loaded model the list is null.
     */
    private fun setupTagView() {
        val helper = AddTagViewHelper(binding.includeAddTag.mModelChipGroup, requireActivity())
        tagHelper = helper
        val list = viewModel.originalBean?.tags?.map { it.name }
        helper.setTags(list)
        // Tapping the add-tag button reports a tag-add event with the argument "2".
        tagHelper?.setAddTagButtonClick {
            ModelTracker.instance.trackTagAdd("2")
        }
    }

    private fun onPriceLayoutClick(it: ConstraintLayout) {
        viewModel.toggleOpen()
    }

    private fun onSubmitClick(view: AppCompatButton) {
        validateAndSubmit()
    }

    /**
     * Tags are collected first so that buildAndSubmit sees the chips as currently shown. When a
     * custom price is set and viewModel.modelTitle is empty, the price card is highlighted and
     * scrolled to, and nothing is submitted.
     */
    private fun validateAndSubmit() {
        collectTags() // 采集标签
        if (hasCustomPrice()) {
            if (viewModel.modelTitle.isEmpty()) {
                binding.includePrice.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                binding.nestedScrollView.scrollTo(0, binding.includePrice.root.top)
                return
            }
        }
        viewModel.buildAndSubmit(requireContext())
    }

    /**
     * Replaces the loaded model's tag list with one TagInfoBean per chip name; nothing happens if
     * the helper, the chip list or the model is null.
     */
    fun collectTags() {
        tagHelper?.let { helper ->
            helper.getTags(binding.includeAddTag.mModelChipGroup)?.let { list ->
                val tagList = ArrayList<TagInfoBean>()
                tagList.addAll(list.map { TagInfoBean(it) })
                viewModel.originalBean?.tags = tagList
            }
        }
    }

    /**
     * The picture, even a null one, is always forwarded to the helper, but the card's normal
     * background is restored only for a non-null picture.
     */
    private fun onCoverPicAdded(pic: PictureInfoBean?) {
        homeCoverHelper?.setCover(pic)
        if (pic != null) {
            binding.includeAddPicHome.picCardLayout.setBackgroundResource(R.drawable.m_model_bg_add_card)
        }
    }

    private fun createViewModel(): EditGroupViewModel {
        // Activity scope means this returns the same instance other fragments of the activity
        // obtain.
        return ViewModelProvider(requireActivity()).get(EditGroupViewModel::class.java)
    }

    /**
     * The second element lists every failing key, and each key is highlighted; the first element
     * picks the card to scroll to. For example, ("name", ["name","price"]) highlights both cards
     * and scrolls to the name card. Keys are case-sensitive ("Category", "isLCD"). An unknown
     * first key returns after highlighting, without scrolling.
     */
    private fun highlightInvalidFields(data: Pair<String, List<String>>) {
        data.second.forEach { event ->
            when (event) {
                "desc" -> binding.includeContent.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "license" -> binding.includeSource.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "picList" -> binding.includeAddPicHome.picCardLayout.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "price" -> binding.includePrice.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "registration" -> binding.includeSource.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "name" -> binding.includeName.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "Category" -> binding.includeModelType.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
                "isLCD" -> binding.includeType.root.setBackgroundResource(R.drawable.m_model_bg_add_card_select)
            }
        }
        val scroll = when (data.first) {
            "desc" -> binding.includeContent.root
            "license" -> binding.includeSource.root
            "picList" -> binding.includeAddPicHome.root
            "price" -> binding.includePrice.root
            "registration" -> binding.includeSource.root
            "name" -> binding.includeName.root
            "Category" -> binding.includeModelType.root
            "isLCD" -> binding.includeType.root
            else -> return
        }
        // Scrolling uses the card's top within its parent, so it lands on the card only when the
        // card is a direct child of the scroll content.
        binding.nestedScrollView.scrollTo(0, scroll.top)
        // Only a failing description adds the explanatory dialog on top of the scroll.
        if (data.first == "desc") {
            showDescEmptyDialog()
        }
    }

    /**
     * A one-button notice: the left button is suppressed with null and the right one just
     * dismisses.
     */
    private fun showDescEmptyDialog() {
        MessageDialog2(
            requireContext(),
            getString(R.string.m_model_desc_empty_hint),
            leftText = null,
            rightText = getString(com.rentetia.baselibrary.R.string.text_next_ok),
            rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }).show()
    }

    /**
     * The helper attaches to the root view group, and each selection is written straight into
     * viewModel.license.
     */
    private fun createLicenseHelper(): LicenseHelper {
        return LicenseHelper(binding.root as ViewGroup).apply {
            setOnSelectListener { license ->
                onLicenseSelected(license)
            }
        }
    }

    private fun onLicenseSelected(license: CopyrightLicense) {
        viewModel.license = license
    }

    private fun onCoverPicsUpdated(pics: ArrayList<PictureInfoBean>?) {
        coverListHelper?.setPictures(pics)
    }

    /**
     * When sharing is turned off, five cards get their normal background back, clearing any
     * highlight left from an earlier validation.
     */
    private fun onShareChanged(isShare: Boolean?) {
        updateShareTip(isShare!!)
        if (!isShare) {
            binding.includeModelType.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
            binding.includeAddPicHome.picCardLayout.setBackgroundResource(R.drawable.m_model_bg_add_card)
            binding.includeContent.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
            binding.includeSource.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
            binding.includeType.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
        }
    }

    /**
     * The payload is ignored; every emission opens the storage-full dialog.
     */
    private fun onStorageFull(it: Any?) {
        showSpaceNotEnoughDialog()
    }

    /**
     * Builds the privacy tip. When sharing is on, a fixed open tip is shown. When it is off, the
     * remaining size from getFileSize() is checked: if LoginConstant.isModelStorageAviliable
     * rejects it, the tip is red warning text followed by green text. Otherwise the close tip is
     * filled with the formatted size.
     */
    private fun updateShareTip(checked: Boolean) {
        val sourceStr: CharSequence = if (checked) {
            getString(com.rentetia.model.R.string.e_model_open_tip)
        } else {
            val remain = viewModel.getFileSize()
            if (!LoginConstant.isModelStorageAviliable(remain)) {
                // add span
                val span = SpannableStringBuilder()
                // string1
                val suffixSpan = SpannableString(getString(R.string.m_model_space_tip_1))
                suffixSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF3764)), 0, suffixSpan.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                span.append(suffixSpan)
                // string2
                val suffixSpan2 = SpannableString(getString(R.string.m_model_space_tip_2))
                // The ClickableSpan has an empty onClick and only removes the underline, so the
                // green text reacts to taps without doing anything.
                suffixSpan2.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = false
                    }
                }, 0, suffixSpan2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // 加个颜色
                suffixSpan2.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c00C651)), 0, suffixSpan2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                span.append(suffixSpan2)
                span
            } else {
                String.format(getString(R.string.m_model_share_close_tip), FormatUtils.formatFileSize(remain))
            }
        }
        // The movement method is set on every update so that the span version gets tap handling.
        binding.includePrivacy.shareTipTv.movementMethod = LinkMovementMethod.getInstance()
        binding.includePrivacy.shareTipTv.text = sourceStr
    }

    /**
     * Only the first event in the list is handled. PRICE, MATURITY, SHARE and MODEL_SOURCE each
     * pick a card, a title and a confirmation message; any other event returns without scrolling
     * or showing a dialog.
     */
    private fun onModelValidCheck(modelCheckList: List<*>) {
        val event: EditGroupViewModel.ModelValidCheck = modelCheckList.first() as EditGroupViewModel.ModelValidCheck
        val dstView: View
        val title: Int
        val hint: Int
        when (event) {
            EditGroupViewModel.ModelValidCheck.PRICE -> {
                dstView = binding.includePrice.root
                title = R.string.m_model_text_pricing_method
                hint = com.rentetia.ui.R.string.m_model_paid_cashpoints_confirm
            }

            EditGroupViewModel.ModelValidCheck.MATURITY -> {
                dstView = binding.includeContent.root
                title = R.string.m_model_text_adult_content
                hint = com.rentetia.ui.R.string.m_model_nsfw_cashpoints_confirm
            }

            EditGroupViewModel.ModelValidCheck.SHARE -> {
                dstView = binding.includePrivacy.root
                title = com.rentetia.model.R.string.e_model_text_privacy_mode
                hint = com.rentetia.ui.R.string.m_model_private_cashpoints_confirm
            }

            EditGroupViewModel.ModelValidCheck.MODEL_SOURCE -> {
                dstView = binding.includeSource.root
                title = R.string.m_model_source_title
                hint = com.rentetia.ui.R.string.m_model_nonoriginal_cashpoints_confirm
            }

            else -> return
        }
        // Scrolls to the relevant card before the confirmation dialog appears.
        binding.nestedScrollView.scrollTo(0, dstView.top)
        showConfirmDialog(title, hint)
    }

    /**
     * Switching to free pricing clears the price card's highlight, and the reason block is
     * re-evaluated for every type.
     */
    private fun onPricingTypeChanged(pcType: PricingType?) {
        if (pcType == PricingType.TYPE_FREE) {
            binding.includePrice.root.setBackgroundResource(R.drawable.m_model_bg_add_card)
        }
        binding.includePrice.clReson.isGone = !hasCustomPrice()
    }

    /**
     * True only when a model is loaded, it allows coupons, the entered price parses to a value
     * above 0, the pricing type is PACKAGE, and the entered value differs from totalPrice (null
     * counts as 0). With totalPrice 500, typing "300" gives true, "500" gives false, and "" parses
     * as 0 and gives false.
     */
    fun hasCustomPrice(): Boolean {
        return viewModel.originalBean?.let { model ->
            model.isCoupons && binding.includePrice.modelSingleEt.text.toString().toLongOrNull() ?: 0L > 0L &&
            viewModel.pricingTypeData
                .value == PricingType.TYPE_PACKAGE &&
                                    (binding.includePrice.modelSingleEt.text.toString()
                                        .toLongOrNull() ?: 0L != (viewModel.originalBean?.totalPrice ?: 0L))
        } == true
    }

    /**
     * The left button only dismisses. The right one dismisses and then calls submitWithoutCheck,
     * so confirming continues the submission from the view model.
     */
    fun showConfirmDialog(titleId: Int, msgId: Int) {
        MessageDialog2(
            requireContext(),
            getString(msgId),
            getString(titleId),
            leftClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            },
            rightText = getString(com.rentetia.baselibrary.R.string.text_confirm),
            rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                viewModel.submitWithoutCheck()
            }).show()
    }

    /**
     * Built once and reused; its buy button opens the points shop with "4" and then dismisses.
     */
    private fun showSpaceNotEnoughDialog() {
        if (spaceNotEnoughDialog == null) {
            spaceNotEnoughDialog = MessageDialog2(
                requireContext(),
                getString(com.rentetia.baselibrary.R.string.tip_space_not_enough_msg),
                getString(com.rentetia.baselibrary.R.string.tip_space_not_enough),
                rightText = getString(com.rentetia.baselibrary.R.string.text_buy_space),
                rightClickListener = DialogInterface.OnClickListener { _, _ ->
                    RouteNavigator.openPointsShop(this, "4")
                    spaceNotEnoughDialog?.dismiss()
                }
            )
        }
        spaceNotEnoughDialog?.show()
    }

    /**
     * The message is chosen by count only when the dialog is first built: a count above 2 gives
     * the final text, otherwise the text is filled with count and 3 - count, so 1 gives (1, 2).
     * Because the dialog is cached, later calls show the first message. The right button opens the
     * upload guide article and dismisses.
     */
    fun showNoPassDialog(count: Int) {
        if (noPassDialog == null) {
            noPassDialog = MessageDialog2(
                requireContext(),
                if (count > 2) getString(R.string.upload_model_no_pass_tips3) else getString(
                    R.string.upload_model_no_pass_tips1,
                    count, 3 - count
                ),
                null,
                getString(com.rentetia.baselibrary.R.string.text_next_ok),
                rightText = getString(R.string.upload_model_standard_text),
                rightClickListener = DialogInterface.OnClickListener { _, _ ->
                    RouteNavigator.openArticle(
                        requireActivity(),
                        "the-ultimate-guide-to-uploading-3d-models",
                        "",
                        null,
                        -1
                    )
                    noPassDialog?.dismiss()
                })
        }
        noPassDialog?.show()
    }

    /**
     * Fills the UI from the loaded model. Source and privacy sections become promotable when the
     * model is VIP or has promotions. The hint bar shows the promotion text in preference to the
     * VIP text, and keeps its current visibility when neither applies.
     */
    private fun updateModelInfoUi() {
        binding.includeSource.setPromotable(
            viewModel.originalBean?.isVip == true || (viewModel.originalBean?.promoCount ?: 0) > 0
        )
        binding.includeSource.setModelBasedPrice(viewModel.originalBean?.isModelBasedPrice == true)
        binding.includePrivacy.setModelBasedPrice(viewModel.originalBean?.isModelBasedPrice == true)
        binding.includePrivacy.setPromotable(
            viewModel.originalBean?.isVip == true || (viewModel.originalBean?.promoCount ?: 0) > 0
        )
        binding.includePrice.setBean(viewModel.originalBean)
        setupTagView()
        if ((viewModel.originalBean?.promoCount ?: 0) > 0) {
            binding.mDevicesClHint.isVisible = true
            binding.mDevicesTvHint.text = getString(R.string.m_model_edit_model_promo_hint)
        } else if (viewModel.originalBean?.isVip == true) {
            binding.mDevicesClHint.isVisible = true
            binding.mDevicesTvHint.text = getString(R.string.m_model_vip_create_hint)
        }
        // Any rejection count shows the dialog, and above 2 the submit button is also disabled.
        // Nothing here enables it again.
        if ((viewModel.originalBean?.modelNoPassCount ?: 0) > 0) {
            showNoPassDialog(viewModel.originalBean?.modelNoPassCount ?: 0)
            // 超过两次未通过时不允许再提交
            if ((viewModel.originalBean?.modelNoPassCount ?: 0) > 2) {
                binding.includeAddSubmit.submitBtn.isEnabled = false
            }
        }
    }

    /**
     * Routes results by request code. 601 is the Matisse selection; 603 and 612 are camera
     * captures; the two editor codes return editor images; 1604, 1605 and 1608 are gallery picks;
     * 1606 and 1234 are crop results; 1112 and 1113 are multi picks. 611 is accepted but ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            601 -> handleMatisseResult(resultCode, data)
            611 -> {
            }
            603, 612 -> handleCaptureResult(requestCode, resultCode, data)
            webImageRequestCode, webSingleImageRequestCode -> handleWebImageResult(
                requestCode,
                resultCode,
                data
            )

            1604, 1608, 1605 -> handleGalleryResult(requestCode, resultCode, data)
            1606, 1234 -> {
                // The crop output URI is read from the result intent and stored as the single
                // picture.
                if (resultCode == RESULT_OK) {
                    UCrop.getOutput(data!!)?.let { uri ->
                        addLocalPicture(uri)
                    }
                }
            }

            1112, 1113 -> handleMultiPickResult(requestCode, resultCode, data)
        }
    }

    /**
     * The local path is left empty; only the URI identifies the picture.
     */
    private fun addLocalPicture(uri: Uri) {
        viewModel.setPicture(PictureInfoBean(uri, ""))
    }

    /**
     * Shows the loading dialog, wraps the picked URIs on the background dispatcher, then on Main
     * completes the progress to 100 and closes the dialog. 1112 appends all the pictures; 1113
     * replaces the single picture with the first one. Exceptions are only printed by the handler.
     */
    private fun handleMultiPickResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val uriList = PickerLauncher.getUriResult(data)
            if (requestCode == 1112 || requestCode == 1113) {
                showGifLoading()
                val errorHandler = CoroutineExceptionHandler { _, throwable ->
                    throwable.printStackTrace()
                }
                lifecycleScope.launchTask(AppDispatchers.background() + errorHandler) {
                    val pictures = ArrayList(uriList.map { uri -> PictureInfoBean(uri, "") })
                    withContext(Dispatchers.Main) {
                        updateGifProgress(100)
                        gifProgressDialog?.dismiss()
                        if (requestCode == 1112) {
                            viewModel.appendPictures(pictures)
                        } else {
                            pictures.firstOrNull()?.let { viewModel.setPicture(it) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Capacity of 2 minus the pictures in imageListHelper; with no helper the count is 0, so the
     * result is 2.
     */
    private fun getRemainingPictureCount(): Int {
        return 2 - (imageListHelper?.getPictures()?.size ?: 0)
    }

    /**
     * Replaced by every showGifLoading call, and read by updateGifProgress and the multi-pick
     * coroutine.
     */
    internal var gifProgressDialog: DialogHelper.DialogWrapper? = null
    /**
     * Full-screen and cancellable by back press or outside touch. The cancel button calls
     * FileDownloader.cancel() but does not close the dialog itself.
     */
    private fun showGifLoading() {
        gifProgressDialog = DialogHelper.create(requireActivity())
            .setLayoutRes(com.rentetia.model.R.layout.e_model_dialog_gif)
            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setGravity(Gravity.CENTER)
            .build()
            .apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
            }
        gifProgressDialog?.findView<View>(R.id.tvCancel)?.setOnClickAvoidRapidly {
            FileDownloader.cancel()
        }
        gifProgressDialog?.show()
    }

    /**
     * Reads the selection list from the "state_selection" entry of the "extra_result_bundle"
     * bundle, keeping each item's URI and local path; if the bundle is missing, nothing is
     * appended.
     */
    private fun handleMatisseResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            val list = ArrayList<PictureInfoBean>()
            data.getBundleExtra("extra_result_bundle")?.let {
                val itemList =
                    it.getParcelableArrayList<Item>("state_selection") as ArrayList<Item>
                itemList.forEach { item ->
                    list.add(PictureInfoBean(item.uri, item.localPath))
                }
                viewModel.appendPictures(list)
            }
        }
    }

    /**
     * Continues only when the first picked URI is non-null. The multi code inserts every URI into
     * the editor's web view, with null URIs written as ""; the single code shows only the first
     * image.
     */
    private fun handleWebImageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val uriList = PickerLauncher.getUriResult(data).map { uri ->
                PictureInfoBean(uri, "")
            }
            uriList.firstOrNull()?.localUri?.toString()?.let {
                if (requestCode == webImageRequestCode) {
                    webEditorHelper?.webView?.apply {
                        insertPhotoAt(uriList.map { it.localUri?.toString() ?: "" })
                    }
                } else if (requestCode == webSingleImageRequestCode) {
                    webEditorHelper?.showImage(it)
                }
            }
        }
    }

    /**
     * 1605 sends the first image on to cropping or GIF handling with crop code 1606. 1604 appends
     * to the view model's list, and the remaining code adds to imageListHelper.
     */
    private fun handleGalleryResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            val uriList = PickerLauncher.getUriResult(data)
            if (requestCode == 1605) {
                uriList.firstOrNull()?.let {
                    handleSourceImage(it, 1606)
                }
            } else {
                val pics = ArrayList(uriList.map { uri ->
                    PictureInfoBean(uri, "")
                })
                if (requestCode == 1604) {
                    viewModel.appendPictures(pics)
                } else {
                    imageListHelper?.addPictures(pics)
                }
            }
        }
    }

    /**
     * A GIF path is checked and then opened in the GIF editor instead of the cropper. Anything
     * else, including an unresolved path, goes to UCrop.
     */
    private fun handleSourceImage(it: Uri, sourceImageRequestCode: Int) {
        val path = UriFileResolver.getPath(it, requireContext().applicationContext)
        if (path != null && path.endsWith(".gif", true)) {
            val file = File(path)
            if (file.exists()) {
                // 文件不能超过20MB
                if (file.length() >= 20 * 1024 * 1024) {
                    showToast(getString(com.rentetia.ui.R.string.text_pic_max))
                    return
                }
                // The header is parsed from the whole file read into memory. If parsing throws,
                // the error is only printed and the GIF editor still opens, as it does when the
                // file does not exist.
                try {
                    val gifHeaderParser = GifHeaderParser().apply {
                        setData(file.readBytes())
                    }
                    gifHeaderParser.parseHeader().apply {
                        // 如果超过600x600的像素提示修改
                        if (getWidth() > 600 || getHeight() > 600) {
                            showToast(getString(R.string.m_model_gif_resolution_limit_toast))
                            return
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            showGifEditDialog(path)
            return
        }
        // The crop target is a uniquely named file in the cache's ImageCache directory; the square
        // PNG result returns under the caller's request code.
        val cropfile = File(FileUtils.getDiskCacheDir(requireContext(), "ImageCache"), "avatar_crop_${System.currentTimeMillis()}")
        val destination = Uri.fromFile(cropfile)
        val options = UCrop.Options().apply {
            this.setCompressionFormat(Bitmap.CompressFormat.PNG)
        }
        startActivityForResult(UCrop.of(it, destination)
            .withOptions(options)
            .withAspectRatio(1f, 1f)
            .getIntent(requireActivity()), sourceImageRequestCode)
    }

    // 展示GIF编辑对话框
    private fun showGifEditDialog(cropPath: String) {
        gifEditDialog?.dismiss()
        gifEditDialog = GifCoverDialog(
            requireActivity(),
            cropPath
        ) { modifyPath ->
            modifyPath?.let { onGifEdited(it) }
        }
        gifEditDialog?.show()
    }

    /**
     * The edited file's path serves as both the URI source and the local path of the single
     * picture.
     */
    private fun onGifEdited(modifyPath: String) {
        viewModel.setPicture(
            PictureInfoBean(
                Uri.fromFile(File(modifyPath)),
                modifyPath
            )
        )
    }

    /**
     * The album limit depends on the code: 1608 uses the remaining count, 1605 allows one image,
     * and the web editor allows 20 or 1. Any other code opens the cover album limited by
     * viewModel.getRemainingCount().
     */
    override fun onPermissionSkipped(requestCode: Int) {
        when (requestCode) {
            1608 -> coverListHelper?.openAlbum(requestCode, getRemainingPictureCount())
            1605 -> homeCoverHelper?.openAlbum(requestCode, 1)
            // 1112 and 1113 open GIF albums through the list helper and the home helper, and their
            // results return through handleMultiPickResult.
            1112 -> coverListHelper?.openGifAlbum(requestCode)
            1113 -> homeCoverHelper?.openGifAlbum(requestCode)
            webImageRequestCode -> {
                startImagePicker(requestCode, 20)
            }
            webSingleImageRequestCode -> {
                startImagePicker(requestCode, 1)
            }

            else -> coverListHelper?.openAlbum(
                requestCode,
                if (requestCode == 1608) getRemainingPictureCount() else viewModel.getRemainingCount()
            )
        }
    }

    /**
     * Opens an image-only Matisse picker limited to `count` that also offers camera capture
     * through this package's file provider; it returns through onActivityResult under the same
     * request code.
     */
    private fun startImagePicker(requestCode: Int, count: Int) {
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .addFilter(GifSizeFilter())
            .captureStrategy(
                FileProviderConfig(
                    true,
                    "${requireContext().packageName}.fileprovider",
                    "DemoStudio"
                )
            )
            .maxSelectable(count)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(20)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    /**
     * The captured image is read from the URI that cameraHelper recorded when the capture started.
     * 612 sends it through handleSourceImage with crop code 1234, and 603 adds it straight to the
     * list; without a helper nothing happens.
     */
    private fun handleCaptureResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            cameraHelper?.currentPhotoUri?.let { uri ->
                if (requestCode == 612) {
                    handleSourceImage(uri, 1234)
                } else {
                    viewModel.addPicture(uri, "")
                }
            }
        }
    }

    /**
     * Kept in a field because the capture result carries no URI, and handleCaptureResult reads
     * currentPhotoUri from it.
     */
    var cameraHelper: MediaStoreCompat? = null
    /**
     * Each camera request builds a new MediaStoreCompat with the same file-provider settings as
     * the picker and starts the capture under the given code.
     */
    override fun onCameraOpen(requestCodeChoose: Int) {
        cameraHelper = MediaStoreCompat(requireActivity(), this).apply {
            setCaptureStrategy(
                FileProviderConfig(
                    true,
                    "${requireContext().packageName}.fileprovider",
                    "DemoStudio"
                )
            )
            dispatchCaptureIntent(requireContext(), requestCodeChoose)
        }
    }

    /**
     * The chosen registration pictures come back under the "data" extra and replace the view
     * model's selection.
     */
    private fun onPicked(resultCode: Int, it: Intent?) {
        if (resultCode == RESULT_OK) {
            viewModel.setSelectedPictures(it?.getParcelableArrayListExtra<PictureInfoBean>("data"))
        }
    }

    /**
     * Opens the common web page route, passing the agreement URL and title under the keys that
     * route reads.
     */
    private fun openAgreementPage() {
        val bundle = Bundle().apply {
            putString("key_web_url",
                AppConfig.purchaseAgreementUrl())
            putString("key_web_title",
                resources.getString(R.string.m_model_purchase_agreement))
        }
        DRouter.build("/web/common").putExtras(bundle).start(requireContext())
    }

    override fun onClick(v: View?) {
        // The LazyClickListener default runs first and then the click is reported to analytics, so
        // the tracking is not subject to the lazy handling.
        super<LazyClickListener>.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Dispatch for views bound through the layout's click listener; unknown ids are ignored.
     */
    override fun onLazyClick(v: View) {
        when (v.id) {
            R.id.originalLicenseLayout -> {
                licenseHelper.show(viewModel.pricingMode)
            }
            R.id.categoryFloatCl -> {
                showCategoryDialog()
            }
            // Clearing the name goes through the view model property, and the field shows the
            // change through binding.
            R.id.clearIv -> {
                viewModel.name = ""
            }
            R.id.coverAddFl -> {
                coverListHelper?.showAddDialog()
            }
            R.id.coverAddFlHome -> {
                homeCoverHelper?.showAddDialog()
            }
            // Passes the current registration pictures to the chooser so it starts from the
            // existing selection, and the result returns through onPicked.
            R.id.registrationUploadTv -> {
                val request = IntentRequest.newBuilder(requireActivity())
                request.setClass(request.mContext, OriginalChoosePicActivity::class.java)
                request.putParcelableArrayListExtra("dataList", viewModel.selectedPicturesData.value)
                request.startForResult { code, intent ->
                    onPicked(code, intent)
                }
            }
            R.id.workRegisterDescIv -> {
                RouteNavigator.openWebPage(
                    this,
                    "",
                    AppConfig.workRegisterDescUrl(),
                    -1
                )
            }
            R.id.modelViewAgreementTv -> {
                openAgreementPage()
            }
        }
    }

    private var gifEditDialog: GifCoverDialog? = null

    // 初始化绑定
    private fun inflateBinding(): ViewDataBindingBase =
        ViewDataBindingBase.inflate(LayoutInflater.from(requireContext()))

    private fun onWebEditorClick(view: AppCompatTextView) {
        webEditorHelper?.show(viewModel.desc)
    }

    private fun onWebEditorOpenClick(view: AppCompatTextView) {
        webEditorHelper?.show(viewModel.desc)
    }

    var webEditorHelper: DescriptionEditDialog? = null

    private var protocolDialog: ModelUseProtocolDialog? = null
    private var tagHelper: AddTagViewHelper? = null
    private var sourceModelHelper: SourceModelHelper? = null
    /**
     * These codes must stay distinct from the literal codes handled in onActivityResult and
     * onPermissionSkipped, because each `when` takes the first matching branch.
     */
    private val webImageRequestCode = 1111
    private val webSingleImageRequestCode = 123123

    /**
     * Reacts only to the "showOriginal" event. pricingMode 1 picks the original-work tip and any
     * other mode the secondary-creation tip; agreeing then resubmits.
     */
    private fun onShowOriginalEvent(it: String?) {
        if (it == "showOriginal") {
            showProtocolDialog(
                if (viewModel.pricingMode == 1) ModelUseProtocolDialog.Type.MODEL_ORIGINAL_TIP
                else ModelUseProtocolDialog.Type.MODEL_SECONDARY_CREATION_TIP
            ) {
                onProtocolAgreed()
            }
        }
    }

    /**
     * isOpen is set before submitting again, so this pass of validateAndSubmit runs with the flag
     * already on.
     */
    private fun onProtocolAgreed() {
        viewModel.isOpen = true
        validateAndSubmit()
    }

    /**
     * One dialog instance is reused, and each call rebinds its type and completion. The link in
     * the protocol text passes no completion.
     */
    fun showProtocolDialog(type: ModelUseProtocolDialog.Type, finish: (() -> Unit)? = null) {
        if (null == protocolDialog) {
            protocolDialog = ModelUseProtocolDialog(requireContext())
        }
        protocolDialog?.bindType(type, finish)
        protocolDialog?.show()
    }

    /**
     * The home helper has a capacity of 1 and asks for camera permission on 612; the list helper
     * has a capacity of viewModel.maxPicCount and asks for camera permission on 603. Every other
     * code goes to picture permission, whose result arrives in onPermissionSkipped.
     */
    private fun setupPictureHelpers() {
        val homeHelper = HomeCoverHelper(
            this,
            requireActivity(),
            binding.includeAddPicHome.coverListView,
            object : HomeCoverHelper.Callback {
                override fun onDelete(position: Int) {
                    // Deleting the home cover clears the single picture whatever position is
                    // reported.
                    viewModel.clearPicture()
                }

                override fun onCountChanged(size: Int) {

                }

                override fun onAddClick() {
                    homeCoverHelper?.showAddDialog()
                }

                override fun onRequestPermission(requestCode: Int) {
                    if (requestCode == 612) {
                        requestCameraPermission(requestCode, null)
                    } else {
                        requestPicturePermission(requestCode)
                    }
                }
            },
            1,
            true
        )
        homeHelper.init()
        homeCoverHelper = homeHelper
        val listHelper = CoverListHelper(
            this,
            requireActivity(),
            binding.includeAddPic.coverListView,
            object : CoverListHelper.Callback {
                override fun onDelete(position: Int) {
                    viewModel.removePicture(position)
                }

                // The list helper reads pictures from the current LiveData value, or from an empty
                // list before any value exists.
                override fun getPictures(): List<PictureInfoBean> {
                    return viewModel.pictureListData.value ?: arrayListOf()
                }

                override fun onCountChanged(size: Int) {

                }

                override fun onAddClick() {
                    coverListHelper?.showAddDialog()
                }

                override fun onRequestPermission(requestCode: Int) {
                    if (requestCode == 603) {
                        requestCameraPermission(requestCode, null)
                    } else {
                        requestPicturePermission(requestCode)
                    }
                }
            },
            viewModel.maxPicCount,
            false
        )
        listHelper.init()
        coverListHelper = listHelper
        listHelper.setOnItemClick {

        }
    }
}
