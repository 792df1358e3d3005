/*
 * Shows and edits the per-file print parameters held by a PrintFileParamsViewModel that it shares
 * with its host activity, choosing the view model class from the "vmClassName" argument given to
 * newInstance. A header panel shows the linked model name and a grid of toggleable parameter
 * chips. Below it, a list renders one card per PrintFileParamsBean straight from the view model's
 * paramsList. The view model drives redraws through refreshParamsInputs callbacks into
 * refreshParams, and picker results come back through modelPickerLauncher for the model or
 * onActivityResult with request code 999 for the printer. onViewReady must run before
 * refreshParams, since it creates mAdapter and attaches the header panel.
 */
package com.rentetia.modulecloudslice.module.choosecut

import android.app.Activity
import android.content.Intent
import com.rentetia.modulemodel.module.modelpick.GroupModelPickListActivity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.cloudslice.R
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.PrintFileParamsBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlin.reflect.KClass
import unnamed.CsActivityPostModelParameterBinding
import unnamed.DecimalRangeInputFilter
import unnamed.DecimalRangeInputFilter2
import unnamed.DensityUtils
import unnamed.LanguageHelper
import unnamed.PrintFileAddParamBinding
import unnamed.CsItemPrintFileInfoBinding
import unnamed.PrintFileListViewModel
import unnamed.PrintFileParamItemBinding
import unnamed.PrintFileShowNameBinding
import com.didi.drouter.api.DRouter
import unnamed.SliceCardBinder
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import unnamed.StatusBarUtils
import unnamed.setTriggerClickListener

class PrintFileParameterFragment : BaseFragment() {
    private lateinit var mDataBind: CsActivityPostModelParameterBinding

    /**
     * Bean whose printer button was last tapped; onActivityResult writes the chosen device into
     * it, so it must be set before the device picker starts.
     */
    private var selectedParamsBean: PrintFileParamsBean? = null

