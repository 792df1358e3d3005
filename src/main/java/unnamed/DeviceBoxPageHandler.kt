/*
 * Applies one page of a device-box list response to the view model's paged list. It first clears
 * the loading and refreshing flags. On code 0 it merges the page into pagedDeviceBoxItems, records
 * the page, sets the has-more flag and refreshes the adapter. When canLoadMore is set, the outcome
 * also goes to netListLiveData; otherwise a failure becomes a resolved message on errorLiveData.
 */
package unnamed

import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

internal class DeviceBoxPageHandler(
    private val viewModel: SliceDeviceViewModel,
    private val response: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?,
    private val pageIndex: Int,
    private val canLoadMore: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScopeProvider) {
        // Both flags are cleared before the code is checked, so a failed or null response also
        // ends the indicators.
        viewModel.setOfflineLoading(false)
        viewModel.setRefreshing(false)

        if (response?.code == 0) {
            val isFirstLoad = pageIndex == 1
            viewModel.setOfflinePage(pageIndex)
            if (isFirstLoad) {
                // Page 1 replaces the list, and any other page appends to it.
                viewModel.pagedDeviceBoxItems.clear()
            }
            val pageBeans = response.result?.list?.size ?: 0
            if (pageBeans > 0) {
                response.result?.list?.let { viewModel.pagedDeviceBoxItems.addAll(it) }
            }
            // On the first page, more exists when the server's total count exceeds the items held;
            // for example, count 25 with 10 items gives true. On a later page, any non-empty page
            // is taken to mean another may follow.
            viewModel.setOfflineHasMore(
                if (isFirstLoad) {
                    (response.result?.count ?: 0) > viewModel.pagedDeviceBoxItems.size
                } else {
                    pageBeans > 0
                },
            )
            viewModel.refreshAdapter()
            if (canLoadMore) {
                // The new item count is also posted, and whether the page was first and non-empty.
                viewModel.netListLiveData.value =
                    NetListLiveData.Success(0, pageBeans, isFirstLoad, pageBeans > 0)
            }
        } else {
            // A null response counts as a failure here and reports code 0 with an empty message.
            if (canLoadMore) {
                viewModel.netListLiveData.value = NetListLiveData.Error(
                    response?.code ?: 0,
                    response?.msg ?: "",
                    pageIndex == 1,
                )
            } else {
                viewModel.errorLiveData.value = RetrofitThrowable.resolveErrorMessage(
                    response?.code ?: 0,
                    response?.msg ?: "",
                )
            }
        }
    }
}
