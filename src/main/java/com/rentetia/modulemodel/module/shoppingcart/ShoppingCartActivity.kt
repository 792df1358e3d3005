/*
 * Runs the shopping cart screen. On every onResume it asks CouponCartViewModel for the cart and
 * splits the reply into three ShoppingAdapter lists: valid items that can be selected, VIP items
 * built without checking, and invalid items built without checks or clicks. Clicks and adapter
 * callbacks send select, delete and move-to-favorites requests to the view model. Each of its four
 * LiveData results goes through a handler that patches the adapter lists, then refreshes the
 * price, coupon banner, select-all, bottom bar and title views. A selectStatus of 1 marks a valid
 * item as selected and 2 as not selected. Edit mode is read back from the bottom bar's visibility
 * rather than held in a field.
 */
package com.rentetia.modulemodel.module.shoppingcart

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.FirstTabIndex
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.modulemodel.R
import com.didi.drouter.annotation.Router
import unnamed.ActivityShoppingCartBinding
import unnamed.CouponCartViewModel
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.ModelTracker
import unnamed.RouteNavigator
import unnamed.StatusBarUtils
import unnamed.formatCount
import unnamed.setOnClickTrigger

/**
 * 购物车
 */
@Router(path = "/model/shoppingCart")
class ShoppingCartActivity : BaseConfigActivity() {

    /**
     * Assigned in setupContentView; every view access below goes through it.
     */
    private lateinit var binding: ActivityShoppingCartBinding
    /**
     * Created on the first showLoading and reused after that; while it is still null, hideLoading
     * does nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Comes from the launching intent's "id" extra or from the coupon goods result, and is sent
     * with the next loadCartList. It is cleared after a successful load, so later resumes load
     * without it.
     */
    private var modelId: String? = null
    /**
     * Holds the last cart bean from a successful reply; checkout tracking and goToSettlement read
     * the expected coupon from it.
     */
    private var shoppingList:ShoppingListBean?=null

    /**
     * Scoped to this activity; every cart request goes through it and its results are observed in
     * initView.
     */
    private val cartViewModel: CouponCartViewModel by viewModels()

    /**
     * 有效的商品购物车
     */
    val validAdapter: ShoppingAdapter by lazy { createValidAdapter() }

    /**
     * VIP满减
     */
    val vipAdapter: ShoppingAdapter by lazy { createVipAdapter() }

    /**
     * 失效的商品购物车
     */
    val invalidAdapter: ShoppingAdapter by lazy { createInvalidAdapter() }


    /**
     * Shared by all three adapters, so a callback from any list triggers the same view model
     * request.
     */
    private val adapterListener = object : ShoppingAdapter.CartActionListener {
        // Row-level move to favorites; the reply arrives in onInvalidMovedToFavorites.
        override fun onEdit(ids: Array<String>) {
            cartViewModel.collectCoupons(ids)
        }

        // pos is the row position. onCartItemUpdated later flips the status of the valid list row
        // at that position, or of every row when pos is -1.
        override fun onSelectStatusChanged(pos: Int, ids: Array<String>, selectStatus: Int) {
            cartViewModel.updateCartStatus(pos, ids, selectStatus)
        }

        // The reply arrives in onSelectionUpdated, which removes the ids from the lists.
        override fun onDelete(ids: Array<String>) {
            cartViewModel.deleteCartItems(ids)
        }
    }

