/*
 * Holds the media posts for a paged post viewer and publishes them through uiState, together with
 * the state of a single post detail load. initData seeds the list from posts passed in. Later
 * pages come from loadPage, reached directly or through a LoadMore intent sent on the intents
 * channel. Every change to the list is published as a fresh copy inside LoadState.Loaded.
 * loadPostDetail moves loadDetailSate through Loading2 to Success or Failure for one position, and
 * every path that adds to the list drops posts without media.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.media.intent.BaseMakesSceneUiIntent
import com.rentetia.m.group.module.media.intent.LoadDetailResult
import com.rentetia.m.group.module.media.intent.LoadState
import com.rentetia.m.group.module.media.intent.MakesSceneUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PostMediaViewModel : ObservableViewModel() {
    /**
     * Starts from a default MakesSceneUiState; the posts list and the detail result are then
     * replaced separately through copy.
     */
    private val _uiState = MutableStateFlow(MakesSceneUiState())

    val uiState: StateFlow<MakesSceneUiState> = _uiState


    private val postService = CircleRepository()

    /**
     * 界面的意图
     */
    val intents = Channel<BaseMakesSceneUiIntent>()

    /**
     * Query keys used for every page request; only initData sets them.
     */
    private var modelId: String? = null
    private var gCodeIds: ArrayList<String>? = null

    /**
     * 帖子数据源
     */
    private val posts = ArrayList<PostInfoBean>()

    /**
     * 当前已加载页码（初始可从 initData 传入）
     */
    private var pageIndex: Int = 1

    /**
     * 是否还能继续加载
     */
    var hasMore: Boolean = true

    init {
        observeIntents()
    }


    /**
     * Collects the intents channel for the life of viewModelScope and acts only on LoadMore. A
     * flow from consumeAsFlow can be collected only once, so a second call after init fails when
     * its collection starts.
     */
    fun observeIntents() {
        viewModelScope.launch {
            intents.consumeAsFlow().collect {
                when (it) {

                    is MakesSceneAction.LoadMore -> {
                        // Requests the page after the last one loaded, so pageIndex 3 requests
                        // page 4. pageIndex advances only when a load succeeds, so after a failure
                        // the same page is requested again.
                        loadPage(pageIndex + 1)
                    }


                    else -> {}
                }
            }
        }
    }

    /**
     * 初始化：接收传入的帖子列表
     */
    fun initData(modelId: String?, gCodeIds: ArrayList<String>?, shared: ArrayList<PostInfoBean>, initialPageIndex: Int) {
        this.modelId = modelId
        this.gCodeIds = gCodeIds
        // Taken as the page the shared posts end at, since the next LoadMore requests
        // initialPageIndex + 1.
        this.pageIndex = initialPageIndex
        posts.clear()
        hasMore = true
        posts.addAll(shared.filter { !it.media.isNullOrEmpty() })

        _uiState.update { withPosts(it) }

    }

    /**
     * 加载分页数据
     */
    fun loadPage(page: Int) {
        // The request runs on the IO dispatcher and its result is applied on Main, so here posts,
        // pageIndex and hasMore change only on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val value = postService.getModelPostList(
                modelId.orEmpty(),
                gCodeIds,
                page
            )

            withContext(Dispatchers.Main) {
                // A null response, a non-zero code or a null result leaves the list, page and
                // state untouched, and nothing is published.
                if (value != null) {
                    if (value.code == 0 &&
                        value.result != null
                    ) {
                        pageIndex = page
                        // Page 1 replaces the list; any other page appends to it.
                        if (page == 1) {
                            posts.clear()
                        }
                        // Counted before the media filter, so hasMore follows the raw page size.
                        // For example, 10 returned posts with 3 lacking media adds 7 and keeps
                        // hasMore true, while an empty page sets it false.
                        val items = value.result?.list?.size ?: 0
                        if (items > 0) {
                            posts.addAll(value.result?.list.orEmpty().filter { p -> p.media.orEmpty().isNotEmpty() })
                        }
                        val loadMore = items > 0
                        hasMore = loadMore
                        _uiState.update { withPosts(it) }

                    }
                }
            }
        }
    }

    private fun updateState(state: (MakesSceneUiState) -> MakesSceneUiState) {
        _uiState.update(state)
    }

    /**
     * Publishes a copy of posts so later changes to the list do not alter a state already emitted.
     * The copy is shallow, so the post objects themselves are shared.
     */
    private fun withPosts(currentState: MakesSceneUiState): MakesSceneUiState =
        currentState.copy(loadSate = LoadState.Loaded(ArrayList(posts)))

    /**
     * Edits the matching post in place without publishing a new state. Published lists hold the
     * same objects, so they see the change; when no post matches, nothing happens.
     */
    fun updatePost(post: PostInfoBean) {
        posts.find { it.id == post.id }?.apply {
            isIntercept = post.isIntercept
            content = post.content
        }

    }

    private fun withDetail(post: PostInfoBean, position: Int, currentState: MakesSceneUiState): MakesSceneUiState {
        // Marks the loaded post as not intercepted before it is published.
        post.isIntercept = false
        return currentState.copy(loadDetailSate = LoadDetailResult.Success(position, post))
    }

    // 没有错误信息时传入默认提示的字符串资源 id
    private fun withFailure(position: Int, msg: String?, currentState: MakesSceneUiState): MakesSceneUiState =
        currentState.copy(
            loadDetailSate = LoadDetailResult.Failure(
                position, msg ?: com.rentetia.baselibrary.R.string.load_data_failed_text
            )
        )

    fun loadPostDetail(position: Int, post: PostInfoBean) {
        // Loading2 is published before the request and replaces any previous detail result.
        updateState { withLoadingState(it) }
        postService.loadPostDetail(post.id,object :ResultCallback2<PostDetailInfo>{
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                updateState { withFailure(position, msg, it) }
            }

            override fun onSuccess(t: PostDetailInfo?) {
                // A success without a post is reported through onFailure with code 0 and a
                // non-null message, so withFailure passes that message on instead of the default
                // resource id.
                t?.post?.let { detailPost ->
                    updateState{
                        withDetail(detailPost,position,it)
                    }
                }?:onFailure(0,"",null)
            }

        })

    }

    private fun withLoadingState(currentState: MakesSceneUiState): MakesSceneUiState {
        return currentState.copy(loadDetailSate = LoadDetailResult.Loading2)
    }


}
