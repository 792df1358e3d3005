/*
 * Shows a device's extra controls (light and fans) as a list and turns user changes into device
 * update beans. Rows come from the remote parameter list in dataControl; if that list is empty,
 * one fan row is built instead. Light and main fan rows are bound as on/off switches, and the
 * other fan rows as seek bars. Each change is sent after 500 ms, and a newer change to the same
 * row cancels the older one. The result goes to the UpdateListener, so setUpdateListener must be
 * called before changes are made. Values read back from the device are not applied to a row for 12
 * seconds after a manual change.
 */
package com.rentetia.moduledevices.module.print.parameterpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BasePage
import unnamed.DataControl
import unnamed.DensityUtils
import unnamed.DeviceProfileResolver
import unnamed.ItemOtherBinding
import unnamed.PageOtherBinding
import unnamed.ParamDialog
import unnamed.clickWithTrigger

/**
 * The page works with a null dataControl: iotInfo starts null, the light reads as off, fan values
 * fall back to 0, and buildItems produces the single main fan row.
 */
class DeviceOtherPage(
    private val context: Context,
    private val type: DevicesParameterTypeEnum,
    private var dataControl: DataControl?,
    parentView: ConstraintLayout
) : BasePage(parentView) {

    /**
     * This is a snapshot taken at construction and replaced by updateIotInfo; only the light row's
     * on/off state reads it.
     */
    private var iotInfo: DevicesIotInfoBean? = dataControl?.iotInfo
    private var listener: UpdateListener? = null
    /**
     * The binding is first touched from init through setupRecycler, so the inflation happens
     * during construction.
     */
    val binding by lazy { PageOtherBinding.inflate(LayoutInflater.from(context)) }
    /**
     * A single dialog is created on first use and rebound for each item; detach dismisses it.
     */
    private var dialog: ParamDialog? = null
    /**
     * buildItems clears and refills this same list and returns it, and its size bounds the
     * range-change notifications.
     */
    private val items = ArrayList<CommonItemBean>()
    /**
     * Holds one pending send per row type, so scheduling a new update for a type cancels the one
     * still waiting.
     */
    private val jobs = HashMap<String, Job>()
    /**
     * A missing key counts as 0, so a row that was never changed manually is always refreshed from
     * device data.
     */
    private val lastUpdateTimes = HashMap<String, Long>()
    /**
     * Window after a manual change during which values read from the device are not applied to
     * that row, so stale device state cannot overwrite what the user just set. The timestamp is
     * recorded when a switch update is scheduled, and in applySwitch/applyFanProgress when an
     * update is actually sent.
     */
    private val throttleMillis = 12000L   // 12 秒内不允许刷新

    /**
     * Kotlin runs property initializers and init blocks in declaration order. items, jobs,
     * lastUpdateTimes and throttleMillis are declared above this block, so they already exist when
     * buildItems and the first binds run.
     */
    init {
        setupRecycler()
    }

    fun setUpdateListener(listener: UpdateListener) {
        this.listener = listener
    }

    // ---------------------------- 弹窗亮起 ----------------------------
    fun showParamDialog(item: CommonItemBean) {
        if (dialog == null) dialog = ParamDialog(context)
        dialog?.bindItem(item)
        dialog?.show()
    }

    /**
     * This rebinds every row. A row changed manually within the last 12 seconds keeps its current
     * display, because the refresh methods return early during that window.
     */
    fun updateIotInfo(iotInfoBean: DevicesIotInfoBean?) {
        iotInfo = iotInfoBean
        binding.recyclerView.adapter?.notifyItemRangeChanged(0, items.size)
    }

    fun onIotInfoChanged(devicesInfo: DevicesIotInfoBean?) {
        updateIotInfo(devicesInfo)
    }

    override fun onShow() {
        super.onShow()
        // The tab title is looked up in the shared page view rather than in this page's binding.
        getPageView().findViewById<AppCompatTextView>(R.id.innerTabTitle)
            .text = context.getString(R.string.m_devices_other_control)

        binding.recyclerView.adapter?.notifyItemRangeChanged(0, items.size)
    }

    override fun detach() {
        super.detach()
        // Dismisses the dialog so it does not stay on screen after the page is detached.
        dialog?.dismiss()
    }

    override fun getContentView(): View = binding.root

    /**
     * 刷新 SeekBar 进度文字、按钮颜色
     * @param newProgress 如果传进来就直接用（拖拽时首次刷新文字），否则从设备配置读取
     */
    fun refreshProgress(type: String, itemBind: ItemOtherBinding, newProgress: Int? = null) {

        // ⭐ 传入了 newProgress 时立即刷新，否则 12 秒内跳过
        val now = System.currentTimeMillis()
        // Example: a change is sent at t=1000 ms, then a device refresh arrives at t=5000 ms with
        // no newProgress, so 4000 < 12000 and the call returns. At t=14000 ms, 13000 ≥ 12000, so
        // the device value is applied.
        val last = lastUpdateTimes[type] ?: 0L
        if (now - last < throttleMillis && newProgress == null) {
            return
        }

        // 默认逻辑：取配置里的最新进度
        val progress = newProgress
            ?: DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                .readValue(dataControl?.boxInfo, type)
            ?: 0

        // If no explicit value is given and the profile has no reading, progress falls back to 0,
        // which shows the row as off.
        itemBind.otherItemSeekBar.progress = progress
        itemBind.otherItemProgressTv.text = "${progress}%"

        // closeGroup is shown and the switch icon is selected only while progress is above 0, so a
        // progress of 0 reads as off.
        itemBind.closeGroup.visibility = if (progress > 0) View.VISIBLE else View.GONE
        itemBind.otherItemSwitchIv.isSelected = progress > 0
    }

    /**
     * 刷新开关状态（LED / FAN），并隐藏 closeGroup
     * @param open 可强制指定开/关（否则从协议获取）
     */
    fun refreshSwitch(
        type: String,
        itemBind: ItemOtherBinding,
        open: Boolean? = null
    ) {
        // ⭐ 同样的防抖判断
        val now = System.currentTimeMillis()
        val last = lastUpdateTimes[type] ?: 0L
        if (now - last < throttleMillis && open == null) {
            return
        }

        // An explicit open value skips both the throttle and the device lookup; this is how a tap
        // shows its new state at once.
        val isOn = open ?: isOn(type)
        itemBind.closeGroup.visibility = View.GONE
        itemBind.otherItemSwitchIv.isSelected = isOn
    }

    /**
     * 返回是否处于开启状态（用于 LED / FAN 的协议判断）
     */
    fun isOn(type: String): Boolean {
        // Only the main fan and the light have an on/off reading; any other type reports off.
        return when (type) {
            // 风扇1：进度 > 0 表示开启
            FDMParamsIndex.Fan1.value -> {
                val progress = DeviceProfileResolver.instance
                    .resolveProfile(dataControl?.boxInfo)
                    .readValue(dataControl?.boxInfo, type)
                    ?: 0
                // The main fan counts as on when its profile value is above 0, and a missing value
                // counts as 0, which reads as off.
                progress > 0
            }
            // 灯光：依赖 iot 的 led_state
            FDMParamsIndex.LedLight.value -> iotInfo?.led_state == 1
            else -> false
        }
    }

    // ================================================================
    //                            数据初始化
    // ================================================================

    fun buildItems(): ArrayList<CommonItemBean> {

        // Only the remote list's contents at call time decide the rows.
        val remoteList = dataControl?.paramList?.value?.paramsList
        items.clear()

        // With no remote list, HighSpeed or Nebula boxes get the model fan row, which is bound as
        // a seek bar. Every other case, including a null boxInfo, gets the main fan row, which is
        // bound as a switch.
        if (remoteList.isNullOrEmpty()) {
            val boxInfo = dataControl?.boxInfo
            if (boxInfo?.isHighSpeed() == true || boxInfo?.isNebula() == true){
                items.add(CommonItemBean(iconId = R.mipmap.m_devices_ic_other_param, name = context.resources.getString(R.string.m_devices_fan_model), type = FDMParamsIndex.ModelFan.value))
            }else{
                items.add(CommonItemBean(iconId = R.mipmap.m_devices_ic_other_param, name = context.resources.getString(R.string.m_devices_text_fan), type = FDMParamsIndex.Fan1.value))
            }
        } else {
            for (item in remoteList) {
                // Rows keep the remote list's order. Keys not matched here get no row, and a
                // repeated key adds a second row that shares the same job and timestamp entries.
                when (item.key) {

                    FDMParamsIndex.LedLight.value -> {
                        // The remote display name is preferred; a local string resource is used
                        // only when the name is missing.
                        val name = item.nameLanguage?.name ?: context.resources.getString(R.string.m_devices_led)
                        val bean = CommonItemBean(
                            iconId = R.mipmap.m_devices_ic_led_param,
                            name = name,
                            type = item.key
                        )
                        // A missing remote icon is stored as an empty string, and convert then
                        // falls back to the local iconId.
                        bean.remoteIcon = item.icon ?: ""
                        items.add(bean)
                    }

                    FDMParamsIndex.Fan1.value -> {
                        val name = item.nameLanguage?.name ?: context.resources.getString(R.string.m_devices_text_fan)
                        val bean = CommonItemBean(
                            iconId = R.mipmap.m_devices_ic_other_param,
                            name = name,
                            type = item.key
                        )
                        bean.remoteIcon = item.icon ?: ""
                        items.add(bean)
                    }

                    FDMParamsIndex.ModelFan.value -> {
                        val name = item.nameLanguage?.name ?: context.resources.getString(R.string.m_devices_fan_model)
                        val bean = CommonItemBean(
                            iconId = R.mipmap.m_devices_ic_other_param,
                            name = name,
                            type = item.key
                        )
                        bean.remoteIcon = item.icon ?: ""
                        items.add(bean)
                    }

                    FDMParamsIndex.AuxiliaryFan.value -> {
                        val name = item.nameLanguage?.name ?: context.resources.getString(R.string.m_devices_fan_auxiliary)
                        val bean = CommonItemBean(
                            iconId = R.mipmap.m_devices_ic_other_param,
                            name = name,
                            type = item.key
                        )
                        bean.remoteIcon = item.icon ?: ""
                        items.add(bean)
                    }
                    FDMParamsIndex.CaseFan.value -> {
                        val name = item.nameLanguage?.name ?: context.resources.getString(R.string.m_devices_fan_case)
                        val bean = CommonItemBean(
                            iconId = R.mipmap.m_devices_ic_other_param,
                            name = name,
                            type = item.key
                        )
                        bean.remoteIcon = item.icon ?: ""
                        items.add(bean)
                    }
                }
            }
        }
        return items
    }

    // ================================================================
    //                RecyclerView
    // ================================================================

    private fun setupRecycler() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // With no item animator, the frequent range-change rebinds redraw rows without change
        // animations.
        binding.recyclerView.itemAnimator = null

        // buildItems runs here, during construction, so the rows are fixed from the data available
        // then; later notifications only rebind these rows.
        binding.recyclerView.adapter = object : BaseQuickAdapter<CommonItemBean, DataBindBaseViewHolder>(
            R.layout.m_devices_page_other_item, buildItems()
        ) {

            override fun convert(helper: DataBindBaseViewHolder, item: CommonItemBean?) {

                if (item == null) return

                // If the holder's binding is not an ItemOtherBinding, only the margin is applied
                // and the row gets no icon, name or controls.
                val itemBind = helper.binding as? ItemOtherBinding
                // The first row gets no top margin and every later row gets 15 dp, which spaces
                // the items apart.
                val margin = if (helper.bindingAdapterPosition > 0) DensityUtils.dp2px(15f) else 0
                val lp = helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.topMargin = margin
                helper.itemView.layoutParams = lp
                itemBind?.executePendingBindings()

                // 图标

                if(item.remoteIcon.isNotBlank()){
                    ImageLoader.display(item.remoteIcon,itemBind?.otherItemIconIv)
                }else{
                    itemBind?.otherItemIconIv?.setImageResource(item.iconId)
                }
                itemBind?.otherItemNameTv?.text = item.name

                itemBind?.otherItemDescIv?.clickWithTrigger { showParamDialog(item) }

                if (itemBind != null) {
                    // Listeners are set again on every bind, so a recycled view always acts on the
                    // item it currently shows.
                    when (item.type) {
                        // ---------- 灯光 ----------
                        FDMParamsIndex.LedLight.value -> {
                            itemBind.otherItemDescIv.isVisible = false
                            bindSwitch(itemBind, item)
                        }

                        // ---------- 风扇1 ----------
                        FDMParamsIndex.Fan1.value -> {
                            itemBind.otherItemDescIv.isVisible = false
                            bindSwitch(itemBind, item)
                        }

                        // ---------- 拖拽条风扇（模型/辅助/机箱） ----------
                        FDMParamsIndex.ModelFan.value,
                        FDMParamsIndex.AuxiliaryFan.value,
                        FDMParamsIndex.CaseFan.value-> {
                            itemBind.otherItemDescIv.isVisible = true
                            bindSeekBar(item.type, itemBind)
                        }
                    }
                }
            }
        }
    }

    /**
     * A tap flips the switch on screen at once, because the explicit state bypasses the throttle,
     * and then schedules the device update.
     */
    fun bindSwitch(itemBinding: ItemOtherBinding, item: CommonItemBean) {

        // 点击切换
        itemBinding.otherItemSwitchIv.clickWithTrigger {
            val open = !itemBinding.otherItemSwitchIv.isSelected
            refreshSwitch(item.type, itemBinding, open)
            scheduleSwitchUpdate(item.type, open)
        }

        // After the click handler is attached, the initial refresh is skipped while the row is
        // inside its 12-second window, so a recent tap is not undone by a rebind.
        val now = System.currentTimeMillis()
        val last = lastUpdateTimes[item.type] ?: 0L
        if (now - last < throttleMillis) {
            return
        }

        // 初始刷新
        refreshSwitch(item.type, itemBinding)
    }

    /**
     * The seek bar listener schedules a send when the drag ends, and the icon tap toggles the row
     * between off and a preset value.
     */
    fun bindSeekBar(type: String, itemBinding: ItemOtherBinding) {

        itemBinding.otherItemSeekBar.setOnSeekBarChangeListener(
            SeekBarListener(itemBinding, this, type)
        )

        // 点击图标切换开关
        itemBinding.otherItemSwitchIv.clickWithTrigger {

            // A selected (on) icon turns the fan off with 0; an unselected one turns it on at 50.
            val newProgress = if (itemBinding.otherItemSwitchIv.isSelected) 0 else 50

            refreshProgress(type, itemBinding, newProgress)

            // isUpdateUI is false because the row was already refreshed with the new value just
            // above.
            scheduleProgressUpdate(type, newProgress, itemBinding, false)
        }

        refreshProgress(type, itemBinding)
    }

    /**
     * While dragging, only the percentage text changes; the device update is scheduled once, when
     * the finger lifts.
     */
    private class SeekBarListener(
        private val itemBind: ItemOtherBinding,
        private val page: DeviceOtherPage,
        private val type: String
    ) : SeekBar.OnSeekBarChangeListener {

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            itemBind.otherItemProgressTv.text = "${progress}%"
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            // This uses the default isUpdateUI = true, so after sending, the row's switch and
            // closeGroup are refreshed to match the released value.
            page.scheduleProgressUpdate(type, itemBind.otherItemSeekBar.progress,itemBind)
        }
    }

    /**
     * Debounces sends per type. Example: a release at 30 % at 0 ms, then another at 60 % at 200
     * ms, cancels the first job, so only 60 is sent, at about 700 ms.
     */
    fun scheduleProgressUpdate(
        type: String,
        progress: Int,
        itemBind: ItemOtherBinding,
        isUpdateUI: Boolean = true
    ) {
        // 取消上一次任务
        jobs[type]?.cancel()

        // Without a lifecycle owner, nothing is scheduled, and the job cancelled just above is not
        // replaced.
        val lifecycleOwner = getPageView().findViewTreeLifecycleOwner() ?: return

        // Because the job runs in the owner's lifecycleScope, it is cancelled when that lifecycle
        // ends. The send itself switches to the main thread, since it touches views and the
        // listener.
        jobs[type] = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            delay(500)
            withContext(Dispatchers.Main) {
                // ---------- 真正发送指令 ----------
                applyFanProgress(type, progress)

                if (isUpdateUI) {
                    // ---------- UI 刷新 ----------
                    refreshProgress(type, itemBind, progress)
                }
            }
        }
    }
    fun scheduleSwitchUpdate(type: String, open: Boolean) {

        jobs[type]?.cancel()

        val lifecycleOwner = getPageView().findViewTreeLifecycleOwner() ?: return

        // The timestamp is recorded before the 500 ms wait, so device refreshes that arrive during
        // the wait are already skipped for this row.
        lastUpdateTimes[type] = System.currentTimeMillis()
        jobs[type] = lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            delay(500)
            withContext(Dispatchers.Main) {
                // ---------- 真正发送指令 ----------
                applySwitch(type, open)
            }
        }
    }

    fun applySwitch(type: String, open: Boolean) {
        // The light update is built directly with the key "led" and the value 1 or 0. The main fan
        // goes through the device profile with 50 for on and 0 for off. Any other type yields no
        // update.
        val update = when (type) {
            FDMParamsIndex.LedLight.value -> {
                DevicesUpdateBean(
                    keyName = "led",
                    keyValue = if (open) 1 else 0,
                    time = System.currentTimeMillis()
                )
            }
            FDMParamsIndex.Fan1.value -> {
                DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo)
                    .buildUpdate(type, if (open) 50 else 0)
            }
            else -> null
        }

        // The timestamp and the listener call happen only when an update was built. If no listener
        // is set, the update is not delivered.
        update?.let {
            // 记录最后一次手动操作时间，防止数据反复在UI更新。
            lastUpdateTimes[type] = System.currentTimeMillis()
            listener?.onUpdate(it)
        }
    }

    fun applyFanProgress(type: String, value: Int) {
        // Only the three seek-bar fan types map to a FanType, whose key is passed to the profile;
        // any other type returns without sending.
        val modelType = when (type) {
            FDMParamsIndex.ModelFan.value -> FanType.MODEL
            FDMParamsIndex.AuxiliaryFan.value -> FanType.AUXILIARY
            FDMParamsIndex.CaseFan.value -> FanType.CASE
                else -> null
        }
        if (modelType == null) return

        // The profile may return no update for this key; in that case nothing is sent and the
        // row's timestamp is left unchanged.
        val update = DeviceProfileResolver.instance
            .resolveProfile(dataControl?.boxInfo)
            .buildUpdate(modelType.key, value)

        update?.let {
            // 记录最后一次手动操作时间，防止数据反复在UI更新。
            lastUpdateTimes[type] = System.currentTimeMillis()
            listener?.onUpdate(it)
        }
    }

    /**
     * As a fun interface, a caller can pass a lambda that receives each built update bean.
     */
    fun interface UpdateListener {
        fun onUpdate(bean: DevicesUpdateBean)
    }
}