    override fun setupContentView() {
        binding = ActivityShoppingCartBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * The content view comes from the binding in setupContentView, so no layout id is given here.
     */
    override fun getLayoutId(): Int = 0

    override fun initView() {
        initToolbar()
        // A missing extra leaves modelId null, so the cart loads without a model id.
        modelId = intent.getStringExtra("id")
        binding.rvShopping.layoutManager = LinearLayoutManager(this)
        // Change animations are turned off for all three lists, so a notifyItemChanged after a
        // select toggle redraws the row without the default cross-fade. The cast expects a
        // SimpleItemAnimator, such as the default animator.
        binding.rvShopping.adapter = validAdapter
        (binding.rvShopping.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Inflated against rvShopping for its layout params but not attached; its find button
        // opens the model tab.
        val emptyView = layoutInflater.inflate(R.layout.m_model_view_empty_shopping, binding.rvShopping, false).apply {
            findViewById<View>(R.id.mModelTvFind).setOnClickTrigger { navigateToModelTab(it) }
        }
        // Given to the valid list's adapter only, not to the VIP or invalid adapters.
        validAdapter.emptyView = emptyView
        //vip的listView
        binding.rvVip.layoutManager = LinearLayoutManager(this)
        binding.rvVip.adapter = vipAdapter
        (binding.rvVip.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // 失效商品ListView
        binding.rvLapse.layoutManager = LinearLayoutManager(this)
        binding.rvLapse.adapter = invalidAdapter
        (binding.rvLapse.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Any scroll closes open swiped rows in all three lists.
        binding.scrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX, scrollY, oldX, oldY -> onScrollChanged(v) }
        // 创建按钮点击
        binding.mModelTvGet.setOnClickTrigger { onCreateClick(it) }
        // 编辑按钮
        binding.mModelTvEdit.setOnClickTrigger { onEditClick(it) }
        // 全选按钮
        binding.ivSelectAll.setOnClickTrigger { onSelectAllClick(it) }
        //删除按钮
        binding.tvDelete.setOnClickTrigger { onDeleteClick(it) }
        //移入收藏夹
        binding.tvMoveToFavorites.setOnClickTrigger { onMoveToFavoritesClick(it) }
        // The two clear buttons delete every row of the invalid or VIP list at once, with no
        // confirmation dialog.
        binding.tvClearLapse.setOnClickTrigger { onDeleteInvalidClick(it) }
        binding.tvClearVip.setOnClickTrigger { onDeleteVipClick(it) }
        // 结算按钮
        binding.tvPay.setOnClickTrigger { onCheckoutClick(it) }
        binding.layoutCoupon.tvGoto.setOnClickTrigger {
            onCouponClick(it)
        }
        // 底部布局收起按钮
        binding.clBottom.setOnClickTrigger { onToggleBottomLayout(it) }
        // Tapping the overlay's outer area toggles it and so hides a visible overlay; the close
        // icon always hides it. Clicks on the content panel go to onEmptyClick, so they never
        // reach the root toggle.
        binding.layoutPriceDetail.root.setOnClickTrigger { onToggleBottomView(it) }
        binding.layoutPriceDetail.ivClose.setOnClickTrigger { onHideBottomClick(it) }
        binding.layoutPriceDetail.clContent.setOnClickTrigger { onEmptyClick(it) }
        // 数据监听
        cartViewModel.cartResult.observe(this) { onShoppingListLoaded(it) }
        // The select, delete and move-to-favorites replies each carry a fresh cart bean plus extra
        // data: either the row position or the affected ids.
        cartViewModel.selectStatusResult.observe(this) { onCartItemUpdated(it) }
        cartViewModel.deleteResult.observe(this) { onSelectionUpdated(it) }
        cartViewModel.collectResult.observe(this) { onInvalidMovedToFavorites(it) }
    }

    /**
     * Reloads on every resume, so returning from checkout or the coupon goods screen shows current
     * data.
     */
    override fun onResume() {
        super.onResume()
        cartViewModel.loadCartList(modelId)
    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.setOnClickTrigger { onBackClick(it) }
            setTitle(getString(R.string.m_model_cart))
            setLineVisible(true)
        }
        // With a translucent status bar, the edit and create buttons get a top margin equal to the
        // status bar height. layoutParams is assigned again so the changed margin is applied.
        if (StatusBarUtils.hasTranslucentStatus()) {
            val statusHeight = StatusBarUtils.getStatusBarHeight(this)
            (binding.mModelTvEdit.layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = statusHeight }.also {
                binding.mModelTvEdit.layoutParams = it
            }
            (binding.mModelTvGet.layoutParams as ViewGroup.MarginLayoutParams).apply { topMargin = statusHeight }.also {
                binding.mModelTvGet.layoutParams = it
            }
        }
    }

    /**
     * The VIP adapter is built with canCheck = false; the selection logic in this activity reads
     * only the valid list either way.
     */
    private fun createVipAdapter(): ShoppingAdapter {
        return ShoppingAdapter(arrayListOf(), canCheck = false).also {
            it.listener = adapterListener
        }
    }

    private fun createValidAdapter(): ShoppingAdapter {
        return ShoppingAdapter(arrayListOf()).also {
            it.listener = adapterListener
        }
    }

    /**
     * The invalid adapter turns off canCheck, showCheck and canClick, along with the second
     * positional flag.
     */
    private fun createInvalidAdapter(): ShoppingAdapter {
        return ShoppingAdapter(arrayListOf(),false, canCheck = false,
            showCheck = false, canClick = false).also {
            it.listener = adapterListener
        }
    }

    /**
     * True while edit mode is on, because setEditMode(true) makes clBottom INVISIBLE; GONE also
     * counts as hidden.
     */
    private fun isBottomHidden() = binding.clBottom.visibility != View.VISIBLE

    /**
     * Needs at least one selected valid row, and sends those ids to the same request the row
     * action uses.
     */
    private fun onMoveToFavoritesClick(view: AppCompatTextView) {
        val selectedItems = getSelectedItems()
        if (selectedItems.isEmpty()) {
            showToast(getString(R.string.m_model_unselect_model))
            return
        }
        cartViewModel.collectCoupons(selectedItems.map { it.id }.toTypedArray())
        ModelTracker.create().trackShoppingCartEdit("1")
    }

    /**
     * Tracking fires when the dialog opens, before the user confirms or cancels. The list captured
     * here is what gets deleted on confirm.
     */
    private fun onDeleteClick(view: AppCompatTextView) {
        val selectedItems = getSelectedItems()
        if (selectedItems.isEmpty()) {
            showToast(getString(R.string.m_model_unselect_model))
            return
        }
        showDeleteConfirmDialog(selectedItems.size) {
            deleteSelectedItems(selectedItems)
        }
        ModelTracker.create().trackShoppingCartEdit("2")
    }

    private fun deleteSelectedItems(selectedItems: List<VipCartItemBean>) {
        cartViewModel.deleteCartItems(selectedItems.map { it.id }.toTypedArray())
    }

    /**
     * Sends every id in the invalid list; an empty list sends an empty array.
     */
    private fun onDeleteInvalidClick(view: AppCompatTextView) {
        cartViewModel.deleteCartItems(invalidAdapter.data.map { it.id }.toTypedArray())
    }

    private fun onDeleteVipClick(view: AppCompatTextView) {
        cartViewModel.deleteCartItems(vipAdapter.data.map { it.id }.toTypedArray())
    }

    /**
     * Tracks according to the current mode, then toggles it. When not editing, isBottomHidden() is
     * false, so setEditMode(true) is called; when editing, the reverse happens.
     */
    private fun onEditClick(view: AppCompatTextView) {
        if(isBottomHidden()){
            ModelTracker.create().trackShoppingCartEdit("3")
        }else{
            ModelTracker.create().trackModelShoppingCartClick("1",getSelectedModelIds())
        }
        setEditMode(!isBottomHidden())
    }

    private fun onCreateClick(view: AppCompatTextView) {
        val map = HashMap<String, Any>()
        map["source"] = "5"
        RouteNavigator.instance.openModelFetch(this, map)
        ModelTracker.create().trackModelShoppingCartClick("3", null)
    }

    private fun onSelectAllClick(view: AppCompatImageView) {
        // ivSelectAll's selected state is the all-selected flag last set by updateSelectAllState.
        val isSelectedAll = view.isSelected
        //全部选中
        if (isSelectedAll) {
            // When all rows are selected, only rows with status 1 are sent, to become 2; for
            // example, a cart of 3 selected rows sends 3 ids. Otherwise only rows at status 2 are
            // sent, to become 1. A pos of -1 tells onCartItemUpdated to restyle every row.
            updateItemStatus(-1,validAdapter.data.filter { it.selectStatus==1 }.map { it.id }.toTypedArray(), 2)
        } else {
            updateItemStatus(-1,validAdapter.data.filter { it.selectStatus==2 }.map { it.id }.toTypedArray(), 1)
        }
    }

    private fun onBackClick(view: AppCompatImageView) {
        finish()
    }

    /**
     * Starts the confirm screen with no extras, then tracks the expected coupon id if a cart bean
     * has been loaded.
     */
    private fun onCheckoutClick(view: AppCompatTextView) {
        val intent = Intent().apply { setClass(this@ShoppingCartActivity, ConfirmOrdersActivity::class.java) }
        startActivity(intent)
        ModelTracker.create().trackModelShoppingCartClick("2",getSelectedModelIds(),shoppingList?.expectCouponInfo?.id)
    }

    /**
     * Opens coupon goods through goToSettlement; its result sets modelId for the next reload.
     */
    private fun onCouponClick(view: AppCompatTextView) {
        goToSettlement()
        ModelTracker.create().trackModelShoppingCartClick("5",getSelectedModelIds())
    }

    /**
     * Both toggles switch the price detail overlay between VISIBLE and GONE; an INVISIBLE overlay
     * would become VISIBLE.
     */
    private fun onToggleBottomLayout(layout: ConstraintLayout) {
        binding.layoutPriceDetail.root.visibility = if (binding.layoutPriceDetail.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onToggleBottomView(view: View) {
        binding.layoutPriceDetail.root.visibility = if (binding.layoutPriceDetail.root.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onHideBottomClick(view: AppCompatImageView) {
        binding.layoutPriceDetail.root.visibility = View.GONE
    }

    private fun onEmptyClick(layout: ConstraintLayout) {
        // 拦截内容区域的点击
    }

    /**
     * All three checks run the same linear membership test on ids; removeSelectedItems uses one
     * per list.
     */
    private fun isInValidSelection(ids: Array<String>, bean: VipCartItemBean) = bean.id in ids

    private fun isInVipSelection(ids: Array<String>, bean: VipCartItemBean) = bean.id in ids

    private fun isInInvalidSelection(ids: Array<String>, bean: VipCartItemBean) = bean.id in ids

    /**
     * Handles the full cart load. Loading shows the dialog; Error only hides it, leaving the old
     * lists on screen.
     */
    private fun onShoppingListLoaded(data: NetLiveData<ShoppingListBean?>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success -> {
                // A successful load has used up modelId, so the next onResume reloads without it.
                if(!modelId.isNullOrBlank()){
                    modelId = null
                }
                hideLoading()
                data.data.let { shopping ->
                    vipAdapter.setNewData(shopping?.vipCartList)
                    validAdapter.setNewData(shopping?.validCartList)
                    invalidAdapter.setNewData(shopping?.invalidCartList)
                    // In edit mode the VIP and invalid groups stay hidden; setEditMode(false)
                    // shows them again later.
                    if (!isBottomHidden()) {
                        showVipGroup(!shopping?.vipCartList.isNullOrEmpty())
                        showLapseGroup(!shopping?.invalidCartList.isNullOrEmpty())
                    }
                    // A null bean gives 0, which disables the pay button.
                    updateTotalPrice(shopping?.amountPrice ?: 0L)
                    updateCouponInfo(shopping)
                    updateSaleInfo(shopping)
                    updateSelectAllState()
                    updateBottomVisibility()
                    updateTitle()
                    // Stored only after the views are refreshed, because the update calls above
                    // receive the bean directly.
                    shoppingList = shopping
                }
            }

            is NetLiveData.Error -> {
                hideLoading()
            }

            else -> {}
        }
    }

    /**
     * Handles select replies. first is the row position sent with the request, or -1 for select
     * all.
     */
    private fun onCartItemUpdated(data: NetLiveData<Pair<Int, ShoppingListBean?>>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success -> {
                hideLoading()
                data.data.let {
                    shoppingList = it?.second
                    updateTotalPrice(it?.second?.amountPrice ?: 0L)
                    updateSaleInfo(it?.second)
                    updateCouponInfo(it?.second)
                    // For select all, every valid row is set to 2 while ivSelectAll is still
                    // selected (the old all-selected state), and to 1 otherwise. This matches the
                    // request sent from onSelectAllClick, and updateSelectAllState then recomputes
                    // the icon.
                    if (it?.first == -1) {
                        // The status is written locally rather than read from each row in the
                        // reply.
                        validAdapter.data.forEach {
                            it.selectStatus = if (binding.ivSelectAll.isSelected) 2 else 1
                        }
                        validAdapter.notifyDataSetChanged()
                        updateSelectAllState()
                    } else {
                        // A null reply, or a position outside the valid list, returns from the
                        // whole handler and skips updateSelectAllState. Otherwise the row flips
                        // locally: 1 becomes 2 and any other value becomes 1.
                        val currentItem = validAdapter.data.getOrNull(it?.first ?: return) ?: return
                        currentItem.selectStatus =
                            if (currentItem.selectStatus == 1)  2 else 1
                        validAdapter.notifyItemChanged(it.first)
                        updateSelectAllState()
                    }
                }
            }

            is NetLiveData.Error -> {
                hideLoading()
            }

            else -> {}
        }
    }

    /**
     * Handles delete replies. first holds the deleted ids, which are removed locally, and second
     * is the new cart bean.
     */
    private fun onSelectionUpdated(data: NetLiveData<Pair<Array<String>?, ShoppingListBean?>>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success -> {
                hideLoading()
                data.data.let {
                    shoppingList = it?.second
                    updateTotalPrice(it?.second?.amountPrice ?: 0L)
                    // Null ids become an empty array, which removes nothing.
                    removeSelectedItems(it?.first?: emptyArray())
                    updateSelectAllState()
                    updateCouponInfo(it?.second)
                    updateSaleInfo(it?.second)
                    updateBottomVisibility()
                    updateTitle()
                }
            }

            is NetLiveData.Error -> {
                hideLoading()
            }

            else -> {}
        }
    }

    /**
     * Handles move-to-favorites replies. second.ids names valid rows that are copied into the
     * invalid list with a counted toast, and first names ids to remove from the lists.
     */
    private fun onInvalidMovedToFavorites(data: NetLiveData<Pair<Array<String>?, ShoppingListBean?>>) {
        when (data) {
            is NetLiveData.Loading -> showLoading()
            is NetLiveData.Success -> {
                hideLoading()
                data.data.let {
                    val list = it?.second?.ids
                    if(!list.isNullOrEmpty()){
                        val findValidList =  validAdapter.data.filter { bean ->
                            bean.id in list
                        }
                        // The rows are appended to the invalid list before removeSelectedItems
                        // runs. If first holds ids of valid rows, removal stops after the valid
                        // list, so the rows appended here stay in the invalid list.
                        invalidAdapter.addData(findValidList)
                        showLapseGroup(invalidAdapter.data.isNotEmpty())
                        // More than one id uses the counted message, so 3 ids show it with 3;
                        // exactly one id uses the single-item message.
                        if(list.size>1){
                            showToast(getString(R.string.m_model_lose_not_moveIn_favorites,list.size))
                        }else{
                            showToast(getString(R.string.m_model_model_not_moveIn_favorites))
                        }
                    }
                    updateTotalPrice(it?.second?.amountPrice ?: 0L)
                    updateCouponInfo(it?.second)
                    updateSaleInfo(it?.second)
                    removeSelectedItems(it?.first?: emptyArray())
                    updateSelectAllState()
                    updateBottomVisibility()
                    updateTitle()
                    shoppingList = it?.second
                }
            }

            is NetLiveData.Error -> {
                hideLoading()
            }

            else -> {}
        }
    }

    /**
     * Joins the modelId of every valid row, selected or not, with commas and no trailing comma.
     * Rows a, b and c give "a,b,c"; an empty list gives an empty string.
     */
    private fun getSelectedModelIds():String{
        val ids = StringBuilder()
        validAdapter.data.withIndex().forEach {
            if (it.index == validAdapter.data.size - 1) {
                ids.append(it.value.modelId)
            } else {
                ids.append("${it.value.modelId},")
            }
        }
        return ids.toString()
    }

    /**
     * Coupon fields are added only when a cart bean has been loaded, and a missing expected coupon
     * gives empty strings. ids is a list of modelIds, valid rows first and then VIP rows.
     */
    fun goToSettlement(){
        val map = HashMap<String, Any>()
        shoppingList?.let {
            map["couponId"] = it.expectCouponInfo?.id?:""
            map["couponValue"] = it.expectCouponInfo?.value?.toString()?:""
            map["couponNeed"] = it.expectAddPrice.toString()
        }
        map["ids"] = validAdapter.data.map { it.modelId } + vipAdapter.data.map { it.modelId }
        // This request code must match the check in onActivityResult.
        RouteNavigator.instance.openCouponGoodsForResult(this, map, 7788414)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned modelId, or null when no data comes back, replaces modelId. Android calls
        // onResume after this, so the reload it triggers sends the new value.
        if(requestCode == 7788414){
            modelId = data?.getStringExtra("modelId")
        }
    }

    /**
     * Recomputes the select-all icon and the pay label from the valid list. An empty list clears
     * the icon and returns early, leaving the pay label as it was.
     */
    fun updateSelectAllState() {
        if(validAdapter.data.isEmpty()){
            binding.ivSelectAll.isSelected = false
            return
        }
        val selectedItems = getSelectedItems()
        if(selectedItems.isNotEmpty()){
            // With 2 selected rows, the label reads the pay text followed by (2).
            binding.tvPay.text = getString(com.rentetia.baselibrary.R.string.text_to_pay) + "(${selectedItems.size})"
        }else{
            binding.tvPay.text = getString(com.rentetia.baselibrary.R.string.text_to_pay)
        }
        // Selected only when every valid row has status 1: 3 of 3 selects it, while 2 of 3 clears
        // it.
        binding.ivSelectAll.isSelected = selectedItems.size == validAdapter.data.size
    }

    /**
     * The title shows sum. Back and outside touches cannot cancel the dialog, so only its two
     * buttons close it, and u runs only after OK dismisses it.
     */
    fun showDeleteConfirmDialog(sum: Int, u: () -> Unit) {
        val dialogTitle = getString(R.string.m_model_delete_dialog, sum)
        val cancelButton = getString(com.rentetia.ui.R.string.cancel_text)
        val onCancelClick = DialogInterface.OnClickListener { dialog, which -> onDialogDismissed(dialog, which) }
        val okButton = getString(com.rentetia.baselibrary.R.string.new_ok)
        val onOkClick = DialogInterface.OnClickListener { dialog, which -> onDialogConfirmed(u, dialog, which) }
        MessageDialog2(this, dialogTitle, "", cancelButton, onCancelClick, okButton, onOkClick).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }.show()
    }

    /**
     * When all three lists are empty, rvShopping is stretched to full height so its empty view
     * fills the screen; otherwise it wraps its rows. An empty valid list also leaves edit mode and
     * hides the bottom bar and edit button, even if VIP or invalid rows remain.
     */
    fun updateBottomVisibility() {
        if (validAdapter.data.isEmpty() && vipAdapter.data.isEmpty() && invalidAdapter.data.isEmpty()){
            //全部都没有数据
            binding.rvShopping.updateLayoutParams { height = ViewGroup.LayoutParams.MATCH_PARENT }
        }else{
            binding.rvShopping.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        if (validAdapter.data.isEmpty()) {
            setEditMode(false)
            binding.mModelClBottom.visibility = View.GONE
            binding.mModelTvEdit.visibility = View.GONE
        } else {
            binding.mModelClBottom.visibility = View.VISIBLE
            binding.mModelTvEdit.visibility = View.VISIBLE
        }
    }

    /**
     * The section titles always show their list sizes. The toolbar count sums all three lists, so
     * 2 valid, 1 VIP and 3 invalid give (6), but the count is left off whenever the valid list is
     * empty.
     */
    fun updateTitle() {
        binding.tvLapseTitle.text = getString(R.string.m_model_lose_model) + "(${invalidAdapter.data.size})"
        binding.tvVipTitle.text = getString(R.string.m_model_vip_model) + "(${vipAdapter.data.size})"
        getTitleBar()?.let { toolbar ->
            if (validAdapter.data.isEmpty()) {
                toolbar.setTitle(getString(R.string.m_model_cart))
            } else {
                val totalCount = validAdapter.data.size +invalidAdapter.data.size + vipAdapter.data.size
                toolbar.setTitle(getString(R.string.m_model_cart) + "(${totalCount})")
            }
        }
    }

    /**
     * Pay is enabled only for a positive amount; 0 or less disables it.
     */
    fun updateTotalPrice(price: Long) {
        binding.tvPay.isEnabled = price > 0
        binding.tvTotalPrice.text = price.formatCount()
    }

    /**
     * The sale line shows couponPrice plus diffPrice when either is positive, so 500 and 200 give
     * 700; when both are 0 or below, it is hidden. The price detail shows each part only when that
     * part is positive.
     */
    fun updateSaleInfo(shopping: ShoppingListBean?) {
        val couponPrice = shopping?.couponPrice ?: 0L
        val diffPrice = shopping?.diffPrice ?: 0L
        if(couponPrice <= 0L && diffPrice <= 0L){
            binding.groupSale.visibility = View.GONE
        }else{
            binding.groupSale.visibility = View.VISIBLE
            binding.tvSalePrice.text = (couponPrice+diffPrice).formatCount()
        }
        binding.layoutPriceDetail.tvTotalPrice.text = (shopping?.totalPrice ?: 0L).formatCount()
        if (couponPrice > 0) {
            binding.layoutPriceDetail.groupCoupon.visibility = View.VISIBLE
            binding.layoutPriceDetail.tvCouponPrice.text = couponPrice.formatCount()
        } else {
            binding.layoutPriceDetail.groupCoupon.visibility = View.GONE
        }
        if (diffPrice > 0) {
            binding.layoutPriceDetail.groupSale.visibility = View.VISIBLE
            binding.layoutPriceDetail.tvSalePrice.text = diffPrice.formatCount()
        } else {
            binding.layoutPriceDetail.groupSale.visibility = View.GONE
        }
        // The discount is totalPrice minus amountPrice, so 10000 and 9300 give 700; a null bean
        // gives 0.
        binding.layoutPriceDetail.tvDiscountPrice.text = ((shopping?.totalPrice ?: 0L) - (shopping?.amountPrice ?: 0L)).formatCount()
    }

    /**
     * The banner is hidden whenever the valid list is empty. With an expected coupon, it shows the
     * amount still to add and that coupon's value, plus the value of sateCouponInfo when that is
     * set. With only sateCouponInfo, it shows just that value and hides the go button; with
     * neither, it is hidden.
     */
    fun updateCouponInfo(shopping: ShoppingListBean?) {
        if (validAdapter.data.isEmpty()) {
            binding.layoutCoupon.root.visibility = View.GONE
            return
        }
        if (shopping?.expectCouponInfo != null) {
            binding.layoutCoupon.tvGoto.visibility = View.VISIBLE
            // Runs on every call that shows the next coupon, so each load, select, delete or move
            // reply carrying one fires it again.
            ModelTracker.create().trackModelShoppingCartClick("4", getSelectedModelIds())
            binding.layoutCoupon.root.visibility = View.VISIBLE
            binding.layoutCoupon.ivMoney2.visibility = View.VISIBLE
            binding.layoutCoupon.ivMoney3.visibility = View.VISIBLE
            binding.layoutCoupon.tvNextMoney.visibility = View.VISIBLE
            binding.layoutCoupon.tvNextCoin.visibility = View.VISIBLE
            binding.layoutCoupon.tvHintEnd.visibility = View.VISIBLE
            binding.layoutCoupon.tvNextMoney.text = shopping.expectAddPrice.formatCount() + ",  " + getString(R.string.m_model_reducible)
            binding.layoutCoupon.tvNextCoin.text = (shopping.expectCouponInfo?.value ?: 0L).formatCount()
            shopping.sateCouponInfo?.let {
                binding.layoutCoupon.ivMoney1.visibility = View.VISIBLE
                binding.layoutCoupon.tvTips1.visibility = View.VISIBLE
                binding.layoutCoupon.tvHint.text = it.value.formatCount() + "  " + getString(R.string.m_model_also_add_price)
            } ?: kotlin.run {
                binding.layoutCoupon.ivMoney1.visibility = View.GONE
                binding.layoutCoupon.tvTips1.visibility = View.GONE
                binding.layoutCoupon.tvHint.text = getString(R.string.m_model_also_add_price)
            }
        } else {
            val sateCouponInfo = shopping?.sateCouponInfo
            if (sateCouponInfo != null) {
                binding.layoutCoupon.tvHintEnd.visibility = View.GONE
                binding.layoutCoupon.tvTips1.visibility = View.VISIBLE
                binding.layoutCoupon.tvNextMoney.visibility = View.GONE
                binding.layoutCoupon.tvNextCoin.visibility = View.GONE
                binding.layoutCoupon.ivMoney1.visibility = View.VISIBLE
                binding.layoutCoupon.ivMoney2.visibility = View.GONE
                binding.layoutCoupon.ivMoney3.visibility = View.GONE
                binding.layoutCoupon.tvGoto.visibility = View.GONE
                binding.layoutCoupon.root.visibility = View.VISIBLE
                binding.layoutCoupon.tvHint.text = sateCouponInfo.value.formatCount()
            } else {
                binding.layoutCoupon.root.visibility = View.GONE
            }
        }
    }

    /**
     * show = true means edit mode: the VIP and invalid groups hide, clBottom becomes INVISIBLE so
     * isBottomHidden reads true, clBottom2 appears and the create button hides. show = false
     * restores these, showing each group only if its list has rows.
     */
    fun setEditMode(show: Boolean) {
        showLapseGroup(!show)
        showVipGroup(!show)
        binding.clBottom.visibility = if (show) View.INVISIBLE else View.VISIBLE
        binding.clBottom2.visibility = if (show) View.VISIBLE else View.GONE
        binding.mModelTvGet.visibility = if (show) View.GONE else View.VISIBLE
        if (show) binding.mModelTvEdit.text = getString(R.string.m_model_create_text_complete) else binding.mModelTvEdit.text = getString(
            com.rentetia.baselibrary.R.string.text_edit)
    }

    /**
     * true shows the group only when its list has rows; false always hides it.
     */
    fun showVipGroup(isShow: Boolean) {
        if (isShow) {
            binding.rvVip.visibility = if (vipAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            binding.clVip.visibility = if (vipAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        } else {
            binding.rvVip.visibility = View.GONE
            binding.clVip.visibility = View.GONE
        }
    }

    /**
     * Follows the same rule as showVipGroup, for the invalid list.
     */
    fun showLapseGroup(isShow: Boolean) {
        if (isShow) {
            binding.rvLapse.visibility = if (invalidAdapter.data.isEmpty()) View.GONE else View.VISIBLE
            binding.clLapse.visibility = if (invalidAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        } else {
            binding.rvLapse.visibility = View.GONE
            binding.clLapse.visibility = View.GONE
        }
    }

    /**
     * Checks the valid, then VIP, then invalid list, and stops at the first list that lost any
     * row, so one call changes only one list. Each list is edited in place through an ArrayList
     * cast, then redrawn with its swiped rows closed; the VIP and invalid groups hide when
     * emptied.
     */
    fun removeSelectedItems(ids: Array<String>) {
        if ((validAdapter.data as ArrayList<VipCartItemBean>).removeAll { isInValidSelection(ids, it) }) {
            validAdapter.notifyDataSetChanged()
            validAdapter.closeAllItems()
            return
        }

        if ((vipAdapter.data as ArrayList<VipCartItemBean>).removeAll { isInVipSelection(ids, it) }) {
            vipAdapter.notifyDataSetChanged()
            vipAdapter.closeAllItems()
            showVipGroup(vipAdapter.data.isNotEmpty())
            return
        }

        if ((invalidAdapter.data as ArrayList<VipCartItemBean>).removeAll { isInInvalidSelection(ids, it) }) {
            invalidAdapter.notifyDataSetChanged()
            invalidAdapter.closeAllItems()
            showLapseGroup(invalidAdapter.data.isNotEmpty())
        }
    }

    /**
     * Selected means status 1 in the valid list; VIP and invalid rows never count.
     */
    fun getSelectedItems() = validAdapter.data.filter { it.selectStatus == 1 }

    /**
     * Closes any open swipe row in all three lists on each scroll event.
     */
    private fun onScrollChanged(v: NestedScrollView) {
        validAdapter.swipeItemManager.closeAllItems()
        vipAdapter.swipeItemManager.closeAllItems()
        invalidAdapter.swipeItemManager.closeAllItems()
    }


    /**
     * Opens the home tab with the model sub tab chosen through the "subTabIndex" bundle entry.
     */
    private fun navigateToModelTab(view: View) {
        Bundle().apply { putInt("subTabIndex", FirstTabIndex.TAB_MODEL.index) }.also {
            RouteNavigator.instance.openHomeTab(this, HomeTabIndex.TAB_HOME.index, it)
        }
    }

    /**
     * Called by select all with pos -1.
     */
    fun updateItemStatus(pos: Int,ids: Array<String>, selectStatus: Int) {
        cartViewModel.updateCartStatus(pos,ids, selectStatus)
    }

    private fun getLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, delayMillis = 0L)
        }
        return loadingDialog
    }

    fun showLoading() {
        getLoadingDialog()?.show()
    }

    /**
     * Only dismisses a dialog that has already been created; every reply handler calls it on both
     * Success and Error.
     */
    fun hideLoading() {
        loadingDialog?.dismiss()
    }

    private fun onDialogDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Dismisses before running u, so the delete request starts after the dialog has closed.
     */
    private fun onDialogConfirmed(u: () -> Unit, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        u()
    }

    companion object
}
