/*
 * Shows the detail page of one anthology: a transparent title bar over a header, and a post list
 * fragment sorted by a user-chosen order. onAfterCreate wires the view model's filter, collect and
 * detail streams before the first load, and a loaded AnthologyBean drives bindAnthology.
 * bindAnthology adds the list fragment, and once that fragment's views exist, setupPostList
 * attaches the header and a scroll listener. From then on, scrolling drives applyScrollAlpha,
 * which fades the bar and retints the back, collect and share icons. Share, permission and loading
 * dialogs are created lazily on first use and share one loading dialog.
 */
package com.rentetia.m.group.module.anthology

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.weight.smartrefreshlayout.CircleOverHeaderView
import com.rentetia.baselibrary.weight.sort.CircleFilterTypeBean
import com.rentetia.baselibrary.weight.sort.PostShortWindow
import com.rentetia.libshare.ShareParamBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.AnthologyBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.model.ProductTag
import com.rentetia.m.group.module.postlist.PostListFragment
import com.didi.drouter.annotation.Router
import com.google.android.flexbox.FlexboxLayoutManager
import com.qmuiteam.qmui.span.QMUIMarginImageSpan
import unnamed.ActivityCallbackManager
import unnamed.AnthologyBinding
import unnamed.AnthologyViewModel
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.DensityUtils
import unnamed.GroupRouter
import unnamed.HeaderAnthologyBinding
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.OnLazyClickListener
import unnamed.PostActionPresenter
import unnamed.PosterShareDialog2
import unnamed.RelationshipUtil
import unnamed.RouteNavigator
import unnamed.ShareDialogPresenter
import unnamed.SharePanelPresenter
import unnamed.StateViewHolder
import unnamed.StatusBarUtils
import unnamed.ToastUtils
import unnamed.clickWithTrigger
import androidx.core.graphics.drawable.DrawableCompat

@Router(path = "/anthology/detail")
class AnthologyDetailActivity : BaseCameraPermissionActivity() {
    private val mainBinding by lazy { AnthologyBinding.inflate(layoutInflater) }

