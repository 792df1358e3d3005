/*
 * Binds MoonTextureBean items to picture cells, marking the cell at selectedPosition and showing
 * download progress. Layout depends on playType: sphere and style show the title, use a fixed-size
 * cover request and may show a default image at position 0; image items use a smaller cover
 * request; text items show a language-dependent font preview at position 0. selectedPosition is
 * only read here, so a caller that changes it must refresh the affected rows itself. Taps on the
 * picture area are delivered as child clicks.
 */
package com.rentetia.sdpriter.moon.helper

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.model.bean.MoonTextureBean
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.sdpriter.moon.R
import com.rentetia.ui.CircularProgressView
import unnamed.LanguageHelper

/**
 * 图片占位
 * */
class MoonPicAdapter(list:List<MoonTextureBean>,layoutId:Int): BaseQuickAdapter<MoonTextureBean,BaseViewHolder>(
    layoutId,list
) {

    /**
     * 选择
     * */
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: MoonTextureBean?) {
       // A null item returns early, leaving the recycled row showing whatever it was last bound
       // to.
       item?:return
        // The check mark and the stroke are both shown only when this row's adapterPosition equals
        // selectedPosition; with the initial -1 no row matches.
        helper.getView<AppCompatImageView>(R.id.imageSelect).visibility = if (helper.adapterPosition == selectedPosition){
            View.VISIBLE
        }else{
            View.GONE
        }
        helper.getView<View>(R.id.selectStrokeView).visibility = if (helper.adapterPosition == selectedPosition){
            View.VISIBLE
        }else{
            View.GONE
        }
        // Both playType branches pick the same colours: the selected card is transparent, every
        // other card uses c_1C1E22.
        helper.getView<CardView>(R.id.imageLayout).setCardBackgroundColor(ContextCompat.getColor(helper.itemView.context,
            when(item.playType){
                TextureType.SPHERE.v->{
                    if (helper.adapterPosition == selectedPosition){
                        com.rentetia.ui.R.color.transparent
                    }else{
                        com.rentetia.ui.R.color.c_1C1E22
                    }
                }
                else->{
                    if (helper.adapterPosition == selectedPosition){
                        com.rentetia.ui.R.color.transparent
                    }else{
                        com.rentetia.ui.R.color.c_1C1E22
                    }
                }
            }
        ))


        //标题
        helper.getView<AppCompatTextView>(R.id.titleTv).text = item.name
        //进度条
        helper.getView<CircularProgressView>(R.id.progressBar)?.apply {
            // Progress -1 and 100 both hide the ring; any other value shows it, e.g. 40 displays
            // as 40.
            if (item.progress ==-1){
                visibility = View.GONE
            }else if (item.progress == 100){
                visibility = View.GONE
            }else{
                visibility = View.VISIBLE
                progress = item.progress
            }
        }
        when(item.playType){
            TextureType.SPHERE.v,TextureType.STYLE.v->{
                // In this BaseViewHolder the setGone flag means visible, so true shows the title
                // here and false hides it in the image branch.
                helper.setGone(R.id.titleTv,true)
                // The download icon appears only when there is an original URL but no local copy
                // yet, e.g. local empty and originalUrl set.
                helper.getView<View>(R.id.imageDown)?.visibility = if (item.local.isNotEmpty()||item.originalUrl.isEmpty()){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                // Position 0 loads the style cover like any other row, but for a sphere it shows
                // the bundled default image instead of the cover URL.
                if (helper.adapterPosition == 0){
                    if (item.playType == TextureType.STYLE.v){
                        helper.getView<AppCompatImageView>(R.id.image).apply {
                            // The size tag is set on the view before display is called for it.
                            this.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_360,h_360")
                            ImageLoader.display(item.coverUrl, this, com.rentetia.ui.R.color.transparent)
                        }
                    }else{
                        helper.getView<AppCompatImageView>(R.id.image).setImageResource(R.mipmap.m_moon_default_sphere_1)
                    }
                }else{
                    helper.getView<AppCompatImageView>(R.id.image).apply {
                        this.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_360,h_360")
                        ImageLoader.display(item.coverUrl, this, com.rentetia.ui.R.color.transparent)
                    }
                }
            }
            TextureType.IMG.v->{
                helper.setGone(R.id.titleTv,false)
                // Same visibility rule as the sphere/style branch: the icon shows only for a
                // remote original with no local copy.
                helper.setGone(R.id.imageDown,item.local.isEmpty()&& item.originalUrl.isNotEmpty())
                helper.getView<AppCompatImageView>(R.id.image).apply {
                    this.setTag(com.rentetia.imagego.core.R.id.load_image_size,"w_135,h_135")
                    ImageLoader.display(item.coverUrl, this, com.rentetia.ui.R.color.transparent)
                }
            }
            TextureType.TXT.v->{
                helper.setGone(R.id.imageDown,item.local.isEmpty()&& item.originalUrl.isNotEmpty())
                // The text item at position 0 shows a bundled font preview, picked by whether the
                // default language is active; other rows load their cover.
                if (helper.adapterPosition == 0){
                    helper.getView<AppCompatImageView>(R.id.image).apply {
                        if (LanguageHelper.isDefaultLanguage()) {
                            setImageResource(com.rentetia.baselibrary.R.mipmap.m_moon_font_1)
                        } else {
                            setImageResource(com.rentetia.baselibrary.R.mipmap.m_moon_font_2)
                        }
                    }
                }else{
                    helper.getView<AppCompatImageView>(R.id.image).apply {
                        ImageLoader.display(item.coverUrl, this, com.rentetia.ui.R.color.transparent)
                    }
                }
                helper.setGone(R.id.titleTv,false)
            }
        }
        // Taps on pictureLayout go to the adapter's item-child click listener, not its item click
        // listener.
        helper.addOnClickListener(R.id.pictureLayout)
    }
}
