/*
 * Runs the search screen: a search bar above one container holding up to three tagged fragments
 * (the keyword history fragment, the keyword result fragment and the image-search filter
 * fragment). Each show method makes its own fragment visible and hides the other two. Launch
 * extras handled in onInitData pick the range, start a keyword search or open the picker; initView
 * then wires the bar and either starts an image-URL search or shows the history fragment. A picked
 * image goes through the picker, then a crop, then searchWithPicture into the filter fragment, and
 * request codes link each step in onActivityResult. The range, the last accepted input and the
 * last searched value live in fields shared by the bar, the text watcher and the login event
 * handler.
 */
package com.rentetia.sdprinter.module.search.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.SimplePostInfo
import com.rentetia.iofile.model.bean.FilePreuploadBean
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.modulemodel.module.modelstorage.HomeBaseFilterFragment
import com.rentetia.sdprinter.R
import com.rentetia.sdprinter.module.search.SearchPopupWindow
import com.rentetia.sdprinter.module.search.model.bean.SearchResultTab
import com.didi.drouter.annotation.Router
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.MimeType
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityHelper
import unnamed.ActivitySearchBinding
import unnamed.AnalyticsHub
import unnamed.AppState
import com.zhihu.matisse.internal.entity.CaptureStrategy
import unnamed.DensityUtils
import unnamed.FixedUrls
import unnamed.ImageUrlHelper
import unnamed.KeywordReceiver
import unnamed.LoginChecker
import com.rentetia.libpicture.helper.pickpicture.Glide4Engine
import unnamed.PickerLauncher
import unnamed.PopupCameraTipBinding
import unnamed.ScreenUtils
import unnamed.SearchHistoryManager
import unnamed.SearchResultViewModel
import unnamed.ShareResultHandler
import unnamed.StorageUtils
import unnamed.UriFileResolver
import com.qmuiteam.qmui.span.QMUIAlignMiddleImageSpan
import unnamed.WebNavigator
import unnamed.singleClick

@Router(path = "/app/search")
class SearchActivity : BaseCameraPermissionActivity(), SearchFragment.OnKeywordSearchListener {

    /**
     * Bound in setupContentView; onInitData and initView both reach their views through it, so
     * neither may run before that.
     */
    private lateinit var viewBinding: ActivitySearchBinding

    //是否显示拍照搜索入口
    private var cameraVisible = false

    //首页搜索fragment
    private val searchFragmentTag = "search"

    //搜索结果fragment
    private val resultFragmentTag = "result"

    //模型库筛选fragment
    private val modelFragmentTag = "resultModel"

    //当前搜索范围
    private var currentTab = SearchResultTab.TAB_INDEX_MODEL

    // 待校验的跳转参数 (tab label, keyword, targetId)
    private var pendingSearchArgs: Triple<String, String, String>? = null


