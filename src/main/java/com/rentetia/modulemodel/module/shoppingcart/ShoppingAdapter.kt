/*
 * Binds shopping-cart rows into swipeable list items that show a cover image, name, price and a
 * model count, with check, edit and delete actions. The constructor flags turn dragging, checking,
 * row clicks and the enable overlay on or off for the whole list. User actions are not applied to
 * the data here. They are forwarded as id arrays to the CartActionListener held in listener, which
 * decides how the cart changes and when rows are rebound.
 */
package com.rentetia.modulemodel.module.shoppingcart

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.lib.swipelayout.SwipeLayout
import com.rentetia.lib.swipelayout.adapters.BaseQuickSwipeAdapter
import com.rentetia.model.ModelFromType
import com.rentetia.modulemodel.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import unnamed.FormatUtils
import unnamed.RouteNavigator
import unnamed.clickWithTrigger

open class ShoppingAdapter(
        mData: List<VipCartItemBean>, val canDrag: Boolean = true, val canCheck: Boolean = true, val canEnable: Boolean = true,
        val showCheck: Boolean = true, val canClick: Boolean = true
) : BaseQuickSwipeAdapter<VipCartItemBean, BaseViewHolder>(R.layout.m_model_item_shopping_cart, mData) {

    /**
     * Receives row actions. Every call from this adapter passes a one-element array holding the
     * tapped row's id.
     */
    interface CartActionListener {
        /**
         * 改变选择状态
         */
        fun onSelectStatusChanged(pos: Int, ids: Array<String>, selectStatus: Int)

        /**
         * 编辑
         */
        fun onEdit(ids: Array<String>)

        /**
         * 删除
         */
        fun onDelete(ids: Array<String>)
    }

    /**
     * While this is null, taps on check, edit and delete have no effect.
     */
    var listener: CartActionListener? = null

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.itemSwipe
    }

    override fun convert(helper: BaseViewHolder, item: VipCartItemBean) {
        // Binds the row's swipe layout to its adapter position through the swipe item manager
        // before the rest of the row is set up.
        swipeItemManager.bindSwipeLayout(helper.itemView, helper.adapterPosition)
        val itemSwipe = helper.getView<SwipeLayout>(R.id.itemSwipe)
        itemSwipe.isClickToClose = true
        val tvCoupons = helper.getView<View>(R.id.tvCoupons)
        tvCoupons.visibility = if (item.isCoupons) View.VISIBLE else View.GONE
        // The detail-page click listener is attached only when canClick is true.
        if (canClick) {
            helper.getView<View>(R.id.viewItem).setOnClickListener {
                openModelDetail(helper, item, it)
            }
        }
        helper.setText(R.id.mModelTvName, item.groupName)
        val mModelIvCheck = helper.getView<AppCompatImageView>(R.id.mModelIvCheck)
        if (canCheck) {
            mModelIvCheck.isSelected = item.selectStatus == 1
            // The icon's selected state is set only here, from selectStatus, so a tap changes it
            // only after the listener updates the item and the row is rebound.
            mModelIvCheck.clickWithTrigger { onCheckClick(item, this, helper, it) }
        } else {
            mModelIvCheck.isEnabled = false
        }
        if (!canDrag) {
            itemSwipe.isSwipeEnabled = false
        }
        helper.setGone(R.id.mModelViewEnable, !canEnable)
        helper.setGone(R.id.mModelIvCheck, showCheck)

        val cover = item.covers.firstOrNull()
        val url = cover?.url ?: ""
        ImageLoader.loadImage(url, helper.getView<View>(R.id.mModelIvPic), BaseR.mipmap.m_model_ic_placeholder_215x215)
        val totalSum = helper.getView<AppCompatTextView>(R.id.mModelTvTotalSum)
        totalSum.paint.isStrikeThruText = true
        // A positive promoPrice shows the struck-through totalPrice beside the promo price. For
        // example, totalPrice 100 and promoPrice 80 show 100 crossed out and 80 as the price. A
        // promoPrice of zero or less shows only totalPrice.
        if (item.promoPrice > 0L) {
            totalSum.visibility = View.VISIBLE
            totalSum.text = FormatUtils.formatCount(item.totalPrice)
            helper.setText(R.id.mModelTvSum, FormatUtils.formatCount(item.promoPrice))
        } else {
            totalSum.visibility = View.GONE
            helper.setText(R.id.mModelTvSum, FormatUtils.formatCount(item.totalPrice))
        }
        helper.getView<AppCompatTextView>(R.id.modelCountTv).text = formatCount(item.modelCount)
        helper.getView<View>(R.id.swipeEditBtn).clickWithTrigger { onEditClick(this, item, it) }
        helper.getView<View>(R.id.swipeDelBtn).clickWithTrigger { onDeleteClick(this, item, it) }
    }

    /**
     * Caps the displayed count: 5 gives "5", 99 gives "99", and 100 or more gives "99+". Negative
     * counts are shown unchanged.
     */
    fun formatCount(count: Int): String {
        return if (count <= 99) {
            count.toString()
        } else {
            "99+"
        }
    }

    /**
     * These handlers receive the adapter as a parameter and reach the listener through it.
     */
    companion object {

        /**
         * Opens the model detail page with the shopping-cart source type and request code -1, then
         * reports the click to Sensors Data tracking.
         */
        @SensorsDataInstrumented
        private fun openModelDetail(helper: BaseViewHolder, bean: VipCartItemBean, clickView: View) {
            val context = helper.itemView.context
            RouteNavigator.toModelDetail(context, bean.modelId, requestCode = -1, fromType = ModelFromType.F_SHOPPING.v)
            SensorsDataAutoTrackHelper.trackViewOnClick(clickView)
        }

        // 已选中(1)时取消选择(2)，否则选中
        private fun onCheckClick(bean: VipCartItemBean, adapter: ShoppingAdapter, helper: BaseViewHolder, view: AppCompatImageView) {
            // The position sent is the holder's absolute adapter position at the moment of the
            // tap.
            if (bean.selectStatus == 1) {
                adapter.listener?.onSelectStatusChanged(helper.absoluteAdapterPosition, arrayOf(bean.id), 2)
            } else {
                adapter.listener?.onSelectStatusChanged(helper.absoluteAdapterPosition, arrayOf(bean.id), 1)
            }
        }

        private fun onEditClick(adapter: ShoppingAdapter, bean: VipCartItemBean, view: View) {
            adapter.listener?.onEdit(arrayOf(bean.id))
        }

        private fun onDeleteClick(adapter: ShoppingAdapter, bean: VipCartItemBean, view: View) {
            adapter.listener?.onDelete(arrayOf(bean.id))
        }
    }
}
