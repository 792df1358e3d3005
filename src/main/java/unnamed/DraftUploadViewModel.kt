/*
 * Converts post-editing beans (EditPostInfoBean) to and from stored draft rows (DraftEntity), and
 * runs the repository calls that save, remove and list those drafts. Every save or remove path
 * first maps beans with toDraftEntity; loadDraftList returns raw entities, which toEditPostInfo
 * maps back for editing. The coroutine methods do repository work on Dispatchers.IO and report
 * through LiveData fields or a callback run on the main thread. saveDraftBatch and saveDraft start
 * no coroutine, so their repository work runs on whichever thread calls them.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonBundleBean
import com.rentetia.libdb.bean.DbUserInfo
import com.rentetia.libdb.bean.DraftEntity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostLocationInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.EditPostVideoInfoBean
import com.rentetia.m.group.model.PostLabelInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModeCoverInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each LiveData field below has exactly one writer in this class, always with NetLiveData.Success;
 * no path here posts a failure.
 */
class DraftUploadViewModel: ViewModel() {
    /**
     * Posted with an empty payload by submitPost after the draft is removed.
     */
    val singleUploadResult = MutableLiveData<NetLiveData<String>>()
    /**
     * Posted with an empty payload by uploadBatch after its drafts are saved.
     */
    val batchUploadResult = MutableLiveData<NetLiveData<String>>()

    /**
     * Written only by loadDraftList, on the main thread, with the entity list exactly as the
     * repository returned it.
     */
    val draftList = MutableLiveData<NetLiveData<List<DraftEntity>>>()
    /**
     * Posted with an empty payload by saveDraftAsync.
     */
    val draftSaveResult = MutableLiveData<NetLiveData<String>>()

