/*
 * Backs a screen that edits an existing model group. It loads the group, the category list, the
 * child models and the extra files, and copies the loaded baseline into the inherited editor
 * fields. On submit, buildAndSubmit builds editBean from the editor, and submitEdit settles
 * pricing onto it before handing control to the view's texture-check callbacks. Those callbacks
 * re-enter through applyPricing or saveWithTextures, and the flow then goes through
 * saveChildModels and prepareCovers, optionally through PictureUploader, and ends in saveEdit,
 * which posts only when editBean differs from originalBean. Results reach the view through
 * LiveData: loading state and signal strings, network state, validation failures, child and file
 * lists, and the saved group item.
 */
package com.rentetia.modulemodel.module.editgroup.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.events.CloudSpaceBuyEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdb.bean.ModelFileDBEntity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.ModeCoverInfo
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.model.bean.Result
import com.rentetia.moduleaide.settings.privacy.MaturityRatingType
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.EditChildModelEntity
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.ModeDownBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.rentetia.modulemodel.model.bean.ModelOtherFileInfo
import com.rentetia.modulemodel.model.bean.PricingType
import java.io.Serializable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CdnHostCallback
import unnamed.CdnHostProvider
import unnamed.CopyrightLicenseLookup
import unnamed.GroupModelRepository
import unnamed.IndexedItemListener
import androidx.lifecycle.LiveData
import unnamed.ModelPublishViewModel
import unnamed.ModelRepository
import unnamed.MutableLiveData2
import unnamed.PictureUploader
import unnamed.ResultCallback2
import kotlinx.coroutines.Dispatchers
import io.reactivex.disposables.CompositeDisposable

/**
 * Reuses the editor fields and picture LiveData of ModelPublishViewModel and adds the
 * edit-specific loading, diffing and saving on top of them.
 */
class EditGroupViewModel : ModelPublishViewModel() {

    /**
     * Registers once at construction so onMessageEvent receives CloudSpaceBuyEvent, and onCleared
     * unregisters it. The isRegistered check matters because EventBus throws when the same
     * subscriber registers twice.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Failure reasons posted to validCheckResult. submitEdit adds MODEL_SOURCE, and it can also
     * post an empty list, which the observer receives as well.
     */
    enum class ModelValidCheck {
        SHARE,
        MODEL_SOURCE,
        PRICE,
        MATURITY,
    }

    /**
     * Built fresh by buildAndSubmit on each submit. It stays null until then, so every earlier
     * editBean?. write is skipped without error.
     */
    private var editBean: GroupModelEditBean? = null
    /**
     * Baseline for every comparison in this class. It is set by loadModelInfo or setEditBean, and
     * buildAndSubmit dereferences it with !!, so one of those must run before a submit.
     */
    var originalBean: GroupModelEditBean? = null
        private set
    /**
     * Returned by getMinPicCount, with null read as 0. loadEditData sets it first, and
     * loadModelInfo overwrites it with the server's count.
     */
    private var modelCount: Int? = null
    private var uploadHelper: PictureUploader? = null
    /**
     * Set to true when the texture check starts with the user's own pricing. Set to false when
     * pricing was restored from the original or forced to free, so whoever runs toCheckTextureTask
     * can tell the two apart.
     */
    var checkPending: Boolean = false
        private set
    /**
     * A copy of the list given to saveWithTextures. saveChildModels merges it into
     * editBean.model_list by id.
     */
    private var textureCoverList: ArrayList<EditChildModelEntity>? = null
    private var childCount: Int = 0

    /**
     * Set by the view. applyPricing passes singlePriceChange to toCheckTexture, while submitEdit,
     * submitWithoutCheck and clearPricing invoke toCheckTextureTask once pricing is settled on
     * editBean.
     */
    var toCheckTexture: ((Boolean) -> Unit)? = null
    var toCheckTextureTask: (() -> Unit)? = null

    /**
     * Carries both the show and hide states and one-off signals, all as the companion's string
     * constants.
     */
    private val loadingState = MutableLiveData2<String?>()
    val loadingStateLive: LiveData<String?> get() = loadingState

    private val groupItemResult = MutableLiveData2<GroupModelItemBean?>()
    val groupItemResultLive: LiveData<GroupModelItemBean?> = groupItemResult

    /**
     * The first three lists are rebuilt on each prepareCovers call and read again by the upload
     * callback. allPictures is the very instance passed to PictureUploader in initUploadHelper, so
     * it is cleared and refilled in place, never reassigned.
     */
    private var coverPictures = ArrayList<PictureInfoBean>()
    private var workRegistPictures = ArrayList<PictureInfoBean>()
    private var descUploadPictures = ArrayList<PictureInfoBean>()
    private var allPictures = ArrayList<PictureInfoBean>()

