package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.coroutineScope
import com.rentetia.ad.model.entities.AdInfoBean
import com.rentetia.ad.model.entities.AdPositionEnum
import com.rentetia.baselibrary.model.bean.HomeHeaderBean
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home header's entries and the work tab's banner. The API has no header endpoint, so both are
 * read from the home ad position of [AdRepository]; the entries are the ads as header items. Loads
 * run in [lifecycle]'s scope and end with it. [fromHome] marks entry clicks as coming from the
 * home header ("homeHead_" + sensorId), which JumpRouter reads.
 */
class RobotViewModel(
    private val context: Context,
    private val lifecycle: Lifecycle,
    private val fromHome: Boolean
) {
    private val repository = AdRepository(CompositeDisposable())
    private val headerList = MutableLiveData<List<HomeHeaderBean>>()
    private var workAds: List<AdInfoBean>? = null

    fun getHeaderListData(): LiveData<List<HomeHeaderBean>> = headerList

    /** Loads the entries once; a list already loaded is kept. */
    fun loadHeaderList() {
        if (headerList.value == null) refreshHeaderList()
    }

    /** Reads the entries again; a failed read keeps what is shown. */
    fun refreshHeaderList() {
        lifecycle.coroutineScope.launch {
            val ads = runCatching { fetchHomeAds() }.getOrNull() ?: return@launch
            headerList.value = ads.map {
                HomeHeaderBean(id = it.id, name = it.name, advancedIcon = it.pictureUrl, sensorId = it.id,
                    linkType = it.linkType, linkUrl = it.linkUrl)
            }
        }
    }

    /** The banner ads of the work tab, read once; none when the read fails. */
    suspend fun loadWorkAds(): List<AdInfoBean> {
        workAds?.let { return it }
        return runCatching { fetchHomeAds() }.getOrDefault(emptyList()).also { if (it.isNotEmpty()) workAds = it }
    }

    private suspend fun fetchHomeAds(): List<AdInfoBean> = withContext(Dispatchers.IO) {
        repository.getAdList(AdPositionEnum.HOME.position, 0, 0).blockingFirst(emptyList())
    }

    /** Opens the entry's link. */
    fun onHeaderItemClick(fragment: Fragment, item: HomeHeaderBean, position: Int) {
        JumpRouter.jumpByUrl(fragment, item.linkType, item.linkUrl, -1,
            fromType = if (fromHome) "homeHead_${item.sensorId}" else null)
    }
}
