/*
 * Builds and keeps the ordered list of category tabs for a CategoryView, mixing fixed local
 * categories with ones driven by server config or server data. start registers with EventBus, sets
 * the all-category's sort type and calls refreshRedState; for type 0 that rebuilds the list
 * through loadCategories, then flags red dots by comparing server times with stored timestamps.
 * loadCategories fills the list in two steps: all and recommend at once, then optional entries
 * inserted at index 2 from a lifecycle coroutine. A LOGIN event reruns refreshRedState, and
 * onDestroy unregisters from EventBus. modelListCallback replaces the list with server categories
 * and reports errors to the view.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.FilterSortType
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.model.bean.ModelCategoryAndFilterListBean
import java.util.ArrayList
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CategoryPresenter(
    val rootView: CategoryView,
    private val type: Int
) : CategoryListView {

    /**
     * setCategories can replace this reference, so categories and every later mutation act on
     * whichever list was assigned last.
     */
    private var categoryList: ArrayList<CategoryInfoBean> = ArrayList()
    private val recommendCategory: CategoryInfoBean
    private val allCategory: CategoryInfoBean
    private val vipCategory: CategoryInfoBean
    private val saleCategory: CategoryInfoBean  // 促销专享
    private val onlyOneModelCategory: CategoryInfoBean  // 独家模型
    private val discountCategory: CategoryInfoBean  // 优惠模型
    private val couponCategory: CategoryInfoBean  // 代金券模型
    private val manyColorCategory: CategoryInfoBean
    private val cashCategory: CategoryInfoBean
    private val cashExtraCategory: CategoryInfoBean
    private val file3mfCategory: CategoryInfoBean  // 3mf文件

    init {
        // Each label falls back to empty text when the view has no context. The negative string
        // ids tell these local categories apart from server ones, and allCategory uses an empty
        // id.
        var value = rootView.getViewContext()?.getString(R.string.text_recommend) ?: ""
        recommendCategory = CategoryInfoBean("-1", value, false)
        value = rootView.getViewContext()?.getString(R.string.text_all) ?: ""
        allCategory = CategoryInfoBean("", value, false)
        value = rootView.getViewContext()?.getString(com.rentetia.modulemodel.R.string.m_model_vip_list_title) ?: ""
        vipCategory = CategoryInfoBean("-3", value, false)
        value = rootView.getViewContext()?.getString(com.rentetia.modulemodel.R.string.m_model_sale_title) ?: ""
        saleCategory = CategoryInfoBean("-4", value, false)
        value = rootView.getViewContext()?.getString(R.string.text_only_one_model) ?: ""
        onlyOneModelCategory = CategoryInfoBean("-5", value, false)
        value = rootView.getViewContext()?.getString(R.string.m_model_discount) ?: ""
        discountCategory = CategoryInfoBean("-9", value, false)
        value = rootView.getViewContext()?.getString(R.string.m_model_wallet_card_you_title) ?: ""
        couponCategory = CategoryInfoBean("-10", value, false)
        value = rootView.getViewContext()?.getString(com.rentetia.modulemodel.R.string.m_model_many_color) ?: ""
        manyColorCategory = CategoryInfoBean("-11", value, false)
        value = rootView.getViewContext()?.getString(com.rentetia.ui.R.string.m_models_cash_title) ?: ""
        cashCategory = CategoryInfoBean("-14", value, false)
        value = rootView.getViewContext()?.getString(com.rentetia.ui.R.string.m_models_cash_title) ?: ""
        cashExtraCategory = CategoryInfoBean("-15", value, false)
        value = rootView.getViewContext()?.getString(com.rentetia.ui.R.string.t_home_tab_3mf_files) ?: ""
        file3mfCategory = CategoryInfoBean("-13", value, false)
    }

    /**
     * Only type 0 touches the network. Other types just make sure allCategory is in the list once,
     * checked by identity.
     */
    private fun refreshRedState() {
        when (type) {
            0 -> {
                loadCategories()
                rootView.getViewLifecycle().coroutineScope.launch {
                    val timeInfoResponse = modelRepository.fetchServerTime()
                    val vipTimeUtils =
                        SharePreferenceUtils(Utils.getApp(), "sp_red_vip", 0L, "model")
                    val couponTimeUtils =
                        SharePreferenceUtils(Utils.getApp(), "sp_link_hint", 0L, "model")
                    // The dot is set only when the stored time is strictly older than the server
                    // time. For example, stored 100 and server vipFreeTime 200 gives isRed true
                    // and redTime 200. A missing result counts as 0, so a default stored value of
                    // 0 flags nothing.
                    if (vipTimeUtils.value < (timeInfoResponse.result?.vipFreeTime ?: 0L)) {
                        vipCategory.isRed = true
                        vipCategory.redTime = timeInfoResponse.result?.vipFreeTime ?: 0L
                    }
                    if (couponTimeUtils.value < (timeInfoResponse.result?.couponTime ?: 0L)) {
                        couponCategory.isRed = true
                        couponCategory.redTime = timeInfoResponse.result?.couponTime ?: 0L
                    }
                    rootView.notifyRedDotChanged()
                }
            }
            1 -> if (categoryList.none { it === allCategory }) categoryList.add(allCategory)
            else -> if (categoryList.none { it === allCategory }) categoryList.add(allCategory)
        }
    }

    /**
     * All three switches return false when the server config or its settings are null.
     */
    override suspend fun isVipModelEnabled(): Boolean {
        val config = ConfigManager.getInstance().getServerConfig()
        return config?.settings?.vipModelSwitch ?: false
    }

    override suspend fun isExclusiveModelEnabled(): Boolean {
        val config = ConfigManager.getInstance().getServerConfig()
        return config?.settings?.exclusiveModelSwitch ?: false
    }

    override suspend fun isDiscountModelEnabled(): Boolean {
        val config = ConfigManager.getInstance().getServerConfig()
        return config?.settings?.discountModelSwitch ?: false
    }

    fun getAllCategory(): CategoryInfoBean {
        return allCategory
    }

    /**
     * The parameter shadows the field, so allCategory is prepended to the list passed in, which
     * then becomes categoryList.
     */
    override fun setCategories(categoryList: ArrayList<CategoryInfoBean>) {
        // Mutates the caller's list in place, then adopts it.
        categoryList.add(0, allCategory)
        this.categoryList = categoryList
    }

    fun loadCategories() {
        // Runs in two phases: the list is first cut to all and recommend and the view is notified;
        // the remaining entries arrive later from the coroutine.
        categoryList.clear()
        categoryList.add(allCategory)
        categoryList.add(recommendCategory)
        rootView.notifyCategoryChanged()
        rootView.getViewLifecycle().coroutineScope.launch {
            //support vip models function && support exclusive models function
            var isNewItemAdded: Boolean = false
            if (isExclusiveModelEnabled()) {
                try {
                    // Every insert at index 2 pushes earlier inserts right. With all switches on
                    // and not overseas, the result is [all, recommend, vip, manyColor, 3mf,
                    // discount, coupon, onlyOne, cash]. Each try swallows the
                    // IndexOutOfBoundsException thrown if the list has dropped below two items
                    // meanwhile (for example, cleared by modelListCallback), and that entry is
                    // then skipped.
                    categoryList.add(2, onlyOneModelCategory)
                    isNewItemAdded = true
                } catch (e: Throwable) {
                }
            }

            // 促销专享列表，按 AppConfig.isOversea 区分展示
            if (isDiscountModelEnabled()) {
                // Overseas builds show only the sale entry. Other builds show discount ahead of
                // coupon, because coupon is inserted first.
                if (AppConfig.isOverseas) {
                    try {
                        categoryList.add(2, saleCategory)
                        isNewItemAdded = true
                    } catch (e: Throwable) {
                    }
                } else {
                    try {
                        categoryList.add(2, couponCategory)
                        isNewItemAdded = true
                    } catch (e: Throwable) {
                    }
                    try {
                        categoryList.add(2, discountCategory)
                        isNewItemAdded = true
                    } catch (e: Throwable) {
                    }
                }
            }
            try {
                categoryList.add(2, file3mfCategory)
            } catch (e: Throwable) {
            }

            try {
                // If fewer than two items remain, manyColor is appended instead of being inserted
                // at 2.
                if (categoryList.size >= 2)
                    categoryList.add(2, manyColorCategory)
                else
                    categoryList.add(manyColorCategory)
                isNewItemAdded = true
            } catch (e: Throwable) {
            }

            if (isVipModelEnabled()) {
                try {
                    categoryList.add(2, vipCategory)
                    isNewItemAdded = true
                } catch (e: Throwable) {
                }
            }
            try {
                // Cash is appended, so it always sits after the recommend entry and every inserted
                // entry.
                categoryList.add(cashCategory)
                isNewItemAdded = true
            } catch (e: Throwable) {
            }
            // The second notification happens only if something was added and the lifecycle scope
            // has not been cancelled.
            if (isNewItemAdded && rootView.getViewLifecycle().coroutineScope.isActive) {
                rootView.notifyCategoryChanged()
            }
        }
    }

    /**
     * Exposes the live list, so the view sees later mutations without a copy.
     */
    override val categories: ArrayList<CategoryInfoBean>
        get() = categoryList

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, the same thread the lifecycle coroutines resume on, so list
     * mutations here do not run in parallel with loadCategories.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            // Only LOGIN rebuilds the categories and red dots; every other event type is ignored.
            LoginEvent.LOGIN -> {
                refreshRedState()
            }
            else -> {
            }
        }
    }

    override fun start() {
        // The guard lets start run more than once, since EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The sort type is set before the refresh, so the list is rebuilt with allCategory already
        // set to upload order.
        allCategory.sortType.set(FilterSortType.UPLOAD)
        refreshRedState()
    }

    /**
     * Used only from the coroutine in refreshRedState, which starts after construction has
     * finished.
     */
    private val modelRepository = ModelRepository()
    private val modelListCallback = object : NoopCallback<ModelCategoryAndFilterListBean>() {
        override fun onSuccess(data: ModelCategoryAndFilterListBean?) {
            if (data != null) {
                if (data.categoryList != null) {
                    categoryList.clear()
                    // allCategory is prepended only when the server list is non-empty. A null list
                    // leaves the current list unchanged, but the view is still notified and then
                    // shown an error.
                    if (data.categoryList!!.size > 0) {
                        categoryList.add(getAllCategory())
                    }
                    categoryList.addAll(data.categoryList!!)
                }
                rootView.notifyCategoryChanged()
                if (data.categoryList == null || data.categoryList!!.isEmpty()) {
                    rootView.showError(data.errorCode, data.msg)
                }
            } else {
                // A null payload asks the view to clear itself while showing the error.
                rootView.showError(isClear = true)
            }
        }

        override fun onError(
            errorCode: Int, cause: String?, t: Throwable?) {
            // A null cause is passed as an empty message.
            rootView.showError(errorCode, cause ?: "")
        }
    }

}
