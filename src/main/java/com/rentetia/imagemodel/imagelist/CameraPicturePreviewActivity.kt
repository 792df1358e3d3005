/*
 * Shows a swipeable full-screen preview of camera pictures passed in through the launching intent,
 * lets the user delete the shown picture, and hands the remaining list back as the result.
 * startPreview fills the shared preview settings and starts the activity. initView reads the
 * extras, turns each bean's url into an Item and wires the pager, delete button and title bar.
 * onAfterCreate pushes the items into the adapter and moves to currentIndex, and it runs again
 * after each delete. Back and deleting the last picture both end in onBackPressed, which returns
 * the beans that are left.
 */
package com.rentetia.imagemodel.imagelist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagemodel.R
import com.rentetia.imagemodel.bean.CameraInfoBean
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.PreviewItemFragment
import unnamed.ImageCallback2 as BitmapLoadListener
import unnamed.ImageLoaderEngine as DefaultImageEngine
import com.zhihu.matisse.internal.ui.adapter.PreviewPagerAdapter as PicturePagerAdapter
import com.zhihu.matisse.internal.entity.SelectionSpec as PreviewConfig
import unnamed.PreviewActionListener as PreviewFragmentListener
import unnamed.clickCallback

class CameraPicturePreviewActivity : BaseActivity(), ViewPager.OnPageChangeListener, PreviewFragmentListener {

    private lateinit var pager: ViewPager

    // 当前显示的 item 下标
    private var currentIndex = -1

    // 当前页的bottom size
    private lateinit var sizeTextView: TextView

    // 根容器
    private lateinit var rootView: View

    /**
     * Mirrors selectedBeans one to one by index, so a delete must remove the same index from both.
     */
    private val items: MutableList<Item> = ArrayList()

    lateinit var pagerAdapter: PicturePagerAdapter

    private var selectedBeans: java.util.ArrayList<CameraInfoBean> = java.util.ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.m_imagemodel_picture_preview
    }

    override fun initView() {
        // The unchecked cast fails if the launcher did not put this extra.
        selectedBeans = intent.getSerializableExtra("extra_select_bundle") as java.util.ArrayList<CameraInfoBean>
        currentIndex = intent.getIntExtra("extra_select_index", 0)
        for (bean in selectedBeans) {
            val item = Item.valueOf("PNG", bean.url)
            items.add(item)
        }
        rootView = findViewById(R.id.root_layout)
        findViewById<AppCompatTextView>(R.id.uploadTv).apply {
            isSelected = true
            setText(string.delete)
            clickCallback {
                deleteCurrent(it)
            }
        }
        sizeTextView = findViewById(R.id.size)
        pager = findViewById(R.id.pager)
        pager.addOnPageChangeListener(this)
        pagerAdapter = PicturePagerAdapter(
            supportFragmentManager, null, true
        )
        pager.adapter = pagerAdapter
        updateCounterText()
        initTitleBar()
        getTitleBar()?.leftBackIv?.clickCallback {
            onBackClicked(it)
        }
        getTitleBar()!!.setTitle(intent.getStringExtra("extra_title")!!)
    }

    private fun deleteCurrent(view: AppCompatTextView) {
        // Example: 3 pictures while viewing index 2; after removal 2 remain and the index drops to
        // 1, staying in range. Deleting at index 0 gives -1, which is clamped back to 0.
        selectedBeans.removeAt(currentIndex)
        items.removeAt(currentIndex)
        if (selectedBeans.isEmpty()) {
            onBackPressed()
        } else {
            currentIndex--
            if (currentIndex < 0) currentIndex = 0
            // Re-runs the adapter refresh so the pager and the counter reflect the shorter list.
            onAfterCreate()
        }
    }

    private fun onBackClicked(view: AppCompatImageView) {
        onBackPressed()
    }

    private fun updateCounterText() {
        // Index 0 of 3 items shows "1/3".
        sizeTextView.text = (currentIndex + 1).toString() + "/" + items.size
    }

    override fun onSwipeProgress(offset: Float) {
        // An offset of -1 marks a finished dismiss swipe: the background turns transparent and the
        // activity closes without an exit animation and without setting a result.
        if (offset == -1f) {
            rootView.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    com.rentetia.ui.R.color.transparent
                )
            )
            overridePendingTransition(0, 0)
            finish()
        } else {
            // Fades the black background as the swipe grows: offset 0.5 gives alpha 127, and the
            // 0.9 cap keeps alpha at 25 or more. Shifting alpha into the top byte leaves the RGB
            // part zero, so the color is black.
            val alpha = ((1 - (if (offset > 0.9f) 0.9f else offset)) * 255).toInt()
            val color = alpha shl 24
            rootView.setBackgroundColor(color)
        }
    }

    override fun onDismiss() {}

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        val adapter = pager.adapter as PicturePagerAdapter?
        if (currentIndex != -1 && currentIndex != position) {
            val item = adapter!!.instantiateItem(pager, currentIndex) as PreviewItemFragment
            item.resetView()
        }
        currentIndex = position
        updateCounterText()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onItemLongPress(item: Item, s: String) {

    }

    override fun onAfterCreate() {
        super.onAfterCreate()
        pagerAdapter.setItems(items)
        pagerAdapter.notifyDataSetChanged()
        pager.currentItem = currentIndex
        updateCounterText()
        // Only when the first page is shown, its bitmap is loaded through ImageLoader and set
        // directly on page 0's fragment.
        if (currentIndex == 0) {
            ImageLoader.load(
                this,
                selectedBeans[0].url,
                object : BitmapLoadListener {
                    override fun onMessage(msg: String?) {

                    }

                    override fun onImage(bitmap: Bitmap?) {
                        (pagerAdapter.instantiateItem(
                            pager,
                            0
                        ) as PreviewItemFragment).setBitmap(bitmap)
                        updateCounterText()
                    }
                }
            )
        }
    }

    override fun onBackPressed() {
        val intent = Intent()
        // Puts the list with any deletions under "key_data_list" so the caller can update its own
        // list.
        intent.putExtra("key_data_list", selectedBeans)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        fun startPreview(
            context: Context,
            list: ArrayList<CameraInfoBean>,
            index: Int,
            title: String,
            requestCode: Int,
        ) {
            // Settings go on the instance returned by getInstance before the activity starts,
            // preview-only with a delete option and one selectable item.
            val config = PreviewConfig.getInstance()
            config.maxSelectable = 1
            config.thumbnailScale = 0.85f
            config.imageEngine = DefaultImageEngine()
            config.previewOnly = true
            config.showDelete = true

            val intent = Intent(context, CameraPicturePreviewActivity::class.java)
            intent.putExtra("extra_select_bundle", list)
            intent.putExtra("extra_select_index", index)
            intent.putExtra("extra_title", title)
            // A result comes back only when a real request code is given and the context is an
            // Activity; otherwise the activity starts plainly.
            if (requestCode != -1 && context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