    private val childModelResult = MutableLiveData2<CommonListBean<ChildModelInfoBean>?>()
    val childModelResultLive: LiveData<CommonListBean<ChildModelInfoBean>?> = childModelResult

    private val otherFileResult = MutableLiveData2<ArrayList<ModelOtherFileInfo>?>()
    val otherFileResultLive: LiveData<ArrayList<ModelOtherFileInfo>?> = otherFileResult

    private val validCheckResult = MutableLiveData2<List<ModelValidCheck>?>()
    val validCheckLive: LiveData<List<ModelValidCheck>?> = validCheckResult

    /**
     * Owns a CompositeDisposable, and onCleared releases it through release().
     */
    private val modelRepository = GroupModelRepository(CompositeDisposable())

    private val netStateResult = MutableLiveData2<NetLiveData<Boolean>?>()
    val netStateLive: LiveData<NetLiveData<Boolean>?> = netStateResult

    /**
     * Filled by the CDN host callback in loadEditData or by setSelectedName. createDownloadInfo
     * puts it in front of each file key.
     */
    var selectedName: String = ""
        private set

    private fun showLoading() = let {
        loadingState.value = INTERNAL_LOADING
    }

    private fun hideLoading() = let {
        loadingState.value = INTERNAL_HIDE_LOADING
    }

    /**
     * Does nothing when originalBean is null. Categories are refilled from the shared cache before
     * selectCategory so the lookup can find the id.
     */
    private fun fillEditorFromOriginal() = originalBean?.let { bean ->
        pricingMode = bean.modelSource
        license = CopyrightLicenseLookup.fromName(bean.license)
        // Wraps the urls with type 3, because prepareCovers and collectWorkRegistUrls only pick
        // type-3 entries out of _selectedPicturesData.
        bean.workRegist?.let {
            _selectedPicturesData.value = ArrayList(it.map { item -> PictureInfoBean(null, item.url, 3) })
        }
        name = bean.name ?: ""
        categories.clear()
        ModelRepository.categoryList.forEach(categories::add)
        selectCategory(bean.categoryId)
        setShareFlag(bean.share)
        // Example: cover urls [A, B, C] make A the main picture and [B, C] the list. An empty list
        // leaves both LiveData untouched.
        bean.editCoversUrl?.let { covers ->
            val coverList = ArrayList(covers.map { PictureInfoBean(null, it.url) })
            if (coverList.isNotEmpty()) {
                // The first cover is the main picture, the rest form the picture list
                _pictureData.value = coverList.first()
                coverList.removeAt(0)
                _pictureListData.value = coverList
            }
        }
        // True only for these four group types. submitEdit then skips every pricing branch and
        // calls clearPricing.
        loading = (
            bean.type == ModelGroupType.IMAGE_3D.v || bean.type == ModelGroupType.MOON.v ||
                    bean.type == ModelGroupType.PARK_SIGN.v || bean.type == ModelGroupType.PEN.v
        )
        desc = bean.introduction ?: ""
        // printType [1, 2] sets both flags, [2] sets only lcdPrint, and null sets both to false.
        // buildAndSubmit rebuilds the list from these flags.
        lcdMode = bean.printType?.contains(1) ?: false
        lcdPrint = bean.printType?.contains(2) ?: false
        ratingType = bean.maturityRating ?: MaturityRatingType.GENERAL.v
        origins.clear()
        origins.addAll(bean.modelOrigin)
        _originsLiveData.value = origins
        price = bean.totalPrice
        // Any pricingMethod other than the single or package value, null included, shows as free.
        setPricingType(
            when (bean.pricingMethod) {
                PricingType.TYPE_SINGLE.v -> PricingType.TYPE_SINGLE
                PricingType.TYPE_PACKAGE.v -> PricingType.TYPE_PACKAGE
                else -> PricingType.TYPE_FREE
            }
        )
    }

    override fun getMinPicCount(): Int = modelCount ?: 0

    /**
     * True only when no pictures are queued for upload and editBean carries no name, introduction,
     * category, cover or registration change, or print type. With a null editBean, null == false
     * fails, so the result is false.
     */
    fun isEditUnchanged(): Boolean = this.coverPictures.isEmpty() && this.workRegistPictures.isEmpty() &&
        editBean?.name == null && editBean?.introduction == null &&
        editBean?.categoryId.isNullOrBlank() && editBean?.isCoverChange == false &&
        editBean?.isRegistChange == false && editBean?.printType.isNullOrEmpty()

