/*
 * Holds the circle filter options as shared single instances and groups them into ordered lists
 * for model, date, sale and sort filters. Each option is built once by its private create
 * function, on first read of its lazy property, and its get function returns that same instance.
 * Each list's create function collects items through those get functions, so a list holds the same
 * objects the getters return. The cached list getters return one shared ArrayList, while the
 * public create functions build a new list on every call.
 */
package unnamed

import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean

/**
 * 统一管理圈子筛选条件，并提供各类筛选列表的复用入口。
 * CircleFilterTypeBean 的首个参数为筛选类型值。
 */
object CircleFilterPresets {
    /**
     * The JVM getter is renamed because its default name, getHomeAll, would clash with the
     * explicit getHomeAll() function below. lazy uses its default synchronized mode, so each value
     * is built only once even if two threads read it first at the same time.
     */
    @get:JvmName("homeAllValue") val homeAll by lazy { createHomeAll() }
    @get:JvmName("freeModelValue") private val freeModel by lazy { createFreeModel() }
    @get:JvmName("payModelValue") private val payModel by lazy { createPayModel() }
    @get:JvmName("modelFiltersValue") private val modelFilters by lazy { createModelFilters() }
    @get:JvmName("allTimeValue") val allTime by lazy { createAllTime() }
    @get:JvmName("last7DaysValue") private val last7Days by lazy { createLast7Days() }
    @get:JvmName("last30DaysValue") private val last30Days by lazy { createLast30Days() }
    @get:JvmName("dateFiltersValue") private val dateFilters by lazy { createDateFilters() }
    @get:JvmName("discountValue") private val discount by lazy { createDiscount() }
    @get:JvmName("walletCardValue") private val walletCard by lazy { createWalletCard() }
    @get:JvmName("saleFiltersValue") private val saleFilters by lazy { createSaleFilters() }
    @get:JvmName("comprehensiveValue") private val comprehensive by lazy { createComprehensive() }
    @get:JvmName("newUpdateValue") val newUpdate by lazy { createNewUpdate() }
    @get:JvmName("lookValue") private val look by lazy { createLook() }
    @get:JvmName("goodValue") private val good by lazy { createGood() }
    @get:JvmName("collectValue") private val collect by lazy { createCollect() }
    @get:JvmName("downloadValue") private val download by lazy { createDownload() }
    @get:JvmName("printsValue") private val prints by lazy { createPrints() }
    @get:JvmName("purchasesValue") private val purchases by lazy { createPurchases() }
    @get:JvmName("sortFiltersValue") val sortFilters by lazy { createSortFilters() }
    private val sortFiltersAlt by lazy { createSortFiltersAlt() }
    @get:JvmName("defaultRankValue") private val defaultRank by lazy { createDefaultRank() }
    private fun createHomeAll() = CircleFilterTypeBean(
        0,
        R.string.text_home_all
    )

    private fun createFreeModel() = CircleFilterTypeBean(
        2,
        R.string.m_model_text_free_model
    )

    private fun createPayModel() = CircleFilterTypeBean(
        1,
        R.string.m_model_text_pay_model
    )

    fun getHomeAll(): CircleFilterTypeBean = homeAll

    fun getFreeModel(): CircleFilterTypeBean = freeModel

    fun getPayModel(): CircleFilterTypeBean = payModel

    /**
     * Returns a new list on each call, but its items are the cached instances, so two lists from
     * this function are different objects holding the same three items.
     */
    fun createModelFilters(): ArrayList<CircleFilterTypeBean> = arrayListOf(
        getHomeAll(),
        getFreeModel(),
        getPayModel(),
    )

    /**
     * Returns the one lazily built list, so a caller that adds, removes or reorders items changes
     * what every later caller gets.
     */
    fun getModelFilters(): ArrayList<CircleFilterTypeBean> = modelFilters

    /**
     * Type 1 here is all time within the date list, while pay model and the all-sale entry also
     * use 1, so a type value only identifies an option inside its own list.
     */
    private fun createAllTime() = CircleFilterTypeBean(
        1,
        R.string.m_model_all_time
    )

    /**
     * The 7-day and 30-day options share one string resource and differ only by type value and the
     * third argument, "7" versus "30".
     */
    private fun createLast7Days() = CircleFilterTypeBean(
        2,
        R.string.m_model_last_sum_day,
        "7"
    )

