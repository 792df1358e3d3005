package unnamed

import android.os.Bundle
import com.rentetia.baselibrary.model.bean.SimpleModelInfo

/**
 * Opens the slicing settings page for a model.
 */
object SliceNavigator {

    fun start(host: Any?, modelInfo: SimpleModelInfo) {
        val bundle = Bundle()
        bundle.putSerializable("modelInfo", modelInfo)
        RouteNavigator.openSliceSetting(host, -1, bundle, true)
    }
}
