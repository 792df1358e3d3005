/*
 * Checks a gift pack's eligibility over the network, offers it in a dialog, claims it when the
 * user confirms, and then lists the received gifts in a second dialog. Control runs from
 * fetchGiftDetail to showDetailDialog, then to receiveGiftWithDialog, and on success to
 * showNextDialog. Each request runs on the IO dispatcher inside the activity's lifecycle scope and
 * switches to Main before touching the UI. Uncaught request failures go to the nested exception
 * handlers instead of crashing, and the optional successResult callback is the only state kept
 * between calls.
 */
package com.rentetia.baselibrary.util

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.libnet.RetrofitThrowable
import java.io.Serializable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class BirthdayHelper {
    /**
     * Both endpoints take a JSON body and return a SimpleResponseBean whose code and result the
     * callers inspect.
     */
    interface GiftPackApi {
        @POST("/api/cxy/v2/giftPack/detail")
        suspend fun getGiftDetail(@Body body: RequestBody): SimpleResponseBean<DetailBean>

        @POST("/api/cxy/v2/giftPack/receive")
        suspend fun receiveGift(@Body body: RequestBody): SimpleResponseBean<ArrayList<ResultBean>>
    }

    /**
     * Run on the main thread after a successful claim. The setter is private, so outside code can
     * read the callback but not assign it.
     */
    var successResult: (() -> Unit)? = null
        private set

    /**
     * 获取礼包详情
     * @param id String
     */
    fun fetchGiftDetail(activity: FragmentActivity, id: String) {
        // The handler is keyed by CoroutineExceptionHandler's Key, so it becomes the context's
        // exception handler and catches any throw from the request below.
        val exceptionHandler = DetailExceptionHandler(CoroutineExceptionHandler, activity)
        // The lifecycle scope cancels the request when the activity is destroyed, so no dialog or
        // toast is shown after that.
        activity.lifecycle.coroutineScope.launch(exceptionHandler + Dispatchers.IO) {
            val body = HashMap<String, Any>().apply {
                this["id"] = id
            }
            val api = ExtendedRetrofitClient.create(GiftPackApi::class.java)
            val responseBean = api.getGiftDetail(RequestBodies.toJsonBody(body))
            withContext(Dispatchers.Main) {
                // The dialog opens only when code is 0, acStatus is 2 and recStatus is "1". For
                // example, code 0, acStatus 2 and recStatus "0" gives the already-have toast. A
                // null result fails the acStatus check and gives the failure toast.
                if (responseBean.code == 0 && responseBean.result?.acStatus == 2) {
                    if (responseBean.result?.recStatus == "1"){
                        showDetailDialog(activity, id)
                    }else{
                        ToastUtils.show(activity.getString(R.string.text_you_have_gift_pack))
                    }
                } else {
                    ToastUtils.show(activity.getString(R.string.m_invite_toast_get_fail))
                }
            }
        }
    }

    /**
     * The dialog passed in is the detail dialog. It is dismissed only on success, so after a
     * failure it stays open and the user can tap submit again.
     */
    fun receiveGiftWithDialog(activity: FragmentActivity, id: String, dialog: Dialog) {
        val exceptionHandler = ReceiveExceptionHandler(CoroutineExceptionHandler, activity)
        activity.lifecycle.coroutineScope.launch(exceptionHandler + Dispatchers.IO) {
            val body = HashMap<String, Any>().apply {
                // This endpoint reads the pack id under "packId", while the detail request uses
                // "id".
                this["packId"] = id
            }
            val api = ExtendedRetrofitClient.create(GiftPackApi::class.java)
            val responseBean = api.receiveGift(RequestBodies.toJsonBody(body))
            withContext(Dispatchers.Main) {
                if (responseBean.code == 0) {
                    dialog.dismiss()
                    // The callback fires before the null-result check, so it runs even when the
                    // server returns no gift list.
                    successResult?.invoke()
                    val result = responseBean.result?:return@withContext
                    showNextDialog(activity,result)
                } else if (responseBean.code == 1000039){
                    ToastUtils.show(activity.getString(R.string.text_you_have_gift_pack))
                }else {
                    ToastUtils.show(activity.getString(R.string.m_invite_toast_get_fail))
                }
            }
        }
    }

    class DetailExceptionHandler(key: CoroutineExceptionHandler.Key, val activity: FragmentActivity) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * This may be called off the main thread, so the toast is launched on Main. Because it
         * uses the activity's lifecycle scope, no toast appears once the activity is destroyed.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            RetrofitThrowable.handle(exception)
            activity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                ToastUtils.show(activity.getString(R.string.m_invite_toast_get_fail))
            }
        }

    }

    class ReceiveExceptionHandler(key: CoroutineExceptionHandler.Key, val activity: FragmentActivity) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Handles failures of the claim request the same way DetailExceptionHandler handles the
         * detail request.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            RetrofitThrowable.handle(exception)
            activity.lifecycle.coroutineScope.launch(Dispatchers.Main) {
                ToastUtils.show(activity.getString(R.string.m_invite_toast_get_fail))
            }
        }

    }

    fun showDetailDialog(activity: FragmentActivity, id: String) {
        val dialog = DialogHelper.builderFactory.create(activity).setLayoutRes(R.layout.dialog_birthday)
            .setWidthPercent(1F).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setDimAmount(0.5F)
            .setGravity(Gravity.CENTER).build()
        // Back presses and outside taps are ignored. The dialog closes only through the close
        // button or a successful claim.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val ivClose = dialog.findView<AppCompatImageView>(R.id.iv_close)
        ivClose.clickWithTrigger { dialog.dismiss() }
        val tvSubmit = dialog.findView<AppCompatTextView>(R.id.tv_submit)
        tvSubmit.clickWithTrigger {
            // The underlying Dialog is passed so that receiveGiftWithDialog can dismiss it itself
            // once the claim succeeds.
            receiveGiftWithDialog(activity,id,dialog.getDialog())
        }
        dialog.show()
    }

    fun showNextDialog(activity: FragmentActivity, list: ArrayList<ResultBean>) {
        val dialog = DialogHelper.builderFactory.create(activity)
            .setLayoutRes(R.layout.dialog_brithday_gift).setWidthPercent(1F)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setDimAmount(0.5F)
            .setGravity(Gravity.CENTER).build()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val recyclerView = dialog.findView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        val adapter = object :
            BaseQuickAdapter<ResultBean, BaseViewHolder>(R.layout.item_brithday_gift) {
            override fun convert(helper: BaseViewHolder, item: ResultBean) {
                helper.setText(R.id.tv_title, item.giftName)
                // A giftValue that is empty or not numeric parses as 0. The count view is shown
                // only for a positive value: "5" is shown, while "0" or "abc" is hidden.
                if ((item.giftValue.toIntOrNull() ?: 0) > 0) {
                    helper.setText(R.id.tv_count, item.giftValue).setGone(R.id.tv_count, true)
                } else {
                    helper.setText(R.id.tv_count, item.giftValue).setGone(R.id.tv_count, false)
                }
                val ivIcon = helper.getView<AppCompatImageView>(R.id.iv_bg)
                ivIcon.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
                ImageLoader.display(
                    item.giftPic,
                    ivIcon,
                    com.rentetia.ui.R.mipmap.ic_model_bg_default_100x100
                )
            }
        }
        recyclerView.adapter = adapter
        adapter.setNewData(list)
        // This runs after layout, when the measured width is known. A list wider than 242dp is
        // clamped to that width, and the horizontal layout manager lets the remaining items
        // scroll.
        recyclerView.post {
            // 列表宽度超过242dp时限制为242dp
            if (recyclerView.width > DensityUtils.dp2px(242)) {
                val params = recyclerView.layoutParams as? ConstraintLayout.LayoutParams
                params?.width = DensityUtils.dp2px(242)
                recyclerView.layoutParams = params
            }
        }
        val tvCancel = dialog.findView<AppCompatTextView>(R.id.tv_left)
        tvCancel.clickWithTrigger { dialog.dismiss() }
        dialog.show()
    }


    /**
     * Eligibility in fetchGiftDetail needs acStatus equal to 2 and recStatus equal to the string
     * "1".
     */
    data class DetailBean(
        var recStatus: String,
        var acStatus: Int
    ):Serializable

    /**
     * giftValue is kept as a string and parsed only to decide whether the count is shown.
     */
    data class ResultBean(
        var giftName: String,
        var giftValue: String,
        var giftPic: String,
        var sendMethod: Int
    ):Serializable
}
