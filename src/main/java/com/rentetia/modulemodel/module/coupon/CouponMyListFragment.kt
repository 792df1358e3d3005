package com.rentetia.modulemodel.module.coupon

import android.view.View
import androidx.activity.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.module.shoppingcart.CouponBean
import unnamed.CouponViewModel

/**
 * Second page of the coupon sheet: the coupons the user has collected (the activity's
 * CouponViewModel). A tap picks one for the sheet's caller, keyed by its collected id.
 */
class CouponMyListFragment : BaseFragment() {

    private val viewModel by lazy { requireActivity().viewModels<CouponViewModel>().value }
    private val adapter = CouponRowAdapter()

    override fun getLayoutId(): Int = R.layout.m_model_fragment_coupon_list_new

    override fun onViewReady(view: View) {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { (parentFragment as? CouponListDialogFragment)?.pickCoupon(it) }
        }
        adapter.bindTo(view)
        viewModel.shoppingCouponState.observe(viewLifecycleOwner) {
            if (it is NetLiveData.Success<*>) {
                adapter.setNewData((it.data as? List<*>)?.filterIsInstance<CouponBean>()?.map { bean ->
                    bean.couponInfo.also { info -> info.useId = bean.id }
                })
            }
        }
    }
}
