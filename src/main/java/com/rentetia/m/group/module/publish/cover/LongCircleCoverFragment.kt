/*
 * Lets the user pick one, two or three covers for a long post, fill each slot from a photo list or
 * the image picker, crop it, and then preview or send. onLazyLoad fills coverUrls from the
 * arguments and always pads it to three slots, with a blank string marking an empty slot. The
 * selected count tab drives which slots updateCoverLayout shows and how tall they are. An edit
 * runs showChoiceDialog, then one or two activity results, then a write at selectedIndex followed
 * by saveDraftCovers. Preview and send first check that every slot within the selected count has
 * an image.
 */
package com.rentetia.m.group.module.publish.cover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.libutils.ImageUtils
import com.rentetia.m.group.R
import com.rentetia.m.group.model.EditPostInfoBean
import com.rentetia.m.group.model.EditPostMediaInfoBean
import com.rentetia.m.group.model.LongCircleBean
import com.rentetia.m.group.module.publish.preview.PostPreViewFragment
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.zhihu.matisse.MimeType

import kotlin.jvm.JvmStatic

import unnamed.AnalyticsTracker
import unnamed.BottomListDialog
import unnamed.CoverTitleBarBinding
import unnamed.DensityUtils2
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.MGroupActivityLongCoverBinding
import unnamed.PickerLauncher
import unnamed.ScreenUtils2
import unnamed.clickWithTrigger
import unnamed.isClickAllowed

class LongCircleCoverFragment : BaseCameraPermissionFragment() {

