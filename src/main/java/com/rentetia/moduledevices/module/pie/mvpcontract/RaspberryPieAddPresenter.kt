/*
 * Runs a device-binding screen: it binds the device, polls the device's info and then its online
 * state with RxJava, and animates a dotted "running" text on a main-thread Handler until a result
 * arrives. start() must run first, because it creates the Handler; without it bindDevice shows no
 * animation. After a successful bind, pollDeviceState stamps startTime and fetches info, retrying
 * every 3 seconds. Non-null info moves on to queryDeviceState, which retries while the state is
 * OFFLINE. Both stages share the same 20-second window from startTime, and both finish in
 * onDeviceReady, which stops the animation and hands the result (possibly null) to the view.
 */
package com.rentetia.moduledevices.module.pie.mvpcontract

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AppConfig
import io.reactivex.disposables.CompositeDisposable
import unnamed.ConfigLoader
import unnamed.DeviceModel
import unnamed.DeviceService
import io.reactivex.functions.Function
import androidx.lifecycle.LifecycleOwner
import unnamed.LoadingDialog
import io.reactivex.Observable
import io.reactivex.ObservableSource
import unnamed.RaspberryPieAddContract
import unnamed.ResultCallback2 as ResultCallback
import io.reactivex.schedulers.Schedulers

/**
 * 设备添加页
 */
class RaspberryPieAddPresenter(private val rootView: RaspberryPieAddContract.View) : RaspberryPieAddContract.Presenter {

    /**
     * Shared with DeviceModel and DeviceService, so the single dispose in onDestroy cancels every
     * stream started here.
     */
    private val disposables = CompositeDisposable()
    private val deviceModel = DeviceModel(disposables)
    /**
     * Created lazily on the first device info and reused for later state queries.
     */
    private var deviceService: DeviceService? = null
    //轮询间隔
    private val pollIntervalMillis = 300L
    //轮询handler
    private var pollHandler: Handler? = null
    //轮询位置
    private var dotCount = 1
    //开始轮训时间
    private var startTime = 0L
    //轮训超时时长
    private var timeoutMillis = 20_000L
    //箱子信息
    private var deviceInfo: DeviceBoxInfoBean? = null

