/*
 * A bottom-sheet payment dialog that loads recharge packages and the user's balance through
 * PayViewModel, lets the user pick a package and one of two pay channels, and requires the
 * agreement box to be ticked before paying. A pay tap requests an order for the chosen channel;
 * the returned payload goes to PayHelper, whose callback lands in onPayResult for tracking, toasts
 * and the payResult listener. The observers are registered in onCreate, before onViewCreated
 * starts the loads; LiveData only delivers once the fragment is started, which is after
 * onCreateView has set mDataBind. The two adapters' selectedPosition values and payWayPref are the
 * state shared by the click handlers and the result code.
 */
package com.rentetia.libthirty.pay

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.KuWeBean
import com.rentetia.libthirty.bean.PayWay
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.AccountDeletionDialogManager
import unnamed.AppConfig3.AppConfigAccessor
import unnamed.LoadingDialog
import unnamed.LoginSession
import unnamed.PayDialogBinding
import unnamed.PayHelper
import unnamed.PayPackageSelector
import unnamed.PayViewModel
import unnamed.PaymentTracker
import unnamed.RouteNavigator
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * 付款dialog
 */
internal class PayDialogFragment  : BottomSheetDialogFragment(){
    private var loadingDialog: LoadingDialog? = null
    lateinit var mDataBind: PayDialogBinding
    /**
     * Set through setPayResultListener; onPayResult only invokes it with 1, and only for a success
     * code.
     */
    private var payResult: ((Int) -> Unit)? = null//支付结果 1成功
    /**
     * Recorded when a pay request is started from the pay button.
     */
    var payStartTime: Long = 0

    /**支付金额*/
    private val price by lazy { arguments?.getString("price") }
    /**
     * Picks the source code ("3", "2" or "1") used by the report methods; any other value sends no
     * funnel or recharge-page events.
     */
    private val from by lazy { arguments?.getString("from") }
    private val adapter by lazy { MyAdapter() }
    private val wayAdapter by lazy { MyAdapter2() }
    private val payViewModel by viewModels<PayViewModel>()
    private val payHelper by lazy { PayHelper(this) }
    /**
     * Built once on the first order result and then reused for later orders; it routes PayHelper's
     * callback into onPayResult and is cleared in onDestroy.
     */
    private var mPaySDKResult: ((String, Int, String) -> Unit)? =
        null
    /**
     * Remembers the last channel used ("zfb" or "wx", default "wx"); MyAdapter2 reads it to
     * preselect a channel.
     */
    private val payWayPref by lazy { SharePreferenceUtils(Utils.getApp(), "sp_pay_way", "wx") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL,com.rentetia.baselibrary.R.style.AppBottomSheet)