    companion object {

        /**
         * Stores the two beans as Serializable under "data" and "info"; fromType is put only when
         * non-null, so the lazy fromType default applies otherwise.
         */
        @JvmStatic
        fun newInstance(bean: LongCircleBean, info: EditPostInfoBean, fromType: String?): LongCircleCoverFragment {
            val fragment = LongCircleCoverFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", bean)
            bundle.putSerializable("info", info)
            fromType?.let { bundle.putString("fromType", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The three request codes are distinct, which is how onActivityResult tells the picker,
     * photo-list and crop results apart.
     */
    private val requestCodeChoose: Int = 91111
    private val requestCodeCrop: Int = 92222
    private val requestCodeReplace: Int = 93333

    private val preFragmentTag: String = "pre"
    /**
     * The cover slot currently being edited (0 to 2); showChoiceDialog sets it and the result
     * handlers read it back. Slot 0 also gets a different crop ratio.
     */
    private var selectedIndex = 0

    internal lateinit var binding: MGroupActivityLongCoverBinding

    internal var toolbarBinding: CoverTitleBarBinding? = null

    /**
     * Passed as the first argument of every tracking event; a fixed default is used when the
     * argument was not supplied.
     */
    private val fromType by lazy {
        arguments?.getString("fromType") ?: "12"
    }

    /**
     * After onLazyLoad this always holds exactly three entries, and index i maps to child i of
     * coverContainer.
     */
    var coverUrls: ArrayList<String> = arrayListOf()

    private var longCircleBean: LongCircleBean? = null

    var postInfo: EditPostInfoBean? = null

    /**
     * Pixel heights computed once in onViewReady; updateCoverLayout applies them, and while still
     * 0f a shown cover gets height 0.
     */
    private var singleCoverHeight = 0f
    private var doubleCoverHeight = 0f
    private var tripleCoverHeight = 0f

    private var coverDialog: BottomListDialog? = null

    override fun onLazyLoad() {
        super.onLazyLoad()
        (arguments?.getSerializable("info"))?.let {
            if (it is EditPostInfoBean) {
                postInfo = it
            }
        }
        (arguments?.getSerializable("data"))?.let {
            if (it is LongCircleBean) {
                longCircleBean = it
                binding.titleTv.text = it.title

                // Saved draft covers take priority, and all of them are copied; without drafts, at
                // most the first three non-null URLs of urlList are used, so five photos give
                // three slots.
                val coverCount = longCircleBean?.draftCoverList?.size ?: 0
                if (coverCount != 0) {
                    longCircleBean?.draftCoverList?.let {
                        coverUrls.addAll(it)
                    }
                } else {
                    it.urlList?.forEach {
                        it.url?.let {
                            if (coverUrls.size < 3) {
                                coverUrls.add(it)
                            }
                        }
                    }
                }

                // Pads to three slots and selects the tab that matches the real count, e.g. two
                // URLs give ["a","b",""] with twoCoverTv selected. With no URL at all, three
                // blanks are added and the single-cover tab is selected.
                when (coverUrls.size) {
                    1 -> {
                        binding.oneCoverTv.isSelected = true
                        coverUrls.add("")
                        coverUrls.add("")
                    }
                    2 -> {
                        binding.twoCoverTv.isSelected = true
                        coverUrls.add("")
                    }
                    3 -> {
                        binding.threeCoverTv.isSelected = true
                    }
                    0 -> {
                        coverUrls.add("")
                        coverUrls.add("")
                        coverUrls.add("")
                        binding.oneCoverTv.isSelected = true
                    }
                }

                // Layout and click binding need all three slots to exist, so both run after the
                // padding.
                updateCoverLayout()
                for (i in 0 until 3) {
                    bindCoverItem(i)
                }
                // Rewrites draftCoverList from the padded list, which drops the blank placeholders
                // again.
                saveDraftCovers()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.m_group_activity_long_cover

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The binding is inflated here and not from getLayoutId, so every binding access depends
        // on this having run.
        binding = MGroupActivityLongCoverBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewReady(view: View) {
        setupToolbar()
        // Selecting a tab only changes the visible slot count; coverUrls keeps all three entries,
        // so hidden covers survive a switch back.
        binding.oneCoverTv.clickWithTrigger { selectCoverType(0); updateCoverLayout() }
        binding.twoCoverTv.clickWithTrigger { selectCoverType(1); updateCoverLayout() }
        binding.threeCoverTv.clickWithTrigger { selectCoverType(2); updateCoverLayout() }
        binding.panelLayout.clickWithTrigger {  }

        // With a 1080 px screen and dp2px(24f) = 72, single = 197 × 1008 / 351 ≈ 565.7. With
        // dp2px(32f) = 96, double = 984 × 0.5 = 492. With dp2px(40f) = 120, triple = 960 × 0.3 =
        // 288.
        singleCoverHeight = 197f * (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(24f)) / 351
        doubleCoverHeight = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(32f)) * 0.5f
        tripleCoverHeight = (ScreenUtils2.getScreenWidth() - DensityUtils2.dp2px(40f)) * 0.3f

    }

    override fun receiveMessage(bundle: Bundle) {
        // Handles a "back" message from the preview by closing it. Messages carrying "key_crop"
        // are swallowed; all others go to the base class.
        if (bundle.containsKey("ke_pre")) {
            when (bundle.getString("ke_pre")) {
                "back" -> {
                    removePreFragment()
                }
            }
        } else if (!bundle.containsKey("key_crop")) {
            super.receiveMessage(bundle)
        }
    }

    private fun setupToolbar() {
        initTitleBar()
        getTitleBarHelper()?.let { titleBar ->
            titleBar.setLineVisible(true)
            titleBar.setLeftIcon(com.rentetia.ui.R.mipmap.ic_back_btn) { onBackPressed() }
            titleBar.rightLayout.visibility = View.VISIBLE
            toolbarBinding = CoverTitleBarBinding.inflate(layoutInflater)
            titleBar.rightLayout.addView(
                toolbarBinding?.root,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // The preview and send buttons live in a separately inflated bar that is added to the
            // title bar's right layout.
            toolbarBinding?.sendTv?.isEnabled = true
            toolbarBinding?.previewTv?.isEnabled = true
            toolbarBinding?.previewTv?.clickWithTrigger {
                // The tracking event is sent before the click throttle check, so it is recorded
                // even for a rejected click.
                AnalyticsTracker.getInstance().trackEvent(fromType, "2", "4")
                if (!isClickAllowed()) return@clickWithTrigger

                val coverNum = getSelectedCoverCount()
                // isEmpty stays true only when every slot below the selected count has a URL; a
                // blank one in range shows the toast and stops the preview.
                var isEmpty = true
                coverUrls.forEachIndexed { index, url ->
                    if (index < coverNum && url.isBlank()) {
                        isEmpty = false
                    }
                }
                if (!isEmpty) {
                    showToast(R.string.m_group_please_add_cover)
                    return@clickWithTrigger
                }

                // Rebuilds the media list from the filled slots within the selected count, with
                // type 2. Each image is decoded only to read its size, and a failed decode records
                // 0 × 0.
                postInfo?.mediaType = 4
                val mediaList = arrayListOf<EditPostMediaInfoBean>()
                coverUrls.forEachIndexed { index, url ->
                    if (index < getSelectedCoverCount() && !url.isBlank()) {
                        val bitmap = ImageUtils.decodeFromPath(url)
                        val bean = EditPostMediaInfoBean(url = url, type = 2, width = bitmap?.width ?: 0, height = bitmap?.height ?: 0)
                        mediaList.add(bean)
                    }
                }
                postInfo?.media = mediaList
                showPreviewFragment()
            }
            // Send runs the same completeness check as preview, then broadcasts "key_cover" =
            // "send" to the host's fragments. The cast needs the host activity to be a
            // BaseActivity.
            toolbarBinding?.sendTv?.clickWithTrigger {
                if (!isClickAllowed()) return@clickWithTrigger

                val coverNum = getSelectedCoverCount()
                var isEmpty = true
                coverUrls.forEachIndexed { index, url ->
                    if (index < coverNum && url.isBlank()) {
                        isEmpty = false
                    }
                }
                if (!isEmpty) {
                    showToast(R.string.m_group_please_add_cover)
                    return@clickWithTrigger
                }
                val bundle = Bundle()
                bundle.putString("key_cover", "send")
                (requireActivity() as BaseActivity).postBundleToFragments(bundle)
            }
        }
    }

    /**
     * Stores the slot index in each view's tag and reads it back on click, so the filled image and
     * the add placeholder open the same dialog for that slot.
     */
    fun bindCoverItem(index: Int) {
        binding.coverContainer.getChildAt(index).let {
            it.findViewById<View>(R.id.contentTv).let {
                it.tag = index
                it.clickWithTrigger {
                    showChoiceDialog(it.tag as Int)
                    AnalyticsTracker.getInstance().trackEvent(fromType, "2", "3")
                }
            }
            it.findViewById<View>(R.id.addLi).let {
                it.tag = index
                it.clickWithTrigger {
                    showChoiceDialog(it.tag as Int)
                    AnalyticsTracker.getInstance().trackEvent(fromType, "2", "3")
                }
            }
        }
    }

    /**
     * Remembers which slot is being edited, so a result arriving later is written to that slot.
     */
    private fun showChoiceDialog(index: Int) {
        selectedIndex = index
        coverDialog?.let {
            it.show()
            return
        }
        val mutableList = arrayListOf<LibDialogCommonItemBean>()
        mutableList.add(LibDialogCommonItemBean(name = resources.getString(R.string.m_group_text_cover_change_image)))
        mutableList.add(LibDialogCommonItemBean(name = resources.getString(R.string.m_group_text_cover_change_photo)))
        BottomListDialog(
            requireContext(),
            com.rentetia.ui.R.color.textNormalColor
        ).showItems(mutableList) { dialog, position ->
            dialog.dismiss()
            // Option 0 opens the photo list with requestCodeCrop. Option 1 asks for picture
            // permission with code 1, and the picker opens in onPermissionSkipped.
            when (position) {
                0 -> {
                    longCircleBean?.let {
                        LongCirclePhotoActivity.start(requireActivity(), it, requestCodeCrop)
                    }
                }

                1 -> {
                    requestPicturePermission(1)
                }
            }
        }
    }

    override fun onPermissionSkipped(requestCode: Int) {
        // Only permission request code 1 starts the picker; other codes do nothing here.
        if (requestCode == 1) {
            openImagePicker()
        }
    }

    private fun openImagePicker() {
        // Allows a single image, with camera capture saving through the FileProvider authority of
        // package name plus ".fileprovider"; the result returns under requestCodeChoose.
        PickerLauncher.ofFragment(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .addFilter(GifSizeFilter())
            .theme(com.zhihu.matisse.R.style.Matisse_Zhihu)
            .countable(true)
            .capture(true)
            .captureStrategy(
                FileProviderConfig(
                    true,
                    requireActivity().packageName + ".fileprovider",
                    "Creality3D"
                )
            )
            .maxSelectable(1)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(20)
            .autoHideToolbarOnSingleTap(true)
            .forResult(requestCodeChoose)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Picker results are routed separately because they check resultCode. The other branches
        // only read the "url" extra, and a missing extra becomes a blank path that is ignored.
        if (requestCode == requestCodeChoose) {
            handlePickResult(resultCode, data)
            return
        }
        val absPath = data?.getStringExtra("url") ?: ""
        when (requestCode) {
            requestCodeCrop -> {
                if (absPath.isNotBlank()) {
                    // The ratio is numerically 197/351, the same factor as singleCoverHeight; slot
                    // 0 gets it and slots 1 and 2 are cropped at 1.
                    val ratio = if (selectedIndex == 0) 0.56125355f else 1f
                    LongPhotoCropActivity.start(requireActivity(), absPath, ratio, requestCodeReplace)
                }
            }

            // The last step of both edit paths: the cropped path replaces the slot, the slot view
            // is reloaded, and the drafts are saved again.
            requestCodeReplace -> {
                if (absPath.isNotBlank()) {
                    coverUrls[selectedIndex] = absPath
                    loadCoverImage(selectedIndex, coverUrls[selectedIndex])
                    saveDraftCovers()
                }
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun handlePickResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) means only the first URI matters; a canceled or empty pick starts
            // no crop.
            val uriList = PickerLauncher.getUriResult(data)
            val picList = uriList.map { uri -> PictureInfoBean(uri, "") }
            val picInfoBean = picList.firstOrNull()
            val sourcePath = picInfoBean?.localUri?.toString() ?: ""
            if (sourcePath.isNotBlank()) {
                val ratio = if (selectedIndex == 0) 0.56125355f else 1f
                LongPhotoCropActivity.start(requireActivity(), sourcePath, ratio, requestCodeReplace)
            }
        }
    }

    /**
     * Clears all three tabs first so exactly one is selected. A type outside 0 to 2 leaves none
     * selected, and getSelectedCoverCount then reports 1.
     */
    fun selectCoverType(type: Int) {
        binding.oneCoverTv.isSelected = false
        binding.twoCoverTv.isSelected = false
        binding.threeCoverTv.isSelected = false
        when (type) {
            0 -> {
                binding.oneCoverTv.isSelected = true
            }

            1 -> {
                binding.twoCoverTv.isSelected = true
            }

            2 -> {
                binding.threeCoverTv.isSelected = true
            }
        }
    }

    /**
     * Hides all covers, then shows the first 1, 2 or 3 at the matching height. It then reloads all
     * three slots, including hidden ones, which needs coverUrls to have three entries.
     */
    fun updateCoverLayout() {
        binding.firstCover.visibility = View.GONE
        binding.secondCover.visibility = View.GONE
        binding.thirdCover.visibility = View.GONE
        when {
            binding.oneCoverTv.isSelected -> {
                binding.firstCover.visibility = View.VISIBLE
                binding.firstCover.layoutParams.height = singleCoverHeight.toInt()
            }

            binding.twoCoverTv.isSelected -> {
                binding.firstCover.visibility = View.VISIBLE
                binding.secondCover.visibility = View.VISIBLE
                binding.firstCover.layoutParams.height = doubleCoverHeight.toInt()
                binding.secondCover.layoutParams.height = doubleCoverHeight.toInt()
            }

            binding.threeCoverTv.isSelected -> {
                binding.firstCover.visibility = View.VISIBLE
                binding.secondCover.visibility = View.VISIBLE
                binding.thirdCover.visibility = View.VISIBLE
                binding.firstCover.layoutParams.height = tripleCoverHeight.toInt()
                binding.secondCover.layoutParams.height = tripleCoverHeight.toInt()
                binding.thirdCover.layoutParams.height = tripleCoverHeight.toInt()
            }
        }
        for (i in 0 until 3) {
            loadCoverImage(i, coverUrls[i])
        }
    }

    /**
     * Keeps the non-blank URLs of all three slots in order, including hidden ones. ["a","","c"]
     * becomes ["a","c"], which on the next load gives two slots ["a","c",""].
     */
    fun saveDraftCovers() {
        longCircleBean?.draftCoverList?.clear()
        coverUrls.forEach { url ->
            if (!url.isBlank()) {
                longCircleBean?.draftCoverList?.add(url)
            }
        }
    }

    /**
     * A blank URL shows the add placeholder; otherwise the image view is shown and loaded.
     */
    fun loadCoverImage(index: Int, url: String) {
        binding.coverContainer.getChildAt(index).let {
            if (url.isBlank()) {
                it.findViewById<View>(R.id.imageCl).visibility = View.GONE
                it.findViewById<View>(R.id.addLi).visibility = View.VISIBLE
            } else {
                it.findViewById<View>(R.id.imageCl).visibility = View.VISIBLE
                it.findViewById<View>(R.id.addLi).visibility = View.GONE
                val imageView = it.findViewById<QMUIRadiusImageView2>(R.id.coverUrl)
                ImageLoader.loadImage(url, imageView)
            }
        }
    }

    /**
     * Reads the count from tab selection, falling back to 1 when no tab is selected.
     */
    private fun getSelectedCoverCount(): Int {
        return when {
            binding.oneCoverTv.isSelected -> 1
            binding.twoCoverTv.isSelected -> 2
            binding.threeCoverTv.isSelected -> 3

            else -> 1
        }
    }

    /**
     * Adds the preview under preFragmentTag so removePreFragment can find it again by that tag.
     */
    fun showPreviewFragment() {
        binding.previewContainer.visibility = View.VISIBLE
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.preFl, PostPreViewFragment.newInstance(postInfo), preFragmentTag)
        transaction.commit()
    }

    private fun removePreFragment() {
        val fragment = childFragmentManager.findFragmentByTag(preFragmentTag)
        // The container is hidden only when a preview fragment is actually attached; otherwise
        // nothing changes.
        if (fragment != null && fragment.isAdded) {
            val transaction = childFragmentManager.beginTransaction()
            transaction.remove(fragment).commit()
            binding.previewContainer.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // While the preview is open, back goes to each BaseFragment child instead of leaving.
        // Otherwise "key_cover" = "back" is broadcast to the host's fragments.
        if (binding.previewContainer.visibility == View.VISIBLE) {
            val fragments = childFragmentManager.fragments
            for (f in fragments) {
                if (f is BaseFragment) {
                    f.onBackPressed()
                }
            }
            return
        }

        val bundle = Bundle()
        bundle.putString("key_cover", "back")
        (requireActivity() as BaseActivity).postBundleToFragments(bundle)
    }
}
