/*
 * Shows first-use guides over the screen and records which ones the user has seen, using a
 * persisted flag store. Each guide type maps to a string key. isGuideEnabled reads that key before
 * anything is shown, and markGuideSeen sets it, so types that share a key are hidden together.
 * Single hint cards are inflated straight into a caller's container. Highlight tours are built
 * step by step into a GuideOverlay through GuideFactory and HighLightBuilder, and layout or draw
 * callbacks then move space placeholder views onto the highlighted area so the hint layout can
 * anchor to it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.helper.GuideNewIndex
import com.rentetia.baselibrary.helper.guide.core.GuideOverlay
import com.rentetia.baselibrary.helper.guide.model.HighLight
import com.rentetia.baselibrary.helper.guide.model.HighLightBuilder
import com.rentetia.libutils.LogUtils

/**
 * Instance state is the last built overlay plus radius fields used by the GUIDE_HOME_REC_3 step;
 * the companion holds helpers that need no instance, including the self-contained workbench guide.
 */
class GuideManager {

    /**
     * Returns false and leaves parent untouched when the type's key is already flagged. Otherwise
     * it replaces every child of parent with the inflated card and returns true. Both branches
     * pick the same layout, so every type gets that card.
     */
    fun inflateGuideForm(context: Context, typeForm: GuideNewIndex, parent:ViewGroup) :Boolean {
        val isChecked = isGuideEnabled(typeForm)
        if (!isChecked){
            return false
        }
        val guideLayoutRes =when (typeForm) {
            GuideNewIndex.GUIDE_DEVICE_1 -> {
                R.layout.guide_home_print_4
            }
            else -> {
                R.layout.guide_home_print_4
            }
        }
        // Inflated with no root, so its layout params come from the addView call below.
        val guideView = View.inflate(context, guideLayoutRes, null)
        // The close button removes the card and marks the type seen; the flag is written only on
        // this tap, not when the card is shown.
        guideView?.findViewById<AppCompatImageView>(R.id.clear)?.clickWithTrigger {
            removeViewAndDismiss(parent, guideView, this, typeForm, it)
        }
        parent.removeAllViews()
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height taken from the
        // card's content.
        parent.addView(guideView,ViewGroup.LayoutParams(-1,-2))
        return true
    }
    /**
     * Unlike inflateGuideForm, this checks no flag and writes none. The caller decides whether to
     * show the card and supplies clearFunction, which is all that runs when the close button is
     * tapped; the card stays in parent unless that callback removes it.
     */
    fun showTextGuide(
        context: Context,
        typeForm: GuideNewIndex,
        tfTipStr: CharSequence,
        parent:ViewGroup,
        clearFunction: (() -> Unit)
    ){
        val guideLayoutRes = when (typeForm) {
            else -> {
                R.layout.guide_home_print_5
            }
        }

        val guideView = View.inflate(context, guideLayoutRes, null)
        // LinkMovementMethod lets ClickableSpan links inside tfTipStr respond to taps; apply
        // returns the text view, so the text is set on the same view in this chain.
        guideView?.findViewById<AppCompatTextView>(R.id.text)?.apply {
            movementMethod = LinkMovementMethod.getInstance()
        }?.text = tfTipStr
        guideView?.findViewById<AppCompatImageView>(R.id.clear)?.clickWithTrigger {
            clearFunction.invoke()
        }
        // Clears parent first, so after this call the card is parent's only child.
        parent.removeAllViews()
        parent.addView(guideView,ViewGroup.LayoutParams(-1,-2))
    }

