/*
 * Shows a device type picker that fills a main list and a search list from DeviceTypeManager,
 * optionally narrowed to types whose engine supports slicing. onViewReady drops types whose saved
 * device is flagged deleted, sets up the title bar, then calls initView and bindData, or, under
 * CommonActivity with no cached types, loads them through CloudSliceRepository first. initView
 * must run before bindData, because bindData and the result handlers reach the lists only through
 * mainHelper. One SelectedListener serves both lists: under CommonActivity a pick becomes the
 * activity result, otherwise it updates the activity-scoped ModelSliceSettingViewModel and
 * dispatches a change message. Screens opened from the list return through onActivityResult and
 * update the lists.
 */
package com.rentetia.modulecloudslice.module.device

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.module.setting.ModelSliceSettingNewActivity
import com.rentetia.modulecloudslice.module.setting.mydevice.DeviceListMainHelper
import com.rentetia.modulecloudslice.module.setting.mydevice.DeviceListSearchHelper
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CloudSliceRepository
import unnamed.DeviceTypeManager
import unnamed.LoadingDialog
import unnamed.MenuDeviceTypeBinding
import unnamed.ModelSliceSettingViewModel
import unnamed.ResultCallback2
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.TitleBar
import kotlinx.coroutines.Dispatchers
import unnamed.clickWithTrigger

/**
 * Registered with DRouter under this path, so the picker can be opened by route.
 */
@Router(path = "/device/type/select")
class MenuDeviceListFragment : BaseFragment() {

    /**
     * Set in initView and null before it, so ManageDevicesSpan and the result handlers, which use
     * ?., do nothing until the lists exist.
     */
    var mainHelper: DeviceListMainHelper? = null
        private set
    private var searchHelper: DeviceListSearchHelper? = null

    /**
     * Activity-scoped, so the current device set here is the one other fragments of the same
     * activity see.
     */
    private val modelController by lazy {
        activityViewModels<ModelSliceSettingViewModel>().value
    }

    /**
     * Inflated once per fragment instance without a parent; createContentView hands its root to
     * the base class.
     */
    private val binding by lazy { MenuDeviceTypeBinding.inflate(LayoutInflater.from(requireContext())) }

    private val deviceRequest = CloudSliceRepository()

    private var loadingDialog: LoadingDialog? = null

    /**
     * False when arguments are missing or lack the key; read once on first use.
     */
    private val sortEngineFlag by lazy {
        arguments?.getBoolean("sortEngine") == true
    }

    private val hintFlag by lazy {
        arguments?.getBoolean("hint") == true
    }

    /**
     * With sortEngine, keeps types whose engineSupportSlice() is true or whose seriesId is "4", in
     * a new result that reuses the series list; without it, returns the manager's result
     * unchanged. Example: three types, one supporting the engine and none in series "4", give a
     * one-item list.
     */
    private fun filterDeviceTypes(sortEngine: Boolean): DeviceTypeResult {
        return if (sortEngine) {
            val base = DeviceTypeManager.getDeviceTypeResult()
            val filtered = base.list.filter { it.engineSupportSlice() || it.seriesId == "4" }
            DeviceTypeResult(ArrayList(filtered), base.seriesList)
        } else {
            DeviceTypeManager.getDeviceTypeResult()
        }
    }

    /**
     * A DeviceTypeInfoBean passed in the arguments becomes the current device before either helper
     * is built.
     */
    private fun initView() {
        val onlyFdm = arguments?.getBoolean("onlyShowFDM") ?: false
        val currentDeviceBean = arguments?.getSerializable("deviceTypeInfoBean") as? DeviceTypeInfoBean
        if (currentDeviceBean != null) {
            modelController.setCurrentDevice(currentDeviceBean)
        }
        searchHelper = DeviceListSearchHelper(binding.mCsIncludeSearch, binding.mCsIncludeList.mCsRlSearch, modelController).apply {
            // Visibility follows isSearchActive() rather than isShow: the search panel shows while
            // searching, and the device and type lists show otherwise.
            setShowListener { isShow ->
                binding.mCsIncludeList.mCsClSearch.visibility = if (isSearchActive()) View.VISIBLE else View.GONE
                binding.mCsIncludeList.mCsRlDevice.visibility = if (!isSearchActive()) View.VISIBLE else View.GONE
                binding.mCsIncludeList.mCsRlType.visibility = if (!isSearchActive()) View.VISIBLE else View.GONE
            }
            // A function reference, so the helper gets the filtered types from the manager when it
            // calls it.
            setAllDeviceList(::getDeviceTypeList)
        }
        mainHelper = DeviceListMainHelper(this, binding.mCsIncludeList, onlyFdm)
        // one listener shared by the search list and the main list
        val selectedListener = object : DeviceListMainHelper.SelectedListener {
            // Under CommonActivity, hint mode finishes with the bean; otherwise the id and name
            // become the result and the screen stays open. In other hosts the view model changes
            // and onChangeDeviceType is sent only when the id differs from the current device or
            // retry is true, so a repeated pick does nothing.
            override fun onDeviceSelected(item: DeviceTypeInfoBean, type: Int, retry: Boolean) {
                mainHelper?.selectType(item)
                if (activity is CommonActivity) {
                    if (isHintMode()) {
                        finishWithResult(item)
                    } else {
                        val intent = Intent().apply {
                            putExtra("deviceId", item.id)
                            putExtra("deviceName", item.name)
                        }
                        activity?.setResult(Activity.RESULT_OK, intent)
                    }
                } else {
                    if (modelController.getCurrentDevice().id != item.id || retry) {
                        modelController.setCurrentDevice(item)
                        modelController.resetDevice(true)
                        dispatchMsg(Bundle().apply {
                            putBoolean("onChangeDeviceType", true)
                        })
                    }
                }
            }

            override fun onBack() {
                back()
            }

            override fun onAddDevice() {
                // The created device returns under request code 999 and is added to the list in
                // onActivityResult.
                RouteNavigator.instance.routeWithLogin(this@MenuDeviceListFragment, DRouter.build(
                    "/slice/editCustom"), 999)
            }

            override fun onEditDevices() {
                // The edit screen's result returns under request code 998.
                CommonActivity.Launcher.startFromFragment(this@MenuDeviceListFragment, "", DeviceInfoListFragment::class.java, requestCode = 998)
            }

            override fun onDeleteConfirm(finish: () -> Unit) {
                // Deletion is confirmed at once, with no prompt.
                finish()
            }
        }
        searchHelper?.setSelectedListener(selectedListener)

        mainHelper?.selectedListener = selectedListener
    }

