/*
 * Backs a paged model list. It holds filter state, asks a ModelRepository for pages of 16, and
 * mirrors the results into the items list that the view renders. Until init creates the
 * repository, no load does anything. showCategory later replaces the filters, and refresh or
 * loadMore request page 1 or the current page. ListLoadCallback applies each reply and advances
 * page. EventBus events and GroupDetailView2 callbacks update, remove or insert single items in
 * place and report changes as update or delete bundles, and onDestroy clears the repository and
 * unregisters from the bus.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.FilterPriceType
import com.rentetia.baselibrary.model.bean.FilterPrintType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.ModelFromType
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.HomeRecommendBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class ModelListPresenter3(internal val view: ListLikeView) : GroupDetailView2 {
    /**
     * Optional filter flags, filled by init or showCategory and passed to the repository as they
     * are, including null.
     */
    private var hasCfgFile: Int? = null
    private var multiMark: Int? = null
    private var pickModel: Int? = null
    private var commercial: Int? = null
    private var hasCubeMeModel: Int? = null
    private var categoryInfo: CategoryInfoBean? = null
    /**
     * Set only by showPrintInNames.
     */
    var printInNames: ArrayList<String>? = null
    private var dataSource: ModelRepository? = null
    /**
     * Set by a login event. It is cleared only when the view reports more data, so otherwise the
     * refresh waits for onResume or visibility.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Both price bounds stay 0 until showCategory sets them.
     */
    private var priceMin = 0
    private var priceMax = 0
    /**
     * Built by applyPrintType and sent as the printType filter.
     */
    private var printTypeIds: ArrayList<Int>? = null
    /**
     * Truncated to an integer when sent as avgScore.
     */
    private var starScore = 0f
    private var tags: ArrayList<String>? = null
    private var licenses: List<String>? = null
    private var endTypes: List<String>? = null
    private var modelSources: List<Int>? = null
    private var filterType: Int? = null
    private var promoType: Int? = null
    private var trendType: Int? = null
    private var pay: Int = 0
    private var realPhotoType: Int? = null
    private var exclusive: Int? = null
    private var vip: Int? = null
    private var printers: List<String>? = null
    /**
     * Next page to request. A value of 1 makes the next successful load replace the list.
     */
    var page = 1
    /**
     * Empty unless init runs with F_CATEGORY. It is also used as the group name and to match
     * uploaded models.
     */
    var categoryId = ""
    /**
     * Returned directly by getEntities, so the view and presenter share this one list.
     */
    val items = ArrayList<MultiItemEntity>()

    var listType = ModelFromType.F_DEFAULT.v
    /**
     * Replaced from the children of each shown category and sent as filterList.
     */
    private var subCategories = ArrayList<CategoryInfoBean>()
    var priceType = FilterPriceType.ALL

    /**
     * Puts the model in a Bundle under "update" when the flag is true and under "delete"
     * otherwise, then hands it to the view.
     */
    internal fun notifyModelChanged(info: GroupModelSimpleBean<SimpleUserInfo>, isUpdateOrDelete: Boolean) {
        val bundle = Bundle()
        val key = if (isUpdateOrDelete) {
            "update"
        } else {
            "delete"
        }
        bundle.putSerializable(key, info)
        view.dispatchMsg(bundle)
    }

    /**
     * Swaps the entry that equals the model for the fresh bean. The old total price and UV info
     * are kept, as is the old maturity rating when the new one is null. Models not found are
     * ignored.
     */
    private fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        // Uses the same item type, 0, that the load callbacks give every list item.
        model.type = 0
        val index = items.indexOf(model)
        if (index != -1) {
            // An entry of another type gives null here and is left unchanged.
            val oldInfo = items[index] as? GroupModelSimpleBean<SimpleUserInfo>
            if (oldInfo != null) {
                model.updateBeanNotifyPrice(oldInfo.totalPrice)
                model.printUVInfo = oldInfo.printUVInfo
                // model.maturityRating 只有收到的是 null，才会用老数据来赋值
                if (model.maturityRating == null) {
                    model.maturityRating = oldInfo.maturityRating
                }
                items[index] = model
                // Only the one replaced row is redrawn.
                view.notifyItemRangeChanged(index, 1)
                if (postUpdateMsg) {
                    notifyModelChanged(model, true)
                }
            }
        }
    }

    /**
     * FDM maps to [1] and CLD to [2]. ALL, null or any other value gives null, so no print-type
     * filter is sent.
     */
    private fun applyPrintType(type: FilterPrintType?) {
        printTypeIds = when (type) {
            FilterPrintType.ALL -> null
            FilterPrintType.FDM -> arrayListOf(1)
            FilterPrintType.CLD -> arrayListOf(2)
            else -> null
        }
    }

    /**
     * Runs the refresh only when one is pending and the view reports more data.
     */
    private fun autoRefreshIfPending() {
        if (pendingRefresh && view.hasMoreData()) {
            pendingRefresh = false
            view.autoRefresh()
        }
    }

    /**
     * Removes the first entry equal to the model and notifies one removed row. postUpdateMsg also
     * sends a delete bundle.
     */
    private fun removeModel(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        val index = items.indexOf(model)
        if (index != -1) {
            items.removeAt(index)
            view.notifyItemRangeRemoved(index, 1)
            if (postUpdateMsg) {
                notifyModelChanged(model, false)
            }
        }
    }

    /**
     * Without an adapter the request is dropped, and page stays as it was.
     */
    private fun requestPage(page: Int) {
        if (view.getAdapterOrNull() != null) {
            loadList(page)
        }
    }

    /**
     * Sends every current filter with the page and a fixed page size of 16. Null filterType,
     * trendType and promoType go as 0, and starScore 4.7 goes as 4. Each call uses a new
     * ListLoadCallback.
     */
    fun loadNormalList(page: Int) {
        LogUtils.e("------ FFFF --- loadNormalList listType=$listType, filterType=$filterType")
        // Without a repository, which only init creates, the load is skipped.
        val repo = dataSource ?: return
        repo.requestCategoryList(
            categoryId = categoryId,
            tags = tags,
            filterList = subCategories,
            isPay = pay,
            filterType = filterType ?: 0,
            trendType = trendType ?: 0,
            licenses = licenses,
            end = endTypes,
            modelSources = modelSources,
            page = page,
            pageSize = 16,
            priceMin = priceMin,
            priceMax = priceMax,
            avgScore = starScore.toInt(),
            isVip = vip,
            isExclusive = exclusive,
            promoType = promoType ?: 0,
            realPhotoType = realPhotoType,
            multiMark = multiMark,
            printType = printTypeIds,
            printers = printers,
            hasCfgFile = hasCfgFile,
            hasCubeMeModel = hasCubeMeModel,
            cashModel = pickModel,
            commercialModel = commercial,
            categoryData = categoryInfo,
            callback = ListLoadCallback()
        )
    }

    /**
     * Overridable hook. The base version always loads the normal category list.
     */
    open fun loadList(page: Int) {
        loadNormalList(page)
    }

    /**
     * Requests the current page, which the last successful load has already advanced.
     */
    override fun loadMore() {
        this.requestPage(this.page)
    }

    override fun showGroupInfo(info: GroupModelSimpleBean<SimpleUserInfo>) {
        updateModel(info, false)
    }

    override fun showPrintInNames(printInNameList: ArrayList<String>) {
        printInNames = printInNameList
    }

    override fun getGroupName(): String {
        return categoryId
    }

    /**
     * Sends the like state already set on the model. LikeCallback undoes it in the view if the
     * request fails.
     */
    override fun updateMemberItem(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        dataSource?.updateModelLike(model.id, model.isLike, LikeCallback(model, this, position))
    }

    /**
     * Removes the model and tells the view with a delete bundle.
     */
    override fun showMemberDetail(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeModel(model, true)
    }

    /**
     * Removes the model without sending a bundle.
     */
    override fun showGroupDetail(info: GroupModelSimpleBean<SimpleUserInfo>) {
        removeModel(info, false)
    }

    /**
     * Updates the model and also sends an update bundle.
     */
    override fun showAdminInfo(model: GroupModelSimpleBean<SimpleUserInfo>) {
        updateModel(model, true)
    }

    override fun setVisibleToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            autoRefreshIfPending()
        }
    }

    override fun getEntities(): ArrayList<MultiItemEntity> {
        return items
    }

    /**
     * Registers on the bus, creates the repository and seeds all filters from the category.
     * Calling it twice makes EventBus throw, because this subscriber is already registered.
     */
    open fun init(listType: Int, categoryInfo: CategoryInfoBean?, tags: ArrayList<String>?) {
        EventBus.getDefault().register(this)
        dataSource = ModelRepository()
        this.listType = listType
        this.categoryInfo = categoryInfo
        // With no category, the print type is null and no print filter is set.
        applyPrintType(categoryInfo?.printType?.get())
        this.tags = tags
        licenses = categoryInfo?.licenses
        endTypes = categoryInfo?.end
        modelSources = categoryInfo?.modelSources
        // A missing or non-positive filterType falls back to 11. For example, 0 becomes 11, while
        // 3 stays 3.
        filterType = categoryInfo?.filterType?.takeIf { it > 0 } ?: 11
        promoType = categoryInfo?.promoType
        // Same fallback for trendType: a missing or non-positive value becomes 1.
        trendType = categoryInfo?.trendType?.takeIf { it > 0 } ?: 1
        exclusive = categoryInfo?.isExclusive
        vip = categoryInfo?.isVip
        printers = categoryInfo?.printers
        hasCfgFile = categoryInfo?.hasCfgFile
        multiMark = categoryInfo?.multiMark
        pickModel = categoryInfo?.isPickModel
        commercial = categoryInfo?.isCommercial
        pay = categoryInfo?.isPay ?: 0
        hasCubeMeModel = categoryInfo?.hasCubeMeModel
        LogUtils.e("------ FFFF ---init listType=$listType, filterType=$filterType")
        // The list type then forces one flag over the category value. For example, F_SALE sets
        // promoType to 1 whatever the category gave. Only F_CATEGORY sets categoryId, and other
        // types change nothing.
        when (listType) {
            ModelFromType.F_EXCLUSIVE.v -> exclusive = 1
            ModelFromType.F_SALE.v -> promoType = 1
            ModelFromType.F_DISCOUNT.v -> promoType = 3
            ModelFromType.F_COUPON.v -> promoType = 2
            ModelFromType.F_CATEGORY.v -> categoryId = categoryInfo?.categoryId ?: ""
            ModelFromType.F_VIP_LIST.v -> vip = 1
            ModelFromType.F_COLOR.v -> multiMark = 1
            ModelFromType.F_CASH.v -> pickModel = 1
            ModelFromType.F_COMMERCIAL.v -> commercial = 1
            ModelFromType.F_3MF.v -> hasCfgFile = 1
        }
    }

    /**
     * Replaces the filters with the category's values without init's positive-value fallbacks and
     * without reloading, so a refresh must follow. categoryId and tags keep their values.
     */
    override fun showCategory(bean: CategoryInfoBean) {
        subCategories.clear()
        // Null children leave the sub-category list empty.
        bean.children?.let(subCategories::addAll)
        applyPrintType(bean.printType.get())
        categoryInfo = bean
        starScore = bean.starScore
        priceMin = bean.priceMin
        priceMax = bean.priceMax
        endTypes = bean.end
        modelSources = bean.modelSources
        licenses = bean.licenses
        filterType = bean.filterType
        promoType = bean.promoType
        trendType = bean.trendType
        pay = bean.isPay
        realPhotoType = bean.realPhotoType
        printers = bean.printers
        hasCfgFile = bean.hasCfgFile
        vip = bean.isVip
        exclusive = bean.isExclusive
        multiMark = bean.multiMark
        pickModel = bean.isPickModel
        commercial = bean.isCommercial
        hasCubeMeModel = bean.hasCubeMeModel
        LogUtils.e("------ FFFF --- setCurrentFilter listType=$listType, filterType=$filterType")
    }

    /**
     * Drops pending repository work and stops event delivery.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dataSource?.clearDisposables()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles like changes for actionType 1 only. The first item with the event's model ID gets
     * the like flag and its count moves by one, then an update bundle is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        if (event.actionType == 1) {
            for (item in items) {
                if (item is GroupModelSimpleBean<*>) {
                    val bean = item as GroupModelSimpleBean<SimpleUserInfo>
                    if (bean.id == event.modelId) {
                        bean.isLike = event.isPositive
                        if (event.isPositive) {
                            bean.likeNum += 1
                        } else {
                            bean.likeNum -= 1
                            // Unliking at count 0 gives -1, which is reset to 0.
                            if (bean.likeNum < 0) {
                                bean.likeNum = 0
                            }
                        }
                        notifyModelChanged(bean, true)
                        view.hideLoading()
                        return
                    }
                }
            }
            return
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        autoRefreshIfPending()
    }

    /**
     * Resets to page 1 so the next successful reply clears the list first.
     */
    override fun refresh() {
        page = 1
        this.requestPage(page)
    }

    /**
     * A login marks a refresh pending and tries it immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            pendingRefresh = true
            autoRefreshIfPending()
        }
    }

    /**
     * Only errorCode 2 is handled. The model is inserted at the top if its categoryId matches this
     * list and it is not already present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        if (event.errorCode != 2) {
            return
        }
        val data = event.data
        if (data != null && !items.contains(data) && data.categoryId == categoryId) {
            if (data.authorInfo == null) {
                // A missing author is filled from the logged-in user, falling back to 0 and empty
                // strings when no user info exists.
                val userId = LoginConstant.getUserInfo()?.profileUserInfo?.base?.userId ?: 0L
                val nickName = LoginConstant.getUserInfo()?.profileUserInfo?.base?.nickName ?: ""
                val avatar = LoginConstant.getUserInfo()?.profileUserInfo?.base?.avatar ?: ""
                data.authorInfo = SimpleUserInfo(userId, nickName, avatar)
            }
            items.add(0, data)
            view.hideLoading()
        }
    }

    /**
     * Handles the reply to one list request, reading and writing the presenter's page and items.
     */
    inner class ListLoadCallback<T> : ListCallback<CommonListBean<T>> {

        /**
         * Shows cached rows only while the list is still empty and the cache has entries. It never
         * advances page.
         */
        override fun onCache(bean: CommonListBean<T>?) {
            val list = bean?.list
            if (items.isNotEmpty() || bean == null || list.isNullOrEmpty()) return
            // This is the raw cache size, so entries that are skipped or have no model are still
            // counted.
            val loadCount = list.size
            for (item in list) {
                // Recommendation wrappers are unwrapped to their model. Entries of other types are
                // not added.
                if (item is HomeRecommendBean) {
                    item.model?.type = 0
                    item.model?.let(items::add)
                } else if (item is GroupModelSimpleBean<*>) {
                    item.type = 0
                    items.add(item)
                }
            }
            view.appendItems(loadCount, loadCount >= 1)
        }

        override fun onSuccess(bean: CommonListBean<T>?) {
            // When page is 1, items are cleared, page becomes 2 and the view gets begin index 0.
            // When page is 3, rows append after the existing items and page becomes 4.
            val refresh = page == 1
            page += 1
            view.setPage(page)
            val list = bean?.list
            if (list != null) {
                if (refresh) {
                    items.clear()
                }
                val beginIndex = items.size
                // itemCount is the raw reply size, counted before any entries are skipped.
                val itemCount = list.size
                for (item in list) {
                    if (item is HomeRecommendBean) {
                        item.model?.type = 0
                        item.model?.let(items::add)
                    } else if (item is GroupModelSimpleBean<*>) {
                        item.type = 0
                        items.add(item)
                    }
                }
                view.onLoadData(beginIndex, itemCount, refresh, itemCount >= 1)
            } else {
                // A null list reports code 0 with an empty message. By this point page has already
                // been advanced.
                view.onLoadError(0, "", refresh)
            }
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            // Leaves page unchanged, so loadMore asks for the same page again.
            view.onLoadError(code, msg ?: "", page == 1)
        }
    }

    /**
     * Keeps the model and its row position so a failed like can be reverted.
     */
    internal class LikeCallback(
        val model: GroupModelSimpleBean<SimpleUserInfo>,
        val presenter: ModelListPresenter3,
        val position: Int
    ) : ResultCallback2<Int> {
        /**
         * Reverts the row in the view. For codes that isRetryable accepts, it also removes the
         * item with a delete bundle, and it shows any non-empty message.
         */
        override fun onError(code: Int, msg: String?, t: Throwable?) {
            presenter.view.toggleLikeState(model, position)
            if (ErrorCodes.ResultCodesCompanion.isRetryable(code)) {
                presenter.showMemberDetail(model)
            }
            if (!msg.isNullOrEmpty()) {
                presenter.view.showError(msg)
            }
        }

        /**
         * Broadcasts the new like state to other lists and sends an update bundle.
         */
        override fun onSuccess(result: Int?) {
            EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
            presenter.notifyModelChanged(model, true)
        }
    }
}
