/*
 * Wraps the order and payment endpoints of OrderApi. The VIP order calls run synchronously and
 * return a SimpleResponseBean even on failure. The pay order, money info, KuWe list and order
 * confirmation calls run through RxJava and report to a ResultCallback. An order status query
 * polls syncOrderStatus every two seconds on an io thread until the status is completed, rejected
 * or closed, or the attempts run out, then delivers on the main thread. The syncing flag is shared
 * between that poll and setSyncing, which can stop a poll already running.
 */
package unnamed

import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libthirty.bean.KuWeBean
import com.rentetia.libthirty.bean.MoneyBean
import com.rentetia.libthirty.bean.OrderResultBean
import com.rentetia.libthirty.bean.PayBean
import com.rentetia.libthirty.bean.VIPOrderInfoBean
import com.rentetia.libutils.LogUtils
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResultCallback2 as ResultCallback

class PayRepository : BaseRepository2(CompositeDisposable()) {

    /**
     * Checked by the poll's filter before each attempt; startOrderPolling resets it to true, so
     * false only stops a poll that is already running.
     */
    private var syncing = true

    /**
     * Setting false makes the next poll attempt emit nothing, which ends that poll through its
     * completion handler with onError(-1, "", null).
     */
    fun setSyncing(syncing: Boolean) {
        this.syncing = syncing
    }

    /**
     * Returns nothing, so a caller can stop this poll early only through setSyncing(false).
     */
    fun queryOrderStatus(orderId: String, callback: ResultCallback<OrderResultBean>) {
        startOrderPolling(orderId, ::syncOrderStatus, callback)
    }

    /**
     * Blocks the calling thread on execute(); inside the poll it runs on the io scheduler. A
     * non-200 response, a missing field or an exception while reading the body all yield payStatus
     * 1, the paying value, so the poll keeps waiting instead of failing. An exception thrown by
     * execute() itself is left to the caller's runCatching.
     */
    private fun syncOrderStatus(orderId: String): OrderResultBean {
        val paramsMap = HashMap<String, Any>()
        paramsMap["orderId"] = orderId
        val api = ExtendedRetrofitClient.createService(OrderApi::class.java).getOrderStatus(createTokenRequestBody(paramsMap))
            .execute()
        return if (api.code() == HttpURLConnection.HTTP_OK) {
            try {
                val result = api.body()
                val esOrderId = result?.result?.orderId ?: ""
                val payStatus = result?.result?.payStatus ?: 1
                OrderResultBean(esOrderId, payStatus)
            } catch (e: Exception) {
                e.printStackTrace()
                OrderResultBean("", 1)
            }
        } else {
            OrderResultBean("", 1)
        }
    }

    /**
     * Runs synchronously and never throws. A null body becomes code -1 with an empty message, and
     * any Throwable is converted by RetrofitThrowable.transferThrowable into its code and message.
     */
    fun postVipOrderInfo(params: HashMap<String, Any?>): SimpleResponseBean<VIPOrderInfoBean> = try {
        val api = ExtendedRetrofitClient.createService(OrderApi::class.java).postVipOrderInfo(createTokenRequestBody(params)).execute()
        api.body() ?: SimpleResponseBean<VIPOrderInfoBean>().apply {
            code = -1
            msg = ""
        }
    } catch (e: Throwable) {
        val throwable = RetrofitThrowable.transferThrowable(e)
        SimpleResponseBean<VIPOrderInfoBean>().apply {
            code = throwable.code.v
            msg = throwable.message ?: ""
        }
    }

    /**
     * Same error mapping as postVipOrderInfo, sent to the query endpoint instead.
     */
    fun queryVipOrderInfo(params: HashMap<String, Any?>): SimpleResponseBean<VIPOrderInfoBean> = try {
        val api = ExtendedRetrofitClient.createService(OrderApi::class.java).queryVipOrderInfo(createTokenRequestBody(params)).execute()
        api.body() ?: SimpleResponseBean<VIPOrderInfoBean>().apply {
            code = -1
            msg = ""
        }
    } catch (e: Throwable) {
        val throwable = RetrofitThrowable.transferThrowable(e)
        SimpleResponseBean<VIPOrderInfoBean>().apply {
            code = throwable.code.v
            msg = throwable.message ?: ""
        }
    }

