/*
 * Lets the user gather up to six images in a three-column grid and returns them to the caller as a
 * parcelable list under "data", starting from any list passed in as "dataList". Tapping the add
 * cell asks for picture permission with request code 1001. When onPermissionSkipped reports that
 * same code, the picker opens, limited to the slots still free. Picked URIs come back through
 * onActivityResult and are appended to the adapter. The adapter adds a trailing add cell that
 * holds no data, so getItemCount, getItemViewType and getItem must agree on where that cell sits.
 */
package com.rentetia.modulemodel.module.addgroup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.R.mipmap
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.libpicture.helper.pickpicture.GifSizeFilter
import com.rentetia.moduleaide.R
import com.rentetia.modulemodel.R.string
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.R.style
import unnamed.DensityUtils2
import unnamed.FileProviderConfig
import unnamed.ImageLoaderEngine
import unnamed.OriginalChoosePicBinding
import unnamed.PickerLauncher
import unnamed.clickWithTrigger

class OriginalChoosePicActivity : BaseCameraPermissionActivity() {
    private lateinit var mDataBind: OriginalChoosePicBinding

    /**
     * The cap of 6 here is repeated in the picker's maxSelectable and in the tips text, so all
     * three must change together.
     */
    val adapter: MyAdapter by lazy { MyAdapter(mutableListOf(), 6) }

    override fun setupContentView() {
        mDataBind = OriginalChoosePicBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    /**
     * The content view is inflated from the binding in setupContentView, so no layout id is given
     * here.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        setupToolbar()
        with(mDataBind) {
            feedbackRecycler.layoutManager = GridLayoutManager(this@OriginalChoosePicActivity, 3)
            feedbackRecycler.adapter = adapter
            // The add cell always comes after the data, so a picture cell's position equals its
            // data index and remove(position) deletes the right item.
            adapter.setOnItemChildClickListener { _, view, position ->
                val id = view.id
                if (id == R.id.removeIv) {
                    adapter.remove(position)
                } else if (id == R.id.feedbackAddItem) {
                    // The picker is not opened here; it opens once the permission flow calls
                    // onPermissionSkipped with this same 1001.
                    requestPicturePermission(1001)
                }
            }
            // 返回已选图片
            doneBtn.clickWithTrigger {
                val intent = Intent()
                val arrayList = ArrayList<PictureInfoBean>()
                // Only adapter.data is copied, so the add cell, which getItem creates on demand,
                // is never returned.
                arrayList.addAll(adapter.data)
                intent.putParcelableArrayListExtra("data", arrayList)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
            tips.text = getString(string.m_model_add_max_picture_upload, 6)
            val dataList = intent.getParcelableArrayListExtra<PictureInfoBean>("dataList")
            adapter.setNewData(dataList)
        }
    }

    private fun setupToolbar() {
        initTitleBar()
        getTitleBar()?.apply {
            leftBackIcon.clickWithTrigger { onBackPressed() }
            title = getString(string.m_model_upload_proof_title)
            setLineVisible(true)
            rightBtnText.visibility = View.GONE
        }
    }

    override fun onPermissionSkipped(requestCode: Int) {
        if (requestCode == 1001) {
            openImagePicker()
        }
    }

    fun openImagePicker() {
        PickerLauncher.ofActivity(this)
            .choose(MimeType.ofImage())
            .showSingleMediaType(true)
            .theme(style.Matisse_Zhihu)
            .countable(true)
            .addFilter(GifSizeFilter())
            .capture(true)
            .maxSelectable(6 - adapter.data.size)
            .spanCount(4)
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(ImageLoaderEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .captureStrategy(FileProviderConfig(true, "${packageName}.fileprovider", "ExampleStudio"))
            .forResult(1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Each URI is wrapped with an empty path and type 3, which the adapter draws with the
            // picked-picture layout.
            val pictures = PickerLauncher.getUriResult(data).map { PictureInfoBean(it, "", 3) }
            val start = adapter.data.size
            adapter.data.addAll(pictures)
            // A full refresh is needed because appending changes both the item count and the
            // position of the add cell.
            adapter.notifyDataSetChanged()
        }
    }

    inner class MyAdapter(list: MutableList<PictureInfoBean>, picMax: Int) : BaseMultiItemQuickAdapter<PictureInfoBean, BaseViewHolder>(list) {
        val maxCount: Int
        /**
         * Types 0 and 3 share the picked layout, and only type 1 draws the add cell.
         */
        private val addMoreType = 1
        private var pickedItemType: Int
        private val imageRadius = DensityUtils2.dp2px(5f)

        init {
            pickedItemType = 0
            maxCount = picMax
            addItemType(pickedItemType, R.layout.m_aide_item_feedback_picture_picked)
            addItemType(addMoreType, R.layout.m_aide_item_feedback_add_more2)
            addItemType(3, R.layout.m_aide_item_feedback_picture_picked)
        }

        override fun convert(helper: BaseViewHolder, item: PictureInfoBean) {
            if (item.itemType == addMoreType) {
                with(helper) {
                    setImageResource(R.id.pickImageIv, mipmap.m_group_post_image)
                    setText(R.id.pickImageTv, com.rentetia.baselibrary.R.string.text_upload_picture)
                    addOnClickListener(R.id.feedbackAddItem)
                }
                return
            }
            // localPath is used when localUri is null.
            ImageLoader.showRound(
                item.localUri ?: item.localPath,
                helper.getView(R.id.pictureIv),
                imageRadius,
                RoundType.ALL,
                drawable.bg_radius5_f5
            )
            helper.addOnClickListener(R.id.pictureIv)
            helper.addOnClickListener(R.id.removeIv)
        }

        // One extra cell for the add button while below the limit
        override fun getItemCount(): Int {
            val size = data.size
            // The done button is refreshed on every count query, so it is enabled only while at
            // least one picture exists.
            mDataBind.doneBtn.isEnabled = size > 0
            // With 0 pictures the grid shows 1 cell (add only), with 4 it shows 5, and with 6 it
            // shows 6 and no add cell.
            return when {
                size == 0 -> 1
                size < maxCount -> size + 1
                else -> size
            }
        }

        override fun getItemViewType(position: Int): Int {
            val size = data.size
            return when {
                size == 0 -> addMoreType
                // At the limit there is no add cell; otherwise it is the last position, so every
                // earlier position keeps the type of its data item.
                size == maxCount -> super.getItemViewType(position)
                position == itemCount - 1 -> addMoreType
                else -> super.getItemViewType(position)
            }
        }

        /**
         * For the add cell position, a new placeholder of addMoreType is built on each call, so
         * convert receives an item whose type selects the add-cell branch.
         */
        override fun getItem(position: Int): PictureInfoBean? {
            val size = data.size
            return when {
                size == 0 -> PictureInfoBean(Uri.EMPTY, type = addMoreType)
                size == maxCount -> super.getItem(position)
                position == itemCount - 1 -> PictureInfoBean(Uri.EMPTY, type = addMoreType)
                else -> super.getItem(position)
            }
        }
    }

}
