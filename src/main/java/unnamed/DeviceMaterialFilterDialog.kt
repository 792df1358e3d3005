/*
 * A bottom-anchored filter dialog where the user toggles device-type and material chips in two
 * flexbox lists, then gets the selected ids through two callbacks when they confirm. Callers load
 * data and prior selections through setFilterData. That call rebuilds each bean's hasSelected flag
 * from the id lists, recounts selections and trims the device list to three rows behind an expand
 * toggle. Three counters track selected DLP devices, other devices and materials. The click
 * handlers read them to lock the material list whenever DLP devices are the only devices selected,
 * and they clear any materials already picked when that lock applies.
 */
package unnamed

import android.app.Activity
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.modulecloudslice.module.gocde.list.adapter.DeviceFilterListAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import java.util.concurrent.atomic.AtomicInteger

internal class DeviceMaterialFilterDialog(context: Activity, private val hasHintTv: Boolean) :
    AnimatedDialog(
        context,
        com.rentetia.libdialog.R.style.libdialog_AppBaseDialog
    ) {

    /**
     * Set first in init, because initViews reads activity.layoutInflater.
     */
    private val activity: Activity
    /**
     * True while the device list shows every entry of deviceTypes, false while it shows only
     * visibleDevices.
     */
    var expanded = false

    var deviceTypes = ArrayList<DeviceTypeInfoBean>()
    var materials = ArrayList<MaterialBean>()
    /**
     * Receives non-custom device ids, custom device ids, non-custom material ids and custom
     * material ids, in that order.
     */
    var reportSubmitListener: ((ArrayList<String>, ArrayList<String>, ArrayList<String>, ArrayList<String>) -> Unit)? =
        null
    /**
     * Receives every selected device id and every selected material id.
     */
    var submitListener: ((ArrayList<String>, ArrayList<String>) -> Unit)? = null
    val otherTypeSelectedCount = AtomicInteger(0)
    var dlpSelectedCount = AtomicInteger(0)
    var materialSelectedCount = AtomicInteger(0)
    /**
     * The leading part of deviceTypes that fits in three chip rows, shown while collapsed; it
     * holds the same bean objects, so selection flags are shared.
     */
    var visibleDevices = ArrayList<DeviceTypeInfoBean>()

    /**
     * Order matters: initViews creates profileViewBinding, and updateWindowLayout reads that
     * lateinit binding.
     */
    init {
        activity = context
        initViews()
        updateWindowLayout()
    }

    /**
     * Adds the status bar to the height budget only when StatusBarUtils reports a translucent
     * status bar; otherwise it returns 0.
     */
    private fun getStatusBarHeight(): Int {
        return if (StatusBarUtils.isTranslucentStatus()) {
            StatusBarUtils.getStatusBarHeight(activity)
        } else {
            0
        }
    }

    /**
     * Example: a 2000px screen at density 3 with no status bar offset gives a window height of
     * 2000 - 222 = 1778px and a content cap of 1778 - 300 = 1478px.
     */
    private fun updateWindowLayout() {
        val window = this.window
        val layoutParams = window?.attributes
        layoutParams?.width = ScreenUtils2.getScreenWidth()
        val height = ScreenUtils2.getScreenHeight() - DensityUtils2.dp2px(74f) - getStatusBarHeight()
        layoutParams?.height = height
        layoutParams?.gravity = Gravity.BOTTOM
        (profileViewBinding.filterContentLayout.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxHeight =
            height - DensityUtils2.dp2px(100f)
    }

    lateinit var profileViewBinding: DialogFilterBinding

    private fun initViews() {
        profileViewBinding = DialogFilterBinding.inflate(activity.layoutInflater)
        profileViewBinding.profileFilterHintTv.visibility = if (hasHintTv) {
            View.VISIBLE
        } else {
            View.GONE
        }
        profileViewBinding.closeIv.onSingleClick {
            dismiss()
        }
        // Zeroes all three counters, clears every flag and unlocks the material list, so the lock
        // rule starts from an empty selection.
        profileViewBinding.resetTv.onSingleClick {
            otherTypeSelectedCount.set(0)
            dlpSelectedCount.set(0)
            materialSelectedCount.set(0)
            for (deviceBean in deviceTypes) {
                deviceBean.hasSelected = false
            }
            profileViewBinding.deviceRv.adapter?.notifyDataSetChanged()
            for (materialBean in materials) {
                materialBean.hasSelected = false
            }
            (profileViewBinding.materialRv.adapter as? DeviceFilterListAdapter)?.setSelectable(true)
            profileViewBinding.materialRv.adapter?.notifyDataSetChanged()
        }
        // Splits each selected bean by its custom flag: list1 and list5 hold all selected ids,
        // list2 and list6 the non-custom ones, list3 and list7 the custom ones.
        profileViewBinding.confirmTv.onSingleClick {
            dismiss()
            val list1 = ArrayList<String>()
            val list2 = ArrayList<String>()
            val list3 = ArrayList<String>()
            val list4 = ArrayList<String>()
            for (bean in deviceTypes) {
                if (bean.hasSelected) {
                    list1.add(bean.id)
                    if (bean.custom) {
                        list3.add(bean.id)
                    } else {
                        list2.add(bean.id)
                    }
                }
            }
            val list5 = ArrayList<String>()
            val list6 = ArrayList<String>()
            val list7 = ArrayList<String>()
            for (bean in materials) {
                if (bean.hasSelected) {
                    list5.add(bean.id)
                    if (bean.custom) {
                        list7.add(bean.id)
                    } else {
                        list6.add(bean.id)
                    }
                }
            }
            // Both listeners are optional, and both fire from the same selection state.
            submitListener?.invoke(list1, list5)
            reportSubmitListener?.invoke(list2, list3, list6, list7)
        }
        val flexboxLayoutManager = FlexboxLayoutManager(activity)
        // Direction 0 is the flexbox row direction, so chips flow left to right.
        flexboxLayoutManager.setFlexDirection(0)
        profileViewBinding.deviceRv.layoutManager = flexboxLayoutManager
        profileViewBinding.deviceRv.addItemDecoration(FilterItemDecoration())
        // The adapter starts on whatever list deviceTypes holds now; updateDevices later swaps its
        // data through setNewData.
        var adapter1 = DeviceFilterListAdapter(
            deviceTypes as ArrayList<Any>,
            com.rentetia.modulecloudslice.R.layout.m_cs_item_device_type_filter
        )
        // Material selection is disabled while only DLP devices are selected
        adapter1.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Trace: selecting a DLP chip gives dlp=1 and other=0, which clears and locks
            // materials; selecting a non-DLP chip then gives other=1 and unlocks them; deselecting
            // it makes other=0 while dlp is still 1, which clears and locks again.
            if (item is DeviceTypeInfoBean) {
                item.hasSelected = !item.hasSelected
                adapter.notifyItemChanged(position)
                if(item.type == SliceType.DLP.v){
                    if (item.hasSelected) {
                        dlpSelectedCount.incrementAndGet()
                        if (otherTypeSelectedCount.get() <= 0) {
                            if(materialSelectedCount.get() > 0){
                                for (materialBean in materials) {
                                    materialBean.hasSelected = false
                                }
                                materialSelectedCount.set(0)
                            }
                            (profileViewBinding.materialRv.adapter as DeviceFilterListAdapter).setSelectable(false)
                        }
                    } else {
                        // Unlocks only when no DLP chip and no other chip remains selected, so
                        // with two DLP chips selected, deselecting one leaves the lock in place.
                        if (dlpSelectedCount.decrementAndGet() <= 0
                            && otherTypeSelectedCount.get() <= 0
                        ) {
                            (profileViewBinding.materialRv.adapter as DeviceFilterListAdapter).setSelectable(true)
                        }
                    }
                }else{
                    if (item.hasSelected) {
                        otherTypeSelectedCount.incrementAndGet()
                        // Unlocks only while no material is counted as selected.
                        if (materialSelectedCount.get() <= 0) {
                            (profileViewBinding.materialRv.adapter as DeviceFilterListAdapter).setSelectable(true)
                        }
                    } else {
                        // The last non-DLP chip was removed; if DLP chips remain, the "only DLP"
                        // state returns.
                        if (otherTypeSelectedCount.decrementAndGet() <= 0) {
                            if (dlpSelectedCount.get() > 0) {
                                if(materialSelectedCount.get() > 0){
                                    for (materialBean in materials) {
                                        materialBean.hasSelected = false
                                    }
                                    materialSelectedCount.set(0)
                                }
                                (profileViewBinding.materialRv.adapter as DeviceFilterListAdapter).setSelectable(false)
                            }
                        }
                    }
                }
            }
        }
        profileViewBinding.deviceRv.adapter = adapter1

        val flexboxLayoutManager1 = FlexboxLayoutManager(activity)
        flexboxLayoutManager1.setFlexDirection(0)
        profileViewBinding.materialRv.layoutManager = flexboxLayoutManager1
        profileViewBinding.materialRv.addItemDecoration(FilterItemDecoration())
        adapter1 = DeviceFilterListAdapter(
            materials as ArrayList<Any>,
            com.rentetia.modulecloudslice.R.layout.m_cs_item_device_type_filter
        )
        adapter1.setOnItemClickListener { adapter, view, position ->
            val adapter2 = adapter as DeviceFilterListAdapter
            // Clicks are ignored while the list is locked, so materialSelectedCount changes only
            // through allowed toggles.
            if (adapter2.getSelectable()) {
                val item = adapter2.getItem(position)
                if (item is MaterialBean) {
                    item.hasSelected = !item.hasSelected
                    adapter2.notifyItemChanged(position)
                    if (item.hasSelected) {
                        materialSelectedCount.incrementAndGet()
                    } else {
                        materialSelectedCount.decrementAndGet()
                    }
                }
            }
        }
        profileViewBinding.materialRv.adapter = adapter1

        profileViewBinding.expandTv.onSingleClick {
            // Switching between the full list and visibleDevices keeps selection flags, because
            // both lists hold the same bean objects.
            val adapter = profileViewBinding.deviceRv.adapter as? BaseQuickAdapter<Any, *>
            if (expanded) {
                expanded = false
                adapter?.setNewData(visibleDevices as ArrayList<Any>)
            } else {
                expanded = true
                adapter?.setNewData(deviceTypes as ArrayList<Any>)
            }
            profileViewBinding.deviceRv.adapter?.notifyDataSetChanged()
            updateExpandText()
        }
        setContentView(profileViewBinding.root)
    }

    /**
     * Returns the index of the last item that fits in the first three rows,
     * or -1 when all items fit.
     */
    fun calcVisibleItemCount(deviceState: ArrayList<DeviceTypeInfoBean>): Int {
        // Measures each name at 13dp text size to estimate chip widths without laying out views.
        val paint = Paint()
        paint.textSize = DensityUtils2.dp2px(13f).toFloat()
        paint.isAntiAlias = true

        val padding = DensityUtils2.dp2px(10f)
        val width = ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(24f)

        var lineCount = 0
        var lineWidth = 0f
        for ((index, deviceBean) in deviceState.withIndex()) {
            // Chip width is the text width plus 10dp padding on each side plus a 10dp gap.
            val itemWidth = paint.measureText(deviceBean.name) + 2 * padding + padding
            lineWidth += itemWidth
            if (width >= lineWidth) {
                continue
            } else {
                // The item that overflows starts a new row; once the fourth row would begin, index
                // - 1 is the last item of row three. Example: with a 1000px width and 400px items,
                // rows are {0,1}, {2,3} and {4,5}, item 6 overflows, and the method returns 5.
                lineCount++
                lineWidth = itemWidth
                if (lineCount == 3) {
                    return index - 1
                }
            }
        }
        // Also reached for an empty list.
        return -1
    }

    fun updateExpandText() {
        profileViewBinding.expandTv.setText(
            if (expanded) {
                R.string.text_collapsed
            } else {
                R.string.text_expand
            }
        )
    }

    fun getActivity(): Activity{
        return activity
    }

    /**
     * Both list arguments must be ArrayList instances at runtime, or the casts throw
     * ClassCastException.
     */
    fun setFilterData(
        devicesList: List<DeviceTypeInfoBean>,
        selectDeviceList: List<String>,
        materialList: List<MaterialBean>,
        selectedMaterialList: List<String>
    ) {
        // Devices go first, because their result decides whether the incoming material selection
        // is dropped and the material list is locked.
        val cleanMaterial =
            updateDevices(devicesList as ArrayList<DeviceTypeInfoBean>, selectDeviceList as ArrayList<String>)
        var selectedMaterials = selectedMaterialList
        if(cleanMaterial){
            (profileViewBinding.materialRv.adapter as? DeviceFilterListAdapter)?.setSelectable(false)
            selectedMaterials = arrayListOf()
        }
        updateMaterials(materialList as ArrayList<MaterialBean>, selectedMaterials as ArrayList<String>)
    }

    /**
     * Also zeroes materialSelectedCount; updateMaterials recounts it afterwards.
     */
    fun updateDevices(allList: ArrayList<DeviceTypeInfoBean>, list: ArrayList<String>): Boolean {
        dlpSelectedCount.set(0)
        otherTypeSelectedCount.set(0)
        materialSelectedCount.set(0)
        deviceTypes = allList
        for (deviceBean in allList) {
            deviceBean.hasSelected = false
            // The break stops after the first matching id, so a repeated id in list counts its
            // device only once.
            for (s in list) {
                if (s == deviceBean.id) {
                    deviceBean.hasSelected = true
                    if(deviceBean.type == SliceType.DLP.v){
                        dlpSelectedCount.incrementAndGet()
                    }else{
                        otherTypeSelectedCount.incrementAndGet()
                    }
                    break
                }
            }
        }
        // Each data load starts collapsed, and the expand button is shown only when some items
        // fall past the third row.
        expanded = false
        val visibleItemCount = calcVisibleItemCount(deviceTypes)
        if (visibleItemCount == -1) {
            profileViewBinding.expandTv.visibility = View.GONE
        } else {
            profileViewBinding.expandTv.visibility = View.VISIBLE
        }
        visibleDevices.clear()
        // The post-increment compares each index before it advances. A result of 5 adds items 0 to
        // 5 and then stops, while -1 never matches, so every device is added.
        var index = 0
        for (bean in deviceTypes) {
            visibleDevices.add(bean)
            if (index++ == visibleItemCount) {
                break
            }
        }
        val adapter1 = profileViewBinding.deviceRv.adapter as? BaseQuickAdapter<Any, *>
        adapter1?.setNewData(visibleDevices as ArrayList<Any>)
        profileViewBinding.deviceRv.adapter?.notifyDataSetChanged()
        updateExpandText()
        // True exactly when the selection is DLP-only, which is the state in which materials must
        // be locked.
        return dlpSelectedCount.get() > 0 && otherTypeSelectedCount.get() <= 0
    }

    /**
     * Applies the same id matching as updateDevices but leaves the selectable state alone, and it
     * always shows the full material list.
     */
    fun updateMaterials(allList: ArrayList<MaterialBean>, list: ArrayList<String>) {
        materials = allList
        materialSelectedCount.set(0)
        for (materialBean in allList) {
            materialBean.hasSelected = false
            for (s in list) {
                if (s == materialBean.id) {
                    materialBean.hasSelected = true
                    materialSelectedCount.incrementAndGet()
                    break
                }
            }
        }
        val adapter1 = profileViewBinding.materialRv.adapter as? BaseQuickAdapter<Any, *>
        adapter1?.setNewData(materials as ArrayList<Any>)
        profileViewBinding.materialRv.adapter?.notifyDataSetChanged()
    }
}
