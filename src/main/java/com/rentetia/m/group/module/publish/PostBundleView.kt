/*
 * A FrameLayout that inflates m_group_item_post_model_layout into itself and keeps references to
 * the child views. The type value, read from the PostBundleView_type attribute, decides which
 * strings fill the type and title labels. It also decides whether setGoVisible acts on the go text
 * or on the arrow. Callers then fill in the name and rounded thumbnail with bindModel and attach a
 * click handler with setItemClick.
 */
package com.rentetia.m.group.module.publish

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.m.group.R
import unnamed.clickWithTrigger
import unnamed.dp

class PostBundleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    //控件们
    private var modelNameView : AppCompatTextView? = null
    /**
     * All view fields are declared above init, so their null initializers run before initViews
     * assigns them. If they were declared below init, they would reset the views to null
     * afterwards.
     */
    private var thumbView : AppCompatImageView ? = null
    private var titleView: AppCompatTextView? = null
    private var arrowView: AppCompatImageView? = null
    private var modelTypeView: AppCompatTextView? = null
    private var goView: AppCompatTextView? = null
    private var itemView: View? = null

    /**
     * Chooses the texts set in initViews and the view that setGoVisible changes. Only 1, 2 and 3
     * have text branches.
     */
    private var type = 0
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PostBundleView)
        // Must be read before initViews, because initViews branches on type.
        type = typedArray.getColor(R.styleable.PostBundleView_type, ContextCompat.getColor(context, com.rentetia.ui.R.color.c_d5d5d5))
        typedArray.recycle()

        initViews()
    }

    fun bindModel(
        name: String,
        imageUrl: String
    ) {
        modelNameView?.text = name
        // The size tag is put on thumbView before ImageLoader.showRound runs. All corners are
        // rounded by 5dp, and the placeholder mipmap is passed to the loader.
        thumbView?.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_135,h_135")
        ImageLoader.showRound(
            imageUrl, thumbView, 5f.dp, RoundType.ALL,
            com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_120x120
        )
    }


    /**
     * visible takes a View visibility constant. Type 3 applies it to the go text; every other type
     * applies it to the arrow.
     */
    fun setGoVisible(visible: Int) {
        if (type == 3){
            goView?.visibility = visible
        }else{
            arrowView?.visibility = visible
        }

    }

    fun setTitleVisible(visible: Int) {
    }

    fun setItemClick(u: () -> Unit) {
        // u runs through clickWithTrigger on the itemCl view. itemView is set by initViews during
        // init.
        itemView?.clickWithTrigger { u.invoke() }
    }

    private fun initViews() {
        // Passing this as the root attaches the layout to this FrameLayout and returns this, so
        // the lookups below search the new children.
        val root = View.inflate(context, R.layout.m_group_item_post_model_layout, this)
        itemView = root.findViewById(R.id.itemCl)
        modelNameView = root.findViewById(R.id.modelNameTv)
        goView = root.findViewById(R.id.toolsGoTv)
        titleView = root.findViewById(R.id.titleTv)
        thumbView = root.findViewById(R.id.modelThumbIv)
        arrowView = root.findViewById(R.id.rightArrowIv)
        modelTypeView = root.findViewById(R.id.modelTypeTv)

        //根据类型展示文字信息
        when(type){
            // A type other than 1, 2 or 3 leaves the labels with whatever text the layout gives
            // them.
            1->{
                modelTypeView?.text = context.resources.getString(com.rentetia.baselibrary.R.string.title_model_group)
                titleView?.text = context.resources.getString(com.rentetia.baselibrary.R.string.m_group_about_tag)
            }
            // Type 2 shows the same string in both labels.
            2->{
                modelTypeView?.text = context.resources.getString(R.string.m_group_bundle_sclie)
                titleView?.text = context.resources.getString(R.string.m_group_bundle_sclie)
            }
            3->{
                modelTypeView?.text = context.resources.getString(R.string.m_group_bundle_tools_title)
                titleView?.text = context.resources.getString(R.string.m_group_bundle_tools)
            }
        }



    }
}
