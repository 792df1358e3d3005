package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.baselibrary.model.bean.SmallToolsBean

/**
 * The small-tools list: pages of tools in one sort order, and the like taps on them.
 */
interface ToolsPresenter : BasePresenter<SmallToolsBean>, DefaultLifecycleObserver {

    fun getToolList(): ArrayList<SmallToolsBean>

    fun start()

    fun onLikeClick(position: Int, toolsBean: SmallToolsBean)
}
