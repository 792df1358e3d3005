/*
 * Shows a post list for one small tool, built with list type 3 and the tool's id, with a thin top
 * line that starts hidden. newInstance stores the arguments, and createBlogModel reads them back
 * when the base class builds the presenter. receiveMessage adds incoming new posts whose widget id
 * matches the presenter's search keyword, and turns the top line on or off on request.
 * initPlaceholderView works out where the empty-state view goes below the search area and tab
 * strip.
 */
package com.rentetia.m.group.module.postlist.small

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.rentetia.baselibrary.model.bean.SmallToolsBean
import com.rentetia.libutils.LogUtils
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.module.postlist.base.BasePostListFragment
import com.rentetia.m.group.module.postlist.base.mvpcontract.BasePostListPresenter
import com.rentetia.m.group.module.postlist.small.mvpcontract.WishPostListPresenter
import com.rentetia.ui.R
import unnamed.CommonEmptyViewHelper
import unnamed.DensityUtils2
import unnamed.ScreenUtils2

class WishPostListFragment: BasePostListFragment() {
    companion object {

        /**
         * isIds is passed on to the presenter later through createBlogModel; the list type is
         * always 3.
         */
        fun newInstance(bean: SmallToolsBean, isIds:Boolean=false): WishPostListFragment {
            val instance = WishPostListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isIds", isIds)
            bundle.putInt("type", 3)
            bundle.putString("type_id", bean.id)
            instance.arguments = bundle
            return instance
        }
    }

    override fun createBlogModel(type: Int, typeId: String?): BasePostListPresenter {
        // When arguments are absent, the isIds flag passed here is null rather than false.
        return WishPostListPresenter(this, mRepository, type, typeId, arguments?.getBoolean("isIds"))
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The line view is added here but hidden at once; only a "showLine" message makes it
        // visible.
        addRefreshLayoutTopMargin(R.dimen.line_height, R.color.lineColor)
        topMarginView?.visibility = View.GONE
    }

    /**
     * "newPost" bundles are handled here alone and never reach super, even when the post is
     * dropped. "showLine" sets the line's visibility, and any other message goes to the base
     * class.
     */
    override fun receiveMessage(bundle: Bundle) {
       if (bundle.containsKey("newPost")) {
           val p = bundle.getSerializable("newPost")
           if (p != null && p is PostDetailInfo) {
               // A post is added only when its widget id is non-empty and equals the presenter's
               // search keyword; a null id counts as an empty string and returns early.
               if ((p.post?.widgetId ?: "")==presenter.getSearchKeyword()){
                   if (p.post?.widgetId.isNullOrEmpty()) return
                   if (p.post?.widgetId!=presenter.getSearchKeyword()) return
                   presenter.addPost(p)
                   return
               }
           }
        }else if(bundle.containsKey("showLine")){
           val showLine = bundle.getBoolean("showLine")
           LogUtils.e("WishPostListFragment  showLine = $showLine")
           topMarginView?.visibility =if (showLine) View.VISIBLE else View.GONE
       } else {
           super.receiveMessage(bundle)
       }
    }

    override fun initPlaceholderView() {
        super.initPlaceholderView()

        // The usable height is the screen height minus the status bar height, minus the search
        // area and a 120dp tab strip. For example, 2000 − 80 = 1920, then 1920 − 691 − 360 = 869.
        val statusH = ScreenUtils2.getScreenHeight() - getStatusBarHeight()

        // The search area scales with screen width from a 375-wide design where it is 240 tall, so
        // a 1080px screen gives 1080 / 375 × 240 = 691.
        val searchH = (ScreenUtils2.getScreenWidth() / 375f * 240).toInt()
        val tabH = DensityUtils2.dp2px(120f)
        val h = statusH -searchH -tabH
        val t = placeholderView
        if (t != null) {
            val ig = t as CommonEmptyViewHelper
            // MATCH_PARENT width and WRAP_CONTENT height, so the view's measured height is its
            // content height.
            ig.getView().layoutParams = FrameLayout.LayoutParams(-1, -2)


            // This is posted so it runs after layout, when the height is known. A 300px view in
            // 869px gets an offset of (869 − 300) / 2 = 284.
            t.getView().post{
                // centre the placeholder in the remaining space
                ig.setTopOffset((h - ig.getView().height) / 2)
            }

        }
    }

}
