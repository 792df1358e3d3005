/*
 * A page for choosing one CFS port from the control's list of CFS units and passing the choice to
 * a listener. refreshData reads the CFS type and list from the DataControl, rebuilds the title
 * with a question icon that opens a hint dialog, and loads the list into the adapter. The shared
 * selectedCId is given to every row's binding, and tapping one of a row's four slot layers
 * replaces it and redraws. The confirm button looks the selection up through control, rejects
 * scrapped ports, writes the port into filamentItem and notifies the listener.
 */
package com.rentetia.moduledevices.module.print.cfs

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.cloudslice.model.bean.CFSIotBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean
import com.rentetia.cloudslice.view.TraysView
import com.rentetia.device.model.CFSType
import com.rentetia.moduledevices.R
import unnamed.BasePage
import unnamed.BoundLayoutBinding
import unnamed.DataControl
import unnamed.DialogHelper
import unnamed.SelectCfsPortPageBinding
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * CFS端口选择页面
 */
@SuppressLint("NonConstantResourceId")
class SelectCfsPortPage(
    private val mContext: Context,
    private val activity: FragmentActivity,
    private var control: DataControl?,
    parentView: ConstraintLayout
) : BasePage(parentView) {

    /**
     * Inflated lazily without a parent; getContentView hands its root to BasePage.
     */
    private val binding by lazy { SelectCfsPortPageBinding.inflate(LayoutInflater.from(mContext)) }
    private var filamentItem: GCodeFilamentsItemBean? = null
    /**
     * An empty string means nothing is selected, and the confirm button then does nothing.
     */
    private var selectedCId: String = ""
    /**
     * Stays CFS until refreshData reads the real type from the control.
     */
    private var cfsType: CFSType = CFSType.CFS
    // 端口选择监听
    private var listener: OnPortSelectedListener? = null

    private fun initView() {
        binding.cfsRecycler.adapter = adapter
        // 确认按钮
        binding.confirmButton.clickWithTrigger {
            // A blank selection makes the tap a silent no-op.
            if (selectedCId.isNotBlank()) {
                // 在CFS数据中查找选中的端口
                val selectedIotBean = control?.findCfsPort(selectedCId)
                selectedIotBean?.let { bean ->
                    // 校验端口是否报废
                    if (bean.scrapState) {
                        ToastUtils.show(mContext.getString(com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip, bean.getPortName()))
                        return@clickWithTrigger
                    }
                    // 更新 filamentItem 的 cId 和 cfsPort
                    filamentItem?.cId = bean.cId
                    filamentItem?.cfsPort = bean
                    // 回调给外层
                    listener?.onPortSelected(filamentItem, bean)
                }
            }
        }
    }

    override fun getContentView(): View = binding.root
    /**
     * 刷新数据
     */
    override fun refreshData() {
        super.refreshData()
        // 刷新时重新获取CFS类型，确保数据最新
        cfsType = CFSType.fromInnerName(control?.iotInfo?.cfsName ?: "")
        // Run after cfsType is updated so the title shows the new type's outer name.
        setupInnerTabTitle()

        val cfsList = getCfsList()
        adapter.setNewData(cfsList)

    }

    /**
     * 获取CFS列表数据
     */
    fun getCfsList(): ArrayList<CFSIotBean> {
        // Returns an empty list when control or cfsResult is null, so the adapter is cleared
        // rather than left stale.
        return control?.cfsResult?.cfsList ?: ArrayList()
    }

    fun setFilamentItem(item: GCodeFilamentsItemBean?) {
        filamentItem = item
        // A null item or null cId clears the selection; the full redraw lets every row pick up the
        // new value.
        selectedCId = item?.cId ?: ""
        adapter.notifyDataSetChanged()
    }

    fun setListener(listener: OnPortSelectedListener) {
        this.listener = listener
    }



    // RecyclerView Adapter
    private val adapter by lazy {
        // Each row is one CFS unit whose four slots are reached through getA to getD.
        object : BaseQuickAdapter<CFSIotBean, DataBindBaseViewHolder>(R.layout.m_devices_item_select_cfs_port, ArrayList()) {
            override fun convert(holder: DataBindBaseViewHolder, item: CFSIotBean?) {
                item ?: return
                val binding = holder.binding as? BoundLayoutBinding
                // The selected port's cId, not a name, is what this setter receives for every row.
                binding?.setDeviceName(selectedCId)
                binding?.setIotBean(item)
                binding?.executePendingBindings()

                // Registers the four slot layers so their taps reach the child click listener
                // below instead of an item click.
                holder.addOnClickListener(R.id.cfsAClickLayer)
                holder.addOnClickListener(R.id.cfsBClickLayer)
                holder.addOnClickListener(R.id.cfsCClickLayer)
                holder.addOnClickListener(R.id.cfsDClickLayer)
            }
        }.apply {
            setOnItemChildClickListener { adapter, view, i ->
                val item = getItem(i)
                item?.let {
                    when (view.id) {
                        R.id.cfsAClickLayer -> {
                            // A slot whose style matches OFF is ignored without feedback; both
                            // return labels end the handler here.
                            if (it.getA().style.v == TraysView.Style.OFF.v) return@let
                            // A scrapped slot shows a toast with its port name and leaves the
                            // current selection unchanged.
                            if (it.getA().scrapState) {
                                ToastUtils.show(mContext.getString(com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip, it.getA().getPortName()))
                                return@setOnItemChildClickListener
                            }
                            selectedCId = it.getA().cId
                            // The whole list is redrawn because the previously selected slot may
                            // sit in a different row. Slots B, C and D below follow the same three
                            // steps.
                            notifyDataSetChanged()
                        }
                        R.id.cfsBClickLayer -> {
                            if (it.getB().style.v == TraysView.Style.OFF.v) return@let
                            if (it.getB().scrapState) {
                                ToastUtils.show(mContext.getString(com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip, it.getB().getPortName()))
                                return@setOnItemChildClickListener
                            }
                            selectedCId = it.getB().cId
                            notifyDataSetChanged()
                        }
                        R.id.cfsCClickLayer -> {
                            if (it.getC().style.v == TraysView.Style.OFF.v) return@let
                            if (it.getC().scrapState) {
                                ToastUtils.show(mContext.getString(com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip, it.getC().getPortName()))
                                return@setOnItemChildClickListener
                            }
                            selectedCId = it.getC().cId
                            notifyDataSetChanged()
                        }
                        R.id.cfsDClickLayer -> {
                            if (it.getD().style.v == TraysView.Style.OFF.v) return@let
                            if (it.getD().scrapState) {
                                ToastUtils.show(mContext.getString(com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip, it.getD().getPortName()))
                                return@setOnItemChildClickListener
                            }
                            selectedCId = it.getD().cId
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

    }

    /**
     * Placed after the adapter property so its lazy delegate already exists when initView reads
     * it.
     */
    init {
        initView()
    }

    /**
     * 端口选择回调接口
     */
    fun interface OnPortSelectedListener {
        /**
         * 端口选择确认
         * @param filamentItem 关联的耗材item，可能为 null
         * @param portBean 选中的端口 CFSIotPortBean 实例
         */
        fun onPortSelected(filamentItem: GCodeFilamentsItemBean?, portBean: CFSIotPortBean?)
    }

    /**
     * 显示CFS打印提示弹窗
     */
    private fun showPrintHintDialog() {
        // Shown as a bottom sheet: full width, height fitted to content, background dimmed to
        // half.
        val dialog = DialogHelper.builderFactory.create(activity)
            .setLayoutRes(R.layout.m_devices_dialog_cfs_print_hint)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()

        // 设置打印按钮点击事件
        dialog.findView<View>(R.id.fsPrintBtn).clickWithTrigger {
            // The print button only closes the dialog; it starts nothing.
            dialog.dismiss()
        }

        // 设置关闭按钮点击事件
        dialog.findView<View>(R.id.cfsPrintHintClose).clickWithTrigger {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * 初始化InnerTab的tabTitle，添加问号图标并绑定点击事件
     */
    fun setupInnerTabTitle() {
        // 从布局根视图查找innerTabTitle的TextView
        val rootView = getParentView()
        // Without a title view in the parent layout, the title is left as it is.
        val tvTitle = rootView.findViewById<AppCompatTextView>(R.id.innerTabTitle) ?: return
        // ClickableSpan only receives taps when the TextView uses a link movement method.
        tvTitle.movementMethod = LinkMovementMethod.getInstance()
        val spannableString = SpannableStringBuilder()
        spannableString.append(mContext.getString(R.string.m_devices_select_cfs_filament, cfsType.outerName))

        val drawable = ContextCompat.getDrawable(mContext, com.rentetia.baselibrary.R.mipmap.m_devices_icon_question_grey)
        drawable?.let {
            // Two spaces separate the text from the icon.
            spannableString.append("  ")
            // ImageSpan draws nothing useful without bounds, so the icon's intrinsic size is
            // applied.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            // Worked example: a 10-character title becomes 12 after the spaces, so start is 12,
            // and the single space appended next gives the icon the range 12 to 13.
            val start = spannableString.length
            val imageSpan = ImageSpan(it, ImageSpan.ALIGN_BASELINE)
            spannableString.append(" ")
            spannableString.setSpan(imageSpan, start, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            
            // The click span covers the same one-character range, so only a tap on the icon opens
            // the hint dialog.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 显示CFS打印提示弹窗
                    showPrintHintDialog()
                }
            }, start, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // If the drawable could not be loaded, the title is set as plain text with no icon and no
        // click.
        tvTitle.text = spannableString
    }


}
