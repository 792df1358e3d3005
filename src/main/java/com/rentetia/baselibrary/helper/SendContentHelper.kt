/*
 * Builds and animates a pop-up publish menu with a post card and an article card, attached to the
 * community tab fragment's view or to the activity content view. The constructor resolves the
 * activity and inflates the layout. Taps on the frame, mask, collapsed layout or close icon call
 * toggleMenu, which flips isShown and then starts animations that read their direction from
 * isShown as they are built. A card tap asks LoginCallback first; only on true does it route to
 * the publish screen, record post_click and toggle the menu again, and closing finishes in the
 * translate animation's end listener.
 */
package com.rentetia.baselibrary.helper

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.baselibrary.weight.HomeNavigationView
import com.rentetia.libutils.Utils
import unnamed.AnalyticsTracker
import unnamed.AnimationListenerAdapter
import unnamed.Analytics
import unnamed.Debouncer
import unnamed.RouteNavigator
import unnamed.clicks
import unnamed.dp

/**
 * 展开 写帖子、发 Post
 */
class SendContentHelper(private val context: Any, private var fromType: PublishFromType,
                        private val loginCallback: LoginCallback, private val requestCode:Int,
                        private var sensorType:String?) {
    /**
     * Passed to the publish screens as id and name, with null sent as an empty string; set through
     * setContent.
     */
    private var contentId: String? = null
    private var contentName: String? = null

    private var contentLayout: View? = null
    private var showFrame: View? = null
    private var postContentBg: View? = null
    private var articleContentBg: View? = null
    private var closeView: View? = null
    private var rootView: View? = null
    /**
     * True while the menu is open; toggleMenu flips it before the animations are built, because
     * each create*Animation method picks its direction from it.
     */
    private var isShown = false
    /**
     * Dimming overlay created only for TYPE_CHANNEL and TYPE_COMM_CIRCLE; it stays null for every
     * other entry type.
     */
    private var maskView: View? = null

    private val showConstraintSet: ConstraintSet = ConstraintSet()
    private val hideConstraintSet: ConstraintSet = ConstraintSet()

    private val timerHelper = Debouncer()



    /**
     * Returns true to let the chosen publish action go ahead; on false, publishPost and
     * publishWritings do nothing and the menu stays as it is.
     */
    fun interface LoginCallback {
        fun checkLogin(clickType: ClickType): Boolean
    }

    private lateinit var activity: Activity

    /**
     * activity must be set before initViews runs, since every view and colour lookup there uses
     * it; a Fragment's context is cast to Activity, which throws if it is not one.
     */
    init {
        if (context is Activity) {
            activity = context
        } else if (context is Fragment) {
            activity = context.requireContext() as Activity
        } else {
            Utils.getApp()
        }
        initViews()
    }

    enum class ClickType {
        POST,
        WRITINGS
    }

    fun initViews() {
        val inflaterRoot: View?
        val self = this@SendContentHelper
        // fromType is read only here for attachment, so a later setFromType call changes the
        // analytics source and bottomPointType but not where the menu sits or whether the mask
        // exists.
        if (fromType == PublishFromType.TYPE_CHANNEL || fromType == PublishFromType.TYPE_COMM_CIRCLE) {
            maskView = View(activity).apply {
                setBackgroundColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.c_40_black))
                // Searches the whole decor view tree for the first HomeNavigationView; if none is
                // found, parent stays null and the mask is created but never added.
                val homeNavigationView = getAllChildViews(activity.window.decorView).find {
                    it is HomeNavigationView
                }
                // The mask is 55dp high, full width and pinned to the bottom of the navigation
                // view's parent; that parent cast throws if it is not a ConstraintLayout.
                val height = (55f).dp()
                val lp = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                val parent = homeNavigationView?.let { it.parent as ConstraintLayout }
                lp.bottomToBottom = parent?.id ?: ConstraintLayout.LayoutParams.UNSET
                parent?.addView(this, lp)
                visibility = View.GONE
            }
            // If the community tab fragment is missing or has no view, inflaterRoot is null and
            // the inflated menu is never attached.
            inflaterRoot = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(HomeTabIndex.TAB_COMMUNITY.tag)?.view
        } else {
            inflaterRoot = activity.findViewById<View>(android.R.id.content)
        }
        // Inflated without a parent and then added at full size, so it only appears when
        // inflaterRoot is a ViewGroup.
        rootView = LayoutInflater.from(activity).inflate(R.layout.m_group_layout_new_post, null).apply {
            if (inflaterRoot is ViewGroup) {
                inflaterRoot.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }
        contentLayout = rootView?.findViewById(R.id.senContentCl)
        showFrame = rootView?.findViewById(R.id.showFl)
        postContentBg = rootView?.findViewById(R.id.postContentBgCard)
        articleContentBg = rootView?.findViewById(R.id.articleContentBgCard)
        closeView = rootView?.findViewById(R.id.closeIv)
        // Both casts require the layout's root to be a ConstraintLayout; any other root type
        // throws ClassCastException.
        showConstraintSet.clone(rootView as ConstraintLayout)
        hideConstraintSet.clone(rootView as ConstraintLayout)
        // The four blocks below all call toggleMenu, so tapping any of these views opens a closed
        // menu or closes an open one.
        run {
            val view = maskView
            if (view != null) {
                view.clicks {
                    toggleMenu()
                }
            }
        }
        run {
            val view = showFrame
            if (view != null) {
                view.clicks {
                    toggleMenu()
                }
            }
        }
        run {
            val view = contentLayout
            if (view != null) {
                view.clicks {
                    toggleMenu()
                }
            }
        }
        run {
            val view = closeView
            if (view != null) {
                view.clicks {
                    toggleMenu()
                }
            }
        }
        run {
            val view = articleContentBg
            if (view != null) {
                view.clicks {
                    if (self.fromType == PublishFromType.TYPE_CHANNEL) {
                        //打点 发点帖入口6写文章
                        AnalyticsTracker.getInstance().setWriteInToPost("6")
                    }
                    publishWritings()
                }
            }
        }
        run {
            val view = postContentBg
            if (view != null) {
                view.clicks {
                    if (self.fromType == PublishFromType.TYPE_CHANNEL) {
                        //打点 发点帖入口7post
                        AnalyticsTracker.getInstance().setWriteInToPost("7")
                    }
                    publishPost()
                }
            }
        }
        setIcons()
    }

    /**
     * Example: with fromType TYPE_TAG and no content set, the route gets id "", name "" and
     * bottomPointType 7, and post_click is tracked with source 7 and type 1.
     */
    fun publishPost() {
        val checkResult = loginCallback.checkLogin(ClickType.POST)
        if (checkResult) {
            RouteNavigator.instance.toPublishPost(
                context = context,
                id = contentId.orEmpty(),
                name = contentName.orEmpty(),
                bottomPointType = fromType.index,
                requestCode = requestCode,
                sensorType = sensorType)
            HashMap<String, Any>().apply {
                put("source", fromType.index)
                put("type", 1)//1post
                Analytics.getInstance().track(Utils.getApp(), "post_click", this)
            }
            // toggleMenu flips isShown rather than forcing a close, so the menu's next state
            // depends on its current one.
            toggleMenu()
        }
    }

    /**
     * Mirrors publishPost with ClickType.WRITINGS, the article route and type 2; here a null
     * sensorType is sent as an empty string.
     */
    fun publishWritings() {

        val checkLogin = loginCallback.checkLogin(ClickType.WRITINGS)
        if (checkLogin) {
            RouteNavigator.instance.toPublishArticle(
                context = context,
                id = contentId.orEmpty(),
                name = contentName.orEmpty(),
                bottomPointType = fromType.index,
                requestCode = requestCode,
                sensorType = sensorType.orEmpty())
            HashMap<String, Any>().apply {
                put("source", fromType.index)
                put("type", 2)//2 article
                Analytics.getInstance().track(Utils.getApp(), "post_click", this)
            }
            toggleMenu()
        }
    }

    fun handleClick(from: ClickType) {
        when (from) {
            ClickType.POST -> {
                publishPost()
            }
            ClickType.WRITINGS -> {
                publishWritings()
            }
        }
    }

    fun setContent(id: String?, name: String?) {
        this.contentId = id
        this.contentName = name
    }

    /**
     * Opening makes the expanded views visible at once; closing leaves them visible so the
     * slide-out can play, and the translate end listener hides them afterwards.
     */
    fun toggleMenu() {
        isShown = !isShown
        if (isShown) {
            contentLayout?.visibility = View.GONE
            showFrame?.visibility = View.VISIBLE
            maskView?.visibility = View.VISIBLE
        }
        showFrame?.setBackgroundColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.c_40_black))
        startAnimations()
    }

    fun setSensorType(type: String?) {
        this.sensorType = type
    }

    fun setRootVisible(isShow: Boolean) {
        rootView?.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    fun setFromType(type: PublishFromType) {
        this.fromType = type
    }

    /**
     * Both cards start together, but the article card runs 230ms against the post card's 200ms, so
     * it finishes 30ms later.
     */
    fun startAnimations() {
        postContentBg?.clearAnimation()
        articleContentBg?.clearAnimation()
        postContentBg?.startAnimation(createTranslateAnimation(200L))
        articleContentBg?.startAnimation(createTranslateAnimation(230L))
        closeView?.startAnimation(createRotateAnimation(200L))
        showFrame?.startAnimation(createAlphaAnimation(200L))
        maskView?.startAnimation(createAlphaAnimation(200L))
    }

    fun setIcons() {
        val ivWriteEssay = rootView?.findViewById<ImageView>(R.id.layoutWriteEssayIv)
        ivWriteEssay?.setImageResource(R.drawable.m_group_ic_circle_publish_article)
        val postIv = rootView?.findViewById<ImageView>(R.id.postContentIv)
        postIv?.setImageResource(R.drawable.m_group_ic_circle_publish_post)
    }

    fun restoreState(bundle: Bundle) {

    }

    /**
     * Fades 0 to 1 when opening and 1 to 0 when closing; with no fillAfter set, the view is drawn
     * at full alpha again once the fade ends.
     */
    fun createAlphaAnimation(time: Long): AlphaAnimation {
        val fromAlpha: Float
        val toAlpha: Float
        if (isShown) {
            fromAlpha = 0f
            toAlpha = 1f
        } else {
            fromAlpha = 1f
            toAlpha = 0f
        }
        val alphaAnim = AlphaAnimation(fromAlpha, toAlpha).apply {
            duration = time
            interpolator = LinearInterpolator()
        }
        return alphaAnim
    }

    /**
     * X values are fractions of the view's own width: opening slides in from one width to the
     * right (1 to 0), closing slides back out (0 to 1), and fillAfter holds the end position.
     */
    fun createTranslateAnimation(time: Long): TranslateAnimation {
        val fromX: Float
        val toX: Float
        if (isShown) {
            fromX = 1f
            toX = 0f
        } else {
            fromX = 0f
            toX = 1f
        }
        val fromY: Float = 0f
        val toY: Float = 0f
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            fromX,
            Animation.RELATIVE_TO_SELF,
            toX,
            Animation.RELATIVE_TO_SELF,
            fromY,
            Animation.RELATIVE_TO_SELF,
            toY
        )
        animation.duration = time
        animation.interpolator = LinearInterpolator()
        animation.fillAfter = true
        // Both card animations carry this listener, so on close the visibility reset runs once per
        // card, the second run repeating the same changes.
        animation.setAnimationListener(object: AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                if (!isShown) {
                    contentLayout?.visibility = View.VISIBLE
                    showFrame?.visibility = View.GONE
                    maskView?.visibility = View.GONE
                }
            }
        })
        return animation
    }

    /**
     * Turns the close icon about its centre, 0 to 45 degrees when opening and back when closing;
     * fillAfter keeps the final angle.
     */
    fun createRotateAnimation(time: Long): RotateAnimation {
        val fromDegrees: Float
        val toDegrees: Float
        if (isShown) {
            fromDegrees = 0f
            toDegrees = 45f
        } else {
            fromDegrees = 45f
            toDegrees = 0f
        }
        val rotateAnimation = RotateAnimation(
            fromDegrees,
            toDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = time
            interpolator = LinearInterpolator()
            fillAfter = true
        }
        return rotateAnimation
    }

    /**
     * Depth-first, each child followed by its own descendants, never including view itself.
     * Example: a root holding A, where A holds B, gives [A, B]; a null or non-group view gives an
     * empty list.
     */
    fun getAllChildViews(view: View?): ArrayList<View> {
        val allChildren = ArrayList<View>()
        view ?: return allChildren
        if (view is ViewGroup) {
            // The range includes childCount, where getChildAt returns null; the null check skips
            // that index.
            for (i in 0..view.childCount) {
                val childView = view.getChildAt(i)
                childView?.let { innerChildView ->
                    allChildren.add(innerChildView)
                    allChildren.addAll(getAllChildViews(innerChildView))
                }
            }
        }
        return allChildren
    }

    /**
     * Cancels the Debouncer and stops running animations on the two cards and the close icon.
     */
    fun release() {
        timerHelper.cancel()
        postContentBg?.clearAnimation()
        articleContentBg?.clearAnimation()
        closeView?.clearAnimation()
    }
}
