/*
 * Binds a mixed list of G-code file rows, section titles and footers into a RecyclerView through a
 * multi-item quick adapter. Five item types share three layouts, and the pick or other distinction
 * between the two title types and the two footer types is passed to the bind methods as a flag.
 * `convert` sends each row to a bind method by its view type. The bind methods read list state
 * from the shared view model, such as the upload tab, device type info and emptiness. A successful
 * cover load writes the image size back into the row's bean.
 */
package com.rentetia.modulecloudslice.module.gocde.select.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.DeviceClassType
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean
import unnamed.DensityUtils2
import unnamed.CsItemSelectFooterBinding
import unnamed.FormatUtils
import unnamed.CsItemGcodeInfoBinding
import unnamed.GcodeSelectViewModel
import unnamed.ImageCallback
import unnamed.ImageLoadConfig
import unnamed.TimeFormatUtils
import unnamed.CsItemSelectTitleBinding
import java.text.DecimalFormat

class SelectGCodeListAdapter(val viewModel: GcodeSelectViewModel, list: ArrayList<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * Title top margins are converted from dp once, at construction: 5dp above the pick title and
     * 15dp above the other title.
     */
    private val pickTopMargin = DensityUtils2.dp2px(5f)
    private val otherTopMargin = DensityUtils2.dp2px(15f)

    /**
     * The two title types share one layout, and so do the two footer types. Only the pick flag
     * passed in `convert` tells each pair apart.
     */
    init {
        addItemType(ITEM_PICK_TITLE, R.layout.m_cs_item_select_title)
        addItemType(ITEM_OTHER_TITLE, R.layout.m_cs_item_select_title)
        addItemType(ITEM_INFO, R.layout.m_cs_item_gcode_info)
        addItemType(ITEM_UN_PICK_MORE, R.layout.m_cs_item_select_footer)
        addItemType(ITEM_OTHER, R.layout.m_cs_item_select_footer)
    }

    /**
     * Each of the three registered layouts gets a DataBindBaseViewHolder. The bind methods cast
     * with `as?` and check the binding type, so a plain BaseViewHolder would leave its row
     * unbound.
     */
    public override fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): BaseViewHolder {
        val itemView = getItemView(layoutResId, parent)
        return when (layoutResId) {
            //头部
            R.layout.m_cs_item_select_title -> DataBindBaseViewHolder(itemView)
            //底部
            R.layout.m_cs_item_select_footer -> DataBindBaseViewHolder(itemView)
            //普通条目
            R.layout.m_cs_item_gcode_info -> DataBindBaseViewHolder(itemView)
            else -> BaseViewHolder(itemView)
        }
    }

    /**
     * A null item returns at once, so its row's bottom margin is not reset either.
     */
    public override fun convert(baseViewHolder: BaseViewHolder, item: MultiItemEntity?) {
        if (item==null) return
        when (baseViewHolder.itemViewType) {
            ITEM_PICK_TITLE -> {
                bindTitle(baseViewHolder as? DataBindBaseViewHolder, true)
            }
            ITEM_INFO -> {
                bindGCodeInfo(baseViewHolder as? DataBindBaseViewHolder, item as? GcodeSimpleBean)
            }
            ITEM_OTHER_TITLE -> {
                bindTitle(baseViewHolder as? DataBindBaseViewHolder, false)
            }
            ITEM_UN_PICK_MORE -> {
                bindFooter(baseViewHolder as? DataBindBaseViewHolder, true)
            }
            ITEM_OTHER -> {
                bindFooter(baseViewHolder as? DataBindBaseViewHolder, false)
            }
        }
        // The bottom margin is set again on every bind because views are recycled, so a view that
        // was last and is reused elsewhere must go back to 0. For example, with 10 items and a
        // non-empty list, position 9 gets 30dp and position 8 gets 0. The margin changes only when
        // the params are MarginLayoutParams.
        val layoutManager = baseViewHolder.itemView.layoutParams
        val marginLp = if (layoutManager is ViewGroup.MarginLayoutParams){
            layoutManager
        }else null
        marginLp?.bottomMargin=
            if (baseViewHolder.adapterPosition == data.size-1&&!viewModel.isListEmpty()){
                DensityUtils2.dp2px(30f)
            }else 0
        baseViewHolder.itemView.layoutParams=marginLp
    }

    /**
     * `pick` is true for ITEM_UN_PICK_MORE and false for ITEM_OTHER. `executePendingBindings`
     * applies the variables right away, so a recycled row does not keep its old values until the
     * next frame.
     */
    fun bindFooter(binding: DataBindBaseViewHolder?, pick: Boolean) {
        val dataBinding = binding?.binding
        if (dataBinding is CsItemSelectFooterBinding) {
            dataBinding.pick = pick
            dataBinding.viewModel = viewModel
            dataBinding.executePendingBindings()
        }
    }

    /**
     * Nothing changes when the item is null or the holder's binding is not the info binding. Every
     * view's visibility is set in each branch so that recycled rows keep no state from a previous
     * item.
     */
    fun bindGCodeInfo(binding: DataBindBaseViewHolder?, item: GcodeSimpleBean?) {
        if (item==null) return
        val dataBinding = binding?.binding
        if (dataBinding is CsItemGcodeInfoBinding) {
            val layoutManager = dataBinding.root.layoutParams
            val marginLp = if (layoutManager is ViewGroup.MarginLayoutParams){
                layoutManager
            }else null
            // Sets a 10dp top margin and 12dp side margins; the left margin copies the right one.
            marginLp?.topMargin = DensityUtils2.dp2px(10f)
            marginLp?.rightMargin = DensityUtils2.dp2px(12f)
            marginLp?.leftMargin= marginLp?.rightMargin ?: 0
            dataBinding.root.layoutParams=marginLp

            //显示尺寸或文件大小
            if (item.x == 0f && item.y == 0f && item.z == 0f) {
                dataBinding.itemModelSizeIv.setImageResource(R.mipmap.m_cs_icon_file_size)
                dataBinding.itemModelSizeTv.text = FormatUtils.formatFileSize(item.size)
            } else {
                dataBinding.itemModelSizeIv.setImageResource(com.rentetia.ui.R.mipmap.m_cs_ic_gcode_size)
                dataBinding.itemModelSizeTv.text = formatSize(item)
            }

            //设备
            val device = item.sliceDevice
            // The device icon and name show only for a non-empty name. The custom tag also needs
            // `custom == true`.
            val deviceNameShow =
                    device != null && device.name != null && device.name?.isNotEmpty() == true
            dataBinding.itemDeviceTypeIv.visibility = if (deviceNameShow) View.VISIBLE else View.GONE
            dataBinding.itemGCodeCustomTabTv.visibility =
                if (deviceNameShow && device!=null && device.custom == true) View.VISIBLE else View.GONE
            dataBinding.itemGCodeDevicesNameTv.visibility = if (deviceNameShow) View.VISIBLE else View.GONE
            dataBinding.itemGCodeDevicesNameTv.text = device?.name ?: ""
            //封面
            val roundRadius = DensityUtils2.dp2px(8f)
            // Stores the configured image size on the cover view under the load_image_size tag
            // before loading.
            dataBinding.itemGCodeCoverIv.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.getImageSize())
            // On the upload tab a blank thumbnail shows the default upload cover, and no load or
            // callback runs. Otherwise the thumbnail loads with 8dp rounded corners and a
            // placeholder.
            val useDefaultCover =
                viewModel.isUploadTab() && item.thumbnail.isNullOrBlank()
            if (useDefaultCover) {
                dataBinding.itemGCodeCoverIv.setImageResource(com.rentetia.baselibrary.R.drawable.m_cs_upload_gcode_default)
            } else {
                ImageLoader.showRound(item.thumbnail,
                    dataBinding.itemGCodeCoverIv,
                    roundRadius,
                    RoundType.ALL,
                    com.rentetia.cloudslice.R.mipmap.e_cs_ic_placeholder_184x184,
                    listener = CoverLoadCallback(item)
                )
            }
            //名字
            dataBinding.itemGCodeNameTv.text = item.getName("")

            // LCD-class items hide all three material views. Other items hide material on the
            // upload tab, and the custom material tag needs both a non-upload tab and a custom
            // material.
            if (item.type == DeviceClassType.CLASS_LCD.v) {
                dataBinding.itemGCodeMaterialTv.visibility = View.GONE
                dataBinding.itemGCodeMaterialIv.visibility = View.GONE
                dataBinding.itemGCodeMaterialCustomTv.visibility = View.GONE
            } else {
                dataBinding.itemGCodeMaterialTv.visibility = if (viewModel.isUploadTab()) View.GONE else View.VISIBLE
                dataBinding.itemGCodeMaterialIv.visibility = if (viewModel.isUploadTab()) View.GONE else View.VISIBLE
                dataBinding.itemGCodeMaterialCustomTv.visibility =  if (!viewModel.isUploadTab() && item.material?.custom==true) View.VISIBLE else View.GONE
                dataBinding.itemGCodeMaterialTv.text = item.material?.name ?: ""
            }
            // The more icon and the retry views are always hidden, and the size views are always
            // shown.
            dataBinding.itemGCodeMoreIv.visibility = View.GONE
            // 设置图标 - 时间
            dataBinding.itemModelSizeIv.visibility = View.VISIBLE
            dataBinding.itemModelSizeTv.visibility = View.VISIBLE
            dataBinding.gCodeRetryIv.visibility = View.GONE
            dataBinding.gCodeRetryTv.visibility=View.GONE
            // This cast requires the time icon to sit directly in a ConstraintLayout; any other
            // parent throws ClassCastException. The icon is sized to a 12dp square with a 2dp top
            // margin.
            val imageLp = dataBinding.itemGCodeTimeIv.layoutParams as ConstraintLayout.LayoutParams
            imageLp.height =DensityUtils2.dp2px(12f)
            imageLp.width = DensityUtils2.dp2px(12f)
            imageLp.topMargin = DensityUtils2.dp2px(2f)
            dataBinding.itemGCodeTimeIv.setImageResource(com.rentetia.baselibrary.R.mipmap.m_cs_ic_print_time)
            //创建时间
            val time = item.createTime
            // The `textSize` setter takes sp, so this is 12sp.
            dataBinding.itemGCodeTimeTv.apply {
                text = TimeFormatUtils.formatTime(context, time)
                textSize = 12f
                setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c666666))
            }
            //sliceModels
            dataBinding.gcodeCountLayout.visibility=if (item.isSliceModels()) View.VISIBLE else View.GONE
            dataBinding.gcodeCountTv.text="${item.fileCount}"
            val generatedBy=item.generatedBy
            // The generated-by label is visible only for a non-empty value, with the localized
            // prefix joined directly before it.
            dataBinding.generatedByTv.visibility=if (generatedBy.isNullOrEmpty()) View.GONE else View.VISIBLE
            dataBinding.generatedByTv.text= dataBinding.root.context.getString(com.rentetia.cloudslice.R.string.e_cs_text_generate_from)+item.generatedBy
            // The incomplete-analysis layer is registered as a child click view, so the adapter's
            // item child click listener receives clicks with id incompleteLayer.
            dataBinding.incompleteLayer.visibility=if (item.incompleteAnalysis()) View.VISIBLE else View.GONE
            binding?.addOnClickListener(R.id.incompleteLayer)
        }
    }

    /**
     * Fills a section title. The divider shows unless the next row is a G-code info row, so a
     * title that is last or followed by a footer gets one.
     */
    fun bindTitle(binding: DataBindBaseViewHolder?, pick: Boolean) {
        val dataBinding = binding?.binding
        if (dataBinding is CsItemSelectTitleBinding) {
            dataBinding.pick = pick
            val deviceName = viewModel.getDeviceTypeInfo()?.name ?: ""
            dataBinding.deviceName = deviceName
            // The `!!` cannot fail here, because the `is` check above already proved the holder's
            // binding non-null.
            val nextType = getNextItemType(binding!!.adapterPosition)
            dataBinding.showDivider = nextType == null || nextType != ITEM_INFO
            // In each list, the first string is the full tip and the second is the part to
            // highlight. Both pick tips are formatted with the device type name.
            val unPickTips = listOf(
                mContext.getString(com.rentetia.baselibrary.R.string.m_cs_text_select_other_tip_1),
                mContext.getString(com.rentetia.baselibrary.R.string.m_cs_text_select_other_tip_2)
            )
            val pickTips = listOf(
                String.format(
                    mContext.getString(com.rentetia.baselibrary.R.string.m_cs_text_select_pick_tip_1),
                    deviceName
                ),
                String.format(
                    mContext.getString(com.rentetia.baselibrary.R.string.m_cs_text_select_pick_tip_2),
                    viewModel.getDeviceTypeInfo()?.name ?: ""
                )
            )
            val tips = if (pick) pickTips else unPickTips
            (dataBinding.titleLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = if (pick) pickTopMargin else otherTopMargin
            // 提示语中第二段文字高亮
            val unPickTipsSpan = SpannableString(tips[0])
            val start1 = unPickTipsSpan.indexOf(tips[1])
            if (start1 != -1) {
                unPickTipsSpan.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FF7200")),
                    start1,
                    start1 + tips[1].length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            dataBinding.tipsTv.text = unPickTipsSpan
            dataBinding.executePendingBindings()
        }
    }

    /**
     * "0.00" always gives two decimals and at least one integer digit, so 0.5 becomes "0.50" and
     * 213.449 becomes "213.45". The decimal separator follows the default locale.
     */
    fun formatAxis(axis: Float): String =DecimalFormat("0.00").format(axis)

    /**
     * 单位：mm
     * 保留2位小数
     * 格式：213.45x195.32x147.12mm
     */
    fun formatSize(gcode: GcodeSimpleBean?): String =
        if (gcode != null) String.format("%sx%sx%smm", formatAxis(gcode.x), formatAxis(gcode.y), formatAxis(gcode.z))
        else ""

    /**
     * A load error changes nothing. A successful load with a non-null drawable stores its bounds'
     * width and height in the bean, which outlives the recycled view.
     */
    class CoverLoadCallback(private val gcode: GcodeSimpleBean):ImageCallback{
        override fun onError(msg: String) {

        }

        override fun onSuccess(drawable: Drawable?) {
            drawable?.bounds?.let {
                gcode.coverWidth=it.width()
                gcode.coverHeight=it.height()
            }

        }

    }

    /**
     * Returns null when no item follows. For example, with 5 items, position 4 gives 5 > 5, which
     * is false, so the result is null. The result is also null when `getItem` returns null.
     */
    fun getNextItemType(position: Int): Int? = if (data.size>position+1) getItem(position + 1)?.itemType else null

    /**
     * These numbers are the view types registered with `addItemType` and matched in `convert`. An
     * entity's `itemType` must equal one of them for its row to get a layout.
     */
    companion object {
        private const val ITEM_INFO = 1
        private const val ITEM_PICK_TITLE = 2
        private const val ITEM_OTHER_TITLE = 3
        private const val ITEM_UN_PICK_MORE = 4
        private const val ITEM_OTHER = 5
    }
}
