/*
 * Shows a full-width, bottom-anchored dialog where the user picks devices, narrowed by a
 * device-class tab, and a start/end date range, then reports both on confirm. setData copies the
 * full list into allDevices, sets which tabs are visible from defaultType, and can apply
 * filterType through refreshList. refreshList copies the matching subset into filteredDevices and
 * hands it to the adapter. Item taps flip the bean's hasSelected flag and mirror it in
 * selectedDevices, and confirm filters that selection by currentType before calling back. setData
 * and showWithRange use the binding, which exists once the constructor has run.
 */
package unnamed

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.DeviceClassType
import com.rentetia.modulecloudslice.module.gocde.list.adapter.DeviceFilterListAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

/**
 * 设备筛选弹窗
 */
class DeviceFilterDialog(
    context: Activity,
    private val callback: SelectCallback? = null,
    private var title: String? = null,
    private var defaultType: DeviceClassType? = DeviceClassType.CLASS_ALL
) : AnimatedDialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {
    /**
     * The constructor context is kept as an Activity because the inflater, the string and color
     * lookups, the status bar height and the picker builder all take it.
     */
    private val activity: Activity = context

    /**
     * Assigned in initViews, which runs from init, so every public method can use it after
     * construction.
     */
    private lateinit var mDataBinding: DialogDeviceFilterBinding

    // 设备列表适配器
    private var deviceAdapter: DeviceFilterListAdapter? = null

    // 时间选择器
    private var pickerView: TimePickerView? = null

    /** 确定回调 */
    private var sureCallBack: ((startTime: String, endTime: String) -> Unit)? = null

    // 全部设备数据
    private val allDevices = ArrayList<DeviceTypeInfoBean>()

    // 当前显示的设备数据（根据设备类型过滤）
    private var filteredDevices = ArrayList<DeviceTypeInfoBean>()

    // 已选择的设备列表
    private var selectedDevices = ArrayList<DeviceTypeInfoBean>()

    // 当前选中的设备类型
    private var currentType: DeviceClassType = defaultType ?: DeviceClassType.CLASS_ALL


    /**
     * initViews creates the binding and sets the content view, and initWindow then sizes and
     * positions the window.
     */
    init {
        initViews()
        initWindow()
    }

    /**
     * Returns the status bar height only when StatusBarUtils reports support, otherwise 0, so the
     * list offset in initViews subtracts nothing extra.
     */
    private fun getTopInset(): Int {
        if (StatusBarUtils.isSupported()) {
            return StatusBarUtils.getStatusBarHeight(activity)
        }
        return 0
    }

    /**
     * Sets the window width to the full screen width and pins the dialog to the bottom edge.
     */
    private fun initWindow() {
        window?.run {
            attributes?.run {
                ScreenUtils2.getScreenWidth().also {
                    width = it
                }
                gravity = Gravity.BOTTOM
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Inflated without a parent, so the dialog window decides how the root is laid out.
        mDataBinding = DialogDeviceFilterBinding.inflate(LayoutInflater.from(activity))

        // A null title falls back to the string resource.
        mDataBinding.tvTitle.text = title ?: activity.getString(R.string.m_cs_filter_slice_device_type)

        // 设置关闭按钮点击事件
        mDataBinding.ivClose.clickWithTrigger {
            // Close only dismisses and fires no callback, and the fields are not cleared, so
            // selectedDevices still holds its items the next time this instance is shown.
            dismiss()
        }

        // 设置确定按钮点击事件
        mDataBinding.tvConfirm.clickWithTrigger {
            // The fields stay readable after dismiss, so the result is built after the dialog
            // closes.
            dismiss()
            // The callback gets a fresh list, never selectedDevices itself.
            val result = ArrayList<DeviceTypeInfoBean>()
            // Keeps only selected devices whose type matches the active tab, unless the tab is
            // CLASS_ALL. For example, with CLASS_FDM active, an LCD device picked earlier under
            // the All tab is left out of the result but stays in selectedDevices.
            val tempResult = selectedDevices.filter {
                it.type == currentType.v || currentType.v == DeviceClassType.CLASS_ALL.v
            }
            result.addAll(tempResult)

            val startTime = mDataBinding.etStartTime.text.toString()
            val endTime = mDataBinding.etEndTime.text.toString()

            // The time lambda runs before the selection callback. Both receive the raw field text,
            // which is empty when no date was picked.
            sureCallBack?.invoke(startTime, endTime)
            callback?.onSelected(result, currentType.v)
        }

        // 设置重置按钮点击事件
        mDataBinding.tvReset.clickWithTrigger {
            // 清空开始时间和结束时间
            mDataBinding.etStartTime.setText("")
            mDataBinding.etEndTime.setText("")

            // 清空已选择的设备
            clearSelection()

            // 重置设备类型为初始值
            currentType = defaultType ?: DeviceClassType.CLASS_ALL
            // Redraws the list for the restored tab; refreshList returns early when the type row
            // is hidden.
            refreshList()
        }

        // 设置全部设备类型按钮点击事件
        mDataBinding.tvTypeAll.clickWithTrigger {
            // Tab clicks change only currentType and the visible list. selectedDevices keeps items
            // from other tabs, and the confirm filter drops them if their type does not match.
            currentType = DeviceClassType.CLASS_ALL
            refreshList()
        }

        // 设置FDM设备类型按钮点击事件
        mDataBinding.tvTypeFdm.clickWithTrigger {
            currentType = DeviceClassType.CLASS_FDM
            refreshList()
        }

        // 设置LCD设备类型按钮点击事件
        mDataBinding.tvTypeLcd.clickWithTrigger {
            currentType = DeviceClassType.CLASS_LCD
            refreshList()
        }

        // 设置开始时间点击事件，结束时间作为可选范围的上限
        mDataBinding.etStartTime.clickWithTrigger {
            // The upper bound is the end date when one is set, otherwise the current moment; the
            // start picker has no lower bound.
            val time = Calendar.getInstance()
            val time2 = mDataBinding.etEndTime.text.toString().takeIf { it.isNotBlank() }
            if (time2 != null)
                time.time = TimeUtils.parseDate(time2, "yyyy-MM-dd")

            showDatePicker(mDataBinding.etStartTime, null, time)
        }

        // 设置结束时间点击事件，开始时间作为可选范围的下限
        mDataBinding.etEndTime.clickWithTrigger {
            // The lower bound is the start date when one is set. When the start field is blank,
            // time keeps the current instant, so both bounds passed below are now.
            val time = Calendar.getInstance()
            val time1: String? = mDataBinding.etStartTime.text.toString().takeIf { it.isNotBlank() }
            if (time1 != null)
                time.time = TimeUtils.parseDate(time1, "yyyy-MM-dd")

            showDatePicker(mDataBinding.etEndTime, time, Calendar.getInstance())
        }

        // The adapter is bound to the still-empty filteredDevices; setData fills it later.
        initAdapter()

        // 设置输入框
        mDataBinding.etStartTime.clearFocus()
        // With touch focus off, a tap reaches the click handler that opens the picker instead of
        // focusing the field for typing.
        mDataBinding.etStartTime.isFocusableInTouchMode = false
        mDataBinding.etEndTime.clearFocus()
        mDataBinding.etEndTime.isFocusableInTouchMode = false

        setContentView(mDataBinding.root)

        // defaultType defaults to CLASS_ALL, so this runs unless null is passed. Both U and S get
        // screen height minus 154dp minus the top inset. For example, a 2400px screen at density 3
        // with a 90px status bar gives 2400 − 462 − 90 = 1848.
        if (defaultType != null) {
            val listContainer = mDataBinding.listContainer
            // The container is changed only when its params are ConstraintLayout params.
            // Reassigning layoutParams makes the new values take effect.
            if (listContainer.layoutParams is ConstraintLayout.LayoutParams) {
                val params = listContainer.layoutParams as ConstraintLayout.LayoutParams
                val offset = ScreenUtils2.getScreenHeight() - DensityUtils2.dp2px(154f) - getTopInset()
                params.U = offset
                params.S = offset
                listContainer.layoutParams = params
            }
        }

    }

    /**
     * 初始化适配器
     */
    fun initAdapter() {

        // The cast does not copy; it passes the same filteredDevices object typed as
        // ArrayList<Any>.
        val listAdapter = DeviceFilterListAdapter(
            filteredDevices as ArrayList<Any>,
            R.layout.m_cs_item_device_type_filter
        )
        // position is used as an index into filteredDevices by selectItem and deselectItem, so the
        // adapter data and filteredDevices must keep the same order. refreshList and
        // restoreSelection keep them aligned through setNewData.
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item != null && item is DeviceTypeInfoBean) {
                if (item.hasSelected) {
                    // 取消选择
                    deselectItem(position)
                } else {
                    // 选择该项
                    selectItem(position)
                }
            }
        }
        deviceAdapter = listAdapter

        mDataBinding.rvDevice.apply {
            // Flexbox wraps the device chips into rows, and FilterItemDecoration adds its spacing.
            val manager = FlexboxLayoutManager(context)
            manager.S(0)
            layoutManager = manager
            adapter = deviceAdapter
            addItemDecoration(FilterItemDecoration())
        }
    }

    /**
     * 恢复选择状态
     * @param devicesList 已选择的设备
     */
    fun restoreSelection(devicesList: ArrayList<DeviceTypeInfoBean>) {
        // 清除当前选择
        selectedDevices.clear()

        // 将已选设备添加到选择集合
        selectedDevices.addAll(devicesList)

        // 更新过滤后设备的选中状态
        filteredDevices.forEach { device ->
            device.hasSelected = false
            // Each visible device is cleared and then marked again if any selected bean is equal
            // to it (==, so equals). Devices that are only in allDevices keep their old flags.
            for (selectedItem in selectedDevices) {
                if (selectedItem == device) {
                    device.hasSelected = true
                    break
                }
            }
        }

        // 刷新适配器
        deviceAdapter?.setNewData(filteredDevices as ArrayList<Any>)
        // Every flag may have changed, so the whole list is rebound.
        deviceAdapter?.notifyDataSetChanged()
    }

    /**
     * 清空所有选择
     */
    fun clearSelection() {
        // Only devices in the current filteredDevices get their flags cleared.
        selectedDevices.clear()

        // 将所有过滤后的设备设为未选中状态
        filteredDevices.forEach { device ->
            device.hasSelected = false
        }

        // 刷新适配器
        deviceAdapter?.notifyDataSetChanged()
    }

    /**
     * 选择某项
     * @param position 位置
     */
    fun selectItem(position: Int) {
        // position must be a valid index in filteredDevices. The contains check stops
        // selectedDevices from holding two equal beans.
        val device = filteredDevices[position]
        device.hasSelected = true
        // 添加到已选择列表中
        if (!selectedDevices.contains(device)) {
            selectedDevices.add(device)
        }
        // Only the tapped row is redrawn.
        deviceAdapter?.notifyItemChanged(position)
    }

    /**
     * 取消选择某项
     * @param position 位置
     */
    fun deselectItem(position: Int) {
        val device = filteredDevices[position]
        device.hasSelected = false
        // remove drops the first element equal to the device.
        if (selectedDevices.contains(device)) {
            selectedDevices.remove(device)
        }
        deviceAdapter?.notifyItemChanged(position)
    }

    /**
     * 刷新设备列表数据
     */
    fun refreshList() {
        // A hidden type row means tab filtering is off, so the list stays as setData supplied it.
        if (mDataBinding.typeLayout.visibility == View.GONE) {
            return
        }

        // Each branch replaces the contents of filteredDevices, not the reference, and marks
        // exactly one tab. Any type other than FDM or LCD shows all devices. For example, devices
        // of types FDM, LCD and FDM under CLASS_FDM give two items.
        when (currentType) {
            DeviceClassType.CLASS_FDM -> {
                val fdmDev = allDevices.filter { it.type == DeviceClassType.CLASS_FDM.v }
                filteredDevices.clear()
                filteredDevices.addAll(fdmDev)
                mDataBinding.tvTypeFdm.isSelected = true
                mDataBinding.tvTypeLcd.isSelected = false
                mDataBinding.tvTypeAll.isSelected = false
            }

            DeviceClassType.CLASS_LCD -> {
                val lcdDev = allDevices.filter { it.type == DeviceClassType.CLASS_LCD.v }
                filteredDevices.clear()
                filteredDevices.addAll(lcdDev)
                mDataBinding.tvTypeFdm.isSelected = false
                mDataBinding.tvTypeLcd.isSelected = true
                mDataBinding.tvTypeAll.isSelected = false
            }

            else -> {
                filteredDevices.clear()
                filteredDevices.addAll(allDevices)
                mDataBinding.tvTypeFdm.isSelected = false
                mDataBinding.tvTypeLcd.isSelected = false
                mDataBinding.tvTypeAll.isSelected = true
            }
        }

        // 更新适配器数据并刷新
        deviceAdapter?.setNewData(filteredDevices as ArrayList<Any>)
        deviceAdapter?.notifyDataSetChanged()
    }


    /** 设置确定回调 */
    fun setSureCallBack(callback: ((startTime: String, endTime: String) -> Unit)?) {
        // Stored only; it is invoked on confirm with the two date strings.
        this.sureCallBack = callback
    }

    /** 设置过滤条件 */
    fun setData(
        devicesList: ArrayList<DeviceTypeInfoBean>,
        selectList: ArrayList<DeviceTypeInfoBean>,
        filterType: DeviceClassType?
    ) {
        // 设置过滤后的设备列表
        this.filteredDevices = devicesList

        // 确定是否显示设备类型选择区域
        when (defaultType) {
            // A fixed FDM default leaves only the FDM tab visible; LCD below mirrors this.
            DeviceClassType.CLASS_FDM -> {
                mDataBinding.tvTypeLcd.visibility = View.GONE
                mDataBinding.tvTypeAll.visibility = View.GONE
            }

            DeviceClassType.CLASS_LCD -> {
                mDataBinding.tvTypeFdm.visibility = View.GONE
                mDataBinding.tvTypeAll.visibility = View.GONE
            }

            // With CLASS_ALL all three tabs show.
            DeviceClassType.CLASS_ALL -> {
                mDataBinding.tvTypeFdm.visibility = View.VISIBLE
                mDataBinding.tvTypeLcd.visibility = View.VISIBLE
                mDataBinding.tvTypeAll.visibility = View.VISIBLE
            }

            else -> {
                //全部和筛选设备都不显示
                mDataBinding.typeTitle.visibility = View.GONE
                // A null defaultType hides the whole device section. The device title and list
                // stay hidden even when filterType shows the type row again.
                mDataBinding.typeLayout.visibility = View.GONE
                mDataBinding.deviceTitle.visibility = View.GONE
                mDataBinding.rvDevice.visibility = View.GONE
            }
        }

        // 保存全部设备数据
        // Kept for any filterType, so a later type switch or reset filters the full list.
        allDevices.clear()
        // allDevices is a separate copy, taken before refreshList runs. refreshList clears
        // filteredDevices, which now refers to the caller's devicesList object, and refills it
        // from allDevices.
        allDevices.addAll(devicesList)

        // This block also re-shows the type row even when the branch above hid it.
        if (filterType != null) {
            mDataBinding.typeTitle.visibility = View.VISIBLE
            mDataBinding.typeLayout.visibility = View.VISIBLE

            // Maps filterType onto one of the three tabs, and any other value falls back to
            // CLASS_ALL.
            currentType = when (filterType) {
                DeviceClassType.CLASS_FDM -> DeviceClassType.CLASS_FDM
                DeviceClassType.CLASS_LCD -> DeviceClassType.CLASS_LCD
                else -> DeviceClassType.CLASS_ALL
            }
            refreshList()
        }

        // 恢复已选择的设备
        if (defaultType != null) {
            // Selection is restored only with a non-null defaultType, and it marks items in the
            // current filtered list.
            restoreSelection(selectList)
        }
    }

    /**
     * 显示日期选择器
     */
    fun showDatePicker(
        editTextView: AppCompatEditText,
        startDate: Calendar?,
        endDate: Calendar
    ) {
        // The picker shows only year, month and day columns, as cyclic wheels with five visible
        // rows and empty labels, within the caller's range. The chosen date goes to onDateSelected
        // for the given field.
        val pickerViewBuilder =
            TimePickerBuilder(activity) { date, view ->
                onDateSelected(editTextView, date, view)
            }.isCyclic(true)
                .setItemVisibleCount(5)
                .setRangDate(startDate, endDate).setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "").setLineSpacingMultiplier(2.8f).setContentTextSize(16).setTitleSize(20)
                .setCancelText(activity.getString(com.rentetia.ui.R.string.cancel_text))
                .setSubmitText(activity.getString(com.rentetia.baselibrary.R.string.text_confirm))
                .setTextXOffset(0, 0, 0, 0, 0, 0).isDialog(true)
                .setBgColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.dn_white_32353E))
                .setTitleBgColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.dn_white_32353E))
                .setTextColorCenter(ContextCompat.getColor(activity, com.rentetia.ui.R.color.textNormalColor))
                .setTextColorOut(ContextCompat.getColor(activity, com.rentetia.ui.R.color.textEmptyColor))
                .setDividerColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.textEmptyColor))
                .setSubmitColor(
                    ContextCompat.getColor(
                        activity,
                        com.rentetia.ui.R.color.dn_btn_primary_color
                    )
                )

        // Each call builds a new picker and replaces pickerView.
        pickerView = pickerViewBuilder.build()
        val dialog = pickerView?.getDialog()
        if (dialog != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the picker spans the width and sits
            // at the bottom.
            val params = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
            params.leftMargin = 0
            params.rightMargin = 0
            pickerView?.getDialogContainerLayout()?.layoutParams = params

            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM)
                dialogWindow.setDimAmount(0.6f)
            }

            // The picker's top bar is set to 50dp high and given the line background.
            pickerView?.getDialogContainerLayout()?.findViewById<RelativeLayout>(com.bigkoo.pickerview.R.id.rv_topbar)?.let {
                it.layoutParams.height = DensityUtils2.dp2px(50.0f)
                it.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_line_white)
            }
        }
        // Preselects the date already in the field. An empty field leaves the picker's own
        // default.
        if (!TextUtils.isEmpty(editTextView.text)) {
            val calendar = Calendar.getInstance()
            val str = editTextView.text.toString()
            calendar.time = TimeUtils.parseDate(str, "yyyy-MM-dd")
            pickerView?.setDate(calendar)
        }
        // The picker is shown against dateAnchor in this dialog's layout.
        pickerView?.show(mDataBinding.dateAnchor)
    }

    /**
     * 处理日期选择回调
     */
    private fun onDateSelected(
        text: AppCompatEditText,
        date: Date?,
        v: View?
    ) {
        // Uses the same yyyy-MM-dd pattern the click handlers parse with, so field values can be
        // read back as bounds.
        val currentTime =
            TimeUtils.formatDate(date!!, "yyyy-MM-dd")
        text.setText(currentTime)
    }

    /**
     * 选择结果回调接口
     */
    fun interface SelectCallback {
        /**
         * 筛选确认调用
         */
        fun onSelected(
            selectList: ArrayList<DeviceTypeInfoBean>,
            type: Int?
        )
    }

    /** 设置选中时间范围并显示 */
    fun showWithRange(startTime: String, endTime: String) {
        // The strings go in unchanged, and the date click handlers later parse them as yyyy-MM-dd.
        mDataBinding.etStartTime.setText(startTime)
        mDataBinding.etEndTime.setText(endTime)
        // Calls AnimatedDialog's show once both fields are filled.
        super.show()
    }

}