    /**
     * Builds one overlay step per view, pairing highLightViewList[i] with typeFormList[i], and
     * registers guideChangedListener on the whole tour. Only the first type's flag decides whether
     * anything is built, so typeFormList must be non-empty and at least as long as the view list,
     * or indexing throws. Nothing here writes a flag.
     */
    fun showHighlights(context: Activity,highLightViewList:ArrayList<View>,
        typeFormList: ArrayList<GuideNewIndex>,
        radiusX :Int = 0,
        radiusY :Int = 0,
        padding :Int = 0,
        shape: HighLight.Shape = HighLight.Shape.ROUND_RECTANGLE,
        round: Int = DensityUtils.dp2px(5f),
        guideChangedListener: GuideListener
    ) {
        val isChecked = isGuideEnabled(typeFormList[0])
        if (!isChecked){
            return
        }
        val guideBuilder = GuideFactory.get(context).create("guide")
        var highLightShape : HighLight.Shape = HighLight.Shape.CIRCLE
        // 圆角在每次循环开始时重置为参数值
        var highLightRound = round
        highLightViewList.forEachIndexed { idx, v ->
            val typeForm = typeFormList[idx]
            // Declared inside the loop, so a radius set for one step never carries into the next.
            var highLightRadiusX = radiusX
            var highLightRadiusY = radiusY
            // The shape and round are reset to the arguments for each view.
            highLightShape = shape
            highLightRound = round
            val guideLayoutRes =when (typeForm) {
                GuideNewIndex.GUIDE_HOME_REC_1 -> {
                    R.layout.guide_home_rec_1
                }

                GuideNewIndex.GUIDE_HOME_REC_2 -> {
                    R.layout.guide_home_rec_2
                }

                GuideNewIndex.GUIDE_HOME_REC_3 -> {
                    // Takes the radii from the instance fields, which start at 0.
                    highLightRadiusX = rec3RadiusX
                    highLightRadiusY = rec3RadiusY
                    R.layout.guide_home_rec_3
                }
                GuideNewIndex.GUIDE_HOME_REC_4 -> {
                    // Half the view's current size, so the rounded rectangle spans the view's
                    // bounds. Width and height are read now, so a view not yet laid out gives
                    // radius 0. Example: a 240x76 px view gives radii 120 and 38, with 19dp
                    // corners.
                    highLightRadiusX = v.width/2
                    highLightRadiusY = v.height/2
                    highLightShape = HighLight.Shape.ROUND_RECTANGLE
                    highLightRound = DensityUtils.dp2px(19F)
                    R.layout.guide_home_rec_4
                }
                GuideNewIndex.GUIDE_HOME_TOOLS -> {
                    R.layout.guide_home_tools
                }
                GuideNewIndex.GUIDE_HOME_PRINT_1 -> {
                    R.layout.guide_home_print_1
                }
                GuideNewIndex.GUIDE_HOME_PRINT_2 -> {
                    // Same half-size radii as REC_4, but the corner value keeps the round
                    // argument.
                    highLightRadiusX = v.width/2
                    highLightRadiusY = v.height/2
                    highLightShape = HighLight.Shape.ROUND_RECTANGLE
                    R.layout.guide_home_print_2
                }

                GuideNewIndex.GUIDE_HOME_PRINT_3 -> {
                    highLightRadiusX = v.width/2
                    highLightRadiusY = v.height/2
                    highLightShape = HighLight.Shape.ROUND_RECTANGLE
                    R.layout.guide_home_print_3
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL->{
                    R.layout.guide_model_1
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_2->{
                    R.layout.guide_model_2
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_3->{
                    R.layout.guide_model_3
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_4->{
                    R.layout.guide_model_4
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_5->{
                    R.layout.guide_model_5
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_6->{
                    R.layout.guide_model_6
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_7->{
                    R.layout.guide_model_7
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_8->{
                    R.layout.guide_model_8
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_9->{
                    R.layout.guide_model_9
                }
                GuideNewIndex.GUIDE_DEVICE_NET_1 -> {
                    R.layout.guide_device_net
                }
                GuideNewIndex.GUIDE_COMM_SORT -> {
                    R.layout.guide_comm_rec_1
                }
                GuideNewIndex.GUIDE_COMM_FILTER -> {
                    R.layout.guide_comm_rec_2
                }
                else -> {
                    // Any type not listed falls back to the first home-recommendation layout.
                    R.layout.guide_home_rec_1
                }
            }

            // Copied to a val because highLightShape is one var shared by all iterations. The
            // listener below runs later, and if it read the var then, it would see the last view's
            // shape.
            val pageShape = highLightShape
            // Pairs the hint layout with the nextIv id and the 70% black mask. When the layout is
            // inflated, the listener hands it and the overlay to alignSpaceView, which places the
            // space view over v.
            guideBuilder.add(
                HighLightBuilder.newInstance()
                    .addHighLight(
                        v, highLightShape, highLightRound,
                        padding,
                        padding,
                        highLightRadiusX,
                        highLightRadiusY,
                        null
                    )
                    .setLayoutRes(guideLayoutRes, R.id.nextIv) //自定义引导页
                    .setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c_70_black)) //全局遮罩层背景
                    .setOnLayoutInflatedListener { view, overlay ->
                        alignSpaceView(
                            v,
                            pageShape,
                            highLightRadiusX,
                            highLightRadiusY,
                            padding,
                            view,
                            overlay
                        )
                    }

            )
        }

        guideBuilder.setListener(
            guideChangedListener
        )

        // Keeps the built overlay in controller, replacing any earlier one.
        controller = guideBuilder.build()
    }

    private var controller :GuideOverlay? = null

    private var shape: HighLight.Shape = HighLight.Shape.ROUND_RECTANGLE
    /**
     * Radii for the GUIDE_HOME_REC_3 step; both start at 0.
     */
    private var rec3RadiusX :Int = 0
    private var rec3RadiusY :Int = 0

    /**
     * Returns true while the type's key is not flagged. Types sharing a key share the answer; for
     * example, all four GUIDE_HOME_REC_* types read "guide_home_rec". Types without a branch
     * return true, so they always count as enabled.
     */
    fun isGuideEnabled(typeForm: GuideNewIndex):Boolean {
        return when (typeForm) {
            GuideNewIndex.GUIDE_HOME_REC_1 ,
            GuideNewIndex.GUIDE_HOME_REC_2,
            GuideNewIndex.GUIDE_HOME_REC_3,
            GuideNewIndex.GUIDE_HOME_REC_4->{
                SpFlagStore.isNotFlagged("guide_home_rec")
            }
            GuideNewIndex.GUIDE_HOME_TOOLS->{
                SpFlagStore.isNotFlagged("guide_home_tools")
            }
            GuideNewIndex.GUIDE_HOME_PRINT_1 ,
            GuideNewIndex.GUIDE_HOME_PRINT_2 ,
            GuideNewIndex.GUIDE_HOME_PRINT_3->{
                SpFlagStore.isNotFlagged("guide_home_print")
            }
            GuideNewIndex.GUIDE_MODEL_DETAIL,
            GuideNewIndex.GUIDE_MODEL_DETAIL_5->{
                SpFlagStore.isNotFlagged("guide_model_info_mine")
            }
            GuideNewIndex.GUIDE_MODEL_DETAIL_6,
            GuideNewIndex.GUIDE_MODEL_DETAIL_9->{
                SpFlagStore.isNotFlagged("guide_model_edit_price")
            }
            GuideNewIndex.GUIDE_MODEL_DETAIL_8->{
                SpFlagStore.isNotFlagged("guide_model_info")
            }
            GuideNewIndex.GUIDE_COMM_SORT,
            GuideNewIndex.GUIDE_COMM_FILTER->{
                SpFlagStore.isNotFlagged("guide_comm_home")
            }
            GuideNewIndex.GUIDE_DEVICE_1->{
                //设备管理guide
                SpFlagStore.isNotFlagged("guide_device_1")
            }
            GuideNewIndex.GUIDE_HOME_SOCIAL_1 -> {
                SpFlagStore.isNotFlagged("guide_home_social")
            }
            GuideNewIndex.GUIDE_HOME_SOCIAL_2 -> {
                SpFlagStore.isNotFlagged("guide_home_social_2")
            }
            GuideNewIndex.GUIDE_HOME_MINE_1 -> {
                SpFlagStore.isNotFlagged("guide_home_mine")
            }
            GuideNewIndex.GUIDE_MSG_1 -> {
                SpFlagStore.isNotFlagged("msg_clean_unread_tip")
            }
            GuideNewIndex.GUIDE_GROUP_TRANSFER -> {
                SpFlagStore.isNotFlagged("group_transfer")
            }
            else->{
                true
            }
        }
    }
    /**
     * Sets the key that isGuideEnabled reads for this type, so later checks for it, and for every
     * type sharing that key, return false. Types without a branch here change nothing.
     */
    fun markGuideSeen(typeForm: GuideNewIndex){
            when (typeForm) {
                GuideNewIndex.GUIDE_HOME_REC_1 ,
                GuideNewIndex.GUIDE_HOME_REC_2,
                GuideNewIndex.GUIDE_HOME_REC_3,
                GuideNewIndex.GUIDE_HOME_REC_4->{
                    SpFlagStore.setFlagged("guide_home_rec")
                }
                GuideNewIndex.GUIDE_HOME_TOOLS->{
                    SpFlagStore.setFlagged("guide_home_tools")
                }
                GuideNewIndex.GUIDE_HOME_PRINT_1 ,
                GuideNewIndex.GUIDE_HOME_PRINT_2 ,
                GuideNewIndex.GUIDE_HOME_PRINT_3->{
                    SpFlagStore.setFlagged("guide_home_print")
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_5->{
                    SpFlagStore.setFlagged("guide_model_info_mine")
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_6,
                GuideNewIndex.GUIDE_MODEL_DETAIL_9->{
                    SpFlagStore.setFlagged("guide_model_edit_price")
                }
                GuideNewIndex.GUIDE_MODEL_DETAIL_8->{
                    SpFlagStore.setFlagged("guide_model_info")
                }
                GuideNewIndex.GUIDE_DEVICE_1->{
                    SpFlagStore.setFlagged("guide_device_1")
                }
                GuideNewIndex.GUIDE_HOME_SOCIAL_1 -> {
                    SpFlagStore.setFlagged("guide_home_social")
                }
                GuideNewIndex.GUIDE_HOME_SOCIAL_2 -> {
                    SpFlagStore.setFlagged("guide_home_social_2")
                }
                GuideNewIndex.GUIDE_HOME_MINE_1 -> {
                    SpFlagStore.setFlagged("guide_home_mine")
                }
                GuideNewIndex.GUIDE_MSG_1 -> {
                    SpFlagStore.setFlagged("msg_clean_unread_tip")
                }
                GuideNewIndex.GUIDE_GROUP_TRANSFER -> {
                    SpFlagStore.setFlagged("group_transfer")
                }
                else->{
                }
            }
    }

    companion object {

        /**
         * Removes the card only if it is still a child of parent. A second tap, or a tap after
         * another guide has cleared parent, neither removes nor marks anything.
         */
        private fun removeViewAndDismiss(
            parent: ViewGroup,
            guideView: View,
            guideManager: GuideManager,
            typeForm: GuideNewIndex,
            it: AppCompatImageView,
        ) {
            if (parent.indexOfChild(guideView) != -1) {
                parent.removeView(guideView)
                guideManager.markGuideSeen(typeForm)
            }
        }

        /**
         * 工作台引导，已展示过则返回 null
         */
        fun createWorkbenchGuide(
            context: Activity,
            highLightViewList: Pair<View,View>,
            isHigh: Boolean
        ):GuideOverlay?{
            // This guide uses its own key, outside isGuideEnabled; it is read here and set on
            // dismiss.
            val isChecked = SpFlagStore.isNotFlagged("guide_workbench_510")
            if (!isChecked) return null
            // Declared before the builder so the draw listeners can capture it. Kotlin lambdas
            // capture the var itself, so they see the overlay once build() has returned; a draw
            // before that finds null and moves nothing.
            var controller : GuideOverlay? = null
            // Corners are 8dp when isHigh is true, otherwise 20dp.
            val round = DensityUtils.dp2px(if (isHigh) 8f else 20f)
            // The first highlight is a rounded rectangle whose two padding slots get 2dp and a
            // negative offset (-2dp or -8.5dp, chosen by isHigh). The second is a circle with zero
            // padding and radius. Each one reports its drawn rect so space1 or space2 can follow
            // it.
            val guideBuilder = HighLightBuilder.newInstance()
                .addHighLight(
                    highLightViewList.first, HighLight.Shape.ROUND_RECTANGLE, round,
                    DensityUtils.dp2px(2f),
                    DensityUtils.dp2px(if (isHigh) -2f else -8.5f),
                    0, 0,
                    HighLightConfig.Builder().setOnHighlightDrawnListener{ canvas, rectF ->
                        updateSpace1Margins(controller, canvas, rectF)
                    }.build()
                )
                .addHighLight(
                    highLightViewList.second, HighLight.Shape.CIRCLE,
                    0, 0,
                    0,
                    0,
                    0,
                    HighLightConfig.Builder().setOnHighlightDrawnListener{ canvas, rectF ->
                        updateSpace2Margins(controller, canvas, rectF)
                    }.build()
                )
                .setLayoutRes(R.layout.guide_workbench_510, R.id.nextIv) //自定义引导页
                .setBackgroundColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.c_70_black))
            controller = GuideFactory.get(context)
                .create("workbench")
                .add(guideBuilder)
                .setListener(object : GuideListener{
                    override fun onGuideShow(controller: GuideOverlay) {
                    }

                    // The seen flag is set on dismiss, not when the guide is shown.
                    override fun onGuideDismiss(controller: GuideOverlay) {
                        SpFlagStore.setFlagged("guide_workbench_510")
                    }

                })
                .build()
            // Returns the overlay to the caller without storing it in any field.
            return controller
        }
        /**
         * 根据高亮区域调整 space 视图的位置和大小
         */
        private fun alignSpaceView(
            v: View,
            shape: HighLight.Shape,
            rec3RadiusX: Int,
            rec3RadiusY: Int,
            radiusExtra: Int,
            view: View,
            controller: GuideOverlay
        ) {
            // Uses v's visible rect in global coordinates and gives up when it is under 10 px
            // tall, for example when v is not laid out or is mostly clipped.
            val rect = Rect()
            v.getGlobalVisibleRect(rect)
            if (rect.bottom - rect.top<10) return
            // The inflated layout must contain a space view whose parent is a ConstraintLayout, or
            // the casts below fail.
            val spaceView = view.findViewById<View>(R.id.space)
            // Rounded rectangles get a box of 2·radiusX by 2·radiusY centred on v; for example,
            // centre (200,500) with radii 60 and 20 gives left 140, top 480, width 120, height 40.
            // Other shapes use radiusExtra, the padding, as half the side: padding 10 gives a
            // 20x20 box on the centre.
            if (shape == HighLight.Shape.ROUND_RECTANGLE) {
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).leftMargin = rect.centerX() - rec3RadiusX
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).topMargin = rect.centerY() - rec3RadiusY
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).height = rec3RadiusY * 2
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).width = rec3RadiusX * 2
            } else {
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).leftMargin = rect.centerX() - radiusExtra
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).topMargin = rect.centerY() - radiusExtra
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).height = radiusExtra * 2
                (spaceView.layoutParams as ConstraintLayout.LayoutParams).width = radiusExtra * 2
            }
        }
        /**
         * 更新第一个高亮区域引导样式的 margins
         * @param canvas 画布
         * @param rectF 高亮区域的矩形信息，包括中心点坐标和底部位置
         */
        private fun updateSpace1Margins(
            controller: GuideOverlay?,
            canvas: Canvas,
            rectF: RectF
        ) {
            // Puts space1's top-left corner at the highlight's horizontal centre and bottom edge;
            // for example, rect (100,200,300,260) gives left margin 200 and top margin 260. Does
            // nothing while controller or its root view is null, or when space1 is not found.
            LogUtils.d("Guide",rectF.toString())
            // 如果控制器不为空
            controller?.run {
                val rootView = this.rootView()
                rootView?.findViewById<View>(R.id.space1)?.apply {
                    // 更新布局参数，margins 为高亮区域中心横坐标和底部位置
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        setMargins(rectF.centerX().toInt(), rectF.bottom.toInt(), 0, 0)
                    }
                    // 请求重新布局
                    requestLayout()
                }
            }
        }

        /**
         * 更新第二个高亮区域引导样式的 margins
         * @param canvas 画布
         * @param rectF 高亮区域的矩形信息，包括中心点坐标和底部位置
         */
        private fun updateSpace2Margins(
            controller: GuideOverlay?,
            canvas: Canvas,
            rectF: RectF
        ) {
            // Same placement as updateSpace1Margins, applied to space2, which follows the circular
            // highlight.
            LogUtils.d("Guide",rectF.toString())
            controller?.run {
                val rootView = this.rootView()
                rootView?.findViewById<View>(R.id.space2)?.apply {
                    with(layoutParams as ConstraintLayout.LayoutParams) {
                        setMargins(rectF.centerX().toInt(), rectF.bottom.toInt(), 0, 0)
                    }
                    requestLayout()
                }
            }
        }
    }

}