    /**
     * A changed pricing method counts as a change right away. Otherwise single pricing relies on
     * the caller's flag, and package pricing compares totals: 500 against 500 gives true, 600
     * against 500 gives false. Free pricing or a null editBean gives true.
     */
    fun isPriceUnchanged(singlePriceChange: Boolean): Boolean {
        if (editBean != null && editBean?.pricingMethod != originalBean?.pricingMethod) {
            return false
        }
        return when (editBean?.pricingMethod) {
            PricingType.TYPE_SINGLE.v -> !singlePriceChange
            PricingType.TYPE_PACKAGE.v -> editBean?.totalPrice == originalBean?.totalPrice
            else -> true
        }
    }

    /**
     * On success it stores the group's modelCount, makes originalBean from createEdit, fills the
     * editor and posts Success. Failures post an Error that carries the code and message.
     */
    fun loadModelInfo(modelId: String?) {
        showLoading()
        modelRepository.fetchGroupInfo(modelId.orEmpty(), object : ResultCallback2<GroupModelInfoBean> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                netStateResult.value = NetLiveData.Error(throwable, code, msg)
            }

            override fun onSuccess(t: GroupModelInfoBean?) {
                // A response without groupItem is handled as a failure with code 0. The return
                // hands back onFailure's Unit so nothing below it runs.
                val groupItem = t?.groupItem ?: return onFailure(0, "", null)
                hideLoading()
                modelCount = groupItem.modelCount
                originalBean = t.createEdit()
                fillEditorFromOriginal()
                netStateResult.value = NetLiveData.Success(true)
            }
        })
    }

    /**
     * Uses the shared category cache when it is filled. Otherwise it requests the list and still
     * reports failure if the cache is empty after a successful reply. The loading shown here is
     * hidden by loadChildModels' callbacks or by the category failure.
     */
    fun loadCategoriesThen(modelId: String?) {
        showLoading()
        if (ModelRepository.categoryList.isNotEmpty()) {
            loadChildModels(modelId)
        } else {
            modelRepository.loadCategoryList(object : ResultCallback2<ModelCategoryAndFilterListBean> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    hideLoading()
                    loadingState.value = INTERNAL_REQUEST_CATEGORY_FAILED
                }

                override fun onSuccess(t: ModelCategoryAndFilterListBean?) {
                    if (ModelRepository.categoryList.isNotEmpty()) {
                        categories.clear()
                        ModelRepository.categoryList.forEach(categories::add)
                        // originalBean may not have arrived yet, in which case "" is selected.
                        // fillEditorFromOriginal selects the real id once the bean lands.
                        selectCategory(originalBean?.categoryId.orEmpty())
                        loadChildModels(modelId)
                    } else {
                        onFailure(0, "", null)
                    }
                }
            })
        }
    }

    /**
     * Asks for up to 200 children in one request. A failure posts null and a count of 0.
     * loadOtherFiles starts right after the request is issued and does not wait for its reply.
     */
    fun loadChildModels(id: String?) {
        modelRepository.fetchChildModelsCallback(id.orEmpty(), null, "", 200, object : ResultCallback2<CommonListBean<ChildModelInfoBean>> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                setChildCount(0)
                childModelResult.value = null
            }

            override fun onSuccess(t: CommonListBean<ChildModelInfoBean>?) {
                hideLoading()
                setChildCount(t?.list?.size ?: 0)
                childModelResult.value = t
            }
        })
        loadOtherFiles(id)
    }

    /**
     * Runs on IO, and runCatching turns any exception into null. Only a reply with code 0 posts
     * anything: a null or empty list then posts an empty ArrayList, while errors post nothing at
     * all.
     */
    fun loadOtherFiles(id: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val apiRes = runCatching {
                modelRepository.fetchOtherFiles(id.orEmpty(), 1, 200)
            }.getOrNull()
            withContext(Dispatchers.Main) {
                if (apiRes?.code == 0) {
                    otherFileResult.value = ArrayList<ModelOtherFileInfo>().apply {
                        val list = apiRes.data?.list
                        if ((list?.size ?: 0) > 0) {
                            addAll(list!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * Settles pricing on editBean before the texture check. Pricing modes 1 and 3 need isOpen, and
     * otherwise the view gets INTERNAL_SHOW_ORIGINAL. Mode 2 sends pick models to validation and
     * clears pricing for the rest. Any other mode does nothing.
     */
    fun submitEdit() {
        if (loading) {
            clearPricing()
            return
        }
        when (pricingMode) {
            1, 3 -> {
                if (!isOpen) {
                    loadingState.value = INTERNAL_SHOW_ORIGINAL
                    return
                }
                // A group with promoCount above zero keeps its original pricing whatever the user
                // chose. originalBean is non-null here because promoCount was read from it.
                if ((originalBean?.promoCount ?: 0) > 0) {
                    checkPending = false
                    editBean?.apply {
                        isPay = originalBean!!.isPay
                        pricingMethod = originalBean!!.pricingMethod
                        totalPrice = originalBean!!.totalPrice
                    }
                    toCheckTextureTask?.invoke()
                } else {
                    // Copies the user's pricing type and price. A free type sets isPay to false,
                    // and a null type leaves pricingMethod at 0.
                    val pricingType = pricingTypeData.value
                    editBean?.apply {
                        isPay = pricingType?.v != PricingType.TYPE_FREE.v
                        pricingMethod = pricingType?.v ?: 0
                        totalPrice = price
                    }
                    // Pick models stop here: the view gets a list containing MODEL_SOURCE unless
                    // modelSource is 1, in which case the list is empty. toCheckTextureTask is not
                    // invoked on this branch.
                    if (originalBean?.isPickModel == true) {
                        validCheckResult.value = ArrayList<ModelValidCheck>().apply {
                            if (editBean?.modelSource != 1) {
                                add(ModelValidCheck.MODEL_SOURCE)
                            }
                        }
                    } else {
                        checkPending = true
                        toCheckTextureTask?.invoke()
                    }
                }
            }
            2 -> {
                if (originalBean?.isPickModel == true) {
                    validCheckResult.value = ArrayList<ModelValidCheck>().apply {
                        add(ModelValidCheck.MODEL_SOURCE)
                    }
                } else {
                    clearPricing()
                }
            }
            else -> return
        }
    }

    /**
     * Creates the helper on first use, so it stays bound to the first context passed in, then
     * starts the pipeline.
     */
    fun startUpload(context: Context) = let {
        initUploadHelper(context)
        uploadHelper?.startUploadPipeline()
    }

    /**
     * Builds one result per texture entry, one at a time, because each async is awaited inside the
     * loop. The loop stops at the first code other than 0, and a null result counts as a failure
     * too. An empty list keeps the initial code 0 and goes on to saveChildModels.
     */
    fun uploadTextures(
        context: Context,
        textureCoverList: List<EditChildModelEntity>,
        list: List<ModelFileDBEntity>,
        priceChange: Boolean?
    ) {
        showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            var result: Result<Map<String, Any>>? = Result(0, "")
            for (entity in textureCoverList) {
                val value = async {
                    modelRepository.buildModelResult(editBean?.id ?: "", entity.id, list)
                }.await()
                result = value
                if (value?.code != 0) {
                    break
                }
            }
            withContext(Dispatchers.Main) {
                if (result?.code == 0) {
                    saveChildModels(context, priceChange ?: true)
                } else {
                    hideLoading()
                    // Shows the server message when there is one, and otherwise the generic
                    // edit-failed text.
                    messageObject.value = result?.msg.takeIf { !it.isNullOrEmpty() } ?: R.string.m_model_text_tips_edit_is_failed
                }
            }
        }
    }

    /**
     * Sets only the baseline; the editor fields are not refilled here.
     */
    fun setEditBean(bean: GroupModelEditBean) = let {
        originalBean = bean
    }

    fun setSelectedName(name: String) = let {
        selectedName = name
    }

    fun setModelCount(integer: Int?) = let {
        modelCount = integer
    }

    /**
     * Calls notifyChange so that views bound to the child count update.
     */
    fun setChildCount(value: Int) = let {
        childCount = value
        notifyChange()
    }

    /**
     * Merges by id. For example, model_list [a(cover1)] with textures [a(cover2), b] becomes
     * [a(cover2), b]. A model_list that is null or not an ArrayList is replaced by a fresh list.
     * prepareCovers always runs afterwards.
     */
    fun saveChildModels(context: Context, singlePriceChange: Boolean) {
        if (!textureCoverList.isNullOrEmpty()) {
            val existing = editBean?.model_list as? ArrayList<EditChildModelEntity> ?: arrayListOf<EditChildModelEntity>()
            textureCoverList?.forEach { updated ->
                val found = existing.firstOrNull { it.id == updated.id }
                if (found == null) {
                    existing.add(updated)
                } else {
                    found.cover = updated.cover
                }
            }
            editBean?.model_list = existing
        }
        prepareCovers(context, singlePriceChange)
    }

    /**
     * Splits every picture into ones that need uploading and ones already hosted, then either
     * saves directly or starts the upload.
     */
    fun prepareCovers(context: Context, singlePriceChange: Boolean) {
        coverPictures.clear()
        val unchangedCovers = ArrayList<ModeCoverInfo>()
        // Only a type-0 main picture is considered. A picture with a localUri, or a local path
        // that is not http, is uploaded. An http path is an existing remote cover and is kept as
        // is.
        _pictureData.value?.takeIf { it.type == 0 }?.let { info ->
            if (info.localUri != null) {
                coverPictures.add(info)
            } else if (info.localPath != null) {
                if (info.localPath!!.startsWith("http", ignoreCase = true)) {
                    unchangedCovers.add(ModeCoverInfo(info.localPath!!))
                } else {
                    coverPictures.add(info)
                }
            }
        }
        val coverList = _pictureListData.value
        coverList?.forEach {
            if (it.type != 0) return@forEach
            if (it.localUri != null) {
                coverPictures.add(it)
            } else if (it.localPath != null) {
                if (it.localPath!!.startsWith("http", ignoreCase = true)) {
                    unchangedCovers.add(ModeCoverInfo(it.localPath!!))
                } else {
                    coverPictures.add(it)
                }
            }
        }
        descUploadPictures.clear()
        tags.forEach {
            if (!it.startsWith("http", ignoreCase = true)) {
                if (it.startsWith("content://")) {
                    descUploadPictures.add(PictureInfoBean(Uri.parse(it)))
                } else {
                    descUploadPictures.add(PictureInfoBean(null, it))
                }
            }
        }
        workRegistPictures.clear()
        val unchangedRegist = ArrayList<ModeCoverInfo>()
        // Only type-3 entries count here. Unlike covers, any localPath, http or not, is treated as
        // unchanged.
        _selectedPicturesData.value?.forEach {
            if (it.type != 3) return@forEach
            if (it.localUri != null) {
                workRegistPictures.add(it)
            } else if (it.localPath != null) {
                unchangedRegist.add(ModeCoverInfo(it.localPath!!, 3))
            }
        }
        // The diffs run only when there is nothing new of that kind. When something is uploaded,
        // the upload callback rebuilds the url list through collectCoverUrls or
        // collectWorkRegistUrls instead.
        if (coverPictures.isEmpty()) {
            diffCoverUrls(unchangedCovers)
        }
        if (workRegistPictures.isEmpty()) {
            diffWorkRegistUrls(unchangedRegist)
        }
        // With nothing to upload, an unchanged edit and unchanged price only signal
        // INTERNAL_SUBMIT_NO_CHANGE. Otherwise the uploads are queued in the order covers,
        // registration, description.
        if (coverPictures.isEmpty() && workRegistPictures.isEmpty() && descUploadPictures.isEmpty()) {
            if (this.isEditUnchanged() && this.isPriceUnchanged(singlePriceChange)) {
                loadingState.value = INTERNAL_SUBMIT_NO_CHANGE
            } else {
                showLoading()
                LogUtils.e("Model_edit_step_8")
                saveEdit(editBean)
            }
        } else {
            showLoading()
            LogUtils.e("Model_edit_step_7")
            allPictures.clear()
            allPictures.addAll(coverPictures)
            allPictures.addAll(workRegistPictures)
            allPictures.addAll(descUploadPictures)
            startUpload(context)
        }
    }

    /**
     * A null bean only hides loading. isChange is true as soon as any compared field differs from
     * originalBean.
     */
    fun saveEdit(editBean: GroupModelEditBean?) {
        editBean ?: return hideLoading()
        editBean.isChange = editBean.isCoverChange || editBean.isRegistChange ||
            editBean.name != originalBean?.name ||
            editBean.introduction != originalBean?.introduction ||
            editBean.categoryId != originalBean?.categoryId ||
            editBean.modelSource != originalBean?.modelSource ||
            editBean.share != originalBean?.share ||
            editBean.license != originalBean?.license ||
            editBean.isOriginal != originalBean?.isOriginal ||
            editBean.totalPrice != originalBean?.totalPrice ||
            editBean.maturityRating != originalBean?.maturityRating ||
            editBean.tags.joinToString(",") != originalBean?.tags?.joinToString(",")
        LogUtils.e("Model_edit_step_9")
        if (editBean.isChange) {
            modelRepository.editGroupModel(editBean, object : ResultCallback2<GroupModelInfoBean> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    hideLoading()
                    // These two server codes get their own messages. Any other failure shows the
                    // server message, or the generic text when that is empty.
                    if (code == 1000103) {
                        messageObject.value = com.rentetia.ui.R.string.tip_model_priced_not_editable
                    } else if (code == 1000040) {
                        messageObject.value = R.string.m_model_err_code_1000040
                    } else {
                        messageObject.value = msg.takeIf { !it.isNullOrEmpty() } ?: R.string.m_model_text_tips_edit_is_failed
                    }
                    LogUtils.e("Model_edit_step_10_error_${code}_${msg.orEmpty()}")
                }

                // Loading is not hidden here; the view reacts to the posted group item.
                override fun onSuccess(t: GroupModelInfoBean?) {
                    groupItemResult.value = t?.groupItem
                    LogUtils.e("Model_edit_step_10_success_${t?.groupItem?.id}")
                }
            })
        } else {
            hideLoading()
            messageObject.value = R.string.m_model_no_change
        }
    }

    /**
     * Stores a copy of the list for saveChildModels. Textures are uploaded only when both the list
     * and the files are present. A null priceChange is treated as true.
     */
    fun saveWithTextures(context: Context, textureCoverList: List<EditChildModelEntity>?, textureFiles: List<ModelFileDBEntity>?, priceChange: Boolean? = null) {
        this.textureCoverList = textureCoverList?.let { ArrayList(it) }
        if (textureCoverList != null) {
            if (!textureFiles.isNullOrEmpty()) {
                uploadTextures(context, textureCoverList, textureFiles, priceChange)
            } else {
                saveChildModels(context, priceChange ?: true)
            }
        } else {
            saveChildModels(context, priceChange ?: true)
        }
    }

    override fun isPersonalAccount(): Boolean = true

    /** The image urls the description editor reports for the current description. */
    private val descImageUrls = ArrayList<String>()
    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here.
     */
    fun descImages(): ArrayList<String> = descImageUrls

    /** The source section holds all it needs: a license and, where asked for, registration pictures. */
    fun isSourceValid(): Boolean = collectMissingFields().none { it == "license" || it == "registration" }

    /**
     * Follows the same mode branches as submitEdit but skips the isOpen, promo and pick-model
     * checks. It also leaves the pricing already on editBean for modes 1 and 3.
     */
    fun submitWithoutCheck() = let {
        when (pricingMode) {
            1, 3 -> {
                checkPending = true
                toCheckTextureTask?.invoke()
            }
            2 -> clearPricing()
            else -> {}
        }
    }

    /**
     * Single pricing turns each child into an entry of its id and price. Every other method clears
     * model_list. toCheckTexture runs even when editBean is null.
     */
    override fun applyPricing(context: Context, pricingMethod: Int, totalPrice: Long, modelList: List<ChildModelInfoBean>?, singlePriceChange: Boolean) {
        editBean?.apply {
            isPay = pricingMethod != PricingType.TYPE_FREE.v
            this.pricingMethod = pricingMethod
            this.totalPrice = totalPrice
            if (pricingMethod == PricingType.TYPE_SINGLE.v) {
                val list = modelList?.map { EditChildModelEntity(it.id, it.price) }?.toMutableList()
                model_list = list
            } else {
                model_list = null
            }
        }
        toCheckTexture?.invoke(singlePriceChange)
    }

    /**
     * With the same count, urls are compared position by position, so [A, B] against [B, A] marks
     * a change at index 0, and the given urls are kept. With a different count, each url is mapped
     * through its index in editCoversUrl to the coversUrl entry: with [A, B, C] originally and [C,
     * A] remaining, the result is the real entries for C and A. Urls that find no match are
     * dropped.
     */
    fun diffCoverUrls(oldImg: ArrayList<ModeCoverInfo>) = let {
        if (originalBean?.editCoversUrl?.size == oldImg.size) {
            for (i in oldImg.indices) {
                if (oldImg[i].url != originalBean?.editCoversUrl?.get(i)?.url) {
                    editBean?.isCoverChange = true
                    break
                }
            }
            editBean?.coversUrl = oldImg
        } else {
            // Map the unchanged edit urls back to the original cover infos
            val realCoverInfos = ArrayList<ModeCoverInfo>()
            for (cover in oldImg) {
                val index = originalBean?.editCoversUrl?.indexOf(cover) ?: -1
                val realInfo = originalBean?.coversUrl?.takeIf { index in it.indices }?.get(index)
                if (realInfo != null) {
                    realCoverInfos.add(realInfo)
                }
            }
            editBean?.isCoverChange = true
            editBean?.coversUrl = realCoverInfos
        }
    }

    /**
     * Mirrors diffCoverUrls, but a different count maps each entry back into workRegist itself.
     * The lookup with indexOf depends on ModeCoverInfo equality.
     */
    fun diffWorkRegistUrls(oldImg: ArrayList<ModeCoverInfo>) = let {
        if (oldImg.size == (originalBean?.workRegist?.size ?: 0)) {
            for (i in oldImg.indices) {
                if (oldImg[i].url != originalBean?.workRegist?.get(i)?.url) {
                    editBean?.isRegistChange = true
                    break
                }
            }
            editBean?.workRegist = oldImg
        } else {
            val realRegistInfos = ArrayList<ModeCoverInfo>()
            for (registInfo in oldImg) {
                val index = originalBean?.workRegist?.indexOf(registInfo) ?: -1
                val realInfo = originalBean?.workRegist?.getOrNull(index)
                if (realInfo != null) {
                    realRegistInfos.add(realInfo)
                }
            }
            editBean?.isRegistChange = true
            editBean?.workRegist = realRegistInfos
        }
    }

    /**
     * Type 1 gives null. A type-0 http cover maps through its editCoversUrl index to the stored
     * coversUrl entry, or null when it is missing. Any other picture is matched by localUri
     * against coverPictures and turned into its pre-upload file path.
     */
    fun toModeCoverInfo(pictureInfoBean: PictureInfoBean): ModeCoverInfo? {
        if (pictureInfoBean.type == 1) {
            return null
        }
        if (pictureInfoBean.type == 0 && pictureInfoBean.localUri == null && pictureInfoBean.localPath != null) {
            val localPath = pictureInfoBean.localPath
            if (localPath!!.startsWith("http", ignoreCase = true)) {
                val index = originalBean?.editCoversUrl?.indexOf(ModeCoverInfo(localPath)) ?: -1
                return originalBean?.coversUrl?.getOrNull(index)
            }
        }
        coverPictures.forEach {
            if (pictureInfoBean.localUri == it.localUri) {
                pictureInfoBean.preuploadBean?.filePath?.let { filePath -> return ModeCoverInfo(filePath) }
            }
        }
        return null
    }

    /**
     * Forces free pricing with no per-child list, clears checkPending and continues to the texture
     * check.
     */
    fun clearPricing() = let {
        checkPending = false
        editBean?.apply {
            isPay = false
            pricingMethod = PricingType.TYPE_FREE.v
            totalPrice = 0
            model_list = null
        }
        toCheckTextureTask?.invoke()
    }

    /**
     * On success it writes the signed url into model.downloadUrl and calls result(true). Every
     * failure path calls result(false) after showing a message.
     */
    fun fetchDownloadUrl(model: ChildModelInfoBean, result: ((Boolean) -> Unit)) {
        showLoading()
        modelRepository.fetchModeDown(model.id, 0, object : ResultCallback2<ModeDownBean> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                hideLoading()
                messageObject.value = msg.takeIf { !it.isNullOrEmpty() } ?: com.rentetia.libnet.R.string.error_text_http
                result(false)
            }

            override fun onSuccess(t: ModeDownBean?) {
                // A missing response or a blank signUrl is routed to onFailure, which shows the
                // generic HTTP error text and reports false.
                if (t == null || t.signUrl?.isBlank() == true) {
                    onFailure(0, "", null)
                    return
                }
                LogUtils.e("ChildModelHelperPresenter getDownUrl signUrl:${t?.signUrl}")
                hideLoading()
                model.downloadUrl = t!!.signUrl
                result(true)
            }
        })
    }

    /**
     * The cover is the first coversUrl entry, or "" when there is none. The user id comes from
     * toString on a nullable value, so a missing user becomes the text "null".
     */
    fun createDownloadInfo(model: ModelOtherFileInfo): DownModelInfoBean {
        val bean = originalBean
        val coversUrl = if (bean?.coversUrl?.isNotEmpty() == true) bean.coversUrl?.firstOrNull()?.url else ""
        val userInfo = LoginConstant.getUserInfo()
        val downModelInfoBean = model.createDownload(bean?.id ?: "", bean?.name, coversUrl,
            bean?.modelCount, "${selectedName}${model.fileKey}", 0L
        )
        downModelInfoBean.userId = userInfo?.profileUserInfo?.base?.userId.toString()
        return downModelInfoBean
    }

    /**
     * Unregisters before super so no event reaches a cleared model. The repository releases its
     * disposables.
     */
    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        modelRepository.release()
        super.onCleared()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CloudSpaceBuyEvent) {
        // Re-applies the current share flag, with false when it is unset, so the share state is
        // worked out again after a cloud space purchase.
        setShareFlag(_shareFlag.value ?: false)
    }

    fun getFileSize(): Long = originalBean?.fileSize ?: 0

    /**
     * maxPicCount minus the list size, never below 0. With a maximum of 9, four pictures leave 5
     * and eleven pictures leave 0.
     */
    fun getRemainingCount(): Int = ((maxPicCount - (_pictureListData.value?.size ?: 0)).takeIf { it >= 0 }) ?: 0

    /**
     * Keeps the order main picture first, then the list. Entries that toModeCoverInfo cannot
     * resolve are skipped.
     */
    fun collectCoverUrls(): ArrayList<ModeCoverInfo> = ArrayList<ModeCoverInfo>().apply {
        _pictureData.value?.let { toModeCoverInfo(it)?.let { info -> add(info) } }
        _pictureListData.value?.forEach { info -> toModeCoverInfo(info)?.let { add(it) } }
    }

    /**
     * Existing type-3 paths map back to their original workRegist entry. Other pictures are added
     * only if a matching upload in workRegistPictures has a pre-upload file path.
     */
    fun collectWorkRegistUrls(): ArrayList<ModeCoverInfo> = ArrayList<ModeCoverInfo>().apply {
        _selectedPicturesData.value?.forEach { info ->
            if (info.type == 3 && info.localUri == null && info.localPath != null) {
                val index = originalBean?.workRegist?.indexOf(ModeCoverInfo(info.localPath!!)) ?: -1
                originalBean?.workRegist?.getOrNull(index)?.let { add(it) }
            } else {
                workRegistPictures.firstOrNull { local -> info.localUri == local.localUri }?.let {
                    info.preuploadBean?.filePath?.let { add(ModeCoverInfo(it)) }
                }
            }
        }
    }

    /**
     * If the original was shared and sharing is now off, the file size must fit the user's
     * available storage; otherwise _refreshSignal fires and nothing is built.
     */
    fun buildAndSubmit(context: Context) {
        if (!validatePublish(context)) return
        if (originalBean?.share == true && _shareFlag.value != true) {
            if (!LoginConstant.isModelStorageAviliable(getFileSize())) {
                _refreshSignal.value = true
                return
            }
        }
        editBean = GroupModelEditBean(originalBean!!.id)
        editBean?.apply {
            modelSource = pricingMode
            updatePriceRemark = modelTitle
            license = this@EditGroupViewModel.license?.v ?: ""
            val editName = this@EditGroupViewModel.name
            // A blank name keeps the original one, and tags are always carried over from the
            // original.
            name = if (editName.isBlank()) originalBean!!.name else editName
            categoryId = category?.categoryId ?: ""
            share = _shareFlag.value == true
            introduction = desc
            tags = originalBean?.tags ?: arrayListOf()
            modelOrigin = origins
            maturityRating = ratingType
            // lcdMode alone gives [1], lcdPrint alone gives [2], both give [1, 2], and neither
            // gives null.
            var printTypes: ArrayList<Int>? = if (lcdMode) arrayListOf(1) else null
            if (lcdPrint) {
                if (printTypes == null) {
                    printTypes = arrayListOf()
                }
                printTypes.add(2)
            }
            printType = printTypes
        }
        submitEdit()
    }

    /**
     * The CDN host arrives on its own schedule and may set selectedName after the loads below have
     * started. Info that is neither an edit bean nor a String skips loadModelInfo, and the lists
     * load with an empty id.
     */
    fun loadEditData(info: Serializable?, modelCount: Int?) {
        CdnHostProvider.getInstance().fetchCdnHost(object : CdnHostCallback {
            override fun onCdnHost(name: String) = let {
                this@EditGroupViewModel.selectedName = name
            }
        })
        this.modelCount = modelCount
        var modelId: String? = ""
        when (info) {
            is GroupModelEditBean -> {
                modelId = info.id
                loadModelInfo(modelId)
            }
            is String -> {
                modelId = info
                loadModelInfo(modelId)
            }
        }
        loadCategoriesThen(modelId)
    }

    fun initUploadHelper(context: Context) {
        // Created only once. Later calls reuse the helper, which keeps reading the same
        // allPictures list.
        if (uploadHelper != null) return
        val callback = object : IndexedItemListener<Boolean> {
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                // Failures are moved to the main dispatcher before LiveData is touched.
                viewModelScope.launch(Dispatchers.Main) {
                    hideLoading()
                    messageObject.value = com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture
                }
            }

            override fun notifyItemChanged(index: Int) {}

            override fun onSuccess(t: Boolean?) {
                // Only the kinds that had uploads take new url lists. The description uploads go
                // on as descUploadList, and saveEdit then sends the bean.
                if (t == true) {
                    if (coverPictures.isNotEmpty()) {
                        editBean?.isCoverChange = true
                        editBean?.coversUrl = collectCoverUrls()
                    }
                    if (workRegistPictures.isNotEmpty()) {
                        editBean?.isRegistChange = true
                        editBean?.workRegist = collectWorkRegistUrls()
                    }
                    if (descUploadPictures.isNotEmpty()) {
                        editBean?.descUploadList = descUploadPictures
                    }
                    saveEdit(editBean)
                } else {
                    hideLoading()
                    messageObject.value = com.rentetia.baselibrary.R.string.text_tips_fail_upload_picture
                }
            }
        }
        uploadHelper = PictureUploader(context, 4, allPictures, callback)
    }

    /**
     * Values posted on loadingState, which the view tells apart by string comparison.
     */
    companion object {
        const val INTERNAL_LOADING = "loading"
        const val INTERNAL_HIDE_LOADING = "hideLoading"
        const val INTERNAL_SHOW_ORIGINAL = "showOriginal"
        const val INTERNAL_REQUEST_CATEGORY_FAILED = "requestCategoryFailed"
        const val INTERNAL_SUBMIT_NO_CHANGE = "submitNoChange"
    }
}
