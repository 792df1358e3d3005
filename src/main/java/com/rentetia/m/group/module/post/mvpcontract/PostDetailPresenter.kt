/*
 * Presenter for a post detail screen. It turns whatever post data it is given into a
 * PostDetailInfo, binds that to the view at once if it is already full detail, then fetches fresh
 * detail from the repository and rebinds on success. postDetail is the state shared by every
 * getter, the share builder, the collection toggle and the group updates, and a successful fetch
 * replaces it. collectionState keeps the collection flag from the last successful fetch so
 * isCollectionChanged can compare the current post against it. Share parameters are built once and
 * then cached.
 */
package com.rentetia.m.group.module.post.mvpcontract

import android.text.TextUtils
import com.rentetia.baselibrary.helper.CommonTraceHelper
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.baselibrary.model.bean.SimplePostInfo
import com.rentetia.libthirty.bean.ShareParamBean
import com.rentetia.m.group.helper.CircleMenuHelper
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.PostTagInfoBean
import unnamed.AccountManager
import unnamed.AccountSession
import unnamed.CircleRepository
import unnamed.PostDetailContract
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

/**
 * 帖子详情Presenter
 * */
class PostDetailPresenter(rootView: PostDetailContract.View, mRepository: CircleRepository, postInfo: Any): PostDetailContract.Presenter{

    /**
     * The original input is kept so that start() can tell which kind of data it was given.
     */
    private val postInfo: Any // 传递的数据可能是详情数据，也可能是简单数据
    val view: PostDetailContract.View
    private val repository: CircleRepository

    private var postDetail: PostDetailInfo

    private var shareParam : ShareParamBean?=null

    private var collectionState: Boolean? =null

    init {
        this.postInfo = postInfo
        this.view = rootView
        this.repository = mRepository

        // A SimplePostInfo becomes a PostInfoBean carrying only id, commentCount and authorInfo,
        // with the other fields empty or zero. Any other type falls back to PostDetailInfo() with
        // its defaults.
        postDetail = when(postInfo){
            is PostDetailInfo ->{
                postInfo
            }
            is SimplePostInfo ->{
                PostDetailInfo(post= with(postInfo){
                    PostInfoBean(id, "", "", 0, 0, 0, commentCount, 0, authorUserInfo = authorInfo)
                })
            }
            else ->{
                PostDetailInfo()
            }
        }
    }

    override fun getPostId(): String {
        // Returns an empty string when there is no post. start() uses this to skip the trace
        // report, but the fetch is still sent with that id.
        return postDetail.post?.id?:""
    }

    override fun getPost2(): PostInfoBean? {
        return postDetail.post
    }

    override fun buildShareParam(): ShareParamBean? {
        // shareParam is assigned only in this method, so later detail fetches do not change it. If
        // there is no post it stays null and the next call tries again.
        if(null==shareParam){
            val post = getPost2()

            post?.run {
                val title = "${authorUserInfo?.nickName} 在示例平台发了一条帖子"
                val content = if(this.content.isNotEmpty()){
                    this.content
                }else{
                    "示例平台App，身边喜欢3D打印的人都在玩了"
                }

                // 媒体类型为4时使用标题作为分享内容
                val finalContent = if(this.mediaType == 4) {
                    // For mediaType 4 the post body is ignored, and an empty title falls back to
                    // the default text.
                    this.title.ifEmpty {
                        "示例平台App，身边喜欢3D打印的人都在玩了"
                    }
                }else{
                    content
                }

                val url = "${CircleMenuHelper.getShareUrlPrefix()}${this.id}"

                // The image comes from getShareImage(0), and the byte array is passed empty.
                shareParam = ShareParamBean(title, finalContent, url, this.getShareImage(0), ByteArray(0), true)
            }
        }

        return shareParam
    }

    override fun isAuthor(): Boolean {
        // The ids are compared as strings. There is no null from toString, so the result is false
        // when no login token exists.
        val authorId = getPost2()?.authorUserInfo?.userId.toString()

        return TextUtils.equals(authorId, AccountManager.getLoginTokenInfo()?.userId)
    }

    override fun updateModelGroup(modelInfo: GroupModelSimpleBean) {
        // If there is no modelGroup, update is skipped, but the view is still told to refresh the
        // group.
        postDetail.modelGroup?.update(modelInfo)
        view.updateGroup(postDetail.modelGroup)
    }