    private val headerBinding by lazy { HeaderAnthologyBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<AnthologyViewModel>()

    private val collectIcon by lazy { AppCompatImageView(this) }

    private val shareIcon by lazy { AppCompatImageView(this) }

    /**
     * Height the header must scroll before the title bar is fully opaque: the status bar height
     * plus 44dp. The refresh header is offset by the same amount.
     */
    private val titleHeight: Int by lazy { StatusBarUtils.getStatusBarHeight(this) + DensityUtils.dip2px(44f) }

    private var stateView: StateViewHolder? = null

    /**
     * Sort entry selected before the user picks one; it is also the first entry offered by the
     * sort window.
     */
    private val defaultSortType = CircleFilterTypeBean(0, R.string.m_group_compilation_sort_default)

    private val sortWindow by lazy { createSortWindow() }

    private var postListFragment: PostListFragment? = null

    private var recommendPost: PostInfoBean? = null

    /**
     * Holds -1 until initView reads the title bar color resource; the scroll listener reads it for
     * every fade step.
     */
    private var titleBarColor = -1

    private var loadingDialog: Dialog? = null

    private var shareHelper: PostActionPresenter? = null

    private var permissionDialog: ShareDialogPresenter? = null

    /**
     * Current tint for the uncollected collect icon, the share icon and the back icon. It stays 0
     * (fully transparent) until applyScrollAlpha first runs.
     */
    private var iconColor = 0

    private var blackWhiteColor = -1

    override fun onAfterCreate() {
        showLoading()
        // The filter is set before observing, so observing delivers the default order at once and
        // the fragment gets an initial sort.
        viewModel.setFilterType(defaultSortType)
        // Each sort change is sent to the fragments as a bundle under the key "sort".
        viewModel.filterTypeLiveData.observe(this) {
            postBundleToFragments(Bundle().apply {
                putInt("sort", it.Sort)
            })
        }
        viewModel.collectLiveData.observe(this) {
            when (it) {
                is NetLiveData.Error -> {
                    dismissLoading()
                    // The icon is redrawn from the model's stored flag so that the optimistic
                    // toggle made on click is replaced by the stored state.
                    updateCollectIcon( viewModel.anthology?.isCollected ?: false)
                }
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Completion -> {}
                is NetLiveData.Success -> {
                    dismissLoading()
                    updateCollectIcon( viewModel.anthology?.isCollected ?: false)
                }
            }
        }
        viewModel.detailLiveData.observe(this) {
            when (it) {
                is NetLiveData.Error -> {
                    dismissLoading()
                    // On error the last known anthology is bound; if there is none, bindAnthology
                    // shows the retry view.
                    bindAnthology(viewModel.anthology)
                }
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Success -> {
                    dismissLoading()
                    bindAnthology(it.data)
                }
                is NetLiveData.Completion -> {}
            }
        }
        // Observers are registered above before the load starts, so its Loading, Success and Error
        // states all reach this screen.
        viewModel.loadFromIntent(intent)
    }

    override fun initView() {
        mainBinding.lifecycleOwner = this
        headerBinding.lifecycleOwner = this
        mainBinding.viewModel = viewModel
        headerBinding.viewModel = viewModel

        mainBinding.stickySortBar.sortButton.clickWithTrigger {
            showSortWindow(it)
        }

        headerBinding.sortBar.sortButton.clickWithTrigger {
            showSortWindow(it)
        }

        headerBinding.productLinkTv.clickWithTrigger {
            val productId = viewModel.anthology?.productId
            if (!productId.isNullOrBlank()) {
                // The product page URL depends on the app language flag; nothing opens when the
                // anthology has no non-blank product id.
                val url = ApiUrlConfig.instance.getProductDetailUrl(AppConfig.isChinese(),
                        productId)
                RouteNavigator.instance.openWebUrl(this, "", url, -1)
            }
        }

        initTitleBar()
        titleBarColor = ContextCompat.getColor(this, com.rentetia.ui.R.color.dn_title_bar_color)
        blackWhiteColor = ContextCompat.getColor(this, com.rentetia.ui.R.color.dn_black_white)
        titleBar!!.apply {
            leftBackIcon.setOnClickListener {
                finish()
            }
            // Left and right padding keep the title text clear of the back icon and of the action
            // icons added to the right layout.
            titleTv.setPadding(DensityUtils.dip2px(45f), 0, DensityUtils.dip2px(85f), 0)
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.icon_back_white)
        }
        // Starts fully transparent, with white-tinted icons, because the list is at the top. The
        // call does nothing if the title text already has alpha 0.
        applyScrollAlpha(0f, titleBarColor)
    }

    /**
     * Builds the sort popup with three entries, the default one first. Picking an entry only
     * updates the view model; the filter observer then sends the new sort to the fragment.
     */
    private fun createSortWindow(): PostShortWindow {
        return PostShortWindow(this, arrayListOf<CircleFilterTypeBean>().apply {
            add(defaultSortType)
            add(CircleFilterTypeBean(3, com.rentetia.m.group.R.string.m_group_compilation_sort_like))
            add(CircleFilterTypeBean(4, com.rentetia.m.group.R.string.m_group_compilation_sort_comment))
        }).apply {
            setOnSelectListener(object : PostShortWindow.OnSelectListener {
                override fun onSelect(bean: CircleFilterTypeBean) {
                    viewModel.setFilterType(bean)
                }
            })
        }
    }

    private fun showSortWindow(view: View) {
        // The window is told which entry to mark before it opens, so it reflects the current
        // filter. This matters because both sort buttons share this one window.
        sortWindow.setSelectedBean(viewModel.filterTypeLiveData.value)
        sortWindow.showAtAnchor(view)
    }

