/*
 * Sends model-group operations to the server: creating, uploading, editing, deleting and pricing
 * groups and their child models, listing files, fetching download links and updating descriptions
 * and tags. Each method puts its parameters into a HashMap, wraps it with createTokenRequestBody
 * or createLoginRequestBody, and calls a ModelApi service from ExtendedRetrofitClient. There are
 * three calling styles: Rx streams whose subscriptions go to addDisposable and report to a
 * ResultCallback2, suspend functions that turn exceptions into a SimpleResponseBean through
 * RetrofitThrowable.transferThrowable, and blocking execute() calls that return a Result, or null
 * when there is no body. Successful create, upload, edit and delete responses that carry a
 * spaceItem also push the user's storage figures into LoginConstant before the callback runs.
 */
package unnamed

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.Result
import com.rentetia.model.bean.TagInfoBean
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.BoostResultBean
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelDelSpaceBean
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.GroupUploadInfo
import com.rentetia.modulemodel.model.bean.MemberDownloadBean
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.rentetia.modulemodel.model.bean.ModelAiBean
import com.rentetia.modulemodel.model.bean.ModelEarningsBean
import com.rentetia.modulemodel.model.bean.ModelFileTinyInfo
import com.rentetia.modulemodel.model.bean.ModelOrderChildBean
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.model.bean.NameAndKey
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.modulemodel.model.bean.TextureBean
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.ObservableSource
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The repository hands its CompositeDisposable to ModelRepository, and also to every
 * OssInfoRepository it creates, so all subscriptions made here share that one container. When no
 * argument is given, each instance gets a new CompositeDisposable of its own.
 */
class GroupModelRepository(disposables: CompositeDisposable = CompositeDisposable()) : ModelRepository(disposables) {

