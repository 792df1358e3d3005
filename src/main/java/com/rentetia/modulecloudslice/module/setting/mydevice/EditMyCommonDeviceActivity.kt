/*
 * Lets the user build and reorder a list of commonly used printer types in a four-column draggable
 * grid, then submits it through the view model. Types are added from a main picker and a search
 * picker, and each one tells the other about the addition so both show the same selection. The
 * delete button on a grid card tells both pickers to unselect that type. Fetch and submit results
 * both rewrite the shared my-device list in DeviceTypeManager and drop types flagged del from the
 * shared type list. Only types that support engine slicing are kept for the result intent.
 * initialIds records the ids last loaded, and closing compares the grid against it to decide
 * whether to ask about unsaved changes.
 */
package com.rentetia.modulecloudslice.module.setting.mydevice

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.DeviceTypeResult
import com.rentetia.cloudslice.model.bean.MyDeviceBeanResult
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.modulecloudslice.R
import com.didi.drouter.annotation.Router
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch
import unnamed.ConfigManager
import unnamed.DeviceListViewModel2
import unnamed.DeviceTypeManager
import unnamed.EditMyCommonDeviceBinding
import unnamed.LazyClickListener
import unnamed.MessageDialog2
import unnamed.clickWithTrigger

@Router(path = "/slice/editMyCommonDevice")
class EditMyCommonDeviceActivity : BaseConfigActivity() {
    /**
     * Supplies the device and submit flows and the fetchDevices and submitDevices calls that feed
     * them.
     */
    private val viewModel: DeviceListViewModel2 by viewModels()

    //最大数量
    private var maxCount = 100

    //原始id数据,用于编辑后判断是否有变动
    private val initialIds = StringBuilder()

    /**
     * Items pair type info with the saved device record; items added on this screen have a null
     * second, and convert and saveSelection also handle a null first.
     */
    private val adapter: TypeAdapter by lazy {
        TypeAdapter()
    }
    /**
     * Created in setupContentView, which must run before initView or any adapter callback reads
     * it.
     */
    private lateinit var mDataBind: EditMyCommonDeviceBinding

