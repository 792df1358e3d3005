package unnamed

import com.rentetia.baselibrary.model.bean.SmallToolsBean

/**
 * <b>主要功能:小工具的回调方法</b>
 */

interface SmallToolsCallback : BaseView3<ToolsPresenter> {

    /**
     * Reports a tap on a tool with its list position and bean.
     */
    fun onToolClick(position : Int,tools : SmallToolsBean)
}
