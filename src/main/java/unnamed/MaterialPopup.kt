package unnamed

import android.app.Activity
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean

/**
 * Bottom list of the materials a G-code can be set to. The current material is marked with a tick;
 * tapping a row closes the list and hands that material to the listener.
 */
class MaterialPopup(activity: Activity, private val listener: Listener) {

    interface Listener {
        fun onMaterialSelected(bean: MaterialBean)
    }

    private val dialog = BottomListDialog(activity)
    private val materials = ArrayList<MaterialBean>()
    private var selected: MaterialBean? = null

    fun setMaterials(list: List<MaterialBean>, selected: MaterialBean?) {
        materials.clear()
        materials.addAll(list)
        this.selected = selected
    }

    fun show() {
        val items = materials.map {
            LibDialogCommonItemBean(name = if (it == selected) "\u2713 ${it.name.orEmpty()}" else it.name.orEmpty())
        }
        dialog.showItems(items) { d, which ->
            d.dismiss()
            selected = materials[which]
            listener.onMaterialSelected(materials[which])
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
