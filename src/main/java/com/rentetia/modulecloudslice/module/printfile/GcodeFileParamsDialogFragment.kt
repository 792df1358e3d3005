/*
 * Bottom sheet that loads one G-code file's details through GcodeFileViewModel and shows its model
 * size, name and slicing parameters. onViewCreated sizes and styles the sheet, observes fileData,
 * and only then calls loadFile and loadSliceParams. Loading shows a spinner, Error shows a toast
 * and closes the sheet, and Success formats the size and passes the bean to showSliceType.
 * showSliceType puts one of two lazily inflated panels into panelContainer and fills it; the FDM
 * panel also gets a grid of filament colour chips and speed and acceleration rows. The lifecycle
 * overrides at the end only forward events to FragmentTrackHelper.
 */
package com.rentetia.modulecloudslice.module.printfile

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.PaintDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.cloudslice.model.bean.MultiColor
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean
import com.rentetia.modulecloudslice.module.setting.SliceParamPanel
import com.rentetia.ui.R as UiR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

import java.text.DecimalFormat

import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.DlpSliceBinding
import unnamed.GcodeFileParamsBinding
import unnamed.GcodeFileViewModel
import unnamed.PrintParamRules
import unnamed.ScreenUtils2
import unnamed.SensorsTracker
import unnamed.SliceParamBinding
import unnamed.ToastUtil
import unnamed.clickWithTrigger

class GcodeFileParamsDialogFragment : BottomSheetDialogFragment() {

    /**
     * Bundle keys read by the lazy argument properties below; each value is expected to be a
     * String.
     */
    companion object {
        private const val FILE_ID = "gcodeId"
        private const val FILE_NAME = "gcodeName"
        private const val SOURCE_NAME = "eventSource"
        private const val OBJ_TYPE_NAME = "eventObjType"
    }

    lateinit var viewBinding: GcodeFileParamsBinding
    /**
     * Each argument is read once, on first access, and then cached. A missing id or name becomes
     * an empty string, a missing eventSource becomes "1" and a missing eventObjType becomes "0".
     */
    private val gcodeId: String by lazy { arguments?.getString(FILE_ID) ?: "" }
    private val gcodeName: String by lazy { arguments?.getString(FILE_NAME) ?: "" }
    val eventSource: String by lazy { arguments?.getString(SOURCE_NAME) ?: "1" }
    val eventObjType: String by lazy { arguments?.getString(OBJ_TYPE_NAME) ?: "0" }

    /**
     * Both panels are inflated from the fragment context on first use and then reused.
     * showSliceType checks their root's parent so the same view is not added twice; requireContext
     * throws if they are first touched before the fragment is attached.
     */
    val panelBinding by lazy { SliceParamBinding.inflate(LayoutInflater.from(requireContext())) }
    val dlpBinding by lazy { DlpSliceBinding.inflate(LayoutInflater.from(requireContext())) }
    val viewModel: GcodeFileViewModel by viewModels()