    /**
     * Only an argument equal to PrintRecordChooseViewModel's simple name selects that class; a
     * missing, empty or any other name falls back to PrintFileListViewModel.
     */
    private val viewModelClass: KClass<out PrintFileParamsViewModel> by lazy {
        when (arguments?.getString("vmClassName") ?: "") {
            PrintRecordChooseViewModel::class.simpleName -> PrintRecordChooseViewModel::class
            else -> PrintFileListViewModel::class
        }
    }
    /**
     * Scoped to the activity's ViewModelStore, so this fragment gets the same instance as the
     * activity and any sibling fragment asking for the same class, which is how page state and
     * paramsList are shared.
     */
    private val viewModel: PrintFileParamsViewModel by lazy {
        ViewModelLazy(
            viewModelClass,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelProviderFactory },
            { requireActivity().defaultViewModelCreationExtras }
        ).value
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment reaches CREATED. Only RESULT_OK is handled; a missing or wrongly typed
     * "modelInfo" extra reaches selectModel as null.
     */
    private val modelPickerLauncher =
        registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val modelInfo = result.data?.getSerializableExtra("modelInfo") as? GroupModelSimpleBean<SimpleUserInfo>
                viewModel.selectModel(modelInfo) { updateMaterialLabel() }
            }
        }

    companion object {
        /**
         * The name stored here is read by viewModelClass; pass
         * PrintRecordChooseViewModel::class.simpleName to get that view model, anything else gives
         * PrintFileListViewModel.
         */
        fun newInstance(viewModelClassName: String): PrintFileParameterFragment = PrintFileParameterFragment().apply {
            arguments = Bundle().apply { putString("vmClassName", viewModelClassName) }
        }
    }

    /**
     * Inner so convert can use the fragment's getString and requireContext. The list passed in is
     * the view model's paramsList itself, so removals done by the view model show here once the
     * adapter is notified.
     */
    inner class PrintFileParamsAdapter(list: ArrayList<PrintFileParamsBean>) : BaseQuickAdapter<PrintFileParamsBean, DataBindBaseViewHolder>(
        com.rentetia.modulecloudslice.R.layout.m_cs_item_print_file_info, list) {

        /**
         * Selects the fdm or non-fdm row layout and layer-height limits; refreshParams sets it
         * before notifyDataSetChanged.
         */
        private var fdm = true
        /**
         * Only the row whose recordBean printId equals this id shows its delete button; a null id
         * matches rows whose printId or recordBean is null.
         */
        private var selectedPrintId: String? = null

        fun setFdm(boolean: Boolean) {
            fdm = boolean
        }

        fun setPrintId(id: String?) {
            selectedPrintId = id
        }

        override fun convert(
            holder: DataBindBaseViewHolder,
            item: PrintFileParamsBean?
        ) {
            item?.let {
                val binding = holder.binding
                when(binding) {
                    is CsItemPrintFileInfoBinding -> {
                        binding.apply {

                        // holder.adapterPosition counts the header added in onViewReady, so the
                        // first data row at position 1 is titled file 1, matching the index + 1
                        // used by validateParams.
                        binding.mCsFileTitle.text = getString(R.string.e_cs_text_file, holder.adapterPosition)
                        binding.bindItem(item)

                        // The arrow appears only when the printer type is editable; the click
                        // listener is still added, and the click handler checks printer_type
                        // again.
                        if (item.recordBean?.editKeys?.contains("printer_type") == true) {
                            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(),
                                com.rentetia.ui.R.mipmap.ic_arrow_right_white)
                            drawable?.setTint(ContextCompat.getColor(requireContext(),
                                com.rentetia.ui.R.color.c_FF999999))
                            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            binding.mCsFileDeviceChoose.setCompoundDrawables(null, null, drawable, null)
                        } else {
                            binding.mCsFileDeviceChoose.setCompoundDrawables(null, null, null, null)
                        }

                        holder.addOnClickListener(mCsFileDeviceChoose.id)
                        // Infill and speed rows exist only in fdm mode.
                        infillGroup.isGone = !fdm
                        speedGroup.isGone = !fdm
                        // Each input is enabled only when its key is listed in editKeys; a null
                        // recordBean or editKeys disables all of them.
                        mCsFileMaterialInput.isEnabled = item.recordBean?.editKeys?.contains("materialName") == true
                        mCsFileLayerHeightInput.isEnabled = item.recordBean?.editKeys?.contains(ParamsFDMKey.LAYER_HEIGHT.v) == true
                        mCsFileInfillInput.isEnabled = item.recordBean?.editKeys?.contains(ParamsFDMKey.INFILL_DENSITY.v) == true
                        mCsFileInfillUnit.isEnabled = item.recordBean?.editKeys?.contains(ParamsFDMKey.INFILL_DENSITY.v) == true
                        mCsFileSpeedInput.isEnabled = item.recordBean?.editKeys?.contains(ParamsFDMKey.SPEED_PRINT.v) == true

                        // 支撑配置
                        val supportEdit = item.recordBean?.editKeys?.contains(ParamsFDMKey.SUPPORT_ENABLE.v) == true
                        // When support is editable the radio group shows and the read-only text
                        // hides; otherwise the text shows yes or no from parseBoolean, which
                        // treats blank or anything other than "true" in any case as no.
                        mCsRbGroup.isGone = !supportEdit
                        mCsFileSupportInput.isGone = supportEdit
                        if (!supportEdit) {
                            val support = if (java.lang.Boolean.parseBoolean(item.paramInput.support)) com.rentetia.baselibrary.R.string.m_cs_text_yes else com.rentetia.baselibrary.R.string.m_cs_text_no
                            mCsFileSupportInput.setText(support)
                        }

                        holder.setGone(mCsFileDelete.id, selectedPrintId != item.recordBean?.printId)
                        holder.addOnClickListener(mCsFileDelete.id)


                        // Attached before the check and clearCheck calls below so those calls
                        // write into the current item: clearCheck reports -1 and so turns a null
                        // support into "", while check writes back the value already stored. Rows
                        // are recycled, so replacing the listener here keeps writes from reaching
                        // a previously bound item.
                        mCsRbGroup.setOnCheckedChangeListener { _, checkedId ->
                            when (checkedId) {
                                -1 -> {
                                    item.paramInput.support = ""
                                }
                                mCsRbYes.id -> {
                                    item.paramInput.support = "true"
                                }
                                mCsRbNo.id -> {
                                    item.paramInput.support = "false"
                                }
                                else -> {
                                    item.paramInput.support = "false"
                                }
                            }
                        }
                        if (item.paramInput.support.isNullOrBlank()) {
                            mCsRbGroup.clearCheck()
                        } else {
                            if (java.lang.Boolean.parseBoolean(item.paramInput.support)) {
                                mCsRbGroup.check(mCsRbYes.id)
                            } else {
                                mCsRbGroup.check(mCsRbNo.id)
                            }
                        }
                        // Editable print time uses a 100dp row with day, hour and minute inputs
                        // capped at 0–100, 0–23 and 0–59. Otherwise a 60dp row shows the stored
                        // printTime multiplied by 1000 before formatting, e.g. 5400 becomes
                        // 5400000, with a missing value read as 0.
                        if (item.recordBean?.editKeys?.contains("printTime") == true) {
                            mCsFileTimeLayout.layoutParams.height = DensityUtils.dpToPx(100f)
                            mCsFileTimeInputGroup.isVisible = true
                            mCsFileTimeText.isGone = true

                            mCsFileTimeDayInput.apply {
                                filters = arrayOf(DecimalRangeInputFilter2(0, 100))
                            }
                            mCsFileTimeHourInput.apply {
                                filters = arrayOf(DecimalRangeInputFilter2(0, 23))
                            }
                            mCsFileTimeMinuteInput.apply {
                                filters = arrayOf(DecimalRangeInputFilter2(0, 59))
                            }
                        } else {
                            mCsFileTimeLayout.layoutParams.height = DensityUtils.dpToPx(60f)
                            mCsFileTimeInputGroup.isVisible = false
                            mCsFileTimeText.isVisible = true
                            mCsFileTimeText.text = SliceCardBinder.formatRemainTime((item.recordBean?.printTime ?: 0L) * 1000L)
                        }

                        (mCsFileLayerHeightInput.getTag(mCsFileLayerHeightInput.id) as? TextWatcher)?.let { mCsFileLayerHeightInput.removeTextChangedListener(it) }
                        // Kept in a view tag under the input's id so the next bind of this
                        // recycled row can remove it, as done just above; without that, every
                        // rebind would stack another watcher on the same input.
                        val layerHeightWatcher = object : TextWatcher{
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            // Exact upper bounds ("0.8" for fdm, "0.2" otherwise) and partial zero
                            // entries up to "0.00" are left as typed so the user can keep typing;
                            // a lone "." becomes "0." with the cursor after it.
                            override fun afterTextChanged(s: Editable?) {
                                s?.let {
                                    val text = it.toString()
                                    if ((if (fdm) text != "0.8" else text != "0.2")
                                        && text != "0" && text != "0." && text != "0.0" && text != "0.00") {
                                        if (text == ".") {
                                            mCsFileLayerHeightInput.setText("0.")
                                            mCsFileLayerHeightInput.setSelection(2)
                                            return
                                        }
                                        // Text that does not parse as a float, such as "-", is
                                        // left untouched.
                                        val value = it.toString().toFloatOrNull()
                                        if (value != null) {
                                            val (min, max) = if (fdm) Pair(0.1f, 0.8f) else Pair(
                                                0.005f,
                                                0.2f
                                            )
                                            // Fdm clamps to 0.1–0.8 and allows at most 4
                                            // characters, otherwise 0.005–0.2 and at most 5. For
                                            // example, fdm "1" clamps to 0.8 and becomes "0.80",
                                            // fdm "0.123" is in range but too long and becomes
                                            // "0.12", and non-fdm "0.5" becomes "0.200".
                                            val clampedValue = value.coerceIn(min, max) // 限制范围
                                            if (clampedValue != value || text.length > (if (fdm) 4 else 5)) { // 小数位数超限时校正
                                                // Locale.US keeps a dot as the decimal separator
                                                // whatever the device locale, so the text parses
                                                // back with toFloatOrNull.
                                                val formattedValue = String.format(java.util.Locale.US, "%.${if (fdm) 2 else 3}f", clampedValue)
                                                // setText re-enters this watcher, but the formatted
                                                // text is in range and within the length limit, so
                                                // the second pass changes nothing and the recursion
                                                // stops.
                                                if (formattedValue != text) {
                                                    mCsFileLayerHeightInput.setText(formattedValue)
                                                    mCsFileLayerHeightInput.setSelection(formattedValue.length)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mCsFileLayerHeightInput.addTextChangedListener(layerHeightWatcher)
                        mCsFileLayerHeightInput.setTag(mCsFileLayerHeightInput.id, layerHeightWatcher)

                        // Assigning filters replaces any set by an earlier bind, so they do not
                        // accumulate on recycled rows.
                        mCsFileSpeedInput.filters = arrayOf(DecimalRangeInputFilter(0.1f, 1000f, 2))
                        mCsFileInfillInput.filters = arrayOf(DecimalRangeInputFilter2(0, 100))

                        // Applies pending data-binding values now, so the recycled row shows this
                        // item before it is laid out.
                        binding.executePendingBindings()
                    }
                    }
                }
            }
        }
    }

    /**
     * Runs one initial refresh with scrollTop false, then another each time pageIndexData reports
     * the PARAMS page, where the scrollTop flag comes from the refreshParamsInputs callback.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.pageIndexData.observe(this) {
            if (it == PrintFileParamsViewModel.PageIndex.PARAMS.ordinal) {
                viewModel.refreshParamsInputs(requireContext()) {
                    refreshParams(it)
                }
            }
        }

        viewModel.refreshParamsInputs(requireContext()) {
            refreshParams(false)
        }
    }

    /**
     * Inflated once, lazily; onViewReady attaches it as the adapter header after refreshParamItems
     * has filled its chip grid.
     */
    private val panelBinding: PrintFileShowNameBinding by lazy {
        PrintFileShowNameBinding.inflate(LayoutInflater.from(requireContext()))
    }

    private lateinit var mAdapter: PrintFileParamsAdapter

    /**
     * The content view comes from createContentView's binding instead of a layout id.
     */
    override fun getLayoutId(): Int = 0
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        mDataBind =
            CsActivityPostModelParameterBinding.inflate(layoutInflater)
        return mDataBind.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        setupTitleBar()

        // This route to the picker requires a linked model (non-empty modelId); the empty-view add
        // button below goes to TO_PICK without that check.
        mDataBind.secondaryLayout.setTriggerClickListener {
            if (viewModel.modelId.isEmpty()) {
                showToast(getString(R.string.e_cs_text_select_link_model))
            } else {
                viewModel.updatePageState(PrintFileParamsViewModel.PageAction.TO_PICK)
            }
        }
        mDataBind.titleView.setTriggerClickListener {
            validateParams()
        }

        mDataBind.recyclerView.apply {
            setHasFixedSize(true)

            addItemDecoration(SpacingDecoration())
            layoutManager = LinearLayoutManager(requireContext())

            // The adapter gets an add button as its empty view, shown while paramsList is empty.
            mAdapter = PrintFileParamsAdapter(viewModel.paramsList).apply {
                val addView = PrintFileAddParamBinding.inflate(LayoutInflater.from(requireContext()))
                addView.addLayout.setTriggerClickListener {
                    viewModel.updatePageState(PrintFileParamsViewModel.PageAction.TO_PICK)
                }
                setEmptyView(addView.root)
                isUseEmpty(true)
                setHeaderAndEmpty(false)

                // position is the data index, so adapter notifications add headerLayoutCount. With
                // 3 files and one header, deleting data position 1 removes adapter row 2, then
                // with 2 files left rebinds 1 row from row 2, so later cards get renumbered
                // titles.
                setOnItemChildClickListener { adapter, view, position ->
                    (adapter.getItem(position) as? PrintFileParamsBean)?.let {
                        when(view.id) {
                            com.rentetia.modulecloudslice.R.id.m_cs_file_delete -> {
                                viewModel.removeParamsBean(it) {
                                    adapter.apply {
                                        // The bottom bar hides once the last file is removed,
                                        // matching refreshParams.
                                        mDataBind.bottomLayout.visibility = if (viewModel.paramsList.isEmpty()) View.GONE else View.VISIBLE
                                        notifyItemRemoved(headerLayoutCount + position)
                                        runCatching {
                                            val range = viewModel.paramsList.size
                                            if (range > 0 && position <= range - 1) {
                                                notifyItemRangeChanged(headerLayoutCount + position, range - position)
                                            }
                                        }
                                    }
                                }
                            }

                            com.rentetia.modulecloudslice.R.id.m_cs_file_device_choose -> {
                                // Only editable printers open the device picker; the current
                                // printer is copied into a new DeviceTypeInfoBean, or null when
                                // none, and passed as "deviceTypeInfoBean".
                                if (it.recordBean?.editKeys?.contains("printer_type") == true) {
                                    val deviceInfo = it.recordBean?.printer?.let { printer ->
                                        DeviceTypeInfoBean().apply {
                                            id = printer.id
                                            name = printer.name
                                            custom = printer.custom
                                            type = printer.type
                                        }
                                    }

                                    // Remembered so onActivityResult, matched by request code 999,
                                    // knows which file to update.
                                    selectedParamsBean = it
                                    Bundle().apply {
                                        putSerializable("deviceTypeInfoBean", deviceInfo)
                                        putBoolean("hint", true)
                                    }.let { bundle ->
                                        CommonActivity.startFromFragment(this@PrintFileParameterFragment, "", "/device/type/select", bundle, 999)
                                    }
                                }
                            }
                        }
                    }
                }

            }.also {
                // The delete-button id is read once here; later refreshes do not update it.
                it.setPrintId(viewModel.unDeletedPrintId)
            }
            adapter = mAdapter
        }

        // Tapping the model title opens GroupModelPickListActivity, and its result arrives in
        // modelPickerLauncher.
        panelBinding.titleTv.setTriggerClickListener {
            modelPickerLauncher.launch(Intent(requireContext(), GroupModelPickListActivity::class.java))
        }

        // Chips are built before the panel becomes the header.
        refreshParamItems()

        mAdapter.run {
            addHeaderView(panelBinding.root)
        }
    }

    /**
     * The first call builds one chip per item, each 110dp wide when LanguageHelper.isCN() is true
     * and 160dp otherwise, and registers their generated ids with the flow helper. Later calls
     * only set visibility by index, so getShowNameViewData must return the same count and order as
     * the first time.
     */
    fun refreshParamItems() {
        val items = viewModel.getShowNameViewData(requireContext())

        if (panelBinding.flowLayout.referencedIds.isNotEmpty()) {
            panelBinding.flowLayout.referencedIds.forEachIndexed { index, i ->
                val view: View = panelBinding.mainLayout.findViewById<View>(i)
                view.isVisible = items[index].isEnable
            }
        } else {
            var ids = IntArray(items.size) { 0 }
            val cntWidth: Int = DensityUtils.dpToPx(if (LanguageHelper.isCN()) 110f else 160f)

            items.forEachIndexed { index, item ->
                val view = createItemView(item)
                panelBinding.mainLayout.addView(view.root,
                    ConstraintLayout.LayoutParams(
                        cntWidth,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                )
                ids[index] = view.root.id
            }
            panelBinding.flowLayout.referencedIds = ids
        }
    }

    /**
     * The title shows modelName. With a name but no modelInfo it is disabled and has no arrow;
     * otherwise it shows the grey arrow and stays tappable, including when no model is set yet.
     */
    fun updateMaterialLabel() {
        panelBinding.titleTv.text = viewModel.modelName
        if (viewModel.modelName.isNotEmpty() && viewModel.modelInfo == null) {
            panelBinding.titleTv.setCompoundDrawables(null, null, null, null)
            panelBinding.titleTv.isEnabled = false
        } else {
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(),
                com.rentetia.ui.R.mipmap.ic_arrow_right_white)
            drawable?.setTint(ContextCompat.getColor(requireContext(), com.rentetia.ui.R.color.c_FF999999))
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            panelBinding.titleTv.setCompoundDrawables(null, null, drawable, null)
            panelBinding.titleTv.isEnabled = true
        }
    }

    /**
     * Each chip gets an id from generateViewId, because the flow helper refers to views by id.
     * Clicks change item.isSelect in place: deselecting is refused while isThreeItemsSelected
     * holds, and selecting is refused unless the view model has a value for item.key, each refusal
     * showing a toast.
     */
    fun createItemView(item: CommonItemBean): PrintFileParamItemBinding {
        return PrintFileParamItemBinding.inflate(LayoutInflater.from(requireContext())).apply {
            checkView.isSelected = item.isSelect
            iconIv.setImageResource(item.iconId)
            nameTv.text = item.name

            root.id = View.generateViewId()

            root.setTriggerClickListener {
                if (item.isSelect) {
                    if (viewModel.isThreeItemsSelected) {
                        showToast(getString(R.string.e_cs_tip_least_3_visible_parameters))
                    } else {
                        item.isSelect = !item.isSelect
                        checkView.isSelected = item.isSelect
                    }
                } else {
                    if (viewModel.hasParamValue(item.key)) {
                        item.isSelect = !item.isSelect
                        checkView.isSelected = item.isSelect
                    } else {
                        showToast(getString(R.string.e_cs_tip_selected_param_not_set))
                    }
                }
            }

            root.isVisible = item.isEnable
        }
    }

    /**
     * Handles the device picker started with request code 999. The device is applied only when its
     * type equals the view model's slice type; a missing device or another type shows a mismatch
     * toast. The filament name becomes the file's material name for FDM printers (empty if none)
     * or the resin string otherwise, then the whole list rebinds.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            val deviceInfo = data?.getSerializableExtra("device_info") as? DeviceTypeInfoBean
            if (deviceInfo != null && deviceInfo.type == viewModel.getSliceType()) {
                selectedParamsBean?.recordBean?.printer = deviceInfo
                val materialName = (if (selectedParamsBean?.recordBean?.printer == null) {
                    ""
                } else if (selectedParamsBean?.recordBean?.printer?.type == SliceType.FDM.v) {
                    selectedParamsBean?.recordBean?.material?.name ?: ""
                } else {
                    requireContext().resources.getString(R.string.e_cs_text_resin)
                })
                selectedParamsBean?.paramInput?.filamentName?.set(materialName)
                mAdapter.notifyDataSetChanged()
            } else {
                showToast(getString(R.string.e_cs_hint_device_not_match_file_slice_type))
            }
        }
    }

    /**
     * The back icon posts PARAMS_BACK_PRESS to the view model instead of closing the screen
     * itself.
     */
    private fun setupTitleBar() {
        initTitleBar()
        getTitleBarHelper()?.apply {
            setStatusBarHeight(StatusBarUtils.getStatusBarHeight(requireContext()))
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.setTriggerClickListener {
                viewModel.updatePageState(PrintFileParamsViewModel.PageAction.PARAMS_BACK_PRESS)
            }
            setTitle(getString(R.string.e_cs_text_print_file))
            setLineVisible(true)
        }
    }

    /**
     * Sets the adapter's fdm mode before notifyDataSetChanged, so every row rebinds with the
     * matching layout and layer-height limits. With no files and no linked model the host activity
     * finishes; otherwise scrollTop moves to position 0, the header.
     */
    fun refreshParams(scrollTop: Boolean) {
        updateMaterialLabel()

        refreshParamItems()

        mDataBind.bottomLayout.visibility = if (viewModel.paramsList.isEmpty()) View.GONE else View.VISIBLE
        mAdapter.setFdm(viewModel.resolveSliceType() == SliceType.FDM)
        mAdapter.notifyDataSetChanged()
        if (viewModel.paramsList.isEmpty() && viewModel.modelId.isEmpty()) {
            requireActivity().finish()
        } else if (scrollTop) {
            mDataBind.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * The callback gives the failing file index and an optional string id. -10086 shows the
     * select-linked-model toast; otherwise a given id builds "file N", that label and the unfilled
     * text, else a generic missing-parameter message. Index 0 reads as file 1 and scrolls to
     * adapter position 1 behind the single header.
     */
    private fun validateParams() {
        viewModel.validateParams { index, warmTipId ->
            if (index == -10086) {
                showToast(getString(R.string.e_cs_text_select_link_model))
            } else {
                val tip = if (warmTipId != null) {
                    "%s%s%s".format(getString(R.string.e_cs_text_file, index + 1), getString(warmTipId), getString(R.string.e_cs_unfilled))
                } else {
                    getString(R.string.e_cs_tip_print_file_missing_parameter, index + 1)
                }
                showToast(tip)
                mDataBind.recyclerView.scrollToPosition(index + mAdapter.headerLayoutCount)
            }
        }
    }

}
