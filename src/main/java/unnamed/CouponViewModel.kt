/*
 * Holds coupon screen state as LiveData wrapped in NetLiveData, filled by coroutines on
 * viewModelScope that call CouponRepository. Each public action launches one request, maps the
 * response code to Success or Error on its own private state, and updates counters such as
 * couponCount and shoppingCouponCount. Each action has its own exception handler. The handler
 * converts the thrown exception with RetrofitThrowable and posts an Error on that same state from
 * Dispatchers.Main, so a failure in one action never shows up on another action's state. Receive
 * and remove emit Loading before launching, but the two load methods do not.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.rentetia.modulemodel.module.shoppingcart.CouponBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CouponViewModel : ViewModel() {

    /**
     * Coupon list state, filled either by loadCouponInfos from the repository or directly by
     * setCouponInfos.
     */
    private val _couponInfoState = MutableLiveData2<NetLiveData<ArrayList<CouponInfoEntity>>>()
    val couponInfoState: LiveData<NetLiveData<ArrayList<CouponInfoEntity>>> = _couponInfoState

    private val _shoppingCouponState = MutableLiveData<NetLiveData<ArrayList<CouponBean>>>()

    /**
     * 券中心购物券Model
     * */
    val shoppingCouponState: LiveData<NetLiveData<ArrayList<CouponBean>>> = _shoppingCouponState

    /**
     * The first value of the pair is the list position passed to receiveCoupon, and the second is
     * the message text for the outcome.
     */
    private val _receiveCouponState = MutableLiveData2<NetLiveData<Pair<Int, String>>>()

    /**
     * 领取优惠券
     * result = 要领取优惠券的位置
     */
    val receiveState: LiveData<NetLiveData<Pair<Int, String>>> = _receiveCouponState

    private val _removeCouponResult = MutableLiveData2<NetLiveData<Boolean>>()

    /**
     * 删除购物券
     * */
    val removeState: LiveData<NetLiveData<Boolean>> = _removeCouponResult

    /**
     * Created on first use, so a view model that never makes a request never builds a repository.
     */
    private val repository by lazy {
        CouponRepository()
    }

    /**
     * Size of the last coupon list that loaded successfully. It resets to 0 on an error code, an
     * empty or null list, or a thrown exception.
     */
    var couponCount = 0
        private set

    var shoppingCouponCount = 0
        private set
    /**
     * Id of the most recent request from either load method. It is set before the request starts,
     * so it keeps that id even if the request fails.
     */
    var lastId = ""
        private set

    /**
     * 用于领取优惠券
     * @param maxReceiveMsg 达到最大领取数量的报错文案
     * @param invalidReceiveMsg coupon无效
     * @param noReceiveMsg 没有更多的优惠券了
     * */
    fun receiveCoupon(
        pos: Int,
        coupon: CouponInfoEntity,
        maxReceiveMsg: String,
        invalidReceiveMsg: String,
        noReceiveMsg: String
    ) {
        // Loading is set on the caller's thread before the coroutine starts, so observers see it
        // at once.
        _receiveCouponState.value = NetLiveData.Loading
        val handler = CouponReceiveExceptionHandler(this)
        viewModelScope.launch(handler) {
            val result = repository.receiveCoupon(coupon.id)
            // Any code other than these four becomes an Error with no throwable, carrying the
            // server code and msg. Only codes 0, 1000055 and 1000058 change receiveStatus, while
            // 1000057 leaves it unchanged. The passed entity is changed in place, so any list that
            // holds the same object sees the new status.
            when (result.code) {
                0 -> {
                    // For example, availableNum 2 gives status 3, while availableNum 0 or a
                    // missing result or count gives 2.
                    coupon.receiveStatus =
                        if ((result.result?.availableNum ?: 0) > 0) 3 else 2
                    // In this success case the message slot carries "0" instead of one of the
                    // passed texts.
                    _receiveCouponState.value = NetLiveData.Success(pos to "0")
                }
                1000055 -> {
                    coupon.receiveStatus = 4
                    _receiveCouponState.value = NetLiveData.Success(pos to maxReceiveMsg)
                }
                1000057 -> _receiveCouponState.value =
                    NetLiveData.Success(pos to invalidReceiveMsg)
                1000058 -> {
                    coupon.receiveStatus = 2
                    _receiveCouponState.value = NetLiveData.Success(pos to noReceiveMsg)
                }
                else -> _receiveCouponState.value =
                    NetLiveData.Error(null, result.code, result.msg)
            }
        }
    }

    /**
     * Publishes a list without a request and without updating couponCount.
     */
    fun setCouponInfos(list: ArrayList<CouponInfoEntity>) {
        _couponInfoState.value = NetLiveData.Success(list)
    }

    fun removeCoupon(id: String) {
        _removeCouponResult.value = NetLiveData.Loading
        val handler = CouponDeleteExceptionHandler(this)
        viewModelScope.launch(handler) {
            // Deletion goes through the repository's fetchModel call, and any code other than 0
            // becomes an Error with the server code and msg.
            val result = repository.fetchModel(id)
            if (result.code == 0) {
                _removeCouponResult.value = NetLiveData.Success(true)
            } else {
                _removeCouponResult.value =
                    NetLiveData.Error(null, result.code, result.msg)
            }
        }
    }

    fun loadCouponInfos(id: String) {
        lastId = id
        val handler = CouponListExceptionHandler(this)
        viewModelScope.launch(handler) {
            val result = repository.fetchCouponInfoList(id)
            val list = result.result?.list
            // A code-0 response with an empty or missing list is treated as an Error rather than
            // an empty Success, so observers then get the server code and msg.
            if (result.code == 0 && list?.isNotEmpty() == true) {
                couponCount = list.size
                _couponInfoState.value = NetLiveData.Success(list)
            } else {
                couponCount = 0
                _couponInfoState.value =
                    NetLiveData.Error(null, result.code, result.msg)
            }
        }
    }

    /**
     * Emits the list state's current value again without making a request, whatever that value is,
     * including an Error or nothing at all.
     */
    fun refreshCouponInfos() {
        _couponInfoState.value = _couponInfoState.value
    }


    fun loadShoppingCoupons(id: String) {
        lastId = id
        val handler = ShoppingCouponExceptionHandler(this)
        viewModelScope.launch(handler) {

           // The first argument is fixed at 1 on every call, and only the id varies.
           val  result = repository.fetchCouponList(1, id)
            val list = result.result?.list
            if (result.code == 0 && list?.isNotEmpty() == true) {
                shoppingCouponCount = list.size
                _shoppingCouponState.value = NetLiveData.Success(list)
            } else {
                shoppingCouponCount = 0
                _shoppingCouponState.value =
                    NetLiveData.Error(null, result.code, result.msg)
            }
        }
    }

    /**
     * Re-emits the list state's current value in the same way as refreshCouponInfos, also without
     * a request.
     */
    fun reloadCouponInfos() {
        _couponInfoState.value = _couponInfoState.value
    }

    // 异常时切回主线程回传错误
    private class CouponReceiveExceptionHandler(private val viewModel: CouponViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Runs for failures thrown inside the receive coroutine. Receiving has no counter to
         * reset, so only the state is set.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val throwable = RetrofitThrowable.transferThrowable(exception)
                viewModel._receiveCouponState.value =
                    NetLiveData.Error(
                        throwable,
                        throwable.code.v,
                        throwable.message
                    )
            }
        }
    }

    private class ShoppingCouponExceptionHandler(private val viewModel: CouponViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val throwable = RetrofitThrowable.transferThrowable(exception)
                // Resetting the counter here matches the error branch of loadShoppingCoupons, so
                // the count and the state agree after an exception.
                viewModel.shoppingCouponCount = 0
                viewModel._shoppingCouponState.value =
                    NetLiveData.Error(
                        throwable,
                        throwable.code.v,
                        throwable.message
                    )
            }
        }
    }

    private class CouponListExceptionHandler(private val viewModel: CouponViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val throwable = RetrofitThrowable.transferThrowable(exception)
                // Resets couponCount to match the error branch of loadCouponInfos, so a failed
                // load never leaves an earlier count behind.
                viewModel.couponCount = 0
                viewModel._couponInfoState.value =
                    NetLiveData.Error(
                        throwable,
                        throwable.code.v,
                        throwable.message
                    )
            }
        }
    }

    private class CouponDeleteExceptionHandler(private val viewModel: CouponViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Delete failures are posted with the converted throwable attached, whereas error codes
         * from the server are posted with a null throwable.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                val throwable = RetrofitThrowable.transferThrowable(exception)
                viewModel._removeCouponResult.value =
                    NetLiveData.Error(
                        throwable,
                        throwable.code.v,
                        throwable.message
                    )
            }
        }
    }
}
