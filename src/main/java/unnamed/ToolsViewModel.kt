/*
 * Loads a classify list and a tools list together and publishes loading, success and completion
 * states to a shared flow, and separately refreshes the stored login user info. loadCombinedData
 * emits Loading, combines both fetches on the IO dispatcher, emits each pair as Success on the
 * main thread, then emits a final Completion carrying any error or null. refreshUserData merges
 * the fetched profile into LoginConstant and saves it.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.AdminLoginInfoBeanNew
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.ClassifyBean
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.weights.bean.ToolsBean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ToolsViewModel : ViewModel() {
    /**
     * No replay but one buffered slot that drops the oldest value when full, so emit never
     * suspends; values emitted while nobody collects are lost.
     */
    private val resultFlow =
        MutableSharedFlow<NetLiveData<Pair<ClassifyBean, ToolsBean>>>(
            0,
            1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val results: SharedFlow<NetLiveData<Pair<ClassifyBean, ToolsBean>>> = resultFlow

    private val apiService = ToolListPresenter()
    private val repository: UserRepository by lazy {
        UserRepository()
    }

    // 分类列表流
    private fun classifyFlow(): Flow<ClassifyBean> = flow {
        // Emits nothing when the response or its result is null, in which case combine produces no
        // Success.
        apiService.fetchClassifyList()?.result?.let { emit(it) }
    }

    // 工具列表流
    private fun toolsFlow(): Flow<ToolsBean> = flow {
        apiService.fetchToolsList()?.result?.let { emit(it) }
    }


    fun loadCombinedData() {
        viewModelScope.launch {
            resultFlow.emit(NetLiveData.Loading)

            // combine waits for one value from each flow; since each emits at most once, at most
            // one Pair is produced.
            classifyFlow()
                .combine(toolsFlow()) { classify, tools -> Pair(classify, tools) }
                .flowOn(Dispatchers.IO)
                .conflate()
                .onCompletion { resultFlow.emit(NetLiveData.Completion(it)) }
                .catch { /* the cause is already reported through Completion */ }
                .collect(object:FlowCollector<Pair<ClassifyBean, ToolsBean>> {

                    override suspend fun emit(value: Pair<ClassifyBean, ToolsBean>) {
                        emitPair(value)
                    }

                    suspend fun emitPair(value: Pair<ClassifyBean, ToolsBean>) {
                        // Each Success is emitted on the main dispatcher, while the fetches stay
                        // on IO.
                        withContext(Dispatchers.Main){
                            resultFlow.emit(NetLiveData.Success(value))
                        }
                    }

                })
        }
    }


    fun refreshUserData() {
        repository.getUserInfo(
            LoginConstant.userInfo?.profileUserInfo?.base?.userId ?: 0,
            object : ResultCallback2<AdminLoginInfoBeanNew> {
                override fun onSuccess(bean: AdminLoginInfoBeanNew?) {
                    bean?.let { bl ->
                        LoginConstant.apply {
                            // A null bean is ignored; the first result replaces the missing user
                            // info, later ones are merged into the existing object, and both paths
                            // persist it.
                            if (userInfo == null) {
                                userInfo = bl
                            } else {
                                userInfo?.updateUserInfo(bl)
                            }
                            saveUserInfo()
                        }
                    }
                }

                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    // errors are ignored
                }
            })
    }

}
