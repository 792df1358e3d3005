/*
 * Turns a boost response into view-model state: code 0 posts Success carrying the result's
 * failType, or -1 when no result came back; any other code posts Error with the response code and
 * message.
 */
package unnamed

import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.BoostResultBean

/**
 * 提交人气结果回调
 * @param boostResponse 数据响应
 * @param viewModel ViewModel
 */
class BoostResultCollector(
    private val boostResponse: SimpleResponseBean<BoostResultBean>,
    private val viewModel: ModelDetailViewModel,
) {
    /**
     * 提交人气点赞数
     */
    fun invoke() {
        when (boostResponse.code) {
            0 -> {
                viewModel.loadingState.value = NetLiveData.Success(boostResponse.result?.failType ?: -1)

                // Only failType 0 counts as a real boost, so only then does the shown count rise
                // by one and boostedState become true.
                if (boostResponse.result?.failType == 0) {
                    viewModel.getGroupInfo()?.groupItem?.boostCount += 1
                    viewModel.getGroupInfo()?.groupItem?.notifyPropertyChanged(nj0.l)
                    viewModel.boostedState.value = true
                }
            }

            else -> {
                viewModel.loadingState.value =
                    NetLiveData.Error(null, boostResponse.code, boostResponse.msg)
            }
        }
    }
}