    /**
     * Deletes the draft of a post once it is published, or when the user deletes it.
     *
     * @param uploads
     * @param callback
     */
    fun submitPost(context: Context, uploads: EditPostInfoBean, callback: (() -> Unit)? = null) {
        // The entity to remove is built by toDraftEntity, so it carries uploads.draftId as its id;
        // a bean that never got an id from saveBatchDrafts carries whatever draftId it already
        // holds.
        viewModelScope.launch(Dispatchers.IO) {
            //异步保存
            val dao = AppDatabaseProvider.getModelRepository(context)
            val draftBean = toDraftEntity(uploads)
            dao.removeDraft(draftBean)
            // postValue is used because this runs on an IO thread; the callback below is switched
            // to Main explicitly.
            singleUploadResult.postValue(NetLiveData.Success(""))
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /**
     * 批量提交上传
     *
     * @param uploads
     */
    fun uploadBatch(
        context: Context,
        uploads: List<EditPostInfoBean>,
        mCommonBundleBean: CommonBundleBean?,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            //异步保存
            val dao = AppDatabaseProvider.getModelRepository(context)
            // Every bean gets fresh timestamps, so drafts saved here sort as new even if they were
            // loaded from older drafts.
            val draftList = uploads.map {
                toDraftEntity(it).apply {
                    createTime = System.currentTimeMillis()
                    upDateTime = System.currentTimeMillis()
                    // When a bundle is given it replaces the one toDraftEntity copied from each
                    // bean; when it is null, each bean keeps its own.
                    if (mCommonBundleBean != null) {
                        commonBundleBean = com.rentetia.libdb.bean.CommonBundleBean(
                            xId = mCommonBundleBean.id,
                            xName = mCommonBundleBean.name,
                            xType = mCommonBundleBean.type,
                            xIsChange = mCommonBundleBean.isChange
                        )
                    }
                }
            }
            // Unlike saveBatchDrafts, the ids this call returns are ignored, so the beans' draftId
            // fields are not updated.
            dao.saveDrafts(draftList)
            batchUploadResult.postValue(NetLiveData.Success(""))
        }
    }

    /**
     * 批量保存草稿列表
     * @param context Context
     * @param uploads List<EditPostInfoBean>
     * @param callback Function0<Unit>?
     */
    fun saveBatchDrafts(
        context: Context,
        uploads: List<EditPostInfoBean>,
        callback: (() -> Unit)?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val dao = AppDatabaseProvider.getModelRepository(context)
            // Unlike uploadBatch, no shared bundle is applied; each draft keeps the bundle from
            // its own bean.
            val draftList = uploads.map {
                toDraftEntity(it).apply {
                    createTime = System.currentTimeMillis()
                    upDateTime = System.currentTimeMillis()
                }
            }
            // Each post keeps its draft's id, so that publishing it later removes that draft.
            dao.saveDrafts(draftList).forEachIndexed { i, id -> uploads[i].draftId = id }
            // The draftId writes above finish before this switch, so the callback sees the updated
            // beans.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    /**
     * Only upDateTime is refreshed; createTime is left as toDraftEntity produced it, unlike the
     * batch paths, which set both.
     */
    fun saveDraftAsync(context: Context, uploads: EditPostInfoBean) {
        // Updates the stored draft on the IO dispatcher, then reports success through
        // draftSaveResult.
        viewModelScope.launch(Dispatchers.IO) {
            val dao = AppDatabaseProvider.getModelRepository(context)
            val draftBean = toDraftEntity(uploads)
            draftBean.upDateTime = System.currentTimeMillis()
            dao.saveDraft(draftBean)
            draftSaveResult.postValue(NetLiveData.Success(""))
        }
    }

    /**
     * 批量保存草稿
     *
     * @param uploads
     */
    fun saveDraftBatch(
        context: Context,
        uploads: List<EditPostInfoBean>,
        mCommonBundleBean: CommonBundleBean?,
    ) {
        // Same mapping as uploadBatch, but with no coroutine and no LiveData post, so the caller
        // decides the thread and learns of completion only by the return.
        val dao = AppDatabaseProvider.getModelRepository(context)
        val draftList = uploads.map {
            toDraftEntity(it).apply {
                createTime = System.currentTimeMillis()
                upDateTime = System.currentTimeMillis()
                if (mCommonBundleBean != null) {
                    commonBundleBean = com.rentetia.libdb.bean.CommonBundleBean(
                        xId = mCommonBundleBean.id,
                        xName = mCommonBundleBean.name,
                        xType = mCommonBundleBean.type,
                        xIsChange = mCommonBundleBean.isChange
                    )
                }
            }
        }
        // The returned ids are discarded, as in uploadBatch.
        dao.saveDrafts(draftList)
    }

    /**
     * @param context
     * @param uploads
     */
    fun saveDraft(context: Context, uploads: EditPostInfoBean) {
        // Runs on the calling thread and updates the stored draft with a fresh upDateTime.
        val dao = AppDatabaseProvider.getModelRepository(context)
        val draftBean = toDraftEntity(uploads)
        draftBean.upDateTime = System.currentTimeMillis()
        dao.saveDraft(draftBean)
    }

    /**
     * 获取草稿列表
     *
     * @param context
     */
    fun loadDraftList(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // With no login token an empty user id is passed to the query.
            val findAll = AppDatabaseProvider.getModelRepository(context)
                .loadDrafts(LoginConstant.loginTokenInfo?.userId ?: "")
            // The value is set on Main directly rather than posted, so observers receive it in
            // order with other main-thread writes.
            withContext(Dispatchers.Main) {
                draftList.value = NetLiveData.Success(findAll)
            }
        }
    }

    /**
     * Maps a stored bundle back to the UI bundle type, filling defaults where the stored one is
     * missing or partial.
     */
    fun toCommonBundle(bean: com.rentetia.libdb.bean.CommonBundleBean?): com.rentetia.baselibrary.model.bean.CommonBundleBean {
        if (bean == null) {
            // A null input yields empty id and name, type 0 and isChange true.
            return com.rentetia.baselibrary.model.bean.CommonBundleBean("", "", 0, true)
        }
        // A null xIsChange becomes true, matching the default toDraftEntity writes.
        return com.rentetia.baselibrary.model.bean.CommonBundleBean(bean.xId, bean.xName, bean.xType,bean.xIsChange?:true)
    }

    /**
     * Every nested value is copied into its storage counterpart; the at-user list, bundle and
     * location are always built, even when the bean's values are null.
     */
    fun toDraftEntity(editPostInfoBean: EditPostInfoBean): DraftEntity {
        val editPostInfo = editPostInfoBean
        val editAtUserInfoList = mutableListOf<DbUserInfo>()
        // A null at-user list gives an empty list, so the entity's atUserUsersInfo is never null.
        editPostInfo.atUserUsersInfo?.forEach {
            editAtUserInfoList.add(DbUserInfo(it.userId, it.nickName))
        }
        return with(editPostInfoBean) {
            // The bundle and location are always non-null here: a null bundle is stored as type 0,
            // isChange true, and a null location as 0.0 coordinates with empty strings, which
            // draftLocationToBean later turns back into null.
            DraftEntity(
                id = draftId,
                userId = userId,
                postId = postId,
                groupId = groupId,
                avatar = avatar,
                name = name,
                content = content,
                mediaType = mediaType,
                commonBundleBean = com.rentetia.libdb.bean.CommonBundleBean(xId = commonBundleBean?.id, xName = commonBundleBean?.name, xType = commonBundleBean?.type?:0,xIsChange = commonBundleBean?.isChange?:true),
                tags = tags?.map {
                    com.rentetia.libdb.bean.PostLabelInfoBean(
                        id = it.id,
                        name = it.name,
                        status = it.status,
                        statusName = it.statusName,
                        classId = it.classId,
                        className = it.className
                    )
                },
                media = media?.mapTo(mutableListOf()) {
                    // A video bean is always created; a media item without video is stored with
                    // empty id, gifCover and customVideoUrl and zero width and height.
                    com.rentetia.libdb.bean.EditPostMediaInfoBean(
                        url = it.url,
                        type = it.type,
                        video = com.rentetia.libdb.bean.EditPostVideoInfoBean(
                            id = it.video?.id ?: "",
                            gifCover = it.video?.gifCover ?: "",
                            width = it.video?.width ?: 0,
                            height = it.video?.height ?: 0,
                            customVideoUrl = it.video?.customVideoUrl ?: ""
                        ),
                        width = it.width,
                        height = it.height
                    )
                },
                location = com.rentetia.libdb.bean.EditPostLocationInfoBean(
                    lng = editPostInfoBean.location?.lng ?: 0.0,
                    lat = editPostInfoBean.location?.lat ?: 0.0,
                    country = editPostInfoBean.location?.country ?: "",
                    province = editPostInfoBean.location?.province ?: "",
                    city = editPostInfoBean.location?.city ?: "",
                    district = editPostInfoBean.location?.district ?: "",
                    poiName = editPostInfoBean.location?.poiName ?: ""
                ),
                columnId = columnId,
                channelId = channelId,
                widgetType = widgetType,
                description = description,
                title = title,
                widgetId = widgetId,
                pageType = pageType,
                isPostError = isPostError,
                widgetName = widgetName,
                atUserUsersInfo = editAtUserInfoList,
                modelInfo = modelInfo?.let {
                    // Only the first thumbnail from getThumbnail is stored; toGroupModelInfo
                    // rebuilds a one-cover list from it.
                    com.rentetia.libdb.bean.GroupModelSimpleBean(
                        gId = it.id,
                        gName = it.name,
                        gFileSize = it.fileSize,
                        gThumbnail = it.getThumbnail(),
                        gWidgetId = it.widgetId,
                        gWidgetName = it.widgetName
                    )
                },
                activityId = activityId
            )
        }
    }


    /**
     * Inverse of toDraftEntity; the round trip is not exact for location, video and model covers,
     * as the helper notes describe.
     */
    fun toEditPostInfo(editPostInfoBean: DraftEntity): EditPostInfoBean {
        val editAtUserInfoList: MutableList<SimpleUserInfo>? = mutableListOf()
        // The entity's at-user list is iterated without a null check, relying on it being non-null
        // as toDraftEntity writes it.
        editPostInfoBean.atUserUsersInfo.forEach {
            editAtUserInfoList?.add(
                SimpleUserInfo(
                    userId = it.userId,
                    nickName = it.nickName
                )
            )
        }
        return with(editPostInfoBean) {
            // draftId is filled from the entity id, which lets later submitPost or saveDraft calls
            // address the same stored row.
            EditPostInfoBean(
                draftId = id,
                userId = userId,
                postId = postId,
                groupId = groupId,
                avatar = avatar,
                name = name,
                content = content,
                mediaType = mediaType,
                tags = tags?.map {
                    PostLabelInfoBean(
                        id = it.id,
                        name = it.name,
                        status = it.status,
                        statusName = it.statusName,
                        classId = it.classId,
                        className = it.className
                    )
                },
                media = media?.map {
                    // Media rebuilt here always has a non-null video, even for items that had none
                    // before saving.
                    EditPostMediaInfoBean(
                        url = it.url,
                        type = it.type,
                        video = EditPostVideoInfoBean(
                            id = it.video?.id ?: "",
                            gifCover = it.video?.gifCover ?: "",
                            width = it.video?.width ?: 0,
                            height = it.video?.height ?: 0,
                            customVideoUrl = it.video?.customVideoUrl ?: ""
                        ),
                        width = it.width,
                        height = it.height
                    )
                },
                location = draftLocationToBean(editPostInfoBean),
                modelInfo = toGroupModelInfo(editPostInfoBean.modelInfo),
                columnId = columnId,
                channelId = channelId,
                widgetType = widgetType,
                description = description,
                title = title,
                widgetId = widgetId,
                pageType = pageType,
                commonBundleBean = com.rentetia.baselibrary.model.bean.CommonBundleBean(
                    id = commonBundleBean?.xId, name = commonBundleBean?.xName, type =commonBundleBean?.xType?:0,isChange = commonBundleBean?.xIsChange ?:true
                ),
                isPostError = isPostError,
                widgetName = widgetName,
                atUserUsersInfo = editAtUserInfoList,
                activityId = activityId)
        }
    }

    /**
     * Returns null for a null input; otherwise a missing gId becomes an empty id and the single
     * stored thumbnail becomes the only cover.
     */
    fun toGroupModelInfo(bean: com.rentetia.libdb.bean.GroupModelSimpleBean?): com.rentetia.model.bean.GroupModelSimpleBean<SimpleUserInfo>? {
        return if (bean == null) null else {
            GroupModelSimpleBean<SimpleUserInfo>(
                id = bean.gId ?: "", name = bean.gName,
                covers = listOf(
                    ModeCoverInfo(
                        url = bean.gThumbnail
                    )
                ), fileSize = bean.gFileSize,
                widgetName = bean.gWidgetName, widgetId = bean.gWidgetId
            )
        }
    }

    /**
     * Restores the location only when it looks chosen: both city and poiName must be non-blank.
     */
    fun draftLocationToBean(editPostInfoBean: DraftEntity): EditPostLocationInfoBean? {
        // Example: a location saved as lat 30.1, lng 120.2 with city "" is returned as null, so
        // its coordinates are dropped on reload.
        return if (editPostInfoBean.location?.city.isNullOrBlank() || editPostInfoBean.location?.poiName.isNullOrBlank()) {
            null
        } else {
            EditPostLocationInfoBean(
                lng = editPostInfoBean.location?.lng ?: 0.0,
                lat = editPostInfoBean.location?.lat ?: 0.0,
                country = editPostInfoBean.location?.country ?: "",
                province = editPostInfoBean.location?.province ?: "",
                city = editPostInfoBean.location?.city ?: "",
                district = editPostInfoBean.location?.district ?: "",
                poiName = editPostInfoBean.location?.poiName ?: ""
            )
        }
    }
}
