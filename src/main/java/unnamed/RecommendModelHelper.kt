package unnamed

import android.app.Activity
import android.view.View
import com.rentetia.modulemodel.model.bean.GroupModelItemBean

/** The "more models" area of a model's detail page (the view [containerId]): shown only for a shared model. */
class RecommendModelHelper(private val activity: Activity, private val containerId: Int) {
    var model: GroupModelItemBean? = null
        private set

    fun setModel(item: GroupModelItemBean?) {
        model = item
        activity.findViewById<View>(containerId)?.visibility = if (item?.share == true) View.VISIBLE else View.GONE
    }
}
