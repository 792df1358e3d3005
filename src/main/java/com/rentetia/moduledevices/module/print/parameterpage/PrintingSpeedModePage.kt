/*
 * Shows a selectable list of print speed modes for a device and sends the chosen mode through a
 * callback the host supplies. A click runs submitSpeedChange, which turns the target id into one
 * or two update beans. It then calls submit, which hands the beans to the callback and starts a 12
 * second failure timer keyed by the first bean's key name. The host must call setOnSubmitCallback
 * first, report back through onSubmitResult with the same key name, and call syncSelectedSpeed
 * when device state changes. The status field and pendingSubmit are shared by these calls, and
 * while a submit is in flight, clicks and syncs are ignored.
 */
package com.rentetia.moduledevices.module.print.parameterpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import kotlin.math.abs
import unnamed.BasePage
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import unnamed.CoroutineLauncher
import unnamed.DataControl
import unnamed.DeviceProfileResolver
import unnamed.ItemSpeedBinding as SpeedItemBinding
import unnamed.SpeedModePageBinding
import unnamed.ToastUtils
import kotlinx.coroutines.Dispatchers

class PrintingSpeedModePage(
    private val fragment: Fragment,
    private val context: Context,
    private var dataControl: DataControl?,
    private val itemData: CommonItemBean?,
    parentView: ConstraintLayout
) : BasePage(parentView) {

    /**
     * Lazy, but inflated during construction because the init block builds the list from it.
     */
    val binding: SpeedModePageBinding by lazy { SpeedModePageBinding.inflate(LayoutInflater.from(context)) }

    /**
     * Id of the highlighted row; each row reads it when bound, so a change shows only after
     * notifyItemChanged on the affected rows.
     */
    private var selectedSpeed = 100

    /**
     * Set to STATUS_SUBMIT_START in submit and returned to STATUS_NORMAL by a matching result or
     * by the timeout.
     */
    private var status = Status.STATUS_NORMAL

    init {
        initRecyclerView()
    }

    override fun createView(): View = binding.root

    override fun onBind() {
        super.onBind()
        // Uses the item's name when it has non-blank text, otherwise a default speed title.
        getPageView().findViewById<AppCompatTextView>(R.id.innerTabTitle).text =
            itemData?.name?.takeIf { it.isNotBlank() }
                ?: context.getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print)
        syncSelectedSpeed()
    }

    override fun detach() {
        // Cancels the failure timer so its toast cannot appear after the page is detached.
        pendingSubmit?.second?.cancel()
        super.detach()
    }

    private fun setStatus(status: Status) {
        this.status = status
    }

    /**
     * Finds rows by equality with items built from only an id. The old row is repainted whenever
     * it is found, but selectedSpeed moves only if the target id is in the list, so an unknown id
     * leaves the highlight where it was.
     */
    fun refreshSelection(targetId: Int) {
        val adapter = binding.recyclerView.adapter as? BaseQuickAdapter<CommonAdapterItem, *> ?: return
        val oldIndex = adapter.data.indexOf(CommonAdapterItem(id = selectedSpeed))
        val newIndex = adapter.data.indexOf(CommonAdapterItem(id = targetId))
        if (oldIndex != -1) adapter.notifyItemChanged(oldIndex)
        if (newIndex != -1) {
            selectedSpeed = targetId
            adapter.notifyItemChanged(newIndex)
        }
    }

    private fun initRecyclerView() {
        val recyclerView = binding.recyclerView
        val adapter = object : BaseQuickAdapter<CommonAdapterItem, DataBindBaseViewHolder>(
            R.layout.m_devices_item_speed,
            buildSpeedItems(context,itemData,dataControl)
        ) {
            override fun convert(holder: DataBindBaseViewHolder, item: CommonAdapterItem?) {
                item?.let {
                    val binding = holder.binding as? SpeedItemBinding
                    binding?.setItem(it)
                    binding?.setSelectedId(selectedSpeed)
                    binding?.executePendingBindings()
                }
            }
        }
        // A pending submit, a tap on the current row, or a device whose canControl is false or
        // missing each leave the selection unchanged.
        adapter.setOnItemClickListener { baseQuickAdapter, _, pos ->
            if (status == Status.STATUS_SUBMIT_START) return@setOnItemClickListener
            val item = baseQuickAdapter.getItem(pos) as? CommonAdapterItem ?: return@setOnItemClickListener
            if (item.id == selectedSpeed) return@setOnItemClickListener
            val isSupport = dataControl?.canControl() ?: false
            if (!isSupport) {
                ToastUtils.showRes(R.string.m_devices_tip_speed_not_support)
                return@setOnItemClickListener
            }
            submitSpeedChange(item.id)
            // The highlight moves right away, before any result arrives. It moves even when
            // submitSpeedChange sent nothing because a bean could not be built or the device
            // already matched.
            refreshSelection(item.id)
        }
        recyclerView.adapter = adapter
    }

    private var submitCallback: ((Array<DevicesUpdateBean>) -> Unit)? = null

    fun setOnSubmitCallback(callBack: (Array<DevicesUpdateBean>) -> Unit) {
        submitCallback = callBack
    }

    /**
     * Key name of the in-flight request paired with its timeout job; onSubmitResult clears it only
     * when the returned key matches.
     */
    var pendingSubmit: Pair<String, Job>? = null

    fun submitSpeedChange(targetId: Int) {
        // Compares with the device's reported state, not selectedSpeed, so picking the mode the
        // device already runs sends nothing.
        val curId = findClosestSpeed(context,dataControl?.iotInfo,itemData,dataControl)
        if (targetId != curId) {
            if (targetId == 0) {
                // Mute is set as speed mode 1 rather than as a feedrate, matching
                // findClosestSpeed, which maps mode 1 to id 0.
                val bean = DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo).buildSpeedModeBean(1) ?: return
                submit(bean.keyName, arrayOf(bean))
            } else {
                val bean = DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo).toUpdateBean(targetId) ?: return
                // Leaving mute needs a second bean that sets speed mode 0. Example: with the
                // device in mode 1, tapping 50 sends [bean for 50, mode 0 bean], keyed by the 50
                // bean's key name.
                val beans = if (curId == 0) {
                    val muteOff = DeviceProfileResolver.instance.resolveProfile(dataControl?.boxInfo).buildSpeedModeBean(0)
                    if (muteOff != null) arrayOf(bean, muteOff) else arrayOf(bean)
                } else {
                    arrayOf(bean)
                }
                submit(bean.keyName, beans)
            }
        }
    }

    fun submit(keyName: String, beans: Array<DevicesUpdateBean>) {
        // Without a callback nothing is sent and the status stays normal.
        if (this.submitCallback == null) return
        setStatus(Status.STATUS_SUBMIT_START)
        // A newer submit replaces the older one's timer, so only the latest key name can clear the
        // status.
        pendingSubmit?.second?.cancel()
        // Reports a failure if no result arrives within 12 seconds.
        val we = CoroutineLauncher.launchTask(fragment.lifecycleScope, Dispatchers.IO) {
            delay(12_000L)
            // Checks on the main thread, so if a matching result already reset the status, the
            // timeout shows nothing.
            CoroutineLauncher.runOn(Dispatchers.Main) {
                if (status == Status.STATUS_SUBMIT_START) {
                    ToastUtils.showText(context.getString(R.string.m_devices_control_fail))
                    setStatus(Status.STATUS_NORMAL)
                }
            }
        }
        pendingSubmit = Pair(keyName, we)
        this.submitCallback?.invoke(beans)
    }

    fun onSubmitResult(keyName: String, success: Boolean, mDevicesInfo: DevicesIotInfoBean?) {
        LogUtils.e("PrintingSpeedModePage keyName:${keyName}  timeOut?.first:${pendingSubmit?.first}  success:${success}  curFeedratePct:${mDevicesInfo?.curFeedratePct}  speedMode:${mDevicesInfo?.speedMode}")
        // A failure is toasted whatever the key name.
        if (!success) {
            ToastUtils.showText(context.getString(R.string.m_devices_control_fail))
        }
        pendingSubmit?.let { pair ->
            if (keyName.isNotBlank() && keyName == pair.first) {
                pair.second.cancel()
                pendingSubmit = null
                setStatus(Status.STATUS_NORMAL)
            }
        } ?: run {
            setStatus(Status.STATUS_NORMAL)
        }
    }

    fun syncSelectedSpeed() {
        val curId = findClosestSpeed(context,dataControl?.iotInfo,itemData,dataControl)
        // Skipped during a submit so device updates that arrive before the result do not undo the
        // highlight set on click.
        if (status != Status.STATUS_SUBMIT_START && selectedSpeed != curId) {
            refreshSelection(curId)
        }
    }

    enum class Status(val v : Int) {
        STATUS_NORMAL(0),
        STATUS_SUBMIT_START(2),
    }



    companion object {

        /**
         * Builds the entries in the fixed order 125, 100, 50, 0; findClosestSpeed's tie-breaking
         * depends on this order.
         */
        private fun buildSpeedItems(context : Context,data :  CommonItemBean?,dataControl: DataControl?) : ArrayList<CommonAdapterItem>{
            val items = ArrayList<CommonAdapterItem>()
            val speed125 = dataControl?.boxInfo?.deviceType?.internalName
            items.add(CommonAdapterItem(125, name = context.getString(R.string.m_devices_speed_model_extreme)))
            items.add(CommonAdapterItem(100, name = context.getString(R.string.m_devices_speed_model_normal)))
            items.add(CommonAdapterItem(50, name = context.getString(R.string.m_devices_speed_model_smooth)))
            items.add(CommonAdapterItem(0, name = context.getString(R.string.m_devices_speed_model_mute)))
            return items
        }

        /**
         * Maps the device state onto one of the four list ids. Speed mode 1 always yields 0, the
         * mute entry. Otherwise the nearest non-mute id to the feedrate wins. For example, 80 gives 100
         * (diff 20, against 30 for 50).
         */
        private fun findClosestSpeed(
            context : Context,
            info: DevicesIotInfoBean?,
            data: CommonItemBean?,
            dataControl: DataControl?
        ): Int {
            if (info?.speedMode == 1) return 0
            // A missing, zero or negative feedrate counts as 100.
            val curFeedrate = when (val value = info?.curFeedratePct) {
                null -> 100
                else -> if (value <= 0) 100 else value
            }
            val items = buildSpeedItems(context,data,dataControl)
            var closestId = curFeedrate
            var minDiff = Int.MAX_VALUE
            items.forEach {
                val diff = abs(it.id - curFeedrate)
                // Strict less-than keeps the earlier entry on a tie: 75 is 25 from both 100 and
                // 50, so 100 is returned.
                if (it.id != 0 && diff < minDiff) {
                    closestId = it.id
                    minDiff = diff
                }
            }
            return closestId
        }

        fun getSpeedName(
            context : Context,
            info: DevicesIotInfoBean?,
            data: CommonItemBean?,
            dataControl: DataControl?
        ): String {
            val closestId = findClosestSpeed(context,info,data,dataControl)
            // Returns the name of the entry the list would highlight for the same state, with the
            // normal-speed label as a fallback.
            return buildSpeedItems(context,data,dataControl).find { it.id == closestId }?.name
                ?: context.getString(R.string.m_devices_speed_model_normal)
        }
    }
}
