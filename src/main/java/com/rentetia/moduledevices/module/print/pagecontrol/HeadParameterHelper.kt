/*
 * Fills a device screen's parameter panel and its filament-box (CFS) section from the shared
 * DataControl state, and turns taps on them into page requests through the chooseCard callback.
 * Callers set the mode flags (flow layout, compact, disconnected, clickable) and then call
 * refreshPanel. refreshPanel reads live temperatures and feed rate, picks one of three panel
 * groups, binds each cell, and ends by rebuilding the CFS list through a lazily built adapter.
 * Only setUseFlow and reset redraw by themselves; the other setters take effect on the next
 * refresh, though tap handlers read clickable when the tap happens. Speed taps go through
 * chooseSpeedPage, which picks either the speed page or the speed-mode page.
 */
package com.rentetia.moduledevices.module.print.pagecontrol

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.CFSIotBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.device.model.CFSType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.print.pagecontrol.DevicesParameterControl.PageType
import com.rentetia.moduledevices.module.print.parameterpage.PrintingSpeedModePage
import unnamed.CfsItemBinding
import unnamed.DataControl
import unnamed.DeviceViewBinding
import unnamed.ParamItemBinding
import unnamed.clickWithTrigger

/**
 * Holds no views of its own: it writes into the passed binding and reads every value from
 * dataControl each time refreshPanel runs.
 */
