/*
 * Runs a place picker: a map view created by reflection sits in a collapsible app bar above a list
 * of places supplied by a LocationPresenter. After creation the screen shows a permission dialog
 * and starts locating. Each location fix from the map is stored in the presenter, the first row is
 * preselected, and the list is refreshed. The presenter owns the list data that the adapter shows,
 * and reports back through the LocationView callbacks here for loading, success, failure and
 * reset. Tapping the keyword field enters a search mode, and the cancel control leaves it.
 * finishWithLocation ends the screen with RESULT_OK, with the place's fields as extras, or with no
 * data when given null.
 */
package com.rentetia.location

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.CommonListActivity
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.libnet.RetrofitThrowableCode
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.location.base.BaseMapView
import com.rentetia.location.base.model.LatlngBean
import com.rentetia.location.base.model.LocationInfoBean
import com.didi.drouter.annotation.Router
import com.google.android.material.appbar.AppBarLayout
import unnamed.ActivitySearchLocationBinding
import unnamed.BasePresenter
import unnamed.CommonEmptyViewHelper
import unnamed.DensityUtils
import unnamed.KeywordHighlighter
import unnamed.LoadingDialog
import unnamed.LocationPresenter
import unnamed.LocationPresenterImpl
import unnamed.LocationView
import unnamed.PermissionDialogController
import unnamed.PermissionUtils
import unnamed.ReflectUtils
import unnamed.FragmentDefaults
import permissions.dispatcher.PermissionRequest
import unnamed.setSingleClickListener

@Router(path = "/location/search")
class SearchLocationActivity : CommonListActivity(), LocationView {
    companion object {
        /**
         * Builds a new dialog controller. The lazy permissionHelper below calls it once.
         */
        private fun createPermissionHelper() : PermissionDialogController {
            return PermissionDialogController()
        }
    }
    /**
     * Created on first use and then shared, so the same controller that shows the dialogs can
     * dismiss them in onRequestPermissionsResult.
     */
    private val permissionHelper by lazy {
        createPermissionHelper()
    }
    /**
     * Set in initView. It stays null when the reflectively built object is not a BaseMapView,
     * which is why every map call uses a safe call.
     */
    private var mapView : BaseMapView? = null
    private var locationIv : View? = null
    private var extendView : View? = null
    /**
     * Created on the first showLoading and reused after that, so hideLoading does nothing before
     * any dialog exists.
     */
    private var loadingDialog: LoadingDialog? = null
    private lateinit var viewBinding: ActivitySearchLocationBinding
    lateinit var presenter : LocationPresenter

    /**
     * Kept in a field so onDestroy can remove the same watcher instance that initSearchViews
     * added.
     */
    private var searchTextWatcher : TextWatcher? = null
    private var searchKeywordText: AppCompatEditText? = null

    /**
     * Filled in onCreate before super.onCreate runs, so getSavedInstanceState already returns it
     * during the base class's creation steps.
     */
    private var savedBundle : Bundle? = null

    fun getSavedInstanceState(): Bundle? = savedBundle
    lateinit var mLocationAdapter : LocationAdapter

    fun isDefaultEnabled(): Boolean {
        return FragmentDefaults.isEnabled(this)
    }