    private fun showErrorView() {
        // The stub inflates only once; later calls reuse the cached holder, since the inflated
        // stub cannot be inflated again.
        if (stateView == null) {
            mainBinding.stateStub.viewStub?.inflate()?.let {
                stateView = StateViewHolder(it)
            }
        }
        val view = stateView
        if (view != null) {
            view.setOnRetryClick(object : OnLazyClickListener {
                override fun onLazyClick(v: View) {
                    // Hide the retry control and request the detail again.
                    v.visibility = View.INVISIBLE
                    showLoading()
                    viewModel.loadFromIntent(intent)
                }
            })
            view.setStateVisibility(View.VISIBLE)
            view.setRetryText(getString(R.string.text_retry), 0)
            view.setState(R.mipmap.bg_list_not_network, 0, getString(R.string.load_data_failed_text), 0)
        }
    }

    /**
     * Builds the list header from the current anthology, so it must run after the detail has
     * loaded.
     */
    private fun createHeaderView(): View {
        headerBinding.viewModel = viewModel
        headerBinding.infoLayout.run {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Pushes the info block down by the status bar height plus 60dp, so it starts
                // below the overlaid title bar.
                topMargin = StatusBarUtils.getStatusBarHeight(this@AnthologyDetailActivity) + DensityUtils.dip2px(
                        60f)
            }
        }
        headerBinding.userLayer.clickWithTrigger {
            val userInfo = viewModel.anthology?.userInfo
            if (userInfo != null) {
                RouteNavigator.instance.openUserProfile(this, userInfo.userId.toString(), requestCode = -1)
            }
        }

