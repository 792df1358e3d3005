/*
 * Shows one level of a country, state and city area picker and hands the chosen areas back to the
 * calling screen. Each deeper level opens this same routed fragment in a new host activity with
 * request code 1123, and an OK result coming back is passed up the chain so every level closes.
 * The presenter is built in onCreate from the argument beans and must exist before onLazyLoad,
 * createAdapter and onViewReady use it. On the first level only, a current-location header, a
 * location bar with a spinning locate icon and a letter side bar are shown. Either the header or
 * one leaf row can be selected, and the title bar save button reflects this selection.
 */
package com.rentetia.location.module.areacode

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.model.bean.SimpleAreaLocationBean
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.weight.SideBar
import com.rentetia.location.R
import com.rentetia.location.base.model.AreaLocationBean
import com.rentetia.location.model.AreaSectionLocationBean
import com.rentetia.location.module.areacode.adapter.AreaListAdapter
import com.rentetia.ui.R.color
import com.didi.drouter.annotation.Router
import unnamed.AreaListBinding
import unnamed.AreaListView
import unnamed.AreaPresenter
import unnamed.AreaPresenterImpl
import unnamed.BasePresenter
import unnamed.LocationUtils
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionRequest
import unnamed.PermissionUtils
import unnamed.clickWithDebounce

/**
 * The route path equals the one openAreaPicker starts, so each deeper level is a fresh instance of
 * this fragment.
 */
@Router(path = "/location/area")
class AreaListFragment : BaseCommonListFragment(), AreaListView {

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var presenter: AreaPresenter

    override fun getListPresenter() = presenter

    /**
     * Stays null until createAdapter runs, so calls through it before then are skipped.
     */
    private var adapter: AreaListAdapter? = null
    /**
     * Set only by addHeaderView, which runs only at the root, so header updates are no-ops on
     * deeper levels.
     */
    private var headerView: View? = null
    /**
     * Bound only at the root in onViewReady; elsewhere it stays null and section text writes do
     * nothing.
     */
    private var sectionTextView: AppCompatTextView? = null
    /**
     * selectArea and resetSelection keep this flag and selectedBean from both being set at once.
     */
    private var headerSelected = false
    private var selectedBean: AreaLocationBean? = null
    private lateinit var viewBinding: AreaListBinding

    /**
     * Created on first use, which is the first permission request or permission result.
     */
    private val permissionHelper: PermissionDialogController by lazy { createPermissionHelper() }
    private fun createPermissionHelper(): PermissionDialogController = PermissionDialogController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or differently typed argument gives null, and the presenter receives that
        // null.
        val countryAreaBean = arguments?.getSerializable("countryAreaBean") as? AreaLocationBean
        val stateAreaBean = arguments?.getSerializable("stateAreaBean") as? AreaLocationBean
        val presenter = AreaPresenterImpl(this, countryAreaBean, stateAreaBean)
        // Registered as a lifecycle observer before it is stored in the field.
        addLifecycleObserver(presenter)

