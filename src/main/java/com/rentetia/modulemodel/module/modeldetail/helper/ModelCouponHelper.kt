/*
 * Fills the model detail page's horizontal coupon strip and relays coupon actions to the page
 * through callbacks. In init it observes two LiveData streams of the activity-scoped
 * CouponViewModel. loadCoupons triggers a fetch, and the couponInfoState result flows through
 * onCouponsChanged to the count callback and to setCoupons, which builds the RecyclerView on first
 * use. addToCart calls removeCoupon, and its removeState result is forwarded to the stored
 * callback. Each callback is a single slot, so every new loadCoupons, addToCart or
 * setOnReceiveCouponListener call replaces the previous one.
 */
package com.rentetia.modulemodel.module.modeldetail.helper

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.CouponInfoEntity
import com.rentetia.modulemodel.module.modeldetail.ModelDetailActivity
import unnamed.CouponItemBinding
import unnamed.CouponViewModel
import unnamed.DensityUtils
import unnamed.LoginManager
import unnamed.ModelCouponLayoutBinding

/**
 * 模型详情优惠券
 *
 **/
class ModelCouponHelper(
    val activity: ModelDetailActivity,
    val viewBinding: ModelCouponLayoutBinding,
) {

    private var countListener: ((Int) -> Unit)? = null
    private var addCartListener: ((NetLiveData<Boolean>) -> Unit)? = null
    private var toReceiveCouponListener: (() -> Unit)? = null

    /**
     * viewModels scopes the instance to the activity, so the helper shares it with anything else
     * in that activity asking for CouponViewModel.
     */
    private val viewModel by lazy { activity.viewModels<CouponViewModel>().value }

    init {
        // The observers are bound to the activity's lifecycle, so they are dropped when it is
        // destroyed. When the activity becomes active, they receive any value already set.
        viewModel.couponInfoState.observe(activity, Observer {
            onCouponsChanged(this, it)
        })

        viewModel.removeState.observe(activity, Observer {
            onAddCartResult(this, it)
        })
    }

    fun loadCoupons(id: String, callback: (Int) -> Unit) {
        countListener = callback

        // Coupon info is always requested. The cart-coupon request below only runs for logged-in
        // users.
        viewModel.loadCouponInfos(id)

        //只有登录模式才需要加载用户已经加入购物车的优惠券信息
        if (LoginManager.instance.isLoggedIn()) {
            viewModel.loadShoppingCoupons(id)
        }
    }

    /**
     * Guards against stacking another decoration and replacing the adapter on every setCoupons
     * call.
     */
    private var initialized: Boolean = false
    private fun initRecyclerView() {
        if (initialized) {
            return
        }
        initialized = true
        //设置渐变背景
        val colors = IntArray(3)
        colors[0] = ContextCompat.getColor(
            viewBinding.container.context,
            com.rentetia.ui.R.color.dn_transparent_transparent_black
        )
        colors[1] =
            ContextCompat.getColor(viewBinding.container.context, com.rentetia.ui.R.color.dn_white_1C1E22)
        colors[2] =
            ContextCompat.getColor(viewBinding.container.context, com.rentetia.ui.R.color.dn_white_1C1E22)

        // The three colors are spread evenly from left to right. Because the middle and end colors
        // match, the gradient fades in over the left half and is solid from the midpoint to the
        // right edge.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        drawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        drawable.colors = colors
        viewBinding.container.background = drawable

        viewBinding.recyclerView.run {
            val itemOffset = DensityUtils.dp(8)
            val endOfSet = DensityUtils.dp(20)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // The spacing is taken from the adapter's current count. With three coupons,
                    // positions 0 and 1 get 8dp on the right and position 2 gets 20dp.
                    val lastPosition = (this@run.adapter?.itemCount ?: 0) - 1
                    if (parent.getChildAdapterPosition(view) == lastPosition) {
                        outRect.set(0, 0, endOfSet, 0)
                    } else {
                        outRect.set(0, 0, itemOffset, 0)
                    }
                }
            })

            layoutManager =
                LinearLayoutManager(viewBinding.recyclerView.context, RecyclerView.HORIZONTAL, false)

            val adapter = CouponAdapter(ArrayList())
            // Any registered child click triggers the receive callback. Which coupon was tapped is
            // not passed on.
            adapter.setOnItemChildClickListener { adapter, view, position ->
                toReceiveCouponListener?.invoke()
            }
            setAdapter(adapter)
        }
    }

    inner class CouponAdapter(list: ArrayList<CouponInfoEntity>) :
        BaseQuickAdapter<CouponInfoEntity, DataBindBaseViewHolder>(
            R.layout.m_model_layout_coupon_simple_item,
            list
        ) {
        override fun convert(helper: DataBindBaseViewHolder, item: CouponInfoEntity?) {
            item?.let { couponInfoData ->
                val couponItemBinding = helper.getBinding() as? CouponItemBinding
                couponItemBinding?.coupon = couponInfoData
                // Registers couponItemView so its clicks reach the adapter's child-click listener
                // set in initRecyclerView.
                helper.addOnClickListener(R.id.couponItemView)
                couponItemBinding?.executePendingBindings()
            }
        }
    }

    fun setOnReceiveCouponListener(callback: (() -> Unit)?) {
        toReceiveCouponListener = callback
    }

    /**
     * The strip is set up even for a null list, but a null list leaves the current items
     * unchanged.
     */
    fun setCoupons(coupons: ArrayList<CouponInfoEntity>?) {
        initRecyclerView()
        coupons?.let {
            (viewBinding.recyclerView.adapter as? CouponAdapter)?.run {
                setNewData(it)
            }
        }
    }

    /**
     * Returns data only when the latest state is Success. Loading, error or no value yet all give
     * null.
     */
    fun getCoupons(): ArrayList<CouponInfoEntity>? {
        (viewModel.couponInfoState.value as? NetLiveData.Success)?.run {
            return data
        }
        return null
    }

    fun addToCart(id: String, callback: (NetLiveData<Boolean>) -> Unit) {
        addCartListener = callback
        // The result arrives later through the removeState observer, not from this call.
        viewModel.removeCoupon(id)
    }


    companion object {

        private fun onAddCartResult(helper: ModelCouponHelper, state: NetLiveData<Boolean>) {
            helper.addCartListener?.invoke(state)
        }

        fun onCouponsChanged(helper: ModelCouponHelper, state: NetLiveData<*>) {
            // On Success the count is reported before the list is shown. On Error only the count
            // is reported and the shown coupons stay as they were. Any other state is ignored.
            when (state) {
                is NetLiveData.Success -> {
                    helper.countListener?.invoke(helper.viewModel.couponCount)
                    helper.setCoupons(state.data as ArrayList<CouponInfoEntity>?)
                }
                is NetLiveData.Error -> {
                    helper.countListener?.invoke(helper.viewModel.couponCount)
                }
                else -> {
                }
            }
        }
    }
}