    /**
     * Removing pending what==1 messages stops the self-rescheduling animation, so nothing touches
     * the view after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        pollHandler?.removeMessages(1)
        disposables.dispose()
    }

    /**
     * Resetting dotCount makes each bind start the animation on the one-dot frame.
     */
    override fun bindDevice(deviceId: Int) {
        dotCount=1
        rootView.showLoading()
        //执行轮询
        pollHandler?.sendEmptyMessage(1)
        deviceModel.bind(
            deviceId,
            object : ResultCallback<Map<String, Any>> {
                override fun onSuccess(result: Map<String, Any>?) {
                    //开始轮询
                    pollDeviceState(deviceId)
                }

                // The error path ends the animation through showFinalText and shows the server
                // message, or the generic failure string when the message is null or empty.
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    rootView.hideLoading()
                    showFinalText(if (msg.isNullOrEmpty()) rootView.viewContext!!.getString(R.string.text_fail) else msg)
                }

            }
        )
    }

    private fun pollDeviceState(deviceId: Int) {
        startTime = System.currentTimeMillis()
        // Each retry resubscribes from Observable.just, so the timeout filter is checked again.
        // Once 20 s have passed, the item is filtered out and the stream completes empty.
        disposables.add(
            Observable.just(deviceId)
                .subscribeOn(Schedulers.io())
                //超时判断
                .filter { System.currentTimeMillis() - startTime < timeoutMillis }
                .flatMap { deviceModel.queryInfo(deviceId) }
                .observeOn(Schedulers.io())
                //转换结果
                .flatMap(ResultExtractor)
                .retryWhen(StartRetryOnError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { info ->
                        handleDeviceInfo(info)
                    }, {
                        onDeviceReady(null)
                    }, {
                        // onComplete also fires after a successful emission. By then
                        // handleDeviceInfo has set deviceInfo, so only a timeout with no info
                        // reports null.
                        if (deviceInfo == null) {
                            onDeviceReady(null)
                        }
                    }
                )
        )
    }

    /**
     * 处理设备信息
     */
    private fun handleDeviceInfo(bean: DeviceBoxInfoBean?) {
        // ResultExtractor only emits non-null results, so the null branch below is reached only if
        // a null bean is passed in.
        deviceInfo = bean
        if (deviceService == null) {
            deviceService = DeviceService(disposables)
        }
        val info = deviceInfo
        if (info != null) {
            queryDeviceState(deviceService!!, info)
        } else {
            LoadingDialog.dismiss()
            onDeviceReady(bean)
        }
    }

    /**
     * 查询设备状态
     */
    private fun queryDeviceState(
        service: DeviceService,
        bean: DeviceBoxInfoBean
    ) {
        // The filter reuses startTime from pollDeviceState, so info polling and state polling
        // together share one 20-second budget.
        disposables.add(
            Observable.just(bean).subscribeOn(Schedulers.io())
                //超时判断
                .filter { System.currentTimeMillis() - startTime < timeoutMillis }
                .flatMap(StateQuery(service))
                .observeOn(Schedulers.io())
                //转换结果
                .flatMap(OfflineCheck)
                .retryWhen(QueryRetryOnError)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { state ->
                        bean.extra.state = state
                        onDeviceReady(bean)
                    }, {
                        onDeviceReady(bean)
                    }, {
                        // An empty completion after the timeout reports the bean only when its
                        // stored state is OFFLINE. A successful onNext has already reported, and
                        // it never stores OFFLINE because OfflineCheck turns that into an error.
                        if (bean.extra.state == DeviceBoxState.OFFLINE) {
                            onDeviceReady(bean)
                        }
                    }
                )
        )
    }

    /**
     * This is the single exit for both polling stages. It stops the dot animation before showing
     * the result.
     */
    private fun onDeviceReady(bean: DeviceBoxInfoBean?) {
        pollHandler?.removeMessages(1)
        rootView.hideLoading()
        rootView.showDeviceInfo(bean)
    }

    override fun start() {
        if (pollHandler == null) {
            pollHandler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    // Only message 1 drives the animation. Each frame reschedules itself through
                    // showRunningText.
                    if (msg.what == 1) {
                        val spaceText =
                            rootView.viewContext!!.getString(R.string.space_text)
                        val halfSpaceText =
                            rootView.viewContext!!.getString(R.string.space_text_half)
                        val halfSpaceText2 =
                            rootView.viewContext!!.getString(R.string.space_text_half_2)
                        // The frame cycles with period 4. For example, dotCount 1, 2, 3 and 4 give
                        // one, two and three dots and then a blank frame, and 5 repeats the
                        // one-dot frame.
                        val pointText = when (dotCount % 4) {
                            1 -> {
                                " .  $spaceText"
                            }
                            2 -> {
                                " . . $halfSpaceText2"
                            }
                            3 -> {
                                " . . ."
                            }
                            else -> "    " + halfSpaceText + halfSpaceText2
                        }
                        dotCount++
                        showRunningText(pointText)
                    }
                    super.handleMessage(msg)
                }
            }
        }
        //获取引导路径
        fetchRaspberryLink()
    }

    /**
     * Posting the next frame after 300 ms keeps the loop alive until removeMessages(1) is called.
     */
    private fun showRunningText(text: String) {
        rootView.showRunningText(text)
        //循环轮询
        pollHandler?.sendEmptyMessageDelayed(1, pollIntervalMillis)
    }

    /**
     * Cancelling first keeps a queued frame from overwriting the final text.
     */
    private fun showFinalText(text: String) {
        pollHandler?.removeMessages(1)
        rootView.showFinalText(text)
    }

    /**
     * The config is loaded only when the link content is null or empty.
     */
    private fun fetchRaspberryLink() {
        //获取搜索引导路径
        if (AppConfig.config().raspberryLink?.content.isNullOrEmpty()) ConfigLoader.instance()
            .load()
    }

    /**
     * A response passes only when code is 0 and result is non-null. Anything else becomes an error
     * carrying the server message, which retryWhen turns into a delayed retry.
     */
    private object ResultExtractor : Function<SimpleResponseBean<DeviceBoxInfoBean>, ObservableSource<DeviceBoxInfoBean>> {

        override fun apply(t: SimpleResponseBean<DeviceBoxInfoBean>): ObservableSource<DeviceBoxInfoBean> {
            val result = t.result
            return if (t.code == 0 && result != null) {
                Observable.just(result)
            } else {
                Observable.error(RetrofitThrowable(RetrofitThrowableCode.UNKNOWN, t.msg))
            }
        }
    }

    /**
     * Every upstream error is mapped to a 3-second timer. The timer's emission resubscribes the
     * chain, so retries have no count limit and stop only through the timeout filter.
     */
    private object StartRetryOnError : Function<Observable<Throwable>, ObservableSource<*>> {
        override fun apply(error: Observable<Throwable>): ObservableSource<*> {
            return error.flatMap(StartRetryDelay)
        }

        private object StartRetryDelay : Function<Throwable, ObservableSource<Long>> {
            override fun apply(error: Throwable): ObservableSource<Long> {
                return Observable.timer(3, TimeUnit.SECONDS)
            }
        }

    }

    /**
     * Holds the service so that each retry issues a fresh state query with the bean's name,
     * product key and region fields.
     */
    private class StateQuery(private val service: DeviceService) :
        Function<DeviceBoxInfoBean, ObservableSource<DeviceBoxState>> {

        override fun apply(it: DeviceBoxInfoBean): ObservableSource<DeviceBoxState> {
            //查询设备状态
            return service.queryState(it.deviceName, it.productKey, it.regionId, it.region)
        }
    }

    /**
     * An OFFLINE state becomes an error so that QueryRetryOnError polls again. Any other state
     * passes through unchanged.
     */
    private object OfflineCheck : Function<DeviceBoxState, ObservableSource<DeviceBoxState>> {

        override fun apply(it: DeviceBoxState): ObservableSource<DeviceBoxState> {
            if (it == DeviceBoxState.OFFLINE) {
                return Observable.error(RetrofitThrowable())
            }
            return Observable.just(it)
        }
    }

    /**
     * This works like StartRetryOnError: each error waits 3 seconds and then resubscribes, and it
     * is bounded only by the shared timeout.
     */
    private object QueryRetryOnError : Function<Observable<Throwable>, ObservableSource<*>> {
        override fun apply(error: Observable<Throwable>): ObservableSource<*> {
            return error.flatMap(QueryRetryDelay)
        }

        private object QueryRetryDelay : Function<Throwable, ObservableSource<Long>> {
            override fun apply(error: Throwable): ObservableSource<Long> {
                return Observable.timer(3, TimeUnit.SECONDS)
            }
        }

    }
}