    /**
     * Corner radius and outline width for the filament chips in showFilamentColors. onViewCreated
     * declares its own 2dp cornerRadius, which hides this field inside that method only.
     */
    private val cornerRadius = DensityUtils.dpToPx(17)
    private val strokeWidth = DensityUtils.dpToPx(.5f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before onCreateDialog builds the dialog, so the
        // AppBottomSheet theme takes effect.
        setStyle(STYLE_NORMAL, BaseR.style.AppBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(false)

        val bottomSheetDialog = dialog as? BottomSheetDialog
        // The sheet opens fully expanded and cannot be dragged down; the close button at
        // closeLayout dismisses it from inside.
        bottomSheetDialog?.behavior?.isDraggable = false
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.viewBinding = GcodeFileParamsBinding.inflate(inflater)
        return this.viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet height is fixed at 85% of the screen height, truncated to whole pixels; for
        // example, a 2000px screen gives 1700px.
        viewBinding.root.layoutParams.height = (ScreenUtils2.screenHeight() * 0.85).toInt()

        // Grey background with 2dp rounded corners, built in code and set on backgroundLayout.
        val backgroundColor = ContextCompat.getColor(requireContext(), UiR.color.c_d8d8d8)
        val cornerRadius = DensityUtils2.dpToPx(2f)
        val drawable = PaintDrawable(backgroundColor)
        drawable.setCornerRadius(cornerRadius.toFloat())
        viewBinding.backgroundLayout.background = drawable

        viewBinding.closeLayout.clickWithTrigger {
            dismiss()
        }

        // The observer is registered before loadFile is called below, so it receives the Loading,
        // Success or Error state that the load posts.
        viewModel.fileData().observe(this) { state ->
            when (state) {
                is NetLiveData.Loading -> {
                    viewBinding.loadingView.visibility = View.VISIBLE
                    viewBinding.loadingView.startLoading()
                }

                is NetLiveData.Success -> {
                    viewBinding.loadingView.stopLoading()
                    viewBinding.loadingView.visibility = View.GONE
                    val bean = state.data

                    // size is null when the bean or its content is null, and empty when any
                    // dimension is exactly 0. Otherwise each dimension gets two decimals, so
                    // x=12.5, y=30, z=4.1 gives "12.50x30.00x4.10mm".
                    var size: String? = bean?.content?.let {
                        if (it.x == 0f || it.y == 0f || it.z == 0f) {
                            ""
                        } else {
                            "${formatSize(it.x)}x${formatSize(it.y)}x${formatSize(it.z)}mm"
                        }
                    }
                    viewBinding.sizeText.visibility =
                        if (size.isNullOrEmpty()) View.GONE
                        else View.VISIBLE
                    viewBinding.sizeText.text = size ?: ""

                    // Any type value other than FDM's code counts as DLP. A null bean returns from
                    // the observer here, so no panel is shown for it.
                    val type =
                        if (bean != null && bean.type == SliceType.FDM.v) SliceType.FDM
                        else SliceType.DLP
                    showSliceType(type, bean ?: return@observe)
                }

                is NetLiveData.Error -> {
                    viewBinding.loadingView.stopLoading()
                    viewBinding.loadingView.visibility = View.GONE
                    // The server message is shown when it is non-empty; otherwise a generic
                    // load-failure string is shown. The sheet then closes.
                    ToastUtil.showToast(
                        this,
                        state.msg?.takeIf { m -> m.isNotEmpty() } ?: getString(BaseR.string.load_data_failed_text)
                    )
                    dismiss()
                }

                else -> {}
            }
        }

        viewModel.loadFile(gcodeId, gcodeName)
        // The title comes only from the argument; an empty name leaves the layout's default text
        // in place.
        if (gcodeName.isNotEmpty()) viewBinding.nameText.text = gcodeName
        viewModel.loadSliceParams()

        // Analytics event sent once per view creation with the source and object type taken from
        // the arguments.
        SensorsTracker.trackEvent(
            "model_slice_file_click",
            eventSource,
            "1",
            null,
            eventObjType
        )
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Each branch clears panelContainer and adds its own panel only when that panel is not already
     * attached, so a repeated Success just refills the panel in place. Switching type removes the
     * other panel, which is added again if its type comes back later.
     */
    fun showSliceType(type: SliceType, bean: GcodeInfoBean) {
        when (type) {
            SliceType.FDM -> {
                if (panelBinding.root.parent == null) {
                    viewBinding.panelContainer.removeAllViews()
                    viewBinding.panelContainer.addView(
                        panelBinding.root,
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                // The multi-colour state comes from a non-empty multiColor list. setExpanded
                // receives null when engineVersion is null.
                panelBinding.setSelected(bean.parameter?.multiColor?.isNotEmpty() == true)
                panelBinding.setExpanded(bean.engineVersion?.isNotBlank())

                // Material info is set only when isMultiColor is explicitly false; a null value
                // skips it.
                if (bean.isMultiColor == false) {
                    panelBinding.setMaterialInfo(bean.parameter?.material)
                }
                panelBinding.setParams(bean.parameter?.kvParams)
                if (bean.parameter?.multiColor?.isNotEmpty() == true) {
                    showFilamentColors(bean)
                }

                showKvParams(bean.parameter?.kvParams)
            }
            SliceType.DLP -> {
                if (dlpBinding.root.parent == null) {
                    viewBinding.panelContainer.removeAllViews()
                    // The DLP content section is hidden only when the panel is first inserted;
                    // setParams then fills the panel.
                    dlpBinding.contentLayout.visibility = View.GONE
                    viewBinding.panelContainer.addView(
                        dlpBinding.root,
                        ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
                dlpBinding.setParams(bean.parameter?.kvParams)
            }
        }
    }

    /**
     * Multi-colour files hide the single-filament text and show a 4-column grid of chips instead.
     * A new adapter is created on each call.
     */
    private fun showFilamentColors(bean: GcodeInfoBean) {
        panelBinding.filamentIv.visibility = View.VISIBLE
        panelBinding.filamentTitleTv.visibility = View.VISIBLE
        panelBinding.filamentTv.visibility = View.GONE
        panelBinding.filamentTextTv.visibility = View.GONE

        panelBinding.recyclerView.visibility = View.VISIBLE
        panelBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        val adapter = object : BaseQuickAdapter<MultiColor, BaseViewHolder>(R.layout.m_cs_item_much_filament) {
            override fun convert(holder: BaseViewHolder, item: MultiColor) {
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                // The colour string may use a 0x prefix, which is turned into #; Color.parseColor
                // throws IllegalArgumentException on any string it cannot parse. Only fully opaque
                // white matches Color.WHITE, so "#FFFFFF" gets the outline but "#80FFFFFF" does
                // not.
                val color = Color.parseColor(replaceHexPrefix(item.filamentColor))
                // White filament gets a dark outline and dark text so it stays visible
                if (color == Color.WHITE) {
                    drawable.setStroke(strokeWidth, Color.BLACK)
                    (holder.itemView as? TextView)?.setTextColor(Color.BLACK)
                } else {
                    // A zero-width stroke removes the outline that a recycled holder may still
                    // have from a white item.
                    drawable.setStroke(0, Color.BLACK)
                    (holder.itemView as? TextView)?.setTextColor(Color.WHITE)
                }
                drawable.setColor(color)
                drawable.cornerRadius = cornerRadius.toFloat()
                holder.itemView.background = drawable
                (holder.itemView as? TextView)?.text = item.filamentType
            }
        }
        panelBinding.recyclerView.adapter = adapter
        adapter.setNewData(bean.parameter?.multiColor)
    }

    /**
     * Only a leading "0x" or "0X" is replaced, so "0xFF0000" becomes "#FF0000". Any other string,
     * including "FF0000" with no prefix, is returned unchanged.
     */
    private fun replaceHexPrefix(hex: String): String {
        if (hex.startsWith("0x", ignoreCase = true)) {
            return hex.replaceFirst("0x", "#", ignoreCase = true)
        }
        return hex
    }

    private fun formatSize(size: Float): String {
        // The pattern always gives two decimals, and the decimal separator follows the default
        // locale.
        val df = DecimalFormat("0.00")
        return df.format(size)
    }

    /**
     * Rows are added in group order: print speed, then speed, then acceleration, and only for keys
     * present in kvParams. With a null or empty map no rows are added, and the header, divider and
     * container are hidden.
     */
    private fun showKvParams(kvParams: HashMap<String, String>?) {
        panelBinding.contentContainer.removeAllViews()

        PrintParamRules.printSpeedUiBeans().forEach { bean ->
            if (kvParams?.containsKey(bean.key.v) == true) {
                addParamRow(panelBinding.contentContainer, bean, kvParams)
            }
        }
        PrintParamRules.speedUiBeans().forEach { bean ->
            if (kvParams?.containsKey(bean.key.v) == true) {
                addParamRow(panelBinding.contentContainer, bean, kvParams)
            }
        }
        PrintParamRules.accelUiBeans().forEach { bean ->
            if (kvParams?.containsKey(bean.key.v) == true) {
                addParamRow(panelBinding.contentContainer, bean, kvParams)
            }
        }

        val hasItems = panelBinding.contentContainer.childCount > 0
        panelBinding.pSpeedIv.visibility = if (hasItems) View.VISIBLE else View.GONE
        panelBinding.pSpeedTitleIv.visibility = if (hasItems) View.VISIBLE else View.GONE
        panelBinding.contentContainer.visibility = if (hasItems) View.VISIBLE else View.GONE
        panelBinding.speedLineView.visibility = if (hasItems) View.VISIBLE else View.GONE
    }

    private fun addParamRow(
        container: LinearLayout,
        bean: ParamsUiBean,
        kvParams: HashMap<String, String>?
    ) {
        // ACC_ENABLED is never shown as a row. If it is the only key present, the child count
        // stays 0 and the whole section is hidden.
        if (bean.key == ParamsFDMKey.ACC_ENABLED) {
            return
        }
        val value = kvParams?.get(bean.key.v)
        // A missing or blank value shows "--". For INT, "12.7" becomes 12 (the fraction is
        // dropped) and, with a "mm/s" unit, the row reads "12mm/s"; a value that cannot be parsed
        // shows 0. For FLOAT, "50" shows as "50.0". Other types show the raw string.
        val formattedValue =
            if (value.isNullOrBlank()) {
                "--"
            } else {
                val finalValue = when (bean.key.type) {
                    ParamsType.INT.v -> (value.toFloatOrNull() ?: 0f).toInt().toString()
                    ParamsType.FLOAT.v -> (value.toFloatOrNull() ?: 0f).toString()
                    else -> value
                }
                String.format("%s%s", finalValue, bean.unit)
            }
        SliceParamPanel.ParamRow.addRow(
            requireContext(),
            container,
            getString(bean.str),
            formattedValue
        )
    }

    /**
     * This override and the three after it call the base implementation first and then report the
     * visibility change to the analytics helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this@GcodeFileParamsDialogFragment, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this@GcodeFileParamsDialogFragment);
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this@GcodeFileParamsDialogFragment);
    }

    /**
     * The deprecated override is kept so visibility changes made through user-visible hints are
     * still reported.
     */
    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this@GcodeFileParamsDialogFragment, isVisibleToUser)
    }
}