    override fun setupContentView() {
        viewBinding = ActivitySearchLocationBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)
    }

    override fun showLoading() {
        if(null == loadingDialog){
            loadingDialog= LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * Builds the named class through a constructor that takes one Context, passing this activity.
     * The as? cast turns any result that is not a BaseMapView into null.
     */
    fun createMapView(str: String): BaseMapView? {
        return ReflectUtils.newInstance(str, arrayOf(Context::class.java), arrayOf(this)) as? BaseMapView
    }

    /**
     * Same pattern as createMapView, but the constructor takes a LocationView, so the presenter
     * calls back into this activity.
     */
    fun createPresenter(str: String): LocationPresenter? {
        return ReflectUtils.newInstance(str, arrayOf(LocationView::class.java), arrayOf(this)) as? LocationPresenter
    }

    // request permission
    fun onPermissionDenied() {
        showPermissionDeniedToast()
    }

    /**
     * A repeated denial shows the same toast as the first one.
     */
    fun onPermissionDeniedAgain() {
        showPermissionDeniedToast()
    }

    fun showPermissionDeniedToast() {
        showToast(com.rentetia.baselibrary.R.string.permission_location_denied)
    }

    /**
     * Continues the pending system permission prompt that the request object represents.
     */
    fun proceedPermissionRequest(request: PermissionRequest) {
        request.proceed()
    }

    fun showPermissionSettingsDialog() {
        permissionHelper.showSettingsDialog(resources.getString(com.rentetia.baselibrary.R.string.permission_location_never_ask_again), this)
    }

    /**
     * Shows the same never-ask-again settings dialog as showPermissionSettingsDialog.
     */
    fun showPermissionSettingsDialogAgain() {
        permissionHelper.showSettingsDialog(resources.getString(com.rentetia.baselibrary.R.string.permission_location_never_ask_again), this)
    }

    fun startLocating() {
        presenter.start()
    }

    /**
     * Restarting does the same thing as starting: it calls presenter.start again.
     */
    fun restartLocating() {
        presenter.start()
    }

    /**
     * Order matters here. The map and the presenter are created before super.initView, and
     * createAdapter reads presenter.getDataList, so the presenter must exist before the list
     * adapter is built.
     */
    override fun initView() {
        mapView = createMapView("com.rentetia.location.google.view.GoogleMapView")
        val minimumHeight = viewBinding.topView.minimumHeight
        // verticalOffset runs from 0 (fully expanded) down to -totalScrollRange (collapsed). With
        // a range of 600, a minimumHeight of 120 and an offset of -100, the sum is 500 > 120, so
        // the extend bar is hidden. Fully collapsed gives 0, which shows it.
        viewBinding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            setExtendHidden(appBarLayout.totalScrollRange + verticalOffset > minimumHeight)
        })
        findViewById<FrameLayout>(R.id.commonMapView).addView(mapView)
        locationIv = findViewById<View>(R.id.locationIv)
        // Recenters the map on the presenter's last known position. Nothing happens until a
        // location has been stored.
        locationIv!!.setOnClickListener(View.OnClickListener {
            if (presenter.getMLocation() != null) {
                mapView?.updateMap(presenter.getMLocation()!!.lat,
                        presenter.getMLocation()!!.lng)
            }
        })
        // Fall back to an empty presenter when the map presenter cannot be created
        presenter = createPresenter("com.rentetia.location.google.mvpcontract.GoogleMapPresenter")
                ?: object : LocationPresenterImpl(this) {
                    // These overrides do nothing, and getMLocation returns null, so with this
                    // presenter the locate button never moves the map.
                    override fun destroyLocation() {}

                    override fun doSelectLocation(item: LocationInfoBean?) {}

                    override fun getMLocation(): LatlngBean? {
                        return null
                    }

                    override fun initLocation() {}

                    override fun searchQuery(page: Int) {}

                    override fun setMLocation(latLng: LatlngBean) {}

                    override fun startLocation() {}

                    override fun stopLocation() {}
                }
        // Registering the presenter as a lifecycle observer lets it follow this activity's
        // lifecycle events.
        addLifecycleObserver(presenter)
        super.initView()
        recyclerView.setAnimation(null)
        initTitleBar()
        // The non-null assertion relies on initTitleBar having created the title bar on the line
        // above.
        val toolbarViewHelper = titleBar!!
        toolbarViewHelper.apply {
            setBackgroundColor(R.drawable.m_location_bg_shape_map)
            leftTv.visibility = View.VISIBLE
            leftBackIv.visibility = View.GONE
            leftTv.setText(com.rentetia.ui.R.string.cancel_text)
            leftTv.setTextColor(ContextCompat.getColor(this@SearchLocationActivity, com.rentetia.ui.R.color.white))
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            // The left text replaces the back arrow and acts as a cancel that goes back.
            leftTv.setOnClickListener {
                onBackPressed()
        }

            rightBtnTv.setBackgroundResource(com.rentetia.baselibrary.R.drawable.bg_selector_without_gradient_btn)
            rightBtnTv.setTextColor(ContextCompat.getColor(this@SearchLocationActivity, com.rentetia.ui.R.color.white))
            rightBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
            // Sizes are converted from dp to pixels, so the 30dp button height and 15dp right
            // margin scale with screen density.
            rightBtnTv.layoutParams.height = DensityUtils.dp2px(30F)
            (rightBtnTv.layoutParams as ConstraintLayout.LayoutParams).rightMargin = DensityUtils.dp2px(15F)
            // Confirms whatever the presenter currently records as the selected place.
            setRightText(com.rentetia.baselibrary.R.string.sure_text) {
                presenter.doSelectLocation(presenter.getSelectLocation())
        }

        }
        // Pull-to-refresh and load-more are turned off. The list refreshes only through the
        // presenter's search and location updates.
        setEnableRefreshAndLoadMore(false, false)
        initSearchViews()
    }

    /**
     * Wires the search box, its cancel and clear controls, the title tap and the keyboard search
     * action. Each of these keeps the keyword in sync across the field, the adapter's highlight
     * keyword and the presenter.
     */
    private fun initSearchViews() {
        val extendLayout = findViewById<FrameLayout>(R.id.extendFl)
        // Expanding the app bar brings the offset back to 0, which makes the offset listener hide
        // this bar again.
        extendLayout.setSingleClickListener {
            viewBinding.appBar.setExpanded(true)
        }
        extendView = extendLayout
        val searchCancelText = findViewById<AppCompatTextView>(R.id.search_cancel)
        val keywordText = findViewById<AppCompatEditText>(com.rentetia.baselibrary.R.id.searchKeywordText)
        keywordText.apply {
            // The field starts unfocusable, so the first tap reaches the click listener below
            // instead of opening the keyboard.
            isFocusable = false
            isFocusableInTouchMode = false
            hint = getString(com.rentetia.baselibrary.R.string.text_search_poi_hint)

            setSingleClickListener {
                // The guard runs the search-mode setup only once, until cancel makes the field
                // unfocusable again.
                if (!isFocusable) {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    KeyboardUtils.showSoftInput(this)
                    viewBinding.appBar.setExpanded(false)
                    // The empty view is switched off while the list is cleared, so a blank list
                    // does not show a no-results state before any search. onLoadDataSuccess and
                    // onLoadDataFailed switch it back on.
                    mLocationAdapter.isUseEmpty(false)
                    mLocationAdapter.getData().clear()
                    mLocationAdapter.notifyDataSetChanged()
                    searchCancelText.visibility = View.VISIBLE
                }
            }
        }
        searchKeywordText = keywordText

        // Leaves search mode entirely. It clears the keyword everywhere, runs an empty search,
        // expands the map and makes the field unfocusable, so the next tap enters search mode
        // again.
        searchCancelText.setSingleClickListener {
            searchKeywordText?.setText("")
            presenter.updateKeyWord("")
            mLocationAdapter.keyword = ""
            KeyboardUtils.hideSoftInputFromView(searchKeywordText)
            presenter.search("")
            viewBinding.appBar.setExpanded(true)
            searchCancelText.visibility = View.GONE
            searchKeywordText?.apply {
                isFocusable = false
                isFocusableInTouchMode = false
            }
        }


        val clearTextIv = findViewById<AppCompatImageView>(com.rentetia.baselibrary.R.id.clearTextIv)
        // Clears only the text and the list rows. The keyboard, the cancel control and the focus
        // state stay as they are, so the user remains in search mode.
        clearTextIv.setSingleClickListener {
            searchKeywordText?.setText("")
            presenter.updateKeyWord("")
            mLocationAdapter.keyword = ""
            mLocationAdapter.getData().clear()
            mLocationAdapter.notifyDataSetChanged()
        }


        // Tapping the title ends the screen with RESULT_OK and no location data.
        findViewById<AppCompatTextView>(R.id.locationTitleTv).setSingleClickListener {
            finishWithLocation(null)
        }

        searchTextWatcher = SearchTextWatcher(clearTextIv, this)


        // The presenter is queried only on the keyboard's search action, not on each keystroke. An
        // empty field is ignored, but the action is still consumed.
        searchKeywordText?.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    if (!TextUtils.isEmpty(v.text.toString())) {
                        KeyboardUtils.hideSoftInputFromView(v)
                        mLocationAdapter.keyword = v.text.toString().trim()
                        presenter.search(v.text.toString().trim())
                    }
                    true
                }
                else -> false
            }
        }

        searchKeywordText?.addTextChangedListener(searchTextWatcher)
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        initStatusView()
        (statusViewProperty as CommonEmptyViewHelper?)?.showLoading()
        // The adapter is built on the presenter's own list, so rows the presenter adds or clears
        // are what the adapter shows after a notify.
        val adapter = LocationAdapter(presenter.getDataList())
        adapter.setEmptyView(statusViewProperty?.getView())
        adapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            if (baseQuickAdapter.getItem(position) is LocationInfoBean) {
                if (view.id == R.id.locationItemLayout) {
                    // selectedPosition is -1 when nothing is selected. The adapter positions are
                    // shifted by the header count. With one header, moving from data row 2 to row
                    // 4 redraws adapter rows 3 and 5.
                    val oldPos = adapter.selectedPosition
                    adapter.selectedPosition = position
                    if (oldPos != -1) {
                        baseQuickAdapter.notifyItemChanged(oldPos + adapter.headerLayoutCount)
                    }
                    baseQuickAdapter.notifyItemChanged(position + adapter.headerLayoutCount)
                    // This keeps the presenter's record of the choice in step with the highlighted
                    // row that the confirm button reads back.
                    presenter.setSelectPosition(position)

                    mapView?.updateMap((baseQuickAdapter.getItem(position) as LocationInfoBean).lat, (baseQuickAdapter.getItem(position) as LocationInfoBean).lng,false)
                }
            }
        }
        mLocationAdapter = adapter

        // The adapter is cast to the RecyclerView.Adapter type that the base class expects.
        @Suppress("UNCHECKED_CAST")
        return mLocationAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        savedBundle = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * The dialog is shown first. PermissionUtils then runs startLocating only once the permission
     * check allows it.
     */
    override fun onAfterCreate() {
        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE))
        PermissionUtils.startLocatingWithPermissionCheck(this)
        mapView?.init(this,object :
                BaseMapView.LocationCallBack {
            override fun onLocationChanged(lat: Double, lng: Double) {
                presenter.setMLocation(LatlngBean(lat, lng))
                // A new fix selects the first row before refreshing, so the nearest result is
                // highlighted by default.
                mLocationAdapter.selectedPosition = 0
                presenter.refresh()
            }
        })
    }

    override fun moveToLocation(latLng: LatlngBean) {
        // Posting the update queues it behind any pending work on the map view's UI thread, so it
        // runs after the current layout pass.
        mapView?.post{
            mapView?.updateMap(latLng.lat, latLng.lng)
        }
    }

    /**
     * Only the extend bar's visibility changes here. The early returns skip the call before
     * initSearchViews has stored the view.
     */
    private fun setExtendHidden(isHidden: Boolean) {
        if (isHidden) {
            extendView ?: return
            extendView?.visibility = View.GONE
        } else {
            extendView ?: return
            extendView?.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.m_location_activity_search_location
    }

    /**
     * Clears the loading dialog left over from the locating attempt.
     */
    override fun onLocationFailed() {
        hideLoading()
        showToast(com.rentetia.baselibrary.R.string.m_location_text_get_fail)
    }

    override fun onSearchReset(isReset: Boolean) {
        val adapter = mLocationAdapter
        // -1 means no row is selected. The whole list is redrawn so that no row keeps a stale
        // highlight.
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun getViewContext(): Context {
        return this
    }

    /**
     * The extras keys are the contract with the caller that reads this result. A null bean still
     * returns RESULT_OK, but with no Intent.
     */
    override fun finishWithLocation(bean: LocationInfoBean?) {
        if (bean == null) {
            setResult(RESULT_OK, null)
        } else {
            val intent = Intent()
            intent.putExtra("location_lng", bean.lng)
            intent.putExtra("location_lat", bean.lat)
            intent.putExtra("location_country", bean.country)
            intent.putExtra("location_province", bean.province)
            intent.putExtra("location_city", bean.city)
            intent.putExtra("location_district", bean.district)
            intent.putExtra("location_poiname", bean.poiName)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun onLoadDataSuccess(totalCount: Int, totalPageSize: Int, isReset: Boolean, hasMore: Boolean) {
        // This turns the empty view back on after search mode disabled it. The no-data image is
        // shown only when a reset load leaves the presenter's list empty; a page appended to
        // existing rows never shows it.
        mLocationAdapter.isUseEmpty(true)
        if (isReset && presenter.getDataList().isEmpty()) {
            statusViewProperty?.apply {
                showEmpty(com.rentetia.baselibrary.R.mipmap.bg_list_empty_search, text = getString(com.rentetia.baselibrary.R.string.text_map_search_no_data))
            }
        }
        finishDataLoad(totalCount, totalPageSize, isReset, hasMore)
    }

    /**
     * The error is shown as a toast every time. The full-screen error state is shown only when a
     * reset load fails and no rows are left to display.
     */
    override fun onLoadDataFailed(errorCode: Int, errMsg: String, reset: Boolean) {
        finishRefreshOrLoad(reset)
        mLocationAdapter.isUseEmpty(true)
        showToast(RetrofitThrowable.resolveErrorMessage(errorCode, errMsg))
        if (reset && mLocationAdapter.getData().isEmpty()) {
            showLoadError(errorCode, com.rentetia.baselibrary.R.mipmap.bg_list_not_network, getString(com.rentetia.baselibrary.R.string.load_data_failed_text))
            statusViewProperty?.setButton("", 8)
        }
        mLocationAdapter.notifyDataSetChanged()
    }

    fun showLoadError(errorCode: Int, emptyTipImage: Int, errorStr: String) {
        var finalEmptyTipImage = emptyTipImage
        var finalErrorStr = errorStr
        // A network error replaces the caller's image and text with the no-connection versions.
        // Every other error code keeps the arguments as passed.
        if (errorCode == RetrofitThrowableCode.NETWORK.v) {
            finalEmptyTipImage = com.rentetia.baselibrary.R.mipmap.bg_list_not_network
            finalErrorStr = getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect)
        }
        statusViewProperty?.apply {
            showEmpty(finalEmptyTipImage, text = finalErrorStr)
        }

    }

    override fun getPresenter(): BasePresenter<*> {
        return presenter
    }



    /**
     * Keeps the clear icon in step with the field's contents and caps the keyword length. It
     * writes back into the activity's field.
     */
    class SearchTextWatcher(private val clearIv: AppCompatImageView,
                            private val activity:SearchLocationActivity): TextWatcher {


        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            // The clear icon is shown only while the field holds any text, including whitespace
            // only.
            clearIv.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            // Limit the keyword to 30 characters
            if (s.toString().trim().length > 30) {
                activity.searchKeywordText?.apply {
                    // Setting the text here triggers afterTextChanged again with the shortened
                    // value.
                    setText(KeywordHighlighter.cutString(s.toString().trim(), 30, 1))
                }
                // After the replacement, the cursor is moved to the end of the trimmed text. For
                // example, pasting 35 characters leaves the cursor after the cut result.
                activity.searchKeywordText?.setSelection(activity.searchKeywordText?.text.toString().trim().length)
            }
        }
    }

    /**
     * Any open permission dialog is closed first. Then PermissionUtils routes the result to the
     * matching granted or denied handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.dismissDialogs()
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * The map is destroyed, and the watcher and editor listener are detached, before the base
     * class tears the activity down.
     */
    override fun onDestroy() {
        mapView?.onDestroy()
        searchKeywordText?.removeTextChangedListener(searchTextWatcher)
        searchKeywordText?.setOnEditorActionListener(null)
        super.onDestroy()
    }
    /**
     * The map view's pause and resume follow the activity's own lifecycle calls.
     */
    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    } override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

}
