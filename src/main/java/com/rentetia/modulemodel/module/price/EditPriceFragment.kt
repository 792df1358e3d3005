/*
 * Shows a screen for editing a group model's price. start puts the bean in a bundle under "group"
 * and opens this fragment inside CommonActivity, and onLazyLoad reads it back, binds it to
 * GroupModelEditViewModel, switches single pricing to package pricing and picks the hint text.
 * createContentView wires the observers and listeners before the view is returned, and onViewReady
 * then sets up the title bar and the keyboard observer. Submitting sends the trimmed price text to
 * the view model, whose submitState drives a loading dialog and finishes the activity on success
 * or error.
 */
package com.rentetia.modulemodel.module.price

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.databinding.Observable
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.model.bean.GroupModelEditBean
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.modulemodel.module.editgroup.viewmodel.EditGroupViewModel
import unnamed.AppConfig
import unnamed.BindingVariables
import unnamed.FragmentPriceEditBinding
import unnamed.GroupModelEditViewModel
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.RegexInputFilter
import com.didi.drouter.api.DRouter
import unnamed.SoftKeyboardObserver
import unnamed.clickTrigger
import kotlinx.coroutines.delay
import unnamed.lifecycleAsync
import unnamed.thenLaunch

/**
 * 编辑模型价格页面Fragment
 */
class EditPriceFragment : BaseFragment() {

  companion object {

    /**
     * A null requestCode is passed on as -1.
     */
    fun start(context: Activity, groupModel: GroupModelEditBean, requestCode: Int?) {
      val bundle = Bundle().apply {
        putSerializable("group", groupModel)
      }
      CommonActivity.startFromActivity(
        context,
        R.string.m_model_price,
        EditPriceFragment::class.java,
        bundle,
        requestCode ?: -1,
      )
    }
  }

  /**
   * Created on first access and scoped to this fragment through ViewModelProvider(this), so it
   * lives as long as the fragment, not the activity.
   */
  private val viewModel by lazy { createViewModel() }

  private fun createViewModel(): GroupModelEditViewModel {
    return ViewModelProvider(this)[GroupModelEditViewModel::class.java]
  }
  /**
   * Inflated lazily from layoutInflater, so createContentView, initListeners and every later call
   * share one binding instance.
   */
  private val binding: FragmentPriceEditBinding by lazy {
    FragmentPriceEditBinding.inflate(layoutInflater)
  }

  private var loadingDialog: LoadingDialog? = null
  /**
   * Last view that gained focus through focusChangeListener; it is never reset to null, so
   * keyboard handling keeps using it after focus leaves.
   */
  private var focusedView: View? = null

  private lateinit var keyboardListener: SoftKeyboardObserver.KeyboardListener
  /**
   * Last positive absolute scroll applied to the root layout; adjustScrollForKeyboard(true) adds
   * it back because scrollTo takes an absolute position.
   */
  private var scrollOffset = 0

  /**
   * 判断是否为卡券定价模型
   *
   * @return true-卡券模型且无促销
   */
  private fun isCouponWithoutPromo(): Boolean {
    // A missing model gives false, and a null promoCount counts as 0.
    return viewModel.groupModel.value?.isCoupons == true && (viewModel.groupModel.value?.promoCount ?: 0) == 0
  }

  private fun initKeyboardHelper() {
    keyboardHelper = SoftKeyboardObserver(binding.modelPriceEditCl)
    // Kept in a field so onDestroy can remove the same listener instance.
    keyboardListener = object : SoftKeyboardObserver.KeyboardListener {
      override fun onKeyboardShown(keyboardHeightInPx: Int) {
        adjustScrollForKeyboard()
      }

      override fun onKeyboardHidden() {
        focusedView?.clearFocus()
        binding.modelPriceEditCl.scrollTo(0, 0) // 恢复滚动位置
      }
    }
    keyboardHelper?.addListener(keyboardListener)
  }

