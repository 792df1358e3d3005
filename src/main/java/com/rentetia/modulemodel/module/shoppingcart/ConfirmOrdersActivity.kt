/*
 * Shows an order confirmation screen for one group's cart items and carries it through to payment.
 * On start it requests confirm-order data and the wallet balance. confirmResult stores
 * confirmOrdersBean, preselects a coupon and binds the confirm button. If the balance is too low,
 * the button opens a recharge dialog. If the balance is enough and the agreement is checked, it
 * calls createOrder. orderResult then shows either an adjustment list or the protocol tip followed
 * by the buy-success dialog, whose button calls payOrder. payResult deducts coin locally and shows
 * the success dialog. confirmOrdersBean, selectedCoupon and orderBean are the shared state across
 * these callbacks.
 */
package com.rentetia.modulemodel.module.shoppingcart

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libthirty.pay.PayDialogFragment
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.model.bean.SimpleModelInfo
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.rentetia.modulemodel.module.addgroup.view.ModelUseProtocolDialog
import com.rentetia.modulemodel.module.coupon.CouponListDialogFragment
import com.rentetia.modulemodel.module.order.ModelOrderListFragment
import com.didi.drouter.annotation.Router
import org.json.JSONObject
import unnamed.AccountDeletionDialogManager
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.CouponCartViewModel
import unnamed.CouponViewModel
import unnamed.CustomDialog
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.DialogHelper
import unnamed.EventReporter
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.ModelConfirmOrdersBinding
import unnamed.ModelTracker
import unnamed.RouteNavigator
import unnamed.TimeUtils
import unnamed.Throttle
import unnamed.clickWithTrigger
import com.qmuiteam.qmui.span.QMUITouchableSpan

/**
 * The router path lets the screen open by route as well as through Launcher.start.
 */
@Router(path = "/model/purchase/confirmOrder")
class ConfirmOrdersActivity : BaseConfigActivity() {

    /**
     * 展示加载动画
     */
    fun showLoading() {
        // The dialog is built once and reused; back can cancel it but a touch outside cannot.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
            loadingDialog?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        // Every Loading state from any result calls show on this same instance, so overlapping
        // requests share one dialog.
        loadingDialog?.show()
    }

    /**
     * 隐藏加载动画
     */
    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Assigned in setupContentView; every view access in initView depends on that having run
     * first.
     */
    lateinit var mDataBind: ModelConfirmOrdersBinding
    lateinit var adapter: ShoppingAdapter
    var shakeAnimation: TranslateAnimation? = null
    val vibrator by lazy { getSystemService(VIBRATOR_SERVICE) as Vibrator }
    var loadingDialog: LoadingDialog? = null // 加载动画
    var protocolDialog: ModelUseProtocolDialog? = null // 购买协议dialog
    /**
     * Replaced on each successful confirm load; applyCoupon changes its amountPrice and
     * couponPrice in place.
     */
    var confirmOrdersBean: ConfirmOrdersBean? = null // 确认订单接口返回数据
    /**
     * Null means no coupon. Its useId is what createOrder and the coupon picker receive.
     */
    var selectedCoupon: CouponInfoEntity? = null // 用户选择的优惠券
    /**
     * Set on a successful create-order result; its payPrice is later deducted from the cached coin
     * balance.
     */
    var orderBean: OrderBean? = null // 创建订单接口返回数据
    /**
     * Read by the adapter's getItemCount to decide whether the list is capped.
     */
    var expanded = false // 是否显示更多
    /**
     * Read from the "group" extra; null if the extra is missing or has another type, in which case
     * a null groupId is sent to every confirm-order request.
     */
    val group: SimpleModelInfo<SimpleUserInfo>? by lazy {
        intent.getSerializableExtra("group") as? SimpleModelInfo<SimpleUserInfo>
    }
    val viewModel by viewModels<CouponCartViewModel>()
    val couponViewModel by viewModels<CouponViewModel>()
    /**
     * Request code for the order list screen; onActivityResult finishes on any result carrying it.
     */
    val requestCode = 2

    /**
     * 初始化toolbar
     */
    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIcon.run {
                setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
                clickWithTrigger {
                    finish()
                }
            }