        this.presenter = presenter
    }

    /**
     * Fills the lateinit viewBinding that later methods such as onViewReady and onDestroyView
     * read.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = AreaListBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_location_fragment_area_list
    }

    override fun onLazyLoad() {
        // The location header and bar exist only on the first level (countries); presenter.start()
        // runs either way.
        if (presenter.isAtRoot()) {
            addHeaderView()
        }
        presenter.start()
    }

    /**
     * Closes the dialog opened in requestLocationPermission before PermissionUtils handles the
     * grant results.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.dismissDialogs()
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Matches the request code passed by openAreaPicker. On OK, the child level already
            // built the result, so it is forwarded unchanged and this level finishes too. Any
            // other result makes the presenter step back one level.
            1123 -> {
                if (resultCode == Activity.RESULT_OK) {
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                } else {
                    presenter.backOneLevel()
                }
            }
        }
    }

    /**
     * Runs from onLazyLoad, so the adapter should already exist. If it is null, the row is not
     * attached, but headerView is still stored.
     */
    fun addHeaderView() {
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.m_location_item_area_layout_header, null)
        view.findViewById<AppCompatTextView>(R.id.areaNameTv).setText(string.text_positioning_in)
        // Status 0 is the one updateLocateButton shows as a disabled, spinning locate icon.
        presenter.onLocationFailed(0)
        adapter?.setHeaderView(view)
        view.clickWithDebounce { onHeaderClick() }
        headerView = view
        viewBinding.headerLayout.currentLocationLayout.clickWithDebounce { onLocationLayoutClick() }
    }

    /**
     * selectArea(true, -1, null) marks the header as picked and clears any selected leaf row.
     */
    private fun AreaListFragment.onHeaderClick() {
        // State 1: locating failed, the header can be picked directly
        if (presenter.getStatus() == 1) {
            selectArea(true, -1, null)
        }
    }

    /**
     * A header selection is dropped first because the location is about to be fetched again. The
     * status is then set to 0 and permission is requested with autoLocate true.
     */
    private fun AreaListFragment.onLocationLayoutClick() {
        if (headerSelected) {
            resetSelection()
            updateConfirmButton()
        }
        presenter.onLocationFailed(0)
        requestLocationPermission(true)
    }

    /**
     * Each non-null level becomes an extra holding its Chinese name, English name and code. Null
     * levels are left out, so the caller may get one, two or three extras.
     */
    override fun returnSelectedAreas(country: AreaLocationBean?, state: AreaLocationBean?, city: AreaLocationBean?) {
        val data = Intent()

        country?.let {
            data.putExtra("countryAreaBean", SimpleAreaLocationBean(it.nameCn, it.nameEn, it.code))
        }
        state?.let {
            data.putExtra("stateAreaBean", SimpleAreaLocationBean(it.nameCn, it.nameEn, it.code))
        }
        city?.let {
            data.putExtra("cityAreaBean", SimpleAreaLocationBean(it.nameCn, it.nameEn, it.code))
        }

        activity?.setResult(Activity.RESULT_OK, data)
        activity?.finish()
    }

    /**
     * A header selection goes to restoreSavedSelection. A leaf selection goes to onAreaSelected.
     * With neither selected, nothing happens.
     */
    private fun AreaListFragment.onSaveClick() {
        if (headerSelected) {
            presenter.restoreSavedSelection()
        } else {
            if (selectedBean != null) {
                presenter.onAreaSelected(selectedBean!!)
            }
        }
    }

    override fun getHostContext(): Context? {
        return context
    }

    override fun getBasePresenter(): BasePresenter<*> {
        return presenter
    }

    /**
     * Shows the explanation dialog for fine location and Wi-Fi state before the check starts;
     * onRequestPermissionsResult dismisses it.
     */
    override fun requestLocationPermission(autoLocate: Boolean) {
        permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE))
        PermissionUtils.requestLocationWithPermissionCheck(this, autoLocate)
    }

    fun showPermissionDialog() {
        permissionHelper.showSettingsDialog(
            resources.getString(string.permission_location_never_ask_again),
            requireActivity()
        )
    }

    /**
     * Continues the request at once, with no extra explanation step.
     */
    fun onPermissionRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Refusal and denial end the same way: a toast and status 2, which updateLocateButton treats
     * like status 1 by enabling the icon and stopping its spin.
     */
    fun onPermissionRefused() {
        showLocationDenied()
    }

    fun onPermissionDenied() {
        showLocationDenied()
    }

    private fun showLocationDenied() {
        showToast(string.permission_location_denied)
        presenter.onLocationFailed(2)
    }

    fun showPermissionSettings() {
        permissionHelper.showSettingsDialog(
            resources.getString(string.permission_location_never_ask_again),
            requireActivity()
        )
    }

    /**
     * true restarts locating and false starts it for the first time; refreshLocation only forwards
     * to this.
     */
    fun initLocationOrRefresh(isRefresh: Boolean) {
        if (isRefresh) {
            presenter.restartLocation()
        } else {
            presenter.startLocating()
        }
    }

    fun refreshLocation(isRefresh: Boolean) {
        initLocationOrRefresh(isRefresh)
    }

    /**
     * The bar shows only when all three hold: the fragment is at the root, the list is at its top
     * (first visible position 0 or none), and visible is true. For example, with row 5 first
     * visible, the bar is hidden and the spin stops even if visible is true.
     */
    fun updateHeaderVisibility(visible: Boolean) {
        if (isViewDestroyed()) return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

        if (presenter.isAtRoot() &&
            (firstVisibleItem == RecyclerView.NO_POSITION || firstVisibleItem == 0) && visible) {
            viewBinding.headerLayout.currentLocationLayout.visibility = View.VISIBLE
            updateLocateButton()
        } else {
            viewBinding.headerLayout.currentLocationLayout.visibility = View.GONE
            stopLocateAnimation()
        }
    }

    /**
     * An existing animation is reused. A new one is made only when there is none or it has ended:
     * a full turn around the icon's centre every 800 ms, repeating without end.
     */
    fun startLocateAnimation() {
        val imageView = viewBinding.headerLayout.locateIv
        val animation = imageView.animation
        if (animation == null || animation.hasEnded()) {
            val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 800
            rotateAnimation.repeatCount = Animation.INFINITE
            imageView.startAnimation(rotateAnimation)
        } else if (!animation.hasStarted()) {
            imageView.animation.start()
        }
    }

    /**
     * Only a RotateAnimation is cancelled. The animation is removed from the view in
     * onDestroyView.
     */
    fun stopLocateAnimation() {
        val animation = viewBinding.headerLayout.locateIv.animation
        if (animation != null && animation is RotateAnimation) {
            animation.cancel()
        }
    }

    /**
     * The bar's visibility still follows the rules in updateHeaderVisibility. Only the header
     * row's text is replaced.
     */
    override fun showHeaderTitle(title: String) {
        if (isViewDestroyed()) return
        updateHeaderVisibility(true)
        headerView?.findViewById<AppCompatTextView>(R.id.areaNameTv)?.text = title
    }

    override fun setLetters(list: List<String>) {
        viewBinding.sideBar.setLetters(list)
    }

    /**
     * Loading is finished before the list is updated. The section title is then recomputed,
     * because new data can change the first visible row.
     */
    override fun onLoadData(currentPage: Int, count: Int, isFirst: Boolean, isLoadMore: Boolean) {
        finishLoading(true)
        updateListData(currentPage, count, isFirst, isLoadMore)
        updateSectionTitle(recyclerView)
    }

    override fun onLoadFailed(rCode: Int, errorMsg: String, isFirst: Boolean) {
        finishLoading(true)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Selecting the header sets the adapter's selected position to -1, so only one checkmark
     * shows. The header check image is visible only while selected is true.
     */
    fun setHeaderSelected(selected: Boolean) {
        headerSelected = selected
        if (selected) {
            adapter?.setSelectedPosition(-1)
        }
        headerView?.let { view ->
            view.findViewById<AppCompatImageView>(R.id.areaHeaderSelectedIv)?.let { img ->
                img.visibility = if (selected) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * position is in adapter coordinates, header rows included, as createAdapter supplies it.
     */
    fun selectArea(isHeader: Boolean, position: Int, bean: AreaLocationBean?) {
        setHeaderSelected(isHeader)
        if (isHeader) {
            selectedBean = null
        } else {
            selectedBean = bean
            adapter?.setSelectedPosition(position)
        }
        updateConfirmButton()
    }

    fun resetSelection() {
        setHeaderSelected(false)
        selectedBean = null
        adapter?.setSelectedPosition(-1)
        updateConfirmButton()
    }

    /**
     * findFirstVisibleItemPosition counts header rows, so headerLayoutCount is subtracted before
     * indexing the data. For example, with one header and row 4 first visible, item 3 is read: a
     * section row gives its header and an ordinary row gives its tag. At position 0 or none, the
     * current-location text is shown instead.
     */
    fun updateSectionTitle(recyclerView: RecyclerView) {
        if (!presenter.isAtRoot()) return

        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()

        if (presenter.isAtRoot()) {
            if (firstVisiblePosition != RecyclerView.NO_POSITION && firstVisiblePosition != 0) {
                updateHeaderVisibility(false)
                sectionTextView?.text = adapter?.getItem(firstVisiblePosition - (adapter?.headerLayoutCount ?: 0))?.let { item ->
                    if (item.isHeader) item.header else (item.t as AreaLocationBean).tag
                }
            } else {
                updateHeaderVisibility(true)
                sectionTextView?.text = getString(string.text_current_location)
            }
        } else {
            updateHeaderVisibility(false)
            sectionTextView?.text = if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                "A"
            } else {
                adapter?.getItem(firstVisiblePosition)?.let { item ->
                    if (item.isHeader) item.header else (item.t as AreaLocationBean).tag
                }
            }
        }
    }

    /**
     * Does nothing while the icon is not visible. Status values other than 0, 1 and 2 leave it
     * unchanged.
     */
    override fun updateLocateButton() {
        val imageView = viewBinding.headerLayout.locateIv
        if (imageView.visibility != View.VISIBLE) return

        when (presenter.getStatus()) {
            1, 2 -> {
                imageView.isEnabled = true
                stopLocateAnimation()
            }
            0 -> {
                imageView.isEnabled = false
                startLocateAnimation()
            }
        }
    }

    /**
     * Returns early when there is no title bar host. With a selection, the button is visible,
     * enabled and normal colour. Without one it is hidden at the root, or shown disabled in the
     * hint colour on deeper levels.
     */
    fun updateConfirmButton() {
        val titleBar = titleBarHost?.titleBar ?: return
        val actionBar = titleBar.rightBtnText

        if (headerSelected || selectedBean != null) {
            actionBar.visibility = View.VISIBLE
            actionBar.isEnabled = true
            actionBar.setTextColor(ContextCompat.getColor(requireContext(), color.textNormalColor))
        } else {
            if (presenter.isAtRoot()) {
                actionBar.visibility = View.GONE
            } else {
                actionBar.visibility = View.VISIBLE
                actionBar.isEnabled = false
                actionBar.setTextColor(ContextCompat.getColor(requireContext(), color.textHintColor))
            }
        }
    }

    /**
     * The second argument is true on every level below the root.
     */
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        adapter = AreaListAdapter(presenter.getDataList(), !presenter.isAtRoot())
        // position here indexes the data list, so headerLayoutCount is added before it reaches
        // setSelectedPosition. Section rows have no t and are ignored. A row the adapter reports
        // as having children clears the selection and moves down a level. Any other row becomes
        // the selected leaf.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item !is AreaSectionLocationBean || item.t == null) return@setOnItemChildClickListener

            if (view.id == R.id.areaCodeLayout) {
                if (this.adapter?.hasChildren(item.t) == true) {
                    resetSelection()
                    presenter.onAreaSelected(item.t)
                } else {
                    selectArea(false, position + (this.adapter?.headerLayoutCount ?: 0), item.t)
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    /**
     * Clears the icon animation while the binding is still usable, then releases the presenter
     * before the base class tears down the view.
     */
    override fun onDestroyView() {
        viewBinding.headerLayout.locateIv.clearAnimation()
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Forwarded to LocationUtils on every pause.
     */
    override fun onPause() {
        super.onPause()
        LocationUtils.onPause()
    }

    /**
     * Refresh and load-more are turned off. Every change in scroll state recomputes the section
     * title.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setupSaveButton()
        setListRefreshOrLoadMore(false, false)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateSectionTitle(recyclerView)
            }
        })

        val binding = viewBinding
        if (presenter.isAtRoot()) {
            binding.sideBar.visibility = View.VISIBLE
            sectionTextView = binding.headerLayout.letterTv

            binding.sideBar.type = SideBar.defaultType()
            binding.sideBar.setOnLetterChangedListener(object : SideBar.OnLetterChangedListener {
                override fun onLetterChanged(index: Int, letter: String) {
                    // Falls back to the top of the list when no section matches the letter
                    val position = presenter.getDataList().indexOfFirst { item ->
                        item.isHeader && item.header == letter
                    }.let { if (it == -1) 0 else it + (adapter?.headerLayoutCount ?: 0) }
                    showToast(letter)
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    // Example: the "C" section at data index 7 with one header row gives position
                    // 8, scrolled to the top with no offset.
                    manager.scrollToPositionWithOffset(position, 0)
                    updateSectionTitle(binding.recyclerView)
                }
            })
        } else {
            binding.sideBar.visibility = View.GONE
            binding.headerLayout.root.visibility = View.GONE
        }
    }

    /**
     * updateConfirmButton first sets visibility from the current selection. The button then always
     * ends up disabled, in the hint colour, with the save text. Clicks are debounced into
     * onSaveClick.
     */
    private fun setupSaveButton() {
        updateConfirmButton()
        titleBarHost?.titleBar?.rightBtnText?.let { button ->
            button.setTextColor(ContextCompat.getColor(requireContext(), color.textHintColor))
            button.setText(string.save_text)
            button.isEnabled = false
            button.clickWithDebounce { onSaveClick() }
        }
    }

    /**
     * The beans become the arguments the next instance reads in onCreate. The current title is
     * reused, and the 1123 result comes back through onActivityResult.
     */
    override fun openAreaPicker(country: AreaLocationBean?, state: AreaLocationBean?) {
        val data = Bundle()
        country?.let { data.putSerializable("countryAreaBean", it) }
        state?.let { data.putSerializable("stateAreaBean", it) }
        val title = titleBarHost?.titleBar?.titleText?.text?.toString() ?: ""
        CommonActivity.startFromFragment(this, title, "/location/area", data, 1123)
    }

    companion object
}
