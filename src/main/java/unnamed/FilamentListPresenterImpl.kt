/*
 * Loads the filament list through CloudSliceRepository and keeps it, arranged for a MaterialView,
 * in one shared items list. A refresh splits the repository result into built-in and custom
 * materials. It then rebuilds items as built-ins, a separator entry and the customs, before asking
 * the view to load. setFilament sends a filament to saveCustomMaterial; on success it removes that
 * filament from items and from DeviceTypeManager and notifies the view of each index change.
 */
package unnamed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.cloudslice.model.bean.MaterialBean

/**
 * 耗材列表的控制类
 */
class FilamentListPresenterImpl(rootView: MaterialView) : FilamentSelector {

    private val view = rootView

    /**
     * getFilaments returns this list itself, so the view reads the same entries that loading and
     * deletion change.
     */
    private val items = ArrayList<MultiItemEntity>()

    private val repository = CloudSliceRepository()

    override fun refresh() {
        loadMaterials()
    }

    private fun loadMaterials() {
        repository.loadMaterials(object : ResultCallback2<ArrayList<MaterialBean>?> {

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                var message = msg
                if (message.isNullOrEmpty()) {
                    // A null or empty msg is replaced by the localized load-failure text.
                    message = view.getViewContext()!!.getString(R.string.load_data_failed_text)
                }
                view.onLoadError(code, message!!, true)
            }

            override fun onSuccess(it: ArrayList<MaterialBean>?) {
                if (it == null) {
                    // A null result is treated as a failure with code 0 and an empty message, so
                    // the user sees the fallback text.
                    onFailure(0, "", null)
                    return
                }

                val list = ArrayList<MaterialBean>()
                val customList = ArrayList<MaterialBean>()
                for (item in it) {
                    if (item.custom) {
                        customList.add(item)
                    } else {
                        val materialName = item.name?.replace(" ", "")
                        // Spaces are stripped and case is ignored on both sides, so "A B S" or
                        // "abs" is also skipped while the view's material is "CR 100".
                        if (checkCr100() && materialName.equals("ABS", true)) {
                            continue
                        }
                        // A diameter of exactly 0 becomes 1.75; custom materials skip this step
                        // and keep theirs.
                        if (item.materialDiameter == 0f) {
                            item.materialDiameter = 1.75f
                        }
                        list.add(item)
                    }
                }
                // Clearing first means a repeated refresh replaces the list instead of appending
                // to it.
                items.clear()
                items.addAll(list)
                // 分隔项，其后为自定义耗材
                items.add(CommonAdapterItem(itemViewType = 1))
                items.addAll(customList)
                view.loadData(0, items.size, true, false)
            }
        })
    }

    /**
     * Returns how many custom MaterialBean entries items holds, not a position: two built-ins and
     * three customs give 3.
     */
    override fun getSelectedIndex(): Int {
        var index = 0
        for (item in items) {
            if (item is MaterialBean && item.custom) {
                index++
            }
        }
        return index
    }

    fun checkCr100(): Boolean {
        return view.getMaterialName()
            .replace(" ", "")
            .equals("CR-100", true)
    }

    override fun release() {

    }

    override fun getFilaments(): List<MultiItemEntity> {
        return items
    }

    override fun setFilament(filament: MaterialBean) {
        view.hideLoading()
        // Both callbacks refresh the view's list; a failure also shows the failed_delete message.
        repository.saveCustomMaterial(filament, object : ResultCallback2<Boolean> {

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.refreshList()
                view.showMessage(R.string.failed_delete)
            }

            override fun onSuccess(t: Boolean?) {
                view.refreshList()

                val index = items.indexOf(filament)
                if (index != -1) {
                    items.removeAt(index)
                    view.onItemDelete(index)
                    // The separator is looked up by equality with a new CommonAdapterItem and
                    // redrawn after the removal.
                    val splitIndex = items.indexOf(CommonAdapterItem())
                    if (splitIndex != -1) {
                        view.onItemChanged(splitIndex)
                    }
                    // If the removed filament was the current material, the first remaining entry
                    // becomes current; a first entry that is not a MaterialBean is passed as null.
                    if (filament == view.getMaterial() && items.size > 0) {
                        val item = items[0]
                        view.setMaterial(item as? MaterialBean)
                        view.onItemChanged(0)
                    }
                }

                DeviceTypeManager.getMaterials().remove(filament)
            }
        })
    }
}