class HeadParameterHelper(
    private val binding: DeviceViewBinding,
    private val dataControl: DataControl,
) {
    /**
     * Built on first use from updateCfsSection and then reused; its rows read cfsType while
     * binding, so that field must be set before new data is handed to it.
     */
    private val cfsAdapter by lazy { createCfsAdapter() }

    /**
     * True selects the flow layout built from bindItem rows; false selects one of the grid groups.
     */
    private var useFlow: Boolean = true
    /**
     * Only read in the flow layout, where true hides the box temperature, speed mode and feed rate
     * rows; it starts true.
     */
    private var compactLayout: Boolean = true
    /**
     * Set by setDisconnected or reset and never cleared by refreshPanel, so after reset the panel
     * keeps showing dashes until setDisconnected(false) is called and the panel is refreshed.
     */
    private var disconnected: Boolean = false
    /**
     * Tap handlers read this when a tap happens, so changing it needs no redraw for them; the
     * value given to flCfsAll.setClickable is only updated during updateCfsSection.
     */
    private var clickable = true
    /**
     * Written by updateCfsSection from the device's box name and read by the adapter while binding
     * rows.
     */
    private var cfsType = CFSType.CFS
    /**
     * Receives the page to open; while it is null, taps do nothing.
     */
    private var chooseCard: ((PageType) -> Unit)? = null
    /**
     * Found once through DevicesParameterControl.buildItems and then kept; while no item of that
     * type exists it stays null and is searched for again on each call.
     */
    private var speedModeItem: CommonItemBean? = null

    /**
     * Redraws at once, unlike the other setters.
     */
    fun setUseFlow(flow: Boolean) {
        useFlow = flow
        refreshPanel()
    }

    fun setCompactLayout(compact: Boolean) {
        compactLayout = compact
    }

    fun setDisconnected(isDisconnect: Boolean) {
        disconnected = isDisconnect
    }

    fun setClickable(clickable: Boolean) {
        this.clickable = clickable
    }

    /** Clears the values shown: the panel shows "--" as while disconnected. */
    fun reset() {
        disconnected = true
        refreshPanel()
    }

    fun setChooseCard(listener: ((PageType) -> Unit)?) {
        chooseCard = listener
    }

    /**
     * Binds one flow-layout row. When disconnected, only the dash is shown and no tap handler is
     * attached. Otherwise second is shown whenever it is non-null, so an empty string still counts
     * as shown, and a null pageType makes the tap do nothing.
     */
    private fun bindItem(
        itemBinding: ParamItemBinding,
        @DrawableRes icon: Int,
        isHot: Boolean,
        first: String,
        second: String?,
        name: String,
        pageType: PageType?,
    ) {
        itemBinding.icon.setImageResource(icon)
        itemBinding.hot.isVisible = isHot
        if (disconnected) {
            itemBinding.second.isVisible = false
            itemBinding.first.text = "--"
        } else {
            if (second != null) {
                itemBinding.second.text = second
                itemBinding.second.isVisible = true
            } else {
                itemBinding.second.isVisible = false
            }
            itemBinding.first.text = first
            itemBinding.root.clickWithTrigger {
                pageType?.let {
                    // Speed taps are routed through chooseSpeedPage. Box temperature opens only
                    // when the device's parameter list has a BoxTemp entry. Every other page goes
                    // straight to chooseCard.
                    when (it) {
                        PageType.SPEED, PageType.SPEED_MODE -> {
                            if (!clickable) return@clickWithTrigger
                            chooseSpeedPage()
                        }
                        PageType.BOX_TEMP -> {
                            if (dataControl.paramList.value?.paramsList?.find { bean -> bean.key == FDMParamsIndex.BoxTemp.value } == null) {
                                return@clickWithTrigger
                            }
                            if (!clickable) return@clickWithTrigger
                            chooseCard?.invoke(it)
                        }
                        else -> {
                            if (!clickable) return@clickWithTrigger
                            chooseCard?.invoke(it)
                        }
                    }
                }
            }
        }
        itemBinding.name.text = name
    }

    fun refreshPanel() {
        // A box temperature of 0, or missing data, reads as unknown: 45.7 becomes "45℃" while 0
        // becomes "--℃". The target nozzle temperature follows the same rule without the unit.
        val boxTemp = dataControl.iotInfo?.boxTemp?.toInt() ?: 0
        val currentBoxTemp = if (boxTemp == 0) "--℃" else boxTemp.toString() + "℃"
        val targetNozzleTemp = dataControl.iotInfo?.targetNozzleTemp?.toInt() ?: 0
        val currentTargetNozzleTemp = if (targetNozzleTemp == 0) "--" else targetNozzleTemp.toString()
        val nozzleTempText: String = currentTargetNozzleTemp
        var bedTempText = "--℃"
        // Without a hot bed, both parts stay as dashes. With one, the current value is shown even
        // when it is 0, while a target of 0 shows as dashes; for example, current 60.4 and target
        // 0 give "60℃" and "/--℃".
        val bedTempText2: String = if (!dataControl.boxInfo.hasHotBed()) {
            "/--℃"
        } else {
            bedTempText = "${dataControl.iotInfo?.currentBedTemp?.toInt() ?: 0}℃"
            val targetBedTemp = dataControl.iotInfo?.targetBedTemp?.toInt() ?: 0
            "/" + (if (targetBedTemp == 0) "--" else targetBedTemp) + "℃"
        }
        // A missing feed rate is taken as 100 percent.
        val feedratePct = dataControl.iotInfo?.curFeedratePct ?: 100
        // Each branch makes exactly one of the three panel groups visible.
        if (useFlow) {
            binding.flParamsFact.flParamsGroup.isVisible = true
            binding.flParamsFact.rtfParamsGroup.root.isVisible = false
            binding.flParamsFact.ctfParamsGroup.root.isVisible = false
            bindItem(
                binding.flParamsFact.flNozzleTemp,
                R.mipmap.m_devices_icon_new_nozzle,
                true,
                "${dataControl.iotInfo?.currentNozzleTemp?.toInt() ?: 0}℃",
                "/${nozzleTempText}℃",
                binding.root.context.getString(com.rentetia.baselibrary.R.string.m_devices_text_nozzle_temperature),
                PageType.NOZZLE_TEMP
            )
            // With no hot bed a null page is passed, so the row has no page to open.
            bindItem(
                binding.flParamsFact.flBedTemp,
                R.mipmap.m_devices_icon_new_bed,
                true,
                bedTempText,
                bedTempText2,
                binding.root.context.getString(com.rentetia.baselibrary.R.string.m_devices_text_hot_bed_temperature),
                if (!dataControl.boxInfo.hasHotBed()) null else PageType.HOTBED_TEMP
            )
            // In the flow layout the extra rows are either box temperature with speed mode, or the
            // feed-rate row alone, depending on showBoxTemp; compact hides all three.
            if (compactLayout) {
                binding.flParamsFact.flBoxTemp.root.isVisible = false
                binding.flParamsFact.flSpeedMode.root.isVisible = false
                binding.flParamsFact.flCfsSpeed.root.isVisible = false
            } else if (dataControl.boxInfo.showBoxTemp()) {
                binding.flParamsFact.flSpeedMode.root.isVisible = true
                binding.flParamsFact.flBoxTemp.root.isVisible = true
                binding.flParamsFact.flCfsSpeed.root.isVisible = false
                bindItem(
                    binding.flParamsFact.flBoxTemp,
                    R.mipmap.m_devices_ic_new_cavity,
                    false,
                    currentBoxTemp,
                    "",
                    binding.root.context.getString(R.string.m_devices_cavity_temperature),
                    PageType.BOX_TEMP
                )
                bindItem(
                    binding.flParamsFact.flSpeedMode,
                    R.mipmap.m_devices_icon_new_speed,
                    false,
                    getSpeedModeText(),
                    "",
                    binding.root.context.getString(com.rentetia.cloudslice.R.string.e_cs_text_speed_print),
                    PageType.SPEED_MODE
                )
            } else {
                binding.flParamsFact.flBoxTemp.root.isVisible = false
                binding.flParamsFact.flSpeedMode.root.isVisible = false
                binding.flParamsFact.flCfsSpeed.root.isVisible = true
                binding.flParamsFact.flCfsSpeed.let {
                    it.tvSpeed.text = formatFeedrate(feedratePct)

                    it.root.clickWithTrigger {
                        chooseSpeedPage()
                    }
                }
            }
        } else {
            // The grid layouts bind cells directly instead of through bindItem, so only the speed
            // cell can switch to dashes when disconnected, and tap handlers are attached whether
            // or not the device is connected.
            if (dataControl.boxInfo.showBoxTemp()) {
                binding.flParamsFact.flParamsGroup.isVisible = false
                binding.flParamsFact.rtfParamsGroup.root.isVisible = true
                binding.flParamsFact.ctfParamsGroup.root.isVisible = false
                binding.flParamsFact.rtfParamsGroup.let {
                    it.icon1.setImageResource(R.mipmap.m_devices_icon_new_nozzle)
                    it.first1.text = "${dataControl.iotInfo?.currentNozzleTemp?.toInt() ?: 0}℃"
                    it.second1.text = "/${nozzleTempText}℃"
                    it.group1.clickWithTrigger {
                        if (!clickable) return@clickWithTrigger
                        chooseCard?.invoke(PageType.NOZZLE_TEMP)
                    }
                    it.icon2.setImageResource(R.mipmap.m_devices_icon_new_bed)
                    it.first2.text = "$bedTempText"
                    it.second2.text = "$bedTempText2"
                    it.group2.clickWithTrigger {
                        if (!clickable) return@clickWithTrigger
                        chooseCard?.invoke(PageType.HOTBED_TEMP)
                    }
                    it.icon3.setImageResource(R.mipmap.m_devices_ic_new_cavity)
                    it.first3.text = "$currentBoxTemp"
                    it.second3.isVisible = false
                    it.group3.clickWithTrigger {
                        // Applies the same BoxTemp parameter check as bindItem.
                        if (dataControl.paramList.value?.paramsList?.find { bean -> bean.key == FDMParamsIndex.BoxTemp.value } == null) {
                            return@clickWithTrigger
                        }
                        if (!clickable) return@clickWithTrigger
                        chooseCard?.invoke(PageType.BOX_TEMP)
                    }
                    it.icon4.setImageResource(R.mipmap.m_devices_icon_new_speed)
                    it.first4.text = if (disconnected) "--" else getSpeedModeText()
                    it.second4.isVisible = false
                    it.group4.clickWithTrigger {
                        if (!clickable) return@clickWithTrigger
                        chooseSpeedPage()
                    }
                }
            } else {
                binding.flParamsFact.flParamsGroup.isVisible = false
                binding.flParamsFact.rtfParamsGroup.root.isVisible = false
                // Three-cell grid for devices without box temperature; its third cell shows the
                // feed rate or, under gear regulation, the speed-mode name.
                binding.flParamsFact.ctfParamsGroup.root.isVisible = true
                binding.flParamsFact.ctfParamsGroup.let {
                    it.icon1.setImageResource(R.mipmap.m_devices_icon_new_nozzle)
                    it.first1.text = "${dataControl.iotInfo?.currentNozzleTemp?.toInt() ?: 0}℃"
                    it.second1.text = "/${nozzleTempText}℃"
                    it.group1.clickWithTrigger {
                        if (!clickable) return@clickWithTrigger
                        chooseCard?.invoke(PageType.NOZZLE_TEMP)
                    }
                    it.icon2.setImageResource(R.mipmap.m_devices_icon_new_bed)
                    it.first2.text = "$bedTempText"
                    it.second2.text = "$bedTempText2"
                    it.group2.clickWithTrigger {
                        if (!clickable) return@clickWithTrigger
                        chooseCard?.invoke(PageType.HOTBED_TEMP)
                    }
                    it.icon3.setImageResource(R.mipmap.m_devices_icon_new_speed)
                    it.first3.text = formatFeedrate(feedratePct)
                    it.second3.isVisible = false
                    // There is no clickable check here because chooseSpeedPage makes its own.
                    it.group3.clickWithTrigger {
                        chooseSpeedPage()
                    }
                }
            }
        }
        // The CFS section is refreshed on every panel refresh, whichever layout was chosen.
        updateCfsSection()
    }

    /******************************************private************************************************/

    private fun formatFeedrate(feedratePct: Int): String {
        // Gear regulation is checked first, so the speed-mode name shows even when disconnected.
        // Otherwise a positive rate is shown as is and zero or below falls back to "100%"; for
        // example, 120 gives "120%" and 0 gives "100%".
        if (dataControl.isGearRegulation()) return getSpeedModeText()
        if (disconnected) return "--"
        return if (feedratePct > 0) "${feedratePct}%" else "100%"
    }

    private fun getSpeedModeText(): String {
        if (speedModeItem == null) {
            speedModeItem = DevicesParameterControl.buildItems(binding.root.context, dataControl).find {
                it.type == PageType.SPEED_MODE.v
            }
        }
        return PrintingSpeedModePage.getSpeedName(
            binding.root.context,
            dataControl.iotInfo,
            speedModeItem,
            dataControl
        )
    }

    /**
     * For gear-regulated devices, the speed-mode page opens only when speed is adjustable and the
     * parameter list has a K1SpeedType entry. Other devices need a FeedratePct entry to open the
     * speed page. The return inside let leaves this whole method, so a tap made while not
     * clickable is dropped.
     */
    private fun chooseSpeedPage() {
        if (dataControl.isGearRegulation()) {
            if (dataControl.isSpeedAdjustable()) {
                val item = dataControl.paramList.value?.paramsList?.find { it.key == FDMParamsIndex.K1SpeedType.value }
                item?.let {
                    if (!clickable) return
                    chooseCard?.invoke(PageType.SPEED_MODE)
                }
            }
        } else {
            val item = dataControl.paramList.value?.paramsList?.find { it.key == FDMParamsIndex.FeedratePct.value }
            item?.let {
                if (!clickable) return
                chooseCard?.invoke(PageType.SPEED)
            }
        }
    }

    /**
     * Rows bind through CfsItemBinding; if a holder's binding is of another type, the safe calls
     * skip every view update for that row.
     */
    private fun createCfsAdapter() = object : BaseQuickAdapter<CFSIotBean, DataBindBaseViewHolder>(
        R.layout.m_devices_item_cfs_view
    ) {
        override fun convert(holder: DataBindBaseViewHolder, item: CFSIotBean?) {
            if (item == null) return
            val bind = holder.binding as? CfsItemBinding
            val isCfsMini = cfsType == CFSType.CFS_MINI
            bind?.position = holder.absoluteAdapterPosition
            bind?.datas = item
            // The mini, lite and nano boxes show their fixed outer name; any other type uses the
            // name carried by the row's data.
            bind?.cfsName?.text = when (cfsType) {
                CFSType.CFS_MINI -> CFSType.CFS_MINI.outerName
                CFSType.CFS_LITE -> CFSType.CFS_LITE.outerName
                CFSType.CFS_NANO -> CFSType.CFS_NANO.outerName
                else -> item.getCFSName()
            }
            // Mini boxes read each slot's smart-rack style, while other boxes use the slot's
            // normal style. Scrap state is read the same way for every type.
            bind?.cfsView?.setAStyle(if (cfsType == CFSType.CFS_MINI) item.getA().smartRackAStyle.v else item.getA().style.v)
            bind?.cfsView?.setAScrap(item.getA().scrapState)
            bind?.cfsView?.setBStyle(if (cfsType == CFSType.CFS_MINI) item.getB().smartRackBStyle.v else item.getB().style.v)
            bind?.cfsView?.setBScrap(item.getB().scrapState)
            bind?.cfsView?.setCStyle(if (cfsType == CFSType.CFS_MINI) item.getC().getSmartRackStyle().v else item.getC().style.v)
            bind?.cfsView?.setCScrap(item.getC().scrapState)
            bind?.cfsView?.setDStyle(if (cfsType == CFSType.CFS_MINI) item.getD().getSmartRackStyle().v else item.getD().style.v)
            bind?.cfsView?.setDScrap(item.getD().scrapState)
            // Mini boxes show only slots A and B.
            bind?.cfsView?.setVisibleFlags(
                a = true,
                b = true,
                c = !isCfsMini,
                d = !isCfsMini
            )
            // Flushes pending data-binding changes now, so the row is complete before it is drawn.
            bind?.executePendingBindings()
        }
    }.apply {
        // A tap on any row opens the CFS page when clickable; the row index is not used.
        setOnItemClickListener { _, _, _ ->
            if (clickable) {
                chooseCard?.invoke(PageType.CFS)
            }
        }
    }

    /**
     * Works out the box type and whether data exists, then fills the section's contents only when
     * the device supports CFS.
     */
    private fun updateCfsSection() {
        cfsType = CFSType.fromInnerName(dataControl.iotInfo?.cfsName.orEmpty())
        val isNewC3 = dataControl.isCfsSupported()
        // A mini box needs its smart-rack filament; other types need a non-empty box list.
        val hasData = when (cfsType) {
            CFSType.CFS_MINI -> dataControl.cfsResult?.smartRackFilament != null
            else -> dataControl.cfsResult?.cfsList.orEmpty().isNotEmpty()
        }
        val calibrating = cfsType == CFSType.CFS_NANO
        // When the device is available, the section needs both support and data; when it is not,
        // support alone shows it. For example, a supported but unavailable device with no data
        // still shows the section.
        val visible = if (dataControl.isAvailable()) isNewC3 && hasData else isNewC3
        binding.flCfsAll.root.isVisible = visible
        if (isNewC3) {
            binding.flCfsAll.setClickable(clickable)
            binding.flCfsAll.group.clickWithTrigger {
                if (!clickable) return@clickWithTrigger
                chooseCard?.invoke(PageType.CFS)
            }
            binding.flCfsAll.flGroup.clickWithTrigger {
                if (!clickable) return@clickWithTrigger
                chooseCard?.invoke(PageType.CFS)
            }
            binding.flCfsAll.setAvaliable(dataControl.isAvailable())
            binding.flCfsAll.setCfsResult(dataControl.cfsResult)
            binding.flCfsAll.setHasData(hasData)
            binding.flCfsAll.setCalibrating(calibrating)
            // Attached once, so later refreshes only replace the data.
            if (binding.flCfsAll.rvList.adapter == null) {
                binding.flCfsAll.rvList.adapter = cfsAdapter
            }
            when (cfsType) {
                CFSType.CFS_MINI -> {
                    // With no data, a mini box leaves the adapter's previous list in place.
                    if (hasData) {
                        // The single smart-rack port is added twice to the list of one CFSIotBean,
                        // so the adapter shows a single row.
                        val dataList = arrayListOf<CFSIotPortBean>()
                        dataControl.cfsResult?.smartRackFilament?.let {
                            dataList.add(it)
                            dataList.add(it)
                        }
                        cfsAdapter.setNewData(arrayListOf(CFSIotBean(dataList)))
                    }
                }

                else -> cfsAdapter.setNewData(dataControl.cfsResult?.cfsList)
            }
        }
    }
}
