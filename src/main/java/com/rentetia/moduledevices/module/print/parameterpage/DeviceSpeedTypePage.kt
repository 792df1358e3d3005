/*
 * Lets the user pick the device's speed mode from a two-row list, standard and mute. The first
 * highlight comes from the device's reported speedMode. When the device can operate, a tap on
 * another row stores its index in selectedIndex and sends it as a "speedMode" update through
 * SpeedTypeSubmitListener. updateFromDevice later adopts the confirmed mode and redraws, and
 * MyAdapter reads selectedIndex to style each row.
 */
package com.rentetia.moduledevices.module.print.parameterpage

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import unnamed.BasePage
import unnamed.DeviceSpeedTypePageBinding
import unnamed.DataControl
import unnamed.ToastUtils

/**
 * 速度模式
 *
 */
class DeviceSpeedTypePage(
    private val context: Context,
    private var dataControl: DataControl?,
    private val itemBean: CommonItemBean?,
    parentView: ConstraintLayout,
) : BasePage(parentView) {

    private val binding: DeviceSpeedTypePageBinding by lazy { createBinding() }

    private val adapter: MyAdapter by lazy { createAdapter() }

    /**
     * MyAdapter reads this when binding rows; only this class changes it.
     */
    var selectedIndex = 0 // 默认选中第一个
        private set
    /**
     * Row positions are the mode values sent and compared with speedMode, so 0 is standard and 1
     * is mute, and this order must match the device's values.
     */
    private val modeNames = arrayListOf(
        context.getString(R.string.m_devices_mode_standard),
        context.getString(R.string.m_devices_mode_mute)
    )

    /**
     * 提交监听
     */
    private var listener: SpeedTypeSubmitListener? = null

    init {
        initRecyclerView()
    }

    private fun createBinding(): DeviceSpeedTypePageBinding = DeviceSpeedTypePageBinding.inflate(LayoutInflater.from(context))

    private fun createAdapter(): MyAdapter = MyAdapter()

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Missing device info starts with the first row selected.
        selectedIndex = dataControl?.iotInfo?.speedMode ?: 0
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        adapter.setNewData(modeNames)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (selectedIndex == position) {
                return@setOnItemClickListener
            }
            if (dataControl?.checkCanOperate() != true) {
                ToastUtils.showToast(R.string.m_devices_tip_speed_not_support)
                return@setOnItemClickListener
            }
            // The index is stored before the device replies, and the row position itself is the
            // value sent, stamped with the current time.
            selectedIndex = position
            listener?.onSubmit(DevicesUpdateBean("speedMode", position, time = System.currentTimeMillis()))
        }
    }

    override fun onShow() {
        super.onShow()
        val title = getParentView().findViewById<AppCompatTextView>(R.id.innerTabTitle)
        title.text = if (itemBean?.name.isNullOrBlank()) {
            context.getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print)
        } else {
            itemBean?.name
        }
    }

    override fun getContentView(): View = binding.root

    /**
     * 更新提交监听
     */
    fun setListener(onSubmitListener: SpeedTypeSubmitListener) {
        listener = onSubmitListener
    }

    /**
     * 更新数据
     */
    fun updateFromDevice(success: Boolean, devicesInfo: DevicesIotInfoBean?) {
        // On failure, neither selectedIndex nor the list is touched.
        if (success) {
            // Always redrawn: a tap already set selectedIndex to the mode the device now confirms,
            // but the list still highlights the old row.
            selectedIndex = devicesInfo?.speedMode ?: 0
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 列表适配器
     */
    inner class MyAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_devices_page_speed_type_item) {

        /**
         * Styling compares the row's adapter position with selectedIndex: the matching row gets
         * the check view toggled on, blue bold text and a light background, and every other row
         * gets black normal text on white.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            val title = helper.getView<AppCompatTextView>(R.id.title)
            title.text = item
            if (selectedIndex == helper.adapterPosition) {
                helper.setGone(R.id.check, true)
                title.setTextColor(Color.parseColor("#FF1A87EA"))
                title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                helper.itemView.setBackgroundColor(Color.parseColor("#FFF1F3F8"))
            } else {
                helper.setGone(R.id.check, false)
                title.setTextColor(mContext.resources.getColor(com.rentetia.ui.R.color.black))
                title.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                helper.itemView.setBackgroundColor(mContext.resources.getColor(com.rentetia.ui.R.color.white))
            }
        }
    }

    /**
     * 提交监听接口
     */
    interface SpeedTypeSubmitListener {
        /**
         * 提交数据
         *
         * @param update 更新数据
         */
        fun onSubmit(vararg update: DevicesUpdateBean)
    }

}
