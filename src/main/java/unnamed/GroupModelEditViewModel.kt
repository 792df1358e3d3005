/*
 * Holds the pricing state for editing a group model and sends it on submit. bindModel maps the
 * bean's pricing method code to a PricingType, copies its price and count, and then fetches up to
 * 100 child models. It caps each child price at 99999 and recomputes the summed price when any cap
 * applied. submit checks the promo count and the pricing type, then calls pay. pay hands off to
 * payHandler when one is set, and otherwise calls saveModel, which writes the pricing back into
 * the bound bean, sends an update, and records a tracking event. Progress and results reach the UI
 * through submitState, errorMessage and messageEvent.
 */
package unnamed

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.PricingType
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupModelEditViewModel : ObservableViewModel() {

    /**
     * Price in hundredths of the display unit, as formatPrice divides by 100. It changes only
     * through updateTotalPrice, separately from totalPriceField.
     */
    var totalPrice = 0L
        private set
    var payHandler: ModelPublishViewModel? = null
    /**
     * The mutable source stays private and is exposed read-only as pricingType. submit may
     * overwrite it.
     */
    private val pricingTypeSource = MutableLiveData2<PricingType>()
    val pricingType: LiveData<PricingType> = pricingTypeSource
    val groupModel = MutableLiveData<GroupModelEditBean>()
    private val disposables = CompositeDisposable()
    /**
     * The repository shares this CompositeDisposable, which onCleared clears.
     */
    private val api by lazy {
        GroupModelRepository(disposables)
    }
    /**
     * Filled from the bean in bindModel, and replaced with the sum of child prices by
     * refreshTotalPrice.
     */
    val totalPriceField = ObservableField<Long>(0)
    var promoEnabled = false

    val modelCountField = ObservableField<Int>(0)
    val childModels = MutableLiveData<List<ChildModelInfoBean>>()
    var remark = ""
        set(value) {
            field = value
            notifyPropertyChanged(BindingVariables.remark)
        }
    val submitState = MutableLiveData<NetLiveData<String>>()

    val errorMessage = MutableLiveData<String>()
    val messageEvent = MutableLiveData<Any>()

    /**
     * Example: 12345 becomes 123.45 and then "≈ ¥123.45". The "#.##" pattern drops trailing zeros,
     * so 1200 gives "≈ ¥12".
     */
    fun formatPrice(price: Long): String {
        if (AppConfig2.isDomestic) {
            return "≈ ¥" + DecimalFormat("#.##").format(price / 100f)
        }
        return "≈ US$" + DecimalFormat("#.##").format(price / 100f)
    }

    fun bindModel(bean: GroupModelEditBean) {
        // Any pricing method code that matches neither single nor package, including unknown
        // codes, is treated as free.
        when (bean.pricingMethod) {
            PricingType.TYPE_SINGLE.v -> setPricingType(PricingType.TYPE_SINGLE)
            PricingType.TYPE_PACKAGE.v -> setPricingType(PricingType.TYPE_PACKAGE)
            else -> setPricingType(PricingType.TYPE_FREE)
        }
        // The observable field and the bindable property both start from the bean's total but are
        // updated independently afterwards.
        totalPriceField.set(bean.totalPrice)
        updateTotalPrice(bean.totalPrice)
        modelCountField.set(bean.modelCount)
        groupModel.value = bean
        // 获取子模型列表
        submitState.value = NetLiveData.Loading
        // groupModel was assigned just above, so the id comes from this bean, with an empty string
        // if it has none.
        api.fetchChildModelsCallback(
            groupModel.value?.id ?: "",
            null,
            "",
            100,
            object : ResultCallback2<CommonListBean<ChildModelInfoBean>> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    // Only the message is kept; the code and the throwable are discarded.
                    submitState.value = NetLiveData.Error(Throwable(msg))
                }

                override fun onSuccess(t: CommonListBean<ChildModelInfoBean>?) {
                    if (t != null) {
                        submitState.value = NetLiveData.Success("")
                        var updateTotalPrice = false
                        // Success has already been posted, so a null list leaves childModels
                        // unchanged without reporting an error.
                        t.list?.let { list ->
                            for (childModel in list) {
                                // Example: a child priced 150000 is set to 99999. This triggers
                                // refreshTotalPrice so totalPriceField reflects the capped sum.
                                if (childModel.price > 99999) {
                                    childModel.price = 99999
                                    if (!updateTotalPrice) {
                                        updateTotalPrice = true
                                    }
                                }
                            }
                            childModels.value = list
                            if (updateTotalPrice) {
                                refreshTotalPrice()
                            }
                        }
                    } else {
                        // A null body is reported as a failure with an empty message.
                        onFailure(0, "", null)
                    }
                }
            }
        )
    }


    fun updateTotalPrice(value: Long) {
        this.totalPrice = value
        notifyPropertyChanged(BindingVariables.totalPrice)
    }

    fun setPricingType(type: PricingType) {
        pricingTypeSource.value = type
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }


    fun submit(context: Context, packageStr: String?) {
        // promoCount 大于 0 时直接视为提交成功
        if ((groupModel.value?.promoCount ?: 0) > 0) {
            submitState.value = NetLiveData.Success("submit")
            return
        }
        // 单个计价统一改为按包计价
        if (pricingTypeSource.value == PricingType.TYPE_SINGLE) {
            // This change is stored in pricingTypeSource, so pay and saveModel later send the
            // package type too.
            pricingTypeSource.value = PricingType.TYPE_PACKAGE

        }
        when (pricingTypeSource.value) {
            PricingType.TYPE_FREE -> {
                // Free is accepted when there is no bean, or when the bean was already free.
                // Switching a paid bean to free posts "freeTip" instead.
                if (groupModel.value == null || pricingTypeSource.value == null || pricingTypeSource.value?.v == groupModel.value?.pricingMethod) {
                    pay(context, 0L)
                } else {
                    errorMessage.value = "freeTip"
                }
            }
            PricingType.TYPE_SINGLE -> {

                // The scan and sum run on the Default dispatcher; the resulting message or pay
                // call happens back on Main.
                viewModelScope.launch(Dispatchers.Default) {
                    val emptyChildModels = hasFreeChild()
                    withContext(Dispatchers.Main) {
                        if (emptyChildModels) {
                            // 有免费的子模型
                            messageEvent.value =
                                if (packageStr.isNullOrBlank()) {
                                    R.string.m_model_tip_single_price
                                } else {
                                    R.string.m_model_tip_single_price
                                }
                        } else {
                            pay(
                                context = context,
                                totalPrice = sumChildPrices(),
                            )
                        }
                    }
                }
            }
            PricingType.TYPE_PACKAGE -> {
                // Example: with 5 models, a totalPrice of 4 posts the low-price tip, while 5 goes
                // on to pay.
                if (totalPrice < (modelCountField.get()?:0)) {
                    // 模型数X0.01元
                    messageEvent.value = R.string.m_model_tip_package_low
                } else {
                    pay(
                        context = context,
                        totalPrice = totalPrice,
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * With no handler, saveModel ignores this totalPrice argument and derives the price from the
     * view model's own state.
     */
    fun pay(context: Context, totalPrice: Long) {
        val handler = payHandler
        if (handler != null) {
            handler.applyPricing(
                context,
                pricingTypeSource.value?.v ?: PricingType.TYPE_FREE.v,
                totalPrice,
                childModels.value,
                promoEnabled
            )
        } else {
            saveModel()
        }
    }

    /**
     * 刷新总定价
     */
    fun refreshTotalPrice() {
        // The sum runs off the main thread, and only the field update is posted back on Main.
        viewModelScope.launch(Dispatchers.Default) {
            val totalPrice = sumChildPrices()
            withContext(Dispatchers.Main){
                totalPriceField.set(totalPrice)
            }
        }
    }

    fun getExchangeRateHint(context: Context): String {
        if (AppConfig2.isDomestic) {
            return "100 ≈ ¥1"
        }
        return "100 ≈ US$1"
    }

    fun sumChildPrices(): Long {
        var total = 0L
        // A null list sums to 0.
        childModels.value?.forEach {
            total += it.price
        }
        return total
    }

    /**
     * True when any child has a price below 1, such as 0 or a negative value. A null or empty list
     * gives false.
     */
    fun hasFreeChild(): Boolean {
        val list = childModels.value
        if (!list.isNullOrEmpty()) {
            var item: ChildModelInfoBean
            for (i in list.indices) {
                item = list[i]
                if (item.price < 1) {
                    return true
                }
            }
        }
        return false
    }

    fun saveModel() {
        // Captured before the bean is changed below, so the tracking event can compare the old
        // method with the new one.
        val oldPricingMethod = groupModel.value?.pricingMethod ?: 0
        groupModel.value?.let { item ->
            submitState.value = NetLiveData.Loading
            item.pricingMethod = (pricingTypeSource.value ?: PricingType.TYPE_FREE).v
            // isPay is true for every type other than free.
            item.isPay = (pricingTypeSource.value ?: PricingType.TYPE_FREE) != PricingType.TYPE_FREE
            item.updatePriceRemark = remark
            // 以下代码逻辑:
            // 1. 免费定价时总价强制为 0
            // 2. 单个计价时取 totalPriceField 的值，为空时取模型数
            // 3. 包计价时取 totalPrice
            item.totalPrice =
                when (pricingTypeSource.value) {
                    PricingType.TYPE_FREE -> 0
                    PricingType.TYPE_SINGLE -> totalPriceField.get() ?: item.modelCount.toLong()
                    PricingType.TYPE_PACKAGE -> totalPrice
                    else -> 0L
                }
            // The bound bean was changed in place above, so groupModel keeps the new values even
            // if the request fails.
            val groupModelItemBean = GroupModelItemBean(
                id = item.id,
                pricingMethod = item.pricingMethod,
                totalPrice = item.totalPrice,
                isPay = item.isPay,
            )
            api.updatePackagePrice(
                groupModelItemBean,
                childModels.value,
                object : ResultCallback2<Boolean> {
                    override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                        submitState.value = NetLiveData.Error(Throwable(msg))
                    }

                    override fun onSuccess(success: Boolean?) {
                        // Success is posted whatever the Boolean result is, including false or
                        // null.
                        submitState.value = NetLiveData.Success("submit")
                    }
                }
            )

            // 模型修改定价埋点
            val groupType =
                if (oldPricingMethod == item.pricingMethod) "0" else (item.pricingMethod + 1).toString()
            ModelTracker.instance.trackModifyModelPrice(item.id, groupType)
        }
    }
}