    /**
     * The content view comes from the binding in setupContentView rather than from a layout id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        initTitleBar3()
        // The main picker shares the grid adapter; picking a type appends it to the grid and marks
        // it selected in the search picker.
        mainEditHelper = DeviceListMainEditHelper(
            mDataBind.mCsInclude,
            adapter
        ).apply {
            itemAddListener = {
                onMainItemSelected(it)
            }
            // Copies the limit at construction, so onInitData pushes any later config value into
            // the helper again.
            maxCount = this@EditMyCommonDeviceActivity.maxCount
        }
        // The search picker gets its own include plus the search row inside the main include.
        searchEditHelper = DeviceListSearchEditHelper(
            mDataBind.mCsIncludeSearch,
            mDataBind.mCsInclude.mCsRlSearch,
            adapter
        ).apply {
            // Visibility is switched from the helper's searching flag, not from the callback
            // argument.
            isShowListener = { isSearchMode ->
                updateSearchVisibility(this, isSearchMode)
            }
            itemAddListener = {
                onSearchItemSelected(it)
            }
            maxSelectCount = maxCount
        }
        // The picker shows the same filtered types that populateAdapter later matches against.
        mainEditHelper?.bindData(filterDeviceTypes(true))
        // Four cards per row.
        mDataBind.deviceRecyclerView.layoutManager = GridLayoutManager(this, 4)
        mDataBind.deviceRecyclerView.adapter = adapter
        // Shown while the grid has no items.
        adapter.setEmptyView(R.layout.m_cs_view_common_device_empty, mDataBind.deviceRecyclerView)

        // 拖动效果, 1. 创建ItemTouchHelper的Callback同时设置可以拖动
        val callback = ItemDragAndSwipeCallback(adapter)

        // 2. 将Callback传递给ItemTouchHelper
        val itemTouchHelper = ItemTouchHelper(callback)

        // 3. 将helper附加到RecyclerView
        itemTouchHelper.attachToRecyclerView(mDataBind.deviceRecyclerView)

        // 4. 确保设置了drag监听，确保调用了setOnItemDragListener，并确保传入的View来自BaseViewHolder。
        adapter.enableDragItem(itemTouchHelper, R.id.deviceCardView, true)
        // The listener only logs positions while moving; start and end do nothing.
        adapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                p1: Int,
                target: RecyclerView.ViewHolder?,
                p3: Int
            ) {
                Log.e("123", "recyclerView=====" + mDataBind.deviceRecyclerView.childCount)
                Log.e("123", "p1===" + p1 + "+++p3===" + p3)
                Log.e(
                    "123",
                    "pos===" + (mDataBind.deviceRecyclerView.layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition()
                )
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }
        })
        // Deferred to a post so the app bar's CoordinatorLayout params and behavior are in place
        // before being read.
        mDataBind.appBar.post {
            initAppBarBehavior()
        }
        // Collects only while the activity is at least STARTED and restarts the collection each
        // time it comes back to that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getSubmitFlow().collect { live ->
                    when (live) {
                        is NetLiveData.Success -> {
                            // A success with null data is ignored, as are all other states.
                            live.data?.let { myDeviceBeans ->
                                val myDevices = DeviceTypeManager.getMyDeviceList()
                                // The shared my-device list is replaced wholesale by the server
                                // result.
                                myDevices.clear()
                                myDevices.addAll(myDeviceBeans)
                                val tempDevices = ArrayList<MyDeviceBeanResult>()
                                var hasDel = false //有未启用/删除的自定义类型

                                for (myDeviceBean in myDeviceBeans) {
                                    // Devices with no type of the same id in the shared list are
                                    // skipped entirely.
                                    val customDevice = DeviceTypeManager.getDeviceTypeResult().list.find {
                                        it.id == myDeviceBean.id
                                    }
                                    customDevice?.let {
                                        // A deleted device removes its type from the shared list,
                                        // so the next filterDeviceTypes call no longer offers it.
                                        if (myDeviceBean.del) {
                                            hasDel = true
                                            (DeviceTypeManager.getDeviceTypeResult().list as ArrayList<DeviceTypeInfoBean>).remove(
                                                customDevice
                                            )
                                        } else {
                                            // Types in series "4" that lack engine slicing pass
                                            // the picker filter but are still left out of the
                                            // result list here.
                                            if (it.engineSupportSlice()) tempDevices.add(myDeviceBean)
                                        }
                                    }
                                }
                                // The same reused intent carries the kept devices back to the
                                // caller.
                                resultIntent.putExtra("data", tempDevices)
                                // Recomputed after the removals above so the picker and grid
                                // exclude deleted types.
                                val filterResult = filterDeviceTypes(true)

                                // With a deleted type the screen stays open: picker and grid are
                                // rebuilt, the "flash" action is added, and the user is asked to
                                // delete; otherwise the save finishes the activity.
                                if (hasDel) {
                                    mainEditHelper?.bindData(filterResult)
                                    populateAdapter(tempDevices, filterResult)
                                    resultIntent.putExtra("action", "flash")
                                    setResult(Activity.RESULT_OK, resultIntent)
                                    showToast(getString(R.string.m_cs_text_please_delete))

                                } else {
                                    setResult(Activity.RESULT_OK, resultIntent)
                                    showToast(getString(R.string.m_cs_params_save))
                                    finish()
                                }

                            }
                        }

                        else -> {}
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Same processing as the submit collector, but a successful load never finishes
                // the screen; without deletions it only fills the grid.
                viewModel.getDevicesFlow().collect { live ->
                    when (live) {
                        is NetLiveData.Success -> {
                            live.data?.let { myDeviceBeans ->
                                val myDevices = DeviceTypeManager.getMyDeviceList()
                                myDevices.clear()
                                myDevices.addAll(myDeviceBeans)
                                val tempDevices = ArrayList<MyDeviceBeanResult>()
                                var hasDel = false //有未启用/删除的自定义类型

                                for (myDeviceBean in myDeviceBeans) {
                                    val customDevice = DeviceTypeManager.getDeviceTypeResult().list.find {
                                        it.id == myDeviceBean.id
                                    }
                                    customDevice?.let {
                                        if (myDeviceBean.del) {
                                            hasDel = true
                                            (DeviceTypeManager.getDeviceTypeResult().list as ArrayList<DeviceTypeInfoBean>).remove(
                                                customDevice
                                            )
                                        } else {
                                            if (it.engineSupportSlice()) tempDevices.add(myDeviceBean)
                                        }
                                    }
                                }
                                resultIntent.putExtra("data", tempDevices)
                                val filterResult = filterDeviceTypes(true)

                                if (hasDel) {
                                    mainEditHelper?.bindData(filterResult)
                                    populateAdapter(tempDevices, filterResult)
                                    resultIntent.putExtra("action", "flash")
                                    setResult(Activity.RESULT_OK, resultIntent)
                                } else {
                                    populateAdapter(tempDevices, filterResult)
                                }

                            }
                        }

                        is NetLiveData.Loading -> {
                        }

                        is NetLiveData.Error -> {
                        }

                        else -> {}
                    }
                }
            }
        }
        // Starts the initial load whose result arrives through the devices flow above.
        viewModel.fetchDevices()
    }

    /**
     * Fetches the remote config in a coroutine; only when myPrinterLimit is present are maxCount
     * and both helpers' limits updated.
     */
    override fun onInitData() {
        super.onInitData()
        lifecycleScope.launch {
            val config = ConfigManager.getInstance().fetchConfig14()
            config?.myPrinterLimit?.let {
                maxCount = it.limitCount
                mainEditHelper?.maxCount = maxCount
                searchEditHelper?.maxSelectCount = maxCount

            }
        }
    }