    /**
     * 上传组模型
     */
    fun uploadGroupModel(groupModel: GroupModelDBEntity, covers: ArrayList<ModeCoverInfo>, callback: ResultCallback2<GroupModelInfoBean>) {
        // The request body has two top-level keys, "groupItem" (the group's metadata as a JSON
        // object) and "modelList" (the child files). Unlike createGroupModel, no covers, textures
        // or other files are derived from the file tasks here; covers come ready-made from the
        // caller.
        val mapParam = hashMapOf<String, Any>()
        // Each file task becomes a bare NameAndKey with only key, name and size. An entity with no
        // file tasks still sends an empty modelList.
        val modelList = arrayListOf<NameAndKey>()
        // 添加组子模型
        groupModel.fileTaskList.forEach {
            val nameAndKey = NameAndKey(
                it.fileKey,
                it.name,
                it.fileSize
            )
            modelList.add(nameAndKey)
        }

        // 添加组模型信息
        val groupUploadInfo = GroupUploadInfo(
            modelColor = groupModel.color,
            categoryId = groupModel.category,
            groupName = groupModel.name,
            groupDesc = groupModel.desc,
            covers = covers,
            isShared = groupModel.share,
            type = groupModel.type,
            license = groupModel.license,
            modelSource = groupModel.newModelSource,
            widgetId = groupModel.widgetId,
            maturityRating = groupModel.maturityRating.ifBlank {
                // When the stored rating is empty or only whitespace, the GENERAL rating value is
                // sent, so the server always receives a rating.
                MaturityRatingType.GENERAL.v
            },
        )

        // The upload info is turned into a Gson JsonObject tree here. It is then nested as an
        // object inside the outer map, not sent as a string.
        mapParam["groupItem"] = gson.toJsonTree(groupUploadInfo).asJsonObject
        mapParam["modelList"] = modelList
        // The parameters are emitted as they are, and the createModelGroup request runs on the io
        // scheduler. The response is delivered on the Android main thread. Success needs both code
        // 0 and a non-null result. Any other response reports the server code and message. A
        // thrown RetrofitThrowable reports its own code, and any other exception reports code 0
        // with an empty message.
        addDisposable(
            Observable.just(mapParam).observeOn(Schedulers.io())
                .flatMap { map ->
                    ExtendedRetrofitClient.createService(ModelApi::class.java)
                        .createModelGroup(createTokenRequestBody(map))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code == 0 && response.result != null) {
                        // The storage quota is refreshed before onSuccess fires, so code in the
                        // callback already reads the new max and used space. A response without a
                        // spaceItem leaves the stored values as they were.
                        response.result?.spaceItem?.let {
                            LoginConstant.updateUserModelStorageValue(
                                it.maxStorageSpace,
                                it.usedStorageSpace
                            )
                        }
                        // This branch has already checked that the result is non-null.
                        callback.onSuccess(response.result)
                    } else {
                        // A code-0 response with a null result also lands here and is reported
                        // with code 0.
                        callback.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        // The enum-like code is passed on through its v value.
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        callback.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 创建组模型
     */
    fun createGroupModel(groupModel: GroupModelDBEntity, callback: ResultCallback2<GroupModelInfoBean>) {
        // 获取存储服务信息
        addDisposable(
            OssInfoRepository(compositeDisposable).fetchOssInfo()
                .map { ossInfo ->
                    val mapParam = hashMapOf<String, Any>()
                    // Plain covers come from file tasks of type 2.
                    val covers = arrayListOf<ModeCoverInfo>()
                    // Covers from type-3 file tasks are sent as workRegist, not covers.
                    val coversHigh = arrayListOf<ModeCoverInfo>()
                    // One entry is added for every file task whose type is not 2, 3, 6 or 8. That
                    // entry carries its own covers and texture and material lists.
                    val modelList = arrayListOf<NameAndKey>()
                    // Type-6 file tasks become entries in the separate "otherFiles" list.
                    val otherFiles = arrayListOf<TextureBean>()
                    // File tasks are handled in list order. A type-8 task rewrites groupModel.desc
                    // as a side effect, and this loop finishes before groupItem reads the
                    // description, so every replacement is in the description that is sent.
                    groupModel.fileTaskList.forEach { fileTask ->
                        when (fileTask.fileType) {
                            // The URL is the CDN host joined directly to the file key, with no
                            // separator added. For example, host "H/" and key "a.png" give
                            // "H/a.png". If the OSS info or its image section is null, the string
                            // template inserts the text "null" in place of the host.
                            2 -> {
                                covers.add(
                                    ModeCoverInfo(
                                        url = "${ossInfo.info?.image?.cdnHost}${fileTask.fileKey}"
                                    )
                                )
                            }
                            // Type-3 covers are built the same way as type-2 covers but collected
                            // in a separate list.
                            3 -> {
                                coversHigh.add(
                                    ModeCoverInfo(
                                        url = "${ossInfo.info?.image?.cdnHost}${fileTask.fileKey}"
                                    )
                                )
                            }
                            // Other files keep key, name and size, and get no URL.
                            6 -> {
                                otherFiles.add(
                                    TextureBean(
                                        fileTask.fileKey,
                                        fileTask.name,
                                        fileTask.fileSize
                                    )
                                )
                            }
                            // Every occurrence of this task's local path in the description is
                            // replaced with its CDN URL. This changes the caller's
                            // GroupModelDBEntity in place. A task whose local path does not appear
                            // in the description changes nothing.
                            8 -> {
                                // 描述中的本地图片路径替换为上传后的地址
                                groupModel.desc = groupModel.desc.replace(
                                    fileTask.localPath,
                                    "${ossInfo.info?.image?.cdnHost}${fileTask.fileKey}"
                                )
                            }
                            else -> {
                                //各分组的组子模型
                                val modelCovers = arrayListOf<ModeCoverInfo>()
                                // The child model's covers come from its nested file tasks, in
                                // order, each turned into a CDN URL.
                                fileTask.fileTaskList.forEach { coverTask ->
                                    modelCovers.add(
                                        ModeCoverInfo(
                                            url = "${ossInfo.info?.image?.cdnHost}${coverTask.fileKey}"
                                        )
                                    )
                                }

                                // The four lists sort each texture path by two things: whether it
                                // ends in ".mtl", and whether an uploaded task exists for it.
                                val textureList = arrayListOf<TextureBean>()
                                val missTextureList = arrayListOf<TextureBean>()
                                val mtlList = arrayListOf<TextureBean>()
                                val missMtlList = arrayListOf<TextureBean>()
                                // A path ending in ".mtl", in any letter case, counts as a
                                // material. Any other path counts as a texture. A path is matched
                                // when File(path).absolutePath equals a texture task's localPath.
                                // A relative path is first resolved against the working directory,
                                // so a stored localPath only matches in absolute form.
                                fileTask.textureList.forEach { tePath ->
                                    val file = File(tePath)
                                    // For example, "a.MTL" counts as a material and "a.png" counts
                                    // as a texture.
                                    if (tePath.endsWith(".mtl", true)) {
                                        // The first texture task with a matching local path wins.
                                        // Any later duplicates are ignored.
                                        val textureFileEntity =
                                            fileTask.textureTaskList.firstOrNull { file.absolutePath == it.localPath }
                                        if (textureFileEntity != null) {
                                            mtlList.add(
                                                TextureBean(
                                                    textureFileEntity.fileKey,
                                                    textureFileEntity.name,
                                                    textureFileEntity.fileSize
                                                )
                                            )
                                        } else {
                                            // An unmatched material is reported by file name only,
                                            // with no key or size, so the server can list it as
                                            // missing.
                                            missMtlList.add(
                                                TextureBean(
                                                    fileName = file.name,
                                                )
                                            )
                                        }
                                    } else {
                                        val textureFileEntity =
                                            fileTask.textureTaskList.firstOrNull { file.absolutePath == it.localPath }
                                        if (textureFileEntity != null) {
                                            textureList.add(
                                                TextureBean(
                                                    textureFileEntity.fileKey,
                                                    textureFileEntity.name,
                                                    textureFileEntity.fileSize
                                                )
                                            )
                                        } else {
                                            // An unmatched texture is reported the same way, by
                                            // file name only.
                                            missTextureList.add(
                                                TextureBean(
                                                    fileName = file.name,
                                                )
                                            )
                                        }
                                    }
                                }
                                // The arguments are positional. The id is null because the server
                                // has not created this child yet, and the child's own price is
                                // sent alongside its covers and the four texture and material
                                // lists.
                                modelList.add(
                                    NameAndKey(
                                        fileTask.fileKey,
                                        fileTask.name,
                                        fileTask.fileSize,
                                        null,
                                        fileTask.price,
                                        modelCovers,
                                        textureList,
                                        missTextureList,
                                        mtlList,
                                        missMtlList
                                    )
                                )
                            }
                        }
                    }

                    // isPay is derived: any pricingMethod other than TYPE_FREE marks the group as
                    // paid. workRegist holds only the type 3 (work registration) entries.
                    val groupItem = GroupUploadInfo(
                        modelColor = groupModel.color,
                        categoryId = groupModel.category,
                        groupName = groupModel.name,
                        groupDesc = groupModel.desc,
                        covers = covers,
                        workRegist = coversHigh,
                        isShared = groupModel.share,
                        type = groupModel.type,
                        license = groupModel.license,
                        modelSource = groupModel.newModelSource,
                        widgetId = groupModel.widgetId,
                        isPay = groupModel.pricingMethod != PricingType.TYPE_FREE.v,
                        pricingMethod = groupModel.pricingMethod,
                        totalPrice = groupModel.totalPrice,
                        activeId = groupModel.activeId,
                        printType = groupModel.printType,
                        activityId = groupModel.activityId,
                        tags = groupModel.tags,
                        modelOrigin = groupModel.modelOrigin,
                        maturityRating = groupModel.maturityRating.ifBlank {
                            // An empty or whitespace-only rating is replaced by GENERAL, as in
                            // uploadGroupModel.
                            MaturityRatingType.GENERAL.v
                        },
                    )

                    // The body has three keys. "otherFiles" is always present, as an empty list
                    // when no type-6 tasks exist.
                    mapParam["groupItem"] = gson.toJsonTree(groupItem).asJsonObject
                    mapParam["modelList"] = modelList
                    mapParam["otherFiles"] = otherFiles
                    // The finished map is the value of the map lambda and is passed on to flatMap.
                    mapParam
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // The group-creation call is made on the io scheduler with the body built
                    // above.
                    ExtendedRetrofitClient.createService(ModelApi::class.java)
                        .createModelGroup(createTokenRequestBody(it))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code == 0 && response.result != null) {
                        response.result?.spaceItem?.let {
                            LoginConstant.updateUserModelStorageValue(
                                it.maxStorageSpace,
                                it.usedStorageSpace
                            )
                        }
                        callback.onSuccess(response.result)
                    } else {
                        // A code-0 response without a result is reported as -1, so callers never
                        // get onError with code 0 from this branch. uploadGroupModel passes the 0
                        // through instead.
                        callback.onError(if (response.code == 0) -1 else response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        // Exceptions that are not a RetrofitThrowable report -1 here, where most
                        // other methods in this class use 0.
                        callback.onError(-1, "", e)
                    }
                })
        )
    }

    /**
     * 上传模型组传子模型
     */
    fun uploadModelFile(model: ModelFileDBEntity, callback: ResultCallback2<GroupModelInfoBean>) {
        // 获取存储服务信息
        addDisposable(
            OssInfoRepository(compositeDisposable).fetchOssInfo()
                .map { ossInfo ->
                    val mapParam = hashMapOf<String, Any>()
                    // The target group is the child entity's groupId, not a parameter of this
                    // method.
                    mapParam["modelId"] = model.groupId
                    //处理为单个的贴图文件
                    if (model.fileType == 6) {
                        // A type-6 file is sent alone as a one-element "fileList". It goes to the
                        // addOtherFile endpoint chosen in flatMap below, and covers and textures
                        // are skipped.
                        val fileList = arrayListOf<TextureBean>()
                        fileList.add(
                            TextureBean(
                                model.fileKey,
                                model.name,
                                model.fileSize
                            )
                        )
                        mapParam["fileList"] = fileList
                        // The early return leaves the map with only "modelId" and "fileList", and
                        // no "modelList".
                        return@map mapParam
                    }
                    val modelList = arrayListOf<NameAndKey>()
                    // Cover URLs are built from the nested file tasks as CDN host plus key. A
                    // missing host yields a "null" prefix.
                    val covers = arrayListOf<ModeCoverInfo>()

                    // 添加组子模型的封面
                    model.fileTaskList.forEach {
                        covers.add(
                            ModeCoverInfo(
                                url = "${ossInfo.info?.image?.cdnHost}${it.fileKey}"
                            )
                        )
                    }

                    //添加组子模型的纹理、材质
                    val textureList = arrayListOf<TextureBean>()
                    val missTextureList = arrayListOf<TextureBean>()
                    val mtlList = arrayListOf<TextureBean>()
                    val missMtlList = arrayListOf<TextureBean>()
                    // This applies the same texture and material sorting as createGroupModel. It
                    // sorts by the ".mtl" suffix, in any letter case, and matches on absolute path
                    // against textureTaskList. Misses are listed by file name only.
                    model.textureList.forEach { tePath ->
                        val file = File(tePath)
                        if (tePath.endsWith(".mtl", true)) {
                            val textureFileEntity = model.textureTaskList.firstOrNull { file.absolutePath == it.localPath }
                            if (textureFileEntity != null) {
                                mtlList.add(
                                    TextureBean(
                                        textureFileEntity.fileKey,
                                        textureFileEntity.name,
                                        textureFileEntity.fileSize
                                    )
                                )
                            } else {
                                missMtlList.add(
                                    TextureBean(
                                        fileName = file.name,
                                    )
                                )
                            }
                        } else {
                            val textureFileEntity = model.textureTaskList.firstOrNull { file.absolutePath == it.localPath }
                            if (textureFileEntity != null) {
                                textureList.add(
                                    TextureBean(
                                        textureFileEntity.fileKey,
                                        textureFileEntity.name,
                                        textureFileEntity.fileSize
                                    )
                                )
                            } else {
                                missTextureList.add(
                                    TextureBean(
                                        fileName = file.name,
                                    )
                                )
                            }
                        }
                    }

                    // The NameAndKey has a null id because the child is new. It carries the
                    // child's price, covers and the four texture and material lists.
                    val nameAndKey = NameAndKey(
                        model.fileKey,
                        model.name,
                        model.fileSize,
                        null,
                        model.price,
                        covers,
                        textureList,
                        missTextureList,
                        mtlList,
                        missMtlList
                    )
                    modelList.add(nameAndKey)
                    // The single child entry is wrapped in a list under "modelList".
                    mapParam["modelList"] = modelList
                    mapParam
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    // The endpoint is chosen by the same fileType check as the map step, so the
                    // request body and the endpoint always agree. Type 6 goes to addOtherFile, and
                    // everything else goes to addFile.
                    if (model.fileType == 6) {
                        ExtendedRetrofitClient.createService(ModelApi::class.java)
                            .addOtherFile(createTokenRequestBody(it))
                    } else {
                        ExtendedRetrofitClient.createService(ModelApi::class.java)
                            .addFile(createTokenRequestBody(it))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code == 0) {
                        // Only code 0 is checked, so onSuccess can receive a null result here. The
                        // storage update is then skipped.
                        response.result?.spaceItem?.let {
                            LoginConstant.updateUserModelStorageValue(
                                it.maxStorageSpace,
                                it.usedStorageSpace
                            )
                        }
                        callback.onSuccess(response.result)
                    } else {
                        // Any non-zero code is passed on with the server message and no throwable.
                        callback.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        // Exceptions that are not a RetrofitThrowable report code 0 with an empty
                        // message.
                        callback.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 获取组模型信息
     */
    fun fetchGroupInfo(groupId: String, callback: ResultCallback2<GroupModelInfoBean>?) {
        // getGroupInfo returns a raw Observable, and applySchedulers is added here before
        // subscribing. Because the callback may be null, the request still runs and its result is
        // simply dropped.
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(getGroupInfo(groupId))
                .subscribe({ response ->
                    if (response.code == 0) {
                        // Only the code is checked, so the result passed on may be null.
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 添加组子模型
     */
    fun addChildModel(model: ChildModelInfoBean, groupId: String, callback: ResultCallback2<GroupModelInfoBean>) {
        // Unlike uploadModelFile, the child's existing id is included and no covers or textures
        // are sent. The request goes to the same addFile endpoint.
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = groupId
        val modelList = arrayListOf<NameAndKey>()
        val nameAndKey = NameAndKey(
            fileKey = model.fileKey,
            fileName = model.name,
            fileSize = model.fileSize,
            id = model.id,
        )
        modelList.add(nameAndKey)
        // "modelList" holds just the one child entry.
        mapParam["modelList"] = modelList

        //添加组子模型
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .addFile(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0 && response.result != null) {
                        // Storage is refreshed only when the response carries a spaceItem, and
                        // before the success callback runs.
                        response.result?.spaceItem?.let {
                            LoginConstant.updateUserModelStorageValue(
                                it.maxStorageSpace,
                                it.usedStorageSpace
                            )
                        }
                        // Success here also needs a non-null result; a code-0 response with no
                        // result reports its code 0 through onError.
                        callback.onSuccess(response.result)
                    } else {
                        callback.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        callback.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 编辑组模型
     */
    fun editGroupModel(info: GroupModelEditBean, callback: ResultCallback2<GroupModelInfoBean>?) {
        // "groupItem" is always sent. "modelList" is added only when the edit carries child
        // models.
        val mapParam = hashMapOf<String, Any>()

        // 修改模型组信息
        val groupUploadInfo = GroupUploadInfo(
            id = info.id,
            categoryId = info.categoryId,
            groupName = info.name ?: "",
            groupDesc = info.introduction ?: "",
            covers = info.coversUrl,
            isShared = info.share,
            license = info.license,
            modelSource = info.modelSource,
            isPay = info.pricingMethod != PricingType.TYPE_FREE.v,
            pricingMethod = info.pricingMethod,
            totalPrice = info.totalPrice,
            printType = info.printType ?: arrayListOf(),
            tags = info.tags.map { it.name }.toMutableList(),
            modelOrigin = info.modelOrigin,
            maturityRating = if (!info.maturityRating.isNullOrBlank()) {
                // A null, empty or whitespace-only rating falls back to GENERAL, as in the create
                // paths.
                info.maturityRating
            } else {
                MaturityRatingType.GENERAL.v
            },
        )

        // workRegist is copied only when modelSource is not 2. When it is 2, workRegist keeps
        // whatever default GroupUploadInfo gives it.
        if (info.modelSource != 2) {
            groupUploadInfo.workRegist = info.workRegist
        }
        // 描述中的本地图片路径替换为上传后的路径
        info.descUploadList?.forEach { picInfo ->
            groupUploadInfo.apply {
                // For each uploaded description image, every occurrence of its local path is
                // replaced with its uploaded path. If the pre-upload bean or either path is null,
                // return@apply skips that entry and leaves the description unchanged.
                groupDesc = groupDesc?.replace(
                    picInfo.preuploadBean?.localPath ?: return@apply,
                    picInfo.preuploadBean?.filePath ?: return@apply
                )
            }
        }
        // The description replacements above finish before the object is serialized, so the sent
        // JSON contains the uploaded paths.
        mapParam["groupItem"] = gson.toJsonTree(groupUploadInfo).asJsonObject
        // A null or empty child list leaves out the "modelList" key completely, rather than
        // sending an empty list.
        if (!info.model_list.isNullOrEmpty()) {
            mapParam["modelList"] = info.model_list!!
        }

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .editModelGroup(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // On code 0, storage values are refreshed whenever the result has a
                        // spaceItem, even though the result itself may be null.
                        response.result?.spaceItem?.let {
                            LoginConstant.updateUserModelStorageValue(
                                it.maxStorageSpace,
                                it.usedStorageSpace
                            )
                        }
                        // callback is nullable, so with no callback the edit still runs and
                        // nothing is reported.
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 删除组模型
     */
    fun deleteGroupModel(groupId: String, callback: ResultCallback2<GroupModelDelSpaceBean>) {
        // The only parameter is the group id, sent as "id".
        val mapParam = hashMapOf<String, Any>()
        mapParam["id"] = groupId

        //删除组模型
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .deleteModelGroup(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // The delete response can carry new storage figures, which are written to
                        // LoginConstant before onSuccess.
                        response.result?.spaceItem?.let {
                            LoginConstant.updateUserModelStorageValue(
                                it.maxStorageSpace,
                                it.usedStorageSpace
                            )
                        }
                        // The result may be null, because only the code is checked.
                        callback.onSuccess(response.result)
                    } else {
                        callback.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        callback.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 修改子模型
     */
    fun updateChildModel(childModelId: String, name: String, coverUrl: String, isUpdateName: Boolean, isUpdateCover: Boolean, modelId: String, callback: ResultCallback2<Boolean>) {
        hashMapOf<String, Any>()
        val mapParam = hashMapOf<String, Any>()

        // The group id is sent as "modelId" and the child's own id as "id".
        mapParam["modelId"] = modelId // 组模型id
        mapParam["id"] = childModelId
        // The flags decide which fields are sent. With both flags false, only the two ids go to
        // editFile.
        if (isUpdateName) {
            mapParam["fileName"] = name
        }
        if (isUpdateCover) {
            // The cover is sent as a Gson JSON object built from a ModeCoverInfo with just the
            // given URL.
            mapParam["cover"] = gson.toJsonTree(ModeCoverInfo(coverUrl)).asJsonObject
        }
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .editFile(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // Success reports true and ignores the response body. Any non-zero code
                        // goes to onError.
                        callback.onSuccess(true)
                    } else {
                        callback.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        callback.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 更改模型组分享状态
     */
    fun setModelShare(groupId: String, isShare: Boolean, callback: ResultCallback2<Boolean>) {
        val mapParam = hashMapOf<String, Any>()

        mapParam["id"] = groupId // 组模型id
        // "action" carries the Boolean as it is: true to share, false to stop sharing.
        mapParam["action"] = isShare

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .shareModelGroup(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // Only the code is checked; the response content is not read.
                        callback.onSuccess(true)
                    } else {
                        callback.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback.onError(e.code.v, e.message, e)
                    } else {
                        callback.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 获取下载模型的链接
     */
    fun getModeDownById(id: String, callback: ResultCallback2<ModeDownBean>?) {
        val mapParam = hashMapOf<String, Any>()

        // Only the file id is sent, and the request goes to getFileCxBin.
        mapParam["id"] = id

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .getFileCxBin(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // The result may be null, because only the code is checked.
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 检查组模型是否存在
     */
    fun checkGroupExists(groupId: String, callback: ResultCallback2<Boolean>?) {
        // The group is checked by requesting its detail and looking only at the response code.
        val mapParam = hashMapOf<String, Any>()
        mapParam["id"] = groupId
        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .getModelGroupDetail(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // code 0 reports true. Any other code goes to onError, so onSuccess is
                        // never called with false.
                        callback?.onSuccess(true)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 获取组子模型模型列表
     */
    fun fetchChildModelsCallback(groupId: String, encryptState: Int?, cursor: String, pageSize: Int = 20, callback: ResultCallback2<CommonListBean<ChildModelInfoBean>>?) {
        // Paging is by cursor, with up to pageSize entries per request (20 by default). The caller
        // passes back the cursor it gets for the next page.
        val mapParam = hashMapOf<String, Any>()
        mapParam["cursor"] = cursor
        mapParam["modelId"] = groupId
        mapParam["limit"] = pageSize

        // encryptState is sent only when given. A null value leaves the key out, and no filter
        // value is sent.
        if (encryptState != null) {
            mapParam["encryptState"] = encryptState
        }

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .listFiles(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0) {
                        // The list wrapper is passed as it is and may be null.
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 获取组模型模型列表
     */
    suspend fun getChildModelsPage(groupId: String, encryptState: Int?): SimpleResponseBean<CommonListBean<ChildModelInfoBean>> {
        // A single request with an empty cursor and a limit of 1000 is made; no further pages are
        // requested.
        val mapParam = hashMapOf<String, Any>()
        mapParam["cursor"] = ""
        mapParam["modelId"] = groupId
        mapParam["limit"] = 1000

        // As in fetchChildModelsCallback, a null encryptState leaves the key out.
        encryptState?.let { mapParam["encryptState"] = it }
        // Any Throwable from the suspend call is turned into a response bean, so callers check
        // code instead of catching. The mapped message falls back to an empty string.
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .listFileItems(createTokenRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<CommonListBean<ChildModelInfoBean>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /**
     * 获取其它文件列表
     */
    suspend fun fetchOtherFiles(modelId: String, page: Int, pageSize: Int = 20): Result<CommonListBean<ModelOtherFileInfo>> {
        // This list is paged by page number and pageSize (20 by default), not by cursor. It uses
        // the login request body instead of the token one.
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = modelId
        mapParam["page"] = page
        mapParam["pageSize"] = pageSize
        // Both a real response and an exception-built bean end up in res, so the conversion below
        // handles both the same way.
        val res = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .listOtherFilePage(createLoginRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<CommonListBean<ModelOtherFileInfo>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        // The bean is converted to a Result, with a null message made empty. The list may be null.
        return Result(res.code, res.msg ?: "", res.result)
    }

    /**
     * The file id is sent as "id" and the group id as "modelId".
     */
    fun getModelOrderChild(modelId: String, groupId: String, callback: ResultCallback2<ModelOrderChildBean>?) {
        val mapParam = hashMapOf<String, Any>()
        mapParam["id"] = modelId
        mapParam["modelId"] = groupId

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .getOrderFileTinyInfo(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0 && response.result?.item != null) {
                        // Only the inner item is passed on. A code-0 response without an item is
                        // reported through onError with code 0.
                        callback?.onSuccess(response.result?.item)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )

    }

    /**
     * 添加其它文件到组中
     */
    fun addModelFileResult(model: ModelOtherFileInfo, groupId: String): Result<Map<String, Any>>? {
        // The single file goes in a one-element "fileList", with its existing id. The request is
        // posted to the deleteOtherFile endpoint.
        val mapParam = hashMapOf<String, Any>()

        mapParam["modelId"] = groupId
        val modelList = arrayListOf<NameAndKey>()
        val nameAndKey = NameAndKey(
            fileKey = model.fileKey,
            fileName = model.fileName,
            fileSize = model.fileSize,
            id = model.id,
        )
        modelList.add(nameAndKey)
        mapParam["fileList"] = modelList

        // execute() makes a blocking Retrofit call, so this method must not run on the main
        // thread. body() is null for a non-2xx HTTP response.
        val response = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .deleteOtherFile(createLoginRequestBody(mapParam))
                .execute().body()
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        // A null body returns null, not a Result. A thrown exception becomes a Result with the
        // mapped code.
        return response?.let { Result(it.code, it.msg ?: "", it.result) }
    }

    /**
     * 添加模型到组中
     */
    fun addModelToGroup(groupId: String, modelId: String, fileKey: String, fileName: String, cover: ModeCoverInfo): Result<Map<String, Any>>? {
        // This sends the group id as "modelId" and the file's id, key and name to exchangeFile.
        val mapParam = hashMapOf<String, Any>()

        mapParam["modelId"] = groupId
        mapParam["id"] = modelId
        mapParam["fileKey"] = fileKey
        mapParam["fileName"] = fileName

        // The cover is added only when its URL is not empty. Otherwise the "cover" key is left
        // out.
        if (cover.url.isNotEmpty()) {
            mapParam["cover"] = cover
        }

        // This is also a blocking execute() call. A null body for a non-2xx response passes
        // through as a null return.
        val response = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .exchangeFile(createLoginRequestBody(mapParam))
                .execute().body()
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        return response?.let { Result(it.code, it.msg ?: "", it.result) }
    }

    /**
     * 添加纹理和材质
     */
    fun buildModelResult(groupId: String, modelId: String, list: List<ModelFileDBEntity>): Result<Map<String, Any>>? {
        // The target child is identified twice, with "modelId" set to the group and "fileId" set
        // to the child.
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = groupId
        mapParam["fileId"] = modelId
        // 添加纹理
        list.filter { it.fileType == 5 && modelId == it.groupId }
            .map {
                NameAndKey(
                    it.fileKey,
                    it.name,
                    it.fileSize
                )
            }
            .toList()
            .let {
                // An empty selection leaves out the "textures" key instead of sending an empty
                // list.
                if (it.isNotEmpty()) {
                    mapParam["textures"] = it
                }
            }

        //添加材质
        list.filter { it.fileType == 7 && modelId == it.groupId }
            .map {
                NameAndKey(
                    it.fileKey,
                    it.name,
                    it.fileSize
                )
            }
            .toList()
            .let {
                if (it.isNotEmpty()) {
                    // "material" is likewise sent only when at least one matching entry exists.
                    mapParam["material"] = it
                }
            }

        // This is a blocking call. Exceptions become a Result carrying the mapped code, and a null
        // body returns null.
        val response = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .addFileTexture(createLoginRequestBody(mapParam))
                .execute().body()
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        return response?.let { Result(it.code, it.msg ?: "", it.result) }
    }

    /**
     * 多文件预览
     */
    fun getFilePreview(modelId: String, page: Int, pageSize: Int): Result<List<ChildModelInfoBean>>? {
        // The preview is paged by page number and pageSize, both taken from the caller.
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = modelId
        mapParam["page"] = page
        mapParam["pageSize"] = pageSize

        val response = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .previewMultipleChildFiles(createLoginRequestBody(mapParam))
                .execute().body()
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<CommonListBean<ChildModelInfoBean>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        // The inner list is extracted, so the Result holds the list itself and not the paging
        // wrapper. It is null if the result or the list is missing.
        return response?.let { Result(it.code, it.msg ?: "", it.result?.list) }
    }

    /**
     * 多文件预览
     */
    fun getMultiFilePreview(modelId: String, page: Int, pageSize: Int): Result<List<ChildModelInfo2Bean>>? {
        // This does the same request pattern as getFilePreview on the previewMultipleFiles
        // endpoint. It also measures the call and writes log lines for failures, empty bodies and
        // completed requests.
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = modelId
        mapParam["page"] = page
        mapParam["pageSize"] = pageSize

        // The timer starts before the request, so the cost includes both a successful call and a
        // failed one.
        val startMs = System.currentTimeMillis()
        // This stays -1 when execute() throws before an HTTP response exists. Otherwise it holds
        // the status code from the response.
        var httpCode = -1
        // runCatching catches the exception so that the status code and timing can still be
        // logged.
        val result = runCatching {
            val execute = ExtendedRetrofitClient.createService(ModelApi::class.java)
                .previewMultipleFiles(createLoginRequestBody(mapParam))
                .execute()
            httpCode = execute.code()
            execute.body()
        }
        // For example, a start of 1000 ms and an end of 1250 ms give a cost of 250.
        val costMs = System.currentTimeMillis() - startMs
        val response = result.getOrElse { e ->
            val httpEx = RetrofitThrowable.transferThrowable(e)
            // The log line records both the raw exception and the code and message it was mapped
            // to. The mapped values are what the returned bean carries.
            LogUtils.e("ClassicSlice", "syncMultiFilePreview 请求异常: modelId=$modelId, page=$page, pageSize=$pageSize, httpCode=$httpCode, cost=${costMs}ms, exception=${e.javaClass.name}: ${e.message}, mappedCode=${httpEx.code.v}, mappedMsg=${httpEx.message}")
            SimpleResponseBean<CommonListBean<ChildModelInfo2Bean>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        // body 为空（HTTP 非 2xx）时不抛异常，返回 null
        if (response == null) {
            // A null body returns null here, unlike the exception path, which returns a Result
            // with a mapped code.
            LogUtils.e("ClassicSlice", "syncMultiFilePreview 响应体为空（HTTP 非 2xx）: modelId=$modelId, httpCode=$httpCode, cost=${costMs}ms → 返回 null，弹窗回调(-1, 空提示)")
            return null
        }
        // The list size is logged as 0 when the result or the list is null.
        LogUtils.e("ClassicSlice", "syncMultiFilePreview 请求完成: modelId=$modelId, httpCode=$httpCode, cost=${costMs}ms, code=${response.code}, msg=${response.msg}, listSize=${response.result?.list?.size ?: 0}")
        // As in getFilePreview, only the inner list is returned.
        return Result(response.code, response.msg ?: "", response.result?.list)
    }

    /**
     * This sends a fixed "type" of 20 to getTrialRights with a blocking call. The result map is
     * returned as it is.
     */
    fun getMultiTypeList(): Result<Map<String, Any>>? {
        val mapParam = hashMapOf<String, Any>()
        mapParam["type"] = 20
        val response = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .getTrialRights(createLoginRequestBody(mapParam))
                .execute().body()
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<Map<String, Any>>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
        // A null body returns null. An exception returns a Result with the mapped code.
        return response?.let { Result(it.code, it.msg ?: "", it.result) }
    }

    /**
     * 更新组模型打包信息
     */
    fun updatePackagePrice(bean: GroupModelItemBean, list: List<ChildModelInfoBean>?, callback: ResultCallback2<Boolean>?) {
        // Success reports true and discards the emitted map. A failure raised by
        // updatePackagePriceObservable is a plain Throwable, not a RetrofitThrowable, so it
        // reaches onError with code 0 and an empty message. The server code is kept only as
        // e.message.
        addDisposable(
            buildGroupItemObservable(bean, list)
                .subscribe({
                    // This fires once for the single mapped result.
                    callback?.onSuccess(true)
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * Only the pricing fields are sent under "groupItem": id, pricingMethod, totalPrice and isPay.
     * The list is included as "modelList" only when it is not null. The returned Observable
     * already has schedulers applied, and its flatMap turns a failed response into an error.
     */
    fun buildGroupItemObservable(bean: GroupModelItemBean, list: List<ChildModelInfoBean>? = null): Observable<Map<String, Any>> {
        val mapParam = hashMapOf<String, Any>()
        // The value type is nullable, so null pricing fields from the bean can be put in the map.
        val groupItem: MutableMap<String, Any?> = hashMapOf()
        groupItem["id"] = bean.id
        groupItem["pricingMethod"] = bean.pricingMethod
        groupItem["totalPrice"] = bean.totalPrice
        groupItem["isPay"] = bean.isPay

        mapParam["groupItem"] = groupItem
        if (list != null) {
            mapParam["modelList"] = list
        }

        // The flatMap comes after applySchedulers, so its conversion runs on whatever thread
        // applySchedulers delivers on.
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .updatePrice(createTokenRequestBody(mapParam))
        ).flatMap {
            // A response that fails here becomes an error signal, so subscribers see a single
            // stream of either the result map or a Throwable.
            updatePackagePriceObservable(it)
        }
    }

    private fun updatePackagePriceObservable(it: SimpleResponseBean<Map<String, Any>>): ObservableSource<Map<String, Any>> {
        // An error is raised when the code is non-zero or the result is null. The
        // Throwable's message is the code as text, so a code of 12 gives the message "12".
        if (it.code != 0 || it.result == null) {
            // The server code and message are logged before the error is raised, because the
            // Throwable keeps only the code.
            LogUtils.e("GroupModelRepository updatePackageObservable fail 继续上传模型修改打包价格失败  code = ${it.code}, message = ${it.msg}")
            return Observable.error(
                Throwable(
                    it.code.toString()
                )
            )
        }
        // The non-null result map is passed on to subscribers of buildGroupItemObservable.
        return Observable.just(it.result)
    }

    /**
     * 获取模型下载链接
     */
    fun getModeDownRequest(modelId: String, orderId: String, trailType: Int): Observable<SimpleResponseBean<ModeDownBean>> {
        // This builds an order-based download request and returns the Observable with schedulers
        // applied but not yet subscribed. fetchModeDownOrder subscribes to it.
        val map = hashMapOf<String, Any>()
        map["id"] = modelId
        map["orderId"] = orderId
        map["trailType"] = trailType
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .downloadOrderFile(createTokenRequestBody(map))
        )
    }

    /**
     * 异步获取模型下载链接
     */
    fun fetchModeDownOrder(modelId: String, orderId: String, trailType: Int, callback: ResultCallback2<ModeDownBean>?) {
        // Subscribes to getModeDownRequest and passes the result on when the code is 0. Other
        // codes and exceptions follow the usual 0/empty-message fallback.
        addDisposable(
            getModeDownRequest(modelId, orderId, trailType)
                .subscribe({ response ->
                    if (response.code == 0) {
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 获取模型下载链接
     */
    fun getModeDown(id: String, trailType: Int): Observable<SimpleResponseBean<ModeDownBean>> {
        // Unlike getModeDownRequest, no orderId is sent, and the request goes to downloadFile
        // instead of downloadOrderFile.
        val map = hashMapOf<String, Any>()
        map["id"] = id
        map["trailType"] = trailType
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .downloadFile(createTokenRequestBody(map))
        )
    }

    fun fetchModeDown(id: String, trailType: Int, callback: ResultCallback2<ModeDownBean>?) {
        addDisposable(
            getModeDown(id, trailType)
                .subscribe({ response ->
                    if (response.code == 0) {
                        callback?.onSuccess(response.result)
                    } else {
                        // Only code 1000045 has its server message replaced, with a string
                        // resource from this module. All other codes keep the server message.
                        val msg = if (response.code == 1000045) {
                            FormatUtils.getStringRes(null, R.string.m_model_down_tryout_tip)
                        } else {
                            response.msg
                        }
                        callback?.onError(response.code, msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 下载模型文件
     */
    fun getOrderModeDown(id: String, orderId: String, callback: ResultCallback2<ModeDownBean>?) {
        // The file id and order id are sent to getOrderFileCxBin. getModeDownByOrder uses the same
        // endpoint as a suspend call.
        val map = hashMapOf<String, Any>()
        map["id"] = id
        map["orderId"] = orderId

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .getOrderFileCxBin(createTokenRequestBody(map))
            )
                .subscribe({ bean ->
                    if (bean.code == 0) {
                        // The result may be null, because only the code is checked.
                        callback?.onSuccess(bean.result)
                    } else {
                        callback?.onError(bean.code, bean.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * 获取模型下载链接
     */
    suspend fun getModeDownByOrder(id: String, orderId: String): SimpleResponseBean<ModeDownBean> {
        // Unlike the other suspend methods, there is no try/catch here. Network errors are thrown
        // into the calling coroutine. awaitFirst also throws if the Observable completes without
        // emitting.
        val map = hashMapOf<String, Any>()
        map["id"] = id
        map["orderId"] = orderId
        // No schedulers are applied; the Observable runs on whatever thread it subscribes on.
        return ExtendedRetrofitClient.createService(ModelApi::class.java)
                .getOrderFileCxBin(createTokenRequestBody(map)).awaitFirst()
    }

    /**
     * 模型详情
     */
    fun getGroupInfo(groupId: String?): Observable<SimpleResponseBean<GroupModelInfoBean>> {
        // The map is typed with nullable values, so a null groupId is sent as a null "id". The
        // Observable comes back without schedulers; fetchGroupInfo adds them.
        val map = hashMapOf<String, Any?>()
        map["id"] = groupId
        return ExtendedRetrofitClient.createService(ModelApi::class.java)
            .getModelGroupDetail(createTokenRequestBody(map))
    }

    /**
     * 模型详情迭代版
     */
    suspend fun fetchGroupInfoAsync(groupId: String): SimpleResponseBean<GroupModelInfoBean> {
        // Building the map is inside the try as well, so any exception is turned into a bean with
        // the mapped code and message.
        return try {
            val map = hashMapOf<String, Any>()
            map["id"] = groupId
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .fetchModelGroupDetail(createTokenRequestBody(map))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<GroupModelInfoBean>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /** The group's review state: the status of its group item, read from the group detail. */
    suspend fun getGroupStateSuspend(groupId: String): SimpleResponseBean<Int> {
        // The detail request's code and message are copied over. For example, a failed fetch keeps
        // its mapped code and leaves the status null.
        val detail = fetchGroupInfoAsync(groupId)
        return SimpleResponseBean<Int>().apply {
            code = detail.code
            msg = detail.msg
            result = detail.result?.groupItem?.status
        }
    }

    /**
     * This is the Rx counterpart of fetchGroupInfoAsync. It awaits the detail Observable, with the
     * subscription on io and delivery on the main thread.
     */
    suspend fun syncGroupInfo(groupId: String): SimpleResponseBean<GroupModelInfoBean> {
        val map = hashMapOf<String, Any>()
        map["id"] = groupId
        // Any failure, including awaitFirst finding no item, becomes null, and the exception
        // details are dropped.
        val response: SimpleResponseBean<GroupModelInfoBean>? = try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .getModelGroupDetail(createTokenRequestBody(map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).awaitFirst()
        } catch (e: Throwable) {
            null
        }
        // A null response becomes a bean with code -1. The message and result are left at the
        // bean's defaults.
        return response ?: SimpleResponseBean<GroupModelInfoBean>().apply {
            code = -1
        }
    }

    /**
     * 模型文件信息
     */
    fun fetchModelFileInfo(modelId: String, callback: ResultCallback2<ModelFileTinyInfo>?) {
        // The file id alone is sent to getFileTinyInfo.
        val mapParam = hashMapOf<String, Any>()
        mapParam["id"] = modelId

        addDisposable(
            ExtendedRetrofitClient.applySchedulers(
                ExtendedRetrofitClient.createService(ModelApi::class.java)
                    .getFileTinyInfo(createTokenRequestBody(mapParam))
            )
                .subscribe({ response ->
                    if (response.code == 0 && response.result?.item != null) {
                        // Success needs a non-null inner item, but unlike getModelOrderChild the
                        // whole result is passed on, not just the item.
                        callback?.onSuccess(response.result)
                    } else {
                        callback?.onError(response.code, response.msg, null)
                    }
                }, { e ->
                    if (e is RetrofitThrowable) {
                        callback?.onError(e.code.v, e.message, e)
                    } else {
                        callback?.onError(0, "", e)
                    }
                })
        )
    }

    /**
     * The model id is sent as "modelId" with a login request body. Errors come back as a bean with
     * the mapped code and message.
     */
    suspend fun boostModel(id: String): SimpleResponseBean<BoostResultBean> {
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = id
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .boostModel(createLoginRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<BoostResultBean>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /**
     * The same request pattern as boostModel, but using the token request body.
     */
    suspend fun getModelEarnings(modelId: String): SimpleResponseBean<ModelEarningsBean> {
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = modelId
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .getModelEarnings(createTokenRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<ModelEarningsBean>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /**
     * Every given file id is sent under "fileIds", together with the model id and trailType.
     */
    suspend fun fetchMemberDownload(modelId: String, fileIds: ArrayList<String>, trailType: Int): SimpleResponseBean<MemberDownloadBean> {
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = modelId
        mapParam["fileIds"] = fileIds
        mapParam["trailType"] = trailType
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .getMemberDownload(createTokenRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<MemberDownloadBean>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /**
     * The group id is sent with a fixed "status" of 2 to reportDownloadSuccess. The Observable
     * comes back with schedulers applied and is not subscribed.
     */
    fun fetchPublishedGroups(groupId: String): Observable<SimpleResponseBean<JsonObject>> {
        val mapParam = hashMapOf<String, Any>()
        mapParam["modelId"] = groupId
        mapParam["status"] = 2
        return ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .reportDownloadSuccess(createTokenRequestBody(mapParam))
        )
    }

    /**
     * 生成图片AI标题
     */
    suspend fun generateAiImage(imageUrl: String?, title: String): SimpleResponseBean<ModelAiBean> {
        // The image URL is sent only when it is not null. The title is always sent.
        val mapParam = hashMapOf<String, Any>()
        if (imageUrl != null) {
            mapParam["imageUrl"] = imageUrl
        }
        mapParam["title"] = title
        // Any exception is turned into a ModelAiBean response carrying the mapped code and
        // message.
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .createModelAssistant(createLoginRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<ModelAiBean>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /**
     * 更新介绍
     */
    suspend fun updateGroupDesc(id: String, content: String): SimpleResponseBean<JsonElement> {
        // Only "id" and "groupDesc" go under "groupItem", so this request carries no other group
        // fields.
        val mapParam = hashMapOf<String, Any>()
        val groupItem: MutableMap<String, Any> = hashMapOf()
        groupItem["id"] = id
        groupItem["groupDesc"] = content
        mapParam["groupItem"] = groupItem
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .editModelGroupDesc(createLoginRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<JsonElement>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    /**
     * 更新tag
     */
    suspend fun updateGroupTags(id: String, list: List<TagInfoBean>): SimpleResponseBean<JsonElement> {
        // Tags are sent by name only, in list order. An empty list sends an empty "tags" array.
        val mapParam = hashMapOf<String, Any>()
        val groupItem: MutableMap<String, Any> = hashMapOf()
        groupItem["id"] = id
        groupItem["tags"] = list.map { it.name }
        mapParam["groupItem"] = groupItem
        // This uses the login request body. Exceptions become a bean with the mapped code and a
        // message that defaults to empty.
        return try {
            ExtendedRetrofitClient.createService(ModelApi::class.java)
                .editModelGroupTags(createLoginRequestBody(mapParam))
        } catch (ex: Throwable) {
            val httpEx = RetrofitThrowable.transferThrowable(ex)
            SimpleResponseBean<JsonElement>().apply {
                code = httpEx.code.v
                msg = httpEx.message ?: ""
            }
        }
    }

    companion object
}
