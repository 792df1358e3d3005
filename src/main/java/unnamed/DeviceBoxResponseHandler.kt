/*
 * Handles a response for the first-level device-box list. It clears page loading. On code 0 it
 * expands the offline section, records the page, replaces or extends deviceBoxItems, refreshes the
 * adapter and sets has-more. Any other code, or a null response, becomes a resolved error message
 * on errorLiveData.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

internal class DeviceBoxResponseHandler(
    private val viewModel: SliceDeviceViewModel,
    private val response: SimpleResponseBean<CommonListBean<DeviceBoxInfoBean>>?,
    private val pageIndex: Int,
) {
    suspend operator fun invoke(scope: CoroutineScopeProvider) {
        viewModel.setPageLoading(false)
        if (response?.code == 0) {
            viewModel.setOfflineExpanded(true)
            val isFirstLoad = pageIndex == 1

            viewModel.setCurrentPage(pageIndex)
            if (isFirstLoad) {
                // Only page 1 starts from an empty list; later pages add to what is already held.
                viewModel.deviceBoxItems.clear()
            }

            val firstPageBeans = response.result?.list?.size ?: 0
            if (firstPageBeans > 0) {
                response.result?.list?.let {
                    viewModel.deviceBoxItems.addAll(it)
                }
            }
            viewModel.refreshAdapter()

            // For example, page 1 with count 8 and 8 items gives false. After page 1, another page
            // is expected only if this one brought items.
            viewModel.setHasMore(
                if (isFirstLoad) {
                    (response.result?.count ?: 0) > viewModel.deviceBoxItems.size
                } else {
                    firstPageBeans > 0
                },
            )
        } else {
            // A null response resolves with code 0 and an empty message.
            viewModel.errorLiveData.value = RetrofitThrowable.resolveErrorMessage(
                response?.code ?: 0,
                response?.msg ?: "",
            )
        }
    }
}
