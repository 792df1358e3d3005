package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulecloudslice.model.bean.GcodeInfoBean
import com.rentetia.modulecloudslice.model.bean.GcodeSimpleBean

/**
 * Presenter of a G-code list page ([TextInputView]): pages the list for its page type, filters it
 * by keyword, time range and devices, and cancels, stops or removes single G-codes.
 */
interface GcodeListContract : BasePresenter<GcodeSimpleBean>, DefaultLifecycleObserver {
    fun getGcodeItems(): ArrayList<GcodeSimpleBean>

    fun getModelInfo(): SimpleModelInfo<SimpleUserInfo>?

    fun getPageType(): Int

    fun applyFilter(filterType: Int, filterList: Set<String>): Boolean

    fun updateGcodeProgress(infoBean: GcodeSimpleBean)

    fun updateGcodeInfo(infoBean: GcodeInfoBean)

    fun cancelGcode(infoBean: GcodeSimpleBean)

    fun removeGcode(infoBean: GcodeSimpleBean)

    fun stopGcode(infoBean: GcodeSimpleBean)

    fun removeGcodes(removeList: ArrayList<GcodeSimpleBean>)

    fun setGcodeId(gcodeId: String)

    fun setKeyword(keyword: String)

    fun setTimeRange(startTime: Long, endTime: Long)

    fun start()
}
