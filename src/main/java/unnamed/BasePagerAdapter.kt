package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** A pager adapter of plain views: each page is the view that [createItemView] builds for it. */
abstract class BasePagerAdapter : PagerAdapter() {

    abstract fun createItemView(position: Int, view: View?): View

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = createItemView(position, null)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