    /**
     * Inflates the binding and makes its root the content view, so viewBinding is ready for every
     * later lifecycle step.
     */
    override fun setupContentView() {
        viewBinding = ActivitySearchBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun getLayoutId(): Int {
        return 2131492929
    }

    /**
     * Acts only when the bundle carries the task key and the task name equals the range label
     * stored at launch; if the key is present but the names differ, nothing happens and the base
     * class is not called.
     */
    override fun handleBundle(bundle: Bundle) {
        if (bundle.containsKey(PARAM_VALIDATE_KEYWORD)) {
            // A null value under the key ends handling without falling back to the base class.
            val taskName = bundle.getString(PARAM_VALIDATE_KEYWORD) ?: return
            // pendingSearchArgs is set only when the launch intent had both a keyword and a target
            // id, and its first element is the range label, so the "post" task runs only if the
            // page was opened on the posts range.
            if (pendingSearchArgs?.first == taskName) {
                handleKeywordTask(taskName)
            }
        } else {
            super.handleBundle(bundle)
        }
    }

    override fun usesTitleBar(): Boolean = false

    override fun onInitData() {
        // BaseActivity runs this before initView: the range a link gives is set before its search runs.
        var s = intent.getStringExtra(PARAM_SEARCH_RANGE) ?: ""
        // 如果打开图片则跳转3D模型搜索
        if (s.isEmpty() && (hasOpenPictureExtra() || hasImageSearchUrl())) {
            // An explicit non-empty range extra always wins over this default.
            s = "model"
        }
        //获取从其他页面传入的标签
        currentTab = when (s) {
            // The range extra is matched against tab labels, not indexes; an unknown or empty
            // value falls back to the model range.
            SearchResultTab.TAB_INDEX_MODEL.label -> SearchResultTab.TAB_INDEX_MODEL
            SearchResultTab.TAB_INDEX_POST.label -> SearchResultTab.TAB_INDEX_POST
            SearchResultTab.TAB_INDEX_USER.label -> SearchResultTab.TAB_INDEX_USER
            else -> SearchResultTab.TAB_INDEX_MODEL
        }
        // Pushes the range index to the view model and redraws the range icon and hint to match
        // it.
        searchViewModel.setSearchType(currentTab.v)
        updateSearchHint()

        val keyword = intent.getStringExtra(PARAM_KEYWORD) ?: ""
        val targetId = intent.getStringExtra(PARAM_TARGET_ID) ?: ""
        if (keyword.isNotEmpty() && targetId.isNotEmpty()) {
            // Stored for handleKeywordTask, which later reads the keyword as the section type and
            // the target id as the group id.
            pendingSearchArgs = Triple(currentTab.label, keyword, targetId)
        }

        if (keyword.isNotEmpty()) {
            // Cancels any delayed focus runnable, and initView posts none for a keyword passed in
            // by the intent, so the keyboard does not pop up over its results.
            viewBinding.searchBar.searchEt.removeCallbacks(focusRunnable)
            // Runs the full keyword flow here, before initView: history entry, search bar text and
            // result fragment are all set up.
            onKeywordSearch(keyword, null)
        }

        //如果传入了openPicture参数,则打开相册
        if (hasOpenPictureExtra()) {
            // onCameraOpen opens the picker for this code, and REQUEST_CODE_PHOTO later makes the
            // crop result remove the history fragment.
            requestCameraPermission(REQUEST_CODE_PHOTO)
        }
    }

    override fun initView() {
        // Routed through onBackPressed so the same fragment rules apply as for the system back
        // key.
        viewBinding.backIv.singleClick {
            onBackPressed()
        }

        if (ActivityHelper.isTranslucentStatus()) {
            //调整标题栏高度
            val toolbar = findViewById<View>(R.id.headerBar)
            toolbar.layoutParams.height = ActivityHelper.getStatusBarHeight(this)
        }

        // The popup callback receives a tab index: the post and user indexes map to their tabs,
        // any other index maps to the model range. Hint, camera tip and analytics then follow the
        // new range. The search already on screen is not rerun; the next search uses the new
        // range. The popup drops below the selector, 4 px down and aligned to its start.
        viewBinding.searchBar.rangeLayout.singleClick { targetView ->
            SearchPopupWindow(this) { tabIndex: Int ->
                currentTab = when (tabIndex) {
                    SearchResultTab.TAB_INDEX_POST.v -> SearchResultTab.TAB_INDEX_POST
                    SearchResultTab.TAB_INDEX_USER.v -> SearchResultTab.TAB_INDEX_USER
                    else -> SearchResultTab.TAB_INDEX_MODEL
                }
                searchViewModel.setSearchType(currentTab.v)
                updateSearchHint()
                maybeShowCameraTip()
                // Analytics gets the range index plus one, as a string.
                AnalyticsHub.getInstance().trackSearchType("${(currentTab.v + 1)}")
            }.showAsDropDown(targetView, 0, 4, Gravity.START)
        }
        viewBinding.searchBar.clearIv.singleClick {
            // Emptying the field makes the text watcher hide this button and bring back the camera
            // icon where the range allows it.
            viewBinding.searchBar.searchEt.setText("")
        }
        viewBinding.searchBar.root.singleClick {
            // Tapping the bar or the field restores the full bar and the history fragment, without
            // the camera tip.
            showSearchFragment(false)
        }
        viewBinding.searchBar.searchEt.singleClick {
            showSearchFragment(false)
        }
        viewBinding.searchBar.searchTv.singleClick {
            // Blank or whitespace-only input is ignored, so no empty search is run or stored in
            // history.
            val content = viewBinding.searchBar.searchEt.text.toString().trim()
            if (!TextUtils.isEmpty(content)) {
                KeyboardUtils.hideSoftInputFromView(viewBinding.searchBar.searchEt)
                onKeywordSearch(content, null)
            }
        }

        // Only the IME search action is consumed; any other action returns false so the field's
        // default handling still runs.
        viewBinding.searchBar.searchEt.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val content = view.text.toString().trim()
                if (!TextUtils.isEmpty(content)) {
                    KeyboardUtils.hideSoftInputFromView(view)
                    onKeywordSearch(content, null)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        //延迟一段时间弹出键盘
        if (intent.getStringExtra(PARAM_KEYWORD).isNullOrEmpty()) {
            // Posted on the field itself so onInitData can cancel it; after 500 ms it focuses the
            // field and may open the keyboard.
            viewBinding.searchBar.searchEt.postDelayed(focusRunnable, 500)
        }

        //监听搜索框输入
        viewBinding.searchBar.searchEt.addTextChangedListener(searchTextWatcher)
        // 处理图搜URL
        handleIntentSearch()

        viewBinding.searchBar.searchCameraIv.singleClick {
            // Permission is requested only for a logged-in user; otherwise LoginChecker handles
            // the prompt.
            if (LoginChecker.checkLogin(this, 3)) {
                requestCameraPermission(REQUEST_CODE_CAMERA)
            }
        }
    }

    /**
     * Only the two picker codes open the picker, and the code is passed on so onActivityResult can
     * choose the matching crop code.
     */
    override fun onCameraOpen(requestCode: Int) {
        when(requestCode){
            REQUEST_CODE_PHOTO, REQUEST_CODE_CAMERA -> openImagePicker(requestCode)
        }
    }

    /**
     * Text starting with http is first offered to WebNavigator. If it handles the URI, nothing
     * else happens: no history entry and no fragment change. Otherwise the text goes through the
     * normal keyword search below.
     */
    override fun onKeywordSearch(content: String, tab: SearchResultTab?) {
        if (content.startsWith("http", ignoreCase = true)) {
            if (WebNavigator.handleUri(this, Uri.parse(content), -1)) {
                return
            }
        }
        hideSearchViews()
        // Every keyword that reaches this point is added to history before the fragments change.
        SearchHistoryManager.getInstance().addKeyword(this, content)
        viewBinding.searchBar.searchEt.setText(content)
        // Puts the cursor at the end of the text just set.
        viewBinding.searchBar.searchEt.setSelection(viewBinding.searchBar.searchEt.text.toString().length)
        // Kept so a later login event can resend this keyword to the visible result fragment.
        pendingKeyword = content
        val searchFragment =
            supportFragmentManager.findFragmentByTag(searchFragmentTag) as? SearchFragment
        // The history fragment, if present, is told the keyword even though showResultFragment is
        // about to hide it.
        searchFragment?.setKeyword(content)
        if (tab != null) {
            // A caller's tab overrides the range before the result fragment is created or
            // refreshed with currentTab.
            currentTab = tab
        }
        showResultFragment(content)
    }


    //处理外部传进来的参数
    fun handleKeywordTask(taskName: String) {
        // Only the "post" task acts: it opens the post list for the stored target id and keyword
        // with type 10 and source "8", then closes this page. Any other name is ignored.
        when (taskName) {
            "post" -> {
                val info = SimplePostInfo(
                    groupId = pendingSearchArgs?.third.orEmpty(),
                    mainSectionType = pendingSearchArgs?.second.orEmpty()
                )
                WebNavigator.openPostList(
                    this@SearchActivity,
                    info,
                    type = 10,
                    from = "8"
                )
                finish()
            }
        }
    }

    fun openImagePicker(requestCode: Int) {
        // Configures a single-image picker whose capture files go through the app's file provider
        // authority; the choice returns to onActivityResult under the given request code.
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofOnlyImage())
            .theme(2131951989)
            .countable(true)
            .capture(true)
            .showSingleMediaType(true)
            .maxSelectable(1)
            .spanCount(4)
            .captureStrategy(CaptureStrategy(true, "$packageName.fileprovider", "SamplePrinter", 1))
            .maxSelectablePerMediaType(1, 1)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCode)
    }