  private var keyboardHelper: SoftKeyboardObserver? = null
  private val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
    if (hasFocus) {
      focusedView = view
    }
  }

  /**
   * On IME_ACTION_NEXT, waits 300 ms in a lifecycle-bound coroutine so focus and layout can
   * settle, then rescrolls using the stored offset; returning false leaves the event unconsumed so
   * the default next-field action still runs.
   */
  private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
    if (actionId == EditorInfo.IME_ACTION_NEXT) {
      // 延迟等待布局变化后再调整滚动位置
      lifecycleAsync {
        delay(300)
      }.thenLaunch {
        adjustScrollForKeyboard(true)
      }
    }
    false
  }

  /**
   * 打开购买协议页面
   */
  private fun openAgreementPage() {
    val bundle = Bundle().apply {
      putString("key_web_url", AppConfig.purchaseAgreementUrl())
      putString("key_web_title", resources.getString(R.string.m_model_purchase_agreement))
    }
    DRouter.build("/web/common")
      .putExtras(bundle)
      .start(requireContext())
  }

  /**
   * 观察ViewModel状态变化
   */
  private fun observeViewModel() {
    binding.lifecycleOwner = this
    viewModel.pricingType.observe(this) {


    }

    viewModel.childModels.observe(this) {


    }

    viewModel.errorMessage.observe(this) {
      // Only the "freeTip" value opens the confirmation dialog; any other error string is ignored
      // here.
      if (it == "freeTip") {
        showFreeTip()
      }
    }

    viewModel.messageEvent.observe(this) { message ->
      showToast(message)

    }


    /** 服务器返回的数据observe*/
    viewModel.submitState.observe(this) { it ->
      if (it is NetLiveData.Loading) {
        showLoading()
      } else if (it is NetLiveData.Success) {
        dismissLoading()
        when (it.data) {
          "submit" -> finishWithResultIfSubmitted()
        }

      } else if (it is NetLiveData.Error) {
        showToast(it.error?.message)
        dismissLoading()
        activity?.finish()

      }
    }

  }

  fun showFreeTip() {
    // The tip wording depends on whether pricingMethod equals the package type's v; confirming
    // dismisses the dialog and calls pay with 0L.
    getString(if (viewModel.groupModel.value?.pricingMethod == PricingType.TYPE_PACKAGE.v) R.string.m_model_tip_package_to_free else R.string.m_model_tip_single_to_free).let { tip ->
      MessageDialog2(
        requireContext(),
        tip,
        rightClickListener = { dialog, _ ->
          dialog?.dismiss()
          viewModel.pay(requireContext(), 0L)
        }
      ).show()

    }

  }


  /**
   * 完成提交并返回更新标志
   *
   * 通过Activity Result返回更新标志
   */
  fun finishWithResultIfSubmitted() {
    activity?.let {
      // RESULT_OK with "updateModel" set to true tells the activity that started this screen to
      // reload the model.
      val intent = Intent().apply { putExtra("updateModel", true) }
      it.setResult(Activity.RESULT_OK, intent)
      it.finish()
    }
  }

  /**
   * 当软键盘弹起时，检查并调整滚动位置
   *
   * @param invisible 是否使用滚动偏移量
   */
  private fun adjustScrollForKeyboard(invisible: Boolean = false) {
    focusedView?.let { view ->
      val rect = Rect()
      binding.modelPriceEditCl.getWindowVisibleDisplayFrame(rect)

      val screenHeight = binding.modelPriceEditCl.rootView.height
      val location = IntArray(2)
      view.getLocationInWindow(location)
      // Bottom edge of the focused view in window coordinates; getLocationInWindow already
      // reflects any current scroll of the root layout.
      val viewOffset = location[1] + view.height
      // Example: a field bottom at 1600 with a visible frame bottom of 1200 gives 400. On a later
      // call with invisible true, a next field 150 px below the frame gives 150 + 400 = 550 as the
      // new absolute scroll.
      val scrollAmount = viewOffset - rect.bottom + if (invisible) scrollOffset else 0

      // A zero or negative amount keeps both the current scroll and scrollOffset.
      if (scrollAmount > 0) {
        scrollOffset = scrollAmount
        binding.modelPriceEditCl.scrollTo(0, scrollAmount)
      }
    }
  }
  private val propertyListener = object : Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
      // A change to the price property enables promotion handling and recomputes the total.
      if (propertyId == BindingVariables.price) {
        viewModel.promoEnabled = true
        observePriceChanges()
      }
    }
  }

  /**
   * 观察价格变化
   *
   * 启动异步任务计算总价格
   */
  fun observePriceChanges() {
    // The sum is computed in a lifecycle-bound async block, and the result is written to
    // totalPriceField, which the layout observes.
    lifecycleAsync {
      viewModel.sumChildPrices()
    }.thenLaunch { result ->
      viewModel.totalPriceField.set(result)
    }
  }


  override fun onLazyLoad() {
    super.onLazyLoad()
    // 从参数中获取模型数据
    val model = arguments?.getSerializable("group") as? GroupModelEditBean
    // If "group" is missing or of another type, nothing is bound, and the checks below see null
    // values and fall back to defaults.
    model?.let {
      // With the editGroup flag, the activity-scoped EditGroupViewModel is assigned as payHandler
      // before bindModel runs.
      if (arguments?.getBoolean("editGroup") == true) {
        val editGroupViewModel: EditGroupViewModel by activityViewModels()
        viewModel.payHandler = editGroupViewModel
        viewModel.bindModel(it)
      } else {
        viewModel.bindModel(it)
      }
    }
    if (viewModel.pricingType.value == PricingType.TYPE_SINGLE)
      viewModel.setPricingType(PricingType.TYPE_PACKAGE)
    // Hint priority: promotions first, then coupons, then VIP; if none applies, the layout's own
    // text stays.
    if ((viewModel.groupModel.value?.promoCount ?: 0) > 0)
      binding.tvPriceHint.text = getString(R.string.m_model_edit_promo_hint)
    else if (viewModel.groupModel.value?.isCoupons == true) {
      binding.tvPriceHint.text = getString(R.string.m_model_price_hint)
    } else if (viewModel.groupModel.value?.isVip == true) {
      binding.tvPriceHint.text = getString(R.string.m_model_edit_vip_hint)
    }
    // The reason section is shown only in the case where submit requires a non-empty remark.
    binding.clReson.visibility = if (isCouponWithoutPromo()) View.VISIBLE else View.GONE


  }

  /**
   * 显示加载对话框
   *
   * 首次调用时创建对话框，后续调用直接显示
   */
  fun showLoading() {
    // Created once and reused; the back key can cancel it but an outside touch cannot.
    if (loadingDialog == null) {
      loadingDialog = LoadingDialog(requireContext()).apply {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
      }
    }
    loadingDialog?.show()
  }

  /**
   * 关闭加载对话框
   */
  fun dismissLoading() {
    loadingDialog?.dismiss()
  }

  override fun onViewReady(view: View) {
    super.onViewReady(view)
    // start opens this fragment in CommonActivity and passes it the title resource, so the
    // fragment's own title bar is hidden there.
    if (activity !is CommonActivity) {
      // 初始化标题栏
      initTitleBar()
      getTitleBarHelper()!!.apply {
        setStatusBarHeight(getStatusBarHeight())
        setTitle(R.string.m_model_price)

        setLineVisible(true)

        // 设置左侧返回按钮点击事件
        setLeftClickListener(object : LazyClickListener {
          override fun onLazyClick(v: View) {
            val bundle = Bundle()
            bundle.putBoolean("hidePrice", true)
            // The back button sends a hidePrice message through dispatchMsg instead of finishing
            // the activity.
            dispatchMsg(bundle)

          }
        })
      }
    } else
      binding.titleBar.visibility = View.GONE
    initKeyboardHelper()


  }

  /**
   * 获取布局ID
   *
   * @return 布局资源ID
   */
  override fun getLayoutId() = R.layout.m_model_activity_edit_price

  override fun onDestroy() {
    // Closing the dialog before destruction keeps it from outliving the fragment's window.
    dismissLoading()
    keyboardHelper?.removeListener(keyboardListener)
    super.onDestroy()

  }

  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
    // Observers are registered here, so they exist before onLazyLoad binds the model.
    observeViewModel()
    initListeners(binding)
    return binding.root
  }

  /**
   * 初始化监听器
   *
   * 设置各种控件的点击事件和输入监听
   */
  fun initListeners(binding: FragmentPriceEditBinding) {

    // The empty handler consumes taps on the root layout.
    binding.modelPriceEditCl.clickTrigger {
      // 防止点击穿透
    }
    binding.etPrice.apply {
      // 添加数字输入限制
      filters = filters?.plus(RegexInputFilter("^[0-9]*$"))
      onFocusChangeListener = focusChangeListener
    }
    binding.setViewModel(viewModel)

    // 设置购买协议链接点击事件
    binding.setAgreementClickListener(object : LazyClickListener {
      override fun onLazyClick(v: View) {
        openAgreementPage()
      }
    })

    binding.tvSubmit.clickTrigger {
      // 卡券模型修改价格时需填写原因
      if (isCouponWithoutPromo() && viewModel.remark.isEmpty()) {
        showToast(R.string.m_model_coupon_change_price)
      } else {
        // 验证输入并提交价格
        viewModel.submit(requireContext(), binding.etPrice.text.toString().trim())
      }
    }


  }


}
