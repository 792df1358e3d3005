package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import io.reactivex.Observable
import unnamed.ResultCallback2 as ResultCallback

/**
 * Builds request parameter maps for ModelApi calls. Callback methods register their subscription
 * with addDisposable; suspend methods return the response bean directly.
 */
class ModelRepository : BaseRepository2() {

    companion object {
        @JvmField
        var currentFilterId: String = "-1"

        @JvmField
        val cachedIds = ArrayList<String>()
        /**
         * Joins the ids in list order with "/", e.g. ["12", "34"] gives "12/34".
         */
        val cachedId: String
            get() = cachedIds.joinToString("/")

        /**
         * Builds a new list on every read, so adding or removing entries does not change
         * ProjectCXApplication.v.categoryList, though the CategoryInfoBean elements are shared.
         */
        val categoryList: ArrayList<CategoryInfoBean>
            get() = arrayListOf<CategoryInfoBean>().apply {
                addAll(ProjectCXApplication.v.categoryList)
            }

        /**
         * A new copy on every read, like categoryList.
         */
        val cachedNames: ArrayList<String>
            get() = arrayListOf<String>().apply {
                addAll(ProjectCXApplication.v.categoryNames)
            }
    }

    suspend fun fetchUploadPage(
        cursor: String,
        pageSize: Int,
        ckeyword: String,
        startTime: Long,
        endTime: Long,
        bean: CategoryInfoBean?,
    ): SimpleResponseBean<ModelUploadBean> {
        val param = HashMap<String, Any?>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        // A blank keyword is left out of the request, unlike queryCategoryModels, which always
        // sends ckeyword.
        if (ckeyword.isNotBlank()) {
            param["ckeyword"] = ckeyword
        }
        FilterParamBuilder.addTimeFilters(startTime, endTime, bean, param, gson)

        // Any Throwable becomes a response bean carrying the error code and message instead of
        // propagating, so callers must check code rather than catch.
        return try {
            val service = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val body = createLoginRequestBody(param)
            service.listUploads(body)
        } catch (throwable: Throwable) {
            RetrofitThrowable.from(throwable).let { error ->
                SimpleResponseBean<ModelUploadBean>().apply {
                    code = error.code.v
                    // The message falls back to "" so msg is never null.
                    msg = error.message ?: ""
                }
            }
        }
    }

    fun searchUsers(
        page: Int,
        pageSize: Int,
        keyword: String,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["keyword"] = keyword
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listUsedModels(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchSearchResult(callback, response) },
            { throwable -> notifyRecommendError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    fun searchGroupModels(
        focusType: Int?,
        keyword: String,
        page: Int,
        activeId: String,
        pageSize: Int,
        hasPromo: Int?,
        priceMin: Int?,
        priceMax: Int?,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ) {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        param["keyword"] = keyword
        if (focusType != null) {
            param["focusType"] = focusType
        }
        if (hasPromo != null) {
            param["hasPromo"] = hasPromo
        }
        // Price bounds are sent only when positive, so null or 0 means no bound on that side.
        if (priceMin != null && priceMin > 0) {
            param["priceMin"] = priceMin
        }
        if (priceMax != null && priceMax > 0) {
            param["priceMax"] = priceMax
        }
        // An empty activeId is left out rather than sent.
        if (activeId.isNotEmpty()) {
            param["activeId"] = activeId
        }
        ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).searchModels(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchToolResult(callback, response) },
            { throwable -> notifyUsedError(callback, throwable) }
        ).run(::addDisposable)
    }

