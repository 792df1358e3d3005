/*
 * Runs folder management for a model storage screen as a view model with two command inputs and
 * two state outputs. Commands arrive on two rendezvous channels, `intents` and `uiEvents`, each
 * drained by one collector launched at construction. Each command starts a repository call on the
 * IO dispatcher, then switches to Main and passes the response to a success or failure callback.
 * List, page and join results go into `listUiState`. Create, rename, visibility, delete and move
 * results go into `actionState`, which is first reset to `Dismiss`.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import unnamed.FolderAction as ModelFolderIntent
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderUiIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ModelFolderUploadViewModel : ViewModel() {
    /**
     * Created on first use, so constructing the view model performs no repository work.
     */
    private val repository by lazy { FolderRepository() }

    /**
     * With no capacity given, this is a rendezvous channel: a `send` suspends until the collector
     * in `launchCollectors` takes the item.
     */
    private val intentChannel = Channel<ModelFolderIntent>()
    val intents: Channel<ModelFolderIntent> get() = intentChannel

    private val listUiMutableState = MutableStateFlow(ModelFolderListUiData())
    val listUiState: StateFlow<ModelFolderListUiData> = listUiMutableState

    /**
     * Also a rendezvous channel, for dialog-level commands whose results are written to
     * `actionState` instead of the list state.
     */
    private val uiEventChannel = Channel<ModelFolderUiIntent>()
    val uiEvents: Channel<ModelFolderUiIntent> get() = uiEventChannel

    private val actionMutableState = MutableStateFlow<FolderOperation>(FolderOperation.Idle)
    val actionState: StateFlow<FolderOperation> = actionMutableState

    init {
        launchCollectors()
    }

    /**
     * `consumeAsFlow` lets each channel be collected only once, so these two collectors must be
     * the only readers. Both end when `viewModelScope` is cancelled.
     */
    private fun launchCollectors() {
        viewModelScope.launch {
            intents.consumeAsFlow().collect { handleIntent(it) }
        }
        viewModelScope.launch {
            uiEvents.consumeAsFlow().collect { handleUiIntent(it) }
        }
    }


    /**
     * `Reset` and `MoveFolder` are accepted but change nothing.
     */
    private fun handleIntent(intent: ModelFolderIntent) {
        when (intent) {
            is ModelFolderIntent.Reset -> Unit
            is ModelFolderIntent.LoadList -> {
                loadPage(intent.page)
            }

            is ModelFolderIntent.CreateFolder -> {
                // Clears `newDirectory` to `Dismiss` before the request, so the later
                // `CreateResult` is a fresh value for list observers.
                updateListStateWith(::resetSelectionState)
                createFolder(
                    name = intent.name,
                    isPublic = intent.isPublic,
                    success = ::onFolderLinked,
                    fail = ::onFolderLinkFailed
                )
            }

            is ModelFolderIntent.MoveFolder -> Unit
            is ModelFolderIntent.JoinFolder -> {
                addModelToFolder(intent.model, intent.folder)
            }
        }
    }

    /**
     * Each branch sets `actionState` to `Dismiss` first. Because a StateFlow drops values equal to
     * the current one, this lets a result that equals the previous result still be stored as a
     * change.
     */
    private fun handleUiIntent(intent: ModelFolderUiIntent) {
        when (intent) {
            is ModelFolderUiIntent.Delete -> {
                updateActionState(FolderOperation.Dismiss)
                // The delete command goes through `requestFolderDetail`. A successful lookup is
                // reported as `DeleteResult` carrying the same bean that came in.
                requestFolderDetail(
                    bean = intent.bean,
                    success = ::onSetPublicState,
                    fail = ::onSetPublicFailedState
                )
            }


            is ModelFolderUiIntent.Create -> {
                updateActionState(FolderOperation.Dismiss)
                createFolder(
                    name = intent.name,
                    isPublic = intent.isPublic,
                    success = ::onCreateFolderState,
                    fail = ::onCreateFailedState
                )
            }

            is ModelFolderUiIntent.Save -> {
                updateActionState(FolderOperation.Dismiss)
                renameFolder(
                    bean = intent.bean,
                    name = intent.name,
                    isPublic = intent.isPublic,
                    success = ::onRenameState,
                    fail = ::onPageLoadFailedState
                )
            }

            is ModelFolderUiIntent.Edit -> {
                updateActionState(FolderOperation.Dismiss)
                setFolderPublic(
                    bean = intent.bean,
                    isPublic = intent.isPublic,
                    success = ::onPageLoadedState,
                    fail = ::onPageLoadFailedState
                )
            }

            is ModelFolderUiIntent.Move -> {
                updateActionState(FolderOperation.Dismiss)
                moveFolderToGroup(
                    bean = intent.bean,
                    model = intent.model,
                    success = ::onMoveFolderState,
                    fail = ::onMoveFolderFailedState
                )
            }
        }
    }

    /**
     * Keeps the requested page with its list in `loadState`, so observers can tell page 1 from
     * later pages. Loads that run at the same time may finish in any order.
     */
    private fun loadPage(page: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = repository.listFolders(page)
            withContext(Dispatchers.Main) {
                updateListStateWith { data ->
                    data.copy(loadState = Pair(page, list))
                }
            }
        }
    }

    private fun createFolder(
        name: String,
        isPublic: Boolean,
        success: (ModelFolderBean) -> Unit,
        fail: (Any) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = repository.createFolder(name, isPublic)
            withContext(Dispatchers.Main) {
                // A null `result` on success becomes an empty `ModelFolderBean`. The failure value
                // is either a string resource id or the server message. For example, msg "" or
                // null gives `R.string.text_fail`, and msg "name taken" gives that string, so the
                // `!!` only runs on a non-blank message.
                if (bean.code == 0) success(bean.result ?: ModelFolderBean())
                else fail(if (bean.msg.isNullOrBlank()) R.string.text_fail else bean.msg!!)
            }
        }
    }


    private fun renameFolder(
        bean: ModelFolderBean,
        name: String,
        isPublic: Boolean,
        success: (ModelFolderBean) -> Unit,
        fail: (Any) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.renameFolder(bean.id, name, isPublic)
            withContext(Dispatchers.Main) {
                if (resp.code == 0) {
                    // Updates the caller's instance in place, so any list holding this same bean
                    // shows the new name without reloading.
                    bean.name = name
                    success(bean)
                } else {
                    fail(if (resp.msg.isNullOrBlank()) R.string.text_fail else resp.msg!!)
                }
            }

        }
    }

    /**
     * Public, so other callers can pass their own callbacks. On success, `isPublic` is written
     * into the given bean before the callback runs.
     */
    fun setFolderPublic(
        bean: ModelFolderBean,
        isPublic: Boolean,
        success: (ModelFolderBean) -> Unit,
        fail: (Any) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.setFolderPublic(bean.id, isPublic)
            withContext(Dispatchers.Main) {
                if (resp.code == 0) {
                    bean.isPublic = isPublic
                    success(bean)
                } else {
                    fail(if (resp.msg.isNullOrBlank()) R.string.text_fail else resp.msg!!)
                }
            }
        }
    }

    /**
     * Calls the repository's `addModelToFolder` with the folder and model ids. On success it
     * clears the model's folder fields. `onMoveFolderState` then lowers the folder's count.
     */
    fun moveFolderToGroup(
        bean: ModelFolderBean,
        model: GroupModelSimpleBean<SimpleUserInfo>,
        success: (ModelFolderBean, GroupModelSimpleBean<SimpleUserInfo>) -> Unit,
        fail: (Any) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val resp = repository.addModelToFolder(bean.id, model.id)
            withContext(Dispatchers.Main) {
                if (resp.code == 0) {
                    model.folderId = null
                    model.folderName = null
                    success(bean, model)
                } else {
                    fail(if (resp.msg.isNullOrBlank()) R.string.text_fail else resp.msg!!)
                }
            }

        }
    }

    private fun requestFolderDetail(
        bean: ModelFolderBean,
        success: (ModelFolderBean) -> Unit,
        fail: (Any) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the response code and message are used. The callback gets the original bean,
            // not data from the response.
            val resp = repository.getFolderInfo(bean.id)
            withContext(Dispatchers.Main) {
                if (resp.code == 0) success(bean)
                else fail(if (resp.msg.isNullOrBlank()) R.string.text_fail else resp.msg!!)
            }
        }
    }

    /**
     * Puts `joinState` into `Loading` at once, on the calling thread, before the request starts. A
     * second call made before the first finishes resets it to `Loading` again.
     */
    fun addModelToFolder(model: GroupModelSimpleBean<SimpleUserInfo>, folder: ModelFolderBean) {
        updateListStateWith(::showLoadingState)
        viewModelScope.launch(Dispatchers.IO) {
            // Sends a one-element id list along with the fixed argument 1.
            val resp = repository.relocateNodes(folder.id, 1, arrayListOf(model.id))
            withContext(Dispatchers.Main) {
                if (resp.code == 0) {
                    // A null count counts as 0, so the first join gives 1 and a count of 4 gives
                    // 5.
                    folder.nodeCount = (folder.nodeCount ?: 0) + 1
                    model.folderId = folder.id
                    model.folderName = folder.name
                    updateListStateWith { data ->
                        data.copy(joinState = NetLiveUiState.Success(Pair(model, folder)))
                    }
                } else {
                    updateListStateWith { data ->
                        data.copy(joinState = NetLiveUiState.Error(null, resp.code, resp.msg))
                    }
                }
            }
        }
    }

    /**
     * Applies the transform to the current value inside `update`. `update` retries if another
     * writer changed the flow in between.
     */
    private fun updateListStateWith(copy: (ModelFolderListUiData) -> ModelFolderListUiData) {
        listUiMutableState.update {
            copy(listUiMutableState.value)
        }
    }

    private fun updateActionState(state: FolderOperation) {
        actionMutableState.update { state }
    }

    private fun showLoadingState(data: ModelFolderListUiData): ModelFolderListUiData =
        data.copy(joinState = NetLiveUiState.Loading)

    private fun resetSelectionState(data: ModelFolderListUiData): ModelFolderListUiData =
        data.copy(newDirectory = FolderOperation.Dismiss)

    private fun onCreateFolderState(value: ModelFolderBean) {
        updateActionState(FolderOperation.CreateResult(value))
    }

    private fun onCreateFailedState(value: Any) {
        updateActionState(FolderOperation.CreateResult(null, value))
    }

    private fun onPageLoadedState(value: ModelFolderBean) {
        updateActionState(FolderOperation.EditResult(value))
    }

    private fun onPageLoadFailedState(value: Any) {
        updateActionState(FolderOperation.EditResult(null, value))
    }

    private fun onSetPublicState(value: ModelFolderBean) {
        updateActionState(FolderOperation.DeleteResult(value))
    }

    private fun onSetPublicFailedState(value: Any) {
        updateActionState(FolderOperation.DeleteResult(null, value))
    }

    private fun onMoveFolderState(value: ModelFolderBean, value1: GroupModelSimpleBean<SimpleUserInfo>) {
        // Lowers the count by one and never goes below zero: 3 becomes 2, 0 becomes 0, and null
        // becomes 0.
        value.nodeCount = ((value.nodeCount ?: 0) - 1).coerceAtLeast(0)
        updateActionState(
            FolderOperation.MoveOutResult(
                value,
                value1
            )
        )
    }

    private fun onMoveFolderFailedState(value: Any) {
        // Both beans are null on failure, so observers must check the third argument for the error
        // text or resource id.
        updateActionState(FolderOperation.MoveOutResult(null, null, value))
    }

    /**
     * The result of a create that came from `intents` goes into the list state, unlike the
     * `uiEvents` create, which uses `actionState`.
     */
    private fun onFolderLinked(value: ModelFolderBean) {
        updateListStateWith { data -> data.copy(newDirectory = FolderOperation.CreateResult(value)) }
    }

    private fun onFolderLinkFailed(value: Any) {
        updateListStateWith { data -> data.copy(newDirectory = FolderOperation.CreateResult(null, value)) }
    }

    private fun onRenameState(value: ModelFolderBean) {
        updateActionState(FolderOperation.EditResult(value))
    }
}
