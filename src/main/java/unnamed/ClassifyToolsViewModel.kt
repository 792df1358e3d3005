/*
 * Fetches a classification list and a tools list, pairs them and publishes the progress to
 * collectors of pages as NetLiveData states. Each load() call emits Loading, then at most one
 * Success holding both results, then Completion. The two fetches are combined, so a Success needs
 * a value from each. The shared flow keeps no replay, so a collector must already be subscribed
 * when load() runs or it misses that load's states.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.ClassifyBean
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

class ClassifyToolsViewModel : ViewModel() {
    /**
     * With no replay and one buffer slot that drops the oldest value, emit never suspends, and a
     * slow collector may lose an earlier state.
     */
    private val resultChannel = MutableSharedFlow<NetLiveData<Pair<ClassifyBean, ToolsBean>>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val pages: SharedFlow<NetLiveData<Pair<ClassifyBean, ToolsBean>>> = resultChannel
    private val repository = ToolListPresenter()

    // Errors propagate to the collector in load(), which reports them through Completion
    private fun fetchClassify(): Flow<ClassifyBean> = flow {
        repository.fetchClassifyList()?.result?.let { emit(it) }
    }


    private fun fetchTools(): Flow<ToolsBean> = flow {
        repository.fetchToolsList()?.result?.let { emit(it) }
    }


    /**
     * Each call launches a new, independent job, so overlapping calls can interleave their states
     * in pages.
     */
    fun load() {
        viewModelScope.launch {
            // Emitted before either fetch starts, so a subscribed collector sees Loading first.
            resultChannel.emit(NetLiveData.Loading)
            // combine needs a value from both sources, so a null result or an error in
            // either gives no Success, only Loading then Completion (carrying any error).
            fetchClassify()
                .combine(fetchTools()) { classify, tools ->
                    classify to tools
                }.flowOn(Dispatchers.IO)
                .conflate()
                .onCompletion { e -> resultChannel.emit(NetLiveData.Completion(e)) }
                .catch { }
                .collect(object : FlowCollector<Pair<ClassifyBean, ToolsBean>> {
                    override suspend fun emit(value: Pair<ClassifyBean, ToolsBean>) {
                        withContext(Dispatchers.Main) { resultChannel.emit(NetLiveData.Success(value)) }
                    }
                })
        }
    }
}
