/*
 * Shows a storage box's details. The box comes from the "boxInfo" argument and is turned into
 * label/value rows shown in a BaseQuickAdapter list, next to an icon. A cached BoxMenuBase
 * controller, rebuilt by ensureBoxController, decides whether the version row can start a firmware
 * update and whether a storage row appears. For high-speed or nebula boxes, LiveData from
 * HighStorageManagerViewModel later edits the time and storage rows in place, finding each row by
 * its type. When the firmware screen (request code 8) returns OK, the updated box is handed back
 * to the host activity, which then finishes.
 */
package com.rentetia.moduledevices.module.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.BoxDataInfo
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.module.firmware.FirmwareListFragment
import unnamed.AppConfig
import unnamed.ApiUrlConfig
import unnamed.BoxInfoItemBinding
import unnamed.BoxMenuBase
import unnamed.DeviceBoxPresenterFactory
import unnamed.FirmwareUpgradeChecker
import unnamed.FragmentBoxInfoBinding
import unnamed.HighStorageManagerViewModel
import unnamed.RouteNavigator
import unnamed.Throttle
import unnamed.clickWithTrigger
import unnamed.ClipboardUtils
import unnamed.ToolbarHost

/**
 * 存储盒基本信息
 */
class BoxInfoFragment : BaseFragment() {

    /**
     * Set only in createContentView, so any use before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentBoxInfoBinding

    /**
     * The JvmName renames the generated getter, which would otherwise clash on the JVM with the
     * explicit getViewModel() function below.
     */
    @get:JvmName("viewModelValue") private val viewModel by lazy {
        ViewModelProvider(this).get(HighStorageManagerViewModel::class.java)
    }

    /**
     * Renamed for the same reason as viewModel: its default getter would clash with getAdapter().
     */
    @get:JvmName("adapterValue") private val adapter by lazy { MyAdapter() }

    /**
     * Read once on first access. It yields null when the argument is missing or is not a
     * DeviceBoxInfoBean, so every caller must handle a null box.
     */
    private val boxInfoLazy : DeviceBoxInfoBean? by lazy {
        (arguments?.getSerializable("boxInfo"))?.let {
            if (it is DeviceBoxInfoBean){
                return@lazy it
            }
        }
        return@lazy null
    }

    /**
     * Null until ensureBoxController first runs. It is shared by bindBoxInfo, needUpgrade and the
     * click handler.
     */
    private var boxController: BoxMenuBase? = null

    private fun getBoxInfo(): DeviceBoxInfoBean? {
        return boxInfoLazy
    }

    private fun checkPermission(): Boolean {

        // Comparing with true makes a missing box count as no permission.
        return getBoxInfo()?.hasPermission() == true

    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        viewBinding = FragmentBoxInfoBinding.inflate(inflater, parent, false)
        return viewBinding.root
    }

    override fun getLayoutId() = R.layout.m_devices_fragment_info


    fun getViewModel() = viewModel

    fun getAdapter() = adapter

    // Recreates the controller when the box id or its old id no longer matches
    private fun ensureBoxController(info: DeviceBoxInfoBean): BoxMenuBase? {
        // Only the case of the same id and the same oldId keeps the cached instance. Every other
        // case, including an empty cache, stores a fresh factory result.
        boxController?.let {
            if (it.boxInfo?.id == info.id) {
                if (it.boxInfo?.oldId != info.oldId) {
                    boxController = DeviceBoxPresenterFactory.create(info)
                }
            } else {
                boxController = DeviceBoxPresenterFactory.create(info)
            }
        } ?: run {
            boxController = DeviceBoxPresenterFactory.create(info)
        }

        return boxController
    }

    /**
     * For example, xSize 200, ySize 200 and zSize 300 give "200*200*300mm". A box without a
     * deviceType gives an empty string.
     */
    private fun formatBoxSize(infoBean: DeviceBoxInfoBean?): String {
        val infoPrinterType = infoBean?.deviceType

        return if (infoPrinterType != null) {
            String.format(
                "%s*%s*%smm",
                infoPrinterType.xSize.toString(),
                infoPrinterType.ySize.toString(),
                infoPrinterType.zSize.toString()
            )
        } else ""
    }