    /**
     * Sets the range icon, camera state and hint from currentTab. Only the model range with AI
     * search on sets cameraVisible, and the icon also needs an empty field. Example: on the user
     * range cameraVisible becomes false, the camera icon is gone and the hint is plain text.
     */
    fun updateSearchHint() {
        @DrawableRes
        val iconRes: Int
        val showCamera: Boolean
        when (currentTab) {
            SearchResultTab.TAB_INDEX_POST -> {
                iconRes = R.mipmap.ic_search_content
                showCamera = false
            }

            SearchResultTab.TAB_INDEX_USER -> {
                iconRes = R.mipmap.ic_search_user
                showCamera = false
            }

            else -> {
                iconRes = R.mipmap.ic_search_model
                showCamera = true
            }
        }
        viewBinding.searchBar.rangeIconIv.setImageResource(iconRes)
        cameraVisible = isAiSearchEnabled() && showCamera
        viewBinding.searchBar.searchCameraIv.visibility =
            if (cameraVisible && viewBinding.searchBar.searchEt.getText()
                    .isNullOrEmpty()
            ) View.VISIBLE else View.GONE
        val input = viewBinding.searchBar.searchEt
        val hintBuilder = SpannableStringBuilder()
        // With the camera on, the hint is a space carrying the camera drawable, a plain space,
        // then the hint text.
        if (cameraVisible) {
            // Bounds use the drawable's own size so the span can measure it; a missing drawable
            // stays null.
            val cameraDrawable = ContextCompat.getDrawable(this@SearchActivity, 2131689733)?.also { d ->
                d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
            }

            val imageSpan = QMUIAlignMiddleImageSpan(cameraDrawable, -100)
            val imgStart = hintBuilder.length
            hintBuilder.append(" ")
            // The image span covers only that first space.
            hintBuilder.setSpan(imageSpan, imgStart, hintBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            hintBuilder.append(" ")
        }
        hintBuilder.append(getString(R.string.search_keyword))
        // The hint receives an immutable copy of the built text.
        input.setHint(SpannedString(hintBuilder))
    }

    /**
     * Reads the AI switch from FixedUrls; it gates the camera icon, the hint image and the
     * one-time tip.
     */
    fun isAiSearchEnabled(): Boolean {
        return FixedUrls.isAiEnabled()
    }

    /**
     * Shows a popup 70% of the screen wide below the given view. It is shifted sideways to keep a
     * 15dp edge margin, and its arrow's start margin is moved toward the view.
     */
    fun showCameraTip(view: View) {
        val binding = PopupCameraTipBinding.inflate(LayoutInflater.from(this))
        val width = (ScreenUtils.getScreenWidth() * 0.7).toInt()
        // The last argument makes the popup focusable; with the transparent background set,
        // touches outside dismiss it.
        val popupWindow = PopupWindow(binding.root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val screenWidth = ScreenUtils.getScreenWidth()
        //左右边距15
        val margin = DensityUtils.dp2px(15f)
        // 箭头在弹窗内的偏移，使尖角对准控件中心
        var arrowMargin = location[0] - (screenWidth - width) + (view.width - DensityUtils.dp2px(20f)) / 2
        val xoff: Int

        // Example, with screen 1080, popup 756, margin 45, 20dp as 60 and a view at x 900 that is
        // 60 wide: 900 + 756 passes 1035, so xoff is 1080 - 1656 - 45 = -621 and the popup spans
        // 279 to 1035. arrowMargin is 900 - 324 + 0 + 45 = 621, which puts the arrow start at x
        // 900.
        if (location[0] + width > screenWidth - margin) {
            //超出屏幕时保持15dp的边距
            xoff = screenWidth - (location[0] + width) - margin
            arrowMargin += margin
        } else {
            if (location[0] < margin) {
                // A view left of the margin pushes the popup right so its left edge sits at the
                // margin.
                xoff = margin - location[0]
                arrowMargin -= margin
            } else {
                // Otherwise the popup's left edge lines up with the view's left edge.
                xoff = 0
            }
        }

        //箭头最小向右偏移15dp
        if (arrowMargin < margin) {
            arrowMargin = margin
        }
        val arrowLp = binding.arrowView.layoutParams as LinearLayout.LayoutParams
        arrowLp.marginStart = arrowMargin
        // Reassigning the params applies the new margin before the popup is shown.
        binding.arrowView.layoutParams = arrowLp

        popupWindow.showAsDropDown(view, xoff, 0)

        // Dismisses the popup; outside touches dismiss it as well.
        binding.closeIv.singleClick {
            popupWindow.dismiss()
        }
    }

    /**
     * Shows the full bar (box, search button, range selector) and hides the collapsed view;
     * hideSearchViews does the exact reverse when a search starts.
     */
    fun showSearchViews() {
        viewBinding.searchBar.searchBoxView.setVisibility(View.VISIBLE)
        viewBinding.searchBar.searchTv.setVisibility(View.VISIBLE)
        viewBinding.searchBar.rangeLayout.setVisibility(View.VISIBLE)
        viewBinding.searchBar.rangeDividerView.setVisibility(View.VISIBLE)
        viewBinding.searchBar.collapsedView.setVisibility(View.GONE)
    }

    fun hideSearchViews() {
        viewBinding.searchBar.searchBoxView.setVisibility(View.GONE)
        viewBinding.searchBar.searchTv.setVisibility(View.GONE)
        viewBinding.searchBar.rangeLayout.setVisibility(View.GONE)
        viewBinding.searchBar.rangeDividerView.setVisibility(View.GONE)
        viewBinding.searchBar.collapsedView.setVisibility(View.VISIBLE)
    }


    /**
     * Returns true only when this call added the history fragment or showed a hidden one, and
     * false when it was already visible. Result and filter fragments are hidden, not removed, so
     * their state survives going back to history.
     */
    fun showSearchFragment(needShowCameraTip: Boolean): Boolean {
        showSearchViews()
        // The clear button returns only when accepted input is kept; currentInput is updated only
        // by the text watcher.
        if (currentInput.length > 0) {
            viewBinding.searchBar.clearIv.setVisibility(View.VISIBLE)
        }

        var isShown = false
        val resultFragment = supportFragmentManager.findFragmentByTag(resultFragmentTag)
        val searchFragment = supportFragmentManager.findFragmentByTag(searchFragmentTag)
        val modelFragment = supportFragmentManager.findFragmentByTag(modelFragmentTag)
        if (searchFragment == null) {
            val searchFragment2 = SearchFragment.newInstance()
            val transaction = supportFragmentManager.beginTransaction()
            // A visible result fragment is asked to remove its child fragment before it is hidden.
            if (resultFragment != null && !resultFragment.isHidden) {
                (resultFragment as? SearchResultSingleFragment)?.removeChildFragment()
                transaction.hide(resultFragment)
            }
            modelFragment?.let {
                if (!it.isHidden) {
                    transaction.hide(it)
                }
            }
            // commitAllowingStateLoss lets this run even after the activity state is saved; the
            // change is then left out of that saved state.
            transaction.add(R.id.fragmentContainer, searchFragment2, searchFragmentTag).commitAllowingStateLoss()
            isShown = true
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            if (resultFragment != null && !resultFragment.isHidden) {
                (resultFragment as? SearchResultSingleFragment)?.removeChildFragment()
                transaction.hide(resultFragment)
            }
            modelFragment?.let {
                if (!it.isHidden) {
                    transaction.hide(it)
                }
            }
            if (searchFragment.isHidden) {
                transaction.show(searchFragment).commitAllowingStateLoss()
                isShown = true
            }
        }
        // The tip may appear even when the history fragment was already showing.
        if (needShowCameraTip) {
            maybeShowCameraTip()
        }
        return isShown
    }

    /**
     * Switches the view model to the image range and opens the filter fragment for category "-12";
     * an existing filter fragment is shown and refreshed with the new value instead.
     */
    fun showFilterFragment(bean: Any?) {
        searchViewModel.setSearchType(SearchResultTab.TAB_INDEX_IMG.v)
        viewBinding.searchBar.clearIv.setVisibility(View.GONE)
        val modelFragment = supportFragmentManager.findFragmentByTag(modelFragmentTag)
        val searchResultFragment = supportFragmentManager.findFragmentByTag(resultFragmentTag)
        val searchFragment = supportFragmentManager.findFragmentByTag(searchFragmentTag)
        if (modelFragment == null) {
            val filterFragment: Fragment = HomeBaseFilterFragment.newInstance(
                CategoryInfoBean("-12", "", false)
            )

            bean?.let {
                // String is checked first because a String is also Serializable. Text goes under
                // "keyword", any other Serializable under "pictureInfo", and anything else is
                // dropped.
                if (it is String) {
                    // Nothing is stored if the new fragment has no arguments bundle.
                    filterFragment.arguments?.putSerializable("keyword", it)
                } else if (it is Serializable) {
                    filterFragment.arguments?.putSerializable("pictureInfo", it)
                }
            }
            val transaction = supportFragmentManager.beginTransaction()
            if (searchFragment != null && !searchFragment.isHidden) {
                transaction.hide(searchFragment)
            }
            if (searchResultFragment != null && !searchResultFragment.isHidden) {
                transaction.hide(searchResultFragment)
            }
            transaction.add(R.id.fragmentContainer, filterFragment, modelFragmentTag).commit()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            if (searchFragment != null && !searchFragment.isHidden) {
                transaction.hide(searchFragment)
            }
            if (searchResultFragment != null && !searchResultFragment.isHidden) {
                transaction.hide(searchResultFragment)
            }

            if (modelFragment.isHidden) {
                transaction.show(modelFragment).commit()
            }

            // Only the existing-fragment path passes the raw value, null included, to
            // refreshSearch; a new fragment reads its arguments instead.
            if (modelFragment is HomeBaseFilterFragment) {
                modelFragment.refreshSearch(bean)
            }
        }
    }

    /**
     * Hides the clear button and makes the keyword result fragment the visible one, hiding the
     * history and filter fragments.
     */
    fun showResultFragment(keyword: String) {
        viewBinding.searchBar.clearIv.setVisibility(View.GONE)
        val modelFragment = supportFragmentManager.findFragmentByTag(modelFragmentTag)
        val resultFragment = supportFragmentManager.findFragmentByTag(resultFragmentTag)
        val searchFragment = supportFragmentManager.findFragmentByTag(searchFragmentTag)
        if (resultFragment == null) {
            // A new fragment receives the keyword at creation. An existing one is told to search
            // again.
            val searchResultFragment = SearchResultSingleFragment.newInstance(keyword, currentTab, isModelerMode)
            val transaction = supportFragmentManager.beginTransaction()
            if (searchFragment != null && !searchFragment.isHidden) {
                transaction.hide(searchFragment)
            }
            modelFragment?.let {
                if (!it.isHidden) {
                    transaction.hide(it)
                }
            }
            transaction.add(R.id.fragmentContainer, searchResultFragment, resultFragmentTag).commitAllowingStateLoss()
        } else {
            val transaction = supportFragmentManager.beginTransaction()
            if (searchFragment != null && !searchFragment.isHidden) {
                transaction.hide(searchFragment)
            }
            modelFragment?.let {
                if (!it.isHidden) {
                    transaction.hide(it)
                }
            }
            if (resultFragment.isHidden) {
                transaction.show(resultFragment).commitAllowingStateLoss()
            }
            if (resultFragment is SearchResultSingleFragment) {
                // An existing fragment gets the current range index, so a range picked from the
                // popup applies from this search on.
                resultFragment.search(keyword, currentTab.v)
            }
        }
    }

    /**
     * Last searched value: a keyword String from onKeywordSearch, or the picture value from
     * searchWithPicture. Only a String is resent on login.
     */
    private var pendingKeyword: Any? = null
    // 登录事件订阅，刷新可见的结果Fragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN acts; other login-related event types are ignored.
        when (event.eventType) {
            LoginEvent.LOGIN -> {
                refreshFragmentOnLogin()
            }
            else -> {
            }
        }
    }

    // 只处理可见的 Fragment
    private fun refreshFragmentOnLogin() {
        val resultFragment = supportFragmentManager.findFragmentByTag(resultFragmentTag)
        // Hidden or detached result fragments are skipped, so only the one on screen reloads.
        if (resultFragment?.isAdded == true && resultFragment?.isHidden == false) {
            (resultFragment as? KeywordReceiver)?.let {
                // A picture search leaves a non-String here, so nothing is resent.
                if (pendingKeyword is String) {
                    it.receiveKeyword(pendingKeyword as String)
                }
            }
        }
    }

    /**
     * Keeps the clear and camera icons in step with the text and caps input at 30 characters,
     * except for URLs that match the configured prefixes.
     */
    inner class DefaultTextWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Everything below uses the trimmed value, so spaces-only input counts as empty.
            val value = s.toString().trim()
            val valueLen = value.length
            //清空按钮控制
            viewBinding.searchBar.clearIv.visibility =
                if (valueLen < 1) View.GONE else View.VISIBLE
            viewBinding.searchBar.searchCameraIv.visibility =
                if (cameraVisible && valueLen < 1) View.VISIBLE else View.GONE

            //字符长度超过30时截断
            val keepLength = 30
            // A long URL is kept whole if it starts with one of the prefixes or, when it is not
            // longer than a prefix, is itself the start of one.
            if (valueLen > keepLength) {
                // 如果是URL，根据URL前缀规则决定是否需要截断
                if (value.startsWith("http", ignoreCase = true)) {
                    // 检查是否匹配配置的URL前缀
                    val isStartWithUrl = urlPrefixes.any { urlPrefix ->
                        if (valueLen > urlPrefix.length) {
                            // Example: a 50-character value starting with a 25-character prefix
                            // matches here and is left intact.
                            value.startsWith(urlPrefix, ignoreCase = true)
                        } else {
                            urlPrefix.startsWith(value, ignoreCase = true)
                        }
                    }
                    if (isStartWithUrl) {
                        // 匹配URL前缀的情况下不进行截断，直接返回
                        return
                    }
                }

                // 其他情况正常截取30字符
                try {
                    // Setting the cut text runs this watcher again with 30 characters, and that
                    // pass stores it in currentInput.
                    val string = value.trim().substring(0, keepLength)
                    viewBinding.searchBar.searchEt.setText(string)

                } catch (e1: Exception) {
                    // If the cut throws, the field returns to the last accepted input.
                    viewBinding.searchBar.searchEt.setText(currentInput)
                }


            } else {
                // currentInput only ever holds a trimmed value of at most 30 characters.
                currentInput = value
            }
        }
    }


    /**
     * Built once while the activity is constructed; prefixes are not reread later.
     */
    private val urlPrefixes = arrayOf(
        FixedUrls.getUrlPrefix(),
        FixedUrls.getAltUrlPrefix()
    )

    /**
     * Lazy because the intent is not yet set while the activity is constructed; first read when a
     * result fragment is created.
     */
    private val isModelerMode: Boolean by lazy {
        intent.getBooleanExtra(PARAM_IS_MODELER_MODE, false)
    }
    private var currentInput = ""
    private val searchTextWatcher = DefaultTextWatcher()

    /**
     * Makes the field focusable and focused; the keyboard is skipped for picture or image-URL
     * launches.
     */
    private val focusRunnable = Runnable  {
        viewBinding.searchBar.searchEt.isFocusable = true
        viewBinding.searchBar.searchEt.requestFocus()
        // 如果从外部打开相册进入搜索界面，不弹出键盘
        // 如果进入到图搜结果页，不拉起键盘
        if (!hasOpenPictureExtra() && !hasImageSearchUrl()) {
            KeyboardUtils.showSoftInput(viewBinding.searchBar.searchEt)
        }
    }
    /**
     * Created on first access, which comes in onInitData after onCreate.
     */
    private val searchViewModel: SearchResultViewModel by viewModels()


    /**
     * Shows the tip only on the model range with AI on and a blank field, and only while the saved
     * flag is false. The flag is saved before the popup is posted, so a second call cannot show it
     * again. Posting waits until the camera icon is laid out, so its screen position is valid.
     */
    fun maybeShowCameraTip() {
        if (viewBinding.searchBar.searchEt.text.isNullOrBlank() && !aiTipPrefs.value && isAiSearchEnabled() && currentTab == SearchResultTab.TAB_INDEX_MODEL) {
            aiTipPrefs.value = true
            viewBinding.searchBar.searchCameraIv.post {
                showCameraTip(viewBinding.searchBar.searchCameraIv)
            }
        }
    }

    /**
     * A saved boolean that starts false; maybeShowCameraTip is the only code here that sets it.
     */
    private val aiTipPrefs: SharePreferenceUtils<Boolean> by lazy {
        SharePreferenceUtils(
            Utils.getApp(),
            "search_ai_tip",
            false,
            "home"
        )
    }

    fun hasOpenPictureExtra(): Boolean{
        return intent.getBooleanExtra(PARAM_OPEN_PICTURE, false)
    }

    /**
     * Checks only that the key exists, so a null or empty value still counts.
     */
    fun hasImageSearchUrl(): Boolean{
        val extras = intent.getExtras()
        return extras != null && extras.containsKey(PARAM_IMAGE_SEARCH_URL)
    }

    /**
     * True once the filter fragment has been added; decides whether a cancelled pick closes the
     * page.
     */
    fun hasResultFragment(): Boolean {
        return supportFragmentManager.findFragmentByTag(modelFragmentTag) != null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Share callbacks are handled first and end here.
        if (ShareResultHandler.handleResult(requestCode, resultCode, data)) {
            LogUtils.d("--- share callback")
            return
        }
        when (requestCode) {
            REQUEST_CODE_PHOTO, REQUEST_CODE_CAMERA -> {
                var success = false
                if (resultCode == Activity.RESULT_OK) {
                    // 从返回结果获取图片地址
                    val pickedUris: List<Uri> = PickerLauncher.getUriResult(data)
                    val itemUri: Uri? = pickedUris.getOrNull(0)
                    itemUri?.let {
                        // Only the first picked image is used; the crop code records whether the
                        // pick came from the launch request or the camera button.
                        cropImage(it, if (requestCode == REQUEST_CODE_PHOTO) REQUEST_CODE_CROP_PHOTO else REQUEST_CODE_CROP_CAMERA)
                        success = true
                    }
                }
                // A cancelled or empty pick closes the page only when the page was opened just to
                // pick a picture and no image search exists yet.
                if(!success && hasOpenPictureExtra() && !hasResultFragment()) {
                    finish()
                }
            }
            REQUEST_CODE_CROP_PHOTO, REQUEST_CODE_CROP_CAMERA -> {
                var success = false
                if (resultCode == Activity.RESULT_OK) {
                    val uri = UCrop.getOutput(data!!)
                    if (uri != null) {
                        AnalyticsHub.getInstance().trackImageSearch("3")
                        // The cropped file's URI becomes the picture search value.
                        searchWithPicture(PictureInfoBean(uri))
                        if (requestCode == REQUEST_CODE_CROP_PHOTO) {
                            // Only a launch-time pick removes the history fragment, so back then
                            // leaves the page instead of showing history.
                            clearSearchFragment()
                        }
                        success = true
                    }
                }
                if(!success && hasOpenPictureExtra() && !hasResultFragment()) {
                    finish()
                }
            }

            else -> {
                // Any other request code goes to the base class.
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    fun clearSearchFragment() {
        // Launched on the main dispatcher, so the removal runs after the current callback returns
        // rather than inside it.
        lifecycleScope.launch(Dispatchers.Main) {
            val fragment = supportFragmentManager.findFragmentByTag(searchFragmentTag)
            if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }

    /**
     * Starts a crop into a new PNG in the ImageCache cache folder, capped at 400 by 400 and
     * returning under the given code; a path ending in .gif starts no crop.
     */
    fun cropImage(itemUri: Uri, requestCode: Int) {
        val path = UriFileResolver.getPath(itemUri, applicationContext)
        // 不处理 GIF 文件，直接返回
        if (path?.endsWith(".gif", ignoreCase = true) == true) {
            return
        }
        // The millisecond timestamp gives each crop its own file name.
        val destinationFileName = "avatar_crop_${System.currentTimeMillis()}"
        val extra = StorageUtils.getDiskCacheDir(this@SearchActivity, "ImageCache")
        val file = File(extra, destinationFileName)
        val uri = Uri.fromFile(file)
        val options: UCrop.Options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        UCrop.of(itemUri, uri)
            .withOptions(options)
            .withAspectRatio(0f, 0f)
            .withMaxResultSize(400, 400)
            .start(this@SearchActivity, requestCode)
    }

    /**
     * Collapses the bar, empties the field (which runs the text watcher), stores the value for the
     * login handler and opens the filter fragment with it.
     */
    fun searchWithPicture(bean: Any?) {
        hideSearchViews()
        viewBinding.searchBar.searchEt.setText("")
        pendingKeyword = bean
        showFilterFragment(bean)
    }

    fun searchByImageUrl() {
        val imageSearchUrl = intent.getStringExtra(PARAM_IMAGE_SEARCH_URL)
        // A missing URL extra becomes an empty string before resizing; the result fills the last
        // argument of the bean.
        val uri = ImageUrlHelper.resize(imageSearchUrl ?: "", "w_420,h_420")
        val bean = FilePreuploadBean("", "", false, "", "", "", uri)
        searchWithPicture(PictureInfoBean(null, null, 0, bean))
    }

    fun handleIntentSearch(){
        val extras = intent.getExtras()
        // Image search by URL needs login; without it the login page opens through
        // imagePickerLauncher, whose callback finishes the page if login still failed.
        if(extras != null && extras.containsKey(PARAM_IMAGE_SEARCH_URL)) {
            if (LoginChecker.isLogin()) {
                searchByImageUrl()
            } else {
                LoginChecker.toLogin(this, imagePickerLauncher)
            }
        } else if (intent.getStringExtra(PARAM_KEYWORD).isNullOrEmpty()) {
            // The camera tip is skipped when the page was opened to pick a picture. A keyword passed
            // in was searched in onInitData: its results stay, without the history over them.
            showSearchFragment(!hasOpenPictureExtra())
        }
    }


    /**
     * Registered as a field so it exists before the activity starts, as the result API requires.
     */
    private val imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if(LoginChecker.isLogin()){
            searchByImageUrl()
        } else{
            finish()
        }
    }

    override fun onBackPressed() {
        // Rapid repeat presses are dropped.
        if(AppState.isFastClick()){
            return
        }
        val searchFragment = supportFragmentManager.findFragmentByTag(searchFragmentTag)
        //图搜或打开相册进入且没有搜索fragment时，直接返回
        if ((hasImageSearchUrl() || hasOpenPictureExtra()) && searchFragment == null) {
            // Picture or image-URL launches with no history fragment leave the page directly.
            super.onBackPressed()
        } else if (searchFragment == null || searchFragment.isHidden) {
            // A hidden or missing history fragment is brought back instead of leaving the page.
            showSearchFragment(false)

        } else {
            (searchFragment as? SearchFragment)?.onBack()
            // When history is showing, it gets onBack before the default back handling.
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; onMessageEvent receives events only between the
        // two.
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // The watcher and editor listener are detached before the base class tears down.
        viewBinding.searchBar.searchEt.removeTextChangedListener(searchTextWatcher)
        viewBinding.searchBar.searchEt.setOnEditorActionListener(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Private; its value is read as a string and matched against tab labels.
         */
        private const val PARAM_SEARCH_RANGE = "tabIndex"
        const val PARAM_TARGET_ID = "targetId"
        const val PARAM_KEYWORD = "keyword"
        const val PARAM_OPEN_PICTURE = "openPicture"

        const val PARAM_IS_MODELER_MODE = "isModeler"
        const val PARAM_IMAGE_SEARCH_URL = "imageSearchUrl"
        /**
         * The key handleBundle looks for before running a stored task.
         */
        const val PARAM_VALIDATE_KEYWORD = "checkKwTask"

        /**
         * Four distinct codes tie the picker and crop steps together in onActivityResult.
         */
        private const val REQUEST_CODE_PHOTO = 100125
        private const val REQUEST_CODE_CAMERA = 100126
        private const val REQUEST_CODE_CROP_PHOTO = 100127
        private const val REQUEST_CODE_CROP_CAMERA = 100128

    }

}