            setTitle(getString(R.string.m_model_sure))
            setLineVisible(true)
        }
    }

    override fun initView() {
        initToolbar()
        mDataBind.rvModels.layoutManager = LinearLayoutManager(this)
        val list = ArrayList<VipCartItemBean>()
        // The list is capped at three rows while collapsed. For example, five items show three
        // collapsed and five expanded, and two items always show two. Each count query also
        // refreshes the "more" toggle from the full data size.
        adapter = object : ShoppingAdapter(list, canDrag = false, canCheck = false) {
            override fun getItemCount(): Int {
                updateMoreViewVisibility()
                val count = super.getItemCount()
                return if (count > 3 && !expanded) 3 else count
            }
        }
        // Flipping expanded updates the label and arrow (270° expanded, 90° collapsed).
        // notifyDataSetChanged then makes getItemCount apply the new cap.
        mDataBind.llMoreView.clickWithTrigger {
            expanded = !expanded
            mDataBind.tvMore.text = if (expanded) getString(com.rentetia.baselibrary.R.string.text_collapsed) else getString(R.string.m_model_expand_more_title)
            mDataBind.ivMore.rotation = if (expanded) 270f else 90f
            adapter.notifyDataSetChanged()
        }
        mDataBind.rvModels.adapter = adapter
        // Starts checked when the buy-tip countdown is not needed.
        mDataBind.ivCheck.isSelected = !AppConfig.needBuyTipCountdown()
        mDataBind.ivCheck.clickWithTrigger {
            // The state is read before it flips, so the hint is hidden only on the
            // unchecked-to-checked change.
            if (!it.isSelected) {
                // 勾选时隐藏提示标签
                if (mDataBind.purchaseAgreeTv.visibility == View.VISIBLE){
                    mDataBind.purchaseAgreeTv.visibility = View.GONE
                }
            }
            it.isSelected = !it.isSelected
        }
        mDataBind.llCoupon.clickWithTrigger {
                // The picker opens only after data has loaded with at least one coupon, and the
                // open is tracked as step "1".
                if (confirmOrdersBean != null && !confirmOrdersBean!!.couponList.isNullOrEmpty()) {
                    showCouponDialog()
                    ModelTracker.create().trackModelPayStep1("1",selectedCoupon?.id, getModelIds())
                }
            }

        setupAgreementText()

        // First load of order data; the result arrives through confirmResult below.
        viewModel.confirmOrder(group?.groupId)

        // A balance success only refreshes the pay button. updatePayButton returns early until
        // confirm data exists, so the order of the two results does not matter.
        viewModel.balanceResult.observe(this) { data ->
            when (data) {
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Success<*> -> {
                    dismissLoading()
                    // 更新各状态
                    updatePayButton()
                }
                is NetLiveData.Error -> {
                    dismissLoading()
                }
                else -> {}
            }
        }
        viewModel.payResult.observe(this) { data ->
            when (data) {
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Success<*> -> {
                    dismissLoading()
                    // Deducts the paid price from the locally cached user coin, or 0 when no order
                    // was stored.
                    LoginConstant.userInfo?.shortenedCoin(orderBean?.payPrice ?: 0L)
                    showPaySuccessDialog()
                }
                is NetLiveData.Error -> {
                    dismissLoading()
                    val code = data.code
                    // 1000009 toasts and finishes with an update result. 1000010 reloads the
                    // balance and shows the server message. Any other code shows the error message
                    // and closes the screen.
                    if (code == 1000009) {
                        showToast(R.string.m_model_pay_repate)
                        finishWithUpdate()
                    } else if (code == 1000010) {
                        resetOrderState()
                        showToast(data.msg)
                    } else {
                        showToast(data.error?.message)
                        finish()
                    }
                }
                else -> {}
            }
        }

        viewModel.orderResult.observe(this) { data ->
            when (data) {
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Success<*> -> {
                    // Stored before branching so that the later payment success can read payPrice.
                    orderBean = data.data as? OrderBean
                    dismissLoading()
                    // A non-empty orderList means some items need adjustment, so they are listed
                    // and nothing proceeds. Otherwise the flow is tracked as step "3" and moves on
                    // to the tip and then the buy-success dialog.
                    if (orderBean?.orderList?.isNullOrEmpty() == false) {
                        showErrorItemsDialog(orderBean?.orderList ?: ArrayList<VipCartItemBean>())
                    } else {
                        ModelTracker.create().trackModelPayStep1("3",
                            selectedCoupon?.id,
                            getModelIds()
                        )
                        // With BUY_TIP and no countdown needed, showProtocolDialog runs the
                        // callback at once without showing a dialog.
                        showProtocolDialog(ModelUseProtocolDialog.Type.BUY_TIP){
                            val order = data.data as? OrderBean ?: return@showProtocolDialog
                            showBuySuccessDialog(order)
                        }
                    }

                }
                is NetLiveData.Error -> {
                    dismissLoading()
                    when (data.code) {
                        // 1000061 reloads the order data silently and returns before any toast.
                        1000061 -> {
                            viewModel.confirmOrder(group?.groupId)
                            return@observe
                        }
                    }
                    // 价格或优惠券变化时重新加载确认订单数据
                    when (data.code) {
                        1000062,
                        1000063,
                        1000064 -> {
                            viewModel.confirmOrder(group?.groupId)
                        }
                    }
                    // The three reload codes each get their own toast after the reload. Any other
                    // code shows the server message, and 1000065 first opens the wallet page.
                    when (data.code) {
                        1000062 -> showToast(getString(R.string.m_model_price_adjust_tips))
                        1000063 -> showToast(getString(R.string.m_model_sure_order_coupon_expire_tips))
                        1000064 -> showToast(getString(R.string.m_model_coupon_used_tips))
                        else -> {
                            if (data.code == 1000065) {
                                RouteNavigator.instance.openPage(
                                    this,
                                    "",
                                    ApiUrlConfig.getWalletUrl(true),
                                    backSteps = 1
                                )
                            }
                            showToast(data.msg)
                        }
                    }
                }
                else -> {}
            }
        }
        viewModel.confirmResult.observe(this) { data ->
            when (data) {
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Success<*> -> {
                    dismissLoading()
                    // A success with no items is treated as an expired order: it toasts and
                    // closes.
                    if ((data.data as? ConfirmOrdersBean)?.list.isNullOrEmpty()) {
                        showToast(getString(R.string.m_model_order_expire))
                        finish()
                        return@observe
                    } else {
                        confirmOrdersBean = data.data
                        confirmOrdersBean?.couponList?.run {
                            // Copies each coupon entry's id into couponInfo.useId, so createOrder
                            // and the picker's pickId use the list entry id.
                            forEach {
                                it.couponInfo.useId = it.id
                            }
                        }
                        // Preselects the first coupon, or null when the list is empty or missing.
                        selectedCoupon = confirmOrdersBean?.couponList?.firstOrNull()?.couponInfo
                        // Hands every coupon info from this load to couponViewModel as one list.
                        couponViewModel.setCouponInfos(ArrayList<CouponInfoEntity>().apply {
                            confirmOrdersBean?.couponList?.forEach {
                                add(it.couponInfo)
                            }
                        })
                        adapter.setNewData(confirmOrdersBean?.list)
                        refreshPriceViews()
                        updatePayButton()
                        // The listener is rebound on every successful load. It reads amountPrice
                        // from data.data, the same bean stored in confirmOrdersBean, so coupon
                        // changes made by applyCoupon are seen.
                        mDataBind.tvConfirm.clickWithTrigger {
                            val info = LoginConstant.userInfo
                            // A revoked account gets the deletion dialog and nothing else happens.
                            if (info?.isRevoke() == true){
                                AccountDeletionDialogManager.showFromComponent(this)
                                return@clickWithTrigger
                            }
                            val coin = info?.walletUserInfo?.coin ?: 0L
                            val amountPrice = data.data.amountPrice
                            // Insufficient means a negative coin or a price above coin. For
                            // example, coin 50 with amountPrice 80 opens the recharge dialog with
                            // "80", while coin 100 takes the pay path. The recharge branch is
                            // throttled at 3000 ms and the pay branch uses the default throttle.
                            if ((coin < 0 || amountPrice > coin)) {
                                if (Throttle.tryAcquire(3000)) {
                                    showPayDialog(amountPrice)
                                    ModelTracker.create().trackModelPayStep1("2",null, getModelIds())
                                    }
                            } else if (Throttle.tryAcquire()) {
                                // With the agreement unchecked, the hint is shown, the phone
                                // vibrates once (no delay, 600 ms on, -1 meaning no repeat) and
                                // the hint shakes.
                                if (!mDataBind.ivCheck.isSelected) {
                                    mDataBind.purchaseAgreeTv.visibility = View.VISIBLE
                                    val ls = longArrayOf(0, 600)
                                    // Devices below Android O use the older pattern overload;
                                    // newer ones wrap the same pattern in a VibrationEffect.
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                        vibrator.vibrate(ls, -1)
                                    } else {
                                        vibrator.vibrate(VibrationEffect.createWaveform(ls, -1))
                                    }
                                    val shakeAnimation = getShakeAnimation()
                                    mDataBind.purchaseAgreeTv.startAnimation(shakeAnimation)
                                } else {
                                    // Sends a one-element array with the coupon useId ("" if useId
                                    // is null), or null when no coupon is selected.
                                    viewModel.createOrder(selectedCoupon?.let { arrayOf(it.useId ?: "") }, group?.groupId)
                                }
                            }
                        }
                    }
                }
                is NetLiveData.Error -> {
                    dismissLoading()
                }
                else -> {}
            }
        }
        // Requested after every observer is registered; the balance result then updates the
        // button.
        resetOrderState()
        CartTipHelper.getInstance().reportRewardTask()
    }

    fun finishWithUpdate() {
        // Returns RESULT_OK with updateModel=true to the caller before closing.
        val intent = Intent()
        intent.putExtra("updateModel", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun resetOrderState() {
        // Only reloads the balance; balanceResult then calls updatePayButton.
        viewModel.loadBalance()
    }

    /**
     * 超过3个模型时显示更多标签
     */
    fun updateMoreViewVisibility() {
        // Uses the full data size, not the capped row count, so the toggle stays visible while
        // collapsed.
        mDataBind.llMoreView.visibility =
            if (adapter.data.size > 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * 根据ID币余额更新支付按钮及相关视图
     */
    fun updatePayButton() {
        if (confirmOrdersBean == null) return
        val info = LoginConstant.userInfo
        val coin = info?.walletUserInfo?.coin ?: 0L
        // The same insufficiency test as the confirm click. When short, the button reads recharge
        // and the current coin is shown. Otherwise it reads confirm payment and shows the item
        // count.
        if (coin < 0 || confirmOrdersBean!!.amountPrice > coin) {
            mDataBind.tvConfirm.text = getString(com.rentetia.baselibrary.R.string.m_model_to_recharge)
            mDataBind.mModelTvMyCoin.visibility = View.VISIBLE
            mDataBind.mModelTvCoin.visibility = View.VISIBLE
            mDataBind.mModelTvTotalSum.visibility = View.GONE
            mDataBind.mModelTvCoin.text = coin.toString()
        } else {
            mDataBind.tvConfirm.text = getString(R.string.m_model_confirm_payment)
            if ((confirmOrdersBean!!.list?.size ?: 0) > 0) {
                mDataBind.mModelTvTotalSum.visibility = View.VISIBLE
                // The list size is both the plural quantity and the format argument.
                mDataBind.mModelTvTotalSum.text = resources.getQuantityString(
                    R.plurals.m_model_total_child,
                    confirmOrdersBean!!.list?.size ?: 0,
                    confirmOrdersBean!!.list?.size ?: 0
                )
                mDataBind.mModelTvMyCoin.visibility = View.GONE
                mDataBind.mModelTvCoin.visibility = View.GONE
            } else {
                mDataBind.mModelTvTotalSum.visibility = View.GONE
                mDataBind.mModelTvMyCoin.visibility = View.GONE
                mDataBind.mModelTvCoin.visibility = View.GONE
            }
        }
    }

    /**
     * 应用优惠券
     */
    fun applyCoupon(couponBean: CouponInfoEntity?) {
        // Shifts amountPrice by the difference between the new and previous coupon values. For
        // example, amountPrice 1000 with a 100 coupon switched to a 300 coupon gives diff 200 and
        // 800, and clearing it gives diff -100 and 1100. Nothing changes on the bean while
        // confirmOrdersBean is null.
        val pre = selectedCoupon?.value ?: 0L
        val cur = couponBean?.value ?: 0L
        val diff = cur.minus(pre)
        selectedCoupon = couponBean
        confirmOrdersBean?.amountPrice = confirmOrdersBean?.amountPrice?.minus(diff) ?: 0.0.toLong()
        // couponPrice becomes the new coupon value, or 0 for none, which refreshPriceViews uses to
        // pick the coupon row state.
        confirmOrdersBean?.couponPrice = couponBean?.value ?: 0.0.toLong()
        refreshPriceViews()
    }

    /**
     * 模型 ID 字符串，例如 "123,456,789"
     */
    fun getModelIds(): String {
        // Joins modelIds with commas and no trailing comma. For example, three items give "a,b,c"
        // and an empty list gives "".
        val modelIds = StringBuilder()
        for ((index, cartItemBean) in adapter.data.withIndex()) {
            if (index == adapter.data.size - 1 || adapter.data.size == 1) {
                modelIds.append(cartItemBean.modelId)
            } else {
                modelIds.append(cartItemBean.modelId + ",")
            }
        }
        return modelIds.toString()
    }

    /**
     * 显示购买协议弹窗
     */
    fun showProtocolDialog(type: ModelUseProtocolDialog.Type = ModelUseProtocolDialog.Type.BUY,finish: (() -> Unit)? = null) {
        // A BUY_TIP request with no countdown needed skips the dialog and runs finish directly.
        if (type == ModelUseProtocolDialog.Type.BUY_TIP &&
            !AppConfig.needBuyTipCountdown()
        ) {
            finish?.invoke()
            return
        }

        // One dialog is reused; bindType rebinds the type and callback before each show.
        if (protocolDialog == null) {
            protocolDialog = ModelUseProtocolDialog(this)
        }
        protocolDialog?.bindType(type,finish)
        protocolDialog?.show()
    }


    /**
     *  展示支付窗口
     */
    fun showPayDialog(amount: Long) {
        LogUtils.e("Router_pay_before_" + ConfirmOrdersActivity::class.java.simpleName)
        // Passes from="model" and the amount as a string. Any pay result reloads the balance so
        // the button can switch out of recharge.
        val dialog = PayDialogFragment()
        dialog.setPayResultListener {
            resetOrderState()
        }

        val args = Bundle()
        args.putString("from", "model")
        val payValue = amount.toString()
        args.putString("price", payValue)

        dialog.arguments = args
        dialog.show(supportFragmentManager, "111")
    }

    /**
     * 购买成功弹窗
     */
    fun showPaySuccessDialog() {
        // "Watch" opens the order list, whose result then finishes this screen. "Done" finishes
        // with an update result directly. Both show the purchase tip.
        val dialogView = layoutInflater.inflate(R.layout.m_model_dialog_buy_success_2, null)
        val btDone = dialogView.findViewById<AppCompatTextView>(R.id.m_model_tv_ture)
        val btWatch = dialogView.findViewById<AppCompatTextView>(R.id.m_model_tv_watch)
        val ckLabel = dialogView.findViewById<AppCompatTextView>(R.id.m_model_tv_content)
        ckLabel.text = getString(R.string.m_model_pay_order_suc_desc_1)
        val dialog = CustomDialog(this, customView = dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        btWatch.clickWithTrigger {
            dialog.dismiss()
            openOrderList()
            CartTipHelper.getInstance().showPurchaseTip(this)
        }
        btDone.clickWithTrigger {
            dialog.dismiss()
            CartTipHelper.getInstance().showPurchaseTip(this)
            finishWithUpdate()
        }

    }

    fun openOrderList() {
        val bundle = Bundle()
        // The order list fragment gets a 10 dp topMargin, and the screen opens with requestCode so
        // its return is caught below.
        bundle.putInt("topMargin", DensityUtils2.dp(10f))
        CommonActivity.startFromActivity(
            this,
            title = getString(R.string.m_model_i_bought),
            fragment = ModelOrderListFragment::class.java,
            bundle = bundle,
            requestCode = requestCode
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the order list finishes with an update result, whatever the resultCode.
        if (requestCode == this.requestCode) {
            finishWithUpdate()
        }
    }

    /**
     * 动画
     */
    fun getShakeAnimation(counts: Float = 3f): Animation {
        // Built once and reused. It moves 0 to 10 px horizontally, and the CycleInterpolator
        // repeats that counts times within 300 ms.
        if (shakeAnimation == null) {
            shakeAnimation = TranslateAnimation(0f, 10f, 0f, 0f)
            shakeAnimation?.interpolator = CycleInterpolator(counts) //抖动的次数
            shakeAnimation?.duration = 300
        }
        return shakeAnimation!!
    }

    /**
     * 显示：购买成功（调整提示）
     */
    fun showBuySuccessDialog(bean: OrderBean) {
        // "Done" pays the stored order through payOrder, which payResult handles, and tracks step
        // 2 with "1". Close finishes with an update result, opens the wallet and tracks "2". The
        // coupon flag is "0" when the load had no coupons.
        val dialogView = layoutInflater.inflate(R.layout.m_model_dialog_buy_success, null)
        val btDone = dialogView.findViewById<AppCompatTextView>(R.id.m_model_tv_ture)
        val btClose = dialogView.findViewById<AppCompatImageView>(R.id.purchaseCloseIv)
        val tvAmount = dialogView.findViewById<TextView>(R.id.m_model_tv_money)
        val dialog = CustomDialog(this, customView = dialogView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        btClose.clickWithTrigger {
            dialog.dismiss()
            finishWithUpdate()
            RouteNavigator.instance.openPage(this, "", ApiUrlConfig.getWalletUrl(true), backSteps = 1)
            ModelTracker.create().trackModelPayStep2("2", selectedCoupon?.id, getModelIds(), if (confirmOrdersBean?.couponList.isNullOrEmpty()) "0" else "1")
        }
        btDone.clickWithTrigger {
            dialog.dismiss()
            viewModel.payOrder(bean.orderId)
            ModelTracker.create().trackModelPayStep2("1", selectedCoupon?.id, getModelIds(), if (confirmOrdersBean?.couponList.isNullOrEmpty()) "0" else "1")
            // The purchase event carries the date as yyyy-MM-dd, the item group names joined with
            // commas, and the order totalPrice.
            val jsonObject = JSONObject()
            val time = System.currentTimeMillis()
            //时间
            jsonObject.putOpt("purchasetime", TimeUtils.formatDate(time, "yyyy-MM-dd"))
            //模型名称
            val sb = StringBuilder()
            confirmOrdersBean?.list?.forEach {
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(it.groupName)
            }
            jsonObject.putOpt("purchasemodelname", sb)
            jsonObject.putOpt("addmodelprice", bean.totalPrice)
            EventReporter.getInstance().reportPurchase(this, jsonObject)

        }
        tvAmount.text = FormatUtils.formatCount(bean.payPrice)
    }

    fun setupAgreementText() {
        // Builds message1, a space, then message2 as a touchable colored span; tapping it opens
        // the BUY protocol dialog.
        val message1 = getString(R.string.m_model_agree_des_1)
        val message2 = getString(R.string.m_model_agree_des_2)
        val spannableStringBuilder = SpannableStringBuilder().apply {
            append(message1)
            append(" ")
            val pas = SpannableString(message2)
            pas.setSpan(
                ProtocolSpan(ContextCompat.getColor(this@ConfirmOrdersActivity,
                    com.rentetia.ui.R.color.dn_FF7200_0A0B0D),
                    0),
                0,
                pas.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            append(pas)
        }
        mDataBind.tvAgreementDesc.setMovementMethodDefault()
        mDataBind.tvAgreementDesc.text = spannableStringBuilder
    }
    /**
     * The link color is used for both normal and pressed text, and bgColor (0 here) for both
     * backgrounds.
     */
    private inner class ProtocolSpan(linkColor: Int, bgColor: Int) :
        QMUITouchableSpan(linkColor, linkColor, bgColor, bgColor) {
        override fun onSpanClick(widget: View) {
            this@ConfirmOrdersActivity.showProtocolDialog()
        }
    }

    /**
     * 更新view
     */
    fun refreshPriceViews() {
        // Every value falls back to 0 when no confirm data is loaded.
        mDataBind.tvTotalPrice.text = FormatUtils.formatCount(confirmOrdersBean?.totalPrice ?: 0L)
        mDataBind.tvCoupon.text = FormatUtils.formatCount(confirmOrdersBean?.amountPrice ?: 0L)
        mDataBind.tvRealAmount.text =
            FormatUtils.formatCount(confirmOrdersBean?.amountPrice ?: 0L)
        val diff = confirmOrdersBean?.diffPrice ?: 0L
        // The group-sale row appears only when diffPrice is above 0.
        if (diff > 0) {
            mDataBind.tvReducedPrice.text = FormatUtils.formatCount(confirmOrdersBean?.diffPrice ?: 0L)
            mDataBind.groupSale.visibility = View.VISIBLE
        } else {
            mDataBind.groupSale.visibility = View.GONE
        }
        val couponPrice = confirmOrdersBean?.couponPrice ?: 0L
        // With no coupon value applied, the paid value is hidden. The label reads "unselected"
        // with an arrow when coupons exist, and "no coupon" without a drawable otherwise.
        if (couponPrice == 0L) {
            mDataBind.paidValueTv.visibility = View.GONE
            if (!confirmOrdersBean?.couponList.isNullOrEmpty()) {
                mDataBind.tvNotCoupon.text = getString(R.string.m_model_unselected_coupon)
                mDataBind.tvNotCoupon.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, com.rentetia.ui.R.mipmap.ic_right_label_black, 0
                )
                mDataBind.tvNotCoupon.compoundDrawablePadding = DensityUtils.dp(5)
            } else {
                mDataBind.tvNotCoupon.text = getString(R.string.m_model_not_coupon)
                mDataBind.tvNotCoupon.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }
        } else {
            // With a coupon applied, the label becomes a dash and the paid value shows
            // couponPrice.
            mDataBind.tvNotCoupon.text = "-"
            mDataBind.paidValueTv.visibility = View.VISIBLE
            mDataBind.tvNotCoupon.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
            mDataBind.paidValueTv.text = FormatUtils.formatCount(confirmOrdersBean?.couponPrice ?: 0L)
        }

    }

    companion object Launcher {
        /**
         * Accepts an Activity, a Fragment (using its context) or any Context, and returns silently
         * for anything else. requestCode is honored only for Activity and Fragment; a plain
         * Context always uses startActivity. The formType extra is put even when null.
         */
        fun start(context: Any, group: SimpleModelInfo<SimpleUserInfo>, requestCode: Int? = null, formType: Int? = null) {
            val activity = when (context) {
                is Activity -> context
                is Fragment -> context.requireContext()
                is Context -> context
                else -> null
            } ?: return

            val intent = Intent(activity, ConfirmOrdersActivity::class.java).apply {
                putExtra("group", group)
                putExtra("formType", formType)
            }

            when (context) {
                is Activity -> {
                    if (requestCode != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Fragment -> {
                    if (requestCode != null) {
                        context.startActivityForResult(intent, requestCode)
                    } else {
                        context.startActivity(intent)
                    }
                }
                is Context -> {
                    context.startActivity(intent)
                }
            }
        }
    }

    /**
     * 调整商品列表（弹窗）
     */
    inner class ErrorItemAdapter :
        BaseQuickAdapter<VipCartItemBean, BaseViewHolder>(R.layout.m_model_item_dis) {
        /**
         * Uses the first cover url, or "" with the placeholder, plus the group name.
         */
        override fun convert(helper: BaseViewHolder, item: VipCartItemBean) {
            val url = item.covers?.firstOrNull()?.url ?: ""
            ImageLoader.display(
                url,
                helper.getView(R.id.ivPic), com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_215x215
            )
            helper.setText(R.id.tvName, item.groupName)

        }
    }

    /**
     * The content view comes from the binding inflated in setupContentView rather than from this
     * id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun setupContentView() {
        mDataBind = ModelConfirmOrdersBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /**
     * 显示：购买调整（调整提示）
     *
     */
    fun showErrorItemsDialog(list: List<VipCartItemBean>) {
        // Full-width, centered, 0.5 dim, and closable only by its buttons: close keeps the user on
        // this screen, backShopping also finishes it.
        val builder = DialogHelper.builderFactory
            .create(this)
            .setLayoutRes(R.layout.m_model_dialog_dis)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.CENTER)

        val dialog = builder.build()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.findView<View>(R.id.close).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.findView<View>(R.id.backShopping).clickWithTrigger {
            dialog.dismiss()
            finish()

        }
        // 购买调整弹窗列表
        val rvError: RecyclerView = dialog.findView(R.id.recyclerView)
        rvError.layoutManager = LinearLayoutManager(this)
        val adapter = ErrorItemAdapter()
        adapter.setNewData(list)
        rvError.adapter = adapter
        dialog.show()
    }

    fun showCouponDialog() {
        val dialogFragment = CouponListDialogFragment()
        val bundle = Bundle()
        // The picker gets the current useId as pickId, or null when none is selected, and each
        // selection goes through applyCoupon.
        bundle.putString("pickId", selectedCoupon?.useId)
        dialogFragment.arguments = bundle
        dialogFragment.setOnCouponSelected {
            applyCoupon(it)
        }
        dialogFragment.show(supportFragmentManager, "couponList")
    }
}