    /**
     * successUrl, cancelUrl and payInfo are sent only when non-null; platformType is always "1",
     * and "Android" is passed as the second request argument. Server code 0 calls onSuccess, other
     * codes reach onError with the server message, and an error that is not a RetrofitThrowable
     * reaches onError with code 0 and an empty message.
     */
    fun createPayOrder(
        payType: String, id: String, sku: String, currencyCode: String, payInfo: String?,
        successUrl: String?, cancelUrl: String?, callback: ResultCallback<PayBean>?
    ): io.reactivex.disposables.Disposable {
        val paramsMap = HashMap<String, Any>()
        paramsMap["currencyCode"] = currencyCode
        paramsMap["kwBeansPriceId"] = id
        paramsMap["platformType"] = "1"
        paramsMap["payType"] = payType
        paramsMap["productId"] = sku
        successUrl?.let { paramsMap["successUrl"] = it }
        cancelUrl?.let { paramsMap["cancelUrl"] = it }
        payInfo?.let { paramsMap["payInfo"] = it }
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(OrderApi::class.java)
                .createPayOrder(createTokenRequestBody(paramsMap), "Android")
        )
            .subscribe(
                {
                    if (it.code == 0) {
                        callback?.onSuccess(it.result)
                    } else {
                        callback?.onError(it.code, it.msg, null)
                    }
                },
                {
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v, it.message, it)
                    } else {
                        callback?.onError(0, "", it)
                    }
                }
            )
        addDisposable(disposable)
        return disposable
    }


    /**
     * Uses the same code 0 success rule and error mapping as createPayOrder; onSuccess is passed
     * the result as it stands, even when it is null.
     */
    fun fetchMoneyInfo(callback: ResultCallback<MoneyBean>?): io.reactivex.disposables.Disposable {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(OrderApi::class.java).getMoneyInfo()
        )
            .subscribe(
                {
                    if (it.code == 0) {
                        callback?.onSuccess(it.result)
                    } else {
                        callback?.onError(it.code, it.msg, null)
                    }
                },
                {
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v, it.message, it)
                    } else {
                        callback?.onError(0, "", it)
                    }
                }
            )
        addDisposable(disposable)
        return disposable
    }

    fun fetchKuWeList(callback: ResultCallback<ArrayList<KuWeBean>>?): io.reactivex.disposables.Disposable {
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(OrderApi::class.java).getKuWeList()
        )
            .subscribe(
                {
                    // Unlike the other Rx calls, a code 0 response with a null result goes to
                    // onError with that code and message, so onSuccess always receives a list.
                    if (it.code == 0 && it.result != null) {
                        callback?.onSuccess(it.result!!)
                    } else {
                        callback?.onError(it.code, it.msg, null)
                    }
                },
                {
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v, it.message, it)
                    } else {
                        callback?.onError(0, "", it)
                    }
                }
            )
        addDisposable(disposable)
        return disposable
    }

    fun confirmOrder(
        orderId: String,
        serviceProviderUserId: String?,
        callback: ResultCallback<Any>?
    ): io.reactivex.disposables.Disposable {
        // These params go to confirmOrder as a plain map, not through createTokenRequestBody like
        // the other requests.
        val params = HashMap<String, String>()
        params["orderId"] = orderId
        if (serviceProviderUserId != null) {
            params["serviceProviderUserId"] = serviceProviderUserId
        }
        val disposable = ExtendedRetrofitClient.applySchedulers(
            ExtendedRetrofitClient.createService(OrderApi::class.java).confirmOrder(params)
        )
            .subscribe(
                {
                    if (it.code == 0) {
                        callback?.onSuccess(it.result)
                    } else {
                        callback?.onError(it.code, it.msg, null)
                    }
                },
                {
                    if (it is RetrofitThrowable) {
                        callback?.onError(it.code.v, it.message, it)
                    } else {
                        callback?.onError(0, "", it)
                    }
                }
            )
        addDisposable(disposable)
        return disposable
    }

    /**
     * Runs method once per attempt and treats a thrown IllegalStateException as the signal to
     * retry. singleElement turns the outcome into one success, one error or an empty completion.
     * The empty completion happens when the filter drops the order because syncing is false, and
     * it is reported as onError(-1, "", null).
     */
    private fun startOrderPolling(
        orderId: String,
        method: (String) -> OrderResultBean,
        callback: ResultCallback<OrderResultBean>
    ) {
        // Reset so that an earlier setSyncing(false) does not cancel this new poll.
        syncing = true
        // Shared across retries. With a start of 30, the non-terminal attempts that count 29 down
        // to 0 are retried, and the 31st non-terminal attempt, at -1, ends the poll. That allows
        // up to 31 calls about two seconds apart.
        val remaining = AtomicInteger(30)
        // Observable.just is cold, so each resubscription from retryWhen runs the filter and map
        // again with the same orderId.
        val disposable = Observable.just(orderId)
            .subscribeOn(Schedulers.io())
            .filter { syncing }
            .map { poll ->
                val result = runCatching { method(poll) }
                // A call that threw counts as PAYING, so a failed call is retried like a pending
                // order.
                val intValue = result.getOrNull()?.payStatus ?: PAYING
                when (intValue) {
                    COMPLETED, REJECTED, CLOSED -> {
                        // Non-null here, because a failed call maps to PAYING and cannot reach
                        // this branch.
                        result.getOrNull()!!
                    }
                    else -> {
                        val count = remaining.decrementAndGet()
                        LogUtils.d("recycleGetDeviceState count=$count, $poll")
                        // While attempts remain, throw so that the retry below polls again
                        if (count >= 0) {
                            throw IllegalStateException("Order status is paying")
                        } else {
                            // Out of attempts: a successful call emits its still-pending bean to
                            // onSuccess, while a failed call rethrows its exception as converted
                            // by transferThrowable.
                            result.getOrNull() ?: throw RetrofitThrowable.transferThrowable(
                                result.exceptionOrNull() ?: NullPointerException("call api Failed")
                            )
                        }
                    }
                }
            }
            .retryWhen { causeIo ->
                causeIo.flatMap {
                    // Only the IllegalStateException from map waits two seconds and resubscribes;
                    // any other error ends the stream and reaches onError.
                    when (it) {
                        is IllegalStateException -> {
                            Observable.timer(2, TimeUnit.SECONDS)
                        }
                        else -> {
                            Observable.error(it)
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .singleElement()
            .subscribe(
                { callback.onSuccess(it) },
                {
                    if (it is RetrofitThrowable) {
                        callback.onError(it.code.v, it.message, it)
                    } else {
                        callback.onError(0, it.message, it)
                    }
                },
                { callback.onError(-1, "", null) }
            )
        addDisposable(disposable)
    }

    /**
     * payStatus values compared in startOrderPolling; COMPLETED, REJECTED and CLOSED end the poll,
     * and every other value keeps it going.
     */
    companion object {
        private const val PAYING = 1
        private const val COMPLETED = 2
        private const val REJECTED = 3
        private const val CLOSED = 4
    }
}
