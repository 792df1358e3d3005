/*
 * Shows the child models of one model group as a list and handles actions on each item: slice,
 * preview, download, rename, replace, delete and pick. A bottom bar works on the whole group and
 * offers buy, add to cart, open cart, download and slice. onCreate builds a ModelGroupPresenter
 * from the "groupModel" argument, and the adapter, header, bottom bar and VIP banner all read the
 * group and the model list from it, so it must exist before any of them is touched. The presenter
 * reports back through the overridden callbacks such as onLoadSuccess, removeItem, refreshList,
 * notifyItemChanged3 and startDownload. Results from other screens arrive in onActivityResult by
 * request code, and EventBus file-task events update the header, schedule a refresh or close the
 * activity.
 */
package com.rentetia.modulemodel.module.childmodel

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libdb.bean.DownModelInfoBean
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.Utils
import com.rentetia.model.bean.EncryptState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.model.bean.ModelGroupType
import com.rentetia.model.bean.SimpleChildModelBean
import com.rentetia.modulemodel.R
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.helper.FilePreviewHelper
import com.rentetia.modulemodel.model.bean.ChildModelInfoBean
import com.rentetia.modulemodel.model.bean.GroupModelItemBean
import com.rentetia.modulemodel.model.bean.PricingType
import com.rentetia.modulemodel.module.addgroup.AddChildModelFragment
import com.rentetia.modulemodel.module.modeldetail.view.PickChildModelFragment
import com.rentetia.modulemodel.module.shoppingcart.ConfirmOrdersActivity
import com.google.gson.JsonArray
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType

import java.io.File
import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import unnamed.AccountDeletionDialogManager
import unnamed.ClassicModelLoader
import unnamed.AppDatabaseProvider
import unnamed.AppConfig2
import unnamed.BasePresenter
import unnamed.BottomListDialog
import unnamed.CartLimitDialogBinding
import unnamed.ChildModelHeaderBinding
import unnamed.ChildModelListBinding
import unnamed.ChildModelPresenter
import unnamed.CouponViewModel
import unnamed.CustomDialog
import unnamed.DensityUtils
import unnamed.DownloadGroupHelper
import unnamed.EditChildDialog
import unnamed.EventReporter
import unnamed.FilePickerHelper
import unnamed.FileUtils
import unnamed.FormatUtils
import unnamed.GroupModelDbServer
import unnamed.GroupModelRepository
import unnamed.ModelDownloadView
import unnamed.ImageLoaderEngine
import unnamed.LanguageHelper
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.ModelColorConfig
import io.reactivex.disposables.CompositeDisposable
import unnamed.ModelGroupPresenter
import unnamed.ModelReplaceHelper
import unnamed.ModelTracker
import unnamed.RouteNavigator
import unnamed.ScreenUtils
import unnamed.Throttle
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.PickerLauncher
import unnamed.ToolbarHost
import unnamed.throttleClick
import com.zhihu.matisse.internal.entity.CaptureStrategy

/**
 * 子模型列表
 */