    override fun setupContentView() {
        mDataBind = EditMyCommonDeviceBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /*初始化标题栏样式*/
    private fun initTitleBar3() {
        // Replaces the default back action and adds the finish button that saves.
        initTitleBar()
        titleBar?.run {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger {
                // The back icon takes the same unsaved-changes path as the system back key.
                onCloseRequested()
            }
            setTitle(getString(R.string.m_cs_text_manage_commonly_printers))
            setLineVisible(true)
            setRightText(getString(com.rentetia.baselibrary.R.string.finish_text), object : LazyClickListener {
                override fun onLazyClick(v: View) {
                    // With maxCount 10 and 11 cards the toast shows the limit and nothing is
                    // submitted; a limit of 0 or below skips the check.
                    if (maxCount > 0 && adapter.data.size > maxCount) {
                        val info = String.format(getString(R.string.m_cs_text_maximum), maxCount.toString())
                        showToast(info)
                    } else {
                        saveSelection()
                    }
                }
            })
            rightBtnText.setTextColor(resources.getColor(com.rentetia.ui.R.color.colorPrimary))
            rightBtnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
    }

    /**
     * Refuses to submit while any card lacks type info; otherwise sends the type info in grid
     * order, and the outcome arrives through the submit flow.
     */
    private fun saveSelection() {
        val isContainNull = adapter.data.any { it.first == null }
        if (isContainNull) {
            showToast(getString(R.string.m_cs_text_please_delete))
            return
        }
        viewModel.submitDevices(
            adapter.data.asSequence()
                .filter { it.first != null }
                .map { it.first ?: DeviceTypeInfoBean() }
                .toList()
        )
    }

    /**
     * Each card contributes its type id, else its device id, else nothing, so loading "12","7" and
     * dragging to "7","12" changes "127" to "712" and triggers the dialog.
     */
    private fun onCloseRequested() {
        val currentIds = StringBuilder().apply {
            adapter.data.forEach {
                this.append(it.first?.id ?: it.second?.id ?: "")
            }
        }.toString()

        when {
            currentIds != initialIds.toString() -> {
                showUnsavedDialog()
            }

            else -> {
                finish()
            }
        }
    }

    /**
     * The dialog can't be dismissed by back or outside touch; cancel discards and finishes, save
     * submits and leaves finishing to the submit result.
     */
    private fun showUnsavedDialog() {
        MessageDialog2(
            this,
            getString(R.string.m_cs_text_save_added_printer),
            "",
            getString(com.rentetia.ui.R.string.cancel_text),
            { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                finish()
            },
            getString(com.rentetia.baselibrary.R.string.save_text)
        ) { dialogInterface: DialogInterface, _: Int ->
            dialogInterface.dismiss()
            saveSelection()
        }.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * 筛选支持引擎切片
     */
    private fun filterDeviceTypes(engineSlice: Boolean) = when (engineSlice) {
        // Keeps types with engine slicing or with seriesId exactly "4"; a null or empty seriesId
        // becomes null and fails the comparison, and the series list is passed through unchanged.
        true -> {
            val typeResult = DeviceTypeManager.getDeviceTypeResult()
            DeviceTypeResult(
                typeResult.list.filter {
                    //支持引擎切片或系列id为4
                    it.engineSupportSlice() || it.seriesId.takeIf { it1 -> !it1.isNullOrEmpty() } == "4"
                },
                typeResult.seriesList
            )
        }
        else -> DeviceTypeManager.getDeviceTypeResult()
    }

    /**
     * A null second marks a card added during this edit.
     */
    private fun DeviceTypeInfoBean.toPair() = this to null

    /**
     * Inner so its callbacks can reach the two helpers and the binding.
     */
    inner class TypeAdapter : BaseItemDraggableAdapter<Pair<DeviceTypeInfoBean?, MyDeviceBeanResult?>, BaseViewHolder>(
        R.layout.m_cs_item_device_type,
        null
    ) {

        override fun convert(helper: BaseViewHolder, item: Pair<DeviceTypeInfoBean?, MyDeviceBeanResult?>) {
            // This view serves as the delete button on every card, so it is always made visible
            // with the delete image.
            val imageView = helper.getView<AppCompatImageView>(R.id.m_cs_iv_add)
            imageView.isVisible = true
            imageView.setImageResource(com.rentetia.ui.R.mipmap.m_cs_device_delete)
            val selectedView = helper.getView<View>(R.id.selectedView)
            val text = helper.getView<AppCompatTextView>(R.id.nameTv)
            val downTag = helper.getView<AppCompatTextView>(R.id.m_cs_tv_down)

            // Without type info the card shows the saved device's name and thumbnail with the
            // overlay and the m_cs_tv_down tag; with type info both are hidden.
            val url = when (val typeInfo = item.first) {
                null -> {
                    text.text = item.second?.name
                    selectedView.setBackgroundColor(Color.parseColor("#E3BAC4CF"))
                    downTag.isVisible = true
                    selectedView.isVisible = true
                    text.setBackgroundColor(Color.parseColor("#FFA6AFBE"))
                    item.second?.thumbnail ?: ""
                }

                else -> {
                    text.text = typeInfo.name
                    selectedView.setBackgroundColor(Color.parseColor("#d853A5EF"))
                    downTag.isGone = true
                    selectedView.isGone = true
                    text.setBackgroundResource(com.rentetia.baselibrary.R.drawable.m_cs_bg_name_shape_btn)
                    typeInfo.thumbnail ?: ""
                }
            }
            // An empty url is passed through with m_cs_ic_jx as the default image.
            helper.getView<AppCompatImageView>(R.id.iconIv)?.let {
                ImageLoader.display(url, it, R.mipmap.m_cs_ic_jx)
            }

            // The position is read at click time because dragging and earlier deletions move cards
            // after binding.
            imageView.clickWithTrigger {
                val deleted = data[helper.adapterPosition]
                remove(helper.adapterPosition)
                searchEditHelper?.onItemChanged(deleted.first, false)
                mainEditHelper?.updateItem(deleted.first, false)
            }
        }


        /**
         * Runs on every count query, hiding the long-press hint while the grid holds one card or
         * none.
         */
        override fun getItemCount(): Int {
            val num = super.getItemCount()
            mDataBind.mCsTvLongHint.isGone = num <= 1
            return num
        }

    }

    /**
     * Keeps the search picker's selection in step with additions made from the main picker.
     */
    private fun onMainItemSelected(item: DeviceTypeInfoBean) {
        adapter.addData(item.toPair())
        searchEditHelper?.onItemChanged(item, true)
    }

    /**
     * Keeps the main picker's selection in step with additions made from search.
     */
    private fun onSearchItemSelected(item: DeviceTypeInfoBean) {
        adapter.addData(item.toPair())
        mainEditHelper?.updateItem(item, true)
    }

    private fun updateSearchVisibility(helper: DeviceListSearchEditHelper, show: Boolean) {
        val searchMode = helper.searching

        mDataBind.mCsInclude.run {
            mCsClSearch.visibility = if (searchMode) View.VISIBLE else View.GONE
            mCsRlDevice.visibility = if (searchMode) View.GONE else View.VISIBLE
            mCsRlType.visibility = if (searchMode) View.GONE else View.VISIBLE
        }
    }

    /**
     * System back goes through the unsaved-changes check instead of closing directly.
     */
    override fun onBackPressed() {
        onCloseRequested()
    }

    private var mainEditHelper: DeviceListMainEditHelper? = null
    private var searchEditHelper: DeviceListSearchEditHelper? = null
    private var appBarBehavior: AppBarLayout.Behavior? = null
    private val visibleRect = Rect()

    //初始化滚动布局的行为
    private fun initAppBarBehavior() {
        val params = mDataBind.appBar.layoutParams
        // Stays null unless the params are CoordinatorLayout params whose behavior is an
        // AppBarLayout.Behavior.
        appBarBehavior = (params as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
    }

    /**
     * Created once and reused, so extras such as "action" stay set for every later setResult.
     */
    private val resultIntent: Intent by lazy { Intent() }
    /**
     * Rebuilds the grid in device order, adding a card only where a type with the same id exists;
     * unmatched devices are dropped and left out of initialIds.
     */
    private fun populateAdapter(myDevices: List<MyDeviceBeanResult>, deviceTypes: DeviceTypeResult) {
        adapter.data.clear()
        initialIds.clear()
        myDevices.forEach { device ->
            deviceTypes.list.forEach { type ->
                if (type.id == device.id) {
                    Pair<DeviceTypeInfoBean?, MyDeviceBeanResult?>(type, device).apply {
                        initialIds.append(device.id)
                        adapter.data.add(this)
                    }
                }
            }
        }
        // Called after the grid is rebuilt, then one full refresh redraws every card.
        mainEditHelper?.removeEntries()
        adapter.notifyDataSetChanged()
    }
}