    fun queryCategoryModels(
        cursor: String,
        keyword: String,
        pageSize: Int,
        bean: CategoryInfoBean?,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any?>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        param["ckeyword"] = keyword

        val selectedCategories = ArrayList<CategoryInfoBean>()
        // A child counts as selected only when isSelected holds true; null counts as unselected.
        if (bean != null && bean.children != null) {
            bean.children!!.forEach { child ->
                if (child.isSelected.get() == true) {
                    selectedCategories.add(child)
                }
            }
        }
        // Selected children take precedence. When any are selected, only their ids go out as
        // categoryIds and the parent's categoryId is not sent. Otherwise the parent's categoryId
        // is used if it is non-blank.
        if (selectedCategories.isNotEmpty()) {
            val categoryIds = ArrayList<String?>()
            selectedCategories.forEach { child ->
                categoryIds.add(child.categoryId)
            }
            // The id list is converted to a Gson JSON array before it goes into the map.
            val jsonArray = gson.toJsonTree(categoryIds)
            param["categoryIds"] = jsonArray.getAsJsonArray()
        } else if (bean != null && bean.categoryId != null && bean.categoryId!!.isNotBlank()) {
            param["categoryId"] = bean.categoryId
        }

        // Falls back to ALL when the bean or its price sort value is null.
        val priceType = bean?.priceSortType?.get() ?: FilterPriceType.ALL
        param["isPay"] = priceType.v

        // Falls back to UPLOAD when the bean or its sort value is null.
        val filterType = bean?.sortType?.get() ?: FilterSortType.UPLOAD
        param["filterType"] = filterType.v

        // Sent whenever non-null, even if empty, unlike filamentTypes.
        if (bean != null && bean.licenses != null) {
            param["licenses"] = bean.licenses
        }
        // Each entry gets a leading dot, e.g. ["stl", "obj"] becomes [".stl", ".obj"]. An empty
        // list sends no fileFormats key.
        if (bean != null && bean.end != null && bean.end!!.isNotEmpty()) {
            val fileFormats = ArrayList<String>()
            if (bean.end != null) {
                bean.end!!.forEachIndexed { index, endItem ->
                    fileFormats.add(".${endItem}")
                }
            }
            param["fileFormats"] = fileFormats
        }
        if (bean != null && bean.modelSources != null) {
            param["modelSources"] = bean.modelSources
        }

        val maxValue = bean?.priceMax
        // a price range is only sent when a non-zero maximum is set
        val hasPriceRange = (maxValue != null && maxValue != 0)

        if (hasPriceRange) {
            // Once a maximum is set, priceMin is copied as it is, so it may be null or 0.
            param["priceMin"] = bean?.priceMin
            param["priceMax"] = bean?.priceMax
        }
        // The key is always put, with a null value when the bean or starScore is null.
        param["avgScore"] = bean?.starScore?.toInt()
        if (bean != null && bean.filamentTypes != null) {
            // An empty filamentTypes list is left out, while licenses and modelSources are sent
            // even when empty.
            if (bean.filamentTypes!!.isNotEmpty()) {
                param["filamentTypes"] = bean.filamentTypes
            }
        }
        if (bean != null && bean.isPickModel != null) {
            param["isPickModel"] = bean.isPickModel!!.toInt()
        }
        if (bean != null && bean.isCommercial != null) {
            param["isCommercial"] = bean.isCommercial!!.toInt()
        }
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listCollects(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchGroupResult(callback, response) },
            { throwable -> notifyGroupError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    fun loadCategoryList(callback: ResultCallback<ModelCategoryAndFilterListBean>) {
        val data = HashMap<String, Any>()
        data["version"] = 1
        data["type"] = 7
        // The cache key includes the OS language, so each language keeps its own cached category
        // list.
        val cacheKey = "api/cxy/category/categoryList/${ExtendedRetrofitClient.osLanguage}"

        // network result and cached copy are combined into one bean
        val disposable = Observable.zip(
            ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<ModelCategoryAndFilterListBean>>(
                ExtendedRetrofitClient.createService(ModelApi::class.java).listCategories(
                    createTokenRequestBody(data)
                )
            ).onErrorResumeNext { errorToResponse(it) },
            JsonCache.readAsync(cacheKey),
            { response: SimpleResponseBean<ModelCategoryAndFilterListBean>, cachedData: String ->
                buildCategoryAndFilter(this, cacheKey, response, cachedData)
            }
        ).let { ExtendedRetrofitClient.applySchedulers(it) }
            .flatMap { bean -> fetchShortCategoryList(this, bean) }
            .subscribe(
                { response -> dispatchCategoryList(callback, response) },
                { throwable -> notifyCollectErrorMessage(callback, throwable) }
            )
        // Registered like the other subscriptions so it is tracked by this repository.
        addDisposable(disposable)
    }

    fun addModelsToGroup(
        id: String,
        modelId: List<String>,
        callback: ResultCallback<Int>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["id"] = id
        // The modelId list is sent under the key "groupId".
        param["groupId"] = modelId
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<Int>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).importThematicModel(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchCollectIdResult(callback, response) },
            { throwable -> notifyToolError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    /**
     * Always requests the first page of 40 results, and any error propagates to the caller.
     */
    suspend fun searchGroupsByKeyword(
        keyword: String
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val param = HashMap<String, Any>()
        param["page"] = 1
        param["pageSize"] = 40
        param["keyword"] = keyword
        return ExtendedRetrofitClient.createService(ModelApi::class.java).searchModelsSuspend(createTokenRequestBody(param))
    }

    fun listFolderContents(
        page: Int,
        keyword: String?,
        enableFolder: Boolean,
        pageSize: Int,
        callback: ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["page"] = page
        param["pageSize"] = pageSize
        if (keyword != null && keyword.isNotBlank()) {
            param["keyword"] = keyword
        }
        param["enableFolder"] = enableFolder
        FilterParamBuilder.addFilterParams(null, param, gson)
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listCollectPageV2(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchFolderResult(callback, response) },
            { throwable -> notifyFolderError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    fun fetchUploadsByType(
        cursor: String,
        pageSize: Int,
        type: Int,
        callback: ResultCallback<ModelUploadBean>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["cursor"] = cursor
        param["limit"] = pageSize
        param["type"] = type
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<ModelUploadBean>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).listWidget(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchUploadResult(callback, response) },
            { throwable -> notifyUploadError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

    suspend fun loadFolderPage(
        page: Int,
        folderId: String?,
        keyword: String?,
        bean: CategoryInfoBean?,
        enableFolder: Boolean,
        userId: Long?,
        pageSize: Int,
    ): SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
        val param = HashMap<String, Any?>()
        param["page"] = page
        param["pageSize"] = pageSize
        if (userId != null) {
            param["userId"] = userId
        }
        // A null folderId is sent as an empty string rather than left out.
        param["folderId"] = folderId ?: ""
        if (keyword != null && keyword.isNotBlank()) {
            param["keyword"] = keyword
        }
        FilterParamBuilder.addFilterParams(bean, param, gson)
        // Set after addFilterParams, so this value replaces anything the builder put under
        // "enableFolder".
        param["enableFolder"] = enableFolder

        return try {
            val service = ExtendedRetrofitClient.createService(ModelApi::class.java)
            val body = createLoginRequestBody(param)
            service.listCollectPage(body)
        } catch (throwable: Throwable) {
            RetrofitThrowable.from(throwable).let { error ->
                SimpleResponseBean<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>().apply {
                    code = error.code.v
                    msg = error.message ?: ""
                }
            }
        }
    }

    fun claimActivityPrize(
        activeId: String,
        modelId: List<String>,
        callback: ResultCallback<Int>,
    ): io.reactivex.disposables.Disposable {
        val param = HashMap<String, Any>()
        param["activityId"] = activeId
        // The modelId list is sent under the key "prizeId".
        param["prizeId"] = modelId
        return ExtendedRetrofitClient.applySchedulers<SimpleResponseBean<Int>>(
            ExtendedRetrofitClient.createService(ModelApi::class.java).uploadPrize(createTokenRequestBody(param))
        ).subscribe(
            { response -> dispatchPrizeResult(callback, response) },
            { throwable -> notifyPrizeError(callback, throwable) }
        ).apply {
            addDisposable(this)
        }
    }

}
