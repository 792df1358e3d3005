/*
 * Feeds a ViewPager one CENTER_CROP ImageView per entry of images, each loaded with Glide. The
 * page count comes from images alone. setEditCovers puts a cover's url in place of the url at the
 * same index when that cover url is non-empty, and forces every page to be rebuilt.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.rentetia.model.bean.ModeCoverInfo

/** The pages of a model's cover banner: one image a url. Edited covers, when set, are shown in place of the urls. */
class BannerImageAdapter(private val context: Context, private val images: ArrayList<String>) : PagerAdapter() {
    private var editCovers: List<ModeCoverInfo>? = null

    fun getImages(): List<String> = images

    fun setEditCovers(covers: List<ModeCoverInfo>?) {
        editCovers = covers
        notifyDataSetChanged()
    }

    /**
     * Falls back to images[position] when there are no covers, fewer covers than pages
     * (getOrNull), or a null or empty cover url. With covers only for positions 0 and 1, page 2
     * still shows images[2].
     */
    private fun urlAt(position: Int): String =
        editCovers?.getOrNull(position)?.url?.takeIf { it.isNotEmpty() } ?: images[position]

    override fun getCount(): Int = images.size

    /**
     * POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged, which
     * is how new covers reach pages already on screen.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(urlAt(position)).into(imageView)
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
