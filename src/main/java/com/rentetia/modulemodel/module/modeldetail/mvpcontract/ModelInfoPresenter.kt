/*
 * Presenter for a model detail screen that keeps the given GroupModelInfoBean, changes its
 * groupItem in place when the user collects, likes or toggles sharing, and sends each change to
 * the view. start() shows any item that already has content, reports a trace for its id, then
 * calls fetchDetail(). fetchDetail() merges the server copy into modelInfo and shows either the
 * content or an error. The integer state records the outcome and getState() returns it. Collection
 * and like changes also post a ModelAttrEvent on the default EventBus.
 */
package com.rentetia.modulemodel.module.modeldetail.mvpcontract

import android.text.TextUtils
import com.rentetia.baselibrary.helper.CommonTraceHelper
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import unnamed.AccountSession
import unnamed.GroupModelRepository
import unnamed.ModelInfoContract
import unnamed.ResultCallback2 as ResultCallback
import unnamed.LoginManager
import unnamed.RelationshipUtil
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

/**
 * 模型默认详情页面的基础业务逻辑处理
 */
class ModelInfoPresenter(
    val rootView: ModelInfoContract.View,
    private val modelRepository: GroupModelRepository,
    val modelInfo: GroupModelInfoBean,
    private val type: Int,
) : ModelInfoContract.Presenter {
    /**
     * Starts at -1 and stays there until a fetch, a delete or a share toggle sets it to 0, 103,
     * 104 or -1.
     */
    private var state = -1

    override fun isAuthor(): Boolean {
        // A missing author or id falls back to 0L. Unlike isOwner, this method has no early false
        // return when the author is null.
        val uid = getItem()?.authorInfo?.userId ?: 0L
        return LoginManager.isCurrentUser(uid)
    }

    override fun getType(): Int {
        return type
    }

    override fun start() {
        // The model is drawn before the request only when the passed-in item already has content;
        // otherwise the view waits for fetchDetail.
        if (modelInfo.groupItem?.hasContent() == true) {
            rootView.setLoading(true)
            rootView.showModelInfo(
                modelInfo,
                isOwner()
            )
        }
        // The trace is reported only when the item id is non-null.
        getItem()?.id?.let { id -> CommonTraceHelper.instance.report(CommonTraceHelper.TargetType.MODEL, id, true) }
        fetchDetail()
    }

    override fun getInfo(): GroupModelInfoBean {
        return modelInfo
    }

    override fun getItem(): GroupModelItemBean? {
        return modelInfo.groupItem
    }

    override fun onResume(owner: LifecycleOwner) {
        rootView.refreshOnResume()
    }

    override fun updateInfo(info: GroupModelItemBean) {
        // Only the editable fields are copied, so counters, like and collection flags and the
        // author stay as they were. With a null item nothing is copied, but the view still
        // redraws.
        getItem()?.let {
            it.name = info.name
            it.introduction = info.introduction
            it.categoryId = info.categoryId
            it.categoryName = info.categoryName
            it.covers = info.covers
            it.editCoversUrl = info.editCoversUrl
            it.editCoversFileKey = info.editCoversFileKey
            it.status = info.status
            it.share = info.share
            it.license = info.license
            it.isOriginal = info.isOriginal
        }
        rootView.showModelInfo(modelInfo, isOwner(), true)
    }

    override fun onCollectClick() {
        if (getItem() == null) {
            return
        }
        // The action is recorded only when collecting, not when uncollecting; context!! throws if
        // the view has no context.
        if (!getItem()!!.isCollection) {
            AccountSession.recordAction(rootView.context!!, getItem()!!.id, "1")
        }
        //成功===========================
        modelRepository.setCollection(getItem()!!.id, !getItem()!!.isCollection, object : ResultCallback<Int> {
           override fun onSuccess(result: Int?) {
                getItem()?.let {
                    // The collection flag flips only after the server succeeds, while a like flips
                    // before the request.
                    it.isCollection = !it.isCollection
                    // Without a server count the number moves locally: 5 becomes 6 when now
                    // collected. A returned count replaces it outright.
                    if (result == null) {
                        it.collectionNum = if (it.isCollection) ++it.collectionNum else --it.collectionNum
                    } else {
                        it.collectionNum = result
                    }
                    rootView.updateCollectionState(it.isCollection, it.collectionNum)
                    EventBus.getDefault().post(ModelAttrEvent(it.id, 2, it.isCollection, modelInfo))
                }
            }

            //失败===========================
            override fun onFailure(code: Int, message: String?, e: Throwable?) {
                // A null message is shown as an empty toast.
                rootView.showToast(message ?: "")
            }
        })
    }

    override fun onLikeClick() {
        if (getItem() == null) {
            return
        }
        // A model with no author counts as 0 and is not blocked.
        val blackRelationship = getItem()?.authorInfo?.blackRelationship ?: 0
        if (RelationshipUtil.isBlocked(blackRelationship)) {
            rootView.showToast(R.string.lib_user_tips_have_been_blocked)
            return
        }
        //成功===========================
        toggleLike(isUser = true)

        // toggleLike has already run, so isLike here is the new value. For example, unliked with 3
        // likes becomes liked with 4, and the request asks for liked.
        modelRepository.updateModelLike(getItem()!!.id, getItem()!!.isLike, object : ResultCallback<Int> {
           override fun onSuccess(result: Int?) {
                getItem()?.let { EventBus.getDefault().post(ModelAttrEvent(it.id, 1, it.isLike, it.categoryId)) }
            }

            //失败===========================
            override fun onFailure(code: Int, message: String?, e: Throwable?) {
                // Toggling again with isUser false undoes the change, returning to unliked with 3.
                toggleLike(isUser = false)
                if (!TextUtils.isEmpty(message)) {
                    rootView.showToast(message!!)
                }
            }
        })
    }

    private fun toggleLike(isUser: Boolean) {
        getItem()?.let {
            it.isLike = !it.isLike
            it.likeNum = if (it.isLike) ++it.likeNum else --it.likeNum
            rootView.updateLikeState(it.isLike, it.likeNum, isUser)
        }
    }

    private fun isNotOwner(): Boolean {
        return !isOwner(modelInfo)
    }

    override fun fetchDetail() {
        rootView.showLoadingDialog()
        // Without an item an empty id is requested.
        modelRepository.fetchGroupInfo(getItem()?.id ?: "", object : ResultCallback<GroupModelInfoBean> {
           override fun onSuccess(source: GroupModelInfoBean?) {
                if (source == null) {
                    // A null result goes through onFailure with code 0, which sets state -1 and
                    // calls showError(0, "").
                    onFailure(0, "", null)
                    return
                }
                rootView.hideLoadingDialog()
                // The data is merged before the owner and share checks so that they use the server
                // values. A non-owner of an unshared model gets state 103 and error 513 instead of
                // the content.
                modelInfo.convertInfo(source)
                if (isNotOwner() && modelInfo.groupItem?.share != true) {
                    state = 103
                    rootView.showError(513, rootView.context!!.getString(R.string.m_model_has_deleted))
                    return
                }
                state = 0
                modelInfo.convertInfo(source)
                rootView.setLoading(true)
                rootView.showModelInfo(modelInfo, isOwner(), true)
                rootView.showItem(modelInfo.groupItem)
                rootView.showItemExtra(modelInfo.groupItem)
            }

            override fun onFailure(code: Int, message: String?, e: Throwable?) {
                // Code 512 sets 104, the same value onDeleteSuccess sets; 513 sets 103.
                when (code) {
                    512 -> state = 104
                    513 -> state = 103
                    else -> state = -1
                }
                rootView.hideLoadingDialog()
                rootView.showError(code, message)
            }
        })
    }

    override fun onDeleteSuccess() {
        state = 104
        rootView.showToast(R.string.successfully_deleted)
    }

    override fun isOwner(bean: GroupModelInfoBean?): Boolean {
        // A null argument checks this presenter's own modelInfo; an absent author gives false.
        val b = bean ?: modelInfo
        if (b.groupItem?.authorInfo == null) {
            return false
        }
        val uid = b.groupItem?.authorInfo?.userId ?: 0L
        return LoginManager.isCurrentUser(uid)
    }

    override fun onShareClick() {
        if (getItem() == null) {
            return
        }
        getItem()?.let {
            // Sharing is toggled only locally here with no repository call, and shareCount follows
            // the flag.
            it.share = !it.share
            if (it.share) {
                it.shareCount++
            } else {
                it.shareCount--
            }
            // A non-owner turning sharing off gets 103, the same value as an unshared fetch.
            state = if (isNotOwner() && !it.share) {
                103
            } else {
                0
            }
        }
    }

    override fun getState(): Int {
        return state
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clears the repository's disposables when the lifecycle owner is destroyed.
        modelRepository.clearDisposables()
    }

}
