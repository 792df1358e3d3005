package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.CloudSpaceBuyEvent
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.GroupModelDBEntity
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libdb.bean.ModelFileInfoBean
import com.rentetia.libdb.bean.State
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.ModelCreateSourceEnum
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.rentetia.modulemodel.model.bean.PricingType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.lang.reflect.Type
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import kotlin.random.Random
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.LiveData

/**
 * 群模型编辑/发布的 ViewModel。
 */
class AddGroupViewModel : ModelPublishViewModel() {

    private var uploadManager: DraftPresenter? = null

    private val loadResult = MutableLiveData2<NetLiveData<Boolean>>()

    val loadResultLive: LiveData<NetLiveData<Boolean>> = loadResult

    private var selectedIndex = 0 //选中的下标，默认是0

    private var pendingEntity: GroupModelDBEntity? = null

    private val typeFrom = MutableLiveData2<Int>()  //记录类型

    private val typeFromLive: LiveData<Int> = typeFrom

    private val toastMessage = MutableLiveData2<String>() //界面事件

    val toastMessageLive: LiveData<String> = toastMessage

    private val groupModelResult = MutableLiveData2<GroupModelDBEntity>()

    val groupModelResultLive: LiveData<GroupModelDBEntity> = groupModelResult

    private val tagsResult = MutableLiveData2<ArrayList<String>>()

    val tagsResultLive: LiveData<ArrayList<String>> = tagsResult

    var activeId: String? = null
        private set
    private var activityId: String? = null
    private var colorIndix = -1     //颜色选择下标

    var fromType = ""
        private set
    var draftId = 0L
        private set
    var newDraftId = 0L
        private set

    private var isLocalSave = false

    private var widgetId = ""   //微件id

    var tags2 = arrayListOf<String>()   //标签集合
        private set

    private var groupModel = GroupModelDBEntity() //编辑数据实体

    val uploadService by lazy {
        createUploadService()
    }

    private val aiRepository: GroupModelRepository by lazy {
        createAiRepository()
    }

    private fun createAiRepository(): GroupModelRepository {
        val disposable = CompositeDisposable()
        return GroupModelRepository(disposable)
    }

    private fun createUploadService(): ModelGroupRepository {
        val context = Utils.c()
        val disposable = CompositeDisposable()
        return ModelGroupRepository(context, disposable)
    }

    private val modelFileResult = MutableLiveData2<ModelFileInfoBean>()

    val modelFileResultLive: LiveData<ModelFileInfoBean> = modelFileResult

    private val pictureUploadHelper: PictureUploader  by lazy {
        createPictureUploadHelper()
    }

    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun createPictureUploadHelper(): PictureUploader {
        val context = Utils.c()
        val pictureList = arrayListOf<PictureInfoBean>()
        getPicture().value?.let {
            pictureList.add(it)
        }
        val pictureUploadCallback = PictureUploadCallback(this)
        // The uploader is seeded with only the current cover, if there is one. preuploadPicture
        // swaps in the list it actually uploads.
        return PictureUploader(context, 4, pictureList, pictureUploadCallback)
    }

    override fun getMinPicCount(): Int {
        val value = getAllModelFiles().value
        return value?.size ?: 0
    }

    private class PictureUploadCallback(viewModel: AddGroupViewModel) : IndexedItemListener<Boolean> {

        private val viewModel = viewModel

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            LogUtils.e("FeedbackViewModel uploadPicture OnError  code:$code,  msg:$msg")
            viewModel.viewModelScope.launch(Dispatchers.Main) {
            }
        }

        /**
         * Only a true result moves on to the AI suggestion. A null or false result is just logged.
         */
        override fun onSuccess(data: Boolean?) {
            LogUtils.e("AddGroupViewModel uploadPicture OnSuccess  t:$data")
            viewModel.viewModelScope.launch {
                if (data == true) {
                    viewModel.requestAiSuggestion()
                }
            }
        }