    private fun createLast30Days() = CircleFilterTypeBean(
        3,
        R.string.m_model_last_sum_day,
        "30"
    )

    fun getAllTime(): CircleFilterTypeBean = allTime

    fun getLast7Days(): CircleFilterTypeBean = last7Days

    fun getLast30Days(): CircleFilterTypeBean = last30Days

    /**
     * The fourth option, type 4 with "90", is created inline and has no cached getter, so each
     * call builds a new instance of it while the other three are shared.
     */
    fun createDateFilters(): ArrayList<CircleFilterTypeBean> = arrayListOf(
        getAllTime(),
        getLast7Days(),
        getLast30Days(),
        CircleFilterTypeBean(
            4,
            R.string.m_model_last_sum_day,
            "90"
        ),
    )

    fun getDateFilters(): ArrayList<CircleFilterTypeBean> = dateFilters

    private fun createDiscount() = CircleFilterTypeBean(
        3,
        R.string.m_model_discount
    )

    private fun createWalletCard() = CircleFilterTypeBean(
        2,
        R.string.m_model_wallet_card_you_title
    )

    fun getDiscount(): CircleFilterTypeBean = discount

    fun getWalletCard(): CircleFilterTypeBean = walletCard

    /**
     * The first option, type 1, is built inline on each call, and the order gives types 1, 3, 2.
     */
    fun createSaleFilters(): ArrayList<CircleFilterTypeBean> = arrayListOf(
        CircleFilterTypeBean(
            1,
            R.string.text_all_sale
        ),
        getDiscount(),
        getWalletCard(),
    )

    fun getSaleFilters(): ArrayList<CircleFilterTypeBean> = saleFilters

    private fun createComprehensive() = CircleFilterTypeBean(
        10,
        R.string.m_model_comprehensive
    )

    private fun createNewUpdate() = CircleFilterTypeBean(
        3,
        R.string.text_new_update
    )

    private fun createLook() = CircleFilterTypeBean(
        9,
        R.string.text_look
    )

    private fun createGood() = CircleFilterTypeBean(
        1,
        R.string.text_good
    )

    private fun createCollect() = CircleFilterTypeBean(
        2,
        R.string.text_collect
    )

    private fun createDownload() = CircleFilterTypeBean(
        7,
        R.string.m_model_text_download
    )

    /**
     * This string comes from the com.rentetia.ui resources, not from baselibrary's R.
     */
    private fun createPrints() = CircleFilterTypeBean(
        6,
        com.rentetia.ui.R.string.prints_text
    )

    private fun createPurchases() = CircleFilterTypeBean(
        5,
        R.string.text_purchases
    )

    fun getComprehensive(): CircleFilterTypeBean = comprehensive

    fun getNewUpdate(): CircleFilterTypeBean = newUpdate

    fun getLook(): CircleFilterTypeBean = look

    fun getGood(): CircleFilterTypeBean = good

    fun getCollect(): CircleFilterTypeBean = collect

    fun getDownload(): CircleFilterTypeBean = download

    fun getPrints(): CircleFilterTypeBean = prints

    fun getPurchases(): CircleFilterTypeBean = purchases

    /**
     * Types run 10, 3, 9, 1, 2, 7, 6, 5 in list order, so an item's index and its type value do
     * not match.
     */
    fun createSortFilters(): ArrayList<CircleFilterTypeBean> = arrayListOf(
        getComprehensive(),
        getNewUpdate(),
        getLook(),
        getGood(),
        getCollect(),
        getDownload(),
        getPrints(),
        getPurchases(),
    )

    fun getSortFilters(): ArrayList<CircleFilterTypeBean> = sortFilters

    /**
     * Builds a separate list with the same eight shared items in the same order as
     * createSortFilters.
     */
    fun createSortFiltersAlt(): ArrayList<CircleFilterTypeBean> = arrayListOf(
        getComprehensive(),
        getNewUpdate(),
        getLook(),
        getGood(),
        getCollect(),
        getDownload(),
        getPrints(),
        getPurchases(),
    )

    /**
     * Belongs to no list here and is reached only through getDefaultRank().
     */
    private fun createDefaultRank() = CircleFilterTypeBean(
        11,
        R.string.m_model_defult_rank
    )

    fun getDefaultRank(): CircleFilterTypeBean = defaultRank
}