        val productId = viewModel.anthology?.productId
        val flLink = headerBinding.productLinkRv
        // The link list shows only when there is a non-blank product id and at least one product
        // link.
        flLink.isVisible = !productId.isNullOrBlank() && !viewModel.anthology?.productLinks.orEmpty().isEmpty()
        val tagList = arrayListOf<ProductTag>().apply {
            viewModel.anthology?.productLinks?.let {
                addAll(it)
            }
        }
        headerBinding.productLinkRv.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = com.google.android.flexbox.FlexDirection.ROW
        }
        headerBinding.productLinkRv.adapter = object :
                BaseQuickAdapter<ProductTag, BaseViewHolder>(R.layout.m_model_item_sort_type, tagList) {
            override fun convert(helper: BaseViewHolder, item: ProductTag) {
                (helper.itemView as? TextView)?.text = item.name
            }
        }
        headerBinding.productLinkRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Leaves an 8dp gap to the right of and below each tag chip in the wrapping flex
                // layout.
                outRect.set(0, 0, DensityUtils.dip2px(8f), DensityUtils.dip2px(8f))
            }
        })

        return headerBinding.root
    }

    private fun loadPostList(info: AnthologyBean) {
        postListFragment = GroupRouter.createGroupPostListFragment(this,
                BlogFromType.FromCompilation,
                info.id) as PostListFragment
        val transaction = supportFragmentManager.beginTransaction()
        // commitAllowingStateLoss lets the fragment be added even if the state has already been
        // saved, accepting that this add may be lost on restore.
        transaction.add(mainBinding.fragmentContainer.id, postListFragment!!)
        transaction.commitAllowingStateLoss()
        // The commit runs on a later main-thread pass, so setupPostList is posted to give the
        // fragment time to create its adapter and views. The safe calls there skip anything still
        // null.
        mainBinding.fragmentContainer.post {
            setupPostList()
        }
    }

    /**
     * Binds either the failure state (null) or a loaded anthology. The loaded case adds the list
     * fragment and the action icons; the failure case shows retry with an opaque-style bar.
     */
    fun bindAnthology(data: AnthologyBean?) {
        if (data == null) {
            showErrorView()
            titleBar?.apply {
                // With no data there is no header to scroll under the bar, so it gets the dark
                // back icon, a fixed title and a visible divider.
                leftBackIcon?.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
                titleTv?.text = getString(R.string.text_compilation)
                setLineVisible(true)
            }
        } else {
            stateView?.setStateVisibility(View.GONE)
            loadPostList(data)
            headerBinding.descTv.setUrlText(String.format(getString(com.rentetia.m.group.R.string.m_group_compilation_introduction), viewModel.anthology?.desc ?: ""))
            updateCollectIcon(viewModel.anthology?.isCollected ?: false)
            // The leading space is the one-character range that the span replaces with the
            // anthology icon, at its intrinsic size in the header.
            val headerTitle = SpannableString(" ${viewModel.anthology?.name}")
            headerTitle.setSpan(QMUIMarginImageSpan(ContextCompat.getDrawable(this,
                    com.rentetia.m.group.R.drawable.m_group_ic_anthology)?.apply {
                bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
            }, -100, 0, DensityUtils.dip2px(4f)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            headerBinding.titleTv.text = headerTitle

            // The title bar uses the same icon-plus-name text but draws the icon at a fixed 19.3
            // by 17dp.
            val title = SpannableString(" ${viewModel.anthology?.name}")
            title.setSpan(QMUIMarginImageSpan(ContextCompat.getDrawable(this,
                    com.rentetia.m.group.R.drawable.m_group_ic_anthology)?.apply {
                bounds = Rect(0, 0, DensityUtils.dip2px(19.3f),
                        DensityUtils.dip2px(17f))
            }, -100, 0, DensityUtils.dip2px(4f)), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            titleBar?.apply {
                titleTv?.text = title
            }

            titleBar?.apply {
                rightLayout?.isVisible = true
                // The action view is appended to the right layout; it fills the bar's height and
                // is as wide as its icons.
                rightLayout?.addView(createActionBarView(), ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }

            titleBar?.apply {
                leftBackIcon?.setImageResource(com.rentetia.ui.R.mipmap.icon_back_white)
            }
            titleBar?.setLineVisible(false)
        }
    }

    /**
     * Runs once the fragment's views exist. It attaches the header, keeps the header visible when
     * the list is empty, and keeps the refresh header from moving the list content.
     */
    private fun setupPostList() {
        postListFragment?.mAdapter?.addHeaderView(createHeaderView())
        postListFragment?.mAdapter?.setHeaderAndEmpty(true)
        postListFragment?.refreshLayout?.setEnableHeaderTranslationContent(false)
        postListFragment?.refreshLayout?.setRefreshHeader(CircleOverHeaderView(this,
                offsetY = titleHeight))
        postListFragment?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fade the title bar in while the header scrolls under it
                val offset = recyclerView.computeVerticalScrollOffset()
                // For example, with titleHeight 200px an offset of 100px gives alpha 0.5; an
                // offset of 300px is clamped to 1.
                val alpha = (offset.toFloat() / titleHeight).coerceIn(0f, 1f)
                applyScrollAlpha(alpha, titleBarColor)
            }
        })
    }

    private fun createActionBarView(): View {
        // Only status 2 adds the share icon; otherwise the action view holds just the collect
        // icon.
        val isDelete = viewModel.anthology?.status == 2
        val actionBarView = LinearLayout(this)
        actionBarView.orientation = LinearLayout.HORIZONTAL
        val iconWidth = DensityUtils.dip2px(41f)
        val iconMarginLeft = DensityUtils.dip2px(13f)
        val iconMarginRight = DensityUtils.dip2px(10f)
        // Paddings are swapped by status. With the share icon present, collect gets 13dp left and
        // 10dp right and share gets 10dp left and 13dp right; alone, collect gets 10dp left and
        // 13dp right.
        collectIcon.setPadding(if (isDelete) iconMarginLeft else iconMarginRight,
                0,
                if (isDelete) iconMarginRight else iconMarginLeft,
                0)
        collectIcon.clickWithTrigger {
            // Nothing happens unless the login check passes. Owners cannot collect their own
            // anthology, and blocked relations are refused before the icon changes.
            if (LoginManager.instance.ensureLoggedIn(this, 3)) {
                if (viewModel.isOwner) {
                    ToastUtils.show(com.rentetia.m.group.R.string.m_group_not_collect_myself_anthology)
                    return@clickWithTrigger
                }
                val blackRelationship = viewModel.anthology?.userInfo?.blackRelationship
                if (RelationshipUtil.isBlockRelation(blackRelationship ?: 0)) {
                    showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    return@clickWithTrigger
                }
                // The icon is flipped before the request finishes; the collect observer redraws it
                // from the model on success or error.
                updateCollectIcon(!(viewModel.anthology?.isCollected ?: false))
                viewModel.collect()
            }
        }
        actionBarView.addView(collectIcon,
                LinearLayout.LayoutParams(iconWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        if (isDelete) {
            shareIcon.setPadding(iconMarginRight, 0, iconMarginLeft, 0)
            shareIcon.clickWithTrigger {
                val actions = arrayListOf(0, 6, 1)
                val param = viewModel.getShareParam(this)
                share(actions, param)
            }
            actionBarView.addView(shareIcon,
                    LinearLayout.LayoutParams(iconWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return actionBarView
    }

    /**
     * Collected icons are drawn untinted from language-specific resources. Uncollected icons are
     * tinted with iconColor so they fade with the title bar.
     */
    private fun updateCollectIcon(isCollection: Boolean) {
        if (isCollection) {
            if (AppConfig.isChinese()) {
                collectIcon.setImageResource(R.mipmap.ic_collect_done)
            } else {
                collectIcon.setImageResource(R.mipmap.ic_collect_us_done)
            }
        } else {
            if (AppConfig.isChinese()) {
                ContextCompat.getDrawable(this, R.mipmap.ic_collect)?.apply {
                    collectIcon.setImageDrawable(tintDrawable(this, iconColor))
                }
            } else {
                ContextCompat.getDrawable(this, R.mipmap.ic_collect_us)?.apply {
                    collectIcon.setImageDrawable(tintDrawable(this, iconColor))
                }
            }
        }
    }

    private fun share(actions: ArrayList<Int>, bean: ShareParamBean?) {
        // Returns without sharing only if no share helper is available.
        val helper = getShareHelper() ?: return
        helper.openShareSheet(viewModel.anthology?.id ?: "", 2, actions, bean ?: ShareParamBean(), object :
                PostActionPresenter.ActionListener {
            override fun onViewPost(shareData: ShareParamBean?, bean: PostInfoBean?) {
                // Poster sharing needs share data. If no post was received under "recommendPost",
                // an empty PostInfoBean is used instead.
                getPermissionDialog().sharePoster(shareData ?: return, recommendPost ?: PostInfoBean())
            }

            override fun onAboutTagRequested() {

            }

            override fun onRemovedFromCircle(circleId: String?) {

            }

            override fun onPostHidden(postId: String?) {

            }

            override fun onPostDeleted(postId: String?) {

            }

        })
    }

    /**
     * Maps a scroll fraction from 0 to 1 to the title bar look. The bar background keeps bg's RGB
     * but gets alpha 255 times alpha, and the icon tint crossfades from white to blackWhiteColor.
     */
    private fun applyScrollAlpha(alpha: Float, bg: Int) {
        val currentAlpha = titleBar?.titleTv?.alpha
        // Skips all redrawing when the fraction has not changed between scroll events.
        if (currentAlpha == alpha) return
        titleBar?.titleTv?.alpha = alpha
        titleBar?.rootView?.setBackgroundColor(Color.argb((255 * alpha).toInt(), bg shr 16 and 0xFF, bg shr 8 and 0xFF, bg and 0xFF))
        iconColor = if (alpha > 0.5) {
            // For example, at alpha 0.75 the tint is blackWhiteColor's RGB with alpha (0.75 - 0.5)
            // * 2 * 255 = 127.
            Color.argb(((alpha - 0.5) * 2 * 255).toInt(), blackWhiteColor shr 16 and 0xFF, blackWhiteColor shr 8 and 0xFF, blackWhiteColor and 0xFF)
        } else {
            // For example, at alpha 0.25 the tint is white with alpha (1 - 0.5) * 255 = 127;
            // exactly at 0.5 the icons are fully transparent.
            Color.argb(((1 - 2 * alpha) * 255).toInt(), 255, 255, 255)
        }
        // Only the uncollected icon is redrawn, because collected icons are not tinted.
        if (viewModel.anthology?.isCollected != true) {
            updateCollectIcon(false)
        }
        ContextCompat.getDrawable(this, com.rentetia.m.group.R.mipmap.m_group_ic_share)?.apply {
            shareIcon.setImageDrawable(tintDrawable(this, iconColor))
        }
        ContextCompat.getDrawable(this, com.rentetia.ui.R.mipmap.ic_back_btn)?.apply {
            titleBar?.leftBackIcon?.setImageDrawable(tintDrawable(this, iconColor))
        }
        // The divider shows only when the bar is fully opaque; the status bar is switched at the
        // two ends only.
        titleBar?.setLineVisible(alpha == 1f)
        if (alpha == 0f) {
            StatusBarUtils.setStatusBarTransparent(this)
        } else if (alpha == 1f) {
            applyStatusBarStyle(true)
        }
    }

    private fun tintDrawable(icon: Drawable, color: Int): Drawable {
        // Tinting a new instance from the constant state and mutating it keeps the tint off other
        // users of the same resource.
        val drawable = icon.constantState?.newDrawable() ?: icon
        val tinted = DrawableCompat.wrap(drawable).mutate()
        DrawableCompat.setTint(tinted, color)
        return tinted
    }

    override fun setupContentView() {
        setContentView(mainBinding.root)
    }

    override fun getLayoutId(): Int {
        return com.rentetia.m.group.R.layout.m_group_activity_anthology
    }

    override fun postBundleToFragments(bundle: Bundle) {
        super.postBundleToFragments(bundle)
        // Any post passed under "recommendPost" is kept for poster sharing; bundles without that
        // key leave the stored post as it was.
        if (bundle.containsKey("recommendPost")) {
            recommendPost = bundle.getSerializable("recommendPost") as? PostInfoBean
        }
    }

    private fun showLoading() {
        getLoadingDialog().show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    private fun getLoadingDialog(): Dialog {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this).apply {
                // The dialog can be closed with back but not by touching outside it.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        return loadingDialog!!
    }

    private fun getShareHelper(): PostActionPresenter? {
        if (shareHelper == null) {
            val helper = PostActionPresenter(null, this)
            // The helper follows this activity's lifecycle and shows the shared loading dialog
            // during its work.
            addLifecycleObserver(helper)
            helper.setLoadingDialog(getLoadingDialog())
            shareHelper = helper
        }
        return shareHelper
    }

    private fun getPermissionDialog(): ShareDialogPresenter {
        if (permissionDialog == null) {
            // The dialog takes the anthology as it is when the dialog is first created; later
            // calls reuse that instance.
            permissionDialog = ShareDialogPresenter(this, viewModel.anthology,
                    object : PosterShareDialog2.PermissionCallback {
                        override fun onRequest(requestCode: Int) {
                            this@AnthologyDetailActivity.requestCameraPermission(requestCode, null)
                        }
                    })
        }
        return permissionDialog!!
    }

    override fun onPermissionSkipped(requestCode: Int) {
        val dialog = permissionDialog ?: return
        // Only a request code that matches the poster dialog's own request is passed on to it as
        // granted.
        if (requestCode != dialog.getRequestCode()) return
        dialog.onPermissionGranted()
    }

    override fun onResume() {
        super.onResume()
        // Callbacks are keyed by this instance's hash code, so resume and pause are reported for
        // this activity.
        ActivityCallbackManager.instance.onResumed(hashCode())
    }

    override fun onPause() {
        super.onPause()
        ActivityCallbackManager.instance.onPaused(hashCode())
    }

    override fun onBackPressed() {
        // The callback manager may consume back first; only otherwise does the default back
        // behavior run.
        val handled = ActivityCallbackManager.instance.handleBackPressed()
        if (handled) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy so that none stays attached to a window
        // that is going away.
        permissionDialog?.dismiss()
        ActivityCallbackManager.instance.release()
        dismissLoading()
        super.onDestroy()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share results are consumed here and never reach the base class handler.
        if (SharePanelPresenter.handleActivityResult(requestCode, resultCode, data)) {
            LogUtils.d("AnthologyDetailActivity ---  share callback")
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