        override fun notifyItemChanged(index: Int) {
        }
    }

    private suspend fun requestAiSuggestion() {
        // Without a preuploaded file path this returns before calling the repository, so no AI
        // result of either kind is posted.
        val restart = aiRepository.generateAiImage(
            getPicture().value?.preuploadBean?.filePath ?: return,
            getName2()
        )
        val result = restart.result
        if (result != null) {
            getAiResult().postValue(NetLiveData.Success(result))
            setDesc(result.suggestion.description)
            setBrief(result.suggestion.imageSuggestion)
            val list = ArrayList<String>()
            list.addAll(result.suggestion.tag)
            tagsResult.postValue(list)
            // The suggested category arrives as a value that is turned into a string and chosen
            // through the same path as a user pick.
            selectCategory(result.suggestion.category.toString())
        } else {
            getAiResult().postValue(NetLiveData.Error(message = restart.msg, code = restart.code))
        }
    }

    fun loadFromIntent(intent: Intent) {
        setShareFlag(true)
        //1.记录进入类型
        fromType = intent.getStringExtra("fromType") ?: ""

        draftId = intent.getLongExtra("draftId", 0)

        newDraftId = intent.getLongExtra("newDraftId", 0L)   //草稿id

        activeId = intent.getStringExtra("activeId")

        activityId = intent.getStringExtra("activityId")

        // A missing extra (Gson yields null, which fails the non-null ArrayList type) or malformed
        // JSON ends up as a failure here. In that case selectedIndexes and the pricing mode are
        // left unchanged.
        val workStintString = runCatching {
            intent.getStringExtra("workStint")
        }.mapCatching {
            val type: Type = IntegerListTypeToken().type
            val list: ArrayList<Int> = Gson().fromJson(it, type)
            list
        }
        if (workStintString.isSuccess) {
            selectedIndexes = workStintString.getOrThrow()
            if (selectedIndexes.isNotEmpty()) {
                // Only the first listed index picks the pricing mode.
                setPricingMode(selectedIndexes.first().toInt())
            }
        }

        // Any non-empty activeId forces the topic source, whatever fromType the intent carried.
        if (activeId?.isNotEmpty() == true) {
            fromType = ModelCreateSourceEnum.TOPIC.index
        }

        // This is set to 1 before initUploadState runs, so the draft load below always happens on
        // entry. A loaded draft can replace it later through applyGroupModel.
        typeFrom.value = 1

        var modelFileInfoBean = intent.getSerializableExtra("modelFile") as? ModelFileInfoBean

        // With categories already cached, everything is set up synchronously. Otherwise the
        // category list is fetched first, and setup waits for it.
        if (ModelRepository.getCachedCategories().isNotEmpty()) {
            //初始化
            initUploadState()
            loadExternalModel(modelFileInfoBean)
        } else {
            fetchCategoriesThenLoad(modelFileInfoBean)
        }
    }

    private fun fetchCategoriesThenLoad(modelFileInfoBean: ModelFileInfoBean?) {
        //showLoading
        showLoading()
        ModelRepository().loadCategoryList(object: ResultCallback2<ModelCategoryAndFilterListBean> {
            override fun onSuccess(data: ModelCategoryAndFilterListBean?) {
                // A success that still leaves the cache empty is treated as an error with code 0.
                if (ModelRepository.getCachedCategories().isNotEmpty()) {
                    hideLoading()
                    initUploadState()
                    loadExternalModel(modelFileInfoBean)
                } else {
                    onError(0, "" , null)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                loadResult.value = NetLiveData.Error(code = code, message = msg)
                // On error the external model is still added, but initUploadState is skipped. That
                // leaves no DraftPresenter, so saveDraftThen and refreshEntity do nothing.
                loadExternalModel(modelFileInfoBean)
            }

        })
    }

    private fun initUploadState() {
        loadResult.value = NetLiveData.Success(true)
        // Picks a random colour index in [0, colors.size). An empty colour list makes nextInt
        // throw.
        setColorIndex(Random.nextInt(0, AppConfig3.getAccessor().getColors().size))
        val pair = getCategories()
        // The category list is replaced rather than merged, so repeated setup does not duplicate
        // entries.
        pair.clear()
        ModelRepository.getCachedCategories().forEach {
            pair.add(it)
        }
        selectCategory(getCategory2()?.categoryId ?: "")
        uploadManager = DraftPresenter(newDraftId, draftId, object : ShareViewContract {
            override fun notifyResult(isSuccess: Boolean) {
                if (isSuccess) {
                    onBack()
                    toastMessage.value = "CREATE_DRAFT_SUCCESS"
                } else {
                    // 保存草稿失败
                    getMessageResult().value = R.string.text_save_draft_fail
                }
            }

            override fun dismiss() {
                showLoading()
            }

            override fun onBack() {
                hideLoading()
            }

            override fun getContext(): Context {
                return Utils.c()
            }

        }, uploadService, object : DraftPresenter.SaveCallback {
            // The saved entity becomes the baseline that hasUnsavedChanges compares against.
            override fun onSaved(modelData: GroupModelDBEntity, isLocal: Boolean) {
                groupModel = modelData
                applyGroupModel(modelData, isLocal)
                if (isLocal) {
                    setLocalSave(true)
                }
            }
        }).apply {
            // License is cleared and the draft loaded only when typeFrom is not 2.
            if (typeFrom.value != 2) {
                setLicense(null)
                load()
            }
        }
    }

    /**
     * Fills the form from a stored entity. Local drafts keep covers and selected pictures as URI
     * strings. Otherwise every file comes from fileTaskList and is sorted by fileType.
     */
    fun applyGroupModel(modelData: GroupModelDBEntity, isLocal: Boolean) {
        typeFrom.value = modelData.typeFrom
        widgetId = modelData.widgetId
        activeId = modelData.activeId
        activityId = modelData.activityId
        val coverListChild = arrayListOf<PictureInfoBean>()
        val selectedListChild = arrayListOf<PictureInfoBean>()

        setSaleQuantity(modelData.discount)
        // A positive quantity turns sale on, but a zero quantity never turns it off here.
        if (getSaleQuantity() > 0) {
            setSaleEnabled(true)
        }
        setSaleTime(modelData.saleTime)

        setName(modelData.name)
        //修改描述
        setDesc(modelData.desc)
        //修改LCD打印类型选择
        setLcdMode(modelData.printType.contains(1))
        //修改LCD打开选择
        setLcdPrint(modelData.printType.contains(2))

        // Colours are stored 1-based with 0 meaning none. For example, color 3 gives index 2, and
        // color 0 gives -1, which buildGroupModel writes back as 0.
        setColorIndex(modelData.color - 1)

        if (isLocal) {
            modelData.coversFileKey.forEach {
                coverListChild.add(PictureInfoBean(localUri = it.toUri(), localPath = null))
            }
            modelData.workRegister.forEach {
                selectedListChild.add(PictureInfoBean(localUri = it.toUri(), localPath = null))
            }

            // One shared counter keeps add times distinct across model files and other files in a
            // single load.
            val addTime = AtomicLong(System.currentTimeMillis())
            //本地模型文件转换
            addModels(modelData.modelFiles, addTime)
            //本地其他模型文件转换
            addOtherModels(modelData.otherFiles, addTime)

        } else {
            // addTime is the current time plus the list index, so entries built in the same
            // millisecond still differ. onMessageEvent and applyPricing both look files up by this
            // value.
            modelData.fileTaskList.forEachIndexed { index, modelFileDBEntity ->
                when (modelFileDBEntity.fileType) {
                    // Type 2 is a cover and type 3 a selected preview. Paths starting with
                    // "content" or "file" are kept as URIs, and anything else as a plain path.
                    2 -> {
                        //封面
                        if (modelFileDBEntity.localPath.startsWith("content") || modelFileDBEntity.localPath.startsWith("file")) {
                            //content://
                            coverListChild.add(
                                PictureInfoBean(localUri = modelFileDBEntity.localPath.toUri(), localPath = null)
                            )
                        } else {
                            coverListChild.add(
                                PictureInfoBean(localUri = null, localPath = modelFileDBEntity.localPath)
                            )
                        }
                    }
                    3 -> {
                        //selectModelPictures
                        if (modelFileDBEntity.localPath.startsWith("content") || modelFileDBEntity.localPath.startsWith("file")) {
                            //content://
                            selectedListChild.add(
                                PictureInfoBean(localUri = modelFileDBEntity.localPath.toUri(), localPath = null)
                            )
                        } else {
                            selectedListChild.add(
                                PictureInfoBean(localUri = null, localPath = modelFileDBEntity.localPath)
                            )
                        }
                    }
                    // Type 6 is an "other" file. Every remaining type is treated as a model file.
                    6 -> {
                        //其他模型文件
                        val infoBean = ModelFileInfoBean(modelFileDBEntity.name, modelFileDBEntity.fileSize, modelFileDBEntity.localPath, modelFileDBEntity.fileMd5, modelFileDBEntity.extension, System.currentTimeMillis() + index)
                        infoBean.price = modelFileDBEntity.price
                        addOtherModel(infoBean)
                    }
                    else -> {
                        //模型文件
                        val name = modelFileDBEntity.name
                        val fileSize = modelFileDBEntity.fileSize
                        val localPath = modelFileDBEntity.localPath
                        val fileMd5 = modelFileDBEntity.fileMd5
                        val extension = modelFileDBEntity.extension
                        val textureList = modelFileDBEntity.textureList
                        val reportBean =
                            ModelFileInfoBean(name, fileSize, localPath, fileMd5, extension, System.currentTimeMillis() + index, textureList = textureList)
                        reportBean.price = modelFileDBEntity.price
                        addModel(reportBean)
                    }
                }
            }
        }

        setPrice(modelData.totalPrice)
        // Pricing method 0 is free and 1 is package. Any other value falls back to single.
        getPricingType().value = when(modelData.pricingMethod) {
            0 -> PricingType.TYPE_FREE
            1 -> PricingType.TYPE_PACKAGE
            else -> {
                PricingType.TYPE_SINGLE
            }
        }

        // The first cover becomes the main picture, and the rest are appended after it.
        if (coverListChild.isNotEmpty()) {
            //封面
            setPicture(coverListChild.first())
            coverListChild.removeAt(0)
            appendPictures(coverListChild)
        }

        //选中模型预览图
        setSelectedPictures(selectedListChild)

        //修改品类
        selectCategory(modelData.category)

        //标签初值
        tags2 = modelData.tags
        // tags2 and the posted value share the entity's list instance.
        val result = tags2
        tagsResult.value = result

        //修改来源
        getOrigins().clear()
        getOrigins().addAll(modelData.modelOrigin)
        getOriginsLive().value = getOrigins()

        setShareFlag(modelData.share)

        setRatingType(modelData.maturityRating)

        // The license and the pricing mode are restored only when typeFrom is not 2.
        // newModelSource keeps 1 and 3, and anything else becomes 2.
        if (typeFrom.value != 2) {
            setLicense(CopyrightLicenseLookup.fromName(modelData.license))
            setPricingMode(
                when(modelData.newModelSource) {
                    1 -> 1
                    3 -> 3
                    else -> 2
                }
            )
        }
    }

    /**
     * Does nothing unless the file at localPath exists. MD5 and associated-file scanning run on
     * IO. An empty absolutePath is resolved from the content URI instead.
     */
    fun loadExternalModel(modelFileInfoBean: ModelFileInfoBean?) {
        if (modelFileInfoBean != null) {
            val file = File(modelFileInfoBean.localPath)
            if (file.exists()) {
                viewModelScope.launch(Dispatchers.IO) {
                    modelFileInfoBean.fileMd5 = FileMd5Utils.computeMd5(File(modelFileInfoBean.absolutePath))
                    val path = modelFileInfoBean.absolutePath.let { it.ifEmpty { null } }?: ContentUriUtils.getPath(Utils.c().applicationContext, modelFileInfoBean.localPath.toUri())
                    val fileSlice = MeshFileAnalysis.getAssociateFileList(path)
                    modelFileInfoBean.fileList = ArrayList(fileSlice.map {
                        it.path
                    })
                    withContext(Dispatchers.Main) {
                        // Back on Main, localPath is rewritten to a file URI. The model is added
                        // only if it is not already listed. The list is re-posted only when its
                        // size grew.
                        val files = getModelFileResult().value ?: arrayListOf()
                        val befor = files.size
                        modelFileInfoBean.localPath = Uri.fromFile(file).toString()
                        if (!files.contains(modelFileInfoBean)) {
                            addModel(modelFileInfoBean)
                        }
                        if ((files.size - befor) > 0) {
                            getModelFileResult().value = files
                            setShareFlag(getShareFlag().value ?: false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches a file by addTime equal to the event id, and stops at the first match. The cover
     * path comes from the first file task, so that branch needs a non-empty task list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: ModelFileDBEntity) {
        getModelFileResult().value?.forEach {
            if (it.addTime == data.id && data.fileTaskList.isNotEmpty()) {
                it.localCoverPath = data.fileTaskList[0].localPath
                it.status = data.uploadState
                modelFileResult.value = it
                setShareFlag(getShareFlag().value ?: false)
                return
            }
            // A render error is recorded even when the event carries no file tasks.
            if (it.addTime == data.id && data.uploadState == State.RENDER_ERROR.ordinal){
                it.status = data.uploadState
                modelFileResult.value = it
                setShareFlag(getShareFlag().value ?: false)
                return
            }
        }
    }

    fun preuploadPicture() {
        showLoading()
        getPicture().value?.let {
            // A cover that is already preuploaded skips the upload and goes straight to the AI
            // suggestion.
            if (it.preuploadBean == null) {
                pictureUploadHelper.setPictureList(arrayListOf(it))
                pictureUploadHelper.startUploadPipeline()
            } else {
                viewModelScope.launch {
                    requestAiSuggestion()
                }
            }
        }
    }

    /**
     * 刷新实体类
     */
    fun refreshEntity() {
        // The fresh snapshot replaces the baseline before it is saved, so hasUnsavedChanges
        // reports false right after this call.
        groupModel = buildGroupModel()
        uploadManager?.saveDraft(groupModel)
    }

    fun buildGroupModel(): GroupModelDBEntity {
        val groupModel = GroupModelDBEntity()
        // draftId is set only for a non-zero newDraftId. Otherwise the entity keeps its default.
        if (newDraftId != 0L) {
            groupModel.draftId = newDraftId
        }
        //lcd
        if (isLcdMode()) {
            // Print type 1 marks LCD mode and 2 marks LCD print. Both may be present.
            groupModel.printType.add(1)
        } else if (groupModel.printType.contains(1)) {
            groupModel.printType.remove(1)
        }

        if (isLcdPrint()) {
            groupModel.printType.add(2)
        } else if (groupModel.printType.contains(2)) {
            groupModel.printType.remove(2)
        }
        groupModel.discount = getSaleQuantity()
        groupModel.saleTime = getSaleTime()

        groupModel.modelOrigin = getOrigins()
        groupModel.tags = tags2
        groupModel.activeId = activeId ?: ""
        groupModel.activityId = activityId ?: ""


        groupModel.name = getName2()
        groupModel.desc = getDesc()

        groupModel.share = getShareFlag().value ?: false

        groupModel.maturityRating = getRatingType()

        getModelFileResult().value?.let {
            groupModel.modelCount = it.size
            groupModel.modelFiles = it
        }

        groupModel.totalPrice = getPrice()
        groupModel.pricingMethod = getPricingType().value?.v ?: 0

        getOtherModelFileResult().value?.let {
            groupModel.otherFiles = it
        }
        groupModel.typeFrom = typeFrom.value ?: 1

        // Out-of-range indexes, including -1, are stored as 0. Valid ones are stored 1-based.
        groupModel.color = if (colorIndix in 0 until AppConfig3.getAccessor().getColors().size) colorIndix + 1 else 0

        //模型来源
        groupModel.modelSource = getPricingMode()

        groupModel.license = (getLicense()?.v) ?: ""
        groupModel.category = getCategory2()?.categoryId ?: ""

        // The main picture goes first, so the thumbnail is the cover when one is set. A URI is
        // preferred over a local path.
        val coverList = ArrayList<String>()
        getPicture().value?.let {
            if (it.localUri != null) {
                coverList.add(it.localUri.toString())
            } else if (it.localPath != null) {
                //本地图片地址
                coverList.add(it.localPath ?: "")
            }
        }
        getPictureList().value?.forEach {
            if (it.localUri != null) {
                coverList.add(it.localUri.toString())
            } else if (it.localPath != null) {
                //本地图片地址
                coverList.add(it.localPath ?: "")
            }
        }
        groupModel.coversFileKey = coverList
        groupModel.thumbnail = if (coverList.isNotEmpty()) coverList[0] else ""

        // Only selected pictures that have a URI are kept.
        getSelectedPictures().value?.let {
            val selectedPictureList = ArrayList<String>()
            it.forEach { picture ->
                picture.localUri?.run {
                    selectedPictureList.add(this.toString())
                }
            }
            groupModel.workRegister = selectedPictureList
        }
        return groupModel
    }

    fun hasUnsavedChanges(): Boolean {
        val entity = buildGroupModel()
        // Compares the last saved or loaded baseline with a fresh build. Print types count as
        // changed only when their number differs.
        return ((groupModel.newModelSource != entity.modelSource) ||
                (groupModel.workRegister != entity.workRegister) ||
                (groupModel.license != entity.license) ||
                (groupModel.modelFiles != entity.modelFiles) ||
                (groupModel.name != entity.name) ||
                (groupModel.category != entity.newCategory) ||
                (groupModel.share != entity.share) ||
                (groupModel.coversFileKey != entity.coversFileKey) ||
                (groupModel.desc != entity.desc) ||
                (groupModel.printType.size != entity.printType.size) ||
                (groupModel.maturityRating != entity.maturityRating))
    }

    /**
     * 设置是否是保存草稿
     */
    fun setLocalSave(isSave: Boolean) {
        isLocalSave = isSave
    }

    /**
     * @return 是否保存草稿
     */
    fun isLocalSave() = isLocalSave
    /**
     * 设置选中的下标
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    /**
     * 隐藏加载框
     */
    fun hideLoading() {
        // Loading state travels on the toast channel as the command strings "loading" and
        // "hideLoading", so observers must not show these as text.
        toastMessage.value = "hideLoading"
    }

    fun showLoading() {
        toastMessage.value = "loading"
    }

    fun hasExceededLimit(): Boolean {
        val value = getModelFileResult().value
        val sum = value?.size ?: 0
        return sum > getMaxModelCount()
    }

    /**
     * 话题来源返回activeId；数值大于100的来源返回其本身，并把来源改为品类来源
     */
    fun getCreateSourceId(): String? {
        if (fromType == ModelCreateSourceEnum.TOPIC.index) {
            return activeId ?: ""
        }
        // A numeric source above 100 is returned once, and fromType is switched to the category
        // source. Later calls go by that source instead.
        if ((fromType.toIntOrNull() ?: 0) > 100) {
            val source = fromType
            fromType = ModelCreateSourceEnum.CATEGORY.index
            return source
        }
        return null
    }

    fun totalFileSize(): Long {
        var size = 0L
        getAllModelFiles().value?.forEach {
            size += it.size
        }
        return size
    }

    /**
     * 还可添加的图片数量
     */
    fun getRemainPictureCount(): Int {
        // Clamped at 0 when the list already holds more than the maximum.
        val count = getMaxPictureCount() - (getPictureList().value?.size ?: 0)
        if (count >= 0) {
            return count
        }
        return 0
    }

    /**
     * 是否已填写了内容
     */
    fun hasEditedContent(): Boolean {
        if (getSelectedPictures().value.isNullOrEmpty() && getLicense() == null
            && getOtherModelFileResult().value.isNullOrEmpty()
            && getModelFileResult().value.isNullOrEmpty() && getName2().isBlank() && getCategory2() == null
            && getPictureList().value.isNullOrEmpty() && getDesc().isBlank()
        ) {
            return false
        }
        return true
    }

    fun hasModelFiles(): Boolean {
        return !getModelFileResult().value.isNullOrEmpty()
    }

    /**
     * 把originItem逐位移动到targetItem所在位置
     */
    fun moveModel(originItem: ModelFileInfoBean, targetItem: ModelFileInfoBean, isModel: Boolean) {
        val list = (if (isModel) getModelFileResult() else getOtherModelFileResult()).value ?: return
        val fromIndex = list.indexOf(originItem)
        val toIndex = list.indexOf(targetItem)
        if (fromIndex == -1 || toIndex == -1) {
            return
        }
        // Adjacent swaps shift the items in between by one place. For example, moving A onto C in
        // [A,B,C,D] gives [B,C,A,D]. The list is changed in place and not re-posted.
        if (fromIndex < toIndex) {
            for (i in fromIndex until toIndex) {
                Collections.swap(list, i, i + 1)
            }
        }
        if (fromIndex > toIndex) {
            for (i in fromIndex downTo toIndex + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
    }

    fun removeModel(item: ModelFileInfoBean) {
        // The model list is checked first, so an item present in both lists is removed only from
        // it.
        if (getModelFileResult().value?.contains(item) == true) {
            val list = getModelFileResult().value ?: arrayListOf()
            list.remove(item)
            getModelFileResult().value = list
            return
        }
        if (getOtherModelFileResult().value?.contains(item) == true) {
            val list = getOtherModelFileResult().value ?: arrayListOf()
            list.remove(item)
            getOtherModelFileResult().value = list
        }
    }

    private fun setColorIndex(value: Int) {
        colorIndix = value
        groupModel.color = value + 1
    }

    fun submitModel(context: Context, toPrice: (GroupModelDBEntity) -> Unit) {
        LogUtils.d("AddGroupModelActivity   开始提交   时间 = ${System.currentTimeMillis()}")
        // Checks run in order: validation, at least one model file, the combined count within the
        // maximum, and storage (only when not shared). Any failure posts a message and stops.
        if (validatePublish(context)) {
            val modelFiles = getModelFileResult().value
            if ((modelFiles == null) || modelFiles.isEmpty()) {
                getMessageResult().value = com.rentetia.modulemodel.R.string.m_model_tips_no_model_files
                return
            }

            if ((getModelFileResult().value?.size ?: 0) + (getOtherModelFileResult().value?.size ?: 0)  > getMaxModelCount()) {
                val string = context.getString(R.string.m_cs_max_upload_tip)
                getMessageResult().value = String.format(string, getMaxModelCount())
                return
            }

            if (getShareFlag().value != true) {
                if (!LoginConstant.isModelStorageAviliable(
                        totalFileSize() + getTotalFileSize()
                    )
                ) {
                    getRefreshSignal().value = true
                    return
                }
            }

            //删除渲染失败的模型
            val iterator = getModelFileResult().value?.iterator()
            // Only the first render-failed model is removed before submitting.
            var failModel: ModelFileInfoBean? = null
            while (iterator?.hasNext() == true) {
                val value = iterator.next()
                if (value.status == State.RENDER_ERROR.ordinal) {
                    failModel = value
                    break
                }
            }
            failModel?.run {
                getModelFileResult().value?.remove(this)
            }


            //埋点
            EventReporter.getInstance().reportSubmitApply(context)

            val entity = GroupModelDBEntity()
            entity.tags = tags2
            entity.modelOrigin = getOrigins()
            entity.activeId = activeId ?: ""
            entity.activityId = activityId ?: ""
            // Starts as free with total 0. For pricing modes 1 and 3, applyPricing overwrites both
            // values.
            entity.pricingMethod = PricingType.TYPE_FREE.v
            entity.type = 1

            val token = LoginConstant.getLoginTokenInfo()
            entity.userId = token?.userId ?: ""

            entity.discount = getSaleQuantity()
            entity.saleTime = getSaleTime()
            entity.name = getName2()

            if (isLcdMode()) {
                entity.printType.add(1)
            }

            if (isLcdPrint()) {
                entity.printType.add(2)
            }

            entity.desc = getDesc()

            entity.color = if (colorIndix in 0 until AppConfig3.getAccessor().getColors().size) colorIndix + 1 else 0

            entity.category = getCategory2()?.categoryId ?: ""
            entity.license = (getLicense()?.v) ?: ""
            entity.modelSource = getPricingMode()
            entity.widgetId = widgetId

            entity.totalPrice = 0L

            val picList = ArrayList<String>()
            getPicture().value?.let {
                if (it.localUri != null) {
                    //封面图
                    picList.add(it.localUri.toString())
                } else if (it.localPath != null) {
                    //本地图片地址
                    picList.add(it.localPath ?: "")
                }
            }
            getPictureList().value?.forEach {
                if (it.localUri != null) {
                    //封面图
                    picList.add(it.localUri.toString())
                } else if (it.localPath != null) {
                    //本地图片地址
                    picList.add(it.localPath ?: "")
                }
            }


            entity.coversFileKey = picList
            entity.thumbnail = if (picList.isNotEmpty()) picList[0] else ""
            entity.share = getShareFlag().value ?: false
            entity.maturityRating = getRatingType()
            val files = getModelFileResult().value ?: arrayListOf()
            entity.modelCount = files.size
            entity.modelFiles = files

            entity.otherFiles = getOtherModelFileResult().value ?: arrayListOf()
            entity.describeList = this.getTags()

            if (getPricingMode() == 1 || getPricingMode() == 3) {
                val selectedPictureList = ArrayList<String>()
                getSelectedPictures().value?.forEach {
                    if (it.localUri != null) {
                        //封面图
                        selectedPictureList.add(it.localUri.toString())
                    }
                }

                // When not open, a "showOriginal" event is posted and the entity is never stored
                // for pricing.
                if (!isOpen()) {
                    toastMessage.value = "showOriginal"
                    return
                }
                entity.workRegister = selectedPictureList
                pendingEntity = entity
                applyPricing(context, (getPricingType().value ?: PricingType.TYPE_FREE).v, getPrice(), null, false)
            } else {
                submitGroupModel(context, entity)
            }
        }
    }

    fun saveDraftThen(finish: () -> Unit) {
        uploadManager?.saveModel(groupModel, finish)
    }

    override fun applyPricing(
        context: Context,
        pricingMethod: Int,
        totalPrice: Long,
        modelList: List<ChildModelInfoBean>?,
        singlePriceChange: Boolean
    ) {
        // Does nothing unless submitModel stored an entity. The entity is not cleared after
        // submitting, so a later call submits it again.
        pendingEntity?.let {
            if (it.modelFiles != null && modelList != null) {
                for (child in modelList) {
                    for (model in pendingEntity?.modelFiles!!) {
                        // Child prices are matched to model files by the addTime string.
                        if (child.id == model.addTime.toString()) {
                            model.price = child.price
                            break
                        }
                    }
                }
            }
            pendingEntity?.totalPrice = totalPrice
            pendingEntity?.pricingMethod = pricingMethod
            submitGroupModel(context, it)
        }
    }


    private fun submitGroupModel(context: Context, groupModel: GroupModelDBEntity) {
        LogUtils.e(("Model_upload_step_7"))
        LogUtils.e("Model_upload_step_8")
        showLoading()
        //ai编辑埋点
        val sb = StringBuilder()
        // Builds a comma-terminated list of AI edit flags; for example, verified plus commercial
        // gives "1,3,".
        if (isVerified()) {
            sb.append("1,")
        }
        if (isPublished()) {
            sb.append("2,")
        }
        if (isCommercial()) {
            sb.append("3,")
        }

        ModelTracker.getInstance().trackModelCreateAiEdit(sb.toString(), groupModel.name)

        // A user id that is not numeric is sent as 0.
        uploadService.saveGroupModelAsync(context.hashCode(), getUserInfo().id.toLongOrNull() ?: 0L, groupModel, getSelectedFolderId(), object : ResultCallback2<GroupModelDBEntity>{
            override fun onSuccess(data: GroupModelDBEntity?) {
                hideLoading()
                // With a draft in play, the result is published only after the baseline groupModel
                // is saved. It is not the submitted entity.
                if (newDraftId != 0L) {
                    this@AddGroupViewModel.uploadManager?.saveModel(
                        this@AddGroupViewModel.groupModel
                    ){
                        LogUtils.e("Model_upload_step_9_${draftId}")
                        groupModelResult.value = data
                    }
                } else {
                    LogUtils.e("Model_upload_step_10_success")
                    groupModelResult.value = data
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                getMessageResult().value = com.rentetia.modulemodel.R.string.m_model_tips_create_group_model_fail
                LogUtils.e("Model_upload_step_10_fail_${code}_${msg ?: ""}")
            }
        })
    }

    override fun onPublishModeChanged(type: Int) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloudSpaceBuyEvent) {
        setShareFlag(getShareFlag().value ?: false)
    }

    override fun onCleared() {
        // Unregistering here pairs with the init block, so no events reach a cleared ViewModel.
        EventBus.getDefault().unregister(this)
        super.onCleared()
    }

    /**
     * The subclass keeps the ArrayList<Int> type argument at runtime for Gson.
     */
    private class IntegerListTypeToken : TypeToken<ArrayList<Int>>()
}
