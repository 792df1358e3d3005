/*
 * Loads slice profiles page by page for a list screen, optionally prefixing the first page with a
 * titled recommended-profiles section followed by a custom-profiles title. Selected device and
 * material ids filter the paged fetch and suppress recommendations, while applyProfileParams sets
 * the device type and material used by the next refresh's recommend fetch. loadProfiles fetches on
 * the IO dispatcher, changes profiles and recommendProfiles on Main, and publishes the range of
 * rows it added through listState. clearSelection resets paging and filters ahead of a fresh
 * refresh.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class SliceProfileViewModel : ViewModel() {

    /**
     * Last page that loaded successfully, 0 before any; load-more requests page + 1.
     */
    private var page = 0
    /**
     * Set only by applyProfileParams; while it is null, loadProfiles skips the recommend fetch.
     */
    private var deviceType: DeviceTypeInfoBean? = null
    private var material: MaterialBean? = null
    var filters: Array<String>? = null
    /**
     * Rows the list shows: optional title rows with ids "-1" and "-2", the recommended items, then
     * fetched pages in order.
     */
    val profiles = ArrayList<SliceProfileBean>()
    private val recommendProfiles = ArrayList<SliceProfileBean>()

    var deviceIds = ArrayList<String>()
    var materialIds = ArrayList<String>()

    var recommendEnabled = false
    lateinit var mRepository: CloudSliceRepository

    val listState = MutableLiveData2<NetListLiveData>()

    fun clearSelection() {
        page = 0
        deviceIds.clear()
        materialIds.clear()
    }

    fun hasSelectedIds(): Boolean = deviceIds.isNotEmpty() || materialIds.isNotEmpty()

    /**
     * Counts recommended rows plus both title rows, e.g. 3 recommendations give 5; returns 0 when
     * recommendations are off or empty or any id is selected, mirroring when loadProfiles inserts
     * the section.
     */
    fun getRecommendItemCount(): Int {
        if (!recommendEnabled || recommendProfiles.isEmpty() || deviceIds.isNotEmpty() || materialIds.isNotEmpty()) {
            return 0
        }
        // +1 for recommend section, +1 for my profiles section
        return recommendProfiles.size + 2
    }

    fun loadProfiles(context: Context, isLoadMore: Boolean) {
        var startPosition = 0
        var itemCount = 0
        val recommendTitle = FormatUtils.getStringRes(context, R.string.m_cs_profile_recommend_title)
        val customTitle = FormatUtils.getStringRes(context, com.rentetia.baselibrary.R.string.m_cs_text_label_custom)
        // A refresh always restarts at page 1; page itself only advances on a successful fetch, so
        // a failed load-more retries the same page next time.
        val targetPage =  if (isLoadMore) {
            page + 1
        } else {
            1
        }
        // Empty selections become null so both the recommend checks and the repository call see no
        // filter.
        val ids = deviceIds.takeIf { it.isNotEmpty() }
        val mids = materialIds.takeIf { it.isNotEmpty() }
        viewModelScope.launch(Dispatchers.IO) {
            val deviceType = this@SliceProfileViewModel.deviceType
            // Recommendations are refetched only on a refresh with no filters and a known device
            // type; otherwise the previously fetched list is reused below.
            if (!isLoadMore && recommendEnabled && ids == null && mids == null && deviceType != null) {
                val recommendResult = mRepository.fetchRecommendProfiles(deviceType, material, filters ?: Array(3) { "" })
                withContext(Dispatchers.Main) {
                    recommendProfiles.clear()
                    recommendProfiles.addAll(recommendResult)
                    // Recommendations whose support pattern is zigzag, or has no entry, get their
                    // support infill rate set to "30".
                    val it = recommendProfiles.iterator()
                    while (it.hasNext()) {
                        val profile = it.next()
                        val supportType = profile.parameter?.kvParams?.get(ParamsFDMKey.SUPPORT_PATTERN.v) ?: "zigzag"
                        if (supportType == "zigzag") {
                            profile.parameter?.kvParams?.put(ParamsFDMKey.SUPPORT_INFILL_RATE.v, "30")
                        }
                    }
                }
            }
            val result = mRepository.fetchSliceProfiles(targetPage, 20, ids, mids)
            withContext(Dispatchers.Main) {
                // Success needs code 0 and a non-null list; any other outcome goes to the fallback
                // branch.
                if (result != null && result.code == 0 && result.result?.list != null) {
                    val list = result.result!!.list!!
                    page = targetPage
                    var headTitleCount = 0
                    itemCount = list.size
                    // Page 1 rebuilds the list from scratch; later pages append after the current
                    // last row, whose index becomes startPosition.
                    if (targetPage == 1) {
                        profiles.clear()
                        val hasIds = ids == null && mids == null
                        if (recommendEnabled && recommendProfiles.isNotEmpty() && hasIds) {
                            // Add recommend section title
                            profiles.add(SliceProfileBean("-1", null, recommendTitle, System.currentTimeMillis()))
                            // Add recommend items
                            profiles.addAll(recommendProfiles)
                            // Add my profiles section title if there are items
                            if (itemCount > 0) {
                                // Example: 3 recommendations and a non-empty page give title + 3 +
                                // title = 5 head rows; with an empty page the custom title is left
                                // out, giving 4.
                                headTitleCount = recommendProfiles.size + 2
                                profiles.add(SliceProfileBean("-2", null, customTitle, System.currentTimeMillis()))
                            } else {
                                headTitleCount = recommendProfiles.size + 1
                            }
                        }
                    } else {
                        startPosition = profiles.size
                    }
                    if (itemCount > 0) {
                        profiles.addAll(list)
                    }
                    // Reports the inserted range: from startPosition, head rows plus page items;
                    // more pages are assumed when the page held at least 20 items, the requested
                    // page size.
                    listState.value = NetListLiveData.Success(startPosition,
                        headTitleCount + itemCount, targetPage == 1, list.size >= 20)
                } else {
                    // On a failed first page with no filters, the recommend section alone is shown
                    // as a success with no further pages instead of an error.
                    val hasIds = ids == null && mids == null
                    if (recommendEnabled && recommendProfiles.isNotEmpty() && hasIds && targetPage == 1) {
                        profiles.clear()
                        // Add recommend section title
                        profiles.add(SliceProfileBean("-1", null, recommendTitle, System.currentTimeMillis()))
                        // Add recommend items
                        profiles.addAll(recommendProfiles)
                        listState.value = NetListLiveData.Success(0, 0 + recommendProfiles.size + 1, true, false)
                    } else {
                        // A missing code or message falls back to 0 or an empty string.
                        listState.value = NetListLiveData.Error(result?.code?:0, result?.msg?:"", targetPage == 1)
                    }
                }
            }
        }
    }

    /**
     * A custom material is replaced by tempMaterialBean only for recommended profiles, and a
     * custom device clears deviceType, which turns off the next recommend fetch; profiles without
     * parameters leave both fields unchanged.
     */
    fun applyProfileParams(profileBean: SliceProfileBean, tempMaterialBean: MaterialBean?) {
        val tempMaterial = if (profileBean.isRecommend && profileBean.parameter?.material?.custom == true) {
            tempMaterialBean
        } else {
            profileBean.parameter?.material
        }
        val tempDevice = if (profileBean.parameter?.device?.custom == true) {
            null
        } else {
            profileBean.parameter?.device
        }
        if (profileBean.parameter != null) {
            deviceType = tempDevice
            material = tempMaterial
        }
    }


}