    fun bindBoxInfo(boxInfo: DeviceBoxInfoBean?) {
         // The dry panel is only ever made visible here, never hidden. Each side shows its summed
         // dry time with an "S" suffix.
         if(boxInfo != null && boxInfo.isDry()) {
            viewBinding.dryView.visibility = View.VISIBLE
            viewBinding.dryTimeLTv.text = "${boxInfo.extra.getDryIotInfo().dryTimeSumLBox}S"
            viewBinding.dryTimeRTv.text = "${boxInfo.extra.getDryIotInfo().dryTimeSumRBox}S"
        }

        // The layout manager, the adapter and the click listener are set on every call, so binding
        // again replaces them along with the list.
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = getAdapter()
        // A click is handled only when Throttle.tryAcquire(500) lets it through; otherwise it is
        // dropped.
        getAdapter().onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { quickAdapter, view, position ->
            if (Throttle.tryAcquire(500)) {
                (quickAdapter?.getItem(position) as? BoxDataInfo)?.let { data ->
                    when {
                        // Rows whose layout offers copyTv copy their content, for example the ID
                        // or SN value.
                        view?.id == R.id.copyTv -> {
                            ClipboardUtils.copyToClipboard(requireContext(), data.content)
                            Toast.makeText(activity, BaseR.string.text_successful_copy, Toast.LENGTH_LONG)
                                .show()
                        }
                        view?.id == R.id.itemCv -> {
                            // Only the version row has TYPE_UPDATE. It opens the firmware list
                            // only when the controller reports canUpdate(). The 8 passed below is
                            // the same value onActivityResult checks.
                            if (data.type == BoxDataType.TYPE_UPDATE.v) {
                                boxInfo?.let { info ->
                                    ensureBoxController(info)?.let {
                                        if (it.canUpdate()) {
                                            val bundle = Bundle()
                                            bundle.putSerializable("boxInfo", boxInfo)
                                            CommonActivity.startFromContext(
                                                requireContext(),
                                                requireContext().getString(R.string.m_devices_text_box_update_item),
                                                FirmwareListFragment::class.java,
                                                bundle,
                                                8,
                                                true
                                            )
                                        }
                                    }
                                }
                            } else if (data.type == BoxDataType.TYPE_STORAGE_MANAGER.v && data.isGo) {
                                // isGo was fixed by checkPermission() when the row was built. This
                                // screen reads the box under the key "data", not "boxInfo".
                                val bundle = Bundle()
                                bundle.putSerializable("data", boxInfo)
                                CommonActivity.startFromContext(
                                    requireContext(),
                                    "",
                                    HighStorageManagerFragment::class.java,
                                    bundle = bundle
                                )
                            }
                        }
                    }
                }

            }
        }
        (viewBinding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Rows are built in order: name, size, ID, optional SN, type, version, optional IP, MAC,
        // then time and storage for high-speed or nebula boxes. Because the optional rows shift
        // positions, later updates find rows by type, not by index.
        val list = mutableListOf<BoxDataInfo>()
        list.add(
            BoxDataInfo(
                resources.getString(R.string.m_devices_title_update),
                boxInfo?.name ?: ""
            )
        )
        list.add(
            BoxDataInfo(
                resources.getString(R.string.m_devices_info_title_2),
                formatBoxSize(boxInfo)
            )
        )
        list.add(
            BoxDataInfo(
                "ID",
                boxInfo?.deviceName ?: "",
                isCopy = true
            )
        )
        // SN
        if(boxInfo?.factorySn.isNullOrEmpty().not())  {
            list.add(
                BoxDataInfo(
                    "SN",
                    boxInfo?.factorySn.orEmpty(),
                    isCopy = true
                )
            )
        }
        list.add(
            BoxDataInfo(
                resources.getString(R.string.m_devices_info_title_3),
                boxInfo?.deviceType?.name ?: ""
            )
        )
        // isUpdate marks the row when needUpgrade finds a newer firmware. The TYPE_UPDATE type
        // routes clicks on this row to the firmware list.
        list.add(
            BoxDataInfo(
                resources.getString(R.string.m_devices_info_title_4),
                boxInfo?.getBoxVersion()?.trim() ?: "",
                isUpdate = needUpgrade(boxInfo),
                type = BoxDataType.TYPE_UPDATE.v,
            )
        )
        // The IP row is added only when the IP is present and not blank.
        boxInfo?.extra?.getNormalIotInfo()?.netIP?.let { ip ->
            if(ip.isNotBlank()){
                list.add(BoxDataInfo("IP", ip))
            }
        }
        list.add(
            BoxDataInfo(
                resources.getString(R.string.m_devices_info_title_5),
                boxInfo?.macAddress ?: ""
            )
        )
        // The time row starts with empty content. updateTimeItem fills it once printTime emits.
        if (boxInfo?.isHighSpeed() == true || boxInfo?.isNebula() == true) {
            list.add(
                BoxDataInfo(
                    resources.getString(R.string.m_devices_info_title_6),
                    "",
                    type = BoxDataType.TYPE_TIME.v,
                    isTime = true
                )
            )
            // The storage row exists only when the controller reports storage. Its content stays
            // empty until updateStorageItem runs.
            ensureBoxController(boxInfo)?.let { menuBase ->
                if (menuBase.hasStorage()) {
                    list.add(
                        BoxDataInfo(
                            resources.getString(R.string.m_devices_info_title_7), isGo = checkPermission(),
                            type = BoxDataType.TYPE_STORAGE_MANAGER.v,
                        )
                    )
                }
            }

        }
        // Replaces the whole adapter data, dropping any in-place edits from earlier updates.
        adapter.setNewData(list)
    }

    fun needUpgrade(boxInfo: DeviceBoxInfoBean?): Boolean {
        // Returns true only when all of these hold: a box exists, its controller exists and
        // canUpdate(), the checker compares type, newer firmware, current version and latest
        // version and finds an upgrade needed, and the box is not already in the UPGRADE state.
        boxInfo?.let {
            ensureBoxController(boxInfo)?.let {
                if (it.canUpdate()) {
                    if (FirmwareUpgradeChecker.get().isUpgradeNeeded(
                            boxInfo.type,
                            boxInfo.newerFirmware,
                            boxInfo.getBoxVersion(),
                            boxInfo.extra.getNormalIotInfo().lastestBoxVersion
                        ) && boxInfo.extra.state != DeviceBoxState.UPGRADE
                    ) {
                        return true
                    }
                }
            }
        }

        return false
    }

    fun loadBoxIcon(boxInfo: DeviceBoxInfoBean?) {
        val boxType = boxInfo?.type
        // HIGH_SPEED and NO_NET_BOX share one resource. A null or unknown type falls back to the
        // generic icon.
        val defPrinterImgResId = when (boxType) {
            DeviceBoxType.LCD_BOX.v -> BaseR.mipmap.m_devices_ic_box_type_1
            DeviceBoxType.NO_NET_BOX.v -> BaseR.mipmap.m_devices_ic_box_type_2
            DeviceBoxType.HIGH_SPEED.v -> BaseR.mipmap.m_devices_ic_box_type_2
            DeviceBoxType.PIE.v -> BaseR.mipmap.m_devices_ic_box_type_5
            DeviceBoxType.NEBULA.v -> BaseR.mipmap.m_devices_ic_box_type_10
            DeviceBoxType.SONIC.v -> BaseR.mipmap.m_devices_ic_voice_type
            DeviceBoxType.LASER.v -> BaseR.mipmap.m_laser_link_device
            else -> BaseR.mipmap.m_devices_ic_box_type_0
        }

        // Laser boxes use their own thumbnail; every other box uses the thumbnail of its device
        // type.
        val printerThumbnail = if (boxInfo?.isLaser() == true) {
            boxInfo.printerThumbnail
        } else {
            boxInfo?.deviceType?.thumbnail
        }

        // With no URL the local default is shown directly. Otherwise the default also serves as
        // placeholder and error image for the remote load.
        if (printerThumbnail.isNullOrEmpty()) {
            viewBinding.boxIconIv.setImageResource(defPrinterImgResId)
        } else {
            ImageLoader.showRound(
                printerThumbnail,
                viewBinding.boxIconIv,
                placeHolder = defPrinterImgResId,
                errorHolder = defPrinterImgResId
            )
        }
    }

    override fun onLazyLoad() {
        // The view model gets the box first, so its later fetches can use it.
        getViewModel().deviceInfo = getBoxInfo()
        // Observers are registered only for high-speed or nebula boxes, since only those boxes
        // have the time and storage rows to update. observeViewModel uses viewLifecycleOwner, so
        // it needs the fragment's view to exist.
        if(getBoxInfo()?.isHighSpeed() == true || getBoxInfo()?.isNebula() == true){
            observeViewModel()
            getViewModel().fetchPrintTime()
        }
        // When the device type has no printerDeviceId, the empty-string fallback is passed
        // instead.
        getViewModel().createRecord(getBoxInfo()?.deviceType?.printerDeviceId ?: "")
    }

    override fun onViewReady(view:View) {
        super.onViewReady(view)
        (activity as? ToolbarHost)?.findTitleBar()?.setTitle(R.string.m_devices_info_title)

        // The product-detail bar is shown only when AppConfig.isEnabled() is true.
        viewBinding.bottomRoot.visibility = if(AppConfig.isEnabled()){
            View.VISIBLE
        } else {
            View.GONE
        }
        viewBinding.bottomRoot.clickWithTrigger {
            // The URL is built at click time, from whatever recordId the view model holds then.
            RouteNavigator.openWebPage(
                this.requireContext(),
                "",
                ApiUrlConfig.getProductDetailUrl(AppConfig.isDebug(), getViewModel().recordId),
                -1
            )
        }

        // Rows are bound before the icon is loaded. Both read the same argument box.
        bindBoxInfo(getBoxInfo())

        loadBoxIcon(getBoxInfo())
    }

    private fun updateTimeItem(time:Long){
        // Integer division drops the remainder: 7199 gives "1 h" and 3600 gives "1 h". Nothing
        // happens if no time row exists.
        adapter.data.find { it.type == BoxDataType.TYPE_TIME.v }?.let {
            it.content = (time/3600).toString() + " h"
            adapter.notifyItemChanged(adapter.data.indexOf(it))
        }
    }

    private fun updateStorageItem(pair: Pair<Boolean, Any>?){
        // Nothing happens unless both highSpaceInfo and a storage row exist.
        viewModel.highSpaceInfo?.let {
            adapter.data.find { it.type == BoxDataType.TYPE_STORAGE_MANAGER.v }?.let {
                // Both sizes are multiplied by 1024 * 1024 before formatting. For example,
                // usedSize 512 becomes 536870912, which formatFileSize renders for display.
                val felUsed = ClipboardUtils.formatFileSize((viewModel.highSpaceInfo!!.usedSize * 1024 * 1024).toLong())
                val feAll = ClipboardUtils.formatFileSize((viewModel.highSpaceInfo!!.totalSize * 1024 * 1024).toLong())
                it.content = "$felUsed/$feAll"
                adapter.notifyItemChanged(adapter.data.indexOf(it))
            }
        }
    }

    private fun dispatchResult(resultCode: Any?){
        // Each error value emitted by errorMessage is shown as a toast through the base fragment's
        // showToast.
        showToast(resultCode)
    }

    private fun observeViewModel(){
        // All three observers follow the view lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.errorMessage.observe(viewLifecycleOwner, { resultCode ->
            dispatchResult(resultCode)
        })
        viewModel.result.observe(viewLifecycleOwner, {
            updateStorageItem(it)
        })
        viewModel.printTime.observe(viewLifecycleOwner, {
            updateTimeItem(it)
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 8 is handled completely here. Results that are not OK return without
        // reaching super.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                // Falls back to the box this fragment was opened with when the result carries no
                // "boxInfo".
                val newBoxInfo = data?.getSerializableExtra("boxInfo")?.let {
                    it as DeviceBoxInfoBean
                } ?: getBoxInfo()
                activity?.apply {
                    val intent = Intent()
                    intent.putExtra("boxInfo",newBoxInfo)
                    // The action "upgrade" tells the host activity why the box came back.
                    intent.putExtra("action","upgrade")
                    setResult(Activity.RESULT_OK,intent)
                }
                activity?.finish()
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    inner class MyAdapter : BaseQuickAdapter<BoxDataInfo, DataBindBaseViewHolder>(R.layout.m_devices_fragment_info_item) {
        /**
         * Child clicks on itemCv and copyTv are routed to the onItemChildClickListener set in
         * bindBoxInfo. executePendingBindings applies the item at once, so a recycled row never
         * draws the previous item's values.
         */
        override fun convert(helper: DataBindBaseViewHolder, item: BoxDataInfo) {
            val itemBinding = helper.binding as? BoxInfoItemBinding
            itemBinding?.let {
                it.item = item
            }
            helper.addOnClickListener(R.id.itemCv)
            helper.addOnClickListener(R.id.copyTv)
            itemBinding?.executePendingBindings()
        }
    }

    companion object
}