        // Both sources write here and push true, so the observer runs after each arrival and
        // preselects only once both the balance and a non-empty list are present, whichever
        // arrives first.
        var money: Long? = null
        var kwd: java.util.ArrayList<KuWeBean>? = null
        val mediatorLiveData = MediatorLiveData<Boolean>()
        mediatorLiveData.addSource(payViewModel.getKuWe()){
            if (it is NetLiveData.Success){
                val list = it.data
                if (!list.isNullOrEmpty()) {
                    adapter.setNewData(list)
                    // Prices are divided by 100 for display, e.g. 600 shows as ¥6.0.
                    mDataBind.lThirtyTvPay.text = getString(R.string.l_thirty_top_up) +
                            "¥${(adapter.data[adapter.selectedPosition].price.toFloat()/100)}"
                    kwd = list
                    mediatorLiveData.value = true
                }
            }
        }
        mediatorLiveData.addSource(payViewModel.kuWeBean){
            if (it is NetLiveData.Success){
                // A null balance is shown and used as 0.
                val balance = it.data ?: 0L
                mDataBind.lThirtyTvBalance.text = getString(R.string.l_thirty_balance_2) +
                        "：${balance} ${getString(R.string.l_thirty_cuvacoins)}"
                money = balance
                mediatorLiveData.value = true
            }
        }
        mediatorLiveData.observe(this){
            //加载流程
            //1.获取余额
            //2.获取套餐
            //3.预选
            val currentMoney = money
            val currentList = kwd
            if (currentMoney != null && !currentList.isNullOrEmpty()){
                // Without a price argument no preselection happens and the first package stays
                // selected.
                val currentPrice = price ?: return@observe
                adapter.selectItem(PayPackageSelector.selectPosition(currentPrice, currentMoney, currentList))
            }
        }
        payViewModel.getPayResult().observe(this){
            if (it is NetLiveData.Success){
                dismissLoading()
                val pay = it.data

                if (pay != null){
                    var key = ""
                    // "0" and "1" match the channel codes passed to payByChannel by the pay
                    // button; any other value is ignored after the loading dialog has been
                    // dismissed.
                    if (pay.first == "0"){
                        key = "wx"
                    }else if (pay.first == "1"){
                        key = "zfb"
                    }else return@observe
                    // PayHelper gets the same lambda on later orders, so the key it captured is
                    // the one from the first order.
                    if (mPaySDKResult == null){
                        mPaySDKResult = { _, code, reason -> onPayResult(key, code, reason) }
                    }
                    payHelper.pay(key, pay.second, mPaySDKResult)
                }
            } else if (it is NetLiveData.Error){
                // Pay method 4 for position 0 (Alipay) and 3 for WeChat, the same codes used when
                // the payment is started.
                PaymentTracker.getInstance().trackOrderPayment(3,
                    pay_method = if (wayAdapter.selectedPosition == 0) 4 else 3,
                    op_result = 0, fail_reason = it.msg,
                    event = "client_pay_result")
                dismissLoading()
                ToastUtils.showToast(it.msg)
            } else if (it is NetLiveData.Loading){
                showLoading()
            }
        }

    }

    /**
     * With isCancelable false, the back key and outside taps do not close the sheet; only the
     * close button or a successful payment dismisses it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //提供外层不可点击关闭
        isCancelable = false

        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        val bottomSheetDialog = dialog as? BottomSheetDialog
        //去掉回弹
        bottomSheetDialog?.behavior?.isDraggable = false
        // Dragging is disabled and the sheet opens fully expanded, so it cannot be swiped down or
        // left half-shown.
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mDataBind = PayDialogBinding.inflate(inflater)
        return mDataBind.root
    }

    /**
     * Drops the SDK callback; a fresh one is built on the next order result if the fragment is
     * reused.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPaySDKResult = null
    }
    private var dismissListener: (()->Unit)? = null

    /**
     * Calls dismissListener, if one is set, each time the dialog's view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissListener?.invoke()

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        mDataBind.lThirtyRvKuwe.setLayoutManager(GridLayoutManager(requireContext(),3))
        mDataBind.lThirtyRvKuwe.adapter = adapter

        mDataBind.lThirtyRvPayWay.setLayoutManager(LinearLayoutManager(requireContext()))
        mDataBind.lThirtyRvPayWay.adapter = wayAdapter

        // Both loads start every time the view is created; their results come back through the
        // observers registered in onCreate.
        payViewModel.loadKuWeBeans()
        payViewModel.loadMoneyBalance()

        LogUtils.e("Router_pay_after_${PayDialogFragment::class.java.simpleName}")
        LogUtils.e("Pay_china_${from}_step_1")

        // An unticked box shows the hint and the arrow; ticking it hides them again.
        mDataBind.lThirtyFlAgree.clickWithTrigger {
            mDataBind.lThirtyIvAgree.isSelected = !mDataBind.lThirtyIvAgree.isSelected
            if (!mDataBind.lThirtyIvAgree.isSelected) {
                mDataBind.lThirtyHint.isVisible = true
                mDataBind.lThirtyIvDown.isVisible = true
            }else{
                mDataBind.lThirtyHint.isVisible = false
                mDataBind.lThirtyIvDown.isVisible = false
            }
        }
        //是否同意协议
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.l_thirty_agree))
        val color = resources.getColor(com.rentetia.ui.R.color.c666666)
        val foregroundColorSpan = ForegroundColorSpan(color)
        // Nothing is appended between start and end, so both spans cover only the agreement text,
        // e.g. a 10-char lead-in plus a 4-char link gives the range 10 to 14.
        val start = ssb.length
        //设置协议的点击事件
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                RouteNavigator.openWebPage(requireContext(), "",
                    AppConfigAccessor.agreementUrl(), -1)
            }

            // Left empty so the default underline and link color are not drawn and the gray
            // ForegroundColorSpan decides how the link looks.
            override fun updateDrawState(ds: TextPaint) {
                //不使用默认的链接样式
            }
        }
        val end = ssb.length
        ssb.append(getString(R.string.l_thirty_agreement))
        ssb.setSpan(clickableSpan, end, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        ssb.setSpan(foregroundColorSpan, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val spannedString = SpannedString(ssb)
        // The ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        mDataBind.lThirtyTvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mDataBind.lThirtyTvAgreement.text = spannedString

        mDataBind.lThirtyTvPay.clickWithTrigger(3000) {
            // A revoked account gets the account-deletion dialog, and no order is requested.
            if(LoginSession.fetchAdminLoginInfo()?.isRevoke == true) {
                AccountDeletionDialogManager.showFromComponent(requireActivity())
                return@clickWithTrigger
            }

            LogUtils.e("Pay_china_${from}_12")
            if (mDataBind.lThirtyIvAgree.isSelected){
                // An empty list means the packages never loaded, so the tap is only logged.
                if (adapter.data.isEmpty()) {
                    LogUtils.e("Pay_china_${from}_13_load_fail")
                    return@clickWithTrigger
                }
                payStartTime = System.currentTimeMillis()
                val orNull = adapter.data.getOrNull(adapter.selectedPosition) ?:return@clickWithTrigger
                val i = wayAdapter.selectedPosition
                // Position 0 is Alipay (channel "1", report type 1, pay method 4) and position 1
                // is WeChat (channel "0", report type 2, pay method 3); this relies on the order
                // in which MyAdapter2 adds its items.
                if (i==0){
                    //支付宝支付
                    payWayPref.value = "zfb"
                    payViewModel.payByChannel("1", orNull, "")
                    reportPay(1,orNull.price)
                    LogUtils.e("Pay_china_${from}_ZFB")
                    PaymentTracker.getInstance().trackOrderPayment(3, pay_method = 4,
                        event = "client_pay_start")
                }else if (i == 1){
                    payWayPref.value = "wx"
                    payViewModel.payByChannel("0", orNull, "")
                    reportPay(2,orNull.price)
                    LogUtils.e("Pay_china_${from}_WX")

                    PaymentTracker.getInstance().trackOrderPayment(3, pay_method = 3,
                        event = "client_pay_start")
                }
                // Click type 2 is the pay button; the close button reports 1.
                reportClick(2)
            }else{
                mDataBind.lThirtyHint.isVisible = true
                mDataBind.lThirtyIvDown.isVisible = true
            }
        }

        mDataBind.lThirtyIvClose.clickWithTrigger {
            dismissAllowingStateLoss()
            reportClick(1)
        }
    }

    /**
     * Funnel step 1 records which button was tapped for the current source.
     */
    fun reportClick(clickType:Int){
        when(from){
            "h5" -> PaymentTracker.getInstance().trackRechargeFunnelStep1("3",clickType.toString())
            "model" -> PaymentTracker.getInstance().trackRechargeFunnelStep1("2",clickType.toString())
            "BILL" -> PaymentTracker.getInstance().trackRechargeFunnelStep1("1",clickType.toString())
        }
    }

    /**
     * Funnel step 2 records the payment outcome: 1 for cancel and 2 for success; failures send
     * nothing here.
     */
    fun reportClickResult(clickType:Int){
        when(from){
            "h5" -> PaymentTracker.getInstance().trackRechargeFunnelStep2("3",clickType.toString())
            "model" -> PaymentTracker.getInstance().trackRechargeFunnelStep2("2",clickType.toString())
            "BILL" -> PaymentTracker.getInstance().trackRechargeFunnelStep2("1",clickType.toString())
        }
    }

    /**
     * The price is sent as the raw integer from KuWeBean, before the division by 100 used for
     * display, with a fixed "CNY" currency.
     */
    fun reportPay(payType:Int,price: Int){
        when(from){
            "h5" -> PaymentTracker.getInstance().trackRechargePage("3",payType.toString(),price.toString(),"CNY")
            "model" -> PaymentTracker.getInstance().trackRechargePage("2",payType.toString(),price.toString(),"CNY")
            "BILL" -> PaymentTracker.getInstance().trackRechargePage("1",payType.toString(),price.toString(),"CNY")
        }
    }

    inner class MyAdapter() : BaseQuickAdapter<KuWeBean, BaseViewHolder>(R.layout.l_thirty_pay_item) {
        /**
         * Index into data of the highlighted package; it starts at 0 and is changed by taps or by
         * the preselection in onCreate.
         */
        var selectedPosition = 0
        override fun convert(
            helper: BaseViewHolder,
            item: KuWeBean
        ) {
            // The listener is attached on each bind and reads adapterPosition at tap time, so it
            // follows the row's current position.
            helper.itemView.clickWithTrigger {
                selectItem(helper.adapterPosition)
            }
            val view  = helper.getView<View>(R.id.l_thirty_cl_root)
            if (selectedPosition == helper.adapterPosition) {
                view.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_kwd_check)
            } else {
                view.setBackgroundResource(com.rentetia.ui.R.color.transparent)
            }
            helper.setText(R.id.l_thirty_pay_kwd_sum,item.kwBeansNum.toString())
            helper.setText(R.id.l_thirty_pay_kwd_price,"¥${item.price.toFloat()/100}")
        }

        /**
         * Only the old selectedPosition is checked against the data size; the whole list is
         * rebound so both the old and new rows repaint, and the pay button text is updated to the
         * new price.
         */
        fun selectItem(mPos:Int){
            if (data.size <= 0) return
            if (selectedPosition >= data.size) return
            selectedPosition = mPos
            notifyDataSetChanged()
            mDataBind.lThirtyTvPay.text = getString(R.string.l_thirty_top_up)+"¥${(data[mPos].price.toFloat()/100)}"
        }
    }

    inner class MyAdapter2() : BaseQuickAdapter<PayWay, BaseViewHolder>(R.layout.l_thirty_pay_item_way){
        /**
         * Index of the chosen channel: 0 for Alipay, 1 for WeChat.
         */
        var selectedPosition = 0
        init {
            addData(PayWay(getString(R.string.l_thirty_alipay),R.mipmap.l_thirty_pay_zfb))
            addData(PayWay(getString(R.string.l_thirty_wx_pay),R.mipmap.l_thirty_pay_wx))
            // A stored "wx" selects WeChat (1), and any other value selects Alipay (0); with the
            // default "wx", a first visit shows WeChat selected.
            selectedPosition = if (payWayPref.value == "wx"){
                1
            } else 0
        }
        override fun convert(
            helper: BaseViewHolder,
            item: PayWay
        ) {
            helper.itemView.clickWithTrigger {
                // Any row tap moves the check mark; the channel is only saved to payWayPref when a
                // pay request is actually started.
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()
            }
            helper.getView<ImageView>(R.id.l_thirty_pay_check).isSelected = selectedPosition == helper.adapterPosition
            helper.getView<ImageView>(R.id.l_thirty_pay_way_icon).setImageResource(item.icon)
            helper.setText(R.id.l_thirty_pay_way_name,item.name)
        }
    }

    /**
     * 支付结果
     */
    fun onPayResult(
        type: String?,
        code: Int,
        msg: String?
    ) {
        // Exceptions, such as getString failing once the fragment is detached, are only printed,
        // so a late SDK callback does not crash.
        try {
            // Code 0 is success, -1 is failure and -2 is cancel; any other code does nothing. Only
            // success closes the dialog and notifies payResult.
            when (code) {
                -2 -> {
                    //取消
                    PaymentTracker.getInstance().trackOrderPayment(3,
                        order_id = payViewModel.orderNumber,
                        pay_method = if (type == "wx") 3 else 4,
                        op_result = 0, fail_reason = msg, event = "client_pay_result")
                    ToastUtils.showToast(getString(R.string.l_thirty_pay_cancel))
                    reportClickResult(1)
                    LogUtils.e("Pay_china_${from}_cancel")
                }
                0 -> {
                    //成功
                    PaymentTracker.getInstance().trackOrderPayment(3,
                        order_id = payViewModel.orderNumber,
                        pay_method = if (type == "wx") 3 else 4,
                        op_result = 1, event = "client_pay_result")
                    ToastUtils.showToast(getString(R.string.l_thirty_pay_success))
                    LogUtils.e("Pay_china_${from}_success")
                    // The dialog is dismissed before the listener runs, and state loss is allowed
                    // in case the callback arrives after onSaveInstanceState.
                    dismissAllowingStateLoss()
                    payResult?.invoke(1)
                    reportClickResult(2)
                }
                -1 -> {
                    //失败
                    PaymentTracker.getInstance().trackOrderPayment(3,
                        order_id = payViewModel.orderNumber,
                        pay_method = if (type == "wx") 3 else 4,
                        op_result = 0, fail_reason = msg, event = "client_pay_result")
                    ToastUtils.showToast(getString(R.string.l_thirty_pay_faile))

                    LogUtils.e("Pay_china_${from}_fail")
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setPayResultListener(listener: ((Int) -> Unit)?) {
        payResult = listener
    }

    /**
     * 获取加载弹窗
     */
    private fun getLoadingDialog(): LoadingDialog {
        // Created on first use and then reused, so repeated Loading states do not stack new
        // dialogs.
        return loadingDialog ?: LoadingDialog(requireActivity()).also {
            loadingDialog = it
        }
    }

    /**
     * 显示加载弹窗
     */
    private fun showLoading() {
        getLoadingDialog().show()
    }
    /**
     * 隐藏加载弹窗
     */
    private fun dismissLoading() {
        // Does nothing if no loading dialog has been created yet.
        loadingDialog?.dismiss()
    }

    companion object

}
