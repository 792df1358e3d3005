/*
 * Shows a bottom sheet for paying an order from the coin balance, using the order id, price and
 * user id passed in the arguments. Observers on the view model are registered in onCreate, and
 * onViewCreated then asks for the balance and wires the pay and close buttons. The balance result
 * relabels the single pay-way row and may switch the button to the recharge text. The pay button
 * asks the view model to check the order, and onPayResult turns the outcome into a loading dialog,
 * a toast or a call to the listener set by setPayResultListener.
 */
package com.rentetia.libthirty.pay

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.libthirty.R
import com.rentetia.libthirty.bean.PayWay
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import unnamed.Analytics
import unnamed.LoadingDialog
import unnamed.PayViewModel
import unnamed.PayWayDialogBinding
import unnamed.ToastUtils
import unnamed.clickWithTrigger

class PayWayDialogFragment: BottomSheetDialogFragment() {
    lateinit var mDataBind: PayWayDialogBinding
    val viewModel by viewModels<PayViewModel>()
    /**
     * Read lazily from the arguments under "id", "price" and "userId"; each is null when that key
     * is absent.
     */
    private val orderId by lazy { arguments?.getString("id") }
    private val price by lazy { arguments?.getString("price") }
    private val userId by lazy { arguments?.getString("userId") }
    private var loadingDialog: LoadingDialog? = null
    val adapter by lazy {
        MyAdapter().apply {
            addData(PayWay(getString(R.string.l_thirty_cuvacoins), BaseR.mipmap.m_model_credits_24))
        }
    }
    private var payResult: ((String, String) -> Unit)? = null

    /**
     * Only Success is handled. A null balance counts as 0, and a price that is not an integer also
     * counts as 0. For example, balance 30 and price "50" switch the button to the recharge text,
     * while price "abc" never does. Nothing here switches the text back.
     */
    private fun onBalanceLoaded(data: NetLiveData<*>) {
        if (data is NetLiveData.Success) {
            // 余额数据加载完毕
            val balance = data.data as Long? ?: 0L
            val needPay = price?.toIntOrNull() ?: 0
            if (balance < needPay) {
                mDataBind.payBtn.text = getString(BaseR.string.m_model_to_recharge)
            }
            // Rewrites the first row's label in place to add the balance, then redraws the list.
            adapter.data.firstOrNull()?.name = getString(R.string.l_thirty_cuvacoins) + "（" + getString(R.string.l_thirty_balance) + data.data + "）"
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The listener gets "1" on success, "2" for the two cancel codes and "0" for any other error,
     * each with the order id or an empty string. Any state other than Success or Error shows the
     * loading dialog.
     */
    private fun onPayResult(data: NetLiveData<*>) {
        when (data) {
            is NetLiveData.Success -> {
                dismissLoading()
                payResult?.invoke("1", orderId ?: "")
                dismiss()
            }
            is NetLiveData.Error -> {
                dismissLoading()
                when(data.code){
                    5005->{
                        dismissAllowingStateLoss()
                        val dialog = PayDialogFragment()
                        val bundle = Bundle()
                        bundle.putString("from","h5")
                        bundle.putString("price",price)
                        dialog.arguments = bundle
                        // The new sheet gets the price and "from" = "h5" and is shown through the
                        // activity's fragment manager, since this sheet has just been dismissed.
                        dialog.show(requireActivity().supportFragmentManager, "")
                    }
                    2100511->{
                        ToastUtils.show(getString(R.string.l_thirty_pay_order_cancel))
                        dismissAllowingStateLoss()
                        payResult?.invoke("2", orderId ?: "")
                    }
                    2100521->{
                        ToastUtils.show(getString(R.string.l_thirty_pay_been_cancel))
                        dismissAllowingStateLoss()
                        payResult?.invoke("2", orderId ?: "")
                    }
                    else->{
                        // Unlike the other error branches, this one leaves the sheet open so the
                        // user can try again.
                        payResult?.invoke("0", orderId ?: "")
                        ToastUtils.show(data.msg)
                    }
                }
            }
            else -> {
                showLoading()
            }
        }
    }

    fun setPayResultListener(listener: ((String, String) -> Unit)?) {
        payResult = listener
    }

    /**
     * Creates the loading dialog once and reuses it, so show and dismiss act on the same instance.
     * dismissLoading does nothing if nothing was ever shown.
     */
    private fun ensureLoadingDialog() = loadingDialog ?: LoadingDialog(requireActivity()).also {
        loadingDialog = it
    }

    fun showLoading() {
        ensureLoadingDialog().show()
    }

    fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, BaseR.style.AppBottomSheet)
        // The fragment is the lifecycle owner here, and both observers exist before onViewCreated
        // calls loadMoneyBalance.
        viewModel.kuWeBean.observe(this,::onBalanceLoaded)
        viewModel.getPaymentResult().observe(this,::onPayResult)
    }

    /**
     * The sheet cannot be cancelled, dragged or closed by an outside tap, and it opens fully
     * expanded. It closes only through the close icon or the result handling.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 弹窗不可取消
        setCancelable(false)
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)  // 禁止点击外部关闭

        // 控制是否响应滑动关闭
        val bottomSheetDialog = dialog as? BottomSheetDialog
        bottomSheetDialog?.behavior?.isDraggable = false  // false 禁止滑动关闭
        // 设置初始状态为完全展开
        bottomSheetDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // mDataBind is first assigned here, so code that touches it must run after onCreateView.
        mDataBind = PayWayDialogBinding.inflate(inflater)
        return mDataBind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDataBind.priceTv.text = price
        LogUtils.e("Pay_china_9")
        mDataBind.payBtn.clickWithTrigger{
            trackPayClick("2")
            // Without an order id, a click only records the analytics event. The user id may be
            // null.
            viewModel.queryOrderStatus(orderId?:return@clickWithTrigger,userId)
        }
        mDataBind.payWayRv.layoutManager = LinearLayoutManager(requireContext())
        mDataBind.payWayRv.adapter = adapter
        viewModel.loadMoneyBalance()
        mDataBind.closeIv.clickWithTrigger {
            trackPayClick("3")
            dismiss()
        }
    }

    /**
     * Records a "payorder_click" event, with "2" for the pay button and "3" for the close icon.
     */
    fun trackPayClick(key:String){
        val map = HashMap<String, Any>()
        map["payorder"]=key
        Analytics.getInstance().track(Utils.getApp(),"payorder_click",map)
    }

    /**
     * Single selection: selectedPosition starts at 0, so the first row is checked, and a tap on
     * any row moves the check and rebinds every row.
     */
    inner class MyAdapter: BaseQuickAdapter<PayWay, BaseViewHolder>(R.layout.l_thirty_pay_item_way) {
        private var selectedPosition = 0
        override fun convert(helper: BaseViewHolder, item: PayWay) {
            helper.itemView.clickWithTrigger {
                selectedPosition = helper.adapterPosition
                notifyDataSetChanged()
            }
            helper.getView<ImageView>(R.id.l_thirty_pay_check).isSelected = selectedPosition == helper.adapterPosition
            helper.getView<ImageView>(R.id.l_thirty_pay_way_icon).setImageResource(item.icon)
            helper.setText(R.id.l_thirty_pay_way_name, item.name)
        }
    }
}
