/*
 * A tap first offers the coupon to the parent sheet; when that does not take it, the coupon is
 * collected through the shared view model. Two LiveData streams drive the list: couponInfoState
 * replaces the rows, and receiveState redraws the collected row and shows its message.
 * CouponRowAdapter is also used by the sheet's second page.
 */
package com.rentetia.modulemodel.module.coupon

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import unnamed.CouponItemBinding
import unnamed.CouponViewModel

/**
 * First page of the coupon sheet: the coupons in the activity's CouponViewModel (the model's, or
 * the order's when the sheet picks one). A tap picks the coupon for the sheet's caller, or else
 * collects it.
 */
class CouponListFragment : BaseFragment() {

    /**
     * Lazy because requireActivity only works once the fragment is attached; the activity scope
     * gives every page of the sheet one view model.
     */
    private val viewModel by lazy { requireActivity().viewModels<CouponViewModel>().value }
    private val adapter = CouponRowAdapter()

    override fun getLayoutId(): Int = R.layout.m_model_fragment_coupon_list

    override fun onViewReady(view: View) {
        adapter.setOnItemClickListener { _, _, position ->
            val coupon = adapter.getItem(position) ?: return@setOnItemClickListener
            // "!= true" covers both a false return and a parent that is not the sheet (null), and
            // in either case the coupon is collected instead.
            if ((parentFragment as? CouponListDialogFragment)?.pickCoupon(coupon) != true) {
                // The position goes along so the result can name the row to redraw; the three tip
                // strings are resolved here from this fragment's resources.
                viewModel.receiveCoupon(
                    position, coupon, getString(R.string.m_model_tip_coupon_received_max),
                    getString(R.string.m_model_tip_coupon_received_invalid), getString(R.string.m_model_tip_coupon_received_no)
                )
            }
        }
        adapter.bindTo(view)
        viewModel.couponInfoState.observe(viewLifecycleOwner) {
            // Data that is not a list, or items of another type, are dropped by the cast and
            // filterIsInstance.
            if (it is NetLiveData.Success<*>) adapter.setNewData((it.data as? List<*>)?.filterIsInstance<CouponInfoEntity>())
        }
        viewModel.receiveState.observe(viewLifecycleOwner) {
            // A success carries a Pair of the row position and the message to show.
            when (it) {
                is NetLiveData.Success<*> -> (it.data as? Pair<*, *>)?.let { (pos, msg) ->
                    adapter.notifyItemChanged(pos as Int)
                    showToast(msg)
                }
                is NetLiveData.Error -> showToast(it.msg)
                else -> {}
            }
        }
    }
}

/** One coupon a row, bound through CouponItemBinding. */
internal class CouponRowAdapter :
    BaseQuickAdapter<CouponInfoEntity, DataBindBaseViewHolder>(R.layout.m_model_layout_coupon_simple_item, ArrayList()) {

    override fun convert(helper: DataBindBaseViewHolder, item: CouponInfoEntity?) {
        val binding = helper.getBinding() as? CouponItemBinding
        binding?.coupon = item
        // Applies the coupon at once, so a recycled row never shows the previous coupon for a
        // frame.
        binding?.executePendingBindings()
    }

    /** Shows the rows in the page's list. */
    fun bindTo(page: View) {
        page.findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = LinearLayoutManager(page.context)
            it.adapter = this
        }
    }
}
