/*
 * Turns intents sent over two channels into folder repository calls and publishes the outcomes
 * through two state flows. Intents on folderIntents update listUiState, which covers creating a
 * root folder, loading a page, and joining or moving a model. Intents on listIntents update
 * uploadStateFlow, which covers creating, deleting or editing a folder and moving a model out.
 * Each request runs on Dispatchers.Default and switches to Dispatchers.Main before a success or
 * failure callback rewrites the matching state. Until setAuthor is called with a value, page
 * requests use user id 0.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ModelFolderListViewModel : ViewModel() {

    /**
     * Read only by loadPage, which falls back to user id 0 while this is null.
     */
    private var author: SimpleUserInfo? = null


    /**
     * Built on first access, which happens inside a request coroutine on Dispatchers.Default.
     */
    val repository: FolderRepository by lazy { FolderRepository() }

    /**
     * A rendezvous channel: send suspends until the collector started in init takes the intent.
     * Handlers only launch work, so each intent is taken quickly.
     */
    val folderIntents: Channel<FolderAction> = Channel()

    /**
     * Each update copies the current value and replaces one field, so the other fields keep their
     * last values.
     */
    private val listState: MutableStateFlow<ModelFolderListUiData> = MutableStateFlow( ModelFolderListUiData())
    val listUiState: StateFlow<ModelFolderListUiData> = listState

    val listIntents: Channel<ModelFolderUiIntent> = Channel()

    /**
     * Each listIntents operation first sets Dismiss and later replaces it with exactly one result.
     */
    private val uploadState: MutableStateFlow<FolderOperation> = MutableStateFlow(FolderOperation.Idle)
    val uploadStateFlow: StateFlow<FolderOperation> = uploadState



    /**
     * Each channel has its own collector, so intents on one channel do not wait for the other.
     * Both run in viewModelScope on the main dispatcher and stop when the scope is cancelled.
     */
    init {
        viewModelScope.launch {
            folderIntents.consumeAsFlow().collect{ intent->
                handleFolderIntent(intent)
            }
        }
        viewModelScope.launch {
            listIntents.consumeAsFlow().collect{ intent->
                handleListIntent(intent)
            }
        }
    }

    fun setAuthor(authorInfo: SimpleUserInfo?){
        this.author = authorInfo
    }

    private fun handleFolderIntent(intent: FolderAction){
        when(intent){
            is FolderAction.Reset -> {}
            is FolderAction.CreateFolder -> {
                // Clearing newDirectory to Dismiss first makes the later CreateResult differ from
                // the current value. StateFlow then emits it even when it equals the previous
                // result.
                updateListUiState { resetListState(it) }
                shareFolder(intent.name, intent.isPublic, success = this::onFolderAdded, fail = this::onFolderAddFailed)
            }

            is FolderAction.LoadList -> {
                loadPage(intent.page)
            }

            is FolderAction.JoinFolder -> {
                // The Loading state and then the result are written to joinState in listUiState.
                addModelToFolder(intent.model, intent.folder, complete = this::onListNetState)
            }

            is FolderAction.MoveFolder -> {
                // Loading and the result both go into uploadContentState.
                addModelToFolder(intent.model, intent.target, complete = this::onUploadNetState)
            }
        }
    }

    private fun handleListIntent(intent: ModelFolderUiIntent){
        when(intent){
            is ModelFolderUiIntent.Reset -> {}

            is ModelFolderUiIntent.CreateFolder -> {
                // Dismiss between results keeps StateFlow from dropping a new result that equals
                // the last one, the same reason as resetListState in the folder path.
                updateUploadState(FolderOperation.Dismiss)
                shareFolder(intent.name, intent.isPublic, this::onUploadFolder, this::onUploadFailed)
            }

            is ModelFolderUiIntent.DeleteFolder -> {
                updateUploadState(FolderOperation.Dismiss)
                // loadFolder deletes the folder. Success posts DeleteResult with the bean, and
                // failure posts DeleteResult with the message.
                loadFolder(intent.bean, this::onRenameFolderState, this::onRenameFailed)
            }

            is ModelFolderUiIntent.RenameFolder -> {
                updateUploadState(FolderOperation.Dismiss)
                // A success posts EditResult with the bean after its name and visibility have been
                // updated.
                renameFolder(intent.bean, intent.name, intent.isPublic, this::onShareFolder, this::onShareFailed)
            }

            is ModelFolderUiIntent.AddModelToFolder -> {
                updateUploadState(FolderOperation.Dismiss)
                // createFolder moves the model out of its folder by sending an empty target id.
                // Success then lowers the folder's count and posts MoveOutResult.
                createFolder(intent.bean, intent.model, this::onAddModelToFolder, this::onAddModelFailed)
            }
        }
    }

    private fun onFolderAdded(bean: ModelFolderBean){
        updateListUiState { addFolderToList(bean, it) }
    }

    private fun addFolderToList(bean: ModelFolderBean, data: ModelFolderListUiData): ModelFolderListUiData {
        return data.copy(newDirectory = FolderOperation.CreateResult(bean))
    }

    /**
     * msg is either the server's non-blank message string or the R.string.text_fail resource id,
     * as built by the request helpers.
     */
    private fun onFolderAddFailed(msg: Any){
        updateListUiState { setListFailure(msg, it) }
    }

    private fun setListFailure(msg: Any, data: ModelFolderListUiData): ModelFolderListUiData {
        return data.copy(newDirectory = FolderOperation.CreateResult(null, msg))
    }

    /**
     * The state goes into joinState.
     */
    private fun onListNetState(state: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>){
        updateListUiState { withListNetState(state, it) }
    }

    private fun withListNetState(state: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>, data: ModelFolderListUiData): ModelFolderListUiData {
        return data.copy(joinState = state)
    }


    /**
     * The state goes into moveState, unlike onListNetState.
     */
    private fun onUploadNetState(state: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>){
        updateListUiState { withUploadNetState(state, it) }
    }

    private fun withUploadNetState(state: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>, data: ModelFolderListUiData): ModelFolderListUiData {
        return data.copy(moveState = state)
    }


    private fun resetListState(data: ModelFolderListUiData): ModelFolderListUiData {
        return data.copy(newDirectory = FolderOperation.Dismiss)
    }

    private fun onUploadFolder(bean: ModelFolderBean){
        updateUploadState(FolderOperation.CreateResult(bean))
    }

    private fun onUploadFailed(msg: Any){
        updateUploadState(FolderOperation.CreateResult(null, msg))
    }

    private fun onShareFolder(bean: ModelFolderBean){
        updateUploadState(FolderOperation.EditResult(bean))
    }

    private fun onShareFailed(msg: Any){
        updateUploadState(FolderOperation.EditResult(null, msg))
    }

    private fun onRenameFolderState(bean: ModelFolderBean){
        updateUploadState(FolderOperation.DeleteResult(bean))
    }

    private fun onRenameFailed(msg: Any){
        updateUploadState(FolderOperation.DeleteResult(null, msg))
    }

    private fun onAddModelToFolder(bean: ModelFolderBean, model: GroupModelSimpleBean<SimpleUserInfo>){
        // The count is changed in place on the bean. Example: 3 becomes 2, while a null count is
        // read as 0, giving -1, which coerceAtLeast turns back into 0.
        bean.nodeCount = ((bean.nodeCount ?: 0) - 1).coerceAtLeast(0)
        updateUploadState(FolderOperation.MoveOutResult(bean, model))
    }

    private fun onAddModelFailed(msg: Any){
        updateUploadState(FolderOperation.MoveOutResult(null, null, msg))
    }

    private fun loadFolder(bean: ModelFolderBean, success: (bean: ModelFolderBean) -> Unit, fail: (msg: Any) -> Unit){
        viewModelScope.launch(Dispatchers.Default) {
            // Only the response code decides the outcome, and success receives the bean that was
            // sent.
            val resp = repository.deleteFolder(bean.id)
            withContext(Dispatchers.Main){
                if (resp.code == 0){
                    success(bean)
                }else{
                    fail(resp.msg.orEmpty().ifBlank { R.string.text_fail })
                }
            }
        }
    }

    private fun loadPage(page: Int){
        viewModelScope.launch(Dispatchers.Default) {
            // The raw response is stored with its page number without checking its code. Readers
            // of loadState must tell success from failure from resp itself.
            val resp = repository.listUserFolders(author?.userId ?: 0L, page)
            withContext(Dispatchers.Main){
                updateListUiState { it.copy(loadState = Pair(page, resp)) }
            }
        }
    }

    private fun shareFolder(name: String, share: Boolean, success: (bean: ModelFolderBean) -> Unit, fail: (msg: Any) -> Unit){
        viewModelScope.launch(Dispatchers.Default) {
            val resp = repository.createRootFolder(name, share)
            withContext(Dispatchers.Main){
                // Success needs both code 0 and a non-null result. A code-0 response without a
                // result goes to fail.
                if (resp.code == 0 && resp.result != null){
                    success(resp.result!!)
                }else{
                    fail(resp.msg.orEmpty().ifBlank { R.string.text_fail })
                }
            }
        }
    }

    private fun renameFolder(bean: ModelFolderBean, name: String, isPublic: Boolean, success: (bean: ModelFolderBean) -> Unit, fail: (msg: Any) -> Unit){
        viewModelScope.launch(Dispatchers.Default) {
            val resp = repository.updateFolder(bean.id, name, isPublic)
            withContext(Dispatchers.Main){
                if (resp.code == 0){
                    // The local bean changes only after the server accepts the update. The same
                    // instance is passed on, so holders of it see the new name and visibility.
                    bean.name = name
                    bean.isPublic = isPublic
                    success(bean)
                }else{
                    fail(resp.msg.orEmpty().ifBlank { R.string.text_fail })
                }
            }
        }
    }

    private fun createFolder(bean: ModelFolderBean, model: GroupModelSimpleBean<SimpleUserInfo>, success: (bean: ModelFolderBean, model: GroupModelSimpleBean<SimpleUserInfo>) -> Unit,  fail: (msg: Any) -> Unit){
        viewModelScope.launch(Dispatchers.Default) {
            // On success the model's folder fields are cleared, which matches sending an empty
            // target folder id.
            val resp = repository.transferModels("", arrayListOf(model.id))
            withContext(Dispatchers.Main){
                if (resp.code == 0){
                    model.folderId = null
                    model.folderName = null
                    success(bean, model)
                }else{
                    fail(resp.msg.orEmpty().ifBlank { R.string.text_fail })
                }
            }
        }
    }

    private fun addModelToFolder(model: GroupModelSimpleBean<SimpleUserInfo>, folder: ModelFolderBean, complete: (state: NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>>) -> Unit){
        // Loading is reported on the calling main thread before the request starts, so the UI sees
        // it first.
        complete(NetLiveUiState.Loading)
        viewModelScope.launch(Dispatchers.Default) {
            val resp = repository.transferModels(folder.id, arrayListOf(model.id))
            withContext(Dispatchers.Main){
                if (resp.code == 0){
                    // A null count is read as 0, so the first model added makes it 1.
                    folder.nodeCount = (folder.nodeCount ?: 0) + 1
                    model.folderId = folder.id
                    model.folderName = folder.name
                    complete(NetLiveUiState.Success(Pair(model, folder)))
                }else{
                    // Failures pass the raw code and message with no fallback text, unlike the
                    // other helpers.
                    complete(NetLiveUiState.Error(null, resp.code, resp.msg))
                }
            }
        }
    }

    private fun updateListUiState(copy: (data: ModelFolderListUiData) -> ModelFolderListUiData){
        // The transform receives the current list state and returns the copy that replaces it.
        listState.update { copy(listState.value) }
    }

    private fun updateUploadState(state: FolderOperation){
        // The value is replaced outright. StateFlow ignores a value equal to the current one, so
        // setting the same state twice emits only once.
        uploadState.update { state }
    }
}