class ChildModelListFragment : BaseCommonListFragment(), ModelDownloadView {
    /**
     * Built once under a lock with its own CompositeDisposable. onCreate passes it to the
     * presenter, and previewAllModels passes it to ClassicModelLoader, so both work against the
     * same repository object.
     */
    val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GroupModelRepository(CompositeDisposable()) }

    /**
     * Set in onCreate. isModelChanged, finishPage and getModelCount check isInitialized first
     * because they can be called before that.
     */
    lateinit var presenter: ChildModelPresenter

    override fun getListPresenter() = presenter

    private var editDialog: EditChildDialog? = null

    /**
     * Copied from the group bean's id in onCreate and can be null there. The tracking calls fall
     * back to an empty string, while the report and cart calls pass it through as is.
     */
    var groupId: String? = ""

    /**
     * Read from the "isPick" argument. In pick mode the header is not added, the title bar is left
     * alone, the bottom bar is hidden, and tapping a model returns it to the caller through
     * pickChildModel.
     */
    private var isPick = false
    /**
     * Read from the "pageFrom" argument in onCreate, defaulting to -1. It is only forwarded to
     * ModelTracker.
     */
    var pageFrom = -1
    /**
     * Read lazily from the arguments and empty when missing. Like recReqId, it is only forwarded
     * to ModelTracker.trackModelClick.
     */
    private val objId: String by lazy {
        arguments?.getString("objId").orEmpty()
    }
    private val recReqId: String by lazy {
        arguments?.getString("recReqId").orEmpty()
    }

    /**
     * Request code for the VIP page opened from the banner. onActivityResult answers it with
     * refreshList so the banner and bottom bar reflect a new VIP state.
     */
    private val requestCodeVip = 99
    /**
     * Request code for the cart opened from goCartTv. onActivityResult answers it with
     * presenter.refresh.
     */
    private val requestCodeCart = 1931
    /**
     * Used only inside startDownload, on the IO dispatcher, to store download records.
     */
    val dbServer: GroupModelDbServer by lazy { AppDatabaseProvider.getContentRepository(Utils.getApp()) }
    /**
     * Lazily read from the "childModel" argument. It is null when the argument is absent or holds
     * another type.
     */
    val childModel by lazy { arguments?.getSerializable("childModel") as? SimpleChildModelBean }

    /**
     * The viewModels() delegate scopes the CouponViewModel to this fragment. The lazy wrapper
     * creates it on first use, which is the observer set up in createContentView.
     */
    private val couponViewModel by lazy {
        val viewModel: CouponViewModel by viewModels()
        viewModel
    }

    /**
     * The adapter's data list is the presenter's own list from getModels(), so the presenter's
     * changes appear once one of the notify calls in this fragment runs. convert only sets the
     * name and registers clicks on seven child views. Every tap is handled in the item-child click
     * listener below.
     */
    private val modelAdapter: BaseQuickAdapter<ChildModelInfoBean, DataBindBaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<ChildModelInfoBean, DataBindBaseViewHolder>(R.layout.m_model_item_child_model_layout_v3, presenter.getModels()) {
            override fun convert(helper: DataBindBaseViewHolder, item: ChildModelInfoBean) {
                helper.setText(R.id.childModelNameTv, item.name)
                helper.addOnClickListener(R.id.menuIv, R.id.sliceBtn, R.id.modelThumbnailIv, R.id.downloadBtn,
                    R.id.childModelLayout, R.id.childModelNameTv, R.id.deleteLl)
            }
        }.apply {
            // The empty view is attached here, but onViewReady turns it off with
            // isUseEmpty(false). It only shows after onLoadSuccess or onLoadFailed turns it back
            // on, so no empty placeholder flashes before the first load.
            initPlaceholderView()
            setEmptyView(placeholderView?.getView())
            setOnItemChildClickListener { adapter, view, position ->
                if (Throttle.isValidClick()) {
                    // The safe cast skips the tap when the position no longer maps to a
                    // ChildModelInfoBean.
                    val item = adapter.getItem(position) as? ChildModelInfoBean
                    item?.let {
                        if (view.id == R.id.menuIv) {
                            showMenuDialog(position, item)
                        } else if (view.id == R.id.sliceBtn) {
                            // Tracking is sent only after the login check passes. sliceChildModel
                            // then repeats the login check and also checks for a blocked user.
                            if (LoginManager.checkLogin(this@ChildModelListFragment, 3)) {
                                sliceChildModel(item)
                                ModelTracker.instance.trackModelClick(groupId ?: "", objId, pageFrom, 22, recReqId)
                            }
                        } else if (view.id == R.id.modelThumbnailIv) {
                            // Outside pick mode a thumbnail tap opens a preview only when
                            // isEncryptSuc is true. Otherwise the tap does nothing and sends no
                            // tracking.
                            if (isPick) {
                                pickChildModel(item)
                            } else {
                                if (item.isEncryptSuc()) {
                                    previewChildModel(item)
                                    ModelTracker.instance.trackModelClick(groupId ?: "", objId, pageFrom, 23, recReqId)
                                }
                            }
                        } else if (view.id == R.id.downloadBtn) {
                            // Flow: login check, download report, blocked-user check, then the
                            // canDownload gate. checkModelSize receives the item's fileSize and
                            // hands the chosen option to presenter.downloadModel. Its first
                            // callback opens the purchase screen and its second shows the VIP
                            // download-limit dialog. The tracking call runs after any logged-in
                            // tap, including blocked and not-purchased cases.
                            if (LoginManager.checkLogin(requireActivity(), 3)) {
                                EventReporter.getInstance().reportModelDownload(groupId, "0")
                                if (presenter.isBlocked()) {
                                    showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                                } else {
                                    if (canDownload(item)) {
                                        downloadHelper.checkModelSize(item.fileSize
                                        ) { option ->
                                            presenter.downloadModel(item, groupId, option, {
                                                buyGroupModel()
                                            }, {
                                                showVipDownloadLimitDialog()
                                            })
                                        }
                                    } else {
                                        // Without download rights the user gets a toast and goes
                                        // straight to the order confirmation screen.
                                        showToast(R.string.m_model_purchase_before_download)
                                        buyGroupModel()
                                    }
                                }
                                ModelTracker.instance.trackModelClick(groupId ?: "", objId, pageFrom, 16, recReqId)
                            }
                        } else if (view.id == R.id.childModelLayout || view.id == R.id.childModelNameTv) {
                            if (isPick) {
                                pickChildModel(item)
                            }
                        } else if (view.id == R.id.deleteLl) {
                            showDeleteDialog(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Created on first use with the fragment lifecycle. On success, presenter.updateModel gives
     * the list index of the changed model, or -1 or null when there is none. The index is shifted
     * by headerLayoutCount because the header takes adapter positions; with one header and index
     * 2, position 3 is redrawn.
     */
    private val replaceHelper by lazy {
        ModelReplaceHelper(requireContext(), lifecycle).apply {
            setShowToast {
                showToast(it)
            }
            setSuccessCallback { result ->
                presenter.updateModel(result)
                    ?.takeIf { it != -1 }
                    ?.run {
                        modelAdapter.notifyItemChanged(modelAdapter.headerLayoutCount + this)
                    }
            }
        }
    }

    /**
     * A replace pick goes to replaceHelper. A normal pick opens the add-file screen. When the
     * first picked item has a file path the whole list is passed as is; otherwise every item's URI
     * is collected into an ArrayList<Uri?>. Only the first item decides which form is used, and an
     * empty selection is ignored.
     */
    private val filePickerHelper by lazy {
        FilePickerHelper(this, lifecycle).apply {
            setOnReplace {
                replaceHelper.processFileItem(it)
            }
            setOnSelect {
                if (it.isNotEmpty()) {
                    if (!it[0].filePath.isNullOrBlank()) {
                        openAddChildModel(it)
                    } else {
                        val uriList = ArrayList<Uri?>()
                        it.forEach { fitem ->
                            uriList.add(fitem.uri)
                        }
                        openAddChildModel(uriList)
                    }
                }
            }
        }
    }

    /**
     * Created on first call to obtainPreviewHelper and reused afterwards.
     */
    private var previewHelper: FilePreviewHelper? = null
    /**
     * Null until createHeaderView runs, so updateHeader changes nothing before the first
     * successful load adds the header.
     */
    private var headerBinding: ChildModelHeaderBinding? = null

    lateinit var viewBinding: ChildModelListBinding

    /**
     * Shared by the per-item download button and the bottom bar's whole-group download.
     */
    private val downloadHelper by lazy {
        DownloadGroupHelper(this, lifecycle)
    }

    /**
     * Holds the pending delayed refresh from onMessageEvent. Each new event cancels it, so a burst
     * of events leads to one refresh about a second after the last one.
     */
    private var refreshJob: Job? = null

    override fun getLayoutId() = R.layout.m_model_child_list

    /**
     * The add-to-cart button only calls removeCoupon, and this observer finishes the job. On
     * Success presenter.addToCart returns the updated group, and updateCartState switches the cart
     * buttons. Error code 1000060 opens the cart-limit dialog, and any other error shows its
     * message. The observer's owner is the fragment, not its view lifecycle.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        couponViewModel.removeState.observe(this) { data ->
            if (data is NetLiveData.Success<*>) {
                hideLoading()
                presenter.addToCart()?.let {
                    updateCartState(it)
                }
            } else if (data is NetLiveData.Error) {
                hideLoading()
                if (data.code == 1000060) {
                    showCartLimitDialog()
                } else {
                    showToast(data.msg)
                }
            } else if (data is NetLiveData.Loading) {
                showLoading()
            }
        }
        viewBinding = ChildModelListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Banner and bottom bar are drawn from the group passed in the arguments before any list load.
     * The title bar is only changed outside pick mode. The title gets 100dp padding on both sides,
     * widened to 160dp on the right for long-text languages, to leave room for the preview button.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        updateVipBenefit()
        initBottomBar()
        if (!isPick) {
            val titleBar = (activity as? ToolbarHost)?.findTitleBar()
            titleBar?.let { tb ->
                val padding = DensityUtils.dp2px(100f)
                tb.titleText.setPadding(padding, 0,
                    if (LanguageHelper.isLongTextLanguage()) DensityUtils.dp2px(160f) else padding, 0)
                val rightBinding = tb.rightBtnText
                rightBinding.setText(R.string.m_model_text_all_3d_preview)
                val drawable = ContextCompat.getDrawable(rightBinding.context, R.mipmap.m_model_ic_preview_3d_blue)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                rightBinding.setCompoundDrawables(drawable, null, null, null)
                rightBinding.compoundDrawablePadding = DensityUtils.dp2px(4f)
                rightBinding.textSize = 15f
                // The all-model preview button is set up here but stays hidden in the shown code;
                // setupEmptyView also hides it.
                rightBinding.visibility = View.GONE
                rightBinding.setTextColor(ContextCompat.getColor(rightBinding.context, com.rentetia.ui.R.color.c00C651))
                val horizontalPadding = DensityUtils.dp2px(12f)
                rightBinding.setPadding(horizontalPadding, 0, horizontalPadding, 0)
                val lp = rightBinding.layoutParams as ViewGroup.MarginLayoutParams
                lp.height = DensityUtils.dp2px(24f)
                rightBinding.throttleClick(1000L) {
                    previewAllModels()
                }
            }
        }
        // Keeps the empty view hidden until a load result arrives.
        modelAdapter.isUseEmpty(false)
    }

    /**
     * After the base class builds the footer, its text is swapped for the all-files-shown string
     * when that text view exists.
     */
    override fun ensureFooterView() {
        super.ensureFooterView()
        footerView?.let {
            val refreshFooterTv = it.findViewById<AppCompatTextView>(com.rentetia.baselibrary.R.id.refreshFooterTv)
            refreshFooterTv?.setText(com.rentetia.baselibrary.R.string.text_all_files_shown)
        }
    }

    /**
     * Reports presenter.isDirty, or false when the presenter has not been set yet.
     */
    fun isModelChanged(): Boolean {
        if (this::presenter.isInitialized) {
            return presenter.isDirty()
        }
        return false
    }

    /**
     * 底部操作栏点击事件
     */
    fun initBottomBar() {
        // Wires the bottom bar buttons once. The visibility of each part is handled separately by
        // updateBottomBar and updateCartState.
        viewBinding.bottomBarLayout.let {
            it.buyTv.throttleClick {
                buyGroupModel()
            }
            // Add to cart: after the login check, an event with today's date, the group name and
            // the price is reported, then removeCoupon starts the request. The price is promoPrice
            // when promoCount > 0 and totalPrice otherwise. Nothing happens when the presenter has
            // no group.
            it.addCartTv.throttleClick {
                if (LoginManager.checkLogin(requireActivity(), 3)) {
                    val group = presenter.getGroupModel()
                    if (group != null) {
                        val obj = JSONObject()
                        obj.putOpt("addtime", TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"))
                        obj.putOpt("addmodelname", group.name)
                        obj.putOpt("addmodelprice", if (group.promoCount > 0) group.promoPrice else group.totalPrice)
                        EventReporter.getInstance().addModelToCart(obj)
                        couponViewModel.removeCoupon(group.id)
                    }
                }
            }
            // The cart returns with requestCodeCart, and onActivityResult then refreshes the
            // presenter.
            it.goCartTv.throttleClick {
                RouteNavigator.openShoppingCart(this, "modelFiles", groupId, requestCodeCart)
            }
            // Downloads the whole group with presenter.currentName(), after the same login and
            // blocked checks as the per-item download.
            it.downloadTv.throttleClick {
                if (LoginManager.checkLogin(requireActivity(), 3)) {
                    if (presenter.isBlocked()) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    } else {
                        presenter.getGroupModel()?.let { group ->
                            downloadHelper.downloadSingleGroup(group, presenter.currentName())
                        }
                    }
                }
            }
            // Does nothing when the presenter holds no group.
            it.sliceTv.throttleClick {
                val groupModel = presenter.getGroupModel() ?: return@throttleClick
                sliceGroupModel(groupModel)
            }
        }
        updateBottomBar()
    }

    /**
     * 在切刀多个模型时，也就是模型数量大于1个时，需要在底部显示切刀的按钮
     */
    fun updateBottomBar() {
        // Without a group nothing changes. Pick mode hides the bar. A paid group the user has no
        // access to shows the price, with a struck-through original and a discount when promoCount
        // > 0, and updateCartState picks the cart button. Otherwise the bar only appears when the
        // group has more than one model, to offer group slicing. For example, a free unowned group
        // with 3 models shows the owned actions, and with 1 model the bar is hidden.
        val groupModel = presenter.getGroupModel() ?: return
        val bottomBarBinding = viewBinding.bottomBarLayout
        if (isPick) {
            viewBinding.bottomBarLayout.root.visibility = View.GONE
            return
        }
        val modelCount = groupModel.modelCount
        // No access means not the owner, not purchased, and not the case where both the group and
        // the user are VIP. Any one of those skips to the model-count rule below.
        if (!presenter.isOwnModel() && !groupModel.isPurchased && (!groupModel.isVip || !LoginConstant.isVip())) {
            if (groupModel.pricingMethod != PricingType.TYPE_FREE.v) {
                bottomBarBinding.root.visibility = View.VISIBLE
                bottomBarBinding.priceTv.visibility = View.VISIBLE
                bottomBarBinding.ownedActionLayout.visibility = View.GONE
                if (groupModel.promoCount > 0) {
                    val promoInfo = groupModel.promoInfo
                    bottomBarBinding.priceTv.text = FormatUtils.formatCount(groupModel.promoPrice)
                    bottomBarBinding.originalPriceTv.paint.isStrikeThruText = true
                    bottomBarBinding.originalPriceTv.text = FormatUtils.formatCount(groupModel.totalPrice)
                    // Falls back to a discount value of 0 when promoInfo is null.
                    bottomBarBinding.discountTv.text = "(${FormatUtils.formatDiscount(context, promoInfo?.value ?: 0)})"
                    bottomBarBinding.promoLayout.visibility = View.VISIBLE
                } else {
                    bottomBarBinding.priceTv.text = FormatUtils.formatCount(groupModel.totalPrice)
                    bottomBarBinding.promoLayout.visibility = View.GONE
                }
                updateCartState(groupModel)
                return
            }
            // 模型组有两个以上，那么右边的切片按钮还要显示，不然没有入口进行多个切片
            if (modelCount > 1) {
                bottomBarBinding.root.visibility = View.VISIBLE
                bottomBarBinding.priceTv.visibility = View.GONE
                bottomBarBinding.addCartLayout.visibility = View.GONE
                bottomBarBinding.promoLayout.visibility = View.GONE
                bottomBarBinding.goCartTv.visibility = View.GONE
                bottomBarBinding.ownedActionLayout.visibility = View.VISIBLE
                return
            }
            bottomBarBinding.root.visibility = View.GONE
            return
        }
        if (modelCount > 1) {
            bottomBarBinding.root.visibility = View.VISIBLE
            bottomBarBinding.priceTv.visibility = View.GONE
            bottomBarBinding.addCartLayout.visibility = View.GONE
            bottomBarBinding.promoLayout.visibility = View.GONE
            bottomBarBinding.goCartTv.visibility = View.GONE
            bottomBarBinding.ownedActionLayout.visibility = View.VISIBLE
            return
        }
        bottomBarBinding.root.visibility = View.GONE
    }

    /**
     * VIP权益提示
     */
    fun updateVipBenefit() {
        // The banner is hidden for the owner, for groups that are not VIP (including a missing
        // group) and for purchased groups. VIP users see the benefit text. Other users see a
        // different text and an open-VIP button whose result, under requestCodeVip, triggers
        // refreshList.
        val vipVIp = viewBinding.vipBenefitLayout
        if (presenter.isOwnModel()) {
            vipVIp.root.visibility = View.GONE
            return
        }
        if (presenter.getGroupModel()?.isVip != true || presenter.getGroupModel()?.isPurchased == true) {
            vipVIp.root.visibility = View.GONE
            return
        }
        vipVIp.root.visibility = View.VISIBLE
        vipVIp.benefitTagIv.visibility = View.GONE
        if (LoginConstant.isVip()) {
            vipVIp.openVipTv.visibility = View.GONE
            vipVIp.benefitTextTv.setText(R.string.m_model_vip_benefit_model_file)
        } else {
            vipVIp.openVipTv.visibility = View.VISIBLE
            vipVIp.benefitTextTv.setText(R.string.m_model_vip_benefit_model_file_2)
        }
        vipVIp.openVipTv.throttleClick {
            RouteNavigator.openVipPage(vipVIp, hashMapOf("level" to 2), requestCodeVip, "26")
        }
    }

    /**
     * Maps the stored int type to ModelGroupType. Any value not listed, such as an unknown type,
     * becomes NORMAL.
     */
    fun toGroupType(type: Int): ModelGroupType {
        return if (type == ModelGroupType.IMAGE_3D.v) {
            ModelGroupType.IMAGE_3D
        } else if (type == ModelGroupType.MOON.v) {
            ModelGroupType.MOON
        } else if (type == ModelGroupType.PARK_SIGN.v) {
            ModelGroupType.PARK_SIGN
        } else if (type == ModelGroupType.PEN.v) {
            ModelGroupType.PEN
        } else if (type == ModelGroupType.IMAGE_SCAN.v) {
            ModelGroupType.IMAGE_SCAN
        } else {
            ModelGroupType.NORMAL
        }
    }

    /**
     * 显示当前model数量
     */
    fun updateHeader() {
        // Does nothing until both a group and the header exist. The count text comes from
        // groupModel.modelCount, not from the size of the loaded list. The owner sees the add-file
        // button only for NORMAL groups where isOffsetState is false. Other users see a purchased
        // tag, or a struck-through original price when both group and user are VIP, or nothing
        // extra.
        presenter.getGroupModel()?.let { groupModel ->
            val childCount = groupModel.modelCount
            headerBinding?.apply {
                modelCountTv.text = String.format(getString(com.rentetia.baselibrary.R.string.m_cs_inner_text_select_all_model_sub_5), childCount)
                if (presenter.isOwnModel()) {
                    originalPriceTv.visibility = View.GONE
                    purchasedTv.visibility = View.GONE
                    if (groupModel.type == ModelGroupType.NORMAL.v && !groupModel.isOffsetState()) {
                        addFileTv.visibility = View.VISIBLE
                    } else {
                        addFileTv.visibility = View.GONE
                    }
                } else {
                    if (groupModel.isPurchased) {
                        originalPriceTv.visibility = View.GONE
                        purchasedTv.visibility = View.VISIBLE
                        addFileTv.visibility = View.GONE
                    } else {
                        if (groupModel.isVip && LoginConstant.isVip()) {
                            originalPriceTv.visibility = View.VISIBLE
                            originalPriceTv.paint.isStrikeThruText = true
                            val totalPrice = groupModel.totalPrice
                            originalPriceTv.text = FormatUtils.formatCount(totalPrice)
                            purchasedTv.visibility = View.GONE
                            addFileTv.visibility = View.GONE
                        } else {
                            originalPriceTv.visibility = View.GONE
                            purchasedTv.visibility = View.GONE
                            addFileTv.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Used when the group's count or ownership state may have changed, so the bottom bar and
     * header stay in step.
     */
    fun refreshGroupViews() {
        updateBottomBar()
        updateHeader()
    }

    /**
     * 选择模式下返回所选子模型
     */
    fun pickChildModel(item: ChildModelInfoBean) {
        // Returns the whole group and the chosen child's simple form through the activity result,
        // then closes the host activity.
        val intent = Intent()
        intent.putExtra("groupModel", presenter.getGroupModel())
        intent.putExtra("childModel", item.createSimple())
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    /**
     * Takes either the picker's item list or a list of URIs. The group is copied into a
     * GroupModelItemBean with zero or empty defaults when the presenter has no group, and passed
     * with the color string and the group type to the add-file screen.
     */
    private fun openAddChildModel(list: Serializable) {
        val group = presenter.getGroupModel()
        val groupInfo = GroupModelItemBean(
            id = group?.id ?: "",
            name = group?.name ?: "",
            isPay = group?.isPay ?: false,
            modelCount = group?.modelCount ?: 0,
            type = group?.type ?: 0,
            modelColor = group?.modelColor ?: 0,
            pricingMethod = group?.pricingMethod ?: 0,
            totalPrice = group?.totalPrice ?: 0L,
            isPurchased = group?.isPurchased ?: false
        )
        val bundle = Bundle()
        bundle.putSerializable("addChildList", list)
        bundle.putSerializable("groupInfo", groupInfo)
        bundle.putString("modelColor", getModelColorValue())
        bundle.putSerializable("groupType", toGroupType(presenter.getGroupModel()?.type ?: ModelGroupType.NORMAL.v))
        CommonActivity.startFromFragment(this, getString(R.string.m_model_group_add_file),
            AddChildModelFragment::class.java, bundle)
    }

    /**
     * Asks for a signed URL for the file. A blank result is ignored. A usable URL is written back
     * into the bean before the detail page opens, so the bean carries the new URL afterwards.
     */
    private fun previewChildModel(childModel: ChildModelInfoBean) {
        obtainPreviewHelper()?.fetchSignedUrl(childModel.id, childModel.fileKey, childModel.downloadUrl) { url ->
            if (url.isNotBlank()) {
                childModel.downloadUrl = url
                presenter.openModelDetail(childModel)
            }
        }
    }

    /**
     * After login and blocked checks, checkModelDownload receives !canDownload(item) as its fourth
     * argument. Its first callback gets a local path and opens the slicer. Its trailing callback
     * opens the purchase flow.
     */
    private fun sliceChildModel(item: ChildModelInfoBean) {
        if (LoginManager.checkLogin(this, 3)) {
            if (presenter.isBlocked()) {
                showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                return
            }
            obtainPreviewHelper()?.checkModelDownload(item.id,
                item.fileKey,
                item.downloadUrl,
                !canDownload(item),
                {
                    openSliceModel(item, it)
                }
            ) {
                buyGroupModel()
            }
        }
    }

    /**
     * A blank path is ignored. ensurePurchased is called on the item before the preview info is
     * built from it and from the group's color, type, id, name and VIP flag, with zero or empty
     * defaults when no group is present.
     */
    private fun openSliceModel(item: ChildModelInfoBean, filePath: String) {
        if (filePath.isNotBlank()) {
            presenter.ensurePurchased(item)
            val info = item.createSimpleModel(filePath, presenter.getGroupModel()?.modelColor ?: 0,
                presenter.getGroupModel()?.type ?: 0, presenter.getGroupModel()?.id ?: "",
                presenter.getGroupModel()?.name.orEmpty(), presenter.getGroupModel()?.isVip ?: false)
            RouteNavigator.openModelPreview(requireActivity(), info)
        }
    }

    /**
     * 切片子模型
     */
    fun sliceGroupModel(groupModel: GroupModelSimpleBean<SimpleUserInfo>) {
        // Blocked users get a toast and nothing else. A count of exactly 1 slices the first loaded
        // model after rejecting models whose encryption is pending, queued, in progress or failed.
        // A count above 1 opens a picker dialog for the group. A count of 0 or less does nothing.
        if (presenter.isBlocked()) {
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
            return
        }
        // 单个模型直接显示切片窗口
        if (groupModel.modelCount == 1) {
            if (LoginManager.checkLogin(this@ChildModelListFragment, 3)) {
                // Returns silently when the list is still empty even though the group reports one
                // model.
                val item = presenter.getModels().firstOrNull() ?: return
                if (item.encryptState == EncryptState.PREPARE.v || item.encryptState == EncryptState.QUEUE.v || item.encryptState == EncryptState.PROGRESS.v) {
                    showToast(R.string.m_model_encrypt_progress)
                    return
                }
                if (item.encryptState == EncryptState.FAIL.v) {
                    showToast(R.string.m_model_encrypy_fail)
                    return
                }
                sliceChildModel(item)
            }
        } else if (groupModel.modelCount > 1) {
            // 弹出模型切片选择的子列表
            if (LoginManager.checkLogin(this@ChildModelListFragment, 3)) {
                val dialog = PickChildModelFragment()
                val bundle = Bundle()
                bundle.putSerializable("group", groupModel)
                dialog.arguments = bundle
                dialog.show(this.childFragmentManager, "multiSlice")
            }
        }
    }

    /**
     * The helper is built on first call and then reused. Its checkChange callback looks the model
     * up by id in the presenter and passes the state to handleDownloadError. Ids not found in the
     * list are ignored.
     */
    fun obtainPreviewHelper(): FilePreviewHelper? {
        if (previewHelper == null) {
            previewHelper = FilePreviewHelper(requireActivity(), lifecycle).apply {
                showToast {
                    this@ChildModelListFragment.showToast(it)
                }
            }
            previewHelper?.checkChange = { modelId, state ->
                val bean = presenter.findModel(modelId)
                if (bean != null) {
                    presenter.handleDownloadError(bean, state)
                }
            }
        }
        return previewHelper
    }

    /**
     * One LoadingDialog is created and stored through setLoadingDialog, then shown again on later
     * calls. Back can cancel it, but a touch outside cannot.
     */
    override fun showLoading() {
        if (getLoadingDialog() == null) {
            val loading = LoadingDialog(requireActivity())

            loading.setCancelable(true)
            loading.setCanceledOnTouchOutside(false)

            this.setLoadingDialog(loading)
        }
        getLoadingDialog()?.show()
    }

    override fun hideLoading() {
        getLoadingDialog()?.dismiss()
    }

    override fun showMsg(msg: Any?, code: Int?) {
        showToast(msg)
    }

    /**
     * When the presenter is dirty the activity finishes with RESULT_OK and "updateModel" set to
     * true, so the caller can reload. Otherwise it finishes with RESULT_CANCELED.
     */
    override fun finishPage() {
        if (this::presenter.isInitialized && presenter.isDirty()) {
            activity?.run {
                val data = Intent()
                data.putExtra("updateModel", true)
                setResult(Activity.RESULT_OK, data)
            }
        } else {
            activity?.run {
                setResult(Activity.RESULT_CANCELED)
            }
        }
        activity?.finish()
    }

    /**
     * 显示操作菜单
     */
    private fun showMenuDialog(pos: Int, item: ChildModelInfoBean) {
        // Entries are matched by their id (1 edit, 2 replace, 3 delete), not by their position in
        // the list. Every entry requires login.
        val list = arrayListOf(
            LibDialogCommonItemBean(1, name = resources.getString(com.rentetia.baselibrary.R.string.m_model_text_edit)),
            LibDialogCommonItemBean(2, name = getString(R.string.m_model_replace_model)),
            LibDialogCommonItemBean(3, name = resources.getString(R.string.m_model_delete_child))
        )
        BottomListDialog(requireActivity()).showItems(list) { dialog, position ->
            dialog.dismiss()
            when (list[position].id) {
                1 -> {
                    if (LoginManager.checkLogin(this, 3)) {
                        showEditDialog(item)
                        ModelTracker.instance.trackModelClick(groupId ?: "", objId, pageFrom, 20, recReqId)
                    }
                }
                2 -> {
                    if (LoginManager.checkLogin(this, 3)) {
                        // Replace and delete are refused with a toast for groups where
                        // isModelBasedPrice is true.
                        if (presenter.getGroupModel()?.isModelBasedPrice == true) {
                            ToastUtils.showToast(getString(com.rentetia.ui.R.string.tip_model_priced_not_editable))
                        } else {
                            // The item receives the group's id and color before it goes to
                            // replaceHelper, so the replaced model keeps its group settings.
                            item.groupId = presenter.getGroupModel()?.id.orEmpty()
                            item.modelColor = presenter.getGroupModel()?.modelColor
                            replaceHelper.setModelInfoValue(item)
                            toReadLocalStorage(6065, null)
                        }
                    }
                }
                // For delete, tracking is sent before the price check, so a refused delete is
                // still tracked.
                3 -> {
                    if (LoginManager.checkLogin(this, 3)) {
                        ModelTracker.instance.trackModelClick(groupId ?: "", objId, pageFrom, 19, recReqId)
                        if (presenter.getGroupModel()?.isModelBasedPrice == true) {
                            ToastUtils.showToast(getString(com.rentetia.ui.R.string.tip_model_priced_not_deletable))
                        } else {
                            showDeleteDialog(item)
                        }
                    }
                }
            }
        }
    }

    /**
     * 子模型重命名
     */
    fun showEditDialog(model: ChildModelInfoBean) {
        // The dialog is created once and reused for every item. Its listeners are set again on
        // each call so that confirm renames the model passed this time. Cover replacement uses
        // request code 1939, which onPermissionSkipped and onActivityResult route through image
        // pick and crop back into this dialog.
        if (editDialog == null) {
            editDialog = EditChildDialog(requireContext())
        }
        editDialog?.run {
            setReplaceListener { requestPicturePermission(1939) }
            setConfirmListener {
                // The name is trimmed before it is checked and sent. The dialog closes only when
                // checkName returns no error.
                val newName = editDialog?.getInputText()?.trim()
                val coverPath = editDialog?.getImagePath()
                val errorMsg = checkName(newName)
                if (!errorMsg.isNullOrEmpty()) {
                    showToast(errorMsg)
                } else {
                    editDialog?.dismiss()
                    presenter.renameModel(model, newName ?: "", coverPath)
                }
            }
            bind(model.coverUrl, model.name.trim())
            show()
        }
    }

    /**
     * 删除模型
     */
    private fun showDeleteDialog(item: ChildModelInfoBean) {
        // When the host is a GroupFileStorageActivity reporting a single item, the dialog shows
        // the highlighted last-file warning with no title and an icon, and confirming asks the
        // activity to delete. Otherwise the usual titled prompt deletes just this model through
        // the presenter. Both dialogs can only be closed with their buttons.
        val group = (activity as? GroupFileStorageActivity)?.hasSingleItem() == true
        val hostActivity = requireActivity()
        val content: CharSequence = if (group) getLastDeleteHint() else getString(R.string.m_model_info_to_del_hint)
        val title = if (!group) getString(R.string.m_model_delete_child) else null
        val dialog = MessageDialog2(hostActivity, content, title, rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            if (group) {
                (activity as? GroupFileStorageActivity)?.requestDelete()
            } else {
                presenter.deleteModel(item)
            }
        })
        if (group) {
            dialog.setIconResource(com.rentetia.baselibrary.R.mipmap.m_devices_dialog_wifi_hint)
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Colors the first place where the highlight string appears inside the full hint. If it does
     * not appear, the text is returned without a span.
     */
    private fun getLastDeleteHint(): CharSequence {
        val highlightTxt = getString(R.string.m_model_info_last_del_1)
        val text = SpannableString(getString(R.string.m_model_info_last_del))
        val index = text.indexOf(highlightTxt)
        if (index != -1) {
            val span = ForegroundColorSpan(Color.parseColor("#F7190D"))
            text.setSpan(span, index, index + highlightTxt.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * 模型名称字数检查
     */
    private fun checkName(name: String?): String? {
        // Returns an error message, or null when the name is valid. An empty name fails. A name
        // whose FormatUtils.getTextLength exceeds 30 fails with the plural message for 30.
        if (name.isNullOrEmpty()) {
            return getString(R.string.m_model_text_tips_name_not_empty)
        } else {
            val nameLength = FormatUtils.getTextLength(name)
            if (nameLength > 30) {
                return resources.getQuantityString(R.plurals.m_model_text_tips_name_length, 30, 30)
            }
        }
        return null
    }

    /**
     * 保存下载记录
     */
    override fun startDownload(url: String, downUrlExpireTime: Long, model: ChildModelInfoBean, modelId: String, trailType: Int) {
        // Runs on IO: one download record is built from the model and the group, marked with the
        // user id and saved. The task is added on Main only when the save succeeded. The record's
        // last argument joins the current millis and the group id, so 1234 and "g1" give "1234g1".
        // With no user id, userStr is the text "null".
        lifecycleScope.launch(Dispatchers.IO) {
            val group = presenter.getGroupModel()
            val loginInfo = LoginConstant.getUserInfo()
            val userId = loginInfo?.profileUserInfo?.base?.userId
            val userStr = userId.toString()
            val updateList = ArrayList<DownModelInfoBean>()
            val ids = JsonArray()
            val downloadModel = model.createDownload(modelId ?: "", group?.name, group?.getThumbnail(), group?.modelCount, url,
                downUrlExpireTime, trailType, "${System.currentTimeMillis()}${group?.id}")
            downloadModel.userId = userStr
            updateList.add(downloadModel)
            ids.add(downloadModel.id)
            val saved = dbServer.saveDownModels(userStr, updateList)
            withContext(Dispatchers.Main) {
                if (saved) {
                    addToDownloadTask(saved, this@ChildModelListFragment, ids, group)
                }
            }
        }
    }

    /**
     * Ignores pos and redraws the whole list after refreshing the header and bottom bar. When
     * fewer than two models remain, the group itself is reloaded through presenter.refreshGroup.
     */
    override fun removeItem(pos: Int) {
        refreshGroupViews()
        modelAdapter.isUseEmpty(true)
        modelAdapter.notifyDataSetChanged()
        if (presenter.getModels().size < 2) {
            presenter.refreshGroup()
        }
    }

    /**
     * Used after a VIP change and from the presenter, so the banner, list, header and bottom bar
     * are all redrawn.
     */
    override fun refreshList() {
        updateVipBenefit()
        modelAdapter.notifyDataSetChanged()
        refreshGroupViews()
    }

    /**
     * The header is added once, on the first successful load, and never in pick mode. The
     * empty-state look is applied only on refresh loads.
     */
    override fun onLoadSuccess(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
        modelAdapter.isUseEmpty(true)
        updateListData(index, len, isRefresh, hasMore)
        if (modelAdapter.headerLayoutCount == 0 && !isPick) {
            val view = createHeaderView()
            modelAdapter.addHeaderView(view)
        }
        if (isRefresh) {
            setupEmptyView()
        }
    }

    /**
     * Shows a toast on every failure. The error view only replaces the list on refresh loads, so a
     * failed next-page load keeps the rows already shown.
     */
    override fun onLoadFailed(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        modelAdapter.isUseEmpty(true)
        finishLoading(isRefresh)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errorMsg))
        if (isRefresh) {
            showErrorView(errorCode, errorMsg)
            modelAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 空数据设置
     */
    private fun setupEmptyView() {
        val emptyView = placeholderView
        if (emptyView != null) {
            emptyView.showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_share_model,
                text = getString(R.string.m_model_empty_text_no_data))
        }
        placeholderView?.setButton("", View.GONE)
        if (!isPick) {
            (activity as? ToolbarHost)?.findTitleBar()?.rightBtnText?.visibility = View.GONE
        }
    }

    /**
     * Inflated without a parent because the adapter adds it as a header view. Its add-file button
     * opens the file picker, and updateHeader fills it at once.
     */
    fun createHeaderView(): View {
        headerBinding = ChildModelHeaderBinding.inflate(LayoutInflater.from(requireContext()))
        headerBinding?.addFileTv?.throttleClick {
            filePickerHelper.openPicker()
        }
        updateHeader()
        return headerBinding!!.root
    }

    /**
     * An information dialog with a single confirm button that only closes it.
     */
    private fun showVipDownloadLimitDialog() {
        val content = requireActivity().getString(R.string.m_model_text_vip_model_dowload_limit)
        val title = requireActivity().getString(com.rentetia.libdialog.R.string.libdialog_text_tip)
        val confirmText = requireActivity().getString(com.rentetia.baselibrary.R.string.text_next_ok)
        MessageDialog2(requireActivity(), content, title, null, rightText = confirmText,
            rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }).show()
    }

    /**
     * Uses the group's modelColor as an index into the configured color list, defaulting to 1
     * without a group. An index outside the list falls back to the first color; with 5 colors,
     * index 7 gives models[0].
     */
    private fun getModelColorValue(): String {
        val models = ModelColorConfig.getColorList()
        val index = presenter.getGroupModel()?.modelColor ?: 1

        return if (index >= 0 && index < models.size) {
            models[index]
        } else {
            models[0]
        }
    }

    /**
     * 子模型数量
     */
    fun getModelCount() = if (this::presenter.isInitialized) {
        presenter.getGroupModel()?.modelCount ?: 0
    } else {
        0
    }

    /**
     * True when any of these holds: the item is purchased, the group is not paid, the group is
     * purchased, the group is VIP and the user is VIP, or the user owns the group. Kotlin's &&
     * binds tighter than ||, so each group check pairs with its null test.
     */
    private fun canDownload(item: ChildModelInfoBean): Boolean {
        val group = presenter.getGroupModel()
        return item.isPurchased || group != null && !group.isPay || group != null && group.isPurchased ||
            group != null && group.isVip && LoginConstant.isVip() || presenter.isOwnModel()
    }

    /**
     * Opens the image picker for images only, with camera capture through the app's fileprovider
     * authority. It allows up to maxCount picks in a 4-column grid, with original-size pick capped
     * at 10. The result comes back under requestCode.
     */
    private fun pickImage(requestCode: Int, maxCount: Int) {
        PickerLauncher.ofFragment(this).choose(MimeType.ofImage()).showSingleMediaType(false).countable(true).capture(true).addFilter(GifSizeFilter())
            .captureStrategy(CaptureStrategy(true, "${activity?.packageName}.fileprovider", "SampleCapture"))
            .maxSelectable(maxCount).spanCount(4).restrictOrientation(1).thumbnailScale(0.85f).imageEngine(ImageLoaderEngine()).originalEnable(true)
            .maxOriginalSize(10).autoHideToolbarOnSingleTap(true).forResult(requestCode)
    }

    /**
     * Crops to a square no larger than the screen width and saves it as PNG in the ImageCache
     * cache folder, under a millisecond-stamped name so crops do not overwrite each other. The
     * result returns under request code 1940.
     */
    private fun cropImage(sourceUrl: Uri) {
        val maxSize = ScreenUtils.getScreenWidth()
        val destUrl = Uri.fromFile(File(FileUtils.getDiskCacheDir(activity, "ImageCache"), "avatar_crop_" + System.currentTimeMillis()))
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        UCrop.of(sourceUrl, destUrl)
            .withOptions(options)
            .withAspectRatio(1F, 1F)
            .withMaxResultSize(maxSize, maxSize)
            .getIntent(requireContext()).let { startActivityForResult(it, 1940) }
    }

    /**
     * Cancel closes the dialog. Confirm closes it and opens the cart with request code -1, which
     * onActivityResult's requestCodeCart branch does not match.
     */
    private fun showCartLimitDialog() {
        val binding = CartLimitDialogBinding.inflate(LayoutInflater.from(requireActivity()))
        val dialog = CustomDialog(requireActivity(), customView = binding.root, title = null, rightClickListener = null)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        binding.cancelTv.throttleClick {
            dialog.dismiss()
        }
        binding.confirmTv.throttleClick {
            dialog.dismiss()
            RouteNavigator.openShoppingCart(this, "modelFiles", requestCode = -1)
        }
    }

    /**
     * Clears the preview flag, then loads every model file of the group with a new loader. The
     * callback hides the loading dialog. Code 0 opens the all-model preview. Any other code shows
     * the returned message, or a generic load-failed text when the message is empty.
     */
    fun previewAllModels() {
        AppConfig2.setPreviewFlag(false)
        val allPreviewHelper = ClassicModelLoader(repository)
        allPreviewHelper.resultCallback = { code, msg ->
            hideLoading()
            if (code == 0) {
                RouteNavigator.openAllPreview(requireActivity(), -1)
            } else if (msg.isNotEmpty()) {
                showMsg(msg)
            } else {
                showMsg(com.rentetia.baselibrary.R.string.load_data_failed_text)
            }
        }
        showLoading()
        presenter.getGroupModel()?.let {
            allPreviewHelper.loadMultiModelFile(requireActivity(), it)
        }
    }

    /**
     * After login, a revoked account gets the account-deletion dialog and a blocked user gets a
     * toast. Otherwise the order confirmation screen opens under 1298, and onActivityResult
     * refreshes when it returns with "updateModel".
     */
    fun buyGroupModel() {
        if (LoginManager.checkLogin(requireActivity(), 3)) {
            val userInfo = LoginConstant.getUserInfo()
            if (userInfo != null && userInfo.isRevoke) {
                activity?.let {
                    AccountDeletionDialogManager.showFromComponent(it)
                }
            } else {
                if (presenter.isBlocked()) {
                    showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    return
                }
                presenter.getGroupModel()?.let {
                    ConfirmOrdersActivity.start(this, it.createSimple(), 1298, null)
                }
            }
        }
    }

    /**
     * Shows the go-to-cart button when the group is already in the cart, and the add-to-cart
     * layout otherwise. The two are never visible together.
     */
    fun updateCartState(model: GroupModelSimpleBean<SimpleUserInfo>) {
        val bottomBarBinding = viewBinding.bottomBarLayout
        if (model.isAddCart) {
            bottomBarBinding.addCartLayout.visibility = View.GONE
            bottomBarBinding.goCartTv.visibility = View.VISIBLE
            return
        }
        bottomBarBinding.addCartLayout.visibility = View.VISIBLE
        bottomBarBinding.goCartTv.visibility = View.GONE
    }

    /**
     * Code 1939 comes from the edit dialog's cover replacement and opens a single-image pick. Any
     * other code is handed to filePickerHelper.launchPicker.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == 1939) {
            pickImage(requestCode, 1)
            return
        }
        filePickerHelper.launchPicker(requestCode)
    }

    /**
     * The presenter is started before the base class's lazy load runs.
     */
    override fun onLazyLoad() {
        presenter.start()
        super.onLazyLoad()
    }

    /**
     * Returns the same lazily built adapter, whose data is the presenter's list.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> = modelAdapter

    fun getBasePresenter(): BasePresenter<*> = presenter

    /**
     * Turns a back-press message into finishPage, so the caller gets the dirty-state result. Other
     * messages go to the base class.
     */
    override fun receiveMessage(bundle: Bundle) {
        if (bundle.getString("Action") == "onBackPressed") {
            finishPage()
            return
        }
        super.receiveMessage(bundle)
    }

    /**
     * Shifts the presenter's index by the header count. Once the list becomes empty, the empty
     * view is set up.
     */
    override fun notifyItemChanged3(pos: Int) {
        modelAdapter.notifyItemChanged(pos + modelAdapter.headerLayoutCount)
        if (presenter.getModels().isEmpty()) {
            setupEmptyView()
        }
    }

    override fun getViewContext(): Context? = activity

    /**
     * filePickerHelper gets the first chance and swallows its own results. 1939 crops the first
     * picked image. 1940 loads the cropped image into the edit dialog. 1298 refreshes when the
     * order screen reports "updateModel". The cart code refreshes and the VIP code calls
     * refreshList. Any other code just redraws the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!filePickerHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == 1939) {
                if (resultCode == Activity.RESULT_OK) {
                    val list = PickerLauncher.getUriResult(data)
                    if (list.size > 0) {
                        cropImage(list[0])
                        return
                    }
                }
            } else if (requestCode == 1940) {
                if (resultCode == Activity.RESULT_OK) {
                    val output = UCrop.getOutput(data!!)
                    if (output != null) {
                        editDialog?.loadImage(output.toString())
                    }
                }
            } else if (requestCode == 1298) {
                if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("updateModel", false)) {
                    presenter.refresh()
                }
            } else {
                if (requestCode == requestCodeCart) {
                    presenter.refresh()
                    return
                }
                if (requestCode == requestCodeVip) {
                    refreshList()
                    return
                }
                modelAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Registration here is paired with unregister in onDestroy, so events are received for the
     * whole fragment lifetime and not just while the view exists. The suppress covers the generic
     * cast of the group bean.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        val bean = arguments?.getSerializable("groupModel") as? GroupModelSimpleBean<*>
        isPick = arguments?.getBoolean("isPick", false) ?: false
        groupId = bean?.id
        pageFrom = arguments?.getInt("pageFrom") ?: -1
        val childPresenter = ModelGroupPresenter(this, bean as GroupModelSimpleBean<SimpleUserInfo>, repository)
        addLifecycleObserver(childPresenter)
        // The presenter has to be assigned here, before anything touches modelAdapter. The
        // adapter's lazy initializer reads presenter.getModels(), and the adapter keeps that
        // same list as its data.
        presenter = childPresenter
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Dismisses any loading dialog still shown so it does not outlive the fragment.
        getLoadingDialog()?.dismiss()
        super.onDestroy()
    }

    /**
     * Error code 2 with a fileType 1 child updates the count and header, then schedules a refresh.
     * Error code 512 is ignored unless the event's data group or added child's group matches this
     * group; a match with a fileType 1 child closes the activity. Every other code is ignored. The
     * code-2 path does not compare group ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        val errorCode = event.errorCode
        if (errorCode != 2) {
            if (errorCode == 512) {
                val delGroupId = event.data?.groupId
                val currentId = presenter.getGroupModel()?.id ?: ""
                if (delGroupId != currentId) {
                    val addGroupId = event.addChild?.groupId
                    if (addGroupId != (presenter.getGroupModel()?.id ?: "")) {
                        return
                    }
                }
                val addChild = event.addChild
                if (addChild != null && addChild.fileType == 1) {
                    activity?.finish()
                }
            }
            return
        }
        val addChild = event.addChild
        if (addChild != null && addChild.fileType == 1) {
            // The count is taken from the event, or 0 when data is missing, so the header can
            // change before the list reloads.
            presenter.updateModelCount(event.data?.modelCount ?: 0)
            updateHeader()
            refreshJob?.cancel()
            // The coroutine only waits a second off the main thread and then refreshes on Main.
            // lifecycleScope cancels it along with the fragment lifecycle.
            refreshJob = lifecycleScope.launch(Dispatchers.IO) {
                delay(1000L)
                withContext(Dispatchers.Main) {
                    presenter.refresh()
                }
            }
        }
    }

    companion object
}