    override fun clearModelGroup(modelInfo: GroupModelSimpleBean) {
        postDetail.modelGroup = null
        view.updateGroup(postDetail.modelGroup)
    }

    override fun onResume(owner: LifecycleOwner) {
        view.refreshView()
    }

    override fun start() {
        // 传入的是详情数据时先直接绑定视图
        if(postInfo is PostDetailInfo){
            view.setPageState(0)
            // Full detail is shown right away with isDataNews false. It is then fetched again
            // below for every input type.
            bindPostView(false)
        }else if(postInfo is SimplePostInfo){

        }
        loadPostDetail()

        // The content trace is reported only when a post id is known.
        if(getPostId().isNotEmpty()){
            CommonTraceHelper.getInstanceLazy()
                .report(CommonTraceHelper.TargetType.CONTENT, getPostId(), true)
        }
    }

    override fun refresh() {
        loadPostDetail()
    }

    override fun loadPostDetail() {
        view.showLoading()
        repository.fetchPostDetail(getPostId(), object : ResultCallback<PostDetailInfo>{
            override fun onSuccess(info: PostDetailInfo?) {
                // A result without a post is handled as a failure with code 0 and an empty
                // message.
                if(null!=info && null!=info.post){
                    postDetail = info
                    // This snapshot is the baseline for isCollectionChanged.
                    collectionState = postDetail.post?.isCollection
                    view.hideLoading()
                    bindPostView(true)
                    view.showPost(info.post!!)
                }else{
                    onFailure(0,"",null)
                }
            }

            override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                view.showError(code, msg?:"")
            }

        })
    }

    override fun toggleCollection() {
        if(getPost2()!=null){
            if(!getPost2()!!.isCollection){
                // The action is recorded only when the post is being added to the collection.
                AccountSession.getInstance().recordAction(view.getContext()!!, getPost2()!!.id, "2")
            }
            // Requests the opposite of the current flag. The local flag flips only in onSuccess.
            repository.setCollection(getPost2()!!.id, !getPost2()!!.isCollection, object : ResultCallback<Int>{
                override fun onSuccess(data: Int?) {
                    getPost2()?.run {
                        isCollection = !isCollection
                        if(null==data){
                            // When the server returns no count, the local count moves by one, for
                            // example 5 becomes 6 on collecting and 4 on removing.
                            collectionNumber = if(isCollection){collectionNumber+1}else{collectionNumber-1}
                        }else{
                            collectionNumber = data
                        }
                        view.showCollectionState(isCollection, collectionNumber)
                    }
                }

                override fun onFailure(code: Int, msg: String?, e: Throwable?) {
                    view.showCollectionError(msg?:"")
                }
            })
        }
    }

    override fun isCollectionChanged(): Boolean {
        // Always false until a fetch has succeeded.
        return if(null==collectionState){
            false
        }else{
            getPost2()?.isCollection!=collectionState
        }
    }

    /**
     * 绑定贴子UI信息至视图
     * */
    private fun bindPostView(isDataNews: Boolean){
        postDetail.run {
            val groupInfo = this.group
            val postInfo = this.post
            postInfo?.let {
                it.authorUserInfo?.let { authorInfo ->
                    view.showAuthor(authorInfo, authorInfo.userId.toString() == AccountManager.getLoginTokenInfo()?.userId, it.createTime)
                }

                view.showPostInfo(it, isDataNews)

                // Tag precedence: the group object comes first, then a groupId that is neither
                // empty nor "0", otherwise no group tag.
                val groupJson = if(null!=groupInfo){
                    PostTagInfoBean(groupInfo.name, groupInfo.id,
                            groupInfo.categoryId,"",
                            groupInfo.status,"")
                } else if(it.groupId.isNotEmpty() && it.groupId != "0"){
                    PostTagInfoBean(it.groupName, it.groupId,
                        "","",
                        0,"")
                }else{
                    null
                }

                // 动态若有关联版块或圈子，则优先显示
                view.showTags(it.tags, groupJson)

                view.showLocation(it.location)

                view.showStats(it)
            }

            // Runs even when the detail has no post, so the group area is still refreshed.
            view.updateGroup(postDetail.modelGroup)
        }
    }

}
