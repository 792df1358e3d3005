/*
 * Loads the small tools list. The repository's static cache is used when it is non-empty and
 * belongs to the current user; otherwise the list is fetched. loadTools publishes to
 * cachedToolsLive, and even after a fetch its data is read from the static cache. refreshTools
 * always fetches, posts Loading first, and then publishes the raw reply to toolsLive. Both treat a
 * null or empty reply as an error.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.SmallToolsBean

class SmallToolsViewModel : ViewModel() {

    private val toolsLive = MutableLiveData<NetLiveData<CommonListBean<SmallToolsBean>>>()
    fun getToolsLive() = toolsLive
    private val repository = WidgetMaterialRepository()
    val tools = ArrayList<SmallToolsBean>()

    private val cachedToolsLive =
        MutableLiveData<NetLiveData<List<SmallToolsBean>>>()

    fun getCachedToolsLive() = cachedToolsLive

    /**
     * 小管家Tools
     */
    fun loadTools() {
        // Both conditions must hold to skip the network; the cache is then read a second time to
        // get the published value.
        if (WidgetMaterialRepository.getSmallTools().isNotEmpty() && WidgetMaterialRepository.isCachedUserCurrent()) {
            cachedToolsLive.value = NetLiveData.Success(WidgetMaterialRepository.getSmallTools())
            return
        }
        repository.loadSmallTools(callback = object :
            ResultCallback2<CommonListBean<SmallToolsBean>?> {
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // Failures go to toolsLive, not cachedToolsLive, so observers of the cached stream
                // never see an error.
                toolsLive.value = NetLiveData.Error(Throwable(msg))
            }

            override fun onSuccess(t: CommonListBean<SmallToolsBean>?) {

                if (t != null && !t.list.isNullOrEmpty()) {
                    // The published list comes from getSmallTools, not from t, so it shows
                    // whatever that cache holds once the reply arrives.
                    cachedToolsLive.value =
                        NetLiveData.Success(WidgetMaterialRepository.getSmallTools())
                } else onError(code = 0, msg = "", e = null)

            }

        }, sortType = 1)
    }

    /**
     * 下拉刷新tools
     */
    fun refreshTools() {
        // Loading is posted before the request so observers can show progress until Success or
        // Error replaces it.
        toolsLive.value = NetLiveData.Loading

        repository.loadSmallTools(callback = object :
            ResultCallback2<CommonListBean<SmallToolsBean>?> {
            override fun onError(code: Int, msg: String?, e: Throwable?) {
                toolsLive.value = NetLiveData.Error(Throwable(msg))
            }

            override fun onSuccess(t: CommonListBean<SmallToolsBean>?) {

                if (t != null && !t.list.isNullOrEmpty()) {
                    // Unlike loadTools, the reply itself is published, and an empty list falls
                    // through to onError with code 0.
                    toolsLive.value = NetLiveData.Success(t)
                } else onError(code = 0, msg = "", e = null)

            }

        }, page = 1)
    }
}
