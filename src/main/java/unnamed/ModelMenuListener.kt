package unnamed

import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean

/** What ModelMenuHelper reports back from its more-menu. */
interface ModelMenuListener {
    fun onEdit(id: String)
    fun onShareView(bean: GroupModelSimpleBean?)
    fun onDispatched(id: String)
    fun onShareStateChanged(id: String, isShare: Boolean)
    fun onDeleted(id: String)
}