    private fun showLoading() {
        // Built on first use and reused; back cancels it, a touch outside does not.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)

        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * In ModelSliceSettingNewActivity the bundle, which is null for a plain back, goes to
     * handleIntentAction; in other hosts this is a system back press and the bundle is dropped.
     */
    fun back(data: Bundle? = null) {
        if (activity is ModelSliceSettingNewActivity) {
            (activity as? ModelSliceSettingNewActivity)?.handleIntentAction(data)
        } else {
            requireActivity().onBackPressed()
        }
    }

    /**
     * The bean is returned under "device_info" and the activity closes.
     */
    fun finishWithResult(data: DeviceTypeInfoBean) {
        val intent = Intent()
        intent.putExtra("device_info", data)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun getDeviceTypeList(): List<DeviceTypeInfoBean> {
        return filterDeviceTypes(isSortEngine()).list
    }

    /**
     * With isSortEngine, a saved device is dropped only when its type is in list and lacks engine
     * support; ids missing from list are kept. Example: saved A, B, C with A supported and B
     * unsupported in list gives A and C. Callers pass the manager's unfiltered type list.
     */
    private fun getMyDeviceList(list: List<DeviceTypeInfoBean>, isSortEngine: Boolean): ArrayList<MyDeviceBeanResult> {
        return if (isSortEngine) {
            val sortedList = ArrayList<MyDeviceBeanResult>()
            DeviceTypeManager.getMyDevices().forEach { info ->
                val deviceInfo = list.firstOrNull { deviceInfo -> deviceInfo.id == info.id }
                if (deviceInfo != null ) {
                    if( deviceInfo.engineSupportSlice()) {
                        sortedList.add(info)
                    }
                } else {
                    sortedList.add(info)
                }
            }
            sortedList
        } else {
            DeviceTypeManager.getMyDevices()
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Marks the current device again after 500 ms, without reporting it as a pick.
        // lifecycleScope cancels this if the fragment is destroyed first.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(500)
            mainHelper?.selectType(modelController.getCurrentDevice(), false)
        }
    }

    private fun isSortEngine(): Boolean {
        return sortEngineFlag
    }

    /**
     * Types are pruned and the data is built before any view is bound, so both lists see the
     * pruned manager data.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // 移除数据中标记为删除的设备
        DeviceTypeManager.getMyDevices().forEach { info ->
            if(info.del) {
                // The matching type is removed in place from the manager's type list, so this and
                // later filterDeviceTypes calls no longer return it.
                val deviceInfo = DeviceTypeManager.getDeviceTypeResult().list.firstOrNull { deviceInfo -> deviceInfo.id == info.id }
                if(deviceInfo != null) {
                    (DeviceTypeManager.getDeviceTypeResult().list as ArrayList<DeviceTypeInfoBean>).remove(deviceInfo)
                }
            }
        }
        // Built before the load check; when a load is needed these values go unused and are
        // rebuilt after loading.
        val data = filterDeviceTypes(isSortEngine())
        val myData = getMyDeviceList(DeviceTypeManager.getDeviceTypeResult().list, isSortEngine())
        // Inside CommonActivity the layout's own title bar is hidden and the host's bar is styled
        // instead.
        val titleBar: TitleBar? = if (activity is CommonActivity) {
            view.findViewById<View>(R.id.titleBar).visibility = View.GONE
            host?.findTitleBar()
        } else {
            initTitleBar()
            getTitleBarHelper()
        }
        titleBar?.run {
            setStatusBarHeight(this@MenuDeviceListFragment.getStatusBarHeight())
            setTitle(R.string.m_cs_text_device_type_title)
            setLineVisible(true)
            leftBackIcon.clickWithTrigger {
                // With no submitExposed value the activity simply closes; otherwise back()
                // forwards to the host or presses back.
                if(modelController.submitExposed.value == null) {
                    requireActivity().finish()
                } else {
                    back()
                }
            }

        }

        // Hint mode hides the header section.
        if(hintFlag) {
            binding.mCsIncludeHeader.root.visibility = View.GONE
        }

        // Only CommonActivity hosts fetch when no types are cached. On failure initView never
        // runs, so the lists stay unset and a toast shows msg or a default text.
        if (activity is CommonActivity && data.list.isEmpty()) {
            showLoading()
            deviceRequest.loadAllDevices(object : ResultCallback2<Boolean> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    hideLoading()
                    showToast(if (msg.isNullOrBlank()) context?.getString(com.rentetia.baselibrary.R.string.load_data_failed_text) else msg)
                }

                override fun onSuccess(result: Boolean?) {
                    hideLoading()
                    // initView waits for the load, and both lists are then built from the
                    // refreshed manager data.
                    initView()
                    bindData(filterDeviceTypes(isSortEngine()), getMyDeviceList(DeviceTypeManager.getDeviceTypeResult().list, isSortEngine()))
                }
            })
        } else {
            initView()
            bindData(data, myData)
        }
    }

    private fun bindData(deviceResultBean: DeviceTypeResult, myDeviceResultBean: ArrayList<MyDeviceBeanResult>) {

        // Lists are filled before marking, so the current device can be found in them. It is marked,
        // not reported as a pick: in hint mode a pick closes the list with it.
        mainHelper?.setData(deviceResultBean, false)
        mainHelper?.setMyDevices(myDeviceResultBean, false)
        mainHelper?.selectType(modelController.getCurrentDevice(), false)
        // Shared by both link spans as their color.
        val clickColor = Color.parseColor("#FF7200")

        // The changeNew link is added only for ModelSliceSettingNewActivity, the host in which
        // back() passes its bundle on.
        val fromModel = activity is ModelSliceSettingNewActivity
        // consume clicks on the root view
        binding.root.clickWithTrigger { }
        binding.mCsTvHint.setMovementMethodDefault()
        binding.mCsTvHint.text = buildSpannedString {

            append(getString(R.string.m_cs_device_list_hint1))
            if (fromModel) {
                val span = UnderlineSpan()
                // start and spanStart both hold the length before the link text, so the underline
                // and the click span cover just that text. Example: a 10-char hint1 and a 6-char
                // link give spans from 10 to 16.
                val start = length
                val clickableSpan = ChangeNewSpan(clickColor, this@MenuDeviceListFragment)
                val spanStart = length
                append(getString(R.string.m_cs_choose_device_tint_1))

                setSpan(clickableSpan, spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                append(" ")
                append(getString(R.string.m_cs_device_list_hint3))
                append(" ")
            }

            // The manage-devices link is added in every host.
            val span = UnderlineSpan()
            val start = length
            val clickableSpan = ManageDevicesSpan(clickColor, this@MenuDeviceListFragment)
            val spanStart = length
            append(getString(R.string.m_cs_device_list_hint2))
            setSpan(clickableSpan, spanStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(span, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)



        }

        binding.mCsIvHintClose.clickWithTrigger {
            // Hides the hint box only for the current view.
            binding.mCsClHint.visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.m_cs_fragment_menu_device_type

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View = binding.root

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored here and not passed to super.
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                // The returned list replaces the saved devices, the types are rebuilt, and the
                // current device is marked without being reported as a pick.
                1000 -> {
                    val list = data?.getSerializableExtra("data") as? ArrayList<MyDeviceBeanResult>
                    if(list != null) {
                        mainHelper?.setData(filterDeviceTypes(isSortEngine()), false)
                        mainHelper?.setMyDevices(list)
                        mainHelper?.selectDevice(modelController.getCurrentDevice(), false)
                    }
                }
                999 -> {
                    val device = data?.getSerializableExtra("data")
                    if(device is DeviceTypeInfoBean) {
                        mainHelper?.addDevice(device)
                    }
                }
                998 -> {
                    // Each entry's own custom and type values drive onDeviceAction; the "type"
                    // extra only has to be present.
                    val deviceList = data?.getSerializableExtra("data") as? ArrayList<DeviceInfoListFragment.Device>
                    val resultType = data?.getStringExtra("type")
                    if(!deviceList.isNullOrEmpty() && resultType != null) {
                        deviceList.forEach {
                            mainHelper?.onDeviceAction(it.custom, it.type)
                        }
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            }

        }
    }

    override fun onDestroyView() {
        // Dismisses the dialog before the view goes and clears the repository's disposables.
        hideLoading()
        deviceRequest.clearDisposables()
        super.onDestroyView()
    }

    private fun isHintMode(): Boolean {
        return hintFlag
    }
}
