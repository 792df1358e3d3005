package unnamed

import android.content.Context
import com.rentetia.baselibrary.model.bean.SmallToolsBean

/**
 * <b>主要功能:小工具的回调方法</b>
 */

interface SmallToolsCallback : BaseView3<ToolsPresenter> {

    /**
     * Reports a tap on a tool with its list position and bean.
     */
    fun onToolClick(position : Int,tools : SmallToolsBean)

    /** A page arrived: [len] items from [index]; [isRefresh] for the first page. */
    fun onDataLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean)

    fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean)

    fun getHostContext(): Context?
}
