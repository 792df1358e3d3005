/*
 * Shows a bottom sheet where the user picks one of two pay ways, creates an order for it and pays
 * through PayHelper. Tapping tvPay calls viewModel.createOrder with payType 4 (Alipay, "zfb") or 3
 * (WeChat, "wx"). The orderInfoData observer turns the reply into a PayBean and calls
 * payHelper.pay. The SDK callback reaches reportPayResult, and only a success result triggers
 * fetchOrderResult, whose observer closes the sheet. The listener from setPayResultListener
 * receives 1 after a confirmed payment, 2 for error code 1000012, and 1001 when the close icon is
 * tapped. Every Loading state shows one shared LoadingDialog, and Success or Error hides it.
 */
package com.rentetia.thirty.zh.buy

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R.style
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.PayBean
import com.rentetia.libthirty.bean.PayWay
import com.rentetia.libthirty.bean.VIPOrderInfoBean
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import unnamed.AccountDeletionDialogManager
import unnamed.DialogBuyProductBinding
import unnamed.LoadingDialog
import unnamed.LoginSession
import unnamed.OrderPaymentViewModel
import unnamed.PayHelper
import unnamed.PaymentTracker
import unnamed.SensorsTracker
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class BuyProductDialogFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView. The observers registered in onCreate can still use it because
     * LiveData only delivers to a lifecycle that has reached STARTED, which comes after the view
     * is created.
     */
    lateinit var mDataBind: DialogBuyProductBinding

    private val viewModel: OrderPaymentViewModel by viewModels()

    /**
     * Callback handed to PayHelper. It is built on the first successful order reply and cleared in
     * onDestroy.
     */
    private var mPaySDKResult: ((payWay: String, result: Int, reason: String) -> Unit)? = null
    private val adapter: MyAdapter by lazy { MyAdapter() }
    private val payHelper: PayHelper by lazy { PayHelper(this) }
    /**
     * Stores the chosen pay way as "zfb" or "wx" under "sp_pay_way", with "wx" as the default. The
     * pay button handler writes it each time an order is started.
     */
    private val payWayPreference: SharePreferenceUtils<String> by lazy {
        SharePreferenceUtils(Utils.getApp(), "sp_pay_way", "wx")
    }
    /**
     * Receives 1 for paid, 2 for error code 1000012, and 1001 for closed by the user.
     */
    private var payResult: ((state: Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, style.AppBottomSheet)
        // The pair's first value is the price text and its second value is the tip shown under it.
        viewModel.priceData.observe(this) {
            mDataBind.tvPrice.text = it.first
            mDataBind.tvPriceTip.text = it.second
        }
        viewModel.orderInfoData.observe(this) {
            if (it is NetLiveData.Success) {
                dismissLoading()
                val data = it.data ?: return@observe
                // payMethod 3 maps to "wx" with the parsed sign parameters, and 4 maps to "zfb"
                // with the form data. Any other value returns before paying, with the loading
                // dialog already hidden.
                val (payWay, payBean) = when (data.payMethod) {
                    3 -> {
                        //微信支付
                        val params = try {
                            // Gson returns null for null or empty input, so the !! throws and
                            // lands in the catch. Any unparsable signParam therefore becomes an
                            // empty map, and the pay call still goes ahead.
                            Gson().fromJson<HashMap<String, String?>>(
                                data.signParam,
                                object : TypeToken<HashMap<String, String>>() {}.type
                            )!!
                        } catch (e: Exception) {
                            HashMap()
                        }
                        "wx" to PayBean(signParam = params)
                    }

                    4 -> {
                        //支付宝支付
                        "zfb" to PayBean(payFormData = data.payFormData)
                    }

                    else -> {
                        return@observe
                    }
                }
                // Only built when none exists, so later orders on the same fragment reuse the
                // callback created here.
                if (mPaySDKResult == null) {
                    mPaySDKResult = { _, result, reason1 ->
                        reportPayResult(payWay, result, reason1, data)
                    }
                }
                payHelper.pay(payWay, payBean, mPaySDKResult)
            } else if (it is NetLiveData.Error) {
                dismissLoading()
                // Error code 1000012 is reported to the listener as state 2 and closes the sheet.
                // Any other error shows the server message, or the create-order failure string
                // when that message is null or empty.
                if (it.code == 1000012) {
                    payResult?.invoke(2)
                    dismiss()
                } else {
                    ToastUtils.show(if (it.msg.isNullOrEmpty()) requireActivity().getString(R.string.l_thirty_tip_create_order_fail) else it.msg)
                }
            } else if (it is NetLiveData.Loading) {
                showLoading()
            }
        }

        viewModel.orderResultData.observe(this) {
            if (it is NetLiveData.Success) {
                dismissLoading()
                // payStatus 2 counts as paid: a toast is shown, the sheet is dismissed with state
                // loss allowed because the reply can arrive after state is saved, and the listener
                // gets 1. Status 4 only shows a cancel toast and leaves the sheet open. Any other
                // status, including a null data, shows the failure toast.
                when (it.data?.payStatus) {
                    2 -> {
                        ToastUtils.show(getString(R.string.l_thirty_pay_success))
                        dismissAllowingStateLoss()
                        payResult?.invoke(1)
                    }

                    4 -> {
                        ToastUtils.show(getString(R.string.l_thirty_pay_cancel))
                    }

                    else -> {
                        ToastUtils.show(getString(R.string.l_thirty_pay_faile))
                    }
                }
            } else if (it is NetLiveData.Loading) {
                showLoading()
            } else if (it is NetLiveData.Error) {
                dismissLoading()
                if (!it.msg.isNullOrEmpty())
                    ToastUtils.show(it.msg)
            }
        }
    }

    /**
     * Maps the SDK result code: 0 is success, -2 is cancel and -1 is failure, and any other code
     * is ignored. Each branch sends a PaymentTracker event typed 1 for a VIP order or 2 otherwise,
     * plus a Sensors event whose op_result is "1", "2" or "3". Cancel and failure also toast here.
     * Only success asks the server for the order status.
     */
    private fun reportPayResult(
        payWay: String,
        result: Int,
        reason: String?,
        data: VIPOrderInfoBean
    ) {
        when (result) {
            //支付成功
            0 -> {
                // Exceptions in this branch are printed, not thrown. fetchOrderResult sits at the
                // end of the same try, after the tracking calls.
                try {
                    if (viewModel.isVipOrder) {
                        PaymentTracker.getInstance().trackOrderPayment(
                            1,
                            order_id = viewModel.orderId,
                            pay_method = data.payMethod,
                            op_result = 1,
                            event = "client_pay_result"
                        )
                        val json = JSONObject()
                        json.put("source", "member_payment_1")
                        json.put("op_result", "1")
                        SensorsTracker.trackEventWithProps("member_payment_2", json)
                    } else {
                        PaymentTracker.getInstance().trackOrderPayment(
                            2,
                            order_id = viewModel.orderId,
                            pay_method = data.payMethod,
                            op_result = 1,
                            event = "client_pay_result"
                        )
                        val json = JSONObject()
                        json.put("source", "storage_pay_2")
                        json.put("op_result", "1")
                        SensorsTracker.trackEventWithProps("storage_pay_3", json)
                    }
                    viewModel.fetchOrderResult()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //支付取消
            -2 -> {
                try {
                    ToastUtils.show(getString(R.string.l_thirty_pay_cancel))
                    if (viewModel.isVipOrder) {
                        PaymentTracker.getInstance().trackOrderPayment(
                            1,
                            order_id = viewModel.orderId,
                            pay_method = data.payMethod,
                            op_result = 0,
                            fail_reason = reason,
                            event = "client_pay_result"
                        )
                        val json = JSONObject()
                        json.put("source", "member_payment_1")
                        json.put("op_result", "2")
                        SensorsTracker.trackEventWithProps("member_payment_2", json)
                    } else {
                        PaymentTracker.getInstance().trackOrderPayment(
                            2,
                            order_id = viewModel.orderId,
                            pay_method = data.payMethod,
                            op_result = 0,
                            fail_reason = reason,
                            event = "client_pay_result"
                        )
                        val json = JSONObject()
                        json.put("source", "storage_pay_2")
                        json.put("op_result", "2")
                        SensorsTracker.trackEventWithProps("storage_pay_3", json)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //支付失败
            -1 -> {
                try {
                    ToastUtils.show(getString(R.string.l_thirty_pay_faile))
                    if (viewModel.isVipOrder) {
                        PaymentTracker.getInstance().trackOrderPayment(
                            1,
                            order_id = viewModel.orderId,
                            pay_method = data.payMethod,
                            op_result = 0,
                            fail_reason = reason,
                            event = "client_pay_result"
                        )
                        val json = JSONObject()
                        json.put("source", "member_payment_1")
                        json.put("op_result", "3")
                        json.put("fail_reason", reason)
                        SensorsTracker.trackEventWithProps("member_payment_2", json)
                    } else {
                        PaymentTracker.getInstance().trackOrderPayment(
                            2,
                            order_id = viewModel.orderId,
                            pay_method = data.payMethod,
                            op_result = 0,
                            fail_reason = reason,
                            event = "client_pay_result"
                        )
                        val json = JSONObject()
                        json.put("source", "storage_pay_2")
                        json.put("op_result", "3")
                        json.put("fail_reason", reason)
                        SensorsTracker.trackEventWithProps("storage_pay_3", json)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The sheet can't be closed by back, by touching outside or by dragging, and it opens fully
     * expanded. It is dismissed only through the close icon, error code 1000012 or a confirmed
     * payment.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            (this as? BottomSheetDialog)?.behavior?.isDraggable = false
            (this as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the dialog attaches the returned root itself.
        mDataBind = DialogBuyProductBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the callback closure, which refers back to this fragment, so that PayHelper no
        // longer holds it.
        mPaySDKResult = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the fragment arguments to the view model before the click handlers are set; those
        // handlers read viewModel.isVipOrder.
        viewModel.loadParams(arguments)
        mDataBind.tvPay.clickWithTrigger(2000L) {
            val adminLoginInfoBeanNew = LoginSession.fetchAdminLoginInfo()
            // A revoked admin login shows the account deletion dialog, and no order is created.
            if (adminLoginInfoBeanNew != null && adminLoginInfoBeanNew.isRevoke()) {
                AccountDeletionDialogManager.showFromComponent(requireActivity())
                return@clickWithTrigger
            }
            if (adapter.data.isEmpty()) {
                return@clickWithTrigger
            }
            // Positions follow the addData order in MyAdapter's init. Position 0 is Alipay and
            // sends payType 4; position 1 is WeChat and sends payType 3. Any other position does
            // nothing.
            when (adapter.getSelectedPosition()) {
                0 -> {
                    payWayPreference.setValue("zfb")
                    viewModel.createOrder(payType = 4)
                    if (viewModel.isVipOrder) {
                        PaymentTracker.getInstance().trackPaymentClick("3", "2") // 3  支付宝支付
                        PaymentTracker.getInstance().trackOrderPayment(
                            1,
                            pay_method = 4,
                            event = "client_pay_start"
                        )
                    } else {
                        PaymentTracker.getInstance().trackOrderPayment(
                            2,
                            pay_method = 4,
                            event = "client_pay_start"
                        )
                    }
                }

                1 -> {
                    payWayPreference.setValue("wx")
                    viewModel.createOrder(payType = 3)
                    if (viewModel.isVipOrder) {
                        PaymentTracker.getInstance().trackOrderPayment(
                            1,
                            pay_method = 3,
                            event = "client_pay_start"
                        )
                        PaymentTracker.getInstance().trackPaymentClick("2", "2") // 2 微信支付
                    } else {
                        PaymentTracker.getInstance().trackOrderPayment(
                            2,
                            pay_method = 3,
                            event = "client_pay_start"
                        )
                    }
                }
            }
        }
        mDataBind.rvPayWay.layoutManager = LinearLayoutManager(requireContext())
        mDataBind.rvPayWay.adapter = adapter
        mDataBind.ivClose.clickWithTrigger {
            // The listener is told about the close (1001) before the sheet is dismissed.
            payResult?.invoke(1001)
            if (viewModel.isVipOrder) {
                // Uses the same click codes as the pay button: "3" for Alipay at position 0 and
                // "2" for WeChat. Any other position also falls back to "2".
                val choiceStr = when (adapter.getSelectedPosition()) {
                    0 -> "3"
                    1 -> "2"
                    else -> "2"
                }
                PaymentTracker.getInstance().trackPaymentClick(choiceStr, "1")
            }
            dismiss()
        }
    }

    fun setPayResultListener(payResult: ((state: Int) -> Unit)?) {
        this.payResult = payResult
    }

    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on first use with the host activity and reused afterwards, so repeated Loading
     * states share one dialog.
     */
    private fun getLoadingDialog(): LoadingDialog {
        return loadingDialog ?: LoadingDialog(requireActivity(), delayMillis = 0L).also { loadingDialog = it }
    }

    fun showLoading() {
        getLoadingDialog().show()
    }

    fun dismissLoading() {
        // Does nothing when showLoading has never run, because no dialog exists yet.
        loadingDialog?.dismiss()
    }

    /**
     * Holds the two fixed pay ways and tracks which single row is selected; the pay and close
     * handlers read that selection.
     */
    inner class MyAdapter :
        BaseQuickAdapter<PayWay, BaseViewHolder>(R.layout.l_thirty_pay_item_way) {
        /**
         * Starts at 0, so Alipay is preselected until a row is tapped.
         */
        private var selectedPosition = 0
        fun getSelectedPosition(): Int {
            return selectedPosition
        }

        init {
            addData(PayWay(getString(R.string.l_thirty_alipay), R.mipmap.l_thirty_pay_zfb))
            addData(PayWay(getString(R.string.l_thirty_wx_pay), R.mipmap.l_thirty_pay_wx))
        }

        override fun convert(helper: BaseViewHolder, item: PayWay) {
            helper.itemView.clickWithTrigger {
                // adapterPosition is read when the tap happens, not when the row is bound.
                // Redrawing every row then clears the check on the row that was selected before.
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()
            }
            helper.getView<ImageView>(R.id.l_thirty_pay_check)
                .setSelected(selectedPosition == helper.adapterPosition)
            helper.getView<ImageView>(R.id.l_thirty_pay_way_icon)
                .setImageResource(item.icon)
            helper.setText(R.id.l_thirty_pay_way_name, item.name)
        }
    }
}
