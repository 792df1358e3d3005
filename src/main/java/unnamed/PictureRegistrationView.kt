/*
 * Renders a row of picture thumbnails and an add button inside the content LinearLayout of a root
 * view, rebuilding every child on each change. This class owns the picture list: addPictures and
 * removePicture change it and then call refreshList, which replaces the whole child set. Each
 * thumbnail has a delete button that removes its bean. The add button hands the current list to
 * addAction. rootViewLazy and the size fields must be set before refreshList runs, because its
 * layout math reads them.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.iofile.model.bean.PictureInfoBean
import com.rentetia.modulemodel.R

/**
 * 图片登记间
 */
class PictureRegistrationView protected constructor() : BaseView4(null) {

    /**
     * Resolved on first access through requireRootView, so it must be assigned before any refresh.
     */
    lateinit var rootViewLazy: Lazy<View>

    var itemWidth = 0

    var itemHeight = 0

    var containerWidth = 0

    var cornerRadius = 0

    private var addAction: ((ArrayList<PictureInfoBean>) -> Unit)? = null

    private var saveAction: ((ArrayList<PictureInfoBean>) -> Unit)? = null

    private fun requireRootView(): View {
        return rootViewLazy.value
    }

    /**
     * Only refreshList initializes this list, so getPictures, addPictures and removePicture need
     * one refreshList call first.
     */
    private lateinit var pictures: ArrayList<PictureInfoBean>

    fun getPictures(): ArrayList<PictureInfoBean> = pictures

    /**
     * An empty input is ignored, so no rebuild happens.
     */
    fun addPictures(pictureList: ArrayList<PictureInfoBean>) {
        if (pictureList.isNotEmpty()) {
            this.pictures.addAll(pictureList)
            refreshList(pictures)
        }
    }

    /**
     * Rebuilds only when the bean was present; remove drops the first element equal to it.
     */
    fun removePicture(bean: PictureInfoBean) {
        if (pictures.remove(bean)) {
            refreshList(pictures)
        }
    }

    /**
     * A null list resets the pictures to a new empty list. With zero pictures the row holds one
     * centered add button. With one picture it holds that picture and then the add button. With
     * two or more it holds the first two pictures and no add button.
     */
    fun refreshList(list: ArrayList<PictureInfoBean>?) {
        // The caller's list is kept by reference, so later adds and removes change that same list.
        pictures = list ?: ArrayList()
        val contentContainer = requireRootView().findViewById<LinearLayout>(R.id.dialogRegistrationContentLl)
        val size = list?.size ?: 0
        when {
            size == 0 -> {
                contentContainer.removeAllViews()
                val addBtn = createAddButton()
                val layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
                // Centers the button, for example container 300 and item 100 give a start margin
                // of 100 pixels.
                layoutParams.marginStart = (containerWidth - itemWidth) / 2
                contentContainer.addView(addBtn, layoutParams)
            }
            size == 1 -> {
                contentContainer.removeAllViews()
                var picture = list!![0] // 第一张图片
                val pictureItem = createPictureItem(picture)
                val layoutParamsItem = LinearLayout.LayoutParams(itemWidth, itemHeight)
                layoutParamsItem.marginStart = 20f.dp
                layoutParamsItem.marginEnd = 15f.dp
                contentContainer.addView(pictureItem, layoutParamsItem)

                val addBtn = createAddButton() // 添加按钮
                val layoutParamsAdd = LinearLayout.LayoutParams(itemWidth, itemHeight)
                layoutParamsAdd.marginEnd = 20f.dp
                contentContainer.addView(addBtn, layoutParamsAdd)
            }
            else -> {
                // Pictures past index 1 stay in the list but are not drawn.
                contentContainer.removeAllViews()
                var picture = list!![0]
                val pictureItem = createPictureItem(picture)
                val layoutParamsItem = LinearLayout.LayoutParams(itemWidth, itemHeight)
                layoutParamsItem.marginStart = 20f.dp
                layoutParamsItem.marginEnd = 15f.dp
                contentContainer.addView(pictureItem, layoutParamsItem)

                picture = list[1]
                val pictureItem2 = createPictureItem(picture)
                val layoutParamsItem2 = LinearLayout.LayoutParams(itemWidth, itemHeight)
                layoutParamsItem2.marginEnd = 20f.dp
                contentContainer.addView(pictureItem2, layoutParamsItem2)
            }
        }

    }

    fun createPictureItem(bean: PictureInfoBean): View {
        val picture = ConstraintLayout(context)
        // The delete button's constraints below anchor to this id, pinning the button to the
        // item's top-end corner.
        picture.id = R.id.m_model_registration_add

        val imageView = AppCompatImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // Prefers localUri and falls back to localPath when localUri is null.
        val uri = if (bean.localUri == null) bean.localPath else bean.localUri
        ImageLoader.showRound(uri, imageView, cornerRadius, RoundType.ALL, com.rentetia.baselibrary.R.drawable.bg_radius5_gray)
        val imageViewLayoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        picture.addView(imageView, imageViewLayoutParams)

        val clearBtn = AppCompatImageView(context)
        val top = 5f.dp
        val picLeft = 12f.dp
        val right = 5f.dp
        val bottom = 12f.dp
        // Left and bottom padding (12dp) is larger than top and right (5dp), which places the icon
        // toward the top-end of its 32dp-wide box.
        clearBtn.setPadding(picLeft, top, right, bottom)
        // Removing the bean calls refreshList, which discards this item and recreates the row.
        clearBtn.clickWithTrigger {
            removePicture(bean)
        }
        clearBtn.setImageResource(com.rentetia.ui.R.mipmap.ic_delete_bg_black)
        val clearBtnLayoutParams = ConstraintLayout.LayoutParams(32f.dp, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        clearBtnLayoutParams.topToTop = picture.id
        clearBtnLayoutParams.endToEnd = picture.id
        picture.addView(clearBtn, clearBtnLayoutParams)

        return picture
    }

    fun createAddButton(): View {
        // Inflated without a parent, so its size and margins come from the addView call in
        // refreshList.
        val addBtn = LayoutInflater.from(context).inflate(R.layout.m_model_layout_registration_add, null)
        addBtn.clickWithTrigger {
            // Passes the live list, not a copy; if addAction is unset, the click does nothing.
            addAction?.invoke(pictures)
        }

        return addBtn
    }
}
